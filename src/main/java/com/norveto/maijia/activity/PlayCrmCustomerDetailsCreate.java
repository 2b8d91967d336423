/*
 * Collects a new customer's fields through editor screens and posts them to the server as a
 * "Customer" record. initView fetches the source, industry, status and size options from
 * "Options". Their names fill the picker screens, and their name-to-id maps turn the chosen text
 * back into ids on save. Each row click starts an editor with a request code, and onActivityResult
 * writes the returned value into the matching TextView. A 401 reply to save opens a dialog that
 * can resend the same map with forceAdd; other successful replies return result 98 with the name
 * and close the screen.
 */
package com.norveto.maijia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoCustomerHaveBeen;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.protocol.RequestPost;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayCrmCustomerDetailsCreate extends BaseActivity implements View.OnClickListener {
	/**
	 * Each option kind has a pair: the map goes from display name to server id and is read on
	 * save, and the list keeps the names in server order for the picker screen.
	 */
	private HashMap<String, String> map_spiner_source;
	private ArrayList<String> list_spiner_source;
	private HashMap<String, String> map_spiner_industry;
	private ArrayList<String> list_spiner_industry;
	private HashMap<String, String> map_spiner_status;
	private ArrayList<String> list_spiner_status;
	private HashMap<String, String> map_spiner_size;
	private ArrayList<String> list_spiner_size;
	private RelativeLayout rl_name;
	private RelativeLayout rl_address;
	private RelativeLayout rl_cus_industry;
	private RelativeLayout rl_cus_status;
	private RelativeLayout rl_cus_size;
	private RelativeLayout rl_cus_source;
	private RelativeLayout rl_cus_hope;
	private RelativeLayout rl_cus_contact_name;
	private RelativeLayout rl_cus_contact_mobile;
	private RelativeLayout rl_cus_contact_email;
	private TextView tv_name;
	private TextView tv_address;
	private TextView tv_cus_source;
	private TextView tv_cus_industry;
	private TextView tv_cus_size;
	private TextView tv_cus_hope;
	private TextView tv_cus_status;
	private TextView tv_cus_contact_name;
	private TextView tv_cus_contact_mobile;
	private TextView tv_cus_contact_email;
	/**
	 * Filled only by a result with code 77 from the address screen; until then they stay empty
	 * strings and are sent that way.
	 */
	private String la_latityde = "";
	private String la_longityde = "";
	private String filePath = "";
	/**
	 * Kept as a field and not rebuilt per request because the duplicate-confirmation dialog
	 * resends this same map with forceAdd added.
	 */
	private HashMap<String,String> sContactDataMap;
	/**
	 * Reused for every picker launch, so onClick clears it before filling it.
	 */
	private Bundle bundle;
	private List<DoCustomerHaveBeen.ContactInfo> contactInfoArray = new ArrayList<>();
	/**
	 * Built in initView and shown only when the save reply has status 401.
	 */
	private AlertDialog mAlertDialog;
	private BaseAdapter baseAdapter;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		txt_title.setText("新建客户");
		tv_left.setText("取消");
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("保存");
		// The save handler reads every TextView at click time, so it sends whatever the editors
		// last returned.
		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showsfdialog("保存中，请稍候");
				// Clearing on each save drops a forceAdd left from an earlier confirmed attempt,
				// so every new save is first checked for duplicates again.
				if (sContactDataMap==null){
					sContactDataMap=new HashMap<String,String>();
				}else{
					sContactDataMap.clear();
				}
				// The name is put directly, while every other field goes through Util.isAddArgs.
				sContactDataMap.put("customerName",tv_name.getText().toString().trim());
				Util.isAddArgs(sContactDataMap,"location",tv_address.getText().toString().trim());
				// The text shown is the option name, so it is looked up in the map to send its id;
				// for example "Web" mapped to "3" sends customerSource "3". A name not in the map,
				// such as an untouched empty field, gives null.
				Util.isAddArgs(sContactDataMap,"customerSource",map_spiner_source.get(tv_cus_source.getText().toString().trim()));
				Util.isAddArgs(sContactDataMap,"industry",map_spiner_industry.get(tv_cus_industry.getText().toString().trim()));
				Util.isAddArgs(sContactDataMap,"size",map_spiner_size.get(tv_cus_size.getText().toString().trim()));
				Util.isAddArgs(sContactDataMap,"status",map_spiner_status.get(tv_cus_status.getText().toString().trim()));
				Util.isAddArgs(sContactDataMap,"longitude", la_longityde);
				Util.isAddArgs(sContactDataMap,"latitude", la_latityde);
				Util.isAddArgs(sContactDataMap,"shortcut", filePath==null?"":filePath);
				Util.isAddArgs(sContactDataMap,"contactName",tv_cus_contact_name.getText().toString().trim());
				Util.isAddArgs(sContactDataMap,"mobile",tv_cus_contact_mobile.getText().toString().trim());
				Util.isAddArgs(sContactDataMap,"email",tv_cus_contact_email.getText().toString().trim());

				// The request is sent asynchronously; the callbacks below run when it returns.
				RequestPost requestPost=new RequestPost("Customer",sContactDataMap);
			requestPost.send(new BaseRequest.SendRequestInterface() {

					@Override
					public void requestSuccessAndParseJson(JSONObject dataObj)throws JSONException {
						// 401: the customer already exists, ask whether to add it anyway
						if(dataObj.getInt("status")== 401){
							mAlertDialog.show();
						}else{
							// The new customer's name is passed back to the caller under "name"
							// with result code 98.
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("name", tv_name.getText().toString().trim());
							intent.putExtras(bundle);
							setResult(98, intent);
							finish();
						}
					}

					@Override
					public void requestFailureCallBack() {

					}
				});
			}
		});
		// setOnClickListener makes a view clickable, so this must come after the listener is set;
		// the button is enabled again only once the options are parsed.
		right_tv.setClickable(false);
	}

	@Override
	protected void init() {
		// The display density is read here and stored in dp_density before the layout is inflated.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		SuLogUtils.i("sususu", metric.densityDpi+" "+metric.density);
		dp_density = metric.density;
		setContentView(R.layout.activity_play_crm_customer_create);
		rl_name = ((RelativeLayout) findViewById(R.id.rl_name));
		rl_address = ((RelativeLayout) findViewById(R.id.rl_address));
		rl_cus_source = ((RelativeLayout) findViewById(R.id.rl_cus_cource));
		rl_cus_industry = ((RelativeLayout) findViewById(R.id.rl_cus_industry));
		rl_cus_status = ((RelativeLayout) findViewById(R.id.rl_cus_status));
		rl_cus_size = ((RelativeLayout) findViewById(R.id.rl_cus_size));
		rl_cus_hope = ((RelativeLayout) findViewById(R.id.rl_cus_hope));
		rl_cus_contact_name = ((RelativeLayout) findViewById(R.id.rl_cus_contact_name));
		rl_cus_contact_mobile = ((RelativeLayout) findViewById(R.id.rl_cus_contact_mobile));
		rl_cus_contact_email = ((RelativeLayout) findViewById(R.id.rl_cus_contact_email));
		rl_name.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		rl_cus_industry.setOnClickListener(this);
		rl_cus_status.setOnClickListener(this);
		rl_cus_size.setOnClickListener(this);
		rl_cus_source.setOnClickListener(this);
		rl_cus_hope.setOnClickListener(this);
		rl_cus_contact_name.setOnClickListener(this);
		rl_cus_contact_mobile.setOnClickListener(this);
		rl_cus_contact_email.setOnClickListener(this);
		tv_name = ((TextView) findViewById(R.id.tv_name));
		tv_address = ((TextView) findViewById(R.id.tv_address));
		tv_cus_source = ((TextView) findViewById(R.id.tv_cus_source));
		tv_cus_industry = ((TextView) findViewById(R.id.tv_cus_industry));
		tv_cus_size = ((TextView) findViewById(R.id.tv_cus_size));
		tv_cus_hope = ((TextView) findViewById(R.id.tv_cus_hope));
		tv_cus_status = ((TextView) findViewById(R.id.tv_cus_status));
		tv_cus_contact_name = ((TextView) findViewById(R.id.tv_cus_contact_name));
		tv_cus_contact_mobile = ((TextView) findViewById(R.id.tv_cus_contact_mobile));
		tv_cus_contact_email = ((TextView) findViewById(R.id.tv_cus_contact_email));
		// Created once and shared by all picker launches in onClick.
		bundle=new Bundle();
	}

	@Override
	protected void initView() {

		// Buttons on an AlertDialog dismiss it by default, so "取消" just closes it and leaves the
		// form as it was.
		mAlertDialog = new AlertDialog.Builder( this)
				.setMessage("客户列表已有公司这条记录")
				.setPositiveButton("继续", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SuLogUtils.e("我可以进来了");
						// Adds the flag to the map from the failed save, so the retry sends the
						// same fields plus forceAdd "1"; its success path returns the same result
						// 98 as a normal save.
						sContactDataMap.put("forceAdd", "1");
						RequestPost requestPost =new RequestPost("Customer",sContactDataMap);
						requestPost.send(new BaseRequest.SendRequestInterface() {
							@Override
							public void requestSuccessAndParseJson(JSONObject dataObj)throws JSONException {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("name", tv_name.getText().toString().trim());
								intent.putExtras(bundle);
								setResult(98, intent);
								finish();
							}

							@Override
							public void requestFailureCallBack() {

							}
						});

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();

		// The maps and lists are created fresh inside the callback, so a picker opened before the
		// reply has no options to show.
		RequestGet requestGet = new RequestGet("Options");
		requestGet.send(new BaseRequest.SendRequestInterface() {
			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				try {
					//客户来源
					map_spiner_source = new HashMap<String, String>();
					list_spiner_source = new ArrayList<String>();
					// getJSONArray throws if a key is missing, which skips the remaining kinds and
					// the enabling of save below.
					JSONArray jsonArr_option_source = dataObj.getJSONArray("source");
					parseJasoOptions(map_spiner_source, list_spiner_source,jsonArr_option_source);
					//客户行业
					map_spiner_industry = new HashMap<String, String>();
					list_spiner_industry = new ArrayList<String>();
					JSONArray jsonArr_option_industry = dataObj.getJSONArray("industry");
					parseJasoOptions(map_spiner_industry, list_spiner_industry,jsonArr_option_industry);
					//客户状态
					map_spiner_status = new HashMap<String, String>();
					list_spiner_status = new ArrayList<String>();
					JSONArray jsonArr_option_status = dataObj.getJSONArray("status");
					parseJasoOptions(map_spiner_status, list_spiner_status,jsonArr_option_status);
					//客户规模数据
					map_spiner_size = new HashMap<String, String>();
					list_spiner_size = new ArrayList<String>();
					JSONArray jsonArr_option_size = dataObj.getJSONArray("size");
					parseJasoOptions(map_spiner_size, list_spiner_size,jsonArr_option_size);
					// Reached only when all four arrays parsed without error; otherwise save stays
					// unclickable.
					right_tv.setClickable(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void requestFailureCallBack() {

			}
		});

		HashMap<String, String> map=new HashMap<>();
		map.put("limit", "1");
		RequestGet requestGet1=new RequestGet("Customer",map);
			requestGet1.send(new BaseRequest.SendRequestInterface() {
				@Override
				public void requestSuccessAndParseJson(JSONObject dataObj) {

				}

				@Override
				public void requestFailureCallBack() {

				}
			});

	}

	/**
	 * 公共的解析数据的方法
	 * @param optionMap
	 * @param optionList
	 * @param optionArray
	 * @throws JSONException
	 */
	public void parseJasoOptions(HashMap<String, String> optionMap, ArrayList<String> optionList,JSONArray optionArray) throws JSONException {
		// Each entry must have "id" and "name", otherwise getString throws and the entries added
		// so far stay in place. For [{"id":"3","name":"Web"}] the map becomes {"Web":"3"} and the
		// list ["Web"]. If two entries share a name, the list holds it twice and the map keeps the
		// later id. An empty array adds nothing.
		for (int i = 0; i < optionArray.length(); i++) {
			JSONObject option = optionArray.getJSONObject(i);
			String str_option_id = option.getString("id");
			String str_option_name = option.getString("name");
			optionMap.put(str_option_name, str_option_id);
			optionList.add(str_option_name);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 78 is ignored completely, and so is a result with no data (a screen closed
		// without answering). Any other result is handled below.
		if (resultCode != 78 && data != null) {
			// The address reply is told apart by result code, not request code; it also falls
			// through to the request-code switch below.
			if (resultCode == 77) {	//获取客户列表地址返回页面的值
				SuLogUtils.e("sususu",  data.getExtras().getString("latitude") + "---" + data.getExtras().getString("longityde") + "---"
						+ data.getExtras().getString("addressText") + "---" + data.getExtras().getString("filePath"));
				// The longitude extra is read under the key "longityde", so the address screen
				// must put it under that exact spelling.
				la_latityde = data.getExtras().getString("latitude");
				la_longityde = data.getExtras().getString("longityde");
				tv_address.setText(data.getExtras().getString("addressText"));
				filePath = data.getExtras().getString("filePath");
			}
			// Each case matches the request code that onClick passes for that row, and the
			// editor's reply always comes back under "back". For example, the contact mobile row
			// uses 80, so its reply fills tv_cus_contact_mobile.
			switch (requestCode) {
			case 87://公司名称
				tv_name.setText(data.getExtras().getString("back"));
				break;
			case 86://客户来源
				tv_cus_source.setText(data.getExtras().getString("back"));
				break;
			case 85://客户行业
				tv_cus_industry.setText(data.getExtras().getString("back"));
				break;
			case 84:
				tv_cus_status.setText(data.getExtras().getString("back"));
				break;
			case 83:
				tv_cus_size.setText(data.getExtras().getString("back"));
				break;
			case 81://联系人姓名
				tv_cus_contact_name.setText(data.getExtras().getString("back"));
				break;
			case 80:
				tv_cus_contact_mobile.setText(data.getExtras().getString("back"));
				break;
			case 79:
				tv_cus_contact_email.setText(data.getExtras().getString("back"));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Text rows open EditInfoForEdit with a title, the current value and a request code.
		// Option rows open EditInfoForList with the option names and a title in the shared bundle.
		switch (view.getId()) {
		case R.id.rl_name://公司名称
			// The current text is passed in so the editor can start from it; 87 is the code
			// onActivityResult checks for this row.
			UIUtils.startActivity(EditInfoForEdit.class,"公司名称", tv_name.getText().toString().trim(),"",87);
			break;
		case R.id.rl_address:
			UIUtils.startActivity(PlayCrmKehuCustomerAddress2.class,"", tv_address.getText().toString().trim(),1);
			break;
		case R.id.rl_cus_cource://客户来源
			// Clearing first removes the previous picker's list and title, because the bundle is
			// shared.
			bundle.clear();
			// The list goes under the key "requestDate" exactly as written.
			bundle.putStringArrayList("requestDate", list_spiner_source);
			bundle.putString("title", "客户来源");
			UIUtils.startActivityForResult(EditInfoForList.class,bundle,false, 86);
			break;
		case R.id.rl_cus_industry://客户行业
			bundle.clear();
			bundle.putStringArrayList("requestDate", list_spiner_industry);
			bundle.putString("title", "客户行业");
			UIUtils.startActivityForResult(EditInfoForList.class,bundle,false, 85);
			break;
		case R.id.rl_cus_status:
			bundle.clear();
			bundle.putStringArrayList("requestDate", list_spiner_status);
			bundle.putString("title", "客户状态");
			UIUtils.startActivityForResult(EditInfoForList.class,bundle,false, 84);
			break;
		case R.id.rl_cus_size://客户规模
			bundle.clear();
			bundle.putStringArrayList("requestDate", list_spiner_size);
			bundle.putString("title", "行业规模");
			UIUtils.startActivityForResult(EditInfoForList.class,bundle,false, 83);
			break;
		case R.id.rl_cus_hope:
			// Started without a bundle or request code, so no case in onActivityResult fills
			// tv_cus_hope.
			UIUtils.startActivityForResult(EditInfoForList.class);
			break;
		case R.id.rl_cus_contact_name:
			UIUtils.startActivity(EditInfoForEdit.class,"联系人姓名",tv_cus_contact_name.getText().toString().trim(),"",81);
			break;
		case R.id.rl_cus_contact_mobile://联系人电话
			UIUtils.startActivity(EditInfoForEdit.class,"联系人电话",tv_cus_contact_mobile.getText().toString().trim(),"",80);
			break;
		case R.id.rl_cus_contact_email:
			UIUtils.startActivity(EditInfoForEdit.class,"联系人邮箱",tv_cus_contact_email.getText().toString().trim(),"",79);
			break;
		default:
			break;
		}
	}
}
