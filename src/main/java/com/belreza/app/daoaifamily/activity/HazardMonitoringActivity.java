/*
 * Shows and edits two on/off settings for one device: overall hazard monitoring and a crib scene.
 * Opening the screen queries the device setting and copies its enabled flags onto the two
 * switches. Toggling a switch afterwards goes through checkedChangeListener, which sends only that
 * switch's new state to the server. When the server answers with any code other than "200", the
 * switch is flipped back under the ignoreCheckChange flag so the revert is not sent as a new
 * change, and the server message is shown. Every network callback returns early once the activity
 * is finishing or destroyed.
 */
package com.belreza.app.daoaifamily.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.blankj.utilcode.util.ResourceUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.DeviceSettingRequest;
import com.belreza.app.daoaifamily.http.model.request.UpdateMonitoringSceneRequest;
import com.belreza.app.daoaifamily.http.model.request.UpdateMonitoringStatusRequest;
import com.belreza.app.daoaifamily.http.model.response.DeviceSettingResponse;
import com.belreza.app.daoaifamily.http.model.response.MonitoringScene;
import com.belreza.app.daoaifamily.http.model.response.MonitoringSetting;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;

import java.util.List;

public class HazardMonitoringActivity extends BelreZaBaseActivity {
    /**
     * Intent extra key under which startActivity passes the device id that every request on this
     * screen carries.
     */
    public static final String BUNDLE_DEVICE_ID = "BUNDLE_DEVICE_ID";

    public HeaderView headerView;
    public Switch monitoringSwitch;
    public Switch babyCotSwitch;

    /**
     * Read from the intent in initBundle; it stays null when the extra is absent, and that null is
     * then set on each request.
     */
    public String deviceId;
    // set while a switch is reverted programmatically so the change is not sent again
    public boolean ignoreCheckChange = false;

