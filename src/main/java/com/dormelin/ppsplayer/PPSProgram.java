/*
 * GLES20 program that draws decoded frames written into a SurfaceTexture by sampling it as an
 * external OES texture. createSurfaceTexture makes the detached SurfaceTexture handed to the
 * decoder; initTexture, with a current GL context, compiles the shaders, creates the OES texture
 * and attaches the SurfaceTexture to it; draw takes the newest frame and its transform and draws
 * the inherited quad. glDeleteProgram frees the GL texture, and release frees the SurfaceTexture.
 */
package com.dormelin.ppsplayer;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * 硬解画面的 GLES20 程序：MediaCodec 解码到 SurfaceTexture，以 OES 外部纹理绘制；平移、缩放、旋转、截图同 GLProgram
 */
public class PPSProgram extends GLProgram {

    /**
     * draw fills only uTexMatrix and tex_oes itself; texture coordinates pass through the
     * SurfaceTexture's matrix before reaching the fragment shader.
     */
    private static final String OES_VERTEX_SHADER = "uniform mat4 uMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 vPosition;\n"
            + "attribute vec2 a_texCoord;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  gl_Position = uMatrix * vPosition;\n"
            + "  tc = (uTexMatrix * vec4(a_texCoord, 0.0, 1.0)).xy;\n"
            + "}\n";

    /**
     * The extension line is required to sample a samplerExternalOES texture.
     */
    private static final String OES_FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES tex_oes;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(tex_oes, tc);\n"
            + "}\n";

    // SurfaceTexture 的变换矩阵已含上下翻转
    private static final FloatBuffer OES_COORDS = floatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    public int screenWidth;
    public int screenHeight;

    private SurfaceTexture surfaceTexture;
    /**
     * Whether the SurfaceTexture is attached to a GL texture; createSurfaceTexture resets it and
     * initTexture sets it.
     */
    private boolean attached;
    private final int[] oesTexture = new int[1];
    private final float[] texMatrix = new float[16];

    /**
     * 解码输出用的 SurfaceTexture；在 GL 线程 initTexture 时挂到 OES 纹理上
     */
    public SurfaceTexture createSurfaceTexture() {
        surfaceTexture = new SurfaceTexture(false);
        attached = false;
        return surfaceTexture;
    }

    /**
     * createSurfaceTexture must run first, and the calling thread needs a current GL context.
     */
    public void initTexture() {
        program = createProgram(OES_VERTEX_SHADER, OES_FRAGMENT_SHADER);
        GLES20.glGenTextures(1, oesTexture, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture[0]);
        setTextureParameters(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        // On a repeat call the texture is detached first, since attachToGLContext fails on a
        // SurfaceTexture that is already attached.
        if (attached) {
            surfaceTexture.detachFromGLContext();
        }
        surfaceTexture.attachToGLContext(oesTexture[0]);
        attached = true;
    }

    public void draw() {
        // Must run on the thread whose context holds the texture; it latches the newest frame, and
        // the transform read next belongs to that frame.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture[0]);
        // The sampler reads from texture unit 0, the unit made active just above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "tex_oes"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        drawQuad(OES_COORDS);
    }

    @Override
    public void glDeleteProgram() {
        // Texture name 0 means none, so a second call skips the delete.
        if (oesTexture[0] != 0) {
            GLES20.glDeleteTextures(1, oesTexture, 0);
            oesTexture[0] = 0;
        }
        super.glDeleteProgram();
    }

    /**
     * Frees only the SurfaceTexture; the GL texture is freed by glDeleteProgram.
     */
    public void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    /**
     * Passes through to the inherited move2 and returns its result unchanged.
     */
    public int move3(float dx, float dy, float viewWidth, float viewHeight) {
        return move2(dx, dy, viewWidth, viewHeight);
    }

    /**
     * Passes through to the inherited zoom2 and returns its result unchanged.
     */
    public int zoom3(float factor, float viewWidth, float viewHeight) {
        return zoom2(factor, viewWidth, viewHeight);
    }
}
