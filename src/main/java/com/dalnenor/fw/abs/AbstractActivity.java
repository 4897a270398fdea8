/*
 * A base activity that is both the GLSurfaceView's activity and its renderer, so screen work runs
 * on the GL render thread while lifecycle calls arrive on the UI thread. The two threads share
 * state, guarded by stateChanged. onPause sets Paused or Finished and waits up to three seconds
 * for onDrawFrame to pause (and, on finish, dispose) the screen and set Idle. onSurfaceCreated
 * sets Running and resumes the current screen, or the subclass's start screen on first use. Each
 * running frame measures elapsed time and runs either the fade step or update, then present.
 */
package com.dalnenor.fw.abs;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.render.GLGraphics;
import com.dalnenor.fw.gl.view.CaptureView;
import com.dalnenor.fw.io.audio.Audio;
import com.dalnenor.fw.io.file.FileIO;
import com.dalnenor.fw.io.input.Input;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * アクティビティ
 */
public abstract class AbstractActivity extends Activity implements GLSurfaceView.Renderer  {

	/**
	 * Initialized lasts until the first surface; Idle means the render thread has finished
	 * handling a pause or finish request.
	 */
	enum State {
		Initialized,
		Running,
		Paused,
		Finished,
		Idle
	}

	/** GLサーフェイスビュー */
	GLSurfaceView glView;
	/** グラフィック */
	GLGraphics glGraphics;
	/** ファイルI/O */
	FileIO fileIO;
	/** 入力 */
	Input input;
	/** オーディオ */
	Audio audio;
	/** 画面 */
	AbstractScreen screen;
	/** 状態 */
	State state = State.Initialized;
	/** 状態変化オブジェクト */
	Object stateChanged = new Object();
	/** 開始時間 */
	long startTime = System.nanoTime();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);

			// The window feature must be requested before setContentView, so this comes first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);	//タイトルバーなし
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,	//フルスクリーン
	        		WindowManager.LayoutParams.FLAG_FULLSCREEN);

	        //独自のCaptureViewを使用
	        glView = new CaptureView(this);
			glView.setRenderer(this);
			setContentView(glView);

			// Info.onCreate reads getGLGraphics, so glGraphics must be built before that call.
			glGraphics = new GLGraphics(glView);
			Info.onCreate(this);

			fileIO = new FileIO(this);
			audio = new Audio(this);
			input = new Input(this, glView, 1, 1);
		}catch(Exception e){
			// In debug mode a failure crashes with a RuntimeException; otherwise the activity just
			// closes.
			if(Info.isDebugMode){
				throw new RuntimeException("Couldn't create activity");
			}else{
				finish();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
		Info.onResume();
	}

	@Override
	public void onPause() {

		// The state change and the wait share one lock. The render thread can answer only after
		// wait releases it, which makes sure the screen is paused before the GL view stops.
		Info.onPause();
		synchronized (stateChanged) {
			if (isFinishing())
				state = State.Finished;
			else
				state = State.Paused;
			while (true) {
				try {
					// The loop leaves after a notify or after the 3000 ms timeout; an interrupt
					// restarts a full wait.
					stateChanged.wait(3000);
					break;
				} catch (InterruptedException e) {
				}
			}
		}
		glView.onPause();
		super.onPause();
	}


    @Override
    protected void onStart() {
        super.onStart();
		Info.onStart();
    }

    @Override
    protected void onStop(){
		Info.onStop();
        super.onStop();
    }

	@Override
	protected void onDestroy() {
		// System.exit after super.onDestroy ends the process, so static state such as Info's
		// error-dialog flag starts fresh on the next launch.
		Info.onDestroy();
		super.onDestroy();
		//自分自身でプロセス停止
		System.exit(0);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Runs on the first start and whenever the GL context is recreated.
		glGraphics.setGL(gl);
		synchronized (stateChanged) {
			// A new start screen with a fade-in is made only on first start or when none exists;
			// otherwise the existing screen is just resumed.
			if (state == State.Initialized || screen == null) {
				//スタート画面から
				screen = getStartScreen();
				screen.setFadein();
			}
			state = State.Running;
			screen.resume();
			// Resetting the clock keeps the first frame after a pause from getting the whole pause
			// time, e.g. 10 s, as its delta.
			startTime = System.nanoTime();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		State state = null;

		// The state is copied under the lock and the frame work runs outside it, so onPause is not
		// blocked for a whole frame.
		synchronized (stateChanged) {
			state = this.state;
		}

		if (state == State.Running) {
			// Nanoseconds become seconds, e.g. 16,666,667 ns gives about 0.0167 s.
			float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();

			// While a fade runs, update is skipped but present still draws every frame.
			if (screen.isFadeout) {
					//フェードアウト
				screen.fadeout(deltaTime);
			} else if (screen.isFadein){
					//フェードイン
				screen.fadein(deltaTime);
			} else {
				screen.update(deltaTime);
			}
			screen.present(deltaTime);
		}

		if (state == State.Paused) {
			screen.pause();
			synchronized (stateChanged) {
				this.state = State.Idle;
				// Wakes the UI thread waiting in onPause.
				stateChanged.notifyAll();
			}
		}

		if (state == State.Finished) {
			screen.pause();
			screen.dispose();
			synchronized (stateChanged) {
				this.state = State.Idle;
				stateChanged.notifyAll();
			}
		}
	}

	protected abstract AbstractScreen getStartScreen();

	/** サインイン成功 */
	public void onSignInSucceeded() {};

	/** サインイン失敗 */
	public void onSignInFailed() {};

	/**
	 * 画面構成の変更
	 * @param abstractScreen 新しい画面
	 */
	public void setScreen(AbstractScreen abstractScreen) {
		// A current screen must already exist, since the old one is paused and disposed before the
		// new one is resumed.
		if (abstractScreen == null)
			throw new IllegalArgumentException("Screen must not be null");

		this.screen.pause();
		this.screen.dispose();
		abstractScreen.resume();
		// One zero-length update runs before the new screen becomes current and is first
		// presented.
		abstractScreen.update(0);
		this.screen = abstractScreen;

		//バナー広告ロード
		if (this.screen.isOutBannerAd()){
			Info.ad.loadResume();			
		}else{
			Info.ad.loadStop();
		}
	}

	/**
	 * GLサーフェイスビューを返す
	 * @return GLサーフェイスビュー
	 */
	public CaptureView getGLSurfaceView() {
		// glView is always created as a CaptureView in onCreate, so the cast holds.
		return (CaptureView)glView;
	}

	/**
	 * GLグラフィックを返す
	 * @return GLグラフィック
	 */
	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	/**
	 * ファイルI/Oを返す
	 * @return ファイルI/O
	 */
	public FileIO getFileIO() {
		return fileIO;
	}

	/**
	 * オーディオを返す
	 * @return オーディオ
	 */
	public Audio getAudio() {
		return audio;
	}

	/**
	 * 入力を返す
	 * @return 入力
	 */
	public Input getInput() {
		return input;
	}

	/**
	 * 現在の画面を返す
	 * @return 現在の画面
	 */
	public AbstractScreen getCurrentScreen() {
		return screen;
	}

}
