/*
 * Shows one message's detail screen from a MessageInfo passed in the launch intent: the device
 * temperature and humidity, the title, a relative alarm time, and either an image or a video with
 * a poster frame, plus the related baby's name, age and avatar loaded from the server. The buttons
 * share the media through a share manager, download it into public storage after a permission
 * request, or delete the message after a confirmation dialog. A static callback set by
 * startActivity is sent a result code and message when the screen closes: "-1" by default, "-2"
 * when the user backs out, "201" after a successful delete. initData reads fields set by
 * initBundle and views found by initView, so both must run before it.
 */
package com.belreza.app.daoaifamily.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.dialog.DialogDefaultAskAffirm;
import com.belreza.app.daoaifamily.dialog.DialogShareSelect;
import com.belreza.app.daoaifamily.handle.WeChatShareManager;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.BabyDetailInfoRequest;
import com.belreza.app.daoaifamily.http.model.request.DeleteMessageRequest;
import com.belreza.app.daoaifamily.http.model.response.BabyDetailInfoResponse;
import com.belreza.app.daoaifamily.model.BabyInfo;
import com.belreza.app.daoaifamily.model.MessageInfo;
import com.belreza.app.daoaifamily.utils.AppStorePermissionUtils;
import com.belreza.app.daoaifamily.utils.DateSpanUtils;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.CircleImageView;
import com.pelsalio.sdk.base.widget.HeaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;

public class MessageDetailActivity extends BelreZaBaseActivity {
        /**
         * Intent extra key under which startActivity stores the parcelable MessageInfo and
         * initBundle reads it back.
         */
        public static final String BUNDLE_MESSAGE_INFO = "BUNDLE_MESSAGE_INFO";
        private HeaderView headerView;
        private ImageView rightArrow;
        private CircleImageView babyAvatar;
        private TextView babyNickname;
        private TextView babyBirthdaySpan;
        private FrameLayout videoLayout;
        private VideoView videoView;
        private ImageView videoPlayButton;
        private ImageView messageImage;
        private TextView messageTitle;
        private TextView messageValue;
        private TextView temperatureText;
        private TextView humidityText;
        private ImageView shareButton;
        private ImageView downloadButton;
        private ImageView deleteButton;

        private DialogShareSelect shareDialog;
        private DialogDefaultAskAffirm askDialog;

        private MessageInfo messageInfo;
        private String userId;
        private String babyId;
        private WeChatShareManager shareManager;

        /**
         * Result reported to the invoker when the screen closes; it stays at "-1" with an
         * unknown-error text unless onKeyBack or a successful delete replaces it first.
         */
        private String resultCode = "-1";
        private String resultMessage = StringUtils.getString(R.string.error_unknown);

        /**
         * Static, so one callback is shared by every instance: each startActivity call replaces
         * it, and onDestroy clears it.
         */
        private static MBaseICallback<Void> invoker;

        public static MBaseICallback getInvoker() {
                return invoker;
        }

        public static void setInvoker(MBaseICallback<Void> mBaseICallback) {
                invoker = mBaseICallback;
        }

        /**
         * 启动当前Activity
         *
         * @param context 上下文对象
         */
        public static void startActivity(Context context, MessageInfo messageInfo, MBaseICallback<Void> onFinishCallback) {
                Intent intent = new Intent(context, MessageDetailActivity.class);
                intent.putExtra(BUNDLE_MESSAGE_INFO, messageInfo);
                // The callback is stored before the launch so it is already in place when the new
                // screen later reports its result.
                setInvoker(onFinishCallback);
                context.startActivity(intent);
        }

        @Override
        public void initBundle() {
                // A missing intent or a missing extra both end the same way: a toast, then
                // onBackPressed, which reports the default "-1" result to the invoker.
                Intent intent = getIntent();
                if (intent == null) {
                        ToastUtils.showShort(R.string.error_unknown);
                        onBackPressed();
                        return;
                }
                messageInfo = intent.getParcelableExtra(BUNDLE_MESSAGE_INFO);
                if (messageInfo == null) {
                        ToastUtils.showShort(R.string.error_unknown);
                        onBackPressed();
                        return;
                }
                // Both ids are kept for the server requests: the user id goes into the baby-info
                // and delete requests, the baby id only into the baby-info request.
                userId = messageInfo.getUserId();
                babyId = messageInfo.getBabyId();
        }

        @Override
        public int initLayoutId() {
                return R.layout.activity_message_detail;
        }

