/*
 * Binds each colleague to a contact row: a letter heading shown only where the first pinyin letter
 * changes from the row above, then the name, the path text and an avatar loaded through Picasso.
 * The adapter is also the click listener for every row's call button. That button's tag carries
 * the row position, so onClick can fetch the colleague, fill the phone popup layout and pass it to
 * showPopup. showPopup builds a new PopupWindow through initPopuo, wires the dial and cancel
 * entries, shows it and dims the activity window; the dismiss listener brightens the window again.
 */
package com.norveto.maijia.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoColleagueBeen;
import com.norveto.maijia.ui.CircleImageView;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** 
 * 带字母索引的同事通讯录列表，点击电话按钮弹出拨号窗口
 * 
 */
public class AdapterContact2JiSuoyin extends BaseAdapter implements View.OnClickListener{    
    /**
     * Held by reference, not copied; getCount, getView and onClick all read this same list, so the
     * positions stored in button tags index into it.
     */
    private final ArrayList<DoColleagueBeen> persons;
    private final Context context;
	/**
	 * Both fields are overwritten on every getView call, so they only hold the row bound most
	 * recently.
	 */
	private DoColleagueBeen doTongshi;
	private ViewHolder holder;
	/**
	 * The screen given to the three-argument constructor, else the one in front when the adapter is
	 * built; showPopup and the dismiss listener both read it.
	 */
	private BaseActivity activity;

    public AdapterContact2JiSuoyin(ArrayList<DoColleagueBeen> persons,
				   Context context) {
	this.persons = persons;
	this.context = context;
	this.activity = BaseActivity.activity;
    }
    
    public AdapterContact2JiSuoyin(ArrayList<DoColleagueBeen> persons,
				   Context context ,BaseActivity activity ) {
		this.persons = persons;
		this.context = context;
		this.activity = activity ;
    }
    
    @Override
    public int getCount() {
		return persons.size();
    }

    @Override
    public Object getItem(int position) {
		return null;
    }

    @Override
    public long getItemId(int position) {
		return 0;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
		/*构建viewholder*/
    	View newView ;
		if (view == null) {
			newView = View.inflate(context, R.layout.item_addressbook_friends, null);
		}else{
			newView = view ;
		}
		// getHolder returns the ViewHolder already tagged on the view, or else looks up the child
		// views once and tags a new holder, so recycled rows skip findViewById.
		holder = new ViewHolder().getHolder(newView);

		/*判断index字母的显示赋值*/
		doTongshi = persons.get(position);
		// Takes the first pinyin character; an empty pinyin string throws
		// StringIndexOutOfBoundsException here.
		String currentStr = doTongshi.getPinyin().charAt(0)+"";
		String previewStr = null ;
		// Row 0 always shows its letter; later rows compare letters case-insensitively with the
		// row above, e.g. pinyins Li, Liu, Wang give headings L, none, W.
		if (position ==0) {
			previewStr = currentStr;
		}else {
			previewStr = persons.get(position-1).getPinyin().charAt(0)+"";
			if (currentStr.toUpperCase().equals(previewStr.toUpperCase())) {
				previewStr = null;
			}else {
				previewStr = currentStr.toUpperCase();
			}
		}
		// Visibility and text are both reset each time because a recycled view may still show the
		// previous row's heading.
		holder.tv_index.setVisibility(previewStr ==null ?View.GONE : View.VISIBLE);
		holder.tv_index.setText(previewStr);
		
		/*通讯录列表名字赋值*/
		holder.tv_name.setText(doTongshi.getName());
		holder.tv_department.setText(doTongshi.getPath());
		
		
		/*头像信息的设置*/
		if (!"".equals(doTongshi.getAvatar())) {
			holder.iv_circlr_head.setBackgroundResource(0);
			
			// The image view is tagged with the URL and found again by that tag within the row;
			// the image is resized to 34 dp square and center-cropped, with circle_head1 shown on
			// error.
			holder.iv_circlr_head.setTag(doTongshi.getAvatar());
			Picasso.with(UIUtils.getContext())
			.load(doTongshi.getAvatar())
			.resize(Util.dip2px(this.context, 34), Util.dip2px(this.context, 34))
			.centerCrop()
			.error(UIUtils.getResource().getDrawable(R.drawable.circle_head1))
			.into((ImageView)newView.findViewWithTag(doTongshi.getAvatar()));
			
		}else {
			// Loading the default drawable through Picasso too replaces whatever avatar a recycled
			// row showed before.
			Picasso.with(UIUtils.getContext())
			.load(R.drawable.circle_head1)
			.resize(Util.dip2px(this.context, 34), Util.dip2px(this.context, 34))
			.centerCrop()
			.error(R.drawable.circle_head1)
			.into(holder.iv_circlr_head);
		}
		
		/*弹出电话按钮的设置*/
		holder.iv_callPhone.setTag(position);
		// onClick casts the position tag set just above back to Integer to pick the colleague.
		holder.iv_callPhone.setOnClickListener(this);
		
		return newView; 
   }

