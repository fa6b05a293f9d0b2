/*
 * Renders YUV 4:2:0 video frames onto a GLSurfaceView with OpenGL ES 2.0. Callers fill the y, u
 * and v direct buffers through update. On the GL thread, onDrawFrame rewinds those buffers, hands
 * them to GLProgram as textures and draws into the stored viewport. Both sides lock on the
 * renderer, so a frame is never drawn while it is half-written. The viewport comes from
 * onSurfaceChanged or updataGLViewport, and the pan and zoom methods pass its size on to the
 * program.
 */
package com.dormelin.ppsplayer;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer {

	private GLSurfaceView mTargetSurface;
	private GLProgram prog = new GLProgram();
	public ByteBuffer y;
	public ByteBuffer u;
	public ByteBuffer v;
	public int mVideoWidth = -1, mVideoHeight = -1;
	private int portX,portY,portW,portH;
	public GLFrameRenderer(GLSurfaceView surfaceView, int videoWidth, int videoHeight){
		mTargetSurface = surfaceView;
		update(videoWidth, videoHeight);
	}
    public void clearblack()
    {
        if (mVideoWidth > 0 && mVideoHeight > 0)
        {

            int Ylen = mVideoWidth*mVideoHeight;
            // Each chroma plane is a quarter of the luma plane; for example, 640x480 gives 307200
            // Y bytes and 76800 bytes each for U and V.
            int UVlen = Ylen/4;
            synchronized (this)
            {
                byte[] Y = new byte[Ylen];
                byte[] U = new byte[UVlen];
                byte[] V = new byte[UVlen];
                for (int i = 0; i < UVlen; i++)
                {
                    // (byte) -128 and (byte) 128 are the same byte, 0x80, which is neutral chroma,
                    // so this matches the fill used in update.
                    U[i]=(byte) -128;
                    V[i]=(byte) -128;
                }
                for (int i = 0; i < Ylen; i++)
                {
                    Y[i]= 0;
                }
                update(Y, U, V);
            }
        }
    }
	public int move(float x ,float y)
	{
		return prog.move(x,y);
	}
	public int move2(float x ,float y)
	{
		return prog.move2( x, y, portW, portH);
	}
	public int zoom(float f ,float x,float y)
	{
		return prog.zoom(f,x,y);
	}
	public int zoom2(float scale)
	{
		return prog.zoom2( scale, portW, portH);
	}
	public void onDrawFrame(GL10 gl) {
		
		synchronized (this) {
			if (y != null) {
				// Each put in update leaves the buffer position at its end, so the positions are
				// rewound before the planes are read; any error, including OutOfMemoryError, only
				// skips this frame.
				try {
					((Buffer) y).position(0);
					((Buffer) u).position(0);
					((Buffer) v).position(0);
					prog.buildTextures(y, u, v, mVideoWidth,
							mVideoHeight);
					GLES20.glViewport(portX, portY, portW, portH);
					//设置背景颜色为黑色
					GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);    //R,G,B,A
					// 重绘背景色
					GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
					prog.drawFrame();
				}

				catch (OutOfMemoryError e ) {
				}catch (Exception e){
				}

			}

		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		portX=0;
		portY=0;
		portW=width;
		portH=height;

	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if(!prog.isProgramBuilt()){
			prog.buildProgram();
		}
	}

	public void updataGLViewport(int x,int y,int w,int h){
		portX=x;portY=y;portW=w;portH=h;
	}
	public void update(int width, int height) {
		// The buffers are reallocated only when a positive size differs from the current one, so
		// repeating the same size keeps the existing frame.
		if(height>0 && width>0  && (mVideoWidth!=width || mVideoHeight != height)){
			mVideoWidth = width;
			mVideoHeight = height;
			int yarraySize = width * height;
			int uvarraySize = yarraySize / 4;
			synchronized (this) {
				y = ByteBuffer.allocateDirect(yarraySize);
				u = ByteBuffer.allocateDirect(uvarraySize);
				v = ByteBuffer.allocateDirect(uvarraySize);
				byte[] Y = new byte[yarraySize];
				byte[] U = new byte[uvarraySize];
				byte[] V = new byte[uvarraySize];
				for (int i = 0; i < uvarraySize; i++) {
					U[i] = (byte) 128;
					V[i] = (byte) 128;
				}
				for (int i = 0; i < yarraySize; i++) {
					Y[i] = (byte) 0;
				}
				update(Y, U, V);
			}
		}

	}

	/**
	 * Each array must fit within the capacity set by update(int, int), or put throws
	 * BufferOverflowException.
	 */
	public void update(byte[] yarray, byte[] uarray, byte[] varray) {
		synchronized (this) {
			((Buffer) y).clear();
			((Buffer) u).clear();
			((Buffer) v).clear();
			y.put(yarray, 0, yarray.length);
			u.put(uarray, 0, uarray.length);
			v.put(varray, 0, varray.length);
		}		
	}	

}
