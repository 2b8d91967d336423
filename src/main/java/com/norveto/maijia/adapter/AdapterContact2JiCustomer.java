/*
 * Shows customer contacts in pinyin order, each row with a letter header per initial, the name,
 * the customer name and an avatar, and opens a bottom popup for calling a contact. getView tags
 * each phone button with its row position. onClick reads that tag, fills the popup's two number
 * rows and hands the popup to showPopup. showPopup wires the rows to dial and dims the host window
 * until the popup closes. The current popup is kept in a field so call can dismiss it after
 * starting the call.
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
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoCustomerContactBeen;
import com.norveto.maijia.ui.CircleImageView;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 带字母索引的客户联系人通讯录列表，点击电话按钮弹出拨号窗口。
 * 和同事列表AdapterContact2JiSuoyin用同一种行布局。
 */
public class AdapterContact2JiCustomer extends BaseAdapter implements View.OnClickListener{
	/**
	 * Kept as passed in: MainContactPager refills this list in place. It must be ordered by pinyin,
	 * because a letter header appears only where the first letter differs from the row above.
	 */
	private final ArrayList<DoCustomerContactBeen> persons;
	private final Context context;
	/**
	 * Host whose window is dimmed while the popup is showing.
	 */
	private BaseActivity activity;

	public AdapterContact2JiCustomer(ArrayList<DoCustomerContactBeen> persons,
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

	/**
	 * Binds one row: the letter header, the contact's name, the customer (company) name, the avatar,
	 * and the position carried by the phone button.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View newView ;
		if (view == null) {
			newView = View.inflate(context, R.layout.item_addressbook_friends, null);
		}else{
			newView = view ;
		}
		// The holder is cached in the row's tag, so the findViewById lookups happen once per
		// inflated row.
		ViewHolder holder = ViewHolder.getHolder(newView);

		/*判断index字母的显示赋值*/
		DoCustomerContactBeen contact = persons.get(position);
		String currentStr = contact.getPinyin().charAt(0)+"";
		String previewStr = null ;
		// previewStr ends up as the header text, or null for no header. The first row shows its
		// initial as stored, while later headers are upper-cased. For example, a, A, b gives a
		// over row 0, no header over row 1 and B over row 2.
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
		// Visibility is set on every bind because a recycled row keeps the previous row's state.
		holder.tv_index.setVisibility(previewStr ==null ?View.GONE : View.VISIBLE);
		holder.tv_index.setText(previewStr);

		/*联系人名字和所属客户*/
		holder.tv_name.setText(contact.getName());
		// MainContactPager stores the customer's name in realname.
		holder.tv_customer.setText(contact.getRealname());

		/*头像信息的设置*/
		if (!"".equals(contact.getAvatar())) {
			// Clears any background so the loaded image is not drawn over a leftover one.
			holder.iv_circlr_head.setBackgroundResource(0);
			// 34 dp is converted to pixels so every avatar is resized to the same square before it
			// is centre-cropped.
			Picasso.with(UIUtils.getContext())
			.load(contact.getAvatar())
			.resize(Util.dip2px(this.context, 34), Util.dip2px(this.context, 34))
			.centerCrop()
			.error(UIUtils.getResource().getDrawable(R.drawable.circle_head1))
			.into(holder.iv_circlr_head);
		}else {
			// The default image also goes through Picasso, so it replaces any load still pending
			// for a recycled row's image view.
			Picasso.with(UIUtils.getContext())
			.load(R.drawable.circle_head1)
			.resize(Util.dip2px(this.context, 34), Util.dip2px(this.context, 34))
			.centerCrop()
			.error(R.drawable.circle_head1)
			.into(holder.iv_circlr_head);
		}

		/*弹出电话按钮的设置*/
		holder.iv_callPhone.setTag(position);
		holder.iv_callPhone.setOnClickListener(this);

		return newView;
	}

	@Override
	public void onClick(View v ) {
		switch (v.getId()) {
		case R.id.ib_right:
			// The tag is the row position that getView boxed as an Integer, and it indexes the
			// same list.
			DoCustomerContactBeen contact = persons.get((Integer)v.getTag());
			View inflate = View.inflate(UIUtils.getContext(), R.layout.popup_visible_phone, null);
			TextView mobile = (TextView) inflate.findViewById(R.id.tv_telphone);
			TextView phone = (TextView) inflate.findViewById(R.id.tv_telphone1);
			mobile.setText(contact.getMobile());
			// A null or empty landline hides its row; the mobile row always stays.
			if (TextUtils.isEmpty(contact.getPhone())) {
				phone.setVisibility(View.GONE);
			} else {
				phone.setVisibility(View.VISIBLE);
				phone.setText(contact.getPhone());
			}
			showPopup(v ,inflate );
			break;

		default:
			break;
		}
	}

	/**
	 * Replaced on each showPopup; call and the cancel row dismiss whichever popup is current.
	 */
	private PopupWindow mPopupWindow;

	/**
	 * The call rows dial whatever text onClick wrote into them.
	 */
	public void showPopup(View v ,View inflate){
		// Focusable, so while it shows it takes touches and the back key.
		mPopupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//popupWindow关闭时恢复屏幕亮度
				backgroundAlpha(1f);
			}
		});
		mPopupWindow.setAnimationStyle(R.style.popwin_anim_style_slow);
		final TextView call_mobile = (TextView) inflate.findViewById(R.id.tv_telphone);
		final TextView call_phone = (TextView) inflate.findViewById(R.id.tv_telphone1);
		TextView check_cancle = (TextView) inflate.findViewById(R.id.tv_check_cancle);

		call_mobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// trim removes surrounding spaces before the number goes into the tel: URI.
				call(call_mobile.getText().toString().trim());
			}
		});
		call_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				call(call_phone.getText().toString().trim());
			}
		});
		check_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		// The clicked view serves only to find the window; BOTTOM|RIGHT with zero offsets places
		// the full-width popup at the bottom edge.
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT,0,0);
		//让屏幕变暗
		backgroundAlpha(0.5f);
	}

	private void call(String number) {
		// ACTION_CALL dials at once instead of opening the dialer, and it needs the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		// NEW_TASK lets the call start from a context that is not the activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		UIUtils.getContext().startActivity(intent);
		// Dismissing fires the dismiss listener, which sets the window back to full opacity.
		mPopupWindow.dismiss();
	}

	private void backgroundAlpha(float alpha) {
		// The alpha applies to the host activity's whole window: 0.5f while the popup shows, 1f
		// after it closes.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	static class ViewHolder {
		public TextView tv_index;
		public TextView tv_name;
		public TextView tv_customer;
		public CircleImageView iv_circlr_head;
		public ImageView iv_callPhone;

		/**
		 * Builds and tags a holder only the first time a view is seen.
		 */
		public static ViewHolder getHolder(View view){
			// These row views carry either no tag, when they are new, or the holder that this
			// method set.
			ViewHolder holder= (ViewHolder) view.getTag();
			if(holder==null){
				holder=new ViewHolder();
				holder.tv_index=(TextView) view.findViewById(R.id.tv_index);
				holder.tv_name=(TextView) view.findViewById(R.id.tv_name);
				holder.tv_customer=(TextView) view.findViewById(R.id.tv_name_end);
				holder.iv_circlr_head  =(CircleImageView) view.findViewById(R.id.ib_circle_head);
				holder.iv_callPhone  =(ImageView) view.findViewById(R.id.ib_right);
				view.setTag(holder);
			}
			return holder;
		}
	}
}
