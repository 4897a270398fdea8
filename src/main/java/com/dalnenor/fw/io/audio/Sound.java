package com.dalnenor.fw.io.audio;

import android.media.SoundPool;

/**
 * 効果音: one sample loaded into the shared SoundPool.
 */
public class Sound {

	/** 効果音プール */
	final SoundPool soundPool;
	/** サウンドID */
	final int soundId;

	Sound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	/**
	 * 再生
	 * @param volume 音量（0～1）
	 */
	public void play(float volume) {
		// Same volume on both channels, priority 0, no loop, normal rate 1.
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}

	/** 解放 */
	public void dispose() {
		soundPool.unload(soundId);
	}
}
