/*
 * Shows one CRM customer's details: name, follow-up status, contact count, a map image and a list
 * of contact records, all filled by a "Record" GET request when the view is built. The
 * "permission" extra chooses the mode. In editable mode a status popup is filled from an "Options"
 * request, and clicking a status sends a "Customer" PUT. In read-only mode a subUserId is passed
 * on to the request and to child screens. Child screens report back through onActivityResult,
 * which updates labels or appends a record to the list the adapter reads.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoCustomerHaveBeen;
import com.norveto.maijia.protocol.BaseRequest.SendRequestInterface;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.protocol.RequestPut;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayCrmCustomerDetails extends BaseActivity implements OnClickListener {

	private ListView lv_contact;
	private RelativeLayout rl_gongsi_details;
	private TextView tv_Customername, tv_state, tv_contactNumber;
	private BaseAdapter myAdapter;
	private PopupWindow mPopupWindow;
	private RelativeLayout click_contact, rl_state_edit;
	private LinearLayout ly_add;
	private ImageView iv_addressMap, iv_caontact_xiangyou;
	/**
	 * Maps each status option's display name to its id; filled by the Options response and read
	 * when a popup row is clicked. Because names are the keys, two options with the same name keep
	 * only the later id.
	 */
	private HashMap<String, String> optionHashMap;
	private DoCustomerHaveBeen doCustomerHaveBeen;
	/**
	 * The one list behind the adapter. It is built by the Record response, and result code 99
	 * appends to it, so appended records land after the server's records.
	 */
	private ArrayList<DoCustomerHaveBeen.ContactInfo> alist_contactInfo;
	private View popup_state;
	private int contacts_count;

	/**
	 * intentStr holds the raw permission extra. assignedUid is read from the intent only on the
	 * non-"have" branch of init.
	 */
	private String intentStr, assignedUid, extraCustomerId;

	// true 时可编辑状态和添加记录（permission 为 "have"）
	private Boolean permission = false;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		tv_left.setVisibility(View.INVISIBLE);
		txt_title.setText("客户详情");
		rl_finish.setOnClickListener(this);
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_play_crm_kehuguanli_details);

		// The loading dialog opened here is closed by finishDialog only after the Record response
		// has been parsed in full.
		showsfdialog("");
		lv_contact = (ListView) findViewById(R.id.lv_contact);
		rl_gongsi_details = (RelativeLayout) findViewById(R.id.rl_gongsidetails);
		click_contact = (RelativeLayout) findViewById(R.id.rl_contact);

		ly_add = (LinearLayout) findViewById(R.id.ly_add);
		iv_caontact_xiangyou = (ImageView) findViewById(R.id.im_xiangyou);
		iv_addressMap = (ImageView) findViewById(R.id.iv_addressmap);
		tv_Customername = (TextView) findViewById(R.id.tv_name_gongsi);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_contactNumber = (TextView) findViewById(R.id.tv_contactNumber);
		rl_state_edit = (RelativeLayout) findViewById(R.id.rl_state);

		popup_state = getLayoutInflater().inflate(R.layout.popup_crm_kehu_state, null);
		TextView tv_popup = (TextView) popup_state.findViewById(R.id.tv_result_state);
		tv_popup.setVisibility(View.GONE);

		// The intent must carry these extras, because intentStr is compared with equals below and
		// must not be null.
		intentStr = getIntent().getExtras().getString("permission");
		extraCustomerId = getIntent().getExtras().getString("customerID");
		click_contact.setOnClickListener(this);

		// Only the exact string "have" enables editing; any other value takes the read-only
		// branch. The status row, add button and popup are wired only here, so mPopupWindow and
		// optionHashMap exist only in this mode.
		if (intentStr.equals("have")) {
			permission = true;
			ly_add.setOnClickListener(this);
			ImageView iv_status = (ImageView) findViewById(R.id.iv_status);
			iv_status.setVisibility(View.VISIBLE);
			rl_state_edit.setOnClickListener(this);
			initPopuo(popup_state);
			requestOptionStatus();
		} else {
			permission = false;
			ly_add.setVisibility(View.INVISIBLE);

			assignedUid = getIntent().getExtras().getString("subUserId");

		}
	}

	@Override
	protected void initView() {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("customerId", extraCustomerId);
		// subUserId is sent only for the exact value "none". On the "have" path assignedUid is
		// never read, so it stays null there and is also passed on as null in onClick.
		if (intentStr.equals("none")) {
			hashMap.put("subUserId", assignedUid);
		}
		// The callback fills the model, labels and list. Anything that reads doCustomerHaveBeen,
		// alist_contactInfo or myAdapter depends on this response having arrived.
		RequestGet requestGet = new RequestGet("Record", hashMap);
		requestGet.send(new SendRequestInterface() {

			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				try {
					doCustomerHaveBeen = new DoCustomerHaveBeen(dataObj.getString("name"));// 客户名称

					doCustomerHaveBeen.setStatus(dataObj.getString("statusName"));

					contacts_count = dataObj.getInt("contacts_count");

					doCustomerHaveBeen.setId(dataObj.getInt("customerId"));

					String addressMapUrl = dataObj.getString("shortcut");
					doCustomerHaveBeen.setShortcut(addressMapUrl);
					// An empty shortcut skips loading and leaves the ImageView as laid out.
					// Otherwise the image is resized to the full display width and a height of
					// 160dp converted by Util.dip2px.
					if (!addressMapUrl.equals("")) {
						Picasso.with(UIUtils.getContext()).load(addressMapUrl)
								.placeholder(R.drawable.icon_loadin_addressmap).resize(getWindowManager().getDefaultDisplay().getWidth(), Util.dip2px(PlayCrmCustomerDetails.this, 160))
								.error(R.drawable.icon_default_adressmap).into(iv_addressMap);
					}
					// Each recordInfo element becomes one ContactInfo, in array order. getString
					// throws JSONException for a missing key. That ends parsing before the labels
					// are set, the list is built or the dialog closes.
					JSONArray jArray_recordInfo = dataObj.getJSONArray("recordInfo");
					alist_contactInfo = new ArrayList<>();
					for (int i = 0; i < jArray_recordInfo.length(); i++) {
						JSONObject j_Obj_contactInfo = jArray_recordInfo.getJSONObject(i);
						DoCustomerHaveBeen.ContactInfo contactInfo = doCustomerHaveBeen.new ContactInfo();
						contactInfo.setRealname(j_Obj_contactInfo.getString("realname"));// 用户名称
						contactInfo.setContactedDate(j_Obj_contactInfo.getString("contactedDate"));// 联系时间
						contactInfo.setNextDate(j_Obj_contactInfo.getString("nextDate"));// 下次联系时间
						contactInfo.setDesc(j_Obj_contactInfo.getString("comment"));// 详细内容
						alist_contactInfo.add(contactInfo);
					}
					doCustomerHaveBeen.setContactInfoArray(alist_contactInfo);
					tv_Customername.setText(doCustomerHaveBeen.getName());
					tv_state.setText(doCustomerHaveBeen.getStatus());

					// The count comes from contacts_count, not from the number of records; a count
					// of 3 gives "联系人3人". Result code 94 later replaces it with the string that
					// comes back.
					tv_contactNumber.setText("联系人" + contacts_count + "人");

					// The adapter is created only here, after alist_contactInfo is filled, so
					// getCount never sees a null list.
					initListview();

					finishDialog();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailureCallBack() {

			}
		});

		rl_gongsi_details.setOnClickListener(this);
	}

	/**
	 * ListView适配器函数
	 */
	public void initListview() {
		lv_contact.setSelector(R.drawable.nothing);
		lv_contact.setAdapter(getAdapter());
	}

	/**
	 * Builds a new adapter and stores it in myAdapter, which result code 99 uses to refresh the
	 * list. Rows are read straight from alist_contactInfo by position, so getItem and getItemId
	 * return null and 0.
	 */
	private BaseAdapter getAdapter() {

		myAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = null;
				if (convertView == null) {
					view = View.inflate(UIUtils.getContext(), R.layout.item_crm_kehu_details, null);
				} else {
					view = convertView;
				}
				// A recycled convertView already carries its holder in the tag, so findViewById
				// runs only once per inflated row.
				ViewHolder holder = ViewHolder.getHolder(view);

				holder.tv_name.setText(alist_contactInfo.get(position).getRealname());
				holder.tv_nextDate.setText(alist_contactInfo.get(position).getNextDate());
				holder.tv_contactedDate.setText(alist_contactInfo.get(position).getContactedDate());
				holder.tv_desc.setText(alist_contactInfo.get(position).getDesc());

				return view;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return alist_contactInfo.size();
			}
		};
		return myAdapter;

	}

	/**
	 * ViewHold 静态内部类
	 */
	static class ViewHolder {
		public TextView tv_name;
		public TextView tv_contactedDate;
		public TextView tv_nextDate;
		public TextView tv_desc;

		/**
		 * Returns the holder stored in the view's tag. For a view without one, it finds the four
		 * TextViews once and stores the new holder in the tag.
		 */
		public static ViewHolder getHolder(View view) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.tv_contactedDate = (TextView) view.findViewById(R.id.tv_contactedDate);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);

				holder.tv_nextDate = (TextView) view.findViewById(R.id.tv_time_next);
				holder.tv_desc = (TextView) view.findViewById(R.id.tv_body);
				view.setTag(holder);
			}
			return holder;
		}
	}

	// 请求可供选择的状态选项
	public void requestOptionStatus() {
		// Called only in editable mode, after initPopuo. The rows that createTextInPopup adds to
		// popup_state then show up inside the popup already built on that view.
		RequestGet requestOption = new RequestGet("Options");
		requestOption.send(new SendRequestInterface() {

			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {

				try {
					// A fresh map replaces any earlier one, so only the latest response's options
					// can be looked up.
					optionHashMap = new HashMap<String, String>();
					ArrayList<String> option_Status_arr = new ArrayList<>();
					JSONArray jsonArr_option_status = dataObj.getJSONArray("status");
					for (int i = 0; i < jsonArr_option_status.length(); i++) {
						JSONObject jsonObj_option_status = jsonArr_option_status.getJSONObject(i);
						String str_option_id = jsonObj_option_status.getString("id");
						String str_option_name = jsonObj_option_status.getString("name");
						option_Status_arr.add(str_option_name);
						optionHashMap.put(str_option_name, str_option_id);
					}
					// The names keep server order, which fixes the order of the rows in the popup.
					createTextInPopup(option_Status_arr, popup_state, tv_state);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void requestFailureCallBack() {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch is on resultCode, not requestCode, so each child screen marks its kind of
		// update by the code it sets. Any other code, including a cancel, changes nothing.
		switch (resultCode) {
		case 91:// 接受回传的客户名称和跟进状态
			SuLogUtils.e("crmcrm","hahahahahahahaah");
			// Only the name and statusName are read, and only the two labels change; the local
			// doCustomerHaveBeen keeps its old values.
			DoCustomerHaveBeen dataCall=(DoCustomerHaveBeen) data.getExtras().getSerializable("dataCall");
			tv_Customername.setText(dataCall.getName());// 客户名称
			tv_state.setText(dataCall.getStatusName());// 客户跟进状态
			break;

		case 94: // 接受回传联系人数量
			String numberStr = data.getStringExtra("number");
			tv_contactNumber.setText("联系人"+numberStr+"人");
			break;

		// 追加一条新的联系记录
		case 99:

			// The map is expected to hold "Realname", "nextDate" and "comment"; a missing key
			// gives null, which is stored as it is.
			HashMap<String, String> callBack = (HashMap<String, String>) data.getExtras().getSerializable("dataCall");

			// The inner class needs doCustomerHaveBeen, and the list and myAdapter must exist, so
			// this case relies on the Record response having arrived.
			DoCustomerHaveBeen.ContactInfo contactInfo = doCustomerHaveBeen.new ContactInfo();
			contactInfo.setRealname(callBack.get("Realname"));

			// The contacted time is the device's current time, formatted as year-month-day and
			// 24-hour time to the second.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			contactInfo.setContactedDate(sdf.format(new Date()));

			contactInfo.setNextDate(UIUtils.setDataSimple(callBack.get("nextDate")));

			contactInfo.setDesc(callBack.get("comment"));
			alist_contactInfo.add(contactInfo);
			// The record was appended at the end, so it shows as the last row.
			myAdapter.notifyDataSetChanged();

			break;
		}
	}

	/**
	 * 将获取的服务器数据动态的显示在popup上面
	 */
	public void createTextInPopup(ArrayList<String> dataArrayList, final View popupView, final TextView s_textView) {
		// Each option adds a separator line and a row, and the last option also adds a bottom
		// line. Three options give seven children: line, row, line, row, line, row, line.
		for (int i = 0; i < dataArrayList.size(); i++) {
			final View view = new View(UIUtils.getContext());
			// The first item gets a dark top line and later items get gray separators. Only the
			// last item adds the dark bottom line below, so the list is framed in dark lines.
			if (i == 0) {
				view.setBackgroundResource(R.color.su_black_xu);
			} else {
				view.setBackgroundResource(R.color.su_gray_crm);
			}
			((LinearLayout) popupView).addView(view);
			// A new View has layout params only after addView, which is why sizes are set after
			// adding. With dp_density 3 the line is (int) 1.5 = 1 px high and 1080 px wide.
			view.getLayoutParams().height = (int) (0.5 * dp_density);
			view.getLayoutParams().width = (int) (360 * dp_density);

			final TextView textView = new TextView(UIUtils.getContext());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			textView.setTextColor(UIUtils.getResource().getColor(R.color.su_black_xu));
			textView.setBackgroundColor(getResources().getColor(R.color.su_white));
			((LinearLayout) popupView).addView(textView);
			textView.setText(dataArrayList.get(i));
			textView.setGravity(Gravity.CENTER);
			// The row height is 45dp, for example 135 px at dp_density 3.
			textView.getLayoutParams().height = (int) (45 * dp_density);
			textView.getLayoutParams().width = (int) (360 * dp_density);

			final View viewBom = new View(UIUtils.getContext());
			if (i == dataArrayList.size() - 1) {
				viewBom.setBackgroundResource(R.color.su_black_xu);
				((LinearLayout) popupView).addView(viewBom);
				viewBom.getLayoutParams().height = (int) (0.5 * dp_density);
				viewBom.getLayoutParams().width = (int) (360 * dp_density);
			}
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showsfdialog("状态修改中...");
					final String text_body = textView.getText().toString().trim();
					// The label changes only when the server has saved the status. On failure the
					// old text stays and the popup stays open; only success dismisses it.

					HashMap<String, String> hashMap = new HashMap<>();
					// Uses the id this screen was opened with, so a click before the Record
					// response arrives still names the customer.
					hashMap.put("id", extraCustomerId);
					// The lookup key is the trimmed text, which must match a name in optionHashMap
					// exactly or the status sent is null.
					hashMap.put("status", optionHashMap.get(text_body));
					RequestPut requestPut = new RequestPut("Customer", hashMap);

					requestPut.send(new SendRequestInterface() {

						@Override
						public void requestSuccessAndParseJson(JSONObject dataObj) {
							// s_textView is tv_state, as passed in by requestOptionStatus.
							s_textView.setText(text_body);
							Util.showToast(activity,"修改状态成功");
							mPopupWindow.dismiss();// 隐藏popWindow窗口

						}

						@Override
						public void requestFailureCallBack() {

						}
					});

				}
			});

		}

	}

	/**
	 * 初始化状态选择的popwindow
	 */
	@Override
	public void initPopuo(View popupView) {
		// The final true makes the popup focusable, so it takes touch and key input while it is
		// shown. The width spans the screen and the height wraps the option rows.
		mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable is set, even one with a null bitmap, because PopupWindow depends
		// on it to dismiss on outside touches.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// 监听popwindow的消失函数
		mPopupWindow.setOnDismissListener(new poponDismissListener());

	}

	/**
	 * popwindow消失的监听函数 程序关闭popwindow触发
	 */
	class poponDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			// Every dismissal, whether from a saved status or an outside touch, brings the window
			// back to full opacity and undoes the 0.6 dim set when the popup opened.
			backgroundAlpha(1f);
		}
	}

	/**
	 * popwindow运动界面变暗函数
	 */
	@Override
	public void backgroundAlpha(float bgAlpha) {
		// The alpha applies to the whole activity window, from 0 (transparent) to 1 (opaque). It
		// takes effect only when the attributes are set back on the window.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * 所有点击事件的监听方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_gongsidetails:
			// Both branches send the same customer id and subUserId; only the permission string
			// differs. In editable mode assignedUid is null.
			if (permission) {
				Bundle bundle = new Bundle();
				bundle.putString("permission", "have");
				bundle.putString("customerID", extraCustomerId);
				bundle.putString("subUserId", assignedUid);
				UIUtils.startActivityForResult(PlayCrmCustomerDetailsLook.class, bundle, false);

			} else {
				Bundle bundle = new Bundle();
				bundle.putString("permission", "none");
				bundle.putString("customerID", extraCustomerId);
				bundle.putString("subUserId", assignedUid);
				UIUtils.startActivityForResult(PlayCrmCustomerDetailsLook.class, bundle, false);
			}
			break;
		case R.id.rl_state:
			// This id is wired only in editable mode, so mPopupWindow is set whenever this case
			// runs. The window is dimmed after the popup is shown, and the dismiss listener undoes
			// the dim.
			mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
			mPopupWindow.showAtLocation(new View(this), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			backgroundAlpha(0.6f);
			break;
		case R.id.rl_contact:
			if (permission) {
				// Editable mode passes "have" and 6; read-only mode passes "none", the subUserId
				// and 5.
				UIUtils.startActivity(PlayCrmCustomerContactAdd.class, extraCustomerId, "have", 6);
			} else {
				UIUtils.startActivity(PlayCrmCustomerContactAdd.class, extraCustomerId, "none", assignedUid, 5);
			}
			break;

		case R.id.ly_add:
			// Wired only in editable mode; passes an empty string, the customer id and 4.
			UIUtils.startActivity(PlayCrmCustomerAddLog.class, "", extraCustomerId,4);
			break;
		case R.id.rl_finish:
			Intent intent = new Intent();
			intent.putExtra("customerName", tv_Customername.getText().toString().trim());
			intent.putExtra("customerStatus", tv_state.getText().toString().trim());
			// Result code 90 returns the current name and status. onKeyDown sends the
			// same extras, so both exits report identically.
			setResult(90, intent);
			finish();
			break;

		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SuLogUtils.e("进入到了物理键方法");
		boolean result=false;
	
		// The back key is handled here instead of by the base class, so the result is set before
		// finish. For this key the method returns false.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.putExtra("customerName", tv_Customername.getText().toString().trim());
			intent.putExtra("customerStatus", tv_state.getText().toString().trim());


			setResult(90, intent);
			finish();
		}else {
			// Every other key goes to the base class, and its answer is returned.
			result=super.onKeyDown(keyCode, event);
		}
			
			return result;
		
	}
	
}
