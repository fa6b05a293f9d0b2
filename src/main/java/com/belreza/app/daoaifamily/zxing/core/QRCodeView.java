/*
 * Shows a back-camera preview in a SurfaceView with a ScanBoxView overlay and decodes preview
 * frames until one yields text. Frames are pulled one at a time through one-shot preview
 * callbacks. onPreviewFrame hands the luminance data to a single decode thread. decodeFrame
 * measures brightness and calls the subclass's processData, then posts the outcome to the main
 * thread. There it is either reported to the Delegate or the callback is re-armed for the next
 * frame. The preview starts once startCamera has opened a camera and the surface exists, in
 * whichever order those two happen.
 */
package com.belreza.app.daoaifamily.zxing.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.belreza.app.daoaifamily.BelreZaApplication;
import com.belreza.app.daoaifamily.R;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫码视图：SurfaceView 显示相机预览，扫描框覆盖其上，预览帧在后台线程识别
 */
public abstract class QRCodeView extends RelativeLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    // 平均亮度低于该值视为环境过暗
    private static final int DARK_THRESHOLD = 60;

    private final SurfaceView preview;
    private final ScanBoxView scanBoxView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so frames are decoded in arrival order and this view never runs
     * processData for two frames at once.
     */
    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();

    private Camera camera;
    /**
     * Degrees the preview is rotated for display; 90 or 270 makes onPreviewFrame rotate the
     * luminance plane before decoding.
     */
    private int displayOrientation;
    /**
     * True between surfaceCreated and surfaceDestroyed; startCamera and startSpotAndShowRect only
     * touch the preview while it is set.
     */
    private boolean surfaceReady = false;
    /**
     * Volatile because it is written on the main thread and read in preview callbacks; while true,
     * each frame without a result requests another.
     */
    private volatile boolean spotting = false;
    /**
     * Last brightness state reported to the delegate, read and written only inside main-thread
     * posts, so the delegate hears only changes.
     */
    private boolean isDark = false;
    private Delegate delegate;

    /**
     * The preview surface is added first and the scan box second, so the box draws on top; both
     * fill this layout, and the box stays hidden until scanning starts.
     */
    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.setId(R.id.zxing_bg_qrcode_camera_preview);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        scanBoxView = new ScanBoxView(context, attrs);
        scanBoxView.setVisibility(INVISIBLE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 识别一帧图像（Y 平面在前的 YUV 数据），由子类实现，识别不到返回 null
     */
    protected abstract String processData(byte[] yuv, int width, int height);

    /**
     * 打开后置摄像头，打不开时回调 onScanQRCodeOpenCameraError
     */
    public void startCamera() {
        // A second call while a camera is open does nothing.
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Only the first back-facing camera is tried; if opening it throws, the loop still stops
        // and the error path below runs.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                try {
                    camera = Camera.open(id);
                } catch (RuntimeException e) {
                    Log.e(BelreZaApplication.LOG_TAG, "open camera failed", e);
                }
                break;
            }
        }
        // Reached when no back camera exists or opening it failed.
        if (camera == null) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }

        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        // Sensor orientation minus display rotation, wrapped into 0..359. A sensor mounted at 90
        // with the display at rotation 0 gives 90, so frames arrive sideways and are rotated
        // before decoding; at display rotation 90 the result is 0.
        displayOrientation = (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(displayOrientation);

        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is set only where the camera lists it; otherwise the camera's default
        // focus mode stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // If the surface already exists the preview starts now; otherwise surfaceCreated starts it
        // later.
        if (surfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
            // Arms frame delivery when scanning was requested before the preview was running.
            if (spotting) {
                camera.setOneShotPreviewCallback(this);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(BelreZaApplication.LOG_TAG, "start camera preview failed", e);
        }
    }

    /**
     * 显示扫描框，并开始识别
     */
    public void startSpotAndShowRect() {
        spotting = true;
        scanBoxView.setVisibility(VISIBLE);
        // Without a running preview, startPreview arms the callback later instead.
        if (camera != null && surfaceReady) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * 停止识别，隐藏扫描框，关闭摄像头
     */
    public void stopCamera() {
        spotting = false;
        scanBoxView.setVisibility(INVISIBLE);
        if (camera != null) {
            // Clears the pending one-shot callback before release so no further frames arrive from
            // this camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Does nothing without an open camera, or when the requested mode is not in the supported
     * list.
     */
    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * Stops the camera, ends the decode thread and drops the delegate, so results still being
     * posted reach no listener.
     */
    public void onDestroy() {
        stopCamera();
        decodeExecutor.shutdownNow();
        delegate = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops; the camera stays open so the next surfaceCreated can restart it.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!spotting) {
            return;
        }
        // The preview size is read for each frame; the Y plane is the first width*height bytes of
        // data.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decodeExecutor.execute(() -> {
            if (displayOrientation == 90 || displayOrientation == 270) {
                // 竖屏时把 Y 平面转 90 度，一维码才能按屏幕方向识别
                byte[] rotated = new byte[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Rotates a quarter turn clockwise: source (x, y) lands at row x, column
                        // height-1-y of a height-wide image. With width 4 and height 2, pixel (0,
                        // 0) goes to index 1.
                        rotated[x * height + height - 1 - y] = data[y * width + x];
                    }
                }
                // Width and height swap after rotation.
                decodeFrame(rotated, height, width);
            } else {
                decodeFrame(data, width, height);
            }
        });
    }

    /**
     * 识别一帧：先按平均亮度判断环境明暗，再解码；结果在主线程回调，识别不到则请求下一帧
     */
    public void decodeFrame(byte[] yuv, int width, int height) {
        long sum = 0;
        int count = 0;
        // Samples every tenth luminance byte, so a 640x480 frame gives 30720 samples; & 0xFF reads
        // each signed byte as 0..255.
        for (int i = 0; i < width * height; i += 10) {
            sum += yuv[i] & 0xFF;
            count++;
        }
        // count is 0 only for an empty frame, which is then treated as not dark instead of
        // dividing by zero.
        final boolean dark = count > 0 && sum / count < DARK_THRESHOLD;
        // Decoding runs here on the decode thread; only its outcome is handed to the main thread.
        final String result = processData(yuv, width, height);

        mainHandler.post(() -> {
            if (dark != isDark) {
                isDark = dark;
                if (delegate != null) {
                    delegate.onCameraAmbientBrightnessChanged(dark);
                }
            }
            // A result ends scanning; startSpotAndShowRect must be called again to scan another
            // code.
            if (result != null) {
                spotting = false;
                if (delegate != null) {
                    delegate.onScanQRCodeSuccess(result);
                }
            } else if (spotting && camera != null) {
                // this is the view itself, re-armed as the one-shot callback; the camera check
                // skips it after stopCamera.
                camera.setOneShotPreviewCallback(this);
            }
        });
    }

    public interface Delegate {
        /**
         * 扫码成功
         */
        void onScanQRCodeSuccess(String result);

        /**
         * 摄像头环境亮度变化
         */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        /**
         * 打开摄像头出错
         */
        void onScanQRCodeOpenCameraError();
    }
}
