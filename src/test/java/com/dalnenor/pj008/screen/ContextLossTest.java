package com.dalnenor.pj008.screen;

import static org.junit.Assert.*;

import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.pj008.GameDriver;
import com.dalnenor.pj008.assets.AstAudio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class ContextLossTest {
	/** Pauses and resumes the activity, then creates the surface again; returns the textures made. */
	private static int loseContext(GameDriver game) throws Exception {
		game.pause();
		// Pausing must stop the music.
		assertFalse(AstAudio.music.isPlaying());
		game.controller.resume();
		AtomicInteger made = new AtomicInteger();
		// The proxy forwards every call to the null GL and counts glGenTextures, which shows the
		// textures are made again on the new surface.
		GL10 fresh = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(p, m, a) -> {
					if (m.getName().equals("glGenTextures")) made.incrementAndGet();
					return m.invoke(GameDriver.GL, a);
				});
		game.renderer.onSurfaceCreated(fresh, null);
		game.frame(GameDriver.STEP);
		return made.get();
	}

	// Job 18: a new GL context reloads the textures and resumes the music that was playing.
	@Test
	public void reloadsAssetsAndMusic() throws Exception {
		GameDriver game = new GameDriver();
		AbstractScreen menu = game.until(MainMenuScreen.class);
		assertTrue(AstAudio.music.isPlaying());
		// The new surface must create at least three textures.
		assertTrue(loseContext(game) >= 3);
		assertTrue(AstAudio.music.isPlaying());
		// The same screen object stays current through the loss.
		assertSame(menu, game.screen());
	}

	// Rule: music that was paused before the context was lost stays paused.
	@Test
	public void pausedMusicStaysPaused() throws Exception {
		GameDriver game = new GameDriver();
		game.until(MainMenuScreen.class);
		game.tap(4f, 6.9f);
		game.until(Highscore2Screen.class);
		game.tap(1.525f, 4.15f);
		game.until(Game2Screen.class);
		// Music is already off in a challenge game, so it was paused before the context was lost.
		assertFalse(AstAudio.music.isPlaying());
		loseContext(game);
		assertFalse(AstAudio.music.isPlaying());
	}
}
