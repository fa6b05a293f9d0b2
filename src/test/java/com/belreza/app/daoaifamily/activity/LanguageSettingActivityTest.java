/*
 * Opens the language screen on a plain Application, picks English, and checks that the choice is
 * stored as "en" and that the header's back icon finishes the screen.
 */
package com.belreza.app.daoaifamily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanguageSettingActivityTest {

    @Test
    public void pickedLanguageIsSavedAndHeaderBackLeaves() {
        // Initialises the utility library with this test's application before the activity uses
        // it.
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        // Drops any PreferencesHelper left by an earlier test; it is cleared again at the end so
        // the next test starts without this one.
        PreferencesHelper.instance = null;
        LanguageSettingActivity activity = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        assertTrue(activity.systemLanguageRadio.isChecked());
        activity.englishRadio.performClick();
        assertEquals("en", PreferencesHelper.getInstance().getConfigPreferences().getLanguage());
        activity.findViewById(com.pelsalio.sdk.base.R.id.header_iv_left).performClick();
        assertTrue(activity.isFinishing());
        PreferencesHelper.instance = null;
    }
}
