/*
 * Builds a contact screen with two tabs whose two ListViews both read one filtered list, filled
 * from the static Cheeses.NAMES array. A search box refilters that shared list and refreshes both
 * adapters, a letter index bar scrolls both lists to the first matching entry, and pulling down
 * while a list is at the top reveals the search bar. Switching tabs writes the static
 * AdapterContact2JiSuoyin.initentTag (1 or 2) before refreshing the adapter for that tab; because
 * the field is static, it applies to every adapter instance. The whole inflated layout replaces
 * the contents of fl_replace at the end of initView.
 */
package com.norveto.maijia.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.adapter.AdapterContact2JiSuoyin;
import com.norveto.maijia.domain.Cheeses;
import com.norveto.maijia.domain.DoColleagueBeen;
import com.norveto.maijia.ui.QuickIndexBar;
import com.norveto.maijia.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ContactCompany extends BaseActivity{
	private View view;
	private RelativeLayout rl_search;
	private ListView lv_content,lv_content2;
	private TextView tv_index_center,tv_tongshi,tv_kehu;
	private View line_view1;
	private View line_view2;

	private TextView tv_text;
	private EditText et_text;

	/**
	 * persons holds every name; filterDateList is the single instance shared by both adapters and
	 * is refilled in place.
	 */
	private ArrayList<DoColleagueBeen> persons,filterDateList;
	private Handler mHandler = new Handler();
	private AdapterContact2JiSuoyin adapterContact2JiSuoyin_1;
	private AdapterContact2JiSuoyin adapterContact2JiSuoyin_2;

	/**
	 * Only applies the style here; all view setup happens in initView.
	 */
	@Override
	protected void init() {
		initStyle();
	}
	
	/**
	 * Not an override; initView calls it first so the title bar is set before the content is
	 * swapped in.
	 */
	protected void initTitle() {
		super.initTitleBar();
		tv_left.setText("通讯录");
		rg_bt.check(R.id.rb_contact);
		rg_bt.setVisibility(View.GONE);
		ib_jia.setVisibility(View.GONE);
		txt_title.setText("北京公司");
	}
	
	@Override
	protected void initView() {
		initTitle();
		// The layout is inflated detached, so each child is found through view rather than the
		// activity until it is added to fl_replace.
		view = View.inflate(UIUtils.getContext(), R.layout.layout_contact_main, null);
		tv_text = (TextView) view.findViewById(R.id.tv_text);
		et_text = (EditText) view.findViewById(R.id.et_text);
		tv_index_center = (TextView) view.findViewById(R.id.tv_index_center);
		lv_content = (ListView) view.findViewById(R.id.lv_content);
		lv_content2 = (ListView) view.findViewById(R.id.lv_content2);

		// Must exist before fillAndSortData adds the names into it.
		persons = new ArrayList<DoColleagueBeen>();
		
		rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
		tv_tongshi = (TextView) view.findViewById(R.id.tv_friend);
		tv_kehu = (TextView) view.findViewById(R.id.tv_kehu);
		
		line_view1 = view.findViewById(R.id.view_1);
		line_view2 = view.findViewById(R.id.view_2);
		
		// Tab listeners are registered before the adapters exist; they only touch the adapters
		// when clicked, by which time both are set.
		sAddTextViewListenter();
		
		// 对人数据进行排序
		fillAndSortData(persons);
		// Creates filterDateList and copies every name into it; it must run before the adapters
		// are built, since they receive this instance.
		filterData("");
		
		// 1 is the same value the colleague tab click sets.
		AdapterContact2JiSuoyin.initentTag = 1;
		adapterContact2JiSuoyin_1 = new AdapterContact2JiSuoyin(filterDateList,this);
		// Both adapters share one list, so a single filterData call updates both, and both are
		// then notified.
		adapterContact2JiSuoyin_2 = new AdapterContact2JiSuoyin(filterDateList,this);
		lv_content.setAdapter(adapterContact2JiSuoyin_1);
		lv_content2.setAdapter(adapterContact2JiSuoyin_2);
		
		sAddEditTextListener();
		sAddListViewListener();
		sAddQuickIndexBarListener();
		fl_replace.removeAllViews();
		fl_replace.addView(view);
	}

	/**
	 * 添加搜索EditText监听器
	 */
	public void sAddEditTextListener() {
		et_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 0) {
					tv_text.setVisibility(View.GONE);
				}else {
					tv_text.setVisibility(View.VISIBLE);
				}
				// Locale.ENGLISH keeps upper-casing the same on every device, e.g. "zh" always
				// becomes "ZH" for the pinyin prefix test.
				filterData(s.toString().toUpperCase(Locale.ENGLISH));
				adapterContact2JiSuoyin_1.notifyDataSetChanged();
				adapterContact2JiSuoyin_2.notifyDataSetChanged();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	/**
	 * 添加QuickIndexBar监听器
	 */
	public void sAddQuickIndexBarListener() {
		QuickIndexBar bar = (QuickIndexBar) view.findViewById(R.id.bar);
		bar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {

			@Override
			public void onLetterChange(String letter) {
				// 显示当前触摸到字母， 在屏幕正中间
				showLetter(letter);
				for(int i=0; i<filterDateList.size(); i++) {
					DoColleagueBeen doTongshi = filterDateList.get(i);
					String s = "" + doTongshi.getPinyin().charAt(0);
					if(TextUtils.equals(s, letter)) {
						lv_content.setSelection(i);
						// Both lists move, so the hidden tab stays in step with the visible one.
						lv_content2.setSelection(i);
						break;
					}
				}
			}
		});
	}
	
	/**
	 * 列表在顶部时向下拉动显示搜索栏
	 */
	public void sAddListViewListener() {
		// Records y on press and compares it on release: pressing at 100 and releasing at 160
		// while row 0 is the first visible row gives 60 > 0, so the search bar is shown; returning
		// false leaves normal scrolling and clicks working.
		lv_content.setOnTouchListener(new View.OnTouchListener() {
			int y,newY;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					y = (int) event.getY();
					break;
				case MotionEvent.ACTION_UP:
					newY = (int) event.getY();
					if((lv_content.getFirstVisiblePosition()==0) && (newY-y>0)) {
						rl_search.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					break;

				default:
					break;
				}
				return false;
			}
		});
		
		// Same pull-down rule for the second tab's list; nothing here hides the search bar again.
		lv_content2.setOnTouchListener(new View.OnTouchListener() {
			int y,newY;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					y = (int) event.getY();
					break;
				case MotionEvent.ACTION_UP:
					newY = (int) event.getY();
					if((lv_content2.getFirstVisiblePosition()==0) && (newY-y>0)) {
						rl_search.setVisibility(View.VISIBLE);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 添加tongshi和kehu的textView监听器
	 */
	public void sAddTextViewListenter() {
		tv_kehu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is set before notifying, so rows rebind under tag 2; the tab colors,
				// underline and visible list are then swapped.
				AdapterContact2JiSuoyin.initentTag = 2;
				adapterContact2JiSuoyin_2.notifyDataSetChanged();
				tv_tongshi.setTextColor(UIUtils.getContext().getResources().getColor(R.color.su_black_xu));
				tv_kehu.setTextColor(UIUtils.getContext().getResources().getColor(R.color.su_black));
				line_view1.setVisibility(View.INVISIBLE);
				line_view2.setVisibility(View.VISIBLE);
				lv_content.setVisibility(View.GONE);
				lv_content2.setVisibility(View.VISIBLE);
			}
		});
		tv_tongshi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirror of the customer tab: tag 1, the first list shown, the second hidden.
				AdapterContact2JiSuoyin.initentTag = 1;
				adapterContact2JiSuoyin_1.notifyDataSetChanged();
				tv_tongshi.setTextColor(UIUtils.getContext().getResources().getColor(R.color.su_black));
				tv_kehu.setTextColor(UIUtils.getContext().getResources().getColor(R.color.su_black_xu));
				line_view1.setVisibility(View.VISIBLE);
				line_view2.setVisibility(View.INVISIBLE);
				lv_content.setVisibility(View.VISIBLE);
				lv_content2.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	protected void filterData(String filterStr) {
		// Same rule as the subordinate search: the name contains the text, or the pinyin starts
		// with it.
		if (filterDateList == null) {

			filterDateList = new ArrayList<DoColleagueBeen>();
		}

		// Cleared so that only current matches remain in the list the adapters show.
		filterDateList.clear();

		if (TextUtils.isEmpty(filterStr)) {

			filterDateList.addAll(persons);
		} else {
			for (DoColleagueBeen sortModel : persons) {

				String name = sortModel.getName();
				if (name.indexOf(filterStr) != -1
						|| sortModel.getPinyin().startsWith(filterStr)) {

					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList);
	}
	
	/**
	 * 显示当前触摸到字母，在屏幕正中间
	 * 
	 * @param letter
	 */
	protected void showLetter(String letter) {
		tv_index_center.setVisibility(View.VISIBLE);
		tv_index_center.setText(letter);
		// 1s 后显示文本的控件消失
		mHandler.removeCallbacksAndMessages(null);
		// Pending hides were just removed, so rapid letter changes keep the label visible until
		// one second after the last touch.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				tv_index_center.setVisibility(View.GONE);
			}
		}, 1000);
	}
	
	/**
	 * 为ListView填充数据
	 * 
	 * @param persons
	 */
	private void fillAndSortData(ArrayList<DoColleagueBeen> persons) {
		// 加载数据
		for (int i = 0; i < Cheeses.NAMES.length; i++) {
			DoColleagueBeen doTongshi = new DoColleagueBeen(Cheeses.NAMES[i]);
			persons.add(doTongshi);
			// Sorting after every add gives the same final order as sorting once after the loop.
			Collections.sort(persons);
		}
	}
}
