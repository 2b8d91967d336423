/*
 * Base for the app's screens: it fixes the order of the setup steps and keeps the open screens in
 * a static list and the foreground screen in a static field. It also offers a shared loading
 * dialog and a popup that dims the background. onCreate records the screen, reads the display
 * density and drops the window title, then calls init, initTitleBar and initView. A subclass must
 * therefore set its layout in init, before the title-bar views are looked up. onDestroy dismisses
 * the dialog, removes the screen from the list and clears the foreground field only if it still
 * points here.
 */
package com.norveto.maijia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 所有界面的基类：onCreate 依次调用 init()（子类在此设置布局）、initTitleBar()、initView()
 */
public class BaseActivity extends Activity {

	/**
	 * 当前在前台的界面，UIUtils通过它打开新界面
	 */
	public static BaseActivity activity;
	/**
	 * 所有打开的界面
	 */
	private static List<BaseActivity> mActivities = new LinkedList<BaseActivity>();

	// 标题栏 layout_title_bar
	protected TextView tv_left;
	protected TextView txt_title;
	protected TextView right_tv;
	public ImageButton right_ib;
	protected RelativeLayout rl_finish;
	protected ImageView iv_titile_jiantou;

	// 主界面样式 activity_main
	protected RadioGroup rg_bt;
	protected ImageButton ib_jia;
	protected FrameLayout fl_replace;

	protected PopupWindow mPopupWindow;
	/**
	 * Pixels per dp, filled in onCreate before init runs.
	 */
	protected float dp_density;
	/**
	 * At most one loading dialog at a time; showsfdialog replaces it.
	 */
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		mActivities.add(this);
		get_dpDensity();
		// The platform requires window features to be requested before any content view is set,
		// which is why this comes before init.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		init();
		initTitleBar();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again here so a screen becomes the target once more when the user returns to it
		// after another screen took the field.
		activity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finishDialog();
		mActivities.remove(this);
		// Another screen may already have taken the field in its onResume; clearing it then would
		// lose the foreground screen.
		if (activity == this) {
			activity = null;
		}
	}

	/**
	 * 初始化，子类在这里设置布局
	 */
	protected void init() {
	}

	/**
	 * 初始化标题栏，返回默认关闭当前界面
	 */
	protected void initTitleBar() {
		tv_left = (TextView) findViewById(R.id.front_txt_title);
		txt_title = (TextView) findViewById(R.id.txt_title);
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_ib = (ImageButton) findViewById(R.id.right_ib);
		rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
		iv_titile_jiantou = (ImageView) findViewById(R.id.iv_tilte_jiantou);
		// Every subclass gets this close behaviour unless it replaces the listener after calling
		// super.
		rl_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	protected void initView() {
	}

	/**
	 * 主界面样式：底部单选按钮、中间加号和内容区
	 */
	protected void initStyle() {
		// Meant to be called from init, since it sets the content view that initTitleBar and
		// initView search.
		setContentView(R.layout.activity_main);
		rg_bt = (RadioGroup) findViewById(R.id.main_radio);
		ib_jia = (ImageButton) findViewById(R.id.ib_jia);
		fl_replace = (FrameLayout) findViewById(R.id.fl_fragment);
	}

	/**
	 * 关闭所有打开的界面（1：注销或修改密码后回到登录界面，调用者随后打开LoginActivity）
	 */
	public void killAll(int type) {
		// The loop runs over a copy, so entries that onDestroy removes from mActivities cannot
		// disturb it.
		for (BaseActivity a : new ArrayList<BaseActivity>(mActivities)) {
			a.finish();
		}
	}

	public float get_dpDensity() {
		dp_density = getResources().getDisplayMetrics().density;
		return dp_density;
	}

	public void showsfdialog() {
		showsfdialog("");
	}

	public void showsfdialog(String str) {
		// An empty text falls back to the default message; the text must not be null, since equals
		// is called on it.
		if (str.equals("")) {
			str = "正在加载中...";
		}
		// 只保留一个对话框
		finishDialog();
		dialog = new CustomProgressDialog(this, str, R.anim.frame2);
		// Not cancelable, so the back key does not close it; finishDialog does.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 关闭加载对话框，可在任何线程调用
	 */
	public void finishDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The field is read when the runnable runs, not when finishDialog was called.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * 初始化popuowindow
	 */
	public void initPopuo(View popupView) {
		mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// Setting a background drawable, even an empty one, is what lets outside touches and the
		// back key dismiss the popup on older platform versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes the dimming a caller applies with backgroundAlpha when it shows the
				// popup.
				backgroundAlpha(1f);
			}
		});
	}

	/**
	 * 设置界面背景透明度，弹出popwindow时变暗
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Window alpha runs from 0 (invisible) to 1 (opaque); 0.5f dims the whole screen behind a
		// popup.
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
}
