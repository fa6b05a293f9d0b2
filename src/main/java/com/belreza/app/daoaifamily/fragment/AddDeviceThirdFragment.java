/*
 * Third step of adding a device: it collects the Wi‑Fi name and password, confirms them in a
 * dialog, then fetches a token and passes all three to the fourth‑step fragment, which the host
 * activity then adds. While the fragment is visible, a connectivity broadcast receiver refills the
 * name field with the connected SSID once permissions are granted. The receiver is registered in
 * onFragmentVisible and unregistered in onFragmentInVisible, so those calls must alternate.
 * initView must run before initData, because initData wires listeners onto the views and the
 * dialog that initView creates.
 */
package com.belreza.app.daoaifamily.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.Utils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.activity.AddDeviceActivity;
import com.belreza.app.daoaifamily.dialog.DialogAddDeviceConfirmWifi;
import com.belreza.app.daoaifamily.utils.AppStorePermissionUtils;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.pelsalio.sdk.base.controller.MBaseLazyLoadFragment;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;

import java.util.List;

public class AddDeviceThirdFragment extends MBaseLazyLoadFragment {

    public static final String TAG = "ADD_DEVICE_THIRD_FRAGMENT";

    private HeaderView headerView;
    private EditText wifiPasswordInput;
    private CheckBox passwordVisibleCheck;
    private ImageView changeWifiView;

    private EditText wifiNameInput;
    private TextView nextStepView;



    /**
     * Written by the receiver path when an SSID is read, and overwritten by submitWifiConfig from
     * the input, so the trimmed typed value is the one sent on.
     */
    private String wifiName;
    private String wifiPassword;
    /**
     * Set only in the token success callback, just before it is handed to the fourth fragment.
     */
    private String token;


    public static AddDeviceThirdFragment newInstance() {
        return new AddDeviceThirdFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_device_third;
    }

    @Override
    public void initBundle() {

    }

    @Override
    public void initData() {
        // The back image shares clickListener, which recognises it by the resource name
        // "header_iv_left".
        headerView.showTextTitleHeader(R.string.title_wifi_connection).showImageLeft(R.mipmap.btn_back,clickListener);
        nextStepView.setOnClickListener(clickListener);
        changeWifiView.setOnClickListener(clickListener);
        passwordVisibleCheck.setOnCheckedChangeListener(passwordVisibleListener);

        // setChecked(false) fires no callback if the box is already unchecked, so the next line
        // sets the masked input type explicitly.
        passwordVisibleCheck.setChecked(false);
        wifiPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        // Cancel only closes the dialog so the user can edit; confirm closes it and starts the
        // token request.
        confirmDialog.setDialogListener(new DialogAddDeviceConfirmWifi.DialogListener() {
            @Override
            public void cancel() {
                confirmDialog.dismiss();
            }

            @Override
            public void confirm() {
                confirmDialog.dismiss();


                requestTokenAndNext();
            }
        });
    }

    @Override
    public void initView(View convertView) {
        headerView = convertView.findViewById(R.id.header_view);
        changeWifiView = convertView.findViewById(R.id.iv_change_wifi);
        wifiNameInput = convertView.findViewById(R.id.et_wifi_name);
        passwordVisibleCheck = convertView.findViewById(R.id.cb_visible_password);
        wifiPasswordInput = convertView.findViewById(R.id.et_wifi_password);
        nextStepView = convertView.findViewById(R.id.tv_next_step);
        // The dialog is built here because initData sets its listener and would fail on a null
        // field.
        confirmDialog = new DialogAddDeviceConfirmWifi(getContext());
    }


    @Override
    public void onFragmentInVisible() {
        // Pairs with registerWifiReceiver in onFragmentVisible. Clearing the password means the
        // user must type it again after leaving this step.
        getContext().unregisterReceiver(wifiChangeReceiver);
        wifiPasswordInput.setText("");
        super.onFragmentInVisible();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        registerWifiReceiver();
    }

