/*
 * Draws its image as a circle: the current drawable is turned into a bitmap, wrapped in a clamped
 * BitmapShader whose matrix centre-crops it to the circle inside the border, and cached until the
 * drawable or the view size changes. onDraw fills the inner circle with that shader and strokes
 * the border ring around it.
 */
package com.norveto.maijia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norveto.maijia.R;

/**
 * 圆形头像：图片按centerCrop裁成圆形，外面可以有一圈边框（border_width、border_color）
 */
public class CircleImageView extends ImageView {

	private int mBorderWidth;
	private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 已经做成shader的图片，图片或大小变了就重做 */
	private Drawable mShaderDrawable;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		int borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
		mBorderPaint.setColor(borderColor);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Clearing the cache makes onDraw rebuild the shader, because the shader's matrix depends
		// on the view size.
		mShaderDrawable = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0) {
			return;
		}
		// This compares references, so setting a new drawable rebuilds the shader, while changing
		// the pixels of the same drawable does not.
		if (drawable != mShaderDrawable) {
			Bitmap bitmap = getBitmap(drawable);
			if (bitmap == null) {
				return;
			}
			mShaderDrawable = drawable;
			mBitmapPaint.setShader(createShader(bitmap));
		}
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// The image stops at the border's inner edge, and the stroke is centred on its path.
		// Example: a 100px view with a 4px border has an image radius of 46 and a stroke path at
		// 48, which covers 46 to 50.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - mBorderWidth, mBitmapPaint);
		if (mBorderWidth > 0) {
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}

	/**
	 * 图片缩放到刚好盖住边框里的圆，居中
	 */
	private BitmapShader createShader(Bitmap bitmap) {
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		float diameter = Math.min(getWidth(), getHeight()) - 2 * mBorderWidth;
		// The larger scale makes the shorter side fill the diameter. Example: a 92px diameter and
		// a 200x100 bitmap give scale 0.92, so the image is 184x92 and its sides are cut off.
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
				(getHeight() - bitmap.getHeight() * scale) / 2f);
		shader.setLocalMatrix(matrix);
		return shader;
	}

	/**
	 * Picasso和setImageBitmap给的是BitmapDrawable；其它图片画到一张新的Bitmap上
	 */
	private Bitmap getBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size, such as a colour, reports -1, so it is drawn at least
		// 1x1 and createBitmap gets a valid size.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