    /**
     * Launches this screen for one device from any Context that can start activities.
     */
    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, HazardMonitoringActivity.class);
        intent.putExtra(BUNDLE_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    public void initBundle() {
        Intent intent = getIntent();
        // Without an intent there is no device id to query, so the user is told and the screen is
        // closed before any request is built.
        if (intent == null) {
            ToastUtils.showShort(R.string.error_unknown);

            onBackPressed();
            return;
        }

        deviceId = intent.getStringExtra(BUNDLE_DEVICE_ID);
    }

    @Override
    public void initData() {
        // Relies on initView having already assigned the header and both switches, since every
        // view used here is set there.
        headerView.showTextTitleHeader(R.string.title_hazard_monitoring)
                .showImageLeft(R.mipmap.btn_back, backClickListener);
        // Both switches share one listener, which tells them apart by view id.
        monitoringSwitch.setOnCheckedChangeListener(checkedChangeListener);
        babyCotSwitch.setOnCheckedChangeListener(checkedChangeListener);

        loadDeviceSetting();
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_hazard_monitoring;
    }

    @Override
    public void initView() {
        headerView = findViewById(R.id.header_view);
        monitoringSwitch = findViewById(R.id.switch_monitoring);
        babyCotSwitch = findViewById(R.id.switch_baby_cot);
    }

    public final void loadDeviceSetting() {
        DeviceSettingRequest request = new DeviceSettingRequest();
        request.setDeviceId(deviceId);

        HttpHelper.getInstance().queryDeviceSetting(this, request,
                new MBaseICallback<DeviceSettingResponse>() {
                    @Override
                    public void onCallback(String code, String msg,
                                           DeviceSettingResponse deviceSettingResponse) {
                        // The reply can arrive after the user has left the screen, and in that
                        // case the switches are not touched.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        // Anything but the exact string "200" is treated as failure and shows the
                        // server's message, while both switches keep their current state.
                        if (!"200".equals(code)) {
                            ToastUtils.showShort(msg);
                            return;
                        }

                        MonitoringSetting monitoringSetting =
                                deviceSettingResponse.getMonitoringSetting();

                        // A success response without a monitoring block is reported as a parse
                        // error and leaves both switches untouched.
                        if (monitoringSetting == null) {
                            ToastUtils.showShort(R.string.error_parse_error);
                            return;
                        }

                        // Only the value 1 counts as on; 0 or any other number leaves the switch
                        // off.
                        boolean isMonitoringEnabled =
                                monitoringSetting.getIsEnabled() == 1;

                        monitoringSwitch.setChecked(
                                isMonitoringEnabled);

                        List<MonitoringScene> monitoringSceneList =
                                monitoringSetting.getMonitoringScene();

                        // With a null or empty scene list the crib switch is shown off.
                        if (monitoringSceneList == null || monitoringSceneList.isEmpty()) {
                            babyCotSwitch.setChecked(false);
                            return;
                        }

                        // Only the first scene in the list is read, so a list whose first entry is
                        // disabled and second entry is enabled shows the crib switch off.
                        babyCotSwitch.setChecked(monitoringSceneList.get(0).getIsEnabled() == 1);
                    }
                });
    }

    /**
     * Sends the overall monitoring state for deviceId as 1 for on and 0 for off, and on failure
     * restores the switch to its previous value.
     */
    public final void updateMonitoringStatus(boolean isChecked) {
        // True only while a callback below is reverting a switch, so the listener call that
        // setChecked triggers ends here without sending a request.
        if (ignoreCheckChange) {
            return;
        }

        UpdateMonitoringStatusRequest request = new UpdateMonitoringStatusRequest();
        request.setDeviceId(deviceId);
        request.setIsEnabled(isChecked ? 1 : 0);

        HttpHelper.getInstance().updateMonitoringStatus(this, request,
                new MBaseICallback<Void>() {
                    @Override
                    public void onCallback(String code, String msg, Void aVoid) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        // Success needs no UI change because the switch already shows the new
                        // state.
                        if ("200".equals(code)) {
                            return;
                        }

                        // The flag must be raised before setChecked and lowered after it, because
                        // the listener runs inside setChecked; in the other order the revert would
                        // be posted to the server as a new change. For example, turning monitoring
                        // on and getting a failure sets the switch back to off without a second
                        // request.
                        ignoreCheckChange = true;
                        monitoringSwitch.setChecked(!isChecked);
                        ignoreCheckChange = false;

                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * Same flow as updateMonitoringStatus, but for the scene named crib and the crib switch.
     */
    public final void updateMonitoringScene(boolean isChecked) {
        if (ignoreCheckChange) {
            return;
        }

        UpdateMonitoringSceneRequest request = new UpdateMonitoringSceneRequest();
        request.setDeviceId(deviceId);
        // The scene is identified to the server by this fixed name.
        request.setName("crib");
        request.setIsEnabled(isChecked ? 1 : 0);

        HttpHelper.getInstance().updateMonitoringScene(this, request,
                new MBaseICallback<Void>() {
                    @Override
                    public void onCallback(String code, String msg, Void aVoid) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        if ("200".equals(code)) {
                            return;
                        }

                        // Reverts only the crib switch, using the same flag order as the
                        // monitoring revert.
                        ignoreCheckChange = true;
                        babyCotSwitch.setChecked(!isChecked);
                        ignoreCheckChange = false;

                        ToastUtils.showShort(msg);
                    }
                });
    }

    public MBaseOnClickListener backClickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Reacts only to the view whose id matches the resource named header_iv_left, which is
            // looked up by name at click time.
            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) {
                onKeyBack();
            }
        }
    };

    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Ids that match neither switch are ignored.
            if (R.id.switch_monitoring == compoundButton.getId()) {
                updateMonitoringStatus(isChecked);
            } else if (R.id.switch_baby_cot == compoundButton.getId()) {
                updateMonitoringScene(isChecked);
            }
        }
    };
}
