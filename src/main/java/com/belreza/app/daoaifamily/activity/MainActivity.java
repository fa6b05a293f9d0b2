/*
 * Hosts the app's main screen: a bottom tab menu with five tabs, each tied to one fragment
 * instance that is swapped in through the base class's addFragment. currentModel records which
 * fragment is showing, and every switch passes it as the fragment being left before replacing it.
 * The activity also caches the user info from preferences and a baby list fetched over HTTP, which
 * its fragments can read through the getters. Pressing back twice within two seconds disconnects
 * the camera device and the MQTT service, then ends the process.
 */
package com.belreza.app.daoaifamily.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ColorUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseFragmentActivity;
import com.belreza.app.daoaifamily.fragment.MainBabyFragment;
import com.belreza.app.daoaifamily.fragment.MainMessageFragment;
import com.belreza.app.daoaifamily.fragment.MainMineFragment;
import com.belreza.app.daoaifamily.fragment.MainPlaybackFragment;
import com.belreza.app.daoaifamily.fragment.MainRecordFragment;
import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.BabyListRequest;
import com.belreza.app.daoaifamily.http.model.response.BabyItemResponse;
import com.belreza.app.daoaifamily.model.BabyInfo;
import com.belreza.app.daoaifamily.model.MainFragmentModel;
import com.belreza.app.daoaifamily.model.UserInfo;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.belreza.app.daoaifamily.widget.TabMenu;
import com.fenrofen.sdk.FenrofenUser;
import com.pelsalio.sdk.base.http.MBaseICallback;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BelreZaBaseFragmentActivity {

    /**
     * Assigned in initView; initData dereferences it, so initView must have run before initData.
     */
    public TabMenu tabMenu;

    /**
     * Holds the fragment and tag currently shown; tab clicks pass its fragment to addFragment as
     * the one being left.
     */
    public MainFragmentModel currentModel;
    public MainBabyFragment babyFragment;
    public MainRecordFragment recordFragment;
    public MainMessageFragment messageFragment;
    public MainPlaybackFragment playbackFragment;
    public MainMineFragment mineFragment;

    public UserInfo userInfo;
    /**
     * Starts at 0, so the first back press always gives a difference far above 2000 ms and shows
     * the exit hint.
     */
    public long lastBackPressTime = 0;
    /**
     * Refilled in place by refreshBabyList, so the list returned by getBabyList sees later
     * refreshes.
     */
    public List<BabyInfo> babyList = new ArrayList<>();

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public int getFrameLayoutId() {
        return R.id.layout_main;
    }

    @Override
    public void initBundle() {

    }

    public MainBabyFragment getBabyFragment() {
        return babyFragment;
    }

    public List<BabyInfo> getBabyList() {
        return babyList;
    }

    /**
     * Loads from preferences only when the field is still null; onResume and refreshUserInfo
     * reload it unconditionally.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = PreferencesHelper.getInstance().getUserInfoPreferences().getUserInfo();
        }
        return userInfo;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        // Each tab gets one instance created here; createFragmentModel hands out these same
        // objects on every switch.
        babyFragment = MainBabyFragment.newInstance();
        recordFragment = MainRecordFragment.newInstance();
        messageFragment = MainMessageFragment.newInstance();
        playbackFragment = MainPlaybackFragment.newInstance();
        mineFragment = MainMineFragment.newInstance();

        tabMenu.setBackgroundRes(R.color.color_white)
                .setIconId(R.mipmap.tab_menu_baby_normal, R.mipmap.tab_menu_record_normal, R.mipmap.tab_menu_message_normal, R.mipmap.tab_menu_playback_normal, R.mipmap.tab_menu_mine_normal)
                .setItemBackgroundColId(R.color.color_white)
                .setItemSelectedBackgroundColId(R.color.color_white)
                .setSelectedIconId(R.mipmap.tab_menu_baby_pressed, R.mipmap.tab_menu_record_pressed, R.mipmap.tab_menu_message_pressed, R.mipmap.tab_menu_playback_pressed, R.mipmap.tab_menu_mine_pressed)
                .setCountBackground(R.drawable.tab_menu_count_bg).setItemName(R.string.main_tab_baby, R.string.main_tab_record, R.string.main_tab_message, R.string.main_tab_playback, R.string.main_tab_mine)
                .setItemTextColor(ColorUtils.getColor(R.color.color_main_tab_text_normal))
                .setItemSelectedTextColor(ColorUtils.getColor(R.color.color_main_tab_text_pressed))
                .setOnItemClickListener(onItemClickListener);

        currentModel = createFragmentModel(0);
        // Nothing is shown yet, so null is passed as the fragment to leave.
        addFragment(null, currentModel.getFragment(), currentModel.getTag());
        tabMenu.selectedItem(0);
    }

    @Override
    public void initView() {
        tabMenu = findViewById(R.id.main_tab_menu);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the hint; a press at 11500 ms gives 1500, not above
        // 2000, and exits. A press at 13000 ms instead gives 3000 and shows the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showShort(R.string.tips_exit_app);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            exitApp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume so the cached user picks up changes saved to preferences while
        // another screen was open.
        userInfo = PreferencesHelper.getInstance().getUserInfoPreferences().getUserInfo();
    }

    public final void exitApp() {
        //退出应用程序,断开与设备的连接
        CameraDeviceHandler.getInstance().disconnect(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void data) {
                // On any code other than "200" the message is shown and the app stays open; the
                // MQTT disconnect, finish and exit run only after a successful disconnect.
                if (!"200".equals(code)) {
                    ToastUtils.showShort(msg);
                    return;
                }
                //断开中心连接
                FenrofenUser.getInstance().disConnectMqttService();

                MainActivity.this.finish();
                System.exit(0);
            }
        });
    }

    public TabMenu.OnItemClickListener onItemClickListener = new TabMenu.OnItemClickListener() {
        @Override
        public void onItemClickListener(int position) {
            // The baby page can refuse to be left; when isCanLeave is false the click is dropped
            // and the tab highlight stays unchanged.
            if (currentModel.getTag().equals("BABY_FRAGMENT")) {
                if (!((MainBabyFragment) currentModel.getFragment()).isCanLeave()) {
                    return;
                }
            }

            MainFragmentModel model = createFragmentModel(position);
            addFragment(currentModel.getFragment(), model.getFragment(), model.getTag());

            currentModel = model;
            tabMenu.selectedItem(position);
        }
    };

    /**
     * Maps tab positions 0 to 4 to the fragments and tags created in initData; any other position
     * returns a model with neither set.
     */
    public final MainFragmentModel createFragmentModel(int position) {
        MainFragmentModel model = new MainFragmentModel();
        if (position == 0) {
            model.setFragment(babyFragment);
            model.setTag("BABY_FRAGMENT");
        } else if (1 == position) {
            model.setFragment(recordFragment);
            model.setTag("RECORD_FRAGMENT");
        } else if (2 == position) {
            model.setFragment(messageFragment);
            model.setTag("MESSAGE_FRAGMENT");
        } else if (3 == position) {
            model.setFragment(playbackFragment);
            model.setTag("PLAYBACK_FRAGMENT");
        } else if (4 == position) {
            model.setFragment(mineFragment);
            model.setTag("MINE_FRAGMENT");
        }
        return model;
    }

    public void refreshBabyList(MBaseICallback<Void> listener) {
        BabyListRequest request = new BabyListRequest();
        // Reads the userInfo field directly rather than calling getUserInfo, so the field must
        // already be loaded, as onResume does.
        request.setUserId(userInfo.getUserId());
        HttpHelper.getInstance().queryBabyList(this, request, new MBaseICallback<List<BabyItemResponse>>() {
            @Override
            public void onCallback(String code, String msg, List<BabyItemResponse> data) {
                // Once the activity is finishing or destroyed, the response is dropped and the
                // listener is not called.
                if (MainActivity.this.isFinishing() || MainActivity.this.isDestroyed()) {
                    return;
                }
                // On failure babyList keeps its old contents and the listener receives the
                // server's code and message.
                if (!"200".equals(code)) {
                    Log.i("MAIN", "refresh baby list :" + msg);
                    if (listener != null) {
                        listener.onCallback(code, msg, null);
                    }
                    return;
                }
                // The list is cleared only after a successful response, then rebuilt with one
                // converted BabyInfo per response item.
                babyList.clear();
                for (BabyItemResponse item : data) {
                    BabyInfo info = BabyInfo.formatBabyItemResponse(item);
                    babyList.add(info);
                }
                if (listener != null) {
                    // Reports a fixed success with null data; callers read the refreshed list
                    // through getBabyList.
                    listener.onCallback("200", "success", null);
                }
            }
        });
    }

    /*刷新用户信息*/
    public void refreshUserInfo() {
        userInfo = PreferencesHelper.getInstance().getUserInfoPreferences().getUserInfo();
    }

    /*跳转到消息页面*/
    public void switchMessageFragment(Fragment from) {
        // Uses the caller's fragment as the one to leave instead of currentModel, skips the baby
        // page's isCanLeave check, then brings currentModel and the highlight in line with the
        // message tab.
        addFragment(from, messageFragment, "MESSAGE_FRAGMENT");
        currentModel = createFragmentModel(2);
        tabMenu.selectedItem(2);
    }

    /*跳转到视频记录页面*/
    public void switchRecordFragment(Fragment from) {
        // Like switchMessageFragment, but targets the record tab at position 1.
        addFragment(from, recordFragment, "RECORD_FRAGMENT");
        currentModel = createFragmentModel(1);
        tabMenu.selectedItem(1);
    }

}
