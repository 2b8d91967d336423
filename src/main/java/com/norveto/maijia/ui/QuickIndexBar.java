/*
 * Draws A to Z evenly down its height and reports letters as the finger moves. onTouchEvent turns
 * the touch y into a cell index and calls the listener only when that index changes. onDraw shows
 * the touched letter in black and the rest in gray, and any action other than down or move clears
 * the highlight.
 */
package com.norveto.maijia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录旁边的A-Z快速索引条：竖着画出字母，手指按到或滑到一个新字母时回调这个字母
 */
public class QuickIndexBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private Paint mPaint;
	private Rect mBounds = new Rect();
	/** 每个字母格子的高度 */
	private float mCellHeight;
	/** 正按着的字母，-1表示没按 */
	private int mTouchIndex = -1;
	private OnLetterChangeListener onLetterChangeListener;

	/**
	 * 按到的字母变化时回调，letter是一个大写字母
	 */
	public interface OnLetterChangeListener {
		void onLetterChange(String letter);
	}

	public QuickIndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
		this.onLetterChangeListener = onLetterChangeListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCellHeight = h * 1f / LETTERS.length;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.getTextBounds(LETTERS[i], 0, 1, mBounds);
			// drawText takes the baseline, so the middle of the cell plus half the glyph height
			// centres the letter. Example: a 520px bar has 20px cells, so A's baseline sits at 10
			// plus half its height.
			float y = mCellHeight * i + mCellHeight / 2 + mBounds.height() / 2f;
			mPaint.setColor(i == mTouchIndex ? Color.BLACK : Color.GRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The cast truncates toward zero, so a touch up to one cell above the view, from y =
			// -19 to 0 with 20px cells, still maps to A.
			int index = (int) (event.getY() / mCellHeight);
			// 同一个字母只回调一次
			if (index != mTouchIndex && index >= 0 && index < LETTERS.length) {
				mTouchIndex = index;
				onLetterChangeListener.onLetterChange(LETTERS[index]);
				invalidate();
			}
			break;
		default:
			mTouchIndex = -1;
			invalidate();
			break;
		}
		// Returning true claims the whole gesture, so move and up events keep arriving.
		return true;
	}
}
