/*
 * Displays decoded video through OpenGL ES 2.0 in one of two modes: hard decode, where PPSProgram
 * draws from a SurfaceTexture that the view creates and wraps in a Surface, and soft decode, where
 * callers push Y, U and V planes that GLProgram uploads each frame. The view owns one PPSRenderer
 * and forwards size, rotation, scale type, pan, zoom and photo requests to it. The renderer keeps
 * the plane buffers, the mode, the viewport rectangle and the pending snapshot request, and locks
 * on itself so caller threads and the GL thread never see half-updated state. Each onDrawFrame
 * computes the viewport from the video size, rotation and scale type, draws, and then saves any
 * requested snapshot. After release, the renderer's guarded methods return early.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PPSGLSurfaceView extends GLSurfaceView {
    /**
     * Rotation in degrees; for 90 and 270 the layout code swaps the video's width and height
     * before fitting it to the view.
     */
    public static final int ROTATION_0 = 0;
    public static final int ROTATION_90 = 90;
    public static final int ROTATION_180 = 180;
    public static final int ROTATION_270 = 270;

    /**
     * Source-retained, so it only marks parameters for readers and tools; nothing checks the value
     * at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageRotation {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageType {
        /**
         * Stretches the picture over the whole view and ignores its aspect ratio.
         */
        int TYPE_FIT_XY = 0;//按视图比例缩放(默认）
        /**
         * Keeps the aspect ratio and fills the view, so the overflowing edges fall outside the
         * viewport.
         */
        int TYPE_CENTER_CORP = 1;//按视频比例缩放
        /**
         * Keeps the aspect ratio and fits the whole picture inside the view, leaving bars on two
         * sides.
         */
        int TYPE_FIT_CENTER = 2;
    }

    /**
     * Set to null by stopRendering, after which move and zoom return -1 and the setters do
     * nothing.
     */
    public PPSRenderer renderer;
    public int screenWidth;
    public int screenHeight;
    public int videoWidth;
    public int videoHeight;
    /**
     * Created once by getSurfaceTexture during init; surface wraps this same texture.
     */
    public SurfaceTexture texture;
    public Surface surface;
    boolean playing;//是否正在播放

    /**
     * init must run first because it creates the renderer whose program receives the screen size;
     * in edit mode the renderer is never created, so the method returns before touching it.
     */
    public PPSGLSurfaceView(Context context, int sw, int sh) {
        super(context);
        init(context);
        if (isInEditMode()) {
            return;
        }
        screenWidth = sw;
        screenHeight = sh;
        renderer.program.screenHeight = screenHeight;
        renderer.program.screenWidth = screenWidth;
        playing = false;
    }

    /**
     * Leaves screenWidth and screenHeight at 0 until onSurfaceChanged supplies the real size.
     */
    @Deprecated
    public PPSGLSurfaceView(Context context) {
        super(context);
        init(context);
    }

    @Deprecated
    public PPSGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The client version must be set before setRenderer, which starts the GL thread; the texture
     * is then created right away so a decoder can get surface as soon as the view exists.
     */
    public void init(Context context) {
        // 判断是否是在AndroidStudio预览模式
        if (isInEditMode()) {
            return;
        }
        setEGLContextClientVersion(2);
        renderer = new PPSRenderer();
        setRenderer(renderer);
        playing = false;
        getSurfaceTexture();
    }

    public void clearblack() {
        if (renderer != null) {
            renderer.clearblack();
        }
    }

    /**
     * Writes 0, the hard-decode value, directly, without switchmode's program teardown and without
     * taking the renderer lock.
     */
    public void resetRender() {
        renderer.decode_mode = 0;
    }

    public void setImageRotation(int imageRotation) {
        if (renderer != null) {
            renderer.setImageRotation(imageRotation);
        }
    }

    public void setImageType(int imageType) {
        if (renderer != null) {
            renderer.setImageType(imageType);
        }
    }

    public void takephoto(String filepath, CameraPlayerListener listener) {
        renderer.takephoto(filepath, listener);
    }

    /**
     * Returns -1 when there is no renderer or the view has not been laid out yet (width 0);
     * otherwise returns the active program's pan result unchanged.
     */
    public int move(float deltaX, float deltaY) {
        if (renderer != null) {
            if (getWidth() == 0) {
                return -1;
            }
            return renderer.move3(deltaX, deltaY, getWidth(), getHeight());
        }
        return -1;
    }

    public int zoom(float deltaScale) {
        if (renderer != null) {
            if (getWidth() == 0) {
                return -1;
            }
            return renderer.zoom3(deltaScale, getWidth(), getHeight());
        }
        return -1;
    }

    public PPSRenderer getRender() {
        return renderer;
    }

    public PPSRenderer getGLFrameRenderer() {
        return renderer;
    }

    /**
     * Lazy and built only once: later calls return the same texture, and surface stays paired with
     * it.
     */
    public SurfaceTexture getSurfaceTexture() {
        if (texture == null) {
            texture = renderer.program.createSurfaceTexture();
            surface = new Surface(texture);
        }
        return texture;
    }

    /**
     * Locks on the view, not on the renderer; the renderer's own release takes the renderer lock.
     */
    public synchronized void stopRendering() {
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        Memng.printMem();
    }

    /**
     * Mirrored into the renderer because configImageType and snapshot read the renderer's copy.
     */
    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
        if (renderer != null) {
            renderer.videoWidth = this.videoWidth;
        }
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
        if (renderer != null) {
            renderer.videoHeight = this.videoHeight;
        }
    }

    /**
     * Holds two drawing programs, program for the hard-decode texture path and prog for the
     * soft-decode YUV planes, and picks one with decode_mode on every frame. Synchronized methods
     * share the renderer's monitor with update and clearblack, so buffer swaps and mode changes
     * never interleave with a draw.
     */
    public class PPSRenderer implements Renderer {
        private PPSProgram program = new PPSProgram();
        private GLProgram prog = new GLProgram();
        /**
         * Plain instance fields, not constants; decode_mode starts in hard mode.
         */
        public int HARD_DECODE_MODE = 0;
        public int SOFT_DECODE_MODE = 1;
        public int decode_mode = 0;
        /**
         * Set by takephoto and cleared by snapshot after a single attempt, whether it succeeds or
         * fails.
         */
        boolean isTakePicture = false;
        public String filepath = null;
        /**
         * Viewport rectangle that configImageType recomputes on every frame; X and Y can be
         * negative when the picture is cropped.
         */
        private int imageX = 0;
        private int imageY = 0;
        private int imageW = 0;
        private int imageH = 0;

        private int imageType = ImageType.TYPE_FIT_XY;

        @ImageRotation
        private int imageRotation = ROTATION_0;
        private boolean enableRender = true;
        private int changeVideo = 0;
        private CameraPlayerListener cameraPlayerListener;

        /**
         * One-way flag: once set, every guarded entry point returns early.
         */
        private boolean isReleased = false;

        public int videoWidth;
        public int videoHeight;

        private boolean checkReleased() {
            if (isReleased) {
                Log.e(TAG, "checkReleased: has released");
                return true;
            }
            return false;
        }

        /**
         * Builds a black 4:2:0 frame: luma 0 and both chroma planes 0x80 (neutral). For 640x480
         * that is 307200 Y bytes and 76800 bytes each for U and V. The arrays are allocated
         * outside the lock, and the released check runs inside it. update copies the frame only in
         * soft mode.
         */
        public void clearblack() {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            if (videoHeight > 0 && videoWidth > 0) {
                int length = videoHeight * videoWidth;
                int length2 = length / 4;
                byte[] temp1 = new byte[length];
                byte[] temp2 = new byte[length2];
                byte[] temp3 = new byte[length2];
                synchronized (this) {
                    // 已经被release了就直接返回
                    if (checkReleased()) return;

                    for (int i = 0; i < length2; i++) {
                        temp2[i] = (byte) 0x80;
                        temp3[i] = (byte) 0x80;
                    }
                    for (int i = 0; i < length; i++) {
                        temp1[i] = (byte) 0;
                    }
                    update(temp1, temp2, temp3);
                }
            }
        }

        private static final String TAG = "PPSRenderer";

        /**
         * Runs on the GL thread and holds the renderer lock for the whole frame. The order of
         * checks matters: edit mode, then the render switch, then release, so a released renderer
         * never touches its nulled programs.
         */
        @Override
        public synchronized void onDrawFrame(GL10 gl) {
            if (isInEditMode()) {
                return;
            }
            if (!enableRender) {
                Log.i(TAG, "onDrawFrame: enableRender false");
                return;
            }
            // 已经被release了就直接返回
            if (checkReleased()) {
                return;
            }
            if (decode_mode == HARD_DECODE_MODE) {
                // A non-positive program handle counts as not built, so it is deleted and
                // re-created here, where the GL context is current.
                if (program != null && program.program <= 0) {
                    Log.i(TAG, "decode_hard... mediacodec-create-program");
                    this.program.glDeleteProgram();
                    this.program.initTexture();
                }
                if (this.program != null) {
                    configImageType();
                    // The viewport is set before each draw so the current scale type and rotation
                    // apply to this frame.
                    gl.glViewport(imageX, imageY, imageW, imageH);
                    this.program.draw();
                    // Runs after drawing so a pending capture reads the pixels just drawn.
                    snapshot(gl);
                }
            } else if (decode_mode == SOFT_DECODE_MODE) {
                // The soft program is built only once a video size is known.
                if (!prog.isProgramBuilt() && videoWidth != 0 && videoHeight != 0) {
                    prog.buildProgram();
                    Log.i(TAG, "decode_soft... buildProgram " + videoWidth + " " + videoHeight);
                }
                // y stays null until updateSoftWidthHeight allocates the planes, and u and v are
                // allocated together with it.
                if (y != null) {
                    try {
                        // update leaves each buffer's position at the end of its data, so all
                        // three are rewound before upload.
                        y.position(0);
                        u.position(0);
                        v.position(0);
                        if (y.array().length == 0 || u.array().length == 0 || v.array().length == 0) {
                            return;
                        }
                        prog.buildTextures(y, u, v, videoWidth, videoHeight);
                        configImageType();
                        gl.glViewport(imageX, imageY, imageW, imageH);
                        prog.drawFrame();
                        snapshot(gl);
                    } catch (IndexOutOfBoundsException e) {
                        return;
                    }
                }
            }
        }

        public synchronized void enableRender(boolean enable) {
            this.enableRender = enable;
        }

        /**
         * Nothing is set up here; the hard program is built lazily in onDrawFrame and the soft
         * program once a size is known.
         */
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }

        /**
         * Stores the new size in both the program and the outer view; configImageType and snapshot
         * use these values, and onDrawFrame replaces this full-view viewport on every frame.
         */
        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.i(TAG, "onSurfaceChanged " + width + " " + height);
            GLES20.glViewport(0, 0, width, height);
            program.screenWidth = width;
            program.screenHeight = height;
            screenHeight = height;
            screenWidth = width;
        }

        /**
         * Returns early if already released. Otherwise it frees the plane buffers through Memng,
         * deletes both programs and nulls them, which is why setImageRotation and onDrawFrame
         * check for null or release.
         */
        public synchronized void release() {
            Log.i(TAG, "mediacodec-release-view");
            // 已经被release了就直接返回
            if (checkReleased()) {
                return;
            }
            this.isReleased = true;
            Memng.remove(renderer.y);
            renderer.y = null;
            Memng.remove(renderer.u);
            renderer.u = null;
            Memng.remove(renderer.v);
            renderer.v = null;
            if (this.prog != null) {
                this.prog.glDeleteProgram();
                this.prog = null;
            }

            if (this.program != null) {
                this.program.glDeleteProgram();
                this.program.release();
                this.program = null;
            }
        }

        /**
         * Returns early when the mode is unchanged. Both programs are deleted in either direction.
         * Hard mode re-initialises its texture at once, while the soft program is rebuilt by
         * onDrawFrame only when isProgramBuilt reports false.
         */
        public synchronized void switchmode(int type) {
            Log.i(TAG, "call switchmode" + type);
            if (type == this.decode_mode) {
                return;
            }
            if (type == HARD_DECODE_MODE) {
                decode_mode = HARD_DECODE_MODE;
                this.prog.glDeleteProgram();
                this.program.glDeleteProgram();
                this.program.initTexture();
            } else if (type == SOFT_DECODE_MODE) {
                decode_mode = SOFT_DECODE_MODE;
                this.program.glDeleteProgram();
                this.prog.glDeleteProgram();
            }
        }

        /**
         * Forces soft mode. Buffers are reallocated and filled with black only when both sizes
         * change, when there is no buffer, or when the capacity is too small. For example,
         * 1280x720 to 1280x1024 keeps the width, but a capacity of 921600 is less than 1310720, so
         * it reallocates. 1280x720 to 640x720 keeps the 921600-byte buffer.
         */
        public synchronized void updateSoftWidthHeight(int w, int h) {
            if (checkReleased()) return;
            decode_mode = SOFT_DECODE_MODE;
            try {
                Log.i(TAG, "call update W:" + w + " H:" + h + this + "");
                if (w <= 0 || h <= 0) return;
                // keep the current buffers if one dimension is unchanged and they are still large enough
                if ((w != videoWidth && h != videoHeight) || y == null || y.capacity() < w * h) {
                    // These are set before allocating because captureBufLen is derived from them;
                    // if allocation throws OutOfMemoryError, the catch returns quietly with the
                    // new size already stored.
                    videoWidth = w;
                    videoHeight = h;
                    int captureBufLen = videoWidth * videoHeight;
                    int uvBufLen = captureBufLen / 4;

                    if (y != null) {
                        Memng.remove(y);
                        y = null;
                    }
                    if (u != null) {
                        Memng.remove(u);
                        u = null;
                    }
                    if (v != null) {
                        Memng.remove(v);
                        v = null;
                    }
                    y = ByteBuffer.allocateDirect(captureBufLen);
                    Memng.insert("gl_y", y, captureBufLen);
                    u = ByteBuffer.allocateDirect(uvBufLen);
                    Memng.insert("gl_u", u, uvBufLen);
                    v = ByteBuffer.allocateDirect(uvBufLen);
                    Memng.insert("gl_v", v, uvBufLen);
                    byte[] temp1 = new byte[captureBufLen];
                    byte[] temp2 = new byte[uvBufLen];
                    byte[] temp3 = new byte[uvBufLen];
                    for (int i = 0; i < uvBufLen; i++) {
                        temp2[i] = (byte) 0x80;
                        temp3[i] = (byte) 0x80;
                    }
                    for (int i = 0; i < captureBufLen; i++) {
                        temp1[i] = (byte) 0;
                    }
                    update(temp1, temp2, temp3);
                }
                videoWidth = w;
                videoHeight = h;
            } catch (OutOfMemoryError e) {
            }
        }

        public ByteBuffer y;
        public ByteBuffer u;
        public ByteBuffer v;

        /**
         * Frames that arrive in hard mode are dropped. put throws BufferOverflowException when an
         * array is longer than the buffer's capacity, and shorter arrays leave the rest of the
         * previous frame in place. The lock stops onDrawFrame from uploading a half-copied frame.
         */
        public void update(byte[] y_bytes, byte[] u_bytes, byte[] v_bytes) {
            if (decode_mode == SOFT_DECODE_MODE) {
                synchronized (this) {
                    if (checkReleased()) return;
                    y.clear();
                    u.clear();
                    v.clear();
                    y.put(y_bytes, 0, y_bytes.length);
                    u.put(u_bytes, 0, u_bytes.length);
                    v.put(v_bytes, 0, v_bytes.length);
                }
            }
        }

        /**
         * Every mode other than hard goes to the soft program.
         */
        public synchronized int move3(float dx, float dy, float ScreenViewW, float ScreenViewH) {
            if (decode_mode == HARD_DECODE_MODE) {
                return program.move3(dx, dy, ScreenViewW, ScreenViewH);
            } else {
                return prog.move2(dx, dy, ScreenViewW, ScreenViewH);
            }
        }

        public synchronized int zoom3(float deltaD, float fDistance1, float fDistance2) {
            if (decode_mode == HARD_DECODE_MODE) {
                return program.zoom3(deltaD, fDistance1, fDistance2);
            } else {
                return prog.zoom2(deltaD, fDistance1, fDistance2);
            }
        }

        /**
         * Only records the request; the JPEG is written on the GL thread after the next drawn
         * frame, and the listener is called from that thread.
         */
        public void takephoto(String filepath, CameraPlayerListener cameraPlayerListener) {
            synchronized (this) {
                this.filepath = filepath;
                isTakePicture = true;
                this.cameraPlayerListener = cameraPlayerListener;
            }
        }

        /**
         * In hard mode it reads a screen-sized bitmap and scales it to the video size. If the
         * video size is unknown, or either side is over 3000, the screen size is written into
         * videoWidth and videoHeight themselves, so later layout uses it too. For a 1080x1920
         * screen and 1920x1080 video, scalex is about 1.78 and scaley 0.5625, giving 1920x1080. In
         * soft mode the bitmap is saved at screen size without scaling.
         */
        public void snapshot(GL10 gl) {
            if (isTakePicture && decode_mode == HARD_DECODE_MODE) {
                try {
                    File file = new File(filepath);
                    FileOutputStream fileout = new FileOutputStream(file);
                    {
                        Bitmap bmp = program.createBitmapFromGLSurface(0, 0, screenWidth, screenHeight, gl);
                        if (videoWidth > 0 && videoHeight > 0) {
                            if (videoWidth > 3000 || videoHeight > 3000) {
                                videoWidth = screenWidth;
                                videoHeight = screenHeight;
                            }
                        } else {
                            videoWidth = screenWidth;
                            videoHeight = screenHeight;
                        }
                        float scalex = videoWidth / (float) screenWidth;
                        float scaley = videoHeight / (float) screenHeight;
                        Matrix matrix = new Matrix();
                        matrix.postScale(scalex, scaley);
                        Bitmap screenBitmap = Bitmap.createBitmap(bmp, 0, 0, screenWidth,
                                screenHeight, matrix, true);
                        if (screenBitmap.compress(Bitmap.CompressFormat.JPEG,
                                100, fileout)) {
                            fileout.flush();
                            fileout.close();
                            cameraPlayerListener.PPSuccessHandler(filepath);
                            isTakePicture = false;
                        } else {
                            fileout.close();
                            cameraPlayerListener.PPFailureError("snapshot failed");
                            isTakePicture = false;
                        }
                    }
                } catch (FileNotFoundException e) {
                    cameraPlayerListener.PPFailureError(e.toString());
                    isTakePicture = false;

                } catch (IOException e) {
                    cameraPlayerListener.PPFailureError(e.toString());
                    isTakePicture = false;
                }
            } else if (isTakePicture && decode_mode == SOFT_DECODE_MODE) {
                try {
                    File file = new File(filepath);
                    FileOutputStream fileout = new FileOutputStream(file);
                    {
                        Bitmap bmp = prog.createBitmapFromGLSurface(0, 0, screenWidth, screenHeight, gl);
                        if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileout)) {
                            fileout.flush();
                            fileout.close();
                            cameraPlayerListener.PPSuccessHandler(filepath);
                            isTakePicture = false;
                        } else {
                            fileout.close();
                            cameraPlayerListener.PPFailureError("snapshot failed");
                            isTakePicture = false;
                        }
                    }
                } catch (FileNotFoundException e) {
                    cameraPlayerListener.PPFailureError(e.toString());
                    isTakePicture = false;

                } catch (IOException e) {
                    cameraPlayerListener.PPFailureError(e.toString());
                    isTakePicture = false;
                }
            }
        }

        /**
         * Takes effect on the next frame, when configImageType reads it.
         */
        public synchronized void setImageType(@ImageType int imageType) {
            this.imageType = imageType;
        }

        /**
         * With no video size yet, the whole view is used whatever the scale type.
         */
        private void configImageType() {
            if (videoHeight == 0 || videoWidth == 0) {
                imageX = 0;
                imageY = 0;
                imageW = screenWidth;
                imageH = screenHeight;
                return;
            }
            getRealShowWidthHeight();
            if (imageType == ImageType.TYPE_FIT_XY) {
                imageX = 0;
                imageY = 0;
                imageW = screenWidth;
                imageH = screenHeight;
            } else if (imageType == ImageType.TYPE_CENTER_CORP) {
                // vh is the picture's height when its width matches the view. For a 1080x1920 view
                // and 1920x1080 video, vh is 1080*1080/1920 = 607, which fits, so the width is
                // 1920*1920/1080 = 3413 and X is (1080-3413)>>1 = -1167, cropping both sides.
                int vh = screenWidth * realShowH / realShowW;
                if (vh > screenHeight) {
                    int realHeight = vh;
                    int realX = 0;
                    // Unary minus binds before the shift, so this is (screenHeight - realHeight)
                    // >> 1, which is negative here and centres the overflow.
                    int realY = -(realHeight - screenHeight) >> 1;
                    int realW = screenWidth;
                    int realH = realHeight;
                    imageX = realX;
                    imageY = realY;
                    imageW = realW;
                    imageH = realH;
                } else {
                    int realWidth = realShowW * screenHeight / realShowH;
                    int realX = (screenWidth - realWidth) >> 1;
                    int realY = 0;
                    int realW = realWidth;
                    int realH = screenHeight;
                    imageX = realX;
                    imageY = realY;
                    imageW = realW;
                    imageH = realH;
                }
            } else if (imageType == ImageType.TYPE_FIT_CENTER) {
                // Same 1080x1920 view and 1920x1080 video: vh = 607 fits, so the viewport is (0,
                // (1920-607)>>1 = 656, 1080, 607), centred with bars above and below.
                int vh = screenWidth * realShowH / realShowW;
                if (vh > screenHeight) {
                    int realWidth = realShowW * screenHeight / realShowH;
                    int realX = (screenWidth - realWidth) >> 1;
                    int realY = 0;
                    int realW = realWidth;
                    int realH = screenHeight;
                    imageX = realX;
                    imageY = realY;
                    imageW = realW;
                    imageH = realH;
                } else {
                    int realHeight = vh;
                    int realX = 0;
                    int realY = -(realHeight - screenHeight) >> 1;
                    int realW = screenWidth;
                    int realH = realHeight;
                    imageX = realX;
                    imageY = realY;
                    imageW = realW;
                    imageH = realH;
                }
            }
        }

        private int realShowW;
        private int realShowH;

        /**
         * For example, a 1920x1080 video at 90 degrees is laid out as 1080x1920.
         */
        private void getRealShowWidthHeight() {
            if (imageRotation == ROTATION_90 || imageRotation == ROTATION_270) {
                realShowW = videoHeight;
                realShowH = videoWidth;
            } else {
                realShowW = videoWidth;
                realShowH = videoHeight;
            }
        }

        //图像旋转
        public synchronized void setImageRotation(@ImageRotation int imageRotation) {
            // Both programs are null-checked because release nulls them; each receives the
            // rotation, while the stored value also drives the width and height swap in layout.
            if (prog != null) {
                prog.setRotation(imageRotation);
            }
            this.imageRotation = imageRotation;
            if (program != null) {
                program.setRotation(imageRotation);
            }
        }
    }
}
