/*
 * Extends AudioTrack with a bstop flag that makes play and stop act only on a state change, and
 * that keeps release from running while the track is playing. PCM data is copied into the
 * 1024-byte buffer and pushed to the track with update. Both play and stop switch the
 * speakerphone, so DeviceSdkContext must hold a Context before either is called.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.dormelin.DeviceSdkContext;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public class AudioTrackPlayer extends AudioTrack {

	public ByteBuffer buffer;
	public AudioTrackPlayer(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, int mode) throws IllegalArgumentException {
		super(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
		buffer = ByteBuffer.allocateDirect(1024);
		Memng.insert("Aduiotrack_buffer",buffer,buffer.capacity());
		bstop = true;
	}
	public boolean bstop;
	public void play( ) {
		// The speakerphone is turned on only when no wired headset is detected.
		if(bstop && getState() == android.media.AudioTrack.STATE_INITIALIZED) {
			AudioManager audioManager = (AudioManager) DeviceSdkContext.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
			audioManager.setSpeakerphoneOn(!isHeadsetPluged());
			try {
				super.play();
			}catch (IllegalStateException e){
				// 释放之后再调用会抛出异常，忽略
			}
			bstop = false;
		}
	}

	public void stop() {
		if (!bstop&&getState() == android.media.AudioTrack.STATE_INITIALIZED) {
			AudioManager audioManager = (AudioManager) DeviceSdkContext.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
			audioManager.setSpeakerphoneOn(false);
			super.stop();
			bstop =true;
		}
	}

	//release之后仍会在ppstrong释放时调用该release方法，释放两次的话会出错，所以加个bstop判断
	@Override
	public void release() {
		// While playing, release does nothing; call stop first so that the buffer is unregistered
		// and the track is freed exactly once.
		if (bstop) {
			Memng.remove(buffer);
			buffer = null;
			super.release();
		}

	}

	/**
	 * datasize is the number of bytes filled in buffer, starting from its array offset; any error
	 * from write is printed and the data is dropped.
	 */
	public void update(int datasize) {
		if (!bstop && getState() == android.media.AudioTrack.STATE_INITIALIZED) {
			try {
				write(buffer.array(), buffer.arrayOffset(), datasize);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isHeadsetPluged(){
		boolean result = false;
		try {
			AudioManager audioManager = (AudioManager) DeviceSdkContext.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
			Class<?> audioManagerClass = audioManager.getClass();
			// isWiredHeadsetOn is looked up by reflection, and any failure along the way is
			// reported as no headset.
			Method isWiredHeadsetOn = audioManagerClass.getMethod("isWiredHeadsetOn");
			result = Boolean.parseBoolean(isWiredHeadsetOn.invoke(audioManager).toString());

		}catch (Exception e){
			result = false;
		}

		return result;
	}
}
