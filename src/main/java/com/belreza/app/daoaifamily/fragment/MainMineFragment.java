/*
 * Builds the personal tab: the signed-in user's name, account and avatar, a count and list of
 * babies, and entry points to personal info, adding a baby by form or by scan, and settings. User
 * info and the baby list are read from the hosting MainActivity, so the fragment only works when
 * attached to that activity. refreshContent re-reads the list and rebinds both panels whenever the
 * fragment becomes visible or a child screen reports back. Child screens are opened with callbacks
 * that ask MainActivity to refresh its baby list and then call refreshContent again. Scanning runs
 * from a permission check to ScanActivity (request code 2), then onActivityResult,
 * handleScanResult and a server request.
 */
package com.belreza.app.daoaifamily.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.activity.AddBabyActivity;
import com.belreza.app.daoaifamily.activity.AddDeviceActivity;
import com.belreza.app.daoaifamily.activity.BabyDetailInfoActivity;
import com.belreza.app.daoaifamily.activity.MainActivity;
import com.belreza.app.daoaifamily.activity.PersonalInfoActivity;
import com.belreza.app.daoaifamily.activity.ScanActivity;
import com.belreza.app.daoaifamily.activity.SettingActivity;
import com.belreza.app.daoaifamily.adapter.MineBabyListAdapter;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.ScanAddBabyRequest;
import com.belreza.app.daoaifamily.http.model.response.BabyDetailInfoResponse;
import com.belreza.app.daoaifamily.model.BabyInfo;
import com.belreza.app.daoaifamily.model.UserInfo;
import com.belreza.app.daoaifamily.utils.AppStorePermissionUtils;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.pelsalio.sdk.base.controller.MBaseLazyLoadFragment;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.CircleImageView;
import com.pelsalio.sdk.base.widget.HeaderView;

import java.util.List;

public class MainMineFragment extends MBaseLazyLoadFragment {

    // 我的
    public static final String TAG = "MINE_FRAGMENT";

    // 顶部布局
    public HeaderView headerView;

    // 个人资料布局
    public RelativeLayout userInfoLayout;

    // 头像
    public CircleImageView avatarImage;

    // 昵称
    public TextView nicknameText;

    // 账号
    public TextView accountText;

    // 添加宝宝
    public TextView addBabyText;

    // 扫描添加宝宝
    public TextView scanAddBabyText;

    // 我的宝宝文本
    public TextView myBabyText;

    // 我的宝宝列表
    public RecyclerView babyListView;

    // 设置布局
    public RelativeLayout settingLayout;

    // 我的宝宝列表适配器
    public MineBabyListAdapter babyListAdapter;

    // 数据
    public List<BabyInfo> babyList;

    // 用户资料
    public UserInfo userInfo;