        @Override
        public void initView() {
                headerView = findViewById(R.id.header_view);
                rightArrow = findViewById(R.id.iv_right_arrow);
                babyAvatar = findViewById(R.id.civ_baby_avatar);
                babyNickname = findViewById(R.id.tv_baby_nickname);
                babyBirthdaySpan = findViewById(R.id.tv_baby_birthday_span);
                videoLayout = findViewById(R.id.layout_video);
                videoView = findViewById(R.id.video_view);
                videoPlayButton = findViewById(R.id.iv_video_play);
                messageImage = findViewById(R.id.iv_message_img);
                messageTitle = findViewById(R.id.tv_message_title);
                messageValue = findViewById(R.id.tv_message_value);
                temperatureText = findViewById(R.id.tv_temperature);
                humidityText = findViewById(R.id.tv_humidity);
                shareButton = findViewById(R.id.iv_share);
                downloadButton = findViewById(R.id.iv_download);
                deleteButton = findViewById(R.id.iv_delete);

                shareDialog = new DialogShareSelect(this);
                askDialog = new DialogDefaultAskAffirm(this);
        }

        @Override
        public void initData() {
                headerView.showImageTitleHeader(R.mipmap.icon_main_title)
                        .showImageLeft(R.mipmap.btn_white_back, clickListener);

                // The header's right arrow is hidden because this screen has no action for it.
                rightArrow.setVisibility(View.GONE);

                shareButton.setOnClickListener(clickListener);
                downloadButton.setOnClickListener(clickListener);
                deleteButton.setOnClickListener(clickListener);
                videoPlayButton.setOnClickListener(clickListener);

                shareManager = new WeChatShareManager(this);

                shareDialog.setDialogListener(shareListener);
                askDialog.setDialogListener(askListener);

                // The baby info comes back through an asynchronous callback, while
                // populateMessageDetail fills the message views right away from the MessageInfo
                // already in memory.
                loadBabyInfo();
                populateMessageDetail();
        }

