/*
 * Stand-in for the vendor audio library com.vc.audio (MwAudioSdk: native voice processing for two-way talk, with
 * echo cancelling, on the phone's audio route), which no registry serves. Only the members CameraPlayer calls.
 * Here there is no microphone nor phone audio route: the talk runs without voice processing.
 */
package com.vc.audio;

public class MwAudioSdk {

    /** The vendor library puts the phone's audio into its voice-processing (call) mode for talk; nothing to switch here. */
    public static void initphone() {
    }

    /** The vendor library restores the phone's audio mode after talk; nothing was switched here. */
    public static void resumeAudioConfig() {
    }

    /** The power of the captured voice; no microphone is captured here. */
    public static int getVolumePower() {
        return 0;
    }
}
