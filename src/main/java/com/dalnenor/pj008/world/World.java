/*
 * Runs one round of a 6×6 panel-tapping puzzle. generateLevel fills the grid with colored panels
 * and picks a target color. update advances the clock and judges taps, and render draws the
 * background, the panels and the difficulty label. The caller drives it with update then render
 * each frame. Touch-ups become judge() calls, correct ones are counted in hitPanelCount, and state
 * moves from Running to Over_act once that count equals the difficulty's panel count, then to Over
 * one second later. Player.time and Player.clsDifficulty are shared static state read and written
 * here.
 */
package com.dalnenor.pj008.world;

import android.annotation.SuppressLint;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.GLGraphics;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.pj008.assets.AstAudio;
import com.dalnenor.pj008.assets.AstCmn;
import com.dalnenor.pj008.assets.AstLang;
import com.dalnenor.pj008.item.block.Block;
import com.dalnenor.pj008.item.msg.GoodJob;
import com.dalnenor.pj008.item.msg.Messenger;
import com.dalnenor.pj008.main.Player;
import com.dalnenor.pj008.main.Settings;
import com.dalnenor.pj008.screen.GameScreen;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("FloatMath")
public class World {
	final GLGraphics glGraphics;
	final Camera2D cam;
	final SpriteBatcher batcher;
	/**
	 * Reused for every touch event and converted to world coordinates by cam.touchToWorld before
	 * any hit test.
	 */
	final Vector2 touchPoint;
	/**
	 * ブロック
	 */
	public Block block[][];
	/**
	 * ターゲット色No
	 */
	public int targetColorNo;
	/**
	 * 状態
	 */
	public enum State {
		/**
		 * 実行中
		 */
		Running,
		/**
		 * クリア演出中
		 */
		Over_act,
		/**
		 * ゲームクリア
		 */
		Over,
	}
	public State state;
	/**
	 * Reset to 0 on every judged tap and on entering Over_act; in Over_act it counts up, and the
	 * round becomes Over once it passes 1 second.
	 */
	public float stateTime;
	/**
	 * Set to 0.3 on a correct tap and counted down to 0 in update.
	 */
	public float starStateTime;
	/**
	 * Set to 0.3 on a wrong tap and counted down to 0 in update.
	 */
	public float timeStateTime;
	/**
	 * Correct taps so far; the round ends when it equals the difficulty's panel count.
	 */
	public int hitPanelCount;
	/**
	 * メッセージ
	 */
	public final Messenger msg;
	
