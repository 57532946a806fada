/*
 * Stand-in for TUIKit's AudioPlayer (not served here): plays one voice message at a time from a
 * local path or a url; the chat list starts it and the chat screen stops it.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /** Stops whatever is playing and plays source (a file path or a url); false if it cannot be opened. */
    public boolean startPlay(String source) {
        stopPlayRecord();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnCompletionListener(done -> stopPlayRecord());
        mp.setOnPreparedListener(MediaPlayer::start);
        try {
            mp.setDataSource(source);
        } catch (IOException e) {
            stopPlayRecord();
            return false;
        }
        mp.prepareAsync();
        return true;
    }

    /** Stops and releases the voice message that is playing, if any. */
    public void stopPlayRecord() {
        if (player == null) return;
        player.release();
        player = null;
    }
}