	@Override
	public void onClick(View v ) {
		switch (v.getId()) {
		// Only the call button id is handled.
		case R.id.ib_right:
			SuLogUtils.e("cccccccc=="+v.getTag());
			DoColleagueBeen coll = persons.get((Integer)v.getTag());
			View inflate = View.inflate(UIUtils.getContext(), R.layout.popup_visible_phone, null);
			TextView mobile = (TextView) inflate.findViewById(R.id.tv_telphone);
			TextView phone = (TextView) inflate.findViewById(R.id.tv_telphone1);
			mobile.setText(coll.getMobile());
			// The landline entry is hidden when its text is empty or null; the mobile entry is
			// always shown.
			if (TextUtils.isEmpty(coll.getPhone())) {
				phone.setVisibility(View.GONE);
			} else {
				phone.setVisibility(View.VISIBLE);
				phone.setText(coll.getPhone());
			}
			
			showPopup(v ,inflate );
			break;

		default:
			break;
		}
	}
	
	protected PopupWindow mPopupWindow;
	protected TextView call_mobile;
	protected TextView call_phone;
	private TextView check_cancle;

	public void showPopup(View v ,View inflate){
		// initPopuo must run first because it assigns mPopupWindow, which the later lines and the
		// handlers use; each call builds a fresh popup.
		initPopuo(inflate);
		mPopupWindow.setAnimationStyle(R.style.popwin_anim_style_slow);
		call_mobile = (TextView) inflate.findViewById(R.id.tv_telphone);
		call_phone = (TextView) inflate.findViewById(R.id.tv_telphone1);
		check_cancle =  (TextView) inflate.findViewById(R.id.tv_check_cancle);

		call_mobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_callmobile = new Intent();
				intent_callmobile.setAction(Intent.ACTION_CALL);
				// Dials the number text shown in the popup, trimmed; ACTION_CALL places the call
				// directly and needs the CALL_PHONE permission, and NEW_TASK allows starting from
				// a context that is not an Activity.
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
		
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT,0,0);

		//让屏幕变暗
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Dims the whole activity window to half opacity; the dial, landline and cancel handlers
		// all dismiss the popup, and poponDismissListener then sets the alpha back to 1.
		lp.alpha = 0.5f;
		activity.getWindow().setAttributes(lp);
	}

	public void initPopuo(View popupView) {
		// Focusable is true, so the popup receives key events such as back; it is as wide as the
		// parent and as tall as its layout.
		mPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOnDismissListener(new poponDismissListener());
	}
	//popupWindow关闭时恢复屏幕亮度
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.alpha = 1f;
			activity.getWindow().setAttributes(lp);
		}
	}
	
	public static int initentTag = 1 ;
	class ViewHolder {
        public TextView tv_index;
        public RelativeLayout rl_click_item;
        public TextView tv_name;
        public CircleImageView iv_circlr_head;
        public ImageView iv_callPhone;
        public TextView tv_department;
        
		public ViewHolder getHolder(View view){
    		ViewHolder holder= (ViewHolder) view.getTag();
    		if(holder==null){
    			holder=new ViewHolder();
    			holder.tv_index=(TextView) view.findViewById(R.id.tv_index);
    			holder.tv_name=(TextView) view.findViewById(R.id.tv_name);
    			holder.tv_department=(TextView) view.findViewById(R.id.tv_name_end);
    			holder.rl_click_item   =(RelativeLayout) view.findViewById(R.id.rl_click_1);
    			holder.iv_circlr_head  =(CircleImageView) view.findViewById(R.id.ib_circle_head);
    			holder.iv_callPhone  =(ImageView) view.findViewById(R.id.ib_right);
    			view.setTag(holder);
    		}
    	  return holder;
    	 } 
	}
	

}
