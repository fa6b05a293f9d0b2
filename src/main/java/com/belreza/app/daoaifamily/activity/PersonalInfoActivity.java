/*
 * Shows the signed-in user's profile (avatar, nickname, phone, email) and lets the user change
 * each one, log out or unsubscribe. initBundle reads the user ID extra and the cached UserInfo
 * from preferences. initData wires the click and dialog listeners, then loadUserInfo refreshes
 * that cached object from the server. Each edit, made on another screen or through the avatar
 * picker, cropper and upload, writes back into the same userInfo object and re-saves it as JSON.
 * The static invoker is set by startActivity, called when the screen is left through
 * onBackPressed, and cleared in onDestroy.
 */
package com.belreza.app.daoaifamily.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.dialog.DialogDefaultAskAffirm;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.LogoutRequest;
import com.belreza.app.daoaifamily.http.model.request.UnsubscribeRequest;
import com.belreza.app.daoaifamily.http.model.request.UpdateUserAvatarRequest;
import com.belreza.app.daoaifamily.http.model.request.UserInfoRequest;
import com.belreza.app.daoaifamily.http.model.response.UserInfoResponse;
import com.belreza.app.daoaifamily.model.UserInfo;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.belreza.app.daoaifamily.utils.AppStorePermissionUtils;
import com.belreza.app.daoaifamily.utils.GlideEngine;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.google.gson.Gson;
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
import java.util.ArrayList;

/** 个人信息修改页 */
public class PersonalInfoActivity extends BelreZaBaseActivity {
  /**
   * Static, so it is shared by every instance: the most recent startActivity call replaces it, and
   * onDestroy of any instance nulls it.
   */
  public static MBaseICallback<Void> invoker;

  /**
   * Stored statically rather than in the Intent, so the callback object itself, not a copy, is the
   * one reported to on exit.
   */
  public static void setInvoker(MBaseICallback<Void> invoker) {
    PersonalInfoActivity.invoker = invoker;
  }

  // 启动参数
  public static final String BUNDLE_USER_ID = "BUNDLE_USER_ID";

  // 当前用户ID
  public String userId;
  // 当前用户信息
  public UserInfo userInfo;

  /**
   * Result reported to invoker on exit; it stays "-1" with the unknown-error text unless onKeyBack
   * switches it to "-2" with the cancel text, and no path here sets a success code.
   */
  public String statusCode = "-1";
  public String statusMessage = StringUtils.getString(R.string.error_unknown);

  /**
   * The invoker is stored before the activity starts, so a second call before the first screen
   * closes overwrites the first caller's callback.
   */
  public static void startActivity(Context context, String userId, MBaseICallback<Void> invoker) {
    Intent intent = new Intent(context, PersonalInfoActivity.class);
    intent.putExtra(BUNDLE_USER_ID, userId);
    setInvoker(invoker);
    context.startActivity(intent);
  }

  // 标题
  public HeaderView headerView;
  // 选择头像
  public RelativeLayout avatarLayout;
  public CircleImageView avatarImage;
  // 编辑用户昵称
  public RelativeLayout nicknameLayout;
  public TextView nicknameText;
  // 编辑用户电话号码
  public RelativeLayout phoneLayout;
  public TextView phoneText;
  // 修改邮箱
  public RelativeLayout emailLayout;
  public TextView emailText;
  // 注销
  public RelativeLayout logoutLayout;
  // 解除绑定
  public RelativeLayout unsubscribeLayout;

  // 等待框
  public DialogLoading loadingDialog;
  // 修改电话
  public DialogDefaultAskAffirm phoneDialog;
  // 修改邮箱
  public DialogDefaultAskAffirm emailDialog;
  // 注销提醒
  public DialogDefaultAskAffirm logoutDialog;
  // 解绑提醒
  public DialogDefaultAskAffirm unsubscribeDialog;

