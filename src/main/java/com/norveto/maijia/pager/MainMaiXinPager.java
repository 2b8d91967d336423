/*
 * Builds the message-centre tab: five fixed rows, each with a title, a subtitle, an icon and a
 * time, shown in a BaseListView. initView fills hashMap (row index to Info) and icons, then
 * creates the adapter, whose getView reads both by position. It then sends an "Announces" request.
 * On success the latest notice date goes into row 0's time and the adapter is told to refresh.
 * Clicking rows 0 and 1 opens an activity, while rows 2 to 4 only show a toast.
 */
package com.norveto.maijia.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveto.maijia.R;
import com.norveto.maijia.activity.MaixinNotice;
import com.norveto.maijia.activity.MaixinWorkRemind;
import com.norveto.maijia.adapter.BaseListView;
import com.norveto.maijia.domain.Info;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.utils.DateFormatUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMaiXinPager extends MainBasePager {

	private Context context;
	private BaseListView lv;
	private BaseAdapter myBaseAdapter;
	/**
	 * Keyed by row index 0 to 4; shared by initView, the request callback and getView.
	 */
	private HashMap<Integer, Info> hashMap;
	protected ArrayList<String> gonggaoList;
	/**
	 * Drawable ids in row order, indexed by the same position as hashMap.
	 */
	private int[] icons;

	public MainMaiXinPager(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View initView() {
		ArrayList<String> mListTitle = new ArrayList<>();
		ArrayList<String> mListBody = new ArrayList<>();

		mListTitle.add("公告");
		mListTitle.add("工作提醒");
		mListTitle.add("审批提醒");
		mListTitle.add("公司产品");
		mListTitle.add("公司新闻");

		mListBody.add("公司/部门公告");
		mListBody.add("请你关注的事");
		mListBody.add("各种审批(请假,报销,出差)");
		mListBody.add("最新产品介绍");
		mListBody.add("公司相关新闻资讯");

		icons = new int[] { R.drawable.icon_maixin_fg_1,
				R.drawable.icon_maixin_fg_3, R.drawable.icon_maixin_fg_2,
				R.drawable.icon_maixin_fg_4, R.drawable.icon_maixin_fg_5 };
		hashMap = new HashMap<>();

		// The bound 5 must agree with both string lists, icons and getCount. Adding a row means
		// changing all of them, or the hashMap lookup and icons[position] in getView fail.
		for (int i = 0; i < 5; i++) {
			Info info = new Info();
			info.body = mListBody.get(i);
			info.title = mListTitle.get(i);
			// Starts blank, so tv_time shows nothing until the request fills row 0.
			info.time = "";
			hashMap.put(i, info);
		}

		lv = new BaseListView(UIUtils.getContext());
		lv.setDivider(UIUtils.getResource().getDrawable(R.color.sus_line_gray));// 设置分隔线颜色；
		lv.setDividerHeight(1);// 设置高度；
		// myBaseAdapter() also stores the adapter in the field that the success callback later
		// refreshes, so it has to run before the request is sent.
		lv.setAdapter(myBaseAdapter());

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					UIUtils.startActivity(MaixinNotice.class);
					break;
				case 1:
					UIUtils.startActivity(MaixinWorkRemind.class);
					break;

				case 2:
					Util.showToast(UIUtils.getContext(), "功能研发中，敬请期待");
					break;

				case 3:
					Util.showToast(UIUtils.getContext(), "功能研发中，敬请期待");
					break;

				case 4:
					Util.showToast(UIUtils.getContext(), "功能研发中，敬请期待");
					break;

				default:
					break;
				}

			}
		});

		// The failure callback does nothing, so after a failed request every time stays blank.
		RequestGet requestGet = new RequestGet("Announces");
		requestGet.send(new BaseRequest.SendRequestInterface() {

			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				try {
					// Rebuilt on each success, so dates from an earlier response are not mixed in.
					gonggaoList = new ArrayList<>();
					JSONArray arr_list = dataObj.getJSONArray("list");
					for (int i = 0; i < arr_list.length(); i++) {

						gonggaoList.add(arr_list.getJSONObject(i)
								.getString("createdDate"));
					}
					// Strings sort lexically, which matches date order only when every createdDate
					// uses the same fixed-width layout.
					Collections.sort(gonggaoList);
					// After the sort the newest date is last; with no notices row 0 keeps its blank time.
					if (gonggaoList.size() > 0) {
						hashMap.get(0).time=DateFormatUtils.simpleNoticeDate(gonggaoList.get(gonggaoList.size() - 1));
					}
					myBaseAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailureCallBack() {
			}
		});

		return lv;
	}

	@Override
	public void initData() {
	}

	public BaseAdapter myBaseAdapter() {
		myBaseAdapter = new BaseAdapter() {

			@Override
			public int getCount() {

				return 5;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row still holds another row's text until every field below is set,
				// and each call sets them all.
				if (convertView == null) {
					convertView = View.inflate(UIUtils.getContext(),
							R.layout.item_maixin_gonggao, null);
				} 
				
				convertView.setBackgroundResource(R.drawable.dr_bg_listview);
				ImageView iv_img = (ImageView) convertView
						.findViewById(R.id.iv_img);
				TextView tv_title =(TextView) convertView
						.findViewById(R.id.tv_title);
				TextView tv_body = (TextView) convertView
						.findViewById(R.id.tv_body);
				TextView tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);

				tv_body.setText(hashMap.get(position).body);
				tv_title.setText(hashMap.get(position).title);
				iv_img.setImageResource(icons[position]);
				tv_time.setText(hashMap.get(position).time);
				return convertView;
			}
		};

		return myBaseAdapter;
	}
}
