/*
 * A vertical wheel picker that draws its items itself instead of holding child views. Each frame
 * it asks the adapter for one reused item View per visible row, sizes that View to the item height
 * and draws it around the centre row, shifted by scrollingOffset. Drags and flings feed pixel
 * deltas into doScroll, which moves currentItem one step for every full item height of offset.
 * After release, computeScroll keeps the fling going and then justify snaps to the nearest item;
 * the scroll listeners hear that scrolling has finished only once the offset is back at zero.
 */
package com.norveto.maijia.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.norveto.maijia.wheelview.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列的项，中间一项是当前项。
 * 手指拖动或快速滑动后会停在整项上，然后通知滚动结束。
 */
public class WheelView extends View {

	private static final int DEF_VISIBLE_ITEMS = 5;
	/** 停下后对齐到整项的时间 */
	private static final int JUSTIFY_DURATION = 300;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private boolean isCyclic = false;
	/**
	 * The cached height of item 0; zero means it has not been measured yet, and it is reset when
	 * the adapter changes.
	 */
	private int itemHeight = 0;
	/** 当前项离中间位置的偏移，向下为正 */
	private int scrollingOffset = 0;
	/** 画每一项时复用的View */
	private View itemView;

	private Scroller scroller;
	private GestureDetector gestureDetector;
	private int lastScrollY;
	private float lastTouchY;
	private boolean isTouching;
	private boolean isScrollingPerformed;

	private Paint linePaint;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		linePaint = new Paint();
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		// 上下两头渐隐
		int[] colors = new int[] { 0xEEFFFFFF, 0x00FFFFFF };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
	}

	/**
	 * 换Adapter时当前项保持不变，但不超过新的项数（如31日切到2月变成28日）
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		itemView = null;
		itemHeight = 0;
		int count = viewAdapter.getItemsCount();
		if (currentItem >= count) {
			// Example: item 30 with a 28-item adapter becomes 27, and an empty adapter gives 0.
			currentItem = Math.max(count - 1, 0);
		}
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 超出范围时：循环的滚轮取余，不循环的忽略
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		// Cyclic example with 12 items: -1 % 12 is -1 in Java, so adding 12 gives 11, and 13 gives
		// 1.
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index %= count;
			if (index < 0) {
				index += count;
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			scrollingOffset = 0;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private View getItemView(int index) {
		// 项只画在滚轮上，不加到任何父View里，所以要自己给它LayoutParams（TextView改字时要读）
		itemView = viewAdapter.getItem(index, itemView, null);
		if (itemView.getLayoutParams() == null) {
			itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return itemView;
	}

	private int getItemHeight() {
		if (itemHeight == 0 && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			View view = getItemView(0);
			// The item is measured with no constraints, so its natural height becomes the row
			// height for every item.
			view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			itemHeight = view.getMeasuredHeight();
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			// 最后一项的数字最长
			View view = getItemView(viewAdapter.getItemsCount() - 1);
			view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			width = view.getMeasuredWidth();
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		int h = getItemHeight();
		int width = getWidth();
		int top = (getHeight() - h) / 2 + scrollingOffset;
		// One extra row beyond each edge is drawn, so rows sliding in during a scroll are already
		// there; 5 visible items draw offsets -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index %= count;
				if (index < 0) {
					index += count;
				}
			} else if (index < 0 || index >= count) {
				continue;
			}
			// The same View is rebound for every row, so each row must be measured, laid out and
			// drawn before the next getItemView call.
			View view = getItemView(index);
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, h);
			canvas.save();
			canvas.translate(0, top + i * h);
			view.draw(canvas);
			canvas.restore();
		}
		// 当前项上下的两条线
		int centerTop = (getHeight() - h) / 2;
		canvas.drawLine(0, centerTop, width, centerTop, linePaint);
		canvas.drawLine(0, centerTop + h, width, centerTop + h, linePaint);
		topShadow.setBounds(0, 0, width, centerTop);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, centerTop + h, width, getHeight());
		bottomShadow.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// Stops any fling or snap in progress, so the finger takes over at once.
			scroller.forceFinished(true);
			isTouching = true;
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				startScrolling();
				doScroll(delta);
				// Advancing by the integer delta keeps the fractional remainder for the next move,
				// so slow drags are not lost.
				lastTouchY += delta;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手后由computeScroll接着惯性滚动、对齐和通知结束
			isTouching = false;
			invalidate();
			break;
		}
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			// A fling starts from 0 with unbounded limits; computeScroll feeds the change in
			// getCurrY since lastScrollY into doScroll.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
			startScrolling();
			invalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Rounds the tap's distance from the centre to whole rows: with 40px rows, a tap 70px
			// below the centre gives 2 rows down.
			int items = Math.round((e.getY() - getHeight() / 2f) / getItemHeight());
			int count = viewAdapter.getItemsCount();
			int index = currentItem + items;
			// On a non-cyclic wheel, taps on empty rows beyond either end report nothing.
			if (isCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				return true;
			}
			for (OnWheelClickedListener listener : clickingListeners) {
				listener.onItemClicked(WheelView.this, index);
			}
			return true;
		}
	};

	private void startScrolling() {
		// The started event fires once per scroll session; the flag is cleared only in
		// computeScroll, once all motion has ended.
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/**
	 * 移动delta像素；偏移每满一项，当前项就换一项。不循环时到头就停住
	 */
	private void doScroll(int delta) {
		int h = getItemHeight();
		int count = viewAdapter.getItemsCount();
		scrollingOffset += delta;
		// Integer division truncates toward zero, so only whole rows are taken: with 40px rows, an
		// offset of 95 moves currentItem back by 2 and leaves 15.
		int items = scrollingOffset / h;
		int pos = currentItem - items;
		if (isCyclic) {
			pos = (pos % count + count) % count;
			scrollingOffset -= items * h;
		} else if (pos < 0 || pos >= count) {
			// At either end of a non-cyclic wheel the item is pinned and the partial offset is
			// dropped, so the wheel cannot be dragged past its ends.
			pos = pos < 0 ? 0 : count - 1;
			scrollingOffset = 0;
		} else {
			scrollingOffset -= items * h;
		}
		if (pos != currentItem) {
			int offset = scrollingOffset;
			// setCurrentItem zeroes scrollingOffset and fires the changed listeners, so the
			// remainder is saved first and put back afterwards.
			setCurrentItem(pos);
			scrollingOffset = offset;
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		// While the finger is down, the touch handler moves the wheel; after release, this runs on
		// each invalidate and drives the rest of the scroll.
		if (!isScrollingPerformed || isTouching) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			invalidate();
		} else if (scrollingOffset != 0) {
			justify();
		} else {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	/**
	 * 滚到最近的整项上
	 */
	private void justify() {
		int h = getItemHeight();
		int distance = -scrollingOffset;
		// Picks the nearest row: with 40px rows, an offset of 25 is past 20, so the wheel moves 15
		// more to the next row, while an offset of 10 moves back by 10.
		if (scrollingOffset > h / 2) {
			distance = h - scrollingOffset;
		} else if (scrollingOffset < -h / 2) {
			distance = -h - scrollingOffset;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
		invalidate();
	}
}
