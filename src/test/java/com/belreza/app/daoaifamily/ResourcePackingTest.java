/*
 * Checks that each static int in the app's R class and in the base library's R class resolves, in
 * the running resource table, to a resource of that same type and entry name. It counts the ids
 * checked, then spot-checks a few known values.
 */
package com.belreza.app.daoaifamily;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** The packed resource table keeps every id of the committed R classes under its name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePackingTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void committedIdsResolveToTheirResources() throws Exception {
        int checked = 0;
        for (Class<?> r : new Class<?>[]{R.class, com.pelsalio.sdk.base.R.class}) {
            for (Class<?> type : r.getClasses()) {
                // styleable is skipped because its int fields are attribute indexes, not resource
                // ids.
                if (type.getSimpleName().equals("styleable")) continue;
                for (Field field : type.getFields()) {
                    // Only static int constants are checked; int[] fields and instance fields are
                    // ignored.
                    if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) continue;
                    int id = field.getInt(null);
                    assertEquals(type.getSimpleName() + "/" + field.getName(), type.getSimpleName(), res.getResourceTypeName(id));
                    // Resource names containing dots, such as Theme.Belreza, appear in R with
                    // underscores, so dots are mapped to underscores before comparing.
                    assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
                    checked++;
                }
            }
        }
        // Total across both R classes; adding or removing any resource changes this count, and the
        // number here must follow.
        assertEquals(1079, checked);
        assertEquals("BelreZa Family", res.getString(R.string.app_name));
        assertEquals("Loading...", res.getString(com.pelsalio.sdk.base.R.string.moyu_base_dialog_loading_label));
        assertEquals(0xFFFFFFFF, res.getColor(R.color.color_white, null));
        assertEquals("com.belreza.app.daoaifamily:style/Theme.Belreza", res.getResourceName(R.style.Theme_Belreza));
    }
}