        @Override
        public void onBackPressed() {
                // super is not called, so every exit goes through here: the invoker is told the
                // current resultCode and resultMessage, and then finish runs. The finishing check
                // keeps a second call, such as a back press just after a successful delete, from
                // reporting twice.
                if (!isFinishing() && !isDestroyed()) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                        if (getInvoker() != null) {
                                                getInvoker().onCallback(resultCode, resultMessage, null);
                                        }
                                        finish();
                                }
                        });
                }
        }

        @Override
        public void onDestroy() {
                super.onDestroy();
                // Clearing the static field stops the next screen from seeing a callback that
                // belonged to this one.
                setInvoker(null);
        }

        @Override
        public void onKeyBack() {
                // A user back press is recorded as a cancel, "-2", before the shared exit path
                // reports it.
                resultCode = "-2";
                resultMessage = StringUtils.getString(R.string.error_cancel);
                onBackPressed();
        }

        private final MBaseOnClickListener clickListener = new MBaseOnClickListener() {
                @Override
                public void onMultiClick(View view) {
                        // The header's back image comes from the SDK's HeaderView, so its id is
                        // looked up by the resource name "header_iv_left" and not through R.id.
                        if (ResourceUtils.getIdByName("header_iv_left") == view.getId()) {
                                MessageDetailActivity.this.onKeyBack();
                        } else if (R.id.iv_share == view.getId()) {
                                shareDialog.show();
                        } else if (R.id.iv_video_play == view.getId()) {
                                // The play button and the poster image sit over the video. Hiding
                                // them uncovers the VideoView, and the completion listener set in
                                // populateMessageDetail shows them again.
                                videoPlayButton.setVisibility(View.GONE);
                                messageImage.setVisibility(View.GONE);
                                videoView.start();
                        } else if (R.id.iv_download == view.getId()) {
                                requestStoragePermission();
                        } else if (R.id.iv_delete == view.getId()) {
                                // The dialog is shown first and then given its label, which asks
                                // the user to confirm the delete.
                                askDialog.show();
                                askDialog.setLabel(R.string.tips_ask_affirm_delete_message);
                        }
                }
        };

        /**
         * Both share targets follow the same rule: share the video URL if the message has a video,
         * otherwise share the image URL. The only difference in the calls is the last flag, false
         * for wx and true for friendCircle.
         */
        private final DialogShareSelect.DialogListener shareListener = new DialogShareSelect.DialogListener() {

                @Override
                public void wx() {
                        shareDialog.dismiss();
                        String videoUrl = messageInfo.getVideo();
                        // An empty or null video string means the message is image-only. The image
                        // URL is then reused through the same local variable.
                        boolean isVideo = !TextUtils.isEmpty(videoUrl);
                        if (isVideo) {
                                String title = messageInfo.getTitle();
                                if (URLUtil.isValidUrl(videoUrl)) {
                                        shareManager.shareVideoUrlToWeChat(MessageDetailActivity.this, title, videoUrl, false);
                                } else {
                                        ToastUtils.showShort(R.string.error_share_message_error);
                                }
                        } else {
                                videoUrl = messageInfo.getImage();
                                if (!TextUtils.isEmpty(videoUrl) && URLUtil.isValidUrl(videoUrl)) {
                                        shareManager.shareImageUrlToWeChat(MessageDetailActivity.this, videoUrl, false);
                                } else {
                                        ToastUtils.showShort(R.string.error_share_message_error);
                                }
                        }
                }

                @Override
                public void friendCircle() {
                        shareDialog.dismiss();
                        String videoUrl = messageInfo.getVideo();
                        boolean isVideo = !TextUtils.isEmpty(videoUrl);
                        if (isVideo) {
                                String title = messageInfo.getTitle();
                                if (URLUtil.isValidUrl(videoUrl)) {
                                        shareManager.shareVideoUrlToWeChat(MessageDetailActivity.this, title, videoUrl, true);
                                } else {
                                        ToastUtils.showShort(R.string.error_share_message_error);
                                }
                        } else {
                                videoUrl = messageInfo.getImage();
                                if (!TextUtils.isEmpty(videoUrl)) {
                                        shareManager.shareImageUrlToWeChat(MessageDetailActivity.this, videoUrl, true);
                                } else {
                                        ToastUtils.showShort(R.string.error_share_message_error);
                                }
                        }
                }
        };

        /**
         * The left button only closes the dialog. The right button closes it and then starts the
         * delete request.
         */
        private final DialogDefaultAskAffirm.DialogListener askListener = new DialogDefaultAskAffirm.DialogListener() {
                @Override
                public void left() {
                        askDialog.dismiss();
                }

                @Override
                public void right() {
                        askDialog.dismiss();
                        deleteMessage();
                }
        };

        /**
         * Sends the user id and the message's event id. Only a "200" reply counts as success. That
         * sets the result to "201", so the caller can tell a deletion from a plain close, and then
         * leaves the screen. Any other code just toasts the server's message and the screen stays
         * open.
         */
        private void deleteMessage() {
                DeleteMessageRequest request = new DeleteMessageRequest();
                request.setUserId(this.userId);
                request.setEventId(this.messageInfo.getEventId());
                HttpHelper.getInstance().deleteMessage(this, request, new MBaseICallback<Void>() {
                        @Override
                        public void onCallback(String resultCode, String resultMessage, Void data) {
                                if (!isFinishing() && !isDestroyed()) {
                                        if ("200".equals(resultCode)) {
                                                ToastUtils.showShort(R.string.success_delete_success);
                                                MessageDetailActivity.this.resultCode = "201";
                                                MessageDetailActivity.this.resultMessage = StringUtils.getString(R.string.success_delete_success);
                                                onBackPressed();
                                        } else {
                                                ToastUtils.showShort(resultMessage);
                                        }
                                }
                        }
                });
        }

        /**
         * Saves src under path as the message id plus ".mp4" or ".jpg". For example, a video with
         * msgId "abc" becomes "abc.mp4". A file that already exists with a non-zero length counts
         * as downloaded, and no request is sent. File.length returns 0 for a missing file, so a
         * new file always takes the download branch.
         */
        private void saveMediaFile(String path, String src, boolean isVideo) {
                if (!URLUtil.isValidUrl(src)) {
                        ToastUtils.showShort(R.string.error_download_message_url_error);
                        return;
                }

                String suffix = ".jpg";
                if (isVideo) {
                        suffix = ".mp4";
                }

                String fileName = messageInfo.getMsgId() + suffix;
                File newFile = new File(path, fileName);
                if (newFile.length() > 0) {
                        if (isVideo) {
                                ToastUtils.showShort(R.string.error_message_video_is_download);
                        } else {
                                ToastUtils.showShort(R.string.error_message_image_is_download);
                        }
                } else {
                        // The flag is set before the request so downloadMedia can refuse a second
                        // download. It is cleared in the callback, but only while the activity is
                        // still alive.
                        downloading = true;
                        HttpHelper.getInstance().downloadFile(this, src, new MBaseICallback<byte[]>() {
                                @Override
                                public void onCallback(String resultCode, String resultMessage, byte[] data) {
                                        if (!isFinishing() && !isDestroyed()) {
                                                downloading = false;
                                                if ("200".equals(resultCode) && data != null) {
                                                        try {
                                                                // The raw bytes are written as they come, and then
                                                                // the media scanner is asked to index the path so
                                                                // the file shows up in the device's media
                                                                // collections.
                                                                new FileOutputStream(newFile).write(data);
                                                                MediaScannerConnection.scanFile(MessageDetailActivity.this,
                                                                        new String[]{newFile.getAbsolutePath()}, null, null);
                                                                ToastUtils.showShort(R.string.success_download_success);
                                                        } catch (IOException e) {
                                                                ToastUtils.showShort(R.string.error_download_message_error);
                                                                e.printStackTrace();
                                                        }
                                                } else {
                                                        ToastUtils.showShort(resultMessage);
                                                }
                                        }
                                }
                        });
                }
        }

        /**
         * The permission set depends on the API level. On 33 and above, with a target of 33 or
         * more, camera plus READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are requested. Below 29, camera
         * plus read and write external storage are requested. Otherwise, which covers 29 to 32 and
         * also 33 and above with an older target, camera plus read external storage are requested.
         */
        private void requestStoragePermission() {
                String[] permissionArray;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && this.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                        permissionArray = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        permissionArray = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                } else {
                        permissionArray = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                }
                // The download starts only from onGranted. A denial just shows a toast and nothing
                // is written.
                AppStorePermissionUtils.permission(this, R.string.permission_get_storage_title, R.string.permission_get_storage_value, permissionArray, new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                                ToastUtils.showShort(R.string.tips_begin_download_message);
                                downloadMedia();
                        }

                        @Override
                        public void onDenied() {
                                ToastUtils.showShort(R.string.error_message_download_not_permission_error);
                        }
                });
        }

        /**
         * true while a download started by saveMediaFile is in flight. downloadMedia checks it so
         * that only one download runs at a time.
         */
        private boolean downloading = false;

        private void downloadMedia() {
                if (downloading) {
                        ToastUtils.showShort(R.string.tips_downloading_message);
                        return;
                }
                // Files go into the public Pictures directory under NurseryApp/Message, and the
                // directories are created on first use.
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        + "/NurseryApp";
                File newDirectory = new File(filePath, "Message");
                if (!newDirectory.exists()) {
                        newDirectory.mkdirs();
                }
                // The video wins over the image, as it does when sharing. If the message has
                // neither, nothing is downloaded, even though a "begin download" toast has already
                // been shown.
                String videoSrc = messageInfo.getVideo();
                if (!TextUtils.isEmpty(videoSrc)) {
                        saveMediaFile(newDirectory.getAbsolutePath(), videoSrc, true);
                } else {
                        String imageSrc = messageInfo.getImage();
                        if (!TextUtils.isEmpty(imageSrc)) {
                                saveMediaFile(newDirectory.getAbsolutePath(), imageSrc, false);
                        }
                }
        }

        /**
         * Fetches the baby's detail by user id and baby id. On "200" with a body it converts the
         * response to a BabyInfo and fills the header views. Otherwise it shows the server's
         * message. The result is dropped if the activity is finishing or destroyed.
         */
        private void loadBabyInfo() {
                BabyDetailInfoRequest request = new BabyDetailInfoRequest();
                request.setUserId(this.userId);
                request.setBabyId(this.babyId);
                HttpHelper.getInstance().getBabyInfo(this, request, new MBaseICallback<BabyDetailInfoResponse>() {
                        @Override
                        public void onCallback(String resultCode, String resultMessage, BabyDetailInfoResponse data) {
                                if (!isFinishing() && !isDestroyed()) {
                                        if ("200".equals(resultCode) && data != null) {
                                                BabyInfo babyInfo = BabyInfo.formatBabyDetailInfoResponse(data);
                                                populateBabyInfo(babyInfo);
                                        } else {
                                                ToastUtils.showShort(resultMessage);
                                        }
                                }
                        }
                });
        }

        /**
         * Called only from the background task in populateMessageDetail, because opening a remote
         * source and decoding a frame can block. An empty header map is passed with the URL. An
         * IllegalArgumentException from the source gives null, and the caller then shows the error
         * image. The retriever is released in every case, and a failure in release is rethrown
         * unchecked.
         */
        private Bitmap extractVideoFrame(String videoSource) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                        mediaMetadataRetriever.setDataSource(videoSource, new HashMap());
                        return mediaMetadataRetriever.getFrameAtTime();
                } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                } finally {
                        try {
                                mediaMetadataRetriever.release();
                        } catch (IOException e) {
                                throw new RuntimeException(e);
                        }
                }
                return null;
        }

        /**
         * An empty name or birthday leaves whatever text the layout already holds. The avatar URL
         * is given to Glide without a check, and the default avatar appears when that load fails.
         */
        private void populateBabyInfo(BabyInfo babyInfo) {
                String nickname = babyInfo.getName();
                String birthday = babyInfo.getBirthday();
                if (!TextUtils.isEmpty(nickname)) {
                        babyNickname.setText(nickname);
                }
                if (!TextUtils.isEmpty(birthday)) {
                        // The birthday is turned into an age span measured against the current
                        // time.
                        String span = DateSpanUtils.getBirthdaySpanNow(birthday);
                        babyBirthdaySpan.setText(span);
                }
                String urlAvatar = babyInfo.getAvatar();
                try {
                        Glide.with(this).asBitmap().load(urlAvatar)
                                .error(R.mipmap.icon_main_baby_default_avatar).into(babyAvatar);
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        private void populateMessageDetail() {
                // Temperature and humidity are ints, formatted into their label string resources,
                // and are always set, even when they are zero.
                int deviceTemperature = messageInfo.getTemperature();
                temperatureText.setText(StringUtils.getString(R.string.label_device_temperature, deviceTemperature));
                int deviceHumidity = messageInfo.getHumidity();
                humidityText.setText(StringUtils.getString(R.string.label_device_humidity, deviceHumidity));
                String title = messageInfo.getTitle();
                if (!TextUtils.isEmpty(title)) {
                        messageTitle.setText(title);
                }
                try {
                        // The alarm time string is parsed into a timestamp and then shown relative
                        // to now. A ParseException, or an empty result, leaves the message value
                        // view unchanged.
                        String relativeDateTime = DateSpanUtils.getRelativeTime(DateSpanUtils.convertToTimestamp(messageInfo.getAlarmTime()));
                        if (!TextUtils.isEmpty(relativeDateTime)) {
                                messageValue.setText(relativeDateTime);
                        }
                } catch (ParseException e) {
                        e.printStackTrace();
                }
                // No video means image mode: the video frame and play button are hidden, and the
                // image is loaded only if its URL is valid. With a video, all three views are
                // shown, and the image acts as a poster above the player until play is pressed.
                if (TextUtils.isEmpty(messageInfo.getVideo())) {
                        videoLayout.setVisibility(View.GONE);
                        messageImage.setVisibility(View.VISIBLE);
                        videoPlayButton.setVisibility(View.GONE);
                        String imageUrl = messageInfo.getImage();
                        if (!TextUtils.isEmpty(imageUrl) && URLUtil.isValidUrl(imageUrl)) {
                                try {
                                        Glide.with(this).load(imageUrl).centerCrop()
                                                .error(R.mipmap.icon_message_detail_image_error)
                                                .into(messageImage);
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        } else {
                                messageImage.setImageResource(R.mipmap.icon_message_detail_image_error);
                        }
                }
                else {
                        videoLayout.setVisibility(View.VISIBLE);
                        messageImage.setVisibility(View.VISIBLE);
                        videoPlayButton.setVisibility(View.VISIBLE);
                        final String videoSource = messageInfo.getVideo();
                        // The frame is taken on an IO thread. onSuccess runs afterwards and checks
                        // the activity state first, because the screen may have closed while the
                        // frame was being decoded.
                        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Bitmap>() {
                                @Override
                                public Bitmap doInBackground() {
                                        return extractVideoFrame(videoSource);
                                }

                                @Override
                                public void onSuccess(Bitmap bitmap) {
                                        if (isFinishing() || isDestroyed()) {
                                                return;
                                        }
                                        if (bitmap != null) {
                                                try {
                                                        Glide.with(MessageDetailActivity.this).asBitmap().load(bitmap).centerCrop()
                                                                .error(R.mipmap.icon_message_detail_image_error)
                                                                .into(messageImage);
                                                } catch (Exception e) {
                                                        e.printStackTrace();
                                                }
                                        } else {
                                                messageImage.setImageResource(R.mipmap.icon_message_detail_image_error);
                                        }
                                }
                        });

                        // The URI is only set here. Playback does not begin until the play button
                        // calls start.
                        Uri video = Uri.parse(messageInfo.getVideo());
                        videoView.setVideoURI(video);

                        // Anchoring the controller to the VideoView puts the playback controls
                        // over the video.
                        MediaController mediaController = new MediaController(this);
                        mediaController.setAnchorView(videoView);
                        videoView.setMediaController(mediaController);
                        // When the video ends, the poster and play button come back, so the user
                        // can play it again.
                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                        videoPlayButton.setVisibility(View.VISIBLE);
                                        messageImage.setVisibility(View.VISIBLE);
                                }
                        });
                        videoView.requestFocus();
                }
        }
}
