/*
 * Shows one baby's profile from the BabyInfo passed in the intent and lets the user edit avatar,
 * nickname, sex, birthday and the default flag, open the bound device or the family members, show
 * a QR code of the baby id, and delete the baby. initData needs the views that initView finds and
 * the babyInfo that initBundle reads; it binds the listeners, fills the views, draws the QR code
 * and loads the family count. Each network callback returns early when the activity is finishing,
 * then updates resultCode, resultMessage and babyInfo. onBackPressed passes those three to the
 * static invoker and finishes, so every exit reports through one place.
 */
package com.belreza.app.daoaifamily.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.belreza.app.daoaifamily.enums.Sex;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.dialog.DialogDefaultAskAffirm;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.AddBabyRequest;
import com.belreza.app.daoaifamily.http.model.request.BabyFamilyListRequest;
import com.belreza.app.daoaifamily.http.model.request.DeleteBabyRequest;
import com.belreza.app.daoaifamily.http.model.request.UpdateBabyAvatarRequest;
import com.belreza.app.daoaifamily.http.model.response.AddBabyResponse;
import com.belreza.app.daoaifamily.http.model.response.BabyDetailInfoResponse;
import com.belreza.app.daoaifamily.http.model.response.BabyFamilyItemResponse;
import com.belreza.app.daoaifamily.model.BabyFamilyInfo;
import com.belreza.app.daoaifamily.model.BabyInfo;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.belreza.app.daoaifamily.utils.AppStorePermissionUtils;
import com.belreza.app.daoaifamily.utils.GlideEngine;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.pelsalio.sdk.base.dialog.DialogLoading;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.CircleImageView;
import com.pelsalio.sdk.base.widget.HeaderView;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 宝宝资料：修改头像、昵称、性别、生日、默认，进入设备和家庭成员，分享二维码，删除宝宝
 * 结果回调："200" 已修改（带新的宝宝信息），"201" 已删除，"-2" 取消
 */
public class BabyDetailInfoActivity extends BelreZaBaseActivity {

    /**
     * Intent extra key: startActivity stores the Parcelable BabyInfo under it and initBundle reads
     * it back.
     */
    public static final String BUNDLE_BABY_INFO = "BUNDLE_BABY_INFO";

    /**
     * 结果回调
     */
    public static MBaseICallback<BabyInfo> invoker;

    /**
     * Keeps one caller's callback in a static field, so a later startActivity replaces it;
     * onDestroy sets it back to null, after which nothing is reported.
     */
    public static void setInvoker(MBaseICallback<BabyInfo> callbackInvoker) {
        invoker = callbackInvoker;
    }

    /**
     * Stays "-1" with the unknown-error text unless saveBaby, deleteBaby, uploadAvatar, the device
     * page callback or onKeyBack changes it; onBackPressed reports whatever value it holds at that
     * moment.
     */
    public String resultCode = "-1";
    public String resultMessage = StringUtils.getString(R.string.error_unknown);

    public HeaderView headerView;
    public RelativeLayout avatarLayout;
    public CircleImageView avatarImage;
    public EditText nicknameInput;
    public RadioGroup sexGroup;
    public RadioButton boyRadio;
    public RadioButton girlRadio;
    public TextView birthdayText;
    public CheckBox defaultCheckBox;
    public RelativeLayout deviceLayout;
    public TextView deviceText;
    public ImageView deviceArrow;
    public RelativeLayout familyLayout;
    public TextView familySizeText;
    public ImageView shareQrcodeImage;
    public TextView deleteView;

    /**
     * Shown before the save, delete and avatar requests and dismissed in their callbacks;
     * loadFamilyList runs without it.
     */
    public DialogLoading loadingDialog;
    /**
     * Delete confirmation; its right button triggers deleteBaby and its left button only closes
     * it.
     */
    public DialogDefaultAskAffirm deleteDialog;

    // 宝宝信息
    public BabyInfo babyInfo;
    // 生日 yyyy-MM-dd
    public String birthday;
    // 性别 1 男 2 女
    public int gender = Sex.BOY;
    // 家庭成员
    public ArrayList<BabyFamilyInfo> familyList;

    /**
     * Parses the current birthday for the picker and formats the picked date, so a picked birthday
     * is stored as yyyy-MM-dd, for example 2023-05-07; no locale is given, so the default one is
     * used.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The callback is registered before the activity starts, so it is already in place when the
     * new page reports back.
     */
    public static void startActivity(Context context, BabyInfo babyInfo, MBaseICallback<BabyInfo> callbackInvoker) {
        Intent intent = new Intent(context, BabyDetailInfoActivity.class);
        intent.putExtra(BUNDLE_BABY_INFO, babyInfo);
        setInvoker(callbackInvoker);
        context.startActivity(intent);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activty_baby_detail_info;
    }

