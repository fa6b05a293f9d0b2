/*
 * Draws decoded YUV 4:2:0 video with OpenGL ES 2.0. buildProgram compiles and links the shader
 * pair, and buildTextures uploads the Y, U and V planes into three single-channel textures for
 * each frame. drawFrame binds them to units 0 to 2 and draws a full-viewport quad whose vertices
 * pass through a pan, zoom and rotation matrix. move, zoom and setRotation only change fields that
 * the next drawQuad turns into that matrix. Every GL call here needs the caller's current GL
 * context, and glDeleteProgram frees the program and textures so both can be built again.
 */
package com.dormelin.ppsplayer;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 软解画面的 GLES20 程序：Y、U、V 三个亮度纹理，着色器中 YUV(BT.601) 转 RGB；支持平移、缩放、旋转
 */
public class GLProgram {
    private static final String TAG = "GLProgram";

    static final String VERTEX_SHADER = "uniform mat4 uMatrix;\n"
            + "attribute vec4 vPosition;\n"
            + "attribute vec2 a_texCoord;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  gl_Position = uMatrix * vPosition;\n"
            + "  tc = a_texCoord;\n"
            + "}\n";

    /**
     * BT.601 limited range: luma 16..235 maps to 0..1 through (Y - 16/255) * 1.164, and chroma is
     * centred on 0.5; a Y of 16/255 with neutral chroma gives black.
     */
    private static final String YUV_FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D tex_y;\n"
            + "uniform sampler2D tex_u;\n"
            + "uniform sampler2D tex_v;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  float y = 1.164 * (texture2D(tex_y, tc).r - 0.0625);\n"
            + "  float u = texture2D(tex_u, tc).r - 0.5;\n"
            + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u, 1.0);\n"
            + "}\n";

    private static final float MAX_SCALE = 4f;
    /**
     * Triangle-strip corners in the order bottom-left, bottom-right, top-left, top-right, covering
     * the whole viewport at scale 1.
     */
    private static final FloatBuffer VERTICES = floatBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    // 纹理第一行是画面顶部
    private static final FloatBuffer YUV_COORDS = floatBuffer(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f});

    /** GL 程序，0 为未建立 */
    public int program;
    /**
     * Texture names for Y, U and V; element 0 being 0 means none are allocated.
     */
    private final int[] yuvTextures = new int[3];
    /**
     * Size of the last allocation; a frame of another size reallocates all three.
     */
    private int textureWidth;
    private int textureHeight;

    /**
     * Zoom factor kept within 1..MAX_SCALE; offsets are in device units, where the viewport spans
     * -1 to 1.
     */
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    /**
     * Degrees, applied clockwise in drawQuad.
     */
    private int rotation;
    private final float[] matrix = new float[16];

    public boolean isProgramBuilt() {
        return program > 0;
    }

    public void buildProgram() {
        program = createProgram(VERTEX_SHADER, YUV_FRAGMENT_SHADER);
    }

    /**
     * 上传一帧 YUV420P 数据到三个纹理
     */
    public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        // Textures are generated on first use or after a size change; otherwise each frame
        // re-uploads into the same names.
        if (yuvTextures[0] == 0 || width != textureWidth || height != textureHeight) {
            if (yuvTextures[0] != 0) {
                GLES20.glDeleteTextures(3, yuvTextures, 0);
            }
            GLES20.glGenTextures(3, yuvTextures, 0);
            textureWidth = width;
            textureHeight = height;
        }
        uploadLuminance(yuvTextures[0], y, width, height);
        // Chroma planes are half size each way, so a 1280x720 frame uploads 640x360 U and V; an
        // odd size is truncated.
        uploadLuminance(yuvTextures[1], u, width / 2, height / 2);
        uploadLuminance(yuvTextures[2], v, width / 2, height / 2);
    }

    public void drawFrame() {
        GLES20.glUseProgram(program);
        // Sampler uniforms are pointed at units 0, 1 and 2 by name on every draw, matching the
        // bind order.
        String[] samplers = {"tex_y", "tex_u", "tex_v"};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, samplers[i]), i);
        }
        drawQuad(YUV_COORDS);
    }

    public void glDeleteProgram() {
        // Resetting to 0 makes isProgramBuilt false and makes buildTextures generate fresh names.
        if (program > 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        if (yuvTextures[0] != 0) {
            GLES20.glDeleteTextures(3, yuvTextures, 0);
            yuvTextures[0] = 0;
        }
    }

    /**
     * 平移，dx、dy 为归一化坐标（-1~1）中的偏移
     */
    public int move(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
        clampOffset();
        return 0;
    }

    /**
     * 平移，dx、dy 为视图中的像素偏移
     */
    public int move2(float dx, float dy, float viewWidth, float viewHeight) {
        if (viewWidth <= 0 || viewHeight <= 0) {
            return -1;
        }
        // Converts pixels to device units: the view width spans 2 units, and y is negated because
        // view y grows downward while GL y grows upward. Dragging 540 px across a 1080-px view
        // moves 1 unit. A view without size returns -1.
        return move(2 * dx / viewWidth, -2 * dy / viewHeight);
    }

    /**
     * 以归一化坐标中的 (x, y) 为中心缩放 factor 倍
     */
    public int zoom(float factor, float x, float y) {
        // Clamps the new scale to 1..4, then shifts the offset so the point (x, y) stays put on
        // screen. From scale 1 and offset 0, factor 2 at x 0.5 gives offsetX -0.5, and 0.5 * 2 -
        // 0.5 is still 0.5. At a clamp the ratio is 1 and the offset stays.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        offsetX = x - (x - offsetX) * newScale / scale;
        offsetY = y - (y - offsetY) * newScale / scale;
        scale = newScale;
        clampOffset();
        return 0;
    }

    /**
     * 以视图中心缩放 factor 倍
     */
    public int zoom2(float factor, float viewWidth, float viewHeight) {
        // The centre is the device origin; the view size is not used.
        return zoom(factor, 0f, 0f);
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * 读出当前画面（glReadPixels），RGBA 转 ARGB 并上下翻转
     */
    public Bitmap createBitmapFromGLSurface(int x, int y, int width, int height, GL10 gl) {
        // glReadPixels rows start at the bottom of the framebuffer, so each row is written to the
        // mirrored bitmap row.
        int[] read = new int[width * height];
        int[] pixels = new int[width * height];
        IntBuffer buffer = IntBuffer.wrap(read);
        buffer.position(0);
        gl.glReadPixels(x, y, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int pixel = read[row * width + col];
                // Each int holds the bytes R, G, B, A, which reads as 0xAABBGGRR on a
                // little-endian device; swapping the low and third bytes gives 0xAARRGGBB. Opaque
                // red, 0xFF0000FF, becomes 0xFFFF0000.
                int blue = (pixel >> 16) & 0xff;
                int red = (pixel << 16) & 0x00ff0000;
                pixels[(height - row - 1) * width + col] = (pixel & 0xff00ff00) | red | blue;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * 画满视口的四边形：顶点乘平移、缩放、旋转矩阵
     */
    void drawQuad(FloatBuffer texCoords) {
        int position = GLES20.glGetAttribLocation(program, "vPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "a_texCoord");
        // Identity, then translate, scale and rotate, gives T*S*R: each vertex is rotated first,
        // then scaled, then moved. rotateM turns counter-clockwise for positive angles, so the
        // negated rotation runs clockwise.
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, offsetX, offsetY, 0f);
        Matrix.scaleM(matrix, 0, scale, scale, 1f);
        Matrix.rotateM(matrix, 0, -rotation, 0f, 0f, 1f);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0);
        // A stride of 8 bytes is two floats per vertex, matching VERTICES and the texture
        // coordinates.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, VERTICES);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link deletes the program and returns 0, which isProgramBuilt reports as not
        // built; a shader that failed to compile ends up here too, because the link then fails.
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link program failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        // Shaders may be deleted once linked; the program keeps what it needs.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        return program;
    }

    static FloatBuffer floatBuffer(float[] values) {
        // GL reads client vertex arrays from direct buffers in native byte order; position 0 makes
        // reads start at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "compile shader failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private void uploadLuminance(int texture, ByteBuffer data, int width, int height) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Rows are tightly packed single bytes, so alignment must be 1; the default of 4 would
        // misread rows whose width is not a multiple of 4, such as 181-byte chroma rows.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        setTextureParameters(GLES20.GL_TEXTURE_2D);
    }

    static void setTextureParameters(int target) {
        // Linear filtering without mipmaps plus clamp-to-edge wrapping is what GLES 2.0 needs for
        // sizes that are not powers of two; with the default mipmap filter the texture would
        // sample as black.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    // 放大后画面仍需铺满视口
    private void clampOffset() {
        // At scale s the quad spans offset-s to offset+s, so it covers -1..1 only while |offset|
        // <= s-1; at scale 2 offsets stay within -1..1, and at scale 1 they are forced to 0.
        float limit = scale - 1f;
        offsetX = Math.max(-limit, Math.min(limit, offsetX));
        offsetY = Math.max(-limit, Math.min(limit, offsetY));
    }
}
