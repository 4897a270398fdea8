package com.dalnenor.fw.io.input;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import com.dalnenor.fw.abs.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 入力: touch and key events gathered on the UI thread and drained by the GL thread each frame.
 */
public class Input implements View.OnTouchListener, View.OnKeyListener {

	/** タッチイベント */
	public static class TouchEvent {
		/** 0：ダウン　1：アップ　2：ドラッグ */
		public int type;
		/** ビュー上の座標（ピクセル） */
		public int x, y;
		/** ポインタID */
		public int pointer;
	}

	/** キーイベント */
	public static class KeyEvent {
		/** 0：ダウン　1：アップ */
		public int type;
		public int keyCode;
		public char keyChar;
	}

	/**
	 * Touch coordinates are multiplied by these and truncated: x 301 at 0.5 gives 150.
	 */
	final float scaleX, scaleY;
	/** Filled on the UI thread; guarded by themselves. */
	final List<TouchEvent> touchPending = new ArrayList<TouchEvent>();
	final List<KeyEvent> keyPending = new ArrayList<KeyEvent>();
	/** Handed to the GL thread; valid until the next call. */
	final List<TouchEvent> touchBuffer = new ArrayList<TouchEvent>();
	final List<KeyEvent> keyBuffer = new ArrayList<KeyEvent>();

	public Input(AbstractActivity activity, GLSurfaceView view, float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		view.setOnTouchListener(this);
		view.setOnKeyListener(this);
		// Focus lets the back key reach the view's key listener.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int type;
		// getActionMasked strips the pointer index, so pointer downs and ups match their cases.
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN: type = 0; break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL: type = 1; break;
			case MotionEvent.ACTION_MOVE: type = 2; break;
			// Other actions are consumed without an event.
			default: return true;
		}
		synchronized (touchPending) {
			if (type == 2) {
				// A move carries every pointer, so one event per pointer is queued.
				for (int i = 0; i < event.getPointerCount(); i++)
					addTouch(event, i, type);
			} else {
				// A down or up concerns only the pointer at the action index.
				addTouch(event, event.getActionIndex(), type);
			}
		}
		// Returning true keeps the rest of the gesture coming to this listener.
		return true;
	}

	void addTouch(MotionEvent event, int index, int type) {
		TouchEvent e = new TouchEvent();
		e.type = type;
		e.x = (int)(event.getX(index) * scaleX);
		e.y = (int)(event.getY(index) * scaleY);
		e.pointer = event.getPointerId(index);
		touchPending.add(e);
	}

	@Override
	public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		// The volume keys are left to the system.
		if (keyCode == android.view.KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == android.view.KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == android.view.KeyEvent.KEYCODE_VOLUME_MUTE)
			return false;
		int action = event.getAction();
		if (action == android.view.KeyEvent.ACTION_DOWN || action == android.view.KeyEvent.ACTION_UP) {
			KeyEvent e = new KeyEvent();
			e.type = action == android.view.KeyEvent.ACTION_DOWN ? 0 : 1;
			e.keyCode = keyCode;
			// 0 when the key has no character.
			e.keyChar = (char)event.getUnicodeChar();
			synchronized (keyPending) {
				keyPending.add(e);
			}
		}
		// Every other key, back included, is consumed here, so the system does not act on it.
		return true;
	}

	/**
	 * タッチイベントを返す（前回の呼び出し以降の分。返したリストは次の呼び出しまで有効）
	 */
	public List<TouchEvent> getTouchEvents() {
		synchronized (touchPending) {
			// The same list is reused on each call, so the caller must be done with the previous
			// one before calling again.
			touchBuffer.clear();
			touchBuffer.addAll(touchPending);
			touchPending.clear();
			return touchBuffer;
		}
	}

	/**
	 * キーイベントを返す（前回の呼び出し以降の分。返したリストは次の呼び出しまで有効）
	 */
	public List<KeyEvent> getKeyEvents() {
		synchronized (keyPending) {
			keyBuffer.clear();
			keyBuffer.addAll(keyPending);
			keyPending.clear();
			return keyBuffer;
		}
	}
}
