/*
 * A tab strip for a ViewPager. setTabItemTitles creates one fixed-width TextView per title, and
 * setViewPager makes the strip the pager's listener while forwarding every event to an optional
 * listener of its own. As pages scroll, the underline follows the fractional page, the strip
 * scrolls when there are more tabs than fit on screen, and the selected tab's text turns dark.
 * setTabItemTitles must run before setViewPager, because the starting underline position uses the
 * tab width.
 */
package com.norveto.maijia.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveto.maijia.R;

import java.util.List;

/**
 * ViewPager上方的标签栏：每个标题一个TextView，点标签翻到对应页；
 * 翻页时标签下的横线跟着移动，当前页的标签文字高亮。
 */
public class ViewPagerIndicator extends LinearLayout implements PageIndicator {

	/** 一屏显示几个标签，0表示标题有几个就显示几个 */
	private int mTabVisibleCount;
	/**
	 * Screen width divided by the visible count; for example, 1080px with 4 visible tabs gives
	 * 270px.
	 */
	private int mTabWidth;
	/** 横线的位置 */
	private float mTranslationX;
	private Paint mPaint;
	private int mLineHeight;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
		mTabVisibleCount = a.getInt(R.styleable.ViewPagerIndicator_item_count, 0);
		a.recycle();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(getResources().getColor(R.color.su_black));
		mLineHeight = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setVisibleTabCount(int count) {
		mTabVisibleCount = count;
	}

	/**
	 * 每个标题建一个标签，标签宽度是屏幕宽度除以可见个数
	 */
	public void setTabItemTitles(List<String> titles) {
		removeAllViews();
		// A visible count of zero means all titles fit at once; an empty list leaves it at zero,
		// and the division below then throws ArithmeticException.
		if (mTabVisibleCount == 0) {
			mTabVisibleCount = titles.size();
		}
		mTabWidth = getResources().getDisplayMetrics().widthPixels / mTabVisibleCount;
		for (int i = 0; i < titles.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
			tv.setTextColor(getResources().getColor(R.color.su_black_xu));
			tv.setText(titles.get(i));
			final int position = i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			addView(tv, new LinearLayout.LayoutParams(mTabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		setViewPager(view, 0);
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		mViewPager = view;
		// This replaces any listener the pager already had; a listener given to this class's
		// setOnPageChangeListener still receives every event.
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(initialPosition);
		mTranslationX = mTabWidth * initialPosition;
		highLightTab(initialPosition);
		invalidate();
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		highLightTab(mViewPager.getCurrentItem());
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The underline moves continuously: halfway from page 1 to page 2 with 270px tabs puts it
		// at 405px.
		mTranslationX = mTabWidth * (position + positionOffset);
		// 标签比一屏多时，翻过倒数第二个可见标签后整条跟着滚，滚到最后一个标签为止
		if (getChildCount() > mTabVisibleCount) {
			// Example with 6 tabs of 270px and 4 visible: x = 270 × (position − 2), clamped to
			// 0..540, so the strip starts scrolling after page 2 and stops once page 4 is reached.
			float x = mTabWidth * (position + positionOffset - (mTabVisibleCount - 2));
			float max = mTabWidth * (getChildCount() - mTabVisibleCount);
			scrollTo((int) Math.max(0, Math.min(x, max)), 0);
		}
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		highLightTab(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	private void highLightTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(getResources().getColor(
					i == position ? R.color.su_black : R.color.su_black_xu));
		}
	}

	/**
	 * 在当前标签底部画横线
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The underline is half a tab wide and centred under it. Drawing it after the children
		// puts it over the text, and because it uses content coordinates it scrolls with the tabs.
		float left = mTranslationX + mTabWidth / 4f;
		canvas.drawRect(left, getHeight() - mLineHeight, left + mTabWidth / 2f, getHeight(), mPaint);
	}
}