    /**
     * One listener serves the back image, the change‑Wi‑Fi icon and the next button, dispatching
     * on the clicked view id.
     */
    private MBaseOnClickListener clickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {

            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()){
                onKeyBack();
            }else if (R.id.iv_change_wifi == v.getId()){
                openWifiSettings();
            }else if (R.id.tv_next_step == v.getId()){
                submitWifiConfig();
            }
        }
    };

    /**
     * Opens the system Wi‑Fi settings; if the network changes there, the connectivity receiver
     * refills the name on return.
     */
    private void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }


    private CompoundButton.OnCheckedChangeListener passwordVisibleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The length is saved before the input type changes, then used to put the cursor back
            // at the end, e.g. 8 characters puts it at index 8.
            int position = wifiPasswordInput.getText().length();
            if (isChecked) {
                wifiPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                wifiPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // 设置光标在字符串后面
            if (position > 0) {
                wifiPasswordInput.setSelection(position);
            }
        }
    };


    private DialogAddDeviceConfirmWifi confirmDialog;


    /**
     * 获取Token后进入下一步配网
     */
    private void requestTokenAndNext(){
        // 配网前获取Token
        FenrofenUser.getInstance().getToken(new IGetTokenCallback() {
            // On failure the server message is shown and the flow steps back instead of moving on.
            @Override
            public void onError(int i, String s) {
                ToastUtils.showShort(s);
                onKeyBack();
            }

            @Override
            public void onSuccess(String s, int i, int i1) {
                token = s;

                AddDeviceActivity addDeviceActivity = getAddDeviceActivity();
                // The activity is null once the fragment is detached, so a late callback returns
                // without navigating.
                if (addDeviceActivity == null) {
                    return;
                }
                AddDeviceFourthFragment fourthFragment = addDeviceActivity.getAddDeviceFourthFragment();

                // The Wi‑Fi data must be set before the fragment is added so it is present when
                // the fourth step shows.
                fourthFragment.setWifiInfo(wifiName, wifiPassword, token);


                getAddDeviceActivity().addFragment(AddDeviceThirdFragment.this, getAddDeviceActivity().getAddDeviceFourthFragment(), "ADD_DEVICE_FOURTH_FRAGMENT");

            }
        });
    }






    /**
     * **************************************************************************************************************
     * BroadcastReceiver 监听wifi变化 填充wifi信息
     */
    private BroadcastReceiver wifiChangeReceiver = new BroadcastReceiver() {
        // Every connectivity change rechecks permissions and rewrites the name field, replacing
        // anything the user typed.
        @Override
        public void onReceive(Context context, Intent intent) {

            // 监听WiFi变化
            fillWifiNameFromSystem();
        }
    };

    /**
     * 页面可见时注册监听
     */
    private void registerWifiReceiver(){
        // Only CONNECTIVITY_ACTION is filtered, so any network change, not just Wi‑Fi, triggers a
        // refill.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(wifiChangeReceiver, filter);
    }


    /**
     * 从系统读取填写的WIFI名称
     */
    private void fillWifiNameFromSystem(){

        // Wi‑Fi state and both location permissions are requested together; denial only shows a
        // toast and leaves the field unchanged.
        String[] perms = {Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        AppStorePermissionUtils.permission(getContext(), R.string.permission_get_location_title, R.string.permission_get_location_value, perms, new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // Not being on Wi‑Fi and an unreadable SSID show the same hint and leave the field
                // as it was.
                if (!NetworkUtils.isWifiConnected()){
                    ToastUtils.showShort(R.string.tips_please_connect_wifi_first);
                    return;
                }
                String ssid = readCurrentSsid();
                if (TextUtils.isEmpty(ssid)){
                    ToastUtils.showShort(R.string.tips_please_connect_wifi_first);
                    return;
                }


                wifiName = ssid;

                wifiNameInput.setText(wifiName);
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort(R.string.error_wifi_not_permission_error);
            }
        });
    }
    /**
     * 自动读取WIFI
     */
    private String readCurrentSsid(){
        // The application context is used to obtain the WifiManager; a null manager or connection
        // info yields "", which the caller treats as not connected.
        WifiManager wifiManager = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null)
            return "";
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null)
            return "";
        String ssidString = info.getSSID();
        // When the SSID is empty or the "<unknown ssid>" placeholder and fine location is not
        // granted, the configured networks are searched for the entry with the same network id and
        // its SSID is used.
        if (TextUtils.isEmpty(ssidString)
                || ssidString.equals("<unknown ssid>")) {
            int netId = info.getNetworkId();
            if (PackageManager.PERMISSION_GRANTED != ContextCompat
                    .checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                List<WifiConfiguration> wifiConfigurationList = wifiManager
                        .getConfiguredNetworks();
                for (WifiConfiguration configuration : wifiConfigurationList) {
                    if (configuration.networkId == netId) {
                        ssidString = configuration.SSID;
                        break;
                    }
                }
            }
        }
        // If the placeholder is still present after the lookup, "" is returned so the caller shows
        // the connect‑first hint.
        if (ssidString.equals("<unknown ssid>"))
            return "";
        // Quoted SSIDs are unwrapped, e.g. "\"Home\"" (6 chars) becomes "Home"; a bare pair of
        // quotes (length 2) is left as is.
        if (ssidString.length() > 2 && ssidString.charAt(0) == '"' && ssidString.charAt(ssidString.length() - 1) == '"')
            ssidString = ssidString.substring(1, ssidString.length() - 1);
        return ssidString;
    }


    private void submitWifiConfig(){

        // Wi‑Fi must be connected before anything is read, matching the check on the receiver
        // path.
        if (!NetworkUtils.isWifiConnected()){
            ToastUtils.showShort(R.string.tips_please_connect_wifi_first);
            return;
        }


        // 判断WIFI是否为空
        wifiName = wifiNameInput.getText().toString().trim();
        // The name is trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(wifiName)){
            ToastUtils.showShort(R.string.tips_wifi_name_empty);
            return;
        }

        // 判断密码是否为空
        wifiPassword = wifiPasswordInput.getText().toString().trim();
        // A password is required, and trimming drops any leading or trailing spaces from it.
        if (TextUtils.isEmpty(wifiPassword)){
            ToastUtils.showShort(R.string.tips_wifi_password_empty);
            return;
        }



        // 确认wifi信息
        confirmDialog.show();
        // Shows the entered name and password for confirmation; the flow continues only through
        // the dialog's confirm callback.
        confirmDialog.setWifiData(wifiName, wifiPassword);
    }




    /**
     * 获取当前所属Activity
     * @return AddDeviceActivity
     */
    private AddDeviceActivity getAddDeviceActivity(){
        // Cast of the host activity; it returns null when the fragment is not attached.
        return (AddDeviceActivity) getActivity();
    }
}
