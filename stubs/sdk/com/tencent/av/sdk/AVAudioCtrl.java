/*
 * Stand-in for the Tencent AV SDK (see AVContext): the audio control of this device's context: where
 * the sound plays (speaker or earpiece/headset, the delegate told of each change), the playback
 * volume and the microphone's level. The stand-in has no microphone: hear() sets what it hears.
 */
package com.tencent.av.sdk;

public class AVAudioCtrl {
    public static final int OUTPUT_MODE_HEADSET = 0;
    public static final int OUTPUT_MODE_SPEAKER = 1;
    /** The loudest amplitude of 16-bit audio. */
    private static final double MAX_AMPLITUDE = 32767;

    private int outputMode = OUTPUT_MODE_SPEAKER;
    private int volume = 100;
    private volatile double amplitude;
    private Delegate delegate;

    public static class Delegate {
        protected void onOutputModeChange(int outputMode) {
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Moves the sound to the speaker or the earpiece/headset, telling the delegate of a change. */
    public boolean setAudioOutputMode(int outputMode) {
        boolean changed = outputMode != this.outputMode;
        this.outputMode = outputMode;
        if (changed && delegate != null) {
            delegate.onOutputModeChange(outputMode);
        }
        return true;
    }

    public int getAudioOutputMode() {
        return outputMode;
    }

    /** 1 while the sound plays on the speaker, 0 on the earpiece/headset. */
    public int getSpeakerState() {
        return outputMode == OUTPUT_MODE_SPEAKER ? 1 : 0;
    }

    /** The playback volume, 0 to 100. */
    public int getVolume() {
        return volume;
    }

    /** The microphone's level now, 0 to 100. */
    public int getDynamicVolume() {
        return (int) Math.round(100 * Math.min(amplitude, MAX_AMPLITUDE) / MAX_AMPLITUDE);
    }

    /** The amplitude (0 to 32767) of the audio data the microphone gives, whatever the data's type. */
    public double getAudioDataVolume(int type) {
        return amplitude;
    }

    /** What the microphone hears, as an amplitude of 0 to 32767. */
    public void hear(double amplitude) {
        this.amplitude = amplitude;
    }
}
