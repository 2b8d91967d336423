/*
 * Screen for editing an existing customer that arrives as the "info" extra. `init` fills the form
 * from that customer and requests the option lists from "Options". The response fills one
 * name-to-id map per category and builds tappable rows inside four collapsible containers. Tapping
 * a row copies its name into the matching text view. `onClick` toggles those containers and opens
 * the address picker, whose result comes back through `onActivityResult`. The save button looks up
 * ids by the displayed names, sends a PUT to "Customer", and on success returns the names with
 * result code 92.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoCustomerHaveBeen;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.protocol.RequestPut;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑客户
 *
 */
public class PlayCrmCustomerDetailsEdit extends BaseActivity implements View.OnClickListener{

	/**
	 * Posts the scroll-to-bottom runnables so they run after the layout pass.
	 */
	private Handler mhandler;
	private ScrollView sv_layout;
	private RelativeLayout rl_address;
	private LinearLayout visity_1;
	private LinearLayout visity_2;
	private LinearLayout visity_3;
	private LinearLayout visity_4;
	private RelativeLayout rl_click1;
	private RelativeLayout rl_click2;
	private RelativeLayout rl_click3;
	private RelativeLayout rl_click4;
	private TextView tv_address;
	private TextView tv_address2;
	private TextView tv_source;
	private TextView tv_industry;
	private TextView tv_status;
	private TextView tv_size;
	/**
	 * Each of the four maps goes from option name to option id and is filled only in the Options
	 * response. Save reads them by the text currently shown in the matching text view.
	 */
	private HashMap<String, String> map_spiner_source_visity;
	private HashMap<String, String> map_spiner_industry_visity;
	private HashMap<String, String> map_spiner_status_visity;
	private HashMap<String, String> map_spiner_size_visity;
	/**
	 * Screen density captured in init, used to turn dp sizes into pixels for the generated rows;
	 * at density 2.0 a 45dp row is 90px.
	 */
	private float dp_density;
	private EditText tvs_customerName;
	private EditText tvs_contactName;
	private EditText tvs_mobile;
	private EditText tvs_email;
	private TextView tvs_location;
	/**
	 * Coordinates are set only by an address result with code 77, so they remain null in the PUT
	 * if no address was picked.
	 */
	private String la_latityde;
	private String la_longityde;
	private String filePath;
	private HashMap<String, String> map_saveOption;
	/**
	 * Holds only the last visibility read in onClick, and is reused by every toggle case.
	 */
	private int visibility;


