package com.dalnenor.fw.io.audio;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.dalnenor.fw.abs.AbstractActivity;

import java.io.IOException;

/**
 * オーディオ: music and sound effects read from the assets.
 */
public class Audio {

	/** アセット */
	final AssetManager assets;
	/** 効果音プール */
	final SoundPool soundPool;

	public Audio(AbstractActivity activity) {
		// The volume keys change the music stream while the game is shown.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		assets = activity.getAssets();
		// Up to 20 sounds play at once on the music stream.
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * BGMを生成
	 * @param fileName アセットのファイル名
	 */
	public Music newMusic(String fileName) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor afd = assets.openFd(fileName);
			try {
				// openFd needs an uncompressed asset; the offset and length select it within the
				// package file.
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} finally {
				// The descriptor may be closed once setDataSource returns; the finally closes it
				// even when that call fails.
				afd.close();
			}
			mediaPlayer.prepare();
		} catch (IOException e) {
			// Releases the native player before rethrowing, as no Music owns it yet.
			mediaPlayer.release();
			throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
		}
		return new Music(mediaPlayer);
	}

	/**
	 * 効果音を生成
	 * @param fileName アセットのファイル名
	 */
	public Sound newSound(String fileName) {
		try {
			AssetFileDescriptor afd = assets.openFd(fileName);
			// load is asynchronous, so a play right after it may be silent until loading ends.
			int soundId = soundPool.load(afd, 1);
			afd.close();
			return new Sound(soundPool, soundId);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
		}
	}
}
