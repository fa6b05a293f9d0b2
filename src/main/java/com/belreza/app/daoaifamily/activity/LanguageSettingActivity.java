/*
 * Lets the user pick the app language from three radio buttons and stores the choice in
 * ConfigPreferences. initData attaches the group listener first and then checks the button for the
 * stored language. Checking a button fires that listener, so the initializing flag makes those
 * calls skip saving until the stored value has been shown. After that, each selection saves en, zh
 * or an empty string for the system option.
 */
package com.belreza.app.daoaifamily.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.ResourceUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.preferences.ConfigPreferences;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;

public class LanguageSettingActivity extends BelreZaBaseActivity {
    /**
     * Fetched in initBundle, which has to run before initData reads and writes through it.
     */
    public ConfigPreferences configPreferences;

    public HeaderView headerView;
    public RadioGroup languageGroup;
    public RadioButton systemLanguageRadio;
    public RadioButton englishRadio;
    public RadioButton chineseRadio;

    // suppresses saving while the stored language is applied to the radio buttons
    public boolean initializing = true;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LanguageSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initBundle() {
        configPreferences = PreferencesHelper.getInstance().getConfigPreferences();
    }

    @Override
    public void initData() {
        headerView.showTextTitleHeader(R.string.title_language_setting)
                .showImageLeft(R.mipmap.btn_back, backClickListener);
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Checks made during set-up also land here, and returning early keeps the value
                // being displayed from being written back.
                if (initializing) {
                    return;
                }

                if (R.id.rb_language_system == checkedId) {
                    configPreferences.saveLanguage("");
                } else if (R.id.rb_language_english == checkedId) {
                    configPreferences.saveLanguage("en");
                } else if (R.id.rb_language_chinese == checkedId) {
                    configPreferences.saveLanguage("zh");
                }
            }
        });

        // Any stored value other than en or zh, including the empty string, checks the system
        // button; for example, a stored value of fr shows the system option.
        String language = configPreferences.getLanguage();
        if ("en".equals(language)) {
            englishRadio.setChecked(true);
        } else if ("zh".equals(language)) {
            chineseRadio.setChecked(true);
        } else {
            systemLanguageRadio.setChecked(true);
        }

        // Cleared only after the initial button is checked, so every later change made by the user
        // is saved.
        initializing = false;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_language_setting;
    }

    @Override
    public void initView() {
        headerView = findViewById(R.id.header_view);
        languageGroup = findViewById(R.id.rb_language);
        systemLanguageRadio = findViewById(R.id.rb_language_system);
        englishRadio = findViewById(R.id.rb_language_english);
        chineseRadio = findViewById(R.id.rb_language_chinese);
    }

    public MBaseOnClickListener backClickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Only the view whose id matches the resource named header_iv_left closes the screen.
            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) {
                onKeyBack();
            }
        }
    };
}
