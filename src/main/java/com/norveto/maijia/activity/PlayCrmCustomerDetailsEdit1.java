/*
 * Lets the user edit an existing customer record, passed in the "info" intent extra, and save it
 * back to the server. initView fills the text fields and contact list from that record, then
 * fetches the Options lists that map each display name to an id; Save stays unclickable until
 * those maps exist. Tapping a row opens a picker or editor under a request code, and
 * onActivityResult writes the returned text into the matching field. Save sends a PUT to
 * "Customer" with ids looked up from the shown names and, on success, hands the shown names back
 * to the caller.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoCustomerHaveBeen;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.protocol.RequestPut;
import com.norveto.maijia.ui.CircleImageView;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**客户资料编辑第一页*/
public class PlayCrmCustomerDetailsEdit1 extends BaseActivity implements View.OnClickListener {
	/**
	 * Tappable rows that each open an editor or picker for one field.
	 */
	private RelativeLayout rl_name,  rl_address,  rl_cus_source,  rl_cus_industry,  rl_cus_status,  rl_cus_size,  rl_cus_hope;
	/**
	 * These views hold the current values and are the only source the save step reads from.
	 */
	private TextView  tv_name,  tv_address,  tv_cus_source,  tv_cus_industry,  tv_cus_size,  tv_cus_hope,  tv_cus_status;
	/**
	 * Both stay empty strings until the address screen returns result 77, and they are sent as
	 * longitude and latitude on save.
	 */
	private String la_latityde="",la_longityde="";
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		txt_title.setText("编辑客户");
		tv_left.setText("取消");

		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("保存");
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Rebuilt on every click from whatever the text views show at that moment.
					HashMap<String, String> sContactDataMap = new HashMap<String, String>();
					sContactDataMap.put("name", tv_name.getText().toString().trim());
					// The id comes from the same "info" extra that initView reads, so that extra
					// must be present and hold a DoCustomerHaveBeen.
					sContactDataMap.put("id", ((DoCustomerHaveBeen)getIntent().getExtras().getSerializable("info")).getId()+"");
					Util.isAddArgs(sContactDataMap, "location", tv_address.getText().toString().trim());
					// The option maps are keyed by display name, so each shown name is turned back
					// into its id, and text matching no option gives null from get. Example: once
					// Options holds {"id":"3","name":"展会"} and the field shows 展会,
					// "customerSource" is given "3".
					Util.isAddArgs(sContactDataMap, "customerSource", map_spiner_source.get(tv_cus_source.getText().toString().trim()));
					Util.isAddArgs(sContactDataMap, "industry", map_spiner_industry.get(tv_cus_industry.getText().toString().trim()));
					Util.isAddArgs(sContactDataMap, "size", map_spiner_size.get(tv_cus_size.getText().toString().trim()));
					Util.isAddArgs(sContactDataMap, "status", map_spiner_status.get(tv_cus_status.getText().toString().trim()));
					Util.isAddArgs(sContactDataMap, "longitude", la_longityde);
					Util.isAddArgs(sContactDataMap, "latitude", la_latityde);
					// filePath is replaced by the address result; a null there is passed on as an
					// empty string.
					Util.isAddArgs(sContactDataMap, "shortcut", filePath==null?"":filePath);				
					
