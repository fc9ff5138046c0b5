/*
 * Plays one clip per start call. start creates a player, sets speech audio attributes and
 * listeners, and prepares asynchronously. The prepared callback starts playback. Completion, an
 * error callback or an exception during setup all lead to stop, which releases the player.
 */
package com.rallevel.agencyplus.utils;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.rallevel.agencyplus.logger.Logger;

import java.io.IOException;

/**
 * 播放一段音频（本地路径或网络地址）：准备好后开始播放，播完或出错时释放
 */
public class MediaPlayerUtils {

    private final String path;
    private MediaPlayer mediaPlayer;

    public MediaPlayerUtils(String path) {
        this.path = path;
    }

    public void start() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        mediaPlayer.setOnCompletionListener(mp -> stop());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Logger.e("MediaPlayerUtils 播放失败 what=" + what + " extra=" + extra);
            stop();
            // Returning true marks the error as handled, so the completion listener is not called
            // afterwards.
            return true;
        });
        try {
            mediaPlayer.setDataSource(path);
            // 网络地址也不阻塞主线程
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Logger.e("MediaPlayerUtils 无法播放:" + path + " " + e.getMessage());
            stop();
        }
    }

    /**
     * 停止并释放；可重复调用
     */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        MediaPlayer player = mediaPlayer;
        // The field is cleared before release, so a nested or repeated stop returns early instead
        // of releasing the same player twice.
        mediaPlayer = null;
        try {
            // isPlaying can throw IllegalStateException when the player is in an error state. That
            // exception is ignored so that release still runs.
            if (player.isPlaying()) {
                player.stop();
            }
        } catch (IllegalStateException ignored) {
        }
        player.release();
    }
}
