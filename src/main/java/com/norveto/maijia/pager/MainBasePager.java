/*
 * Abstract base for pages that build their root view through the subclass's initView and, when
 * given contact data, load it through initData. It also offers a bottom popup with two phone
 * numbers and a cancel entry: tapping a number dials it, and any tap closes the popup. While the
 * popup shows, the contact activity's window is dimmed to half opacity, and the dismiss listener
 * restores it. MyViewHolder caches a contact row's views in the row's tag.
 */
package com.norveto.maijia.pager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.R;
import com.norveto.maijia.activity.MaixinRecentContact;
import com.norveto.maijia.domain.DoCustomerContactBeen;
import com.norveto.maijia.utils.UIUtils;

import java.util.ArrayList;

// 基类pager
public abstract class MainBasePager {
	public Context context;
	public View view;
	protected ArrayList<DoCustomerContactBeen> contactList;
	protected MaixinRecentContact contactInstance;
	
	/**
	 * Only context and view are set here; initData is not called, and contactList and
	 * contactInstance stay null, so showPopup needs a page built with the three-argument
	 * constructor.
	 */
	public MainBasePager(Context context) {
		this.context = context;
		view = initView();
	}

	public MainBasePager(Context context,ArrayList<DoCustomerContactBeen> contactList,MaixinRecentContact contactInstance) {
		this.context = context;
		this.contactList=contactList;
		this.contactInstance=contactInstance;
		// initView runs inside the superclass constructor, before subclass field initializers, so
		// it must not depend on fields the subclass sets; initData runs only after view is
		// assigned.
		view = initView();
		initData();
	}
	
	public View getRootView() {
		return view;
	}

	/**
	 * 初始化布局，由子类实现
	 */
	public abstract View initView();

	/**
	 * 初始化数据，由子类实现
	 */
	public abstract void initData();
	
	protected PopupWindow mPopupWindow;
	protected TextView call_mobile;
	protected TextView call_phone;
	private TextView check_cancle;
	protected String mobileTelphone;
	protected String phoneTelphone;
	public  ImageButton imgbtn_right;
	public  TextView txt_title;

	
	/**
	 * Each call builds a fresh PopupWindow through initPopuo, replacing mPopupWindow; inflate must
	 * contain tv_telphone, tv_telphone1 and tv_check_cancle, or the click wiring fails with a null
	 * view.
	 */
	public void showPopup(View v, View inflate) {
		initPopuo(inflate);
		mPopupWindow.setAnimationStyle(R.style.popwin_anim_style_slow);
		call_mobile = (TextView) inflate.findViewById(R.id.tv_telphone);
		call_phone = (TextView) inflate.findViewById(R.id.tv_telphone1);
		check_cancle = (TextView) inflate.findViewById(R.id.tv_check_cancle);
		call_mobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_callmobile = new Intent();
				intent_callmobile.setAction(Intent.ACTION_CALL);
				// Dials the view's current text after trimming, so " 123 " becomes "tel:123"; the
				// number is read at tap time, not when the popup opens.
				intent_callmobile.setData(Uri.parse("tel:" + call_mobile.getText().toString().trim()));
				intent_callmobile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				UIUtils.getContext().startActivity(intent_callmobile);
				mPopupWindow.dismiss();
			}
		});

		call_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_callphone = new Intent();
				intent_callphone.setAction(Intent.ACTION_CALL);
				intent_callphone.setData(Uri.parse("tel:" + call_phone.getText().toString().trim()));
				intent_callphone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				UIUtils.getContext().startActivity(intent_callphone);
				mPopupWindow.dismiss();
			}
		});

		check_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		// Shown at the bottom-right of v's window; the half-opacity dimming set next is undone by
		// poponDismissListener, whichever way the popup closes.
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		WindowManager.LayoutParams lp = contactInstance.getWindow().getAttributes();
		lp.alpha = 0.5f;
		contactInstance.getWindow().setAttributes(lp);
	}

	// popwin window
	public void initPopuo(View popupView) {
		// The last argument makes the popup focusable, so it takes key input such as back presses;
		// its width fills the parent and its height wraps the content.
		mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOnDismissListener(new poponDismissListener());
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Resets alpha to 1 after a call tap, a cancel tap or any other dismissal, so the
			// activity does not stay dimmed.
			WindowManager.LayoutParams lp = contactInstance.getWindow().getAttributes();
			lp.alpha = 1f;
			contactInstance.getWindow().setAttributes(lp);
		}
	}
	
	public class MyViewHolder {
		public TextView customerName;
		public TextView realname;
		public TextView title;
		public TextView nextDate;
		public TextView statusName;
		public RelativeLayout iv_callphone;

		/**
		 * Returns the holder already stored in the view's tag, or on first use looks up the row's
		 * views and stores a new holder in the tag, so later calls skip findViewById; the tag must
		 * be null or a MyViewHolder, or the cast throws.
		 */
		public MyViewHolder getHolder(View view) {
			MyViewHolder myViewHolder = (MyViewHolder) view.getTag();
			if (myViewHolder == null) {
				myViewHolder = new MyViewHolder();
				myViewHolder.customerName = (TextView) view.findViewById(R.id.tv_gognsi);
				myViewHolder.realname = (TextView) view.findViewById(R.id.tv_name);
				myViewHolder.title = (TextView) view.findViewById(R.id.tv_position);
				myViewHolder.nextDate = (TextView) view.findViewById(R.id.tv_time);
				myViewHolder.statusName = (TextView) view.findViewById(R.id.tv_plan);
				myViewHolder.iv_callphone = (RelativeLayout) view.findViewById(R.id.ib_contact_icon_phone);
				view.setTag(myViewHolder);
			}
			return myViewHolder;
		}
	}
}
