package com.dalnenor.fw.io.audio;

import android.media.MediaPlayer;

/**
 * BGM: a prepared MediaPlayer. Methods are synchronized, as the UI and GL threads both use it.
 */
public class Music {

	/** プレイヤー */
	final MediaPlayer mediaPlayer;
	/** 解放済み */
	boolean isDisposed;

	Music(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	/** 再生（再生中なら何もしない） */
	public synchronized void play() {
		// A released MediaPlayer throws on isPlaying, so every method checks isDisposed first.
		if (isDisposed || mediaPlayer.isPlaying())
			return;
		mediaPlayer.start();
	}

	/** 一時停止 */
	public synchronized void pause() {
		if (!isDisposed && mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	/** 再生中か */
	public synchronized boolean isPlaying() {
		return !isDisposed && mediaPlayer.isPlaying();
	}

	/** 音量（0～1） */
	public synchronized void setVolume(float volume) {
		if (!isDisposed)
			mediaPlayer.setVolume(volume, volume);
	}

	/** ループ設定 */
	public synchronized void setLooping(boolean isLooping) {
		if (!isDisposed)
			mediaPlayer.setLooping(isLooping);
	}

	/** 解放 */
	public synchronized void dispose() {
		if (isDisposed)
			return;
		if (mediaPlayer.isPlaying())
			mediaPlayer.stop();
		mediaPlayer.release();
		// Set last, so a second dispose returns at once.
		isDisposed = true;
	}
}
