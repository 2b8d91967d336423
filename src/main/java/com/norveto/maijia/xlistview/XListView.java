/*
 * Extends ListView with a pull-down refresh header and a tap-to-load footer, both driven by
 * onTouchEvent and reported through IXListViewListener. Dragging down at the top grows the header
 * container by half the finger's travel. On release the header either locks at its content height
 * and calls onRefresh, or collapses. The footer is added on the first setAdapter call; it calls
 * onLoadMore when tapped, or when the list is dragged up past the header height at its end.
 * mPullRefreshing and mPullLoading stay true until the caller invokes stopRefresh or stopLoadMore,
 * and while true they block a new start.
 */
package com.norveto.maijia.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norveto.maijia.R;

/**
 * 下拉刷新、点击"查看更多"加载的ListView。
 * 刷新头在构造时加入，占第0个位置，所以点击条目的position要减1才是数据的下标。
 */
public class XListView extends ListView {

	/**
	 * These header states only choose the hint text and whether the spinner shows.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;
	/** 头部只跟随手指移动距离的一半，有拉的感觉 */
	private static final float OFFSET_RATIO = 2f;

	private IXListViewListener mListViewListener;

	/** 高度随下拉变化的头部容器，内容贴底显示 */
	private LinearLayout mHeaderContainer;
	private View mHeaderContent;
	private TextView mHeaderHintView;
	private TextView mHeaderTimeView;
	private ProgressBar mHeaderProgressBar;
	/** 头部内容的高度，拉过它再松开就刷新 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHintView;
	private ProgressBar mFooterProgressBar;
	/**
	 * Keeps the footer from being added a second time when setAdapter is called again.
	 */
	private boolean mIsFooterReady = false;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	/** -1表示这次触摸还没记录位置（按下可能被条目里的按钮拿走） */
	private float mLastY = -1;
	private float mDownY;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// 外面再包一层，ListView量头部时不受容器高度为0的影响
		LinearLayout headerView = new LinearLayout(context);
		// Inflated with no parent, so its layout params come from the addView call below, which
		// starts it at height 0.
		mHeaderContainer = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		headerView.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = mHeaderContainer.findViewById(R.id.xlistview_header_content);
		mHeaderHintView = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
		mHeaderProgressBar = (ProgressBar) mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		// Read from the layout params, so the header content must declare a fixed height in its
		// layout. This value is the refresh threshold, the height held during a refresh, and the
		// upward travel needed to load more.
		mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
		// 头部不可选，刷新时点到它也不会回调条目点击
		addHeaderView(headerView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer content starts GONE until a caller enables loading.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 在这里才加"查看更多"，让它排在调用者自己加的脚后面
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 是否可以下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE rather than GONE keeps the content's space in the header.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 是否显示"查看更多"
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		// Also resets the footer to show the hint instead of the spinner.
		setFooterLoading(false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 刷新完成，收起头部
	 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running, so extra calls have no effect.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderVisibleHeight(0);
			setHeaderState(STATE_NORMAL);
		}
	}

	/**
	 * 加载完成，脚恢复"查看更多"
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterLoading(false);
		}
	}

	/**
	 * 头部显示的上次刷新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no DOWN was seen for this gesture, the first event that arrives becomes the starting
		// point.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
			mDownY = mLastY;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mDownY = mLastY;
			break;
		case MotionEvent.ACTION_MOVE:
			// Distance since the previous event, in raw screen pixels; a positive value means the
			// finger moved down.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 在顶部往下拉，或头部已经露出时，改变头部高度
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// Adds half the movement through OFFSET_RATIO, so a 50 px drag adds 25 px. A
				// negative total is clamped to 0 in setHeaderVisibleHeight.
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RATIO));
				setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
				// Pins position 0, the header, to the top while its height changes.
				setSelection(0);
			}
			break;
		// UP, CANCEL and any other action end the gesture here.
		default:
			// 抬起：头部拉过自身高度就刷新，否则收回
			if (mEnablePullRefresh && !mPullRefreshing) {
				if (getHeaderVisibleHeight() > mHeaderViewHeight) {
					startRefresh();
				} else {
					setHeaderVisibleHeight(0);
				}
			}
			// 到了最后一条还往上拉了一段，也加载更多
			if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& mDownY - ev.getRawY() > mHeaderViewHeight) {
				startLoadMore();
			}
			// Marks the next event as the start of a new gesture.
			mLastY = -1;
			break;
		}
		// The ListView still handles every event, so normal scrolling and item clicks work
		// alongside the header logic.
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		// The header is held at its content height, and onTouchEvent leaves it alone until
		// stopRefresh clears this flag.
		mPullRefreshing = true;
		setHeaderVisibleHeight(mHeaderViewHeight);
		setHeaderState(STATE_REFRESHING);
		mListViewListener.onRefresh();
	}

	private void startLoadMore() {
		// Ignores taps and pulls while a load is pending, so onLoadMore runs once per load until
		// stopLoadMore.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterLoading(true);
		mListViewListener.onLoadMore();
	}

	private int getHeaderVisibleHeight() {
		// The container's layout height is the visible header height; it starts at 0 from
		// initWithContext.
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		// Negative heights from an upward drag are clamped to 0.
		lp.height = height < 0 ? 0 : height;
		// Setting the params again requests a new layout, so the new height shows.
		mHeaderContainer.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		if (state == STATE_REFRESHING) {
			mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
		} else if (state == STATE_READY) {
			mHeaderHintView.setText(R.string.xlistview_header_hint_ready);
		} else {
			mHeaderHintView.setText(R.string.xlistview_header_hint_normal);
		}
	}

	private void setFooterLoading(boolean loading) {
		// Loading shows the spinner in place of the hint. Both use INVISIBLE, so the footer keeps
		// its size.
		mFooterProgressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		mFooterHintView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
