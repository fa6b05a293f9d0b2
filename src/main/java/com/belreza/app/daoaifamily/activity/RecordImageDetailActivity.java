/*
 * Shows one recorded image from the MediaStore, with its date in the header and its time below,
 * and lets the user share it to WeChat or delete it. A caller launches it through startActivity,
 * which stores a callback in a static field before starting the screen. Every exit goes through
 * onBackPressed, which reports resultCode and resultMessage to that callback and finishes. The
 * result starts as "-1" (unknown error), becomes "-2" when the header back arrow is used, and
 * becomes "200" after a successful delete.
 */
package com.belreza.app.daoaifamily.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.dialog.DialogDefaultAskAffirm;
import com.belreza.app.daoaifamily.dialog.DialogShareSelect;
import com.belreza.app.daoaifamily.handle.WeChatShareManager;
import com.belreza.app.daoaifamily.model.MediaFile;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordImageDetailActivity extends BelreZaBaseActivity {
    public static final String BUNDLE_MEDIA_FILE = "BUNDLE_MEDIA_FILE";

    /**
     * Static so startActivity can hand the callback over without putting it in the Intent. It is
     * shared by every instance of this activity and cleared in onDestroy.
     */
    public static MBaseICallback<Void> invoker;
    public MediaFile mediaFile;

    /**
     * Reported unchanged by onBackPressed, so the system back key reports "-1" unless a delete has
     * already succeeded.
     */
    public String resultCode = "-1";
    public String resultMessage = StringUtils.getString(R.string.error_unknown);

    public HeaderView header;
    public TextView timeView;
    public ImageView imageView;
    public ImageView shareView;
    public ImageView deleteView;

    public DialogShareSelect shareDialog;
    public DialogDefaultAskAffirm askAffirmDialog;

    public WeChatShareManager weChatShareManager;

    /**
     * Both formats use the device locale and format the same instant: the header shows the
     * calendar date and timeView shows hour and minute.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    @Override
    public void initBundle() {
        Intent intent = getIntent();
        // Without an Intent the screen reports the default "-1" result and closes. mediaFile stays
        // null, and initData and the listeners dereference it without checking.
        if (null == intent) {
            ToastUtils.showShort(R.string.error_unknown);
            onBackPressed();
            return;
        }

        mediaFile = intent.getParcelableExtra(BUNDLE_MEDIA_FILE);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_record_image_detail;
    }

    @Override
    public void initView() {
        header = findViewById(R.id.header_view);
        timeView = findViewById(R.id.tv_time);
        imageView = findViewById(R.id.iv_image);
        shareView = findViewById(R.id.iv_share);
        deleteView = findViewById(R.id.iv_delete);

        shareDialog = new DialogShareSelect(this);
        askAffirmDialog = new DialogDefaultAskAffirm(this);
    }

    @Override
    public void initData() {
        // getDateAdded is treated as seconds and scaled to the milliseconds Date expects, e.g.
        // 1,600,000,000 becomes 1,600,000,000,000.
        long timeStamp = mediaFile.getDateAdded();
        Date date = new Date(timeStamp * 1000L);

        header.getHeaderTitle().setTextColor(ColorUtils.getColor(R.color.color_white));

        header.showTextTitleHeader(dateFormat.format(date))
                .showImageLeft(R.mipmap.btn_white_back, clickListener);

        timeView.setText(timeFormat.format(date));

        String path = mediaFile.getData();

        // A load failure is only logged, which leaves the ImageView empty instead of closing the
        // screen.
        try {
            Glide.with(this).asBitmap().load(path).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        shareView.setOnClickListener(clickListener);
        deleteView.setOnClickListener(clickListener);

        weChatShareManager = new WeChatShareManager(this);
        // Both dialogs were created in initView, so that must run before this wiring.
        shareDialog.setDialogListener(shareListener);
        askAffirmDialog.setDialogListener(deleteListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static callback drops the reference to the caller once this screen is gone.
        setInvoker(null);
    }

    public MBaseOnClickListener clickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The back arrow belongs to the SDK header layout, so its id is resolved by resource
            // name instead of through R.id.
            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) {
                onKeyBack();
            } else if (R.id.iv_share == v.getId()) {
                shareDialog.show();
            } else if (R.id.iv_delete == v.getId()) {
                askAffirmDialog.show();
                askAffirmDialog.setLabel(R.string.tips_ask_affirm_delete_record_image);
            }
        }
    };

    public DialogShareSelect.DialogListener shareListener = new DialogShareSelect.DialogListener() {
        @Override
        public void friendCircle() {
            shareDialog.dismiss();
            // The last argument selects the target: true for the friend circle here, false for a
            // direct chat in wx.
            weChatShareManager.shareImageToWeChat(RecordImageDetailActivity.this, mediaFile.getData(), true);
        }

        @Override
        public void wx() {
            shareDialog.dismiss();
            weChatShareManager.shareImageToWeChat(RecordImageDetailActivity.this, mediaFile.getData(), false);
        }
    };

    public DialogDefaultAskAffirm.DialogListener deleteListener = new DialogDefaultAskAffirm.DialogListener() {
        @Override
        public void left() {
            askAffirmDialog.dismiss();
        }

        @Override
        public void right() {
            askAffirmDialog.dismiss();
            // Dismissing before deleting keeps the dialog from still being shown when a successful
            // delete finishes the activity.
            boolean isDelete = deleteImage(RecordImageDetailActivity.this, mediaFile.getData());

            // If no row was removed, nothing is shown and the screen stays open with its previous
            // result.
            if (isDelete) {
                ToastUtils.showShort(R.string.success_delete_success);
                resultCode = "200";
                resultMessage = StringUtils.getString(R.string.success_delete_success);
                onBackPressed();
            }
        }
    };

    /**
     * Deletes the MediaStore image row whose DATA column equals the file's absolute path. Returns
     * true only if at least one row was removed, so a path that is not indexed returns false.
     */
    public static boolean deleteImage(Context context, String filePath) {
        File file = new File(filePath);
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();
        int mediaCount = mContentResolver.delete(uri, MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
        return mediaCount > 0;
    }

    @Override
    public void onBackPressed() {
        // Keeps the callback from firing twice, for example after a delete followed by a quick
        // back press.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // The callback and finish run on the main thread, whichever thread called this.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != getInvoker()) {
                    getInvoker().onCallback(resultCode, resultMessage, null);
                }
                
                finish();
            }
        });
    }

    @Override
    public void onKeyBack() {
        // The header back arrow counts as a user cancel, which callers can tell apart from the
        // "-1" default.
        resultCode = "-2";
        resultMessage = StringUtils.getString(R.string.error_cancel);
        onBackPressed();
    }

    public static void setInvoker(MBaseICallback<Void> invoker) {
        RecordImageDetailActivity.invoker = invoker;
    }

    public static MBaseICallback getInvoker() {
        return invoker;
    }

    /**
     * The callback must be stored before the launch, because the new instance reaches it only
     * through the static field when it closes.
     */
    public static void startActivity(Context context, MediaFile mediaFile, MBaseICallback<Void> invoker) {
        Intent intent = new Intent(context, RecordImageDetailActivity.class);
        intent.putExtra(BUNDLE_MEDIA_FILE, mediaFile);

        setInvoker(invoker);
        context.startActivity(intent);
    }
}