	/**
	 * コンストラクタ
	 * @param glGraphics
	 * @param batcher
	 */
	public World(GLGraphics glGraphics, SpriteBatcher batcher) {
		this.glGraphics = glGraphics;
		this.cam = new Camera2D(glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		this.batcher = batcher;
		this.touchPoint = new Vector2();
		this.block = new Block[6][6];
		for (int y=0; y<this.block.length; y++) {
			for (int x=0; x<this.block[0].length; x++ ) {
				// Cells are 1.1 units on a 1.2 pitch, so column x sits at 1 + 1.2x (1.0 to 7.0)
				// and row y at 3.5 + 1.2y (3.5 to 9.5).
				this.block[y][x] = new Block(1f + x * 1.2f, y * 1.2f + 1f + 2.5f, 1.1f, 1.1f);
			}
		}
		this.state = State.Running;
		this.stateTime = 1f;
		this.starStateTime = 0f;
		this.timeStateTime = 0f;
		this.hitPanelCount = 0;
		this.msg = new Messenger();
		/**
		 * レベル生成
		 */
		generateLevel();
	}
	
	/**
	 * レベル生成
	 */
	private void generateLevel() {
		/**
		 * クリア
		 */
		for (int y=0; y<this.block.length; y++) {
			for (int x=0; x<this.block[0].length; x++) {
				this.block[y][x].init(0, false);
			}
		}
		/**
		 * ターゲット色No
		 */
		this.targetColorNo = 1 + Info.rand.nextInt(Player.clsDifficulty.getColorCount());
		
		/**
		 * 一定の幅と高さを持つように生成
		 * それ以外の場合はリトライ
		 */
		for (int c=1; c<=Player.clsDifficulty.getColorCount(); c++){
			/**
			 * レベルフラグ
			 */
			boolean generateLevel = true;
			/**
			 * 方向（横or縦）
			 */
			int d = Info.rand.nextInt(2);
			/**
			 * ランダム配置回数
			 */
			int randomCount = 0;
			/**
			 * ブロック生成
			 */
			for (int stone=0; stone<Player.clsDifficulty.getPanelCount(); stone++) {
				// r counts attempts for this stone; from the 10th attempt on, placement is random
				// so the stone can leave a filled zone.
				int r = 0;
				while (true) {
					r ++;
					/**
					 * 場所
					 * ・9以上はランダム配置
					 */
					int pt = stone;
					// A 1-in-10 chance gives at most one random placement per color while
					// randomCount is 0, and r above 9 forces one; adding 9 pushes pt past the zone
					// cases into default.
					if ((randomCount == 0 && Info.rand.nextInt(10) == 0) || r > 9) {
						pt += 9;
					}
					/**
					 * ブロック
					 */
					int y=0, x=0;
					// Stones 0-2 and 3-5 fill two bands: with d == 0, stone 1 takes x 2 or 3 and y
					// 0 to 2, and stone 4 takes x 2 or 3 and y 3 to 5; d == 1 swaps x and y, and
					// stone numbers 6 and up fall to default.
					switch (pt) {
					case 0:case 1:case 2:
						if (d == 0){
							x = Info.rand.nextInt(2) + stone * 2;
							y = Info.rand.nextInt(3);
							
						} else {
							x = Info.rand.nextInt(3);
							y = Info.rand.nextInt(2) + stone * 2;
						}
						break;
					case 3:case 4:case 5:
						if (d == 0){
							x = Info.rand.nextInt(2) + (stone - 3) * 2;
							y = Info.rand.nextInt(3) + 3;
							
						} else {
							x = Info.rand.nextInt(3) + 3;
							y = Info.rand.nextInt(2) + (stone - 3) * 2;
						}
						break;
					default:
						randomCount ++;
						x = Info.rand.nextInt(6);
						y = Info.rand.nextInt(6);
						break;
					}
					/**
					 * セット
					 * ・場所が空いてたらセット
					 */
					if (this.block[y][x].color == 0) {
						// Only empty cells are taken, and isHit marks every cell of the target
						// color.
						this.block[y][x].color = c;
						this.block[y][x].isHit = c == this.targetColorNo;
						break;
					}
				}
			}
			/**
			 * 色チェック
			 */
			for (int y=0; y<this.block.length; y++) {
				// Rejects the layout if any row holds more than three cells of color c; setting y
				// and x to 6 ends both loops.
				int col = 0;
				for (int x=0; x<this.block[0].length; x++) {
					if (this.block[y][x].color != c) continue;
					col ++;
					if (col > 3) {
						generateLevel = false;
						y = x = this.block.length;
						break;
					}
				}
			}
			// Same limit of three per column.
			for (int x=0; x<this.block[0].length; x++) {
				int col = 0;
				for (int y=0; y<this.block.length; y++) {
					if (this.block[y][x].color != c) continue;
					col ++;
					if (col > 3) {
						generateLevel = false;
						x = y = this.block.length;
						break;
					}
				}
			}
			
			/**
			 * 幅チェック
			 */
			int palYMin = 6, palYMax = -1, palXMin = 6, palXMax = -1;
			for (int y=0; y<this.block.length; y++) {
				for (int x=0; x<this.block[0].length; x++) {
					if (this.block[y][x].color != c) continue;
					if (palYMin > y) palYMin = y;
					if (palYMax < y) palYMax = y;
					if (palXMin > x) palXMin = x;
					if (palXMax < x) palXMax = x;
				}
			}
			// Color c must span at least 4 both ways: rows 1 and 5 give 5 − 1 = 4 and pass, rows 1
			// and 4 fail; with no cells, max stays -1 and min stays 6, so it fails too.
			if (palYMax - palYMin < 4 || palXMax - palXMin < 4) {
				generateLevel = false;
			}
			
			/**
			 * リトライ
			 * ・全消去して最初の色からやり直し
			 */
			if (!generateLevel) {
				// Clears only color and isHit, then sets c to 0 so the loop's increment restarts
				// at color 1 and every color is laid out again.
				for (int y=0; y<this.block.length; y++) {
					for (int x=0; x<this.block[0].length; x++) {
						this.block[y][x].color = 0;
						this.block[y][x].isHit = false;
					}
				}
				c = 0;
			}
		}
	}
	/**
	 * 更新
	 * @param deltaTime
	 * @param touchEvents
	 */
	public void update(float deltaTime, List<Input.TouchEvent> touchEvents) {
		// Highlight timers count down and stop at 0.
		this.starStateTime -= deltaTime; if (this.starStateTime < 0f) this.starStateTime = 0f;
		this.timeStateTime -= deltaTime; if (this.timeStateTime < 0f) this.timeStateTime = 0f;
		/**
		 * タイム
		 */
		if (this.state == State.Running) {
			// The clock runs only while Running and is capped at 999.99.
			Player.time += deltaTime; if (Player.time > 999.99f) Player.time = 999.99f;
		}
		/**
		 * 処理Bit
		 */
		if (this.state == State.Running) {
			updateEvent(touchEvents);
		} else if (this.state == State.Over_act) {
			updateGameOverAct(deltaTime);
		}
		/**
		 * チェック
		 */
		if (this.state == State.Running) {
			// Checked after input, so a final correct tap ends the round in the same frame; blocks
			// keep updating in every state.
			checkGameOver();
		}
		/**
		 * 更新
		 */
		updateBlock(deltaTime);
	}
	/**
	 * Event更新
	 * @param touchEvents
	 */
	private void updateEvent(List<Input.TouchEvent> touchEvents) {
		/**
		 * ブロック
		 */
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			this.touchPoint.set(event.x, event.y);
			this.cam.touchToWorld(this.touchPoint);
			
			// ドラッグ
			if (event.type == 2) {
				// On drag, each Off panel sets its touch flag from whether the point lies in its
				// bounds, so the highlight follows the finger.
				for (int y = 0; y < 6; y++) {
					for (int x = 0; x < 6; x++) {
						if (this.block[y][x].state == Block.State.Off) {
							this.block[y][x].setTouch(OverlapTester.pointInRectangle(this.block[y][x].bounds, this.touchPoint));						
						}
					}
				}
			}
			// タッチアップ
			if (event.type == 1) {
				for (int y = 0; y < 6; y++) {
					for (int x = 0; x < 6; x++) {
						if (this.block[y][x].state == Block.State.Off) {
							// A touch-up tests boundsBig, and only the first Off panel hit in
							// row-major order is judged, because y and x are set to 6 afterwards.
							if (OverlapTester.pointInRectangle(this.block[y][x].boundsBig, this.touchPoint)) {
								this.block[y][x].setTouch();
								if (this.block[y][x].judge()) {
									AstAudio.playSound(AstAudio.okSound);
									this.hitPanelCount ++;
									
									// stateTime restarts and a 0.3-second star countdown begins.
									this.stateTime = 0f;
									this.starStateTime = 0.3f;
								} else {
									AstAudio.playSound(AstAudio.missSound);
									
									this.stateTime = 0f;
									this.timeStateTime = 0.3f;
									// A miss adds 0.3 seconds to Player.time and spawns a message
									// at the panel's position.
									Player.time += 0.3f;
									
									GoodJob goodJob = this.msg.newObject();
									goodJob.initPoint(this.block[y][x].position.x, this.block[y][x].position.y, "", 0f);
								}
								y = x = 6;
							}
						}
					}
				}
			}
		}
	}
	/**
	 * ゲームオーバー演出中更新
	 * @param deltaTime
	 */
	private void updateGameOverAct(float deltaTime) {
		this.stateTime += deltaTime;

		if (this.stateTime > 1f) {
			// The clear effect lasts just over 1 second before the round becomes Over and the
			// clear music is selected.
			this.state = State.Over;
			
			AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_CLEAR, false);
		}
	}
	/**
	 * ブロック更新
	 * @param deltaTime
	 */
	private void updateBlock(float deltaTime) {
		for (int y=0; y<6; y++) {
			for (int x=0; x<6; x++) {
				this.block[y][x].update(deltaTime);
			}
		}
	}
	/**
	 * ゲームオーバー
	 */
	public void gameOver() {
		// Repeat calls are ignored, so stateTime and the music are not reset once the clear effect
		// has started.
		if (this.state == State.Over_act || this.state == State.Over) return;
		
		this.state = State.Over_act;
		this.stateTime = 0f;
		AstAudio.pauseMusic();
	}
	/**
	 * ゲームオーバーチェック
	 */
	private void checkGameOver() {
		if (Player.clsDifficulty.getPanelCount() == this.hitPanelCount) {
			gameOver();
		}
	}
	/**
	 * 描画
	 * @param state
	 * @param readyTime
	 */
	public void render(GameScreen.State state, float readyTime) {
		this.cam.setViewportAndMatrices();

		GL10 gl = this.glGraphics.getGL();
		gl.glEnable(GL10.GL_BLEND);
		// GL_ONE with GL_ONE_MINUS_SRC_ALPHA blends textures with premultiplied alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Background strips, panels and extras share one batch on the common texture; the
		// difficulty label is drawn after endBatch.
		this.batcher.beginBatch(AstCmn.cmn_Tx);
		this.batcher.drawSprite(4f, 13f, 8f, 1.2f, AstCmn.bg04_Rg);
		this.batcher.drawSprite(4f, 11.45f, 8f, 1.9f, AstCmn.bg02_Rg);
		this.batcher.drawSprite(4f, 6.5f, 8f, 8f, AstCmn.bg03_Rg);
		this.batcher.drawSprite(4f, 1.9f, 8f, 1.2f, AstCmn.bg06_Rg);
		this.batcher.drawSprite(4f, 0.65f, 8f, 1.3f, AstCmn.bg04_Rg);
		renderBlock(state, readyTime);
		renderOthers(state);
		this.batcher.endBatch();
		
		renderLang(state);
		
		gl.glDisable(GL10.GL_BLEND);
	}
	/**
	 * ブロック描画
	 * @param state
	 * @param readyTime
	 */
	private void renderBlock(GameScreen.State state, float readyTime) {
		// Panels are hidden while paused.
		if (state == GameScreen.State.Paused) return;
		
		for (int y=0; y<6; y++) {
			for (int x=0; x<6; x++) {
				switch (this.block[y][x].state) {
				case Flash:
				case Ok:
				case Miss:
					// outZoom and a are stored on the block and read by drawSpriteObj, so each
					// draw sets them first.
					this.block[y][x].outZoom = 1.0f;
					this.block[y][x].a = 1.0f;
					this.batcher.drawSpriteObj(this.block[y][x], AstCmn.panel_Rg[this.block[y][x].color]);
					
					if (this.block[y][x].state == Block.State.Ok) {
						this.block[y][x].outZoom = 0.8f;
						this.block[y][x].a = 0.8f;
						// An Ok panel gets a mark chosen by Settings.correctMark, drawn at 0.8
						// scale and alpha.
						this.batcher.drawSpriteObj(this.block[y][x], (Settings.correctMark == 0) ? AstCmn.maru_Rg : AstCmn.maru2_Rg);
					} else if (this.block[y][x].state == Block.State.Miss) {
						this.block[y][x].outZoom = 0.8f;
						this.block[y][x].a = 0.8f;
						this.batcher.drawSpriteObj(this.block[y][x], AstCmn.close_Rg);
					}
					break;
				case Off:
					// Off panels draw panel_Rg[0], hiding their color until judged, and grow to
					// 1.05 while touched.
					this.block[y][x].outZoom = (this.block[y][x].isTouch) ? 1.05f : 1.0f;
					this.block[y][x].a = 1.0f;
					if (state == GameScreen.State.Ready) {
						// Fades in during Ready: a readyTime of 0.5 gives 0, 1.75 gives 0.5 and
						// 3.0 gives 1.
						this.block[y][x].a = (readyTime - 0.5f) / 2.5f;
					}
					this.batcher.drawSpriteObj(this.block[y][x], AstCmn.panel_Rg[0]);
					break;
				// Other block states are not drawn.
				default:
					break;
				}
			}
		}
	}
	/**
	 * 言語描画
	 * @param state
	 */
	private void renderLang(GameScreen.State state) {
		// The label is picked by Player.difficulty and drawn left-aligned at (2.55, 1.9) in
		// near-black.
		AstLang.lang_difficulty_Ts[Player.difficulty].drawSprite(this.batcher, 2.55f, 1.9f, 4.1f, 0.6f, 0.1f, 0.1f, 0.1f, 1f, TextureString.Align.Left);
	}
	/**
	 * その他描画
	 * @param state
	 */
	private void renderOthers(GameScreen.State state) {
	}
}
