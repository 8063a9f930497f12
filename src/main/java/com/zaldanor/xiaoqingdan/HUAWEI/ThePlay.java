package com.zaldanor.xiaoqingdan.HUAWEI;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The short sounds 1 to 6 (check, uncheck, delete, add or move, page 0, page 1), played as tones,
 * so the app needs no sound files.
 */
public class ThePlay {
    private static final int[] TONES = {ToneGenerator.TONE_PROP_BEEP, ToneGenerator.TONE_PROP_BEEP2,
            ToneGenerator.TONE_PROP_NACK, ToneGenerator.TONE_PROP_ACK, ToneGenerator.TONE_PROP_PROMPT,
            ToneGenerator.TONE_CDMA_PIP};
    private ToneGenerator mToneGenerator;

    public ThePlay(Context context) {
        mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
    }

    public void play(int sound) {
        mToneGenerator.startTone(TONES[sound - 1], 120);
    }
}