					RequestPut requestPut = new RequestPut("Customer", sContactDataMap);
					requestPut.send(new BaseRequest.SendRequestInterface() {
						@Override
						public void requestSuccessAndParseJson(JSONObject dataObject) {
							// The caller receives display names rather than ids, matching what the
							// fields showed when saved.
							HashMap<String, String> dataCallMap = new HashMap<String, String>();
							dataCallMap.put("name", tv_name.getText().toString().trim());
							dataCallMap.put("location", tv_address.getText().toString().trim());
							dataCallMap.put("customerSourceName", tv_cus_source.getText().toString().trim());
							dataCallMap.put("industryName", tv_cus_industry.getText().toString().trim());
							dataCallMap.put("statusName", tv_cus_status.getText().toString().trim());
							dataCallMap.put("sizeName", tv_cus_size.getText().toString().trim());
							
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("dataCall", dataCallMap);
							intent.putExtras(bundle);
							// 92 is the result code the caller gets along with the "dataCall" map.
							// finish runs only after the server accepted the update, so a failed
							// request leaves the screen open with the edits still in place.
							setResult(92,intent);
							finish();
						}
						
						@Override
						public void requestFailureCallBack() {
						}
					});
				
			}
		});
		// Save stays disabled until the Options response has filled the option maps that it reads.
		right_tv.setClickable(false);
	}
	@Override
	protected void init() {
		// The layout has to be set before any findViewById below can find its views.
		setContentView(R.layout.activity_play_crm_customer_edit);
		rl_name= (RelativeLayout) findViewById(R.id.rl_name);
		rl_address= (RelativeLayout) findViewById(R.id.rl_address);
		rl_cus_source= (RelativeLayout) findViewById(R.id.rl_cus_cource);
		rl_cus_industry= (RelativeLayout) findViewById(R.id.rl_cus_industry);
		rl_cus_status= (RelativeLayout) findViewById(R.id.rl_cus_status);
		rl_cus_size= (RelativeLayout) findViewById(R.id.rl_cus_size);
		rl_cus_hope= (RelativeLayout) findViewById(R.id.rl_cus_hope);
		
		rl_name.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		rl_cus_industry.setOnClickListener(this);
		rl_cus_status.setOnClickListener(this);
		rl_cus_size.setOnClickListener(this);
		rl_cus_source.setOnClickListener(this);
		rl_cus_hope.setOnClickListener(this);
		
		tv_name= (TextView) findViewById(R.id.tv_name);
		tv_address= (TextView) findViewById(R.id.tv_address);
		tv_cus_source= (TextView) findViewById(R.id.tv_cus_source);
		tv_cus_industry= (TextView) findViewById(R.id.tv_cus_industry);
		tv_cus_size= (TextView) findViewById(R.id.tv_cus_size);
		tv_cus_hope= (TextView) findViewById(R.id.tv_cus_hope);
		tv_cus_status=(TextView) findViewById(R.id.tv_cus_status);
		
		// A single Bundle is shared by the four picker launches in onClick, which clear it before
		// each use so keys from an earlier launch do not carry over.
		bundle = new Bundle();
	
		lv_body = (ListView) findViewById(R.id.lv_body);
		baseAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				// Reuses the recycled row when one is offered and inflates a new row only when
				// none is.
				if (convertView == null) {
					view = View.inflate(activity, R.layout.item_contact_select,null);
				} else {
					view = convertView;
				}
				DoCustomerHaveBeen.ContactInfo contactInfo = contactInfoArray.get(position);
				CircleImageView ib_circle_head = (CircleImageView) view.findViewById(R.id.ib_circle_head);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				tv_name.setText(contactInfo.getRealname());
				// The avatar is loaded only for a non-empty URL, resized to a 34dp square,
				// center-cropped, and shows circle_head1 if loading fails.
				if (!contactInfo.getAvatar().equals("")) {
					Picasso.with(UIUtils.getContext())
							.load(contactInfo.getAvatar())
							.resize(Util.dip2px(activity, 34.0F),
									Util.dip2px(activity, 34.0F))
							.centerCrop()
							.error(UIUtils.getResource().getDrawable(
									R.drawable.circle_head1))
							.into(ib_circle_head);
				}			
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
				// The row count follows contactInfoArray, which initView replaces with the
				// record's contacts.
				return contactInfoArray.size();
			}
		};
		
		
		lv_body.setAdapter(baseAdapter);
		
		lv_body.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
	}
	
	
	/**
	 * Sets the list's height to the summed height of every row plus the dividers between them, so
	 * all rows are laid out at once.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
	    if(listView == null) return;
	    // 获取ListView对应的Adapter
	    ListAdapter listAdapter = listView.getAdapter();
	    if (listAdapter == null) {
	        // pre-condition
	        return;
	    }
	    int totalHeight = 0;
	    for (int i = 0, len = listAdapter.getCount(); i < len; i++) { 
	            // listAdapter.getCount()返回数据项的数目
	        View listItem = listAdapter.getView(i, null, listView);
	        // measure(0, 0) passes UNSPECIFIED specs for both width and height, so each row
	        // reports its natural size.
	        listItem.measure(0, 0); // 计算子项View 的宽高
	        totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
	    }

	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    // Dividers sit only between rows, hence count minus one. Example: 3 rows of 60 px with a 1
	    // px divider give 180 + 2 = 182. With zero rows the result is minus one divider height.
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	    listView.setLayoutParams(params);
	}
	
	@Override
	protected void initView() {
		DoCustomerHaveBeen info =(DoCustomerHaveBeen) getIntent().getSerializableExtra("info");
		contactInfoArray = info.getContactInfoArray();
		tv_name.setText(info.getName());		
		tv_address.setText(info.getLocation());
		tv_cus_source.setText(info.getSourceName());
		tv_cus_industry.setText(info.getIndustryName());
		tv_cus_size.setText(info.getSizeName());
		tv_cus_status.setText(info.getStatusName());
		
		// The adapter reads contactInfoArray directly, so it is told to redraw after the field is
		// replaced.
		baseAdapter.notifyDataSetChanged();	
		
		RequestGet requestOption = new RequestGet("Options");
		requestOption.send(new BaseRequest.SendRequestInterface() {
			@Override
			public void requestSuccessAndParseJson(JSONObject dataObject) {
				try {
					//客户来源枚举
					map_spiner_source= new HashMap<>();
					list_spiner_source= new ArrayList<>();
					JSONArray jsonArr_option_source = dataObject.getJSONArray("source");
					parseJasoOptions( map_spiner_source,
							list_spiner_source, jsonArr_option_source);
					
					//客户行业枚举
					map_spiner_industry= new HashMap<>();
					list_spiner_industry= new ArrayList<>();
					JSONArray jsonArr_option_industry = dataObject.getJSONArray("industry");
					parseJasoOptions( map_spiner_industry, list_spiner_industry,
							jsonArr_option_industry);
					
					//客户状态枚举
					map_spiner_status = new HashMap<>();
					list_spiner_status= new ArrayList<>();
					JSONArray jsonArr_option_status= dataObject.getJSONArray("status");
					parseJasoOptions( map_spiner_status, list_spiner_status,
							jsonArr_option_status);
					
					//客户规模枚举
					map_spiner_size=new HashMap<>();
					list_spiner_size= new ArrayList<>();
					JSONArray jsonArr_option_size = dataObject.getJSONArray("size");
					parseJasoOptions(map_spiner_size,list_spiner_size,jsonArr_option_size);
					// Reached only when all four arrays parsed; a JSONException from any of them
					// leaves Save unclickable.
					right_tv.setClickable(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailureCallBack() {
				
			}
		});
	}
	
	/**
	 * Fills both structures in one pass: the map from name to id used on save, and the names in
	 * server order for the pickers. With a duplicate name, the later id overwrites the map entry
	 * while the list keeps both names.
	 */
	public void parseJasoOptions( HashMap<String, String> optionMap, ArrayList<String> optionList,JSONArray optionArray) throws JSONException{
		for (int i = 0; i < optionArray.length(); i++) {
			JSONObject option = optionArray.getJSONObject(i);
			String str_option_id = option.getString("id");
			String str_option_name = option
					.getString("name");
			optionMap.put(str_option_name, str_option_id);
			optionList.add(str_option_name);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 78 is dropped outright, before the extras are even checked.
		if(resultCode == 78) return;
		// cancelled screens return no data
		if(data == null || data.getExtras() == null) return;
		// 77 is the address screen's result, read from the keys "latitude", "longityde",
		// "addressText" and "filePath" as spelled there.
		if(resultCode == 77){
			SuLogUtils.e("sususu", data.getExtras().getString("latitude")+"---"+data.getExtras().getString("longityde")+"---"+data.getExtras().getString("addressText")+"---"+data.getExtras().getString("filePath"));
			la_latityde=data.getExtras().getString("latitude");
			la_longityde=data.getExtras().getString("longityde");
			tv_address.setText(data.getExtras().getString("addressText"));
			filePath=data.getExtras().getString("filePath");
		}
		// Dispatches on the request code regardless of the result code; each picker returns its
		// choice under "back".
		switch (requestCode) {
		case 83:
			tv_cus_size.setText(data.getExtras().getString("back"));
			break;
		case 84:
			tv_cus_status.setText(data.getExtras().getString("back"));
			break;
		case 85:
			tv_cus_industry.setText(data.getExtras().getString("back"));
			break;
		case 86:
			tv_cus_source.setText(data.getExtras().getString("back"));
			break;
		case 87:
			tv_name.setText(data.getExtras().getString("back"));
			break;
		default:
			break;
		}
	}

	private ListView lv_body;
	private BaseAdapter baseAdapter;
	private List<DoCustomerHaveBeen.ContactInfo> contactInfoArray = new ArrayList<>();
	/*图片的保存路径*/
	private String filePath="";
	private HashMap<String, String> map_spiner_source,map_spiner_industry,map_spiner_status,map_spiner_size;
	private ArrayList<String> list_spiner_source,list_spiner_industry,list_spiner_status,list_spiner_size;
	private Bundle bundle;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_name:
				// Request code 87 sends the returned text to tv_name, and the current name is
				// passed in as the starting value.
				UIUtils.startActivity(EditInfoForEdit.class, "公司名称",tv_name.getText().toString().trim(), "", 87);	
				break;
			case R.id.rl_address:
				// The address screen's reply is recognised by result code 77 in onActivityResult
				// rather than by a request code.
				UIUtils.startActivity(PlayCrmKehuCustomerAddress2.class,"",tv_address.getText().toString().trim(),1);				
				break;				
			case R.id.rl_cus_cource:
				bundle.clear();
				// The list stays null until the Options response arrives, so a tap before then
				// passes null.
				bundle.putStringArrayList("requestDate", list_spiner_source);
				bundle.putString("title", "客户来源");
				UIUtils.startActivityForResult(EditInfoForList.class, bundle, false,86);		
				break;
			case R.id.rl_cus_industry:
				bundle.clear();
				bundle.putStringArrayList("requestDate", list_spiner_industry);
				bundle.putString("title", "客户行业");
				UIUtils.startActivityForResult(EditInfoForList.class, bundle, false,85);
				break;		
			case R.id.rl_cus_status:
				bundle.clear();
				bundle.putStringArrayList("requestDate", list_spiner_status);
				bundle.putString("title", "客户状态");
				UIUtils.startActivityForResult(EditInfoForList.class, bundle, false,84);
				break;
			case R.id.rl_cus_size:
				bundle.clear();
				bundle.putStringArrayList("requestDate", list_spiner_size);
				bundle.putString("title", "行业规模");
				UIUtils.startActivityForResult(EditInfoForList.class, bundle, false,83);
				break;
			case R.id.rl_cus_hope:
				// This launch carries no bundle or request code, and onActivityResult has no case
				// for this row.
				UIUtils.startActivityForResult(EditInfoForList.class);
				break;
	
			default:
				break;
		}
	}
}