  /**
   * Dispatches by view ID; the header's back button ID is resolved at runtime from the resource
   * name "header_iv_left" instead of an R.id constant.
   */
  @SuppressLint("NonConstantResourceId")
  public MBaseOnClickListener clickListener =
      new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
          if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) {
            onKeyBack();
          } else if (R.id.layout_avatar == v.getId()) {
            pickAvatar();
          } else if (R.id.layout_nickname == v.getId()) {
            editNickName();
          } else if (R.id.layout_phone == v.getId()) {
            // With no phone bound the edit screen opens directly; otherwise a confirmation naming
            // the current number is shown first, and its right button leads to editPhone.
            if (TextUtils.isEmpty(userInfo.getPhone())) {
              editPhone();
            } else {
              phoneDialog.show();
              phoneDialog.setTitleLabel(R.string.tips_ask_affirm_update_bind_phone_title);
              phoneDialog.setLabel(
                  StringUtils.getString(
                      R.string.tips_ask_affirm_update_bind_phone_content, userInfo.getPhone()));
            }
          } else if (R.id.layout_email == v.getId()) {
            // Same rule as phone: an empty email skips the confirmation and an existing email must
            // be confirmed before editing.
            if (TextUtils.isEmpty(userInfo.getEmail())) {
              editEmail();
            } else {
              emailDialog.show();
              emailDialog.setTitleLabel(R.string.tips_ask_affirm_update_bind_email_title);
              emailDialog.setLabel(
                  StringUtils.getString(
                      R.string.tips_ask_affirm_update_bind_email_content, userInfo.getEmail()));
            }
          } else if (R.id.layout_unsubscribe == v.getId()) {
            // Unsubscribe and logout never act directly from the click; they only open a
            // confirmation whose right button triggers the request.
            unsubscribeDialog.show();
            unsubscribeDialog.setLabel(R.string.tips_ask_affirm_unsubscribe);
          } else if (R.id.layout_logout == v.getId()) {
            logoutDialog.show();
            logoutDialog.setLabel(R.string.tips_ask_affirm_logout);
          }
        }
      };

  /**
   * The left button only closes the dialog; the right button closes it and then opens the edit
   * screen. The email, logout and unsubscribe listeners below follow the same pattern.
   */
  public DialogDefaultAskAffirm.DialogListener phoneDialogListener =
      new DialogDefaultAskAffirm.DialogListener() {
        @Override
        public void left() {
          phoneDialog.dismiss();
        }

        @Override
        public void right() {
          phoneDialog.dismiss();
          editPhone();
        }
      };

  public DialogDefaultAskAffirm.DialogListener emailDialogListener =
      new DialogDefaultAskAffirm.DialogListener() {
        @Override
        public void left() {
          emailDialog.dismiss();
        }

        @Override
        public void right() {
          emailDialog.dismiss();
          editEmail();
        }
      };

  public DialogDefaultAskAffirm.DialogListener logoutDialogListener =
      new DialogDefaultAskAffirm.DialogListener() {
        @Override
        public void left() {
          logoutDialog.dismiss();
        }

        @Override
        public void right() {
          logoutDialog.dismiss();
          logout();
        }
      };

  public DialogDefaultAskAffirm.DialogListener unsubscribeDialogListener =
      new DialogDefaultAskAffirm.DialogListener() {
        @Override
        public void left() {
          unsubscribeDialog.dismiss();
        }

        @Override
        public void right() {
          unsubscribeDialog.dismiss();
          unsubscribe();
        }
      };

  /**
   * Permissions depend on both the device API and the app's target SDK. For example, a device on
   * API 33 with target 32 still gets CAMERA plus READ_EXTERNAL_STORAGE, while both at 33 or higher
   * get CAMERA plus READ_MEDIA_IMAGES and READ_MEDIA_VIDEO.
   */
  public final void pickAvatar() {
    String[] permissions;
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
      permissions =
          new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
          };
    } else {
      permissions =
          new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    }
    AppStorePermissionUtils.permission(
        this,
        R.string.permission_update_avatar_title,
        R.string.permission_update_avatar_value,
        permissions,
        new PermissionUtils.SimpleCallback() {
          @Override
          public void onGranted() {
            // Request code 3 must match the branch in onActivityResult that hands the picked photo
            // to cropAvatar.
            EasyPhotos.createAlbum(PersonalInfoActivity.this, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority("com.belreza.app.daoaifamily.fileProvider")
                .start(3);
          }

          @Override
          public void onDenied() {
            ToastUtils.showShort(R.string.error_update_avatar_not_permission_error);
          }
        });
  }

  /**
   * Crops to a square of at most 200x200 pixels, written to one fixed cache file that each new
   * crop overwrites. The result comes back in onActivityResult under UCrop.REQUEST_CROP.
   */
  public final void cropAvatar(Uri uri) {
    final Uri destinationUri =
        Uri.fromFile(new File(PersonalInfoActivity.this.getCacheDir(), "crop_image.jpg"));
    UCrop.of(uri, destinationUri)
        .withAspectRatio(1, 1)
        .withMaxResultSize(2 * 100, 2 * 100)
        .start(PersonalInfoActivity.this);
  }

  /**
   * Needs loadingDialog and userInfo to be non-null, so initView and initBundle must already have
   * run. On code "200" with a body, five fields are copied onto the cached userInfo, the object is
   * persisted as JSON and the views are redrawn; any other result shows the server message.
   */
  public final void loadUserInfo() {
    loadingDialog.show();
    UserInfoRequest request = new UserInfoRequest();
    request.setUserId(userId);
    HttpHelper.getInstance()
        .getUserInfo(
            this,
            request,
            new MBaseICallback<UserInfoResponse>() {
              @Override
              public void onCallback(
                  @Nullable String statusCode,
                  @Nullable String statusMessage,
                  @Nullable UserInfoResponse content) {
                // The finishing/destroyed check comes before dismissing the loading dialog, so a
                // late reply never touches a dead window.
                if (isFinishing() || isDestroyed()) {
                  return;
                }
                loadingDialog.dismiss();
                if ("200".equals(statusCode) && content != null) {
                  userInfo.setName(content.getName());
                  userInfo.setUserId(content.getUserId());
                  userInfo.setPhone(content.getPhone());
                  userInfo.setEmail(content.getEmail());
                  userInfo.setAvatar(content.getAvatar());
                  PreferencesHelper.getInstance()
                      .getUserInfoPreferences()
                      .saveUserInfo(new Gson().toJson(userInfo));
                  refreshUserInfo();
                } else {
                  ToastUtils.showShort(statusMessage);
                }
              }
            });
  }

  /**
   * The request is built by parsing the stored user JSON straight into LogoutRequest, so only
   * fields whose names match carry over. On "200" the stored user is blanked, login opens and this
   * screen finishes.
   */
  public final void logout() {
    String userInfoStr = PreferencesHelper.getInstance().getUserInfoPreferences().getUserInfoStr();
    LogoutRequest request = new Gson().fromJson(userInfoStr, LogoutRequest.class);
    HttpHelper.getInstance()
        .logout(
            this,
            request,
            new MBaseICallback<Void>() {
              @Override
              public void onCallback(
                  @Nullable String statusCode,
                  @Nullable String statusMessage,
                  @Nullable Void content) {
                if (isFinishing() || isDestroyed()) {
                  return;
                }
                if (!"200".equals(statusCode)) {
                  ToastUtils.showShort(statusMessage);
                  return;
                }
                PreferencesHelper.getInstance().getUserInfoPreferences().saveUserInfo("");
                LoginActivity.startActivity(PersonalInfoActivity.this);
                // finish() is called directly rather than through onBackPressed, so the invoker is
                // not notified on this path; onDestroy then clears it.
                PersonalInfoActivity.this.finish();
              }
            });
  }

  /**
   * Passes the current email to the edit screen. Its callback ignores any non-"200" code or empty
   * value; otherwise it updates the label, the model and the saved JSON, keeping the three in
   * step.
   */
  public final void editEmail() {
    EditUserEmailActivity.startActivity(
        PersonalInfoActivity.this,
        userId,
        userInfo.getEmail(),
        new MBaseICallback<String>() {
          @Override
          public void onCallback(
              @Nullable String statusCode,
              @Nullable String statusMessage,
              @Nullable String content) {
            if (!"200".equals(statusCode)) {
              return;
            }
            if (TextUtils.isEmpty(content)) {
              return;
            }
            emailText.setText(content);
            userInfo.setEmail(content);
            PreferencesHelper.getInstance()
                .getUserInfoPreferences()
                .saveUserInfo(new Gson().toJson(userInfo));
          }
        });
  }

  /**
   * Same flow as editEmail but for the name field; an empty returned name leaves the old one in
   * place.
   */
  public final void editNickName() {
    EditUserNickNameActivity.startActivity(
        PersonalInfoActivity.this,
        userId,
        userInfo.getName(),
        new MBaseICallback<String>() {
          @Override
          public void onCallback(
              @Nullable String statusCode,
              @Nullable String statusMessage,
              @Nullable String content) {
            if (!"200".equals(statusCode)) {
              return;
            }
            if (TextUtils.isEmpty(content)) {
              return;
            }
            nicknameText.setText(content);
            userInfo.setName(content);
            PreferencesHelper.getInstance()
                .getUserInfoPreferences()
                .saveUserInfo(new Gson().toJson(userInfo));
          }
        });
  }

  /**
   * Same flow as editEmail for the phone number; it is reached directly when no phone is bound, or
   * after the phone confirmation.
   */
  public final void editPhone() {
    EditUserPhoneActivity.startActivity(
        PersonalInfoActivity.this,
        userId,
        userInfo.getPhone(),
        new MBaseICallback<String>() {
          @Override
          public void onCallback(
              @Nullable String statusCode,
              @Nullable String statusMessage,
              @Nullable String content) {
            if (!"200".equals(statusCode)) {
              return;
            }
            if (TextUtils.isEmpty(content)) {
              return;
            }
            phoneText.setText(content);
            userInfo.setPhone(content);
            PreferencesHelper.getInstance()
                .getUserInfoPreferences()
                .saveUserInfo(new Gson().toJson(userInfo));
          }
        });
  }

  /**
   * Unlike logout, the request carries only the user ID. Success has the same effect: the stored
   * user is cleared, login opens and this screen finishes without notifying the invoker.
   */
  public final void unsubscribe() {
    UnsubscribeRequest request = new UnsubscribeRequest();
    request.setUserId(userId);
    HttpHelper.getInstance()
        .unsubscribe(
            this,
            request,
            new MBaseICallback<Void>() {
              @Override
              public void onCallback(
                  @Nullable String statusCode,
                  @Nullable String statusMessage,
                  @Nullable Void content) {
                if (isFinishing() || isDestroyed()) {
                  return;
                }
                if (!"200".equals(statusCode)) {
                  ToastUtils.showShort(statusMessage);
                  return;
                }

                PreferencesHelper.getInstance().getUserInfoPreferences().saveUserInfo("");
                LoginActivity.startActivity(PersonalInfoActivity.this);
                PersonalInfoActivity.this.finish();
              }
            });
  }

  /**
   * A null bitmap returns before the loading dialog is shown, so no dialog is left open. The
   * bitmap is encoded as quality-100 JPEG in memory and the raw bytes are sent with the user ID.
   */
  public final void uploadAvatar(Bitmap bitmap) {
    if (bitmap == null) {
      return;
    }
    loadingDialog.show();

    UpdateUserAvatarRequest request = new UpdateUserAvatarRequest();
    request.setUserId(userId);
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
    byte[] avatarByte = stream.toByteArray();
    request.setAvatarByte(avatarByte);

    HttpHelper.getInstance()
        .updateUserAvatar(
            this,
            request,
            new MBaseICallback<UserInfoResponse>() {
              @Override
              public void onCallback(
                  @Nullable String statusCode,
                  @Nullable String statusMessage,
                  @Nullable UserInfoResponse content) {
                if (isFinishing() || isDestroyed()) {
                  return;
                }
                loadingDialog.dismiss();
                // Only the avatar field is taken from the reply; the other fields of the cached
                // userInfo stay as they were.
                if ("200".equals(statusCode) && content != null) {
                  userInfo.setAvatar(content.getAvatar());

                  String avatar = content.getAvatar();
                  // Any exception from Glide is caught, so the new avatar URL is still saved even
                  // when the image cannot be shown.
                  try {
                    Glide.with(PersonalInfoActivity.this)
                        .asBitmap()
                        .load(avatar)
                        .error(R.mipmap.icon_main_mine_user_default_avatar)
                        .into(avatarImage);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }

                  PreferencesHelper.getInstance()
                      .getUserInfoPreferences()
                      .saveUserInfo(new Gson().toJson(userInfo));

                } else {
                  ToastUtils.showShort(statusMessage);
                }
              }
            });
  }

  /**
   * A null Intent shows an error and leaves through onBackPressed, which reports "-1" to the
   * invoker. A missing extra leaves userId null, which is then sent in later requests.
   */
  @SuppressLint("SetTextI18n")
  @Override
  public void initBundle() {
    Intent intent = getIntent();
    if (intent == null) {
      ToastUtils.showShort(R.string.error_unknown);
      onBackPressed();
      return;
    }

    userId = intent.getStringExtra(BUNDLE_USER_ID);
    userInfo = PreferencesHelper.getInstance().getUserInfoPreferences().getUserInfo();
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void initData() {
    // Uses the views and dialogs made in initView, so it must run after it; it ends by starting
    // the server refresh.
    headerView
        .showTextTitleHeader(R.string.title_personal_info)
        .showImageLeft(R.mipmap.btn_back, clickListener);
    // 用户头像
    avatarLayout.setOnClickListener(clickListener);
    nicknameLayout.setOnClickListener(clickListener);
    phoneLayout.setOnClickListener(clickListener);
    emailLayout.setOnClickListener(clickListener);
    unsubscribeLayout.setOnClickListener(clickListener);
    logoutLayout.setOnClickListener(clickListener);
    // Each confirmation dialog gets its own listener, because the right button of each one leads
    // to a different action.
    phoneDialog.setDialogListener(phoneDialogListener);
    emailDialog.setDialogListener(emailDialogListener);
    logoutDialog.setDialogListener(logoutDialogListener);
    unsubscribeDialog.setDialogListener(unsubscribeDialogListener);
    // 加载个人信息
    loadUserInfo();
  }

  @Override
  public int initLayoutId() {
    return R.layout.activity_personal_info;
  }

  /**
   * Besides finding the views, it creates the loading and confirmation dialogs, which the click
   * handlers and network callbacks dereference without null checks.
   */
  @Override
  public void initView() {
    headerView = findViewById(R.id.header_view);
    avatarLayout = findViewById(R.id.layout_avatar);
    avatarImage = findViewById(R.id.civ_user_avatar);
    nicknameLayout = findViewById(R.id.layout_nickname);
    nicknameText = findViewById(R.id.tv_user_nickname);
    phoneLayout = findViewById(R.id.layout_phone);
    phoneText = findViewById(R.id.tv_user_phone);
    emailLayout = findViewById(R.id.layout_email);
    emailText = findViewById(R.id.tv_user_email);
    unsubscribeLayout = findViewById(R.id.layout_unsubscribe);
    logoutLayout = findViewById(R.id.layout_logout);
    loadingDialog = new DialogLoading(this);
    phoneDialog = new DialogDefaultAskAffirm(this);
    emailDialog = new DialogDefaultAskAffirm(this);
    logoutDialog = new DialogDefaultAskAffirm(this);
    unsubscribeDialog = new DialogDefaultAskAffirm(this);
  }

  /**
   * Deliberately skips super. It reports the current statusCode and statusMessage to the invoker,
   * then finishes itself on the UI thread. The early return prevents a second report when the
   * screen is already closing.
   */
  @SuppressLint("MissingSuperCall")
  @Override
  public void onBackPressed() {
    if (isFinishing() || isDestroyed()) {
      return;
    }
    ThreadUtils.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            // 通知界面呼叫回调函数
            if (invoker != null) {
              invoker.onCallback(statusCode, statusMessage, null);
            }

            finish();
          }
        });
  }

  /**
   * Clearing the static reference stops a later instance, or a stale caller, from being called
   * through this screen's callback.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    PersonalInfoActivity.setInvoker(null);
  }

  /**
   * Marks the exit as a cancel ("-2" with the cancel text) before running the shared back path, so
   * the caller can tell a header-button exit from other exits.
   */
  @Override
  public void onKeyBack() {
    statusCode = "-2";
    statusMessage = StringUtils.getString(R.string.error_cancel);
    onBackPressed();
  }

  /**
   * The avatar is always reloaded, and a failed load shows the default avatar. Text labels are
   * overwritten only with non-empty values, so empty fields keep whatever the layout already
   * shows.
   */
  @SuppressLint("SetTextI18n")
  public final void refreshUserInfo() {
    // avatar
    String avatar = userInfo.getAvatar();
    try {
      Glide.with(this)
          .asBitmap()
          .load(avatar)
          .error(R.mipmap.icon_main_mine_user_default_avatar)
          .into(avatarImage);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // nickname
    String nickName = userInfo.getName();
    if (!TextUtils.isEmpty(nickName)) {
      nicknameText.setText(nickName);
    }

    String phone = userInfo.getPhone();
    if (!TextUtils.isEmpty(phone)) {
      phoneText.setText(phone);
    }

    String email = userInfo.getEmail();
    if (!TextUtils.isEmpty(email)) {
      emailText.setText(email);
    }
  }

  /**
   * Any result other than RESULT_OK is ignored, and data is assumed non-null otherwise. Code 3
   * takes only the first picked photo and sends it to crop; the crop result is decoded and
   * uploaded.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (RESULT_OK != resultCode) {
      return;
    }
    if (requestCode == 3) {
      @SuppressWarnings("unchecked")
      ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
      if (resultPhotos == null || resultPhotos.isEmpty()) {
        return;
      }
      Photo photo = resultPhotos.get(0);
      cropAvatar(photo.uri);
    } else if (requestCode == UCrop.REQUEST_CROP) {
      final Uri resultUri = UCrop.getOutput(data);
      if (resultUri == null) {
        return;
      }
      Bitmap bitmap;
      try {
        // A failed decode returns silently, while a missing output file shows the avatar error
        // message.
        bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(resultUri));
        if (bitmap == null) {
          return;
        }
        uploadAvatar(bitmap);
      } catch (FileNotFoundException e) {
        ToastUtils.showShort(R.string.error_update_avatar_error);
      }
    }
  }
}
