/*
 * Lets the user write a contact log for one customer and send it to the server. init reads the
 * customer id from the "str" extra and wires the two rows. One row opens a contact picker, and
 * onActivityResult takes the chosen name and id back. The other row shows a bottom popup holding a
 * year/month/day wheel picker, and scrolling those wheels writes a "yyyy/MM/dd" date into
 * tv_nexttime. Save turns that date into epoch millis, posts the log as "Record", and on success
 * returns the sent fields with result code 99.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestPost;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;
import com.norveto.maijia.wheelview.OnWheelScrollListener;
import com.norveto.maijia.wheelview.WheelView;
import com.norveto.maijia.wheelview.adapter.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class PlayCrmCustomerAddLog extends BaseActivity implements
		View.OnClickListener {
	private LayoutInflater inflater = null;
	View view;
	LinearLayout ll;
	// 弹窗项目
	private PopupWindow mPopupWindow;
	// 下次联系时间的TV
	private TextView tv_nexttime;
	// 当前的年月日
	private int mYear, mMonth, mDay;
	/**
	 * Wheel item indexes are offsets: year item 0 is 1950, month item 0 is month 1, and day item 0
	 * is day 1.
	 */
	private WheelView year;
	private WheelView month;
	private WheelView day;
	TextView tv1;
	TextView tv2;
	// 外来变量
	private String extraCustomerId;
	private TextView tv_contactName;
	private TextView tv_contact;
	private EditText et_comment;
	private String contactId;
	private SimpleDateFormat simpleDateFormat;
	private static String nowDate;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// The right title button becomes "保存" (save), and its click reaches onClick under the
		// right_tv case.
		txt_title.setText("添加日志");
		tv_left.setVisibility(View.INVISIBLE);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("保存");
		right_tv.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 80 from the contact picker is handled; it fills the shown name and sets
		// contactId, which the save request sends later.
		switch (resultCode) {
		case 80:
			tv_contactName.setText(data.getStringExtra("name"));
			contactId = data.getStringExtra("contactId");
			break;
		default:
			break;
		}
	}

	@Override
	protected void init() {
		// The customer id arrives in the "str" extra and is sent both to the contact picker and as
		// customerId on save.
		extraCustomerId = getIntent().getStringExtra("str");
		setContentView(R.layout.activity_play_crm_kehuguanli_addlog);
		RelativeLayout click_contact = (RelativeLayout) this
				.findViewById(R.id.rl_click_1);
		RelativeLayout click_nextclick = (RelativeLayout) this
				.findViewById(R.id.rl_click_2);
		tv_contactName = (TextView) this.findViewById(R.id.tv_name);
		tv_contact = (TextView) this.findViewById(R.id.tv_contact);
		tv_nexttime = (TextView) this.findViewById(R.id.tv_nexttime);
		et_comment = (EditText) this.findViewById(R.id.et_comment);
		click_contact.setOnClickListener(this);
		click_nextclick.setOnClickListener(this);
	}

	// 设置弹窗界面
	@Override
	public void initPopuo(View popupView) {
		// 设置弹出的窗口
		// The popup is focusable, so it takes key and touch input while it is shown.
		mPopupWindow = new PopupWindow(popupView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 下面的点和能关闭是设置这两点的
		mPopupWindow.setTouchable(true);
		// Because outside touch is enabled and a background drawable is set, a tap outside closes
		// the popup, and the dismiss listener then restores full window alpha.
		mPopupWindow.setOutsideTouchable(true);
		// 这样是透明层不会挡住什么，实现透明
		mPopupWindow
				.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow
				.setOnDismissListener(new PlayCrmCustomerAddLog.poponDismissListener());
	}

	// 设置弹窗周围背景的代码
	@Override
	public void backgroundAlpha(float bgAlpha) {
		// Dims the whole activity window: onClick passes 0.6 when the popup opens, and the dismiss
		// listener passes 1 when it closes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
		
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	// 时间选择器的内部代码
	/**
	 * 页面循环监听器
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// The adapters start at 1950 and 1, so the current items are shifted back to real
			// values before the day wheel is rebuilt for that month.
			int n_year = year.getCurrentItem() + 1950;
			int n_month = month.getCurrentItem() + 1;

			initDay(n_year, n_month);
			// Months and days below 10 get a leading zero so the text matches the "yyyy/MM/dd"
			// pattern that dateToMillis parses; for example, items 74, 1 and 4 give "2024/02/05".
			String nextDate = (1950 + year.getCurrentItem()) + "/"
					+ ((month.getCurrentItem() + 1 < 10) ? "0"
							+ (month.getCurrentItem() + 1)
							: (month.getCurrentItem() + 1))
					+ "/"
					+ (day.getCurrentItem() + 1 < 10 ? "0"
							+ (day.getCurrentItem() + 1)
							: (day.getCurrentItem() + 1));

			tv_nexttime.setText(nextDate);
		}
	};
	boolean isMonthSetted = false;
	boolean isDaySetted = false;

	// 弹窗中间的日期选择器
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so one is added to make mMonth run from 1 to 12, matching
		// getDay and initDay.
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

		View view = View.inflate(this, R.layout.wheel_date_picker, null);
		year = (WheelView) view.findViewById(R.id.year);
		
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 1950, 2030);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		// The day field must be assigned before initDay runs, because initDay sets the adapter on
		// that field.
		day = (WheelView) view.findViewById(R.id.day);
		initDay(mYear, mMonth);
		day.setCyclic(true);
		day.addScrollingListener(scrollListener);

		year.setVisibleItems(7);
		month.setVisibleItems(7);
		day.setVisibleItems(7);

		// Turns the current date into wheel indexes; for example, 2024 becomes year item 74, and
		// March becomes month item 2.
		year.setCurrentItem(mYear - 1950);
		month.setCurrentItem(mMonth - 1);
		day.setCurrentItem(mDay - 1);

		return view;
	}

	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		// February gets 29 days whenever year % 4 is 0 and 28 otherwise, so 2024 gives 29 and 2023
		// gives 28; the months in the first case list get 31 and the rest get 30.
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	private void initDay(int year, int month) {
		// A new day adapter running from 1 to that month's length replaces the old one each time,
		// so a February 2023 wheel offers 01 to 28.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
				this, 1, getDay(year, month), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter); // 设置日的初始值

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * 处理时间为String改Long
	 * 
	 * @param dates
	 * @return
	 */
	public long dateToMillis(String dates) {
		// Stays 0 when the text is empty or cannot be parsed, so the server then gets "0" as
		// nextDate.
		long TimeLong = 0;

		try {
			SuLogUtils.e("sususu", dates);
			if (!TextUtils.isEmpty(dates)) {
				SimpleDateFormat datesFormat = new SimpleDateFormat(
						"yyyy/MM/dd");
				Date editParse;
				// Parses in the default time zone, giving that local day's midnight in
				// milliseconds.
				editParse = datesFormat.parse(dates);
				SuLogUtils.e("sususu", editParse.getTime() + "");
				TimeLong = editParse.getTime();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return TimeLong;
	}

	@Override
	protected void initView() {
		simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_click_1:
			Intent intent = new Intent();
			intent.setClass(this, PlayCrmCustomerContactSelect.class);
			intent.putExtra("str", extraCustomerId);
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_click_2:
			// Each click builds a new picker view and a new popup, and both wheels start again at
			// today's date.
			initPopuo(getDataPick());
			// 设置弹出窗体显示位置
			mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
			mPopupWindow.showAtLocation(new View(this), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			backgroundAlpha(0.6f);
			break;
		case R.id.right_tv:
			// The contact time is the moment of saving; the next time comes from the picked date
			// text.
			Long nowTimeLong = System.currentTimeMillis();
			Long nextTimeLong = dateToMillis(tv_nexttime.getText().toString().trim());
			showsfdialog("");
			HashMap<String,String> hashMap = new HashMap<>();
			hashMap.put("contactedDate", ""+nowTimeLong);
			hashMap.put("nextDate", ""+nextTimeLong);
			// If no contact was chosen, contactId is still null, and the concatenation sends the
			// text "null".
			hashMap.put("contactId", ""+contactId);
			hashMap.put("customerId", extraCustomerId);
			hashMap.put("comment", et_comment.getText().toString().trim());
			
			RequestPost requestPost = new RequestPost("Record", hashMap);
			requestPost.send(new BaseRequest.SendRequestInterface() {
				
				@Override
				public void requestSuccessAndParseJson(JSONObject dataObj) {
					Util.showToast(UIUtils.getContext(), "保存成功");
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// hashMap is the map that was sent; "Realname" is added only for the
					// caller. Result code 99 returns it under "dataCall".
					hashMap.put("Realname", tv_contactName.getText().toString().trim());
					bundle.putSerializable("dataCall",hashMap);
					intent.putExtras(bundle);
					setResult(99, intent);
					finish();
				}
				
				@Override
				public void requestFailureCallBack() {
				}
			});
			
			break;

		default:
			break;
		}

	}
}
