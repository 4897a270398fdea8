package com.dalnenor.pj008.assets;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.io.audio.Audio;
import com.dalnenor.fw.io.audio.Music;
import com.dalnenor.fw.io.audio.Sound;
import com.dalnenor.pj008.main.Settings;

/**
 * Sound effects and the one background music playing at a time. Settings.seEnabled and
 * Settings.bgmEnabled are checked here, so callers need not.
 */
public class AstAudio {

	public static final String FILE_NAME_BGM_OPENING = "bgm_opening.wav";
	public static final String FILE_NAME_BGM_GAME = "bgm_game.wav";
	public static final String FILE_NAME_BGM_CLEAR = "bgm_clear.wav";
	public static final String FILE_NAME_BGM_CLEAR2 = "bgm_clear2.wav";

	public static Sound clickSound, countdownSound, janSound, okSound, missSound, hartSound, whistleSound;

	/** The current music; never null once load() has run. */
	public static Music music;

	public static void load() {
		Audio audio = Info.activity.getAudio();
		clickSound = audio.newSound("se_click.wav");
		countdownSound = audio.newSound("se_countdown.wav");
		janSound = audio.newSound("se_jan.wav");
		okSound = audio.newSound("se_ok.wav");
		missSound = audio.newSound("se_miss.wav");
		hartSound = audio.newSound("se_hart.wav");
		whistleSound = audio.newSound("se_whistle.wav");
		// Goes through selectMusic, so Settings.bgmEnabled decides whether the opening music
		// starts now.
		selectMusic(FILE_NAME_BGM_OPENING, true);
	}

	public static void playSound(Sound sound) {
		// A null sound does nothing, so a call before load() or after a failed newSound has no
		// effect.
		if(Settings.seEnabled && sound != null) sound.play(1f);
	}

	/**
	 * Replaces the current music with the named one and starts it from the beginning.
	 */
	public static void selectMusic(String fileName, boolean loop) {
		// The previous track is released before the new one is made, so only one Music is held at
		// a time.
		if(music != null) music.dispose();
		music = Info.activity.getAudio().newMusic(fileName);
		music.setLooping(loop);
		// With bgm off, the new track is only prepared; a later playMusic starts it from the
		// beginning.
		playMusic();
	}

	/** Resumes the current music where it paused. */
	public static void playMusic() {
		if(Settings.bgmEnabled && music != null) music.play();
	}

	public static void pauseMusic() {
		// Not gated by bgmEnabled, so turning music off can still pause the track that is playing.
		if(music != null) music.pause();
	}

	public static void dispose() {
		// Gathered into an array so any field left null by a partial load is skipped.
		Sound [] sounds = {clickSound, countdownSound, janSound, okSound, missSound, hartSound, whistleSound};
		for(Sound sound : sounds) if(sound != null) sound.dispose();
		if(music != null) music.dispose();
	}
}