    @Override
    public void initBundle() {
        // With no intent it toasts and closes through onBackPressed, reporting "-1"; the rest of
        // the page expects babyInfo to be non-null after this.
        Intent intent = getIntent();
        if (intent == null) {
            ToastUtils.showShort(R.string.error_unknown);
            onBackPressed();
            return;
        }
        babyInfo = intent.getParcelableExtra(BUNDLE_BABY_INFO);
    }

    @Override
    public void initView() {
        headerView = findViewById(R.id.header_view);
        avatarLayout = findViewById(R.id.layout_baby_avatar);
        avatarImage = findViewById(R.id.civ_baby_avatar);
        nicknameInput = findViewById(R.id.et_baby_nickname);
        sexGroup = findViewById(R.id.rg_baby_sex);
        boyRadio = findViewById(R.id.rb_sex_boy);
        girlRadio = findViewById(R.id.rb_sex_girl);
        birthdayText = findViewById(R.id.tv_baby_birthday);
        defaultCheckBox = findViewById(R.id.cb_baby_is_default);
        deviceLayout = findViewById(R.id.layout_device);
        deviceText = findViewById(R.id.tv_baby_device);
        deviceArrow = findViewById(R.id.iv_baby_device_right_arrow);
        familyLayout = findViewById(R.id.layout_family);
        familySizeText = findViewById(R.id.tv_baby_family_size);
        shareQrcodeImage = findViewById(R.id.iv_share_qrcode);
        deleteView = findViewById(R.id.tv_delete);
        loadingDialog = new DialogLoading(this);
        deleteDialog = new DialogDefaultAskAffirm(this);
    }