    // 点击监听
    public MBaseOnClickListener clickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Clicks are routed by view id; a view whose id matches none of the four branches is
            // ignored.
            if (R.id.layout_main_mine_user_info == v.getId()) {
                // 个人资料
                openPersonalInfo();
            } else if (R.id.tv_add_baby == v.getId()) {
                // 添加宝宝
                boolean goNext = babyList == null || babyList.isEmpty();
                // goNext is true only when the user has no baby yet: a null or empty list gives
                // true, a list of two babies gives false.
                startAddBaby(goNext);
            } else if (R.id.tv_scan_add_baby == v.getId()) {
                // 扫描添加宝宝
                startScan();
            } else if (R.id.layout_setting == v.getId()) {
                // 设置
                openSetting();
            }
        }
    };

    // 宝宝列表项点击监听
    public MineBabyListAdapter.OnItemClickListener itemClickListener = new MineBabyListAdapter.OnItemClickListener() {
        @Override
        public void OnClick(BabyInfo babyInfo) {
            // Item taps go straight to the detail screen, whose callback decides how the current
            // baby and list are updated.
            openBabyDetail(babyInfo);
        }
    };


    public static MainMineFragment newInstance() {
        return new MainMineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_mine;
    }

    @Override
    public void initBundle() {
        // The cast inside getMainActivity throws ClassCastException if the fragment is hosted by
        // any other activity.
        userInfo = getMainActivity().getUserInfo();
    }

    @Override
    public void initData() {
        // Relies on every view field having been bound by initView; each of them is dereferenced
        // here.
        headerView.showImageTitleHeader(R.mipmap.icon_main_title);
        // 个人资料布局点击监听
        userInfoLayout.setOnClickListener(clickListener);
        // 添加宝宝
        addBabyText.setOnClickListener(clickListener);
        // 扫描添加宝宝
        scanAddBabyText.setOnClickListener(clickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // 设置布局管理器
        babyListView.setLayoutManager(layoutManager);
        // 设置默认动画效果
        babyListView.setItemAnimator(new DefaultItemAnimator());
        babyListAdapter = new MineBabyListAdapter(getContext());
        babyListAdapter.setItemClickListener(itemClickListener);
        babyListView.setAdapter(babyListAdapter);
        settingLayout.setOnClickListener(clickListener);
        // Must come after the adapter is created, because refreshContent calls
        // babyListAdapter.refreshData and would fail on a null adapter.
        refreshContent();
    }

    @Override
    public void initView(View view) {
        // Every later method reads these fields, so a layout without one of these ids leaves a
        // null that fails on first use.
        headerView = view.findViewById(R.id.header_view);
        userInfoLayout = view.findViewById(R.id.layout_main_mine_user_info);
        avatarImage = view.findViewById(R.id.civ_user_avatar);
        nicknameText = view.findViewById(R.id.tv_user_nickname);
        accountText = view.findViewById(R.id.tv_user_account);
        addBabyText = view.findViewById(R.id.tv_add_baby);
        scanAddBabyText = view.findViewById(R.id.tv_scan_add_baby);
        myBabyText = view.findViewById(R.id.tv_my_baby);
        babyListView = view.findViewById(R.id.rv_baby_list);
        settingLayout = view.findViewById(R.id.layout_setting);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理回调
        try {
            // Only request code 2, the scan screen, is expected; any other code shows the
            // unknown-error toast.
            switch (requestCode) {
                case 2: {
                    // 扫码
                    if (resultCode == 1002) {
                        // 取消扫码
                        ToastUtils.showShort(R.string.error_cancel);
                    }
                    // 获取数据
                    Bundle resultBundle = data.getBundleExtra("result");
                    // A result with no "result" bundle stops here. If data itself is null,
                    // getBundleExtra throws and the catch below shows the exception message.
                    if (resultBundle == null) {
                        // 数据为空
                        ToastUtils.showShort(R.string.error_unknown);
                        return;
                    }
                    // 错误码
                    int errorCode = resultBundle.getInt("errorCode");
                    // 错误消息
                    String errorMessage = resultBundle.getString("errorMessage");
                    // 回调
                    String scanData = resultBundle.getString("scanData");
                    // Scan data is handled only when errorCode is not 1000 and scanData is
                    // non-null; errorCode 0 with "abc" goes to handleScanResult, while errorCode
                    // 1000 or a null scanData shows errorMessage. The cancel toast for resultCode
                    // 1002 does not return, so the bundle is still read after it.
                    if (errorCode != 1000 && scanData != null) {
                        // 没有错误
                        // 处理扫描结果
                        handleScanResult(scanData);
                    } else {
                        // 提示异常消息
                        ToastUtils.showShort(errorMessage);
                    }
                }
                break;
                default: {
                    ToastUtils.showShort(R.string.error_unknown);
                }
            }
        } catch (Exception e) {
            // Any exception in the handling above, including a null intent, ends as a short toast
            // of its message.
            ToastUtils.showShort(e.getMessage());
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Retries the lookup in case the activity had no user info when initBundle ran, since
        // bindUserInfo dereferences it.
        if (userInfo == null) {
            userInfo = getMainActivity().getUserInfo();
        }
        // 刷新界面
        refreshContent();
    }

    /**
     * mainActivity
     * @return mainActivity
     */
    public final MainActivity getMainActivity() {
        // Returns null when the fragment is detached; callers dereference the result without a
        // check, so these paths assume an attached fragment.
        return (MainActivity) getActivity();
    }

    /**
     * 开始扫描
     */
    public final void startScan() {
        // Camera and vibration are requested together; the scan screen opens only if the utility
        // reports them granted.
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE
        };
        AppStorePermissionUtils.permission(getContext(), R.string.permission_get_scan_camera_title,
                R.string.permission_get_scan_camera_value, permissions, new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // 打开扫码界面
                        Intent intent = new Intent(getContext(), ScanActivity.class);
                        // Request code 2 must match the case handled in onActivityResult.
                        startActivityForResult(intent, 2);
                    }

                    @Override
                    public void onDenied() {
                        // 不允许
                        ToastUtils.showShort(R.string.error_scan_not_permission_error);
                    }
                });
    }

    /**
     * 扫描添加宝宝
     * @param scanId
     */
    public final void scanAddBaby(String scanId) {
        ScanAddBabyRequest request = new ScanAddBabyRequest();
        // 传递扫码结果
        request.setBabyId(scanId);
        // 用户ID
        request.setUserId(userInfo.getUserId());
        // The phone field carries the phone number when there is one, otherwise the email: an
        // empty phone and email "a@b" give setPhone("a@b").
        if (!TextUtils.isEmpty(userInfo.getPhone())) {
            // 手机号
            request.setPhone(userInfo.getPhone());
        } else {
            // 邮箱
            request.setPhone(userInfo.getEmail());
        }
        HttpHelper.getInstance().scanAddBaby(getContext(), request, new MBaseICallback<BabyDetailInfoResponse>() {
            @Override
            public void onCallback(String code, String message, BabyDetailInfoResponse response) {
                // Success means code "200" with a non-null response; anything else shows the
                // server message and leaves the list untouched.
                if (!"200".equals(code) || response == null) {
                    // 提示错误消息
                    ToastUtils.showShort(message);
                    return;
                }
                // 刷新列表
                getMainActivity().refreshBabyList(new MBaseICallback<Void>() {
                    @Override
                    public void onCallback(String code, String message, Void arg) {
                        // 刷新界面
                        refreshContent();
                    }
                });
            }
        });
    }

    /**
     * 处理扫描结果
     * @param scanId
     */
    public final void handleScanResult(String scanId) {
        // A null or empty scan id stops before any network request.
        if (TextUtils.isEmpty(scanId)) {
            // 不能为空
            ToastUtils.showShort(R.string.error_scan_result_empty);
            return;
        }
        // 扫描添加宝宝
        scanAddBaby(scanId);
    }

    /**
     * 开始添加宝宝
     * @param willNext
     */
    public final void startAddBaby(boolean willNext) {
        // Only a "200" result with a non-null baby continues to device pairing for that baby;
        // failures just show the message.
        AddBabyActivity.startActivity(getContext(), userInfo.getUserId(), willNext, new MBaseICallback<BabyInfo>() {
            @Override
            public void onCallback(String code, String message, BabyInfo babyInfo) {
                if (!"200".equals(code) || babyInfo == null) {
                    // 提示失败消息
                    ToastUtils.showShort(message);
                    return;
                }
                // 成功
                // 去添加设备
                startAddDevice(babyInfo);
            }
        });
    }

    /**
     * 开始添加设备
     * @param babyInfo
     */
    public final void startAddDevice(BabyInfo babyInfo) {
        AddDeviceActivity.startActivity(getContext(), babyInfo, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String message, Void arg) {
                // A non-"200" code only shows its message; the baby list is refreshed in both
                // cases, so a baby added just before is still shown.
                if (!"200".equals(code)) {
                    // 提示消息
                    ToastUtils.showShort(message);
                }
                // 刷新列表
                getMainActivity().refreshBabyList(new MBaseICallback<Void>() {
                    @Override
                    public void onCallback(String code, String message, Void arg) {
                        // 刷新界面
                        refreshContent();
                    }
                });
            }
        });
    }

    /**
     * 打开宝宝资料详情界面
     * @param babyInfo 宝宝信息
     */
    public final void openBabyDetail(BabyInfo babyInfo) {
        BabyDetailInfoActivity.startActivity(getContext(), babyInfo, new MBaseICallback<BabyInfo>() {
            @Override
            public void onCallback(String code, String message, BabyInfo arg) {
                // "200" means edited and "201" means deleted; other codes change nothing. After an
                // edit, the baby fragment's current baby is replaced only if it has none or shares
                // the edited babyId. For example, current id 5 with edited id 7 stays unchanged. A
                // delete clears the current baby whichever baby was removed.
                if ("200".equals(code)) {
                    // 修改成功
                    if (arg != null) {
                        // 重新设置变量
                        if (getMainActivity().getBabyFragment().getCurrentBaby() == null) {
                            // 没有当前宝宝
                            getMainActivity().getBabyFragment().setCurrentBaby(arg);
                        } else if (getMainActivity().getBabyFragment().getCurrentBaby().getBabyId().equals(arg.getBabyId())) {
                            // 和当前宝宝相同
                            getMainActivity().getBabyFragment().setCurrentBaby(arg);
                        }
                    }
                    // 刷新列表
                    getMainActivity().refreshBabyList(new MBaseICallback<Void>() {
                        @Override
                        public void onCallback(String code, String message, Void arg) {
                            // 刷新界面
                            refreshContent();
                        }
                    });
                } else if ("201".equals(code)) {
                    // 删除成功
                    // 重新设置变量
                    getMainActivity().getBabyFragment().setCurrentBaby(null);
                    // 刷新列表
                    getMainActivity().refreshBabyList(new MBaseICallback<Void>() {
                        @Override
                        public void onCallback(String code, String message, Void arg) {
                            // 刷新界面
                            refreshContent();
                        }
                    });
                }
            }
        });
    }


    /**
     * 打开个人资料界面
     */
    public final void openPersonalInfo() {
        // Whatever code comes back, user info is re-read from the activity right after
        // refreshUserInfo returns, so the panel shows what the activity holds at that moment.
        PersonalInfoActivity.startActivity(getContext(), userInfo.getUserId(), new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String message, Void arg) {
                // 刷新用户资料
                getMainActivity().refreshUserInfo();
                userInfo = getMainActivity().getUserInfo();
                // 刷新界面
                bindUserInfo(userInfo);
            }
        });
    }

    /**
     * 设置
     */
    public final void openSetting() {
        SettingActivity.startActivity(getContext());
    }

    /**
     * 刷新内容
     */
    public final void refreshContent() {
        // 刷新用户资料
        bindUserInfo(userInfo);
        // 宝宝列表
        babyList = getMainActivity().getBabyList();
        // 宝宝数量
        int babyCount = 0;
        // A null list and an empty list both give a count of 0; the list itself, even null, is
        // still passed to the adapter.
        if (babyList != null && !babyList.isEmpty()) {
            babyCount = babyList.size();
        }
        myBabyText.setText(StringUtils.getString(R.string.label_my_babies, babyCount));
        babyListAdapter.refreshData(babyList);
    }

    /**
     * 刷新用户资料
     */
    public final void bindUserInfo(UserInfo userInfo) {
        // The nickname prefers name, then phone, then email; the account prefers phone, then
        // email. With name and phone empty and email "x", both views show "x". If all three are
        // empty, both views keep their earlier text. userInfo must be non-null.
        String name = userInfo.getName();
        String phone = userInfo.getPhone();
        String email = userInfo.getEmail();
        if (!TextUtils.isEmpty(name)) {
            // 昵称不为空
            nicknameText.setText(name);
        }
        if (!TextUtils.isEmpty(phone)) {
            // 手机登录
            if (TextUtils.isEmpty(name)) {
                nicknameText.setText(phone);
            }
            accountText.setText(phone);
        } else if (!TextUtils.isEmpty(email)) {
            // 邮箱登录
            if (TextUtils.isEmpty(name)) {
                nicknameText.setText(email);
            }
            accountText.setText(email);
        }
        // 头像地址
        String avatarUrl = userInfo.getAvatar();
        // An empty or malformed avatar URL shows the default avatar and skips loading.
        if (TextUtils.isEmpty(avatarUrl) || !URLUtil.isValidUrl(avatarUrl)) {
            // 不显示
            avatarImage.setImageResource(R.mipmap.icon_main_mine_user_default_avatar);
            return;
        }
        // Exceptions thrown while starting the image load are printed; the view then keeps
        // whatever image it had. A failed download instead falls back to the default avatar
        // through the error image.
        try {
            // 显示头像
            Glide.with(this)
                    .asBitmap()
                    .load(avatarUrl)
                    .error(R.mipmap.icon_main_mine_user_default_avatar)
                    .into(avatarImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