	/**
	 * 初始化 ActionBar
	 */
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		txt_title.setText("编辑客户");
		tv_left.setText("取消");
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("保存");
		// Created here but not read by any method in this class.
		map_saveOption = new HashMap<String, String>();
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Option fields are sent as ids, not names. If the displayed text matches no
				// option name, HashMap.get yields null for that key.
				HashMap<String, String> sContactDataMap = new HashMap<String, String>();
				sContactDataMap.put("name", tvs_customerName.getText().toString().trim());
				sContactDataMap.put("location", tvs_location.getText().toString().trim());
				// Reads the same "info" customer that init used, so the PUT targets that
				// customer's id.
				sContactDataMap.put("id", ((DoCustomerHaveBeen)getIntent().getExtras().getSerializable("info")).getId()+"");
				// Example: an option {"id":"3","name":"Retail"} makes the map hold "Retail"→"3",
				// so a source showing "Retail" is sent as "3".
				sContactDataMap.put("customerSource", map_spiner_source_visity.get(tv_source.getText().toString().trim()));
				sContactDataMap.put("industry", map_spiner_industry_visity.get(tv_industry.getText().toString().trim()));
				sContactDataMap.put("size", map_spiner_size_visity.get(tv_size.getText().toString().trim()));
				sContactDataMap.put("status", map_spiner_status_visity.get(tv_status.getText().toString().trim()));
				sContactDataMap.put("longitude", la_longityde);
				sContactDataMap.put("latitude", la_latityde);
				// An empty string replaces a null path so the request always carries the key.
				sContactDataMap.put("shortcut", filePath==null?"":filePath);
				RequestPut requestPut = new RequestPut("Customer", sContactDataMap);
				requestPut.send(new BaseRequest.SendRequestInterface() {
					@Override
					public void requestSuccessAndParseJson(JSONObject dataObj) {
						// The caller gets display names back rather than ids, taken from the views
						// as they are when the response arrives.
						HashMap<String, String> dataCallMap = new HashMap<String, String>();
						//回调信息
						dataCallMap.put("name",tvs_customerName.getText().toString().trim());
						dataCallMap.put("location", tvs_location.getText().toString().trim());
						dataCallMap.put("customerSourceName", tv_source.getText().toString().trim());
						dataCallMap.put("industryName", tv_industry.getText().toString().trim());
						dataCallMap.put("statusName", tv_status.getText().toString().trim());
						dataCallMap.put("sizeName",tv_size.getText().toString().trim());
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("dataCall", dataCallMap);
						intent.putExtras(bundle);
						// Result code 92 is what the caller receives; the failure callback sets no
						// result and leaves the screen open.
						setResult(92, intent);
						finish();
					}
					@Override
					public void requestFailureCallBack() {
					}
				});
			}
		});
	}
	/**
	 * 初始化 View
	 */

	@Override
	protected void init() {
		//获取屏幕信息
		DisplayMetrics metric = new DisplayMetrics();
		// The density must be read before the option rows are built, because createTextInPopup
		// multiplies every size by it.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		SuLogUtils.i("sususu", metric.densityDpi + " " + metric.density);
		dp_density = metric.density;

		setContentView(R.layout.activity_play_crm_kehuguanli_create);
		mhandler = new Handler();
		sv_layout = (ScrollView) findViewById(R.id.sv_layout);

		{

			//父布局
			rl_address = (RelativeLayout) findViewById(R.id.rl_address);
			// Bound to the same view id as tvs_location, so both fields refer to one view.
			tv_address = (TextView) findViewById(R.id.tv_location);
			//客户来源
			visity_1 = (LinearLayout) findViewById(R.id.ly_visity_kehulaiyuan);
			visity_2 = (LinearLayout) findViewById(R.id.ly_visity_hangye);
			//客户状态
			visity_3 = (LinearLayout) findViewById(R.id.rl_main_state);
			//客户类型
			visity_4 = (LinearLayout) findViewById(R.id.rl_main_leixing);

			//4个visityhead
			rl_click1 = (RelativeLayout) findViewById(R.id.rl_click_1);
			rl_click2 = (RelativeLayout) findViewById(R.id.rl_click_2);
			rl_click3 = (RelativeLayout) findViewById(R.id.rl_click_3);
			rl_click4 = (RelativeLayout) findViewById(R.id.rl_click_4);
			//替换跟踪信息
			tv_source = (TextView) findViewById(R.id.tv_visity_kehulaiyuan);
			tv_industry = (TextView) findViewById(R.id.tv_main_hangye);
			tv_status = (TextView) findViewById(R.id.tv_main_state);
			tv_size = (TextView) findViewById(R.id.tv_main_leixing);

			//客户名称
			tvs_customerName = (EditText) findViewById(R.id.tv_name);
			tvs_location = (TextView) findViewById(R.id.tv_location);
		}
		tvs_contactName = (EditText) findViewById(R.id.tv_contactName);
		tvs_mobile = (EditText) findViewById(R.id.tv_mobile);
		tvs_email = (EditText) findViewById(R.id.tv_email);

		// The form is filled only once, here; later edits live only in the views.
		DoCustomerHaveBeen doCustomerHaveBeen = (DoCustomerHaveBeen) getIntent().getSerializableExtra("info");
		tvs_customerName.setText(doCustomerHaveBeen.getName());
		tvs_location.setText(doCustomerHaveBeen.getLocation());
		//TODO 联系人暂时只填第一个
		if(doCustomerHaveBeen.getContactInfoArray().size()>0){
			tvs_contactName.setText(doCustomerHaveBeen.getContactInfoArray().get(0).getRealname());
			tvs_mobile.setText(doCustomerHaveBeen.getContactInfoArray().get(0).getPhone());
			tvs_email.setText(doCustomerHaveBeen.getContactInfoArray().get(0).getEmail());
		}
		tv_source.setText(doCustomerHaveBeen.getSourceName());
		tv_industry.setText(doCustomerHaveBeen.getIndustryName());
		tv_status.setText(doCustomerHaveBeen.getStatusName());
		tv_size.setText(doCustomerHaveBeen.getSizeName());



		//获取全部的源
		RequestGet requestOption = new RequestGet("Options");
		// The rows are built only when this request succeeds; on failure or a JSON error the
		// containers stay empty and the maps may stay null.
		requestOption.send(new BaseRequest.SendRequestInterface(){
			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				try {
					//客户来源容器
					map_spiner_source_visity = new HashMap<String, String>();
					ArrayList<String> List_spiner_source_visity = new ArrayList<String>();
					JSONArray jsonArr_option_source = dataObj.getJSONArray("source");
					parseJasoOptions(map_spiner_source_visity, List_spiner_source_visity, jsonArr_option_source);
					//所属行业容器
					map_spiner_industry_visity = new HashMap<String, String>();
					ArrayList<String> List_spiner_industry_visity = new ArrayList<String>();
					JSONArray jsonArr_option_industry = dataObj.getJSONArray("industry");
					parseJasoOptions(map_spiner_industry_visity, List_spiner_industry_visity, jsonArr_option_industry);
					//客户状态容器
					map_spiner_status_visity = new HashMap<String, String>();
					ArrayList<String> List_spiner_status_visity = new ArrayList<String>();
					JSONArray jsonArr_option_status = dataObj.getJSONArray("status");
					parseJasoOptions(map_spiner_status_visity, List_spiner_status_visity, jsonArr_option_status);
					//客户类型
					map_spiner_size_visity = new HashMap<String, String>();
					ArrayList<String> List_spiner_size_visity = new ArrayList<String>();
					JSONArray jsonArr_option_size = dataObj.getJSONArray("size");
					parseJasoOptions(map_spiner_size_visity, List_spiner_size_visity, jsonArr_option_size);
					// Each list is paired with the text view its rows write into and the container
					// that holds them, in the same order as the click headers rl_click1 to
					// rl_click4.
					createTextInPopup(List_spiner_source_visity, tv_source, visity_1);
					createTextInPopup(List_spiner_industry_visity, tv_industry, visity_2);
					createTextInPopup(List_spiner_status_visity, tv_status, visity_3);
					createTextInPopup(List_spiner_size_visity, tv_size, visity_4);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void requestFailureCallBack() {
			}
			/**
			 * 解析单个配置参数
			 * @param optionMap
			 * @param optionList
			 * @param optionArray
			 * @throws JSONException
			 */
			public void parseJasoOptions(HashMap<String, String> optionMap,
					ArrayList<String> optionList,
					JSONArray optionArray)
							throws JSONException {
				// A JSONException on any entry aborts the whole parse, and the catch in the caller
				// skips every category after the failing one.
				for (int i = 0; i < optionArray.length(); i++) {
					JSONObject option = optionArray.getJSONObject(i);
					String str_option_id = option.getString("id");
					String str_option_name = option.getString("name");
					// A duplicate name keeps the later id in the map, while the list still gets
					// both rows.
					optionMap.put(str_option_name, str_option_id);
					optionList.add(str_option_name);
				}
			}

			/**
			 * 由后台传来的集合数据添加到页面的方法
			 * @param dataArrayList:父集合，选择的信息
			 * @param s_textView:选择的信息附到TextView 上的父容器
			 * @param lv_visity:显示父集合信息的父容器
			 */
			public void createTextInPopup(ArrayList<String> dataArrayList ,final TextView s_textView ,final LinearLayout lv_visity){
				for (int i = 0; i < dataArrayList.size(); i++) {
					// A separator goes before every row but the first, so n options give n−1
					// lines.
					if (i!=0) {
						View view = new View(UIUtils.getContext());
						view.setBackgroundResource(R.color.gray_view);
						lv_visity.addView(view);
						// Layout params exist only after addView, so they are set after the view
						// is added. The 0.5dp height truncates: at density 2.0 it is 1px, at
						// density 1.0 it is 0px.
						view.getLayoutParams().height =(int)(0.5*dp_density); 
						view.getLayoutParams().width = (int)(360*dp_density);
					}
					final TextView textView = new TextView(UIUtils.getContext());
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					textView.setTextColor(UIUtils.getResource().getColor(R.color.su_black_xu));
					textView.setBackgroundColor(getResources().getColor(R.color.su_gray));
					// Added before its size is set because getLayoutParams is null until the view
					// has a parent. The 45dp by 360dp params below then decide the final size.
					lv_visity.addView(textView);
					textView.setText(dataArrayList.get(i));
					textView.setWidth((int)(720*dp_density));
					textView.setHeight((int)(82*dp_density));
					textView.setGravity(Gravity.CENTER_VERTICAL);
					textView.setPadding((int)(30*dp_density), 0, 0, 0);
					textView.getLayoutParams().height = (int)(45*dp_density);
					textView.getLayoutParams().width = (int)(360*dp_density);
					// Picking a row copies its trimmed text into the target view and collapses the
					// container, so the next save looks up that name.
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String text_body = textView.getText().toString().trim();
							s_textView.setText(text_body);
							lv_visity.setVisibility(View.GONE);
						}
					});
				}
			}
		});

		rl_click1.setOnClickListener(this);
		rl_click2.setOnClickListener(this);
		rl_click3.setOnClickListener(this);
		rl_click4.setOnClickListener(this);
		rl_address.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		super.initView();
	}



	@Override
	public void onClick(View v) {
		// Each header toggles its container; a GONE or INVISIBLE container becomes VISIBLE, and a
		// visible one becomes GONE.
		switch (v.getId()) {

		case R.id.rl_address:
			// Passes the address currently shown; the chosen address comes back through
			// onActivityResult with code 77.
			UIUtils.startActivity(PlayCrmKehuCustomerAddress2.class, "", tv_address.getText().toString().trim(), 1);
			break;
		case R.id.rl_click_1:
			visibility = visity_1.getVisibility();
			if (visibility==View.VISIBLE) {
				visity_1.setVisibility(View.GONE);	
			}else{
				visity_1.setVisibility(View.VISIBLE);	
			}
			break;
		case R.id.rl_click_2:
			visibility = visity_2.getVisibility();
			if (visibility==View.VISIBLE) {
				visity_2.setVisibility(View.GONE);	
			}else{
				visity_2.setVisibility(View.VISIBLE);	
			}
			break;
		case R.id.rl_click_3:
			visibility = visity_3.getVisibility();
			if (visibility==View.VISIBLE) {
				visity_3.setVisibility(View.GONE);	
			}else{
				visity_3.setVisibility(View.VISIBLE);	
			}
			//页面末尾滑动到底部
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					// Posted rather than called directly so the scroll runs after the newly shown
					// list has been laid out and the bottom includes it.
					sv_layout.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
			break;
		case R.id.rl_click_4:
			visibility = visity_4.getVisibility();
			if (visibility==View.VISIBLE) {
				visity_4.setVisibility(View.GONE);	
			}else{
				visity_4.setVisibility(View.VISIBLE);	
			}
			//页面末尾滑动到底部
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					sv_layout.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
			break;

		default:
			break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 77 is handled; other results, such as a cancel, leave the location,
		// coordinates and file path unchanged.
		if (resultCode == 77) {
			SuLogUtils.e("sususu", data.getExtras().getString("latitude")+"---"+data.getExtras().getString("longityde")+"---"+data.getExtras().getString("addressText")+"---"+data.getExtras().getString("filePath"));
			la_latityde=data.getExtras().getString("latitude");
			// The longitude is read under the key "longityde" as spelled here, and it must match
			// the key the address screen puts.
			la_longityde=data.getExtras().getString("longityde");
			tvs_location.setText(data.getExtras().getString("addressText"));
			// Stored for the next save, where it is sent as "shortcut".
			filePath=data.getExtras().getString("filePath");
		}
	}

}