    @Override
    public void initData() {
        // The header's back icon leads to onKeyBack and its confirm icon leads to saveBaby, both
        // through clickListener.
        headerView.showTextTitleHeader(R.string.title_baby_info)
                .showImageLeft(R.mipmap.btn_back, clickListener)
                .showImageRight(R.mipmap.btn_confirm, clickListener);
        avatarLayout.setOnClickListener(clickListener);
        birthdayText.setOnClickListener(clickListener);
        deviceLayout.setOnClickListener(clickListener);
        familyLayout.setOnClickListener(clickListener);
        deleteView.setOnClickListener(clickListener);
        // Keeps gender in step with the checked radio button so saveBaby sends what is shown; the
        // setChecked calls in showBabyInfo also fire this listener.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.rb_sex_boy == checkedId) {
                    gender = Sex.BOY;
                } else if (R.id.rb_sex_girl == checkedId) {
                    gender = Sex.GIRL;
                }
            }
        });
        deleteDialog.setDialogListener(deleteDialogListener);

        // showBabyInfo runs first so the views and gender hold the baby's values;
        // loadFamilyList(false) only fills the member count and does not open the family page.
        showBabyInfo();
        showShareQrcode();
        loadFamilyList(false);
    }

    /**
     * One handler serves every clickable view; the header icons are matched by looking up their id
     * names at run time, and the page's own views by R.id.
     */
    public MBaseOnClickListener clickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) {
                onKeyBack();
            } else if (ResourceUtils.getIdByName("header_iv_right") == v.getId()) {
                saveBaby();
            } else if (R.id.layout_baby_avatar == v.getId()) {
                pickAvatar();
            } else if (R.id.tv_baby_birthday == v.getId()) {
                showBirthdayPicker();
            } else if (R.id.layout_device == v.getId()) {
                openDeviceDetail();
            } else if (R.id.layout_family == v.getId()) {
                openFamily();
            } else if (R.id.tv_delete == v.getId()) {
                deleteDialog.show();
                deleteDialog.setLabel(R.string.tips_ask_affirm_delete_baby);
            }
        }
    };

    /**
     * Left just closes the dialog; right closes it and then starts the delete request.
     */
    public DialogDefaultAskAffirm.DialogListener deleteDialogListener = new DialogDefaultAskAffirm.DialogListener() {
        @Override
        public void left() {
            deleteDialog.dismiss();
        }

        @Override
        public void right() {
            deleteDialog.dismiss();
            deleteBaby();
        }
    };

    /**
     * 显示宝宝资料
     */
    public final void showBabyInfo() {
        // Glide loads the avatar as a bitmap and shows the default avatar image if the load fails;
        // an exception thrown while starting the load is only printed.
        try {
            Glide.with(this)
                    .asBitmap()
                    .load(babyInfo.getAvatar())
                    .error(R.mipmap.icon_baby_detail_default_avatar)
                    .into(avatarImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        nicknameInput.setText(babyInfo.getName());
        // Any stored gender other than Sex.GIRL, including an unset value, is shown and later
        // saved as boy.
        gender = babyInfo.getGender() == Sex.GIRL ? Sex.GIRL : Sex.BOY;
        if (gender == Sex.GIRL) {
            girlRadio.setChecked(true);
        } else {
            boyRadio.setChecked(true);
        }
        // birthday is kept in a field because saveBaby and showBirthdayPicker read it rather than
        // the TextView.
        birthday = babyInfo.getBirthday();
        birthdayText.setText(birthday);
        defaultCheckBox.setChecked(babyInfo.isDefault());
        // 未绑定设备时不能进入设备详情
        String deviceId = babyInfo.getDeviceId();
        // The arrow is shown only when a device id is bound, and that id is shown as text next to
        // it.
        if (TextUtils.isEmpty(deviceId)) {
            deviceText.setText("");
            deviceArrow.setVisibility(View.GONE);
        } else {
            deviceText.setText(deviceId);
            deviceArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 分享二维码：内容为宝宝ID，家人扫码添加宝宝
     */
    public final void showShareQrcode() {
        // The QR code is requested as a 200 dp square, for example 600 px at density 3; the pixel
        // loop takes width and height from the returned matrix instead of reusing size.
        int size = SizeUtils.dp2px(200);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(babyInfo.getBabyId(), BarcodeFormat.QR_CODE, size, size);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // One ARGB int per pixel in row-major order at index y * width + x, so pixel (3, 2) in
            // a 600-wide matrix is at index 1203.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            shareQrcodeImage.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存修改
     */
    public final void saveBaby() {
        // The nickname is trimmed first, so input of only spaces is rejected the same way as empty
        // input.
        String babyNickname = nicknameInput.getText().toString().trim();
        if (TextUtils.isEmpty(babyNickname)) {
            ToastUtils.showShort(R.string.tips_baby_nickname_empty);
            return;
        }
        if (TextUtils.isEmpty(birthday)) {
            ToastUtils.showShort(R.string.tips_baby_birthday_empty);
            return;
        }
        loadingDialog.show();

        // The request carries this baby's id together with the logged-in user's id from
        // preferences to addOrUpdateBaby.
        AddBabyRequest request = new AddBabyRequest();
        request.setUserId(PreferencesHelper.getInstance().getUserInfoPreferences().getUserInfo().getUserId());
        request.setBabyId(babyInfo.getBabyId());
        request.setName(babyNickname);
        request.setBirthday(birthday);
        request.setGender(gender);
        request.setDefault(defaultCheckBox.isChecked());
        // 保留绑定的设备
        request.setDeviceId(babyInfo.getDeviceId());

        // On "200" with a body, babyInfo is replaced by the server's copy, the result becomes
        // "200" and the page closes; any other reply keeps the page open and toasts the server
        // message.
        HttpHelper.getInstance().addOrUpdateBaby(this, request, new MBaseICallback<AddBabyResponse>() {
            @Override
            public void onCallback(String code, String message, AddBabyResponse addBabyResponse) {
                // A reply that arrives after the user left must not touch the dialog or views of a
                // finishing activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                loadingDialog.dismiss();
                if ("200".equals(code) && addBabyResponse != null) {
                    babyInfo = BabyInfo.formatAddBabyResponse(addBabyResponse);
                    resultCode = "200";
                    resultMessage = StringUtils.getString(R.string.success_update_success);
                    onBackPressed();
                } else {
                    ToastUtils.showShort(message);
                }
            }
        });
    }

    /**
     * 删除宝宝
     */
    public final void deleteBaby() {
        loadingDialog.show();
        DeleteBabyRequest request = new DeleteBabyRequest();
        request.setUserId(PreferencesHelper.getInstance().getUserInfoPreferences().getUserInfo().getUserId());
        request.setBabyId(babyInfo.getBabyId());
        HttpHelper.getInstance().deleteBaby(this, request, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String message, Void aVoid) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                loadingDialog.dismiss();
                // babyInfo is set to null so invoker receives null together with "201".
                if ("200".equals(code)) {
                    resultCode = "201";
                    resultMessage = StringUtils.getString(R.string.success_delete_success);
                    babyInfo = null;
                    onBackPressed();
                } else {
                    ToastUtils.showShort(message);
                }
            }
        });
    }

    /**
     * 加载家庭成员
     *
     * @param open 加载完后是否打开家庭成员页
     */
    public final void loadFamilyList(final boolean open) {
        // Unlike the other requests here, this one takes the user id from babyInfo rather than
        // from the logged-in user, and shows no loading dialog.
        BabyFamilyListRequest request = new BabyFamilyListRequest();
        request.setUserId(babyInfo.getUserId());
        request.setBabyId(babyInfo.getBabyId());
        HttpHelper.getInstance().queryBabyFamilyList(this, request, new MBaseICallback<List<BabyFamilyItemResponse>>() {
            @Override
            public void onCallback(String code, String message, List<BabyFamilyItemResponse> response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // On an error or a null list the toast shows and familyList keeps its old value;
                // while it is still null, openFamily will try to load it again.
                if (!"200".equals(code) || response == null) {
                    ToastUtils.showShort(message);
                    return;
                }
                // The list is rebuilt from each reply, so the count always matches the latest
                // list; an empty reply shows 0.
                familyList = new ArrayList<>();
                for (BabyFamilyItemResponse item : response) {
                    familyList.add(BabyFamilyInfo.formatBabyFamilyItemResponse(item));
                }
                familySizeText.setText(String.valueOf(familyList.size()));
                if (open) {
                    openFamily();
                }
            }
        });
    }

    /**
     * 打开家庭成员页，返回后刷新人数
     */
    public final void openFamily() {
        // familyList stays null until the first successful load; in that case the method loads
        // with open=true and is called again from that callback.
        if (familyList == null) {
            loadFamilyList(true);
            return;
        }
        // Whatever code the family page reports, the list is reloaded with open=false, so the
        // member count refreshes without reopening the page.
        BabyFamilyActivity.startActivity(this, babyInfo.getDeviceId(), familyList, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String message, Void aVoid) {
                loadFamilyList(false);
            }
        });
    }

    /**
     * 打开设备详情；设备被删除后宝宝不再绑定设备
     */
    public final void openDeviceDetail() {
        // The same rule as the hidden arrow: with no bound device, the user gets a toast instead
        // of the device page.
        if (TextUtils.isEmpty(babyInfo.getDeviceId())) {
            ToastUtils.showShort(R.string.tips_please_add_device_first);
            return;
        }
        // Only a "200" reply changes state: deviceId is cleared, the result becomes "200" with the
        // device page's message, and showBabyInfo hides the arrow; showBabyInfo also reloads the
        // nickname, sex and birthday from babyInfo, which replaces any unsaved edits.
        DeviceDetailInfoActivity.startActivity(this, babyInfo, new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String message, Void aVoid) {
                if (!"200".equals(code)) {
                    return;
                }
                babyInfo.setDeviceId("");
                resultCode = "200";
                resultMessage = message;
                showBabyInfo();
            }
        });
    }

    /**
     * 显示日期选择框
     */
    public final void showBirthdayPicker() {
        // The wheel starts at today unless birthday parses; a null or malformed birthday throws,
        // and the exception is printed while today is kept.
        DateEntity defaultDate = DateEntity.today();
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateFormat.parse(birthday));
            // Calendar months start at 0, hence the +1: 2023-05-07 parses to MONTH 4 and becomes
            // target(2023, 5, 7).
            defaultDate = DateEntity.target(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DatePicker picker = new DatePicker(this);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        // 年月日模式
        wheelLayout.setDateMode(0);
        wheelLayout.setDateFormatter(new UnitDateFormatter());
        // Dates can be picked from 1900-01-01 through 2100-12-31, and the wheel opens on
        // defaultDate.
        wheelLayout.setRange(DateEntity.target(1900, 1, 1),
                DateEntity.target(2100, 12, 31),
                defaultDate);
        wheelLayout.setCurtainEnabled(true);
        // The indicator is 2 dp and the text 14 sp, both turned into pixels with the screen's
        // density and scaled density.
        wheelLayout.setIndicatorSize(2 * ScreenUtils.getScreenDensity());
        wheelLayout.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        wheelLayout.setSelectedTextColor(0xFF47D1CC);
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // The old Date constructor takes years since 1900 and a 0-based month, so 2023/5/7
                // becomes Date(123, 4, 7) and formats as 2023-05-07.
                Date date = new Date(year - 1900, month - 1, day);
                birthday = dateFormat.format(date);
                birthdayText.setText(birthday);
            }
        });
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }

    public final void pickAvatar() {
        String[] permissions;
        // On API 33 and above, when the app also targets 33 or higher, the split image and video
        // permissions are requested; otherwise READ_EXTERNAL_STORAGE is used, and CAMERA is asked
        // for in both cases.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        AppStorePermissionUtils.permission(this, R.string.permission_update_avatar_title,
                R.string.permission_update_avatar_value, permissions, new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Opens the EasyPhotos album with request code 3; onActivityResult matches
                        // that code and crops the first photo returned.
                        EasyPhotos.createAlbum(BabyDetailInfoActivity.this, true, false, GlideEngine.getInstance())
                                .setFileProviderAuthority("com.belreza.app.daoaifamily.fileProvider")
                                .start(3);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showShort(R.string.error_update_avatar_not_permission_error);
                    }
                });
    }

    public final void cropAvatar(Uri uri) {
        // Every crop writes to the same cache file, so each new crop overwrites the last one.
        final Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "crop_baby_image.jpg"));
        // The crop is square and at most 200 x 200 px; the result comes back to onActivityResult
        // under UCrop.REQUEST_CROP.
        UCrop.of(uri, destinationUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(2 * 100, 2 * 100)
                .start(this);
    }

    /**
     * 上传头像
     */
    public final void uploadAvatar(Bitmap bitmap) {
        loadingDialog.show();
        UpdateBabyAvatarRequest request = new UpdateBabyAvatarRequest();
        request.setUserId(PreferencesHelper.getInstance().getUserInfoPreferences().getUserInfo().getUserId());
        request.setBabyId(babyInfo.getBabyId());
        // The bitmap is compressed in memory to JPEG at quality 100 and the bytes go into the
        // request.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        request.setAvatarByte(stream.toByteArray());

        HttpHelper.getInstance().updateBabyAvatar(this, request, new MBaseICallback<BabyDetailInfoResponse>() {
            @Override
            public void onCallback(String code, String message, BabyDetailInfoResponse response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                loadingDialog.dismiss();
                // Only the avatar from the reply is copied into babyInfo, and the result becomes
                // "200"; the page stays open, and other edits still wait for saveBaby.
                if ("200".equals(code) && response != null) {
                    babyInfo.setAvatar(BabyInfo.formatBabyDetailInfoResponse(response).getAvatar());
                    resultCode = "200";
                    resultMessage = StringUtils.getString(R.string.success_update_success);
                    try {
                        Glide.with(BabyDetailInfoActivity.this)
                                .asBitmap()
                                .load(babyInfo.getAvatar())
                                .error(R.mipmap.icon_baby_detail_default_avatar)
                                .into(avatarImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showShort(message);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The resultCode parameter hides the field of the same name and holds the Android result
        // here; cancelled picks or crops end here.
        if (RESULT_OK != resultCode) {
            return;
        }
        // The steps run as a chain: album result (code 3), then cropAvatar, then the crop result,
        // then uploadAvatar.
        if (requestCode == 3) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (resultPhotos == null || resultPhotos.isEmpty()) {
                return;
            }
            cropAvatar(resultPhotos.get(0).uri);
        } else if (requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri == null) {
                return;
            }
            try {
                // decodeStream returns null for data it cannot read, and the method then ends
                // without a message; a missing file gives the avatar error toast instead.
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(resultUri));
                if (bitmap == null) {
                    return;
                }
                uploadAvatar(bitmap);
            } catch (FileNotFoundException e) {
                ToastUtils.showShort(R.string.error_update_avatar_error);
            }
        }
    }

    /**
     * The default back behaviour is replaced and super is not called, so the back key always
     * reports to invoker and then finishes.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // A call made after finish() has run is ignored.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The invoker call and finish() are posted to the UI thread, so callers on any thread
        // reach them there.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (invoker != null) {
                    invoker.onCallback(resultCode, resultMessage, babyInfo);
                }
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static field so it no longer holds the caller's callback once this page is
        // gone.
        invoker = null;
    }

    /**
     * 返回：已改过头像或设备时仍按 "200" 回调
     */
    @Override
    public void onKeyBack() {
        // Any other code, including the initial "-1", becomes "-2" with the cancel message.
        if (!"200".equals(resultCode)) {
            resultCode = "-2";
            resultMessage = StringUtils.getString(R.string.error_cancel);
        }
        onBackPressed();
    }
}
