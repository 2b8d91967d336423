/*
 * Shows two contact lists in one pager, colleagues and customer contacts, switched by two tab
 * labels, each in a pull-to-refresh XListView. initView builds the views, wires the listeners and
 * sends one GET for "Users" and one for "Contact". Each success callback rebuilds a raw list,
 * copies it into a sorted working list (colleaguePersons or customerPerson), and then filterData
 * or filterData2 refills the list the adapter shows. The search box and the letter index bar both
 * work on those filtered lists, and notifyColleague narrows colleagues to one department using the
 * full copy kept in tempAllColleagueBeen. isVisible records which tab is showing, so onRefresh
 * reloads the right one.
 */
package com.norveto.maijia.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.activity.ContactCustomerDetail;
import com.norveto.maijia.activity.ContactDetaColleagueEveryone;
import com.norveto.maijia.activity.ContactDetailsNewCreat;
import com.norveto.maijia.activity.ContactSelectDepartment;
import com.norveto.maijia.adapter.AdapterContact2JiCustomer;
import com.norveto.maijia.adapter.AdapterContact2JiSuoyin;
import com.norveto.maijia.domain.DoColleagueBeen;
import com.norveto.maijia.domain.DoCustomerContactBeen;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.ui.QuickIndexBar;
import com.norveto.maijia.utils.DateFormatUtils;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainContactPager extends MainBasePager implements
		XListView.IXListViewListener {
	/**
	 * Shows the chosen department name; it is public so the hosting activity can set it.
	 */
	public TextView tv_departmentName;
	public EditText et_text;
	private TextView tv_text;
	private TextView tv_index_center;
	/**
	 * Colleague list; lv_content2 below is the customer-contact list, and only one of the two is
	 * visible at a time.
	 */
	private XListView lv_content;
	private XListView lv_content2;
	/**
	 * Runs on the thread that builds the pager and is used only to hide the big index letter after
	 * a delay.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Sorted working copy of colleagues that the search and department filters read from; it is
	 * refilled, never reassigned.
	 */
	private ArrayList<DoColleagueBeen> colleaguePersons;
	private ArrayList<DoCustomerContactBeen> customerPerson;
	private AdapterContact2JiSuoyin myAdapter;
	public AdapterContact2JiCustomer myAdapter2;
	private RelativeLayout rl_search;
	private TextView tv_friend, tv_kehu;
	private View line_view1, line_view2;
	private RelativeLayout rl_all_click;
	public QuickIndexBar mBar;
	/**
	 * False while the colleague tab shows and true while the customer tab shows; onRefresh uses it
	 * to choose which request to resend.
	 */
	public boolean isVisible = false;
	public BaseActivity mainActivity;
	/**
	 * Raw colleagues parsed from the last "Users" response, before sorting.
	 */
	private ArrayList<DoColleagueBeen> colleagueBeensList;
	public ArrayList<DoCustomerContactBeen> customerBeanList;

	public MainContactPager(Context context) {
		super(context);
		mainActivity = (BaseActivity) context;
	}

	/**
	 * The colleague adapter holds this exact list object, so filterData clears and refills it in
	 * place rather than replacing it; otherwise the adapter would keep showing a stale list.
	 */
	private ArrayList<DoColleagueBeen> filterDateList;
	public ArrayList<DoCustomerContactBeen> filterDateList2;

	protected String json;
	protected String parserJson;

	private View view;

	@Override
	public View initView() {
		// The order below matters: the data lists and both adapters must exist before the two
		// requests are sent, because their callbacks clear those lists and call
		// notifyDataSetChanged on myAdapter and myAdapter2.
		view = View.inflate(UIUtils.getContext(), R.layout.layout_contact_main,
				null);
		tv_text = (TextView) view.findViewById(R.id.tv_text);
		et_text = (EditText) view.findViewById(R.id.et_text);
		tv_index_center = (TextView) view.findViewById(R.id.tv_index_center);
		lv_content = (XListView) view.findViewById(R.id.lv_content);
		lv_content.setPullRefreshEnable(true);
		lv_content.setPullLoadEnable(false);
		lv_content.setXListViewListener(this);
		lv_content2 = (XListView) view.findViewById(R.id.lv_content2);
		lv_content2.setPullRefreshEnable(true);
		lv_content2.setPullLoadEnable(false);
		lv_content2.setXListViewListener(this);
		colleaguePersons = new ArrayList<DoColleagueBeen>();
		customerPerson = new ArrayList<DoCustomerContactBeen>();
		rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
		tv_friend = (TextView) view.findViewById(R.id.tv_friend);
		tv_kehu = (TextView) view.findViewById(R.id.tv_kehu);
		line_view1 = view.findViewById(R.id.view_1);
		line_view2 = view.findViewById(R.id.view_2);
		rl_all_click = (RelativeLayout) view.findViewById(R.id.rl_click);
		mBar = (QuickIndexBar) view.findViewById(R.id.bar);
		tv_departmentName = (TextView) view
				.findViewById(R.id.tv_department_name);
		filterDateList2 = new ArrayList<DoCustomerContactBeen>();
		filterDateList = new ArrayList<DoColleagueBeen>();
		addTextViewListener();

		colleagueBeensList = new ArrayList<DoColleagueBeen>();
		// At this point the raw lists are still empty, so the adapters start with empty lists that
		// the request callbacks fill in later.
		fillAndSortData(colleaguePersons);
		filterData("");
		myAdapter = new AdapterContact2JiSuoyin(filterDateList,
				UIUtils.getContext(), (BaseActivity) context);
		lv_content.setAdapter(myAdapter);
		customerBeanList = new ArrayList<DoCustomerContactBeen>();
		fillAndSortData2(customerBeanList);
		filterData2("");
		myAdapter2 = new AdapterContact2JiCustomer(filterDateList2,
				UIUtils.getContext(), (BaseActivity) context);
		lv_content2.setAdapter(myAdapter2);
		sAddListViewListener();
		getRequestNetColleague();
		getRequestNetContact();

		sAddEdittextListener();
		sAddQuickIndexBarListener();

		return view;
	}

	/**
	 * Loads customer contacts with limit "0" and rebuilds customerBeanList, customerPerson and
	 * filterDateList2 from the "list" array; it is public so other screens can trigger a reload.
	 */
	public void getRequestNetContact() {
		HashMap<String, String> customerMap = new HashMap<String, String>();
		customerMap.put("limit", "0");
		RequestGet requestGetCustomer = new RequestGet("Contact", customerMap);
		requestGetCustomer.send(new BaseRequest.SendRequestInterface() {
			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				try {
					// All three lists are cleared before parsing, so a response that parses fails
					// leaves the customer tab empty rather than half updated.
					customerBeanList.clear();
					customerPerson.clear();
					filterDateList2.clear();
					int limit = dataObj.getInt("limit");
					// Entries are only read when the response echoes limit 0; any other value
					// leaves the lists empty and does not stop the refresh header.
					if (limit==0) {
						JSONArray listJsonArray = dataObj
								.getJSONArray("list");
						for (int i = 0; i < listJsonArray.length(); i++) {
							JSONObject listData = listJsonArray
									.getJSONObject(i);
							// Every field is read with getString or getInt, so one missing key
							// throws JSONException and stops the whole parse, which lands in the
							// catch below.
							DoCustomerContactBeen doCustomerBeen = new DoCustomerContactBeen(
									listData.getString("realname"));
							doCustomerBeen
									.setId(listData.getInt("id"));

							doCustomerBeen.setAvatar(listData
									.getString("avatar"));
							doCustomerBeen.setGender(listData
									.getString("gender"));
							doCustomerBeen.setEmail(listData
									.getString("email"));
							doCustomerBeen.setQq(listData.getString("qq"));
							doCustomerBeen.setMobile(listData
									.getString("mobile"));
							doCustomerBeen.setPhone(listData
									.getString("phone"));
							doCustomerBeen.setWeixin(listData
									.getString("weixin"));
							doCustomerBeen
									.setDesc(listData.getString("desc"));
							doCustomerBeen.setCreateBy(listData.getString("createdBy"));
							doCustomerBeen.setCreatedDate(listData.getString("createdDate"));
							doCustomerBeen.setContactedBy(listData.getString("contactedBy"));
							doCustomerBeen.setContactedDate(listData.getString("contactedDate"));
							doCustomerBeen.setNextDate(listData.getString("nextDate"));
							doCustomerBeen.setCustomeId(listData.getInt("customerId"));
							doCustomerBeen.setRealname(listData.getString("customerName"));
							doCustomerBeen.setCustomerStatus(listData.getString("customerStatus"));
							doCustomerBeen.setDepartment(listData.getString("department"));
							doCustomerBeen.setTitle(listData.getString("title"));
							customerBeanList.add(doCustomerBeen);
						}
						// Copies the parsed contacts into customerPerson in sorted order, then
						// reapplies an empty filter so the whole list is shown again, whatever the
						// search box holds.
						fillAndSortData2(customerBeanList);
						filterData2("");
						myAdapter2.notifyDataSetChanged();
						onLoad2();
						SuLogUtils.e("9999999999");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// The shown list was cleared above; the list and its refresh header must know.
					myAdapter2.notifyDataSetChanged();
					onLoad2();
				}
				((BaseActivity) context).finishDialog();
			}

			@Override
			public void requestFailureCallBack() {
				onLoad2();
				((BaseActivity) context).finishDialog();
			}
		});
	}

	/**
	 * Opens the progress dialog and loads all colleagues; success rebuilds the raw list, the
	 * sorted list and the full department copy, then shows every colleague and the index bar.
	 */
	private void getRequestNetColleague() {
		((BaseActivity) context).showsfdialog();
		HashMap<String, String> ColleagueMap = new HashMap<String, String>();
		ColleagueMap.put("limit", "0");
		RequestGet requestGet = new RequestGet("Users", ColleagueMap);
		requestGet.send(new BaseRequest.SendRequestInterface() {
			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				try {
					colleaguePersons.clear();
					colleagueBeensList.clear();
					// tempAllColleagueBeen is emptied together with the other lists so that a
					// later department filter never mixes old and new results.
					tempAllColleagueBeen.clear();
					int limit = dataObj.getInt("limit");
					if (limit==0) {
						JSONArray listJsonArray = dataObj
								.getJSONArray("list");
						for (int i = 0; i < listJsonArray.length(); i++) {
							JSONObject listData = listJsonArray
									.getJSONObject(i);
							DoColleagueBeen do_Colleague = new DoColleagueBeen(
									listData.getString("realname"));
							do_Colleague.setId(listData.getInt("id"));
							do_Colleague.setPid(listData.getInt("pid"));
							do_Colleague.setAccount(listData
									.getString("account"));
							do_Colleague.setAvatar(listData
									.getString("avatar"));
							do_Colleague.setGender(listData
									.getString("gender"));
							do_Colleague.setEmail(listData.getString("email"));
							do_Colleague.setQq(listData.getString("qq"));
							do_Colleague.setWeixin(listData
									.getString("weixin"));
							do_Colleague.setMobile(listData
									.getString("mobile"));
							do_Colleague.setPhone(listData.getString("phone"));
							do_Colleague.setMysign(listData
									.getString("mysign"));
							do_Colleague.setPath(listData.getString("path"));
							do_Colleague.setDepartment(listData
									.getString("department"));
							do_Colleague.setUserRole(listData
									.getString("userRole"));
							do_Colleague.setDept(listData.getInt("dept"));
							colleagueBeensList.add(do_Colleague);
						}
						fillAndSortData(colleaguePersons);
						// Keeps a full copy so notifyColleague can later narrow colleaguePersons
						// to one department and still restore everyone.
						tempAllColleagueBeen.addAll(colleagueBeensList);
						filterData("");
						myAdapter.notifyDataSetChanged();
						// The index bar appears only after the first good colleague load.
						mBar.setVisibility(View.VISIBLE);
						onLoad();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					onLoad();
				}
			}

			@Override
			public void requestFailureCallBack() {
				onLoad();
			}
		});
	}

	/**
	 * Redraws both lists from their current filtered data without refiltering.
	 */
	public void setChane() {
		myAdapter.notifyDataSetChanged();
		myAdapter2.notifyDataSetChanged();
	}

	/**
	 * When the bar reports a letter, each list jumps to its first row whose pinyin starts with
	 * that letter; for example, letter "L" selects the first entry whose pinyin begins with "L",
	 * and a list with no match stays where it is.
	 */
	public void sAddQuickIndexBarListener() {
		QuickIndexBar bar = (QuickIndexBar) view.findViewById(R.id.bar);
		bar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
			@Override
			public void onLetterChange(String letter) {
				showLetter(letter);
				int i;
				for (i = 0; i < filterDateList.size(); i++) {
					DoColleagueBeen doTongshi = filterDateList.get(i);
					// Assumes every entry has a non-empty pinyin, because charAt(0) on an empty
					// string throws.
					String s = doTongshi.getPinyin().charAt(0) + "";
					if (TextUtils.equals(s, letter)) {
						lv_content.setSelection(i);
						break;
					}
				}
				for (i = 0; i < filterDateList2.size(); i++) {
					DoCustomerContactBeen contact = filterDateList2.get(i);
					String s = contact.getPinyin().charAt(0) + "";
					if (TextUtils.equals(s, letter)) {
						lv_content2.setSelection(i);
						break;
					}
				}

			}
		});
	}

	public void sAddListViewListener() {
		// Show the search bar when the list at its top is pulled downwards
		lv_content.setOnTouchListener(new View.OnTouchListener() {
			private int nowY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Records where the finger went down so the drag direction can be measured on
					// release.
					nowY = (int) event.getY();
					break;
				case MotionEvent.ACTION_UP:
					int newY = (int) event.getY();
					// The search bar is revealed only when the list is already at its first row
					// and the finger ended lower than it started, that is, a downward pull at the
					// top.
					if (lv_content.getFirstVisiblePosition() == 0) {
						if (newY - nowY > 0) {
							rl_search.setVisibility(View.VISIBLE);
						}
					}
					break;
				default:
					break;
				}
				// Returning false passes the event on, so the XListView still performs its own
				// pull-to-refresh and item clicks.
				return false;
			}
		});
		lv_content2.setOnTouchListener(new View.OnTouchListener() {
			private int nowY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					nowY = (int) event.getY();
					break;
				case MotionEvent.ACTION_UP:
					int newY = (int) event.getY();
					if (lv_content2.getFirstVisiblePosition() == 0) {
						if (newY - nowY > 0) {
							rl_search.setVisibility(View.VISIBLE);
						}
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The click position counts one row ahead of filterDateList, so position 1 maps to
				// element 0; the same offset is used when the detail screen is opened.
				lv_content.setTag(position - 1);
				Bundle bundle = new Bundle();
				// The whole colleague object is passed in the bundle, so the detail screen needs
				// no further lookup.
				bundle.putSerializable("colleague",
						filterDateList.get(position - 1));
				UIUtils.startActivity(ContactDetaColleagueEveryone.class,
						bundle, true);
			}
		});
		lv_content2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				lv_content2.setTag(view);
				// Passes the raw row position and the contact id as strings; the id comes from
				// filterDateList2 at position - 1, the same one-row offset as for colleagues.
				UIUtils.startActivity(ContactCustomerDetail.class, position + "",
						filterDateList2.get(position - 1).getId() + "", 2);
			}
		});

	}

	public void sAddEdittextListener() {
		et_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The hint label is visible only while the box is empty.
				if (s.length() > 0) {
					tv_text.setVisibility(View.GONE);
				} else {
					tv_text.setVisibility(View.VISIBLE);
				}
				// The query is uppercased before filtering, so it can be matched against the
				// pinyin prefix of each entry; both lists are filtered on every keystroke,
				// whichever tab is showing.
				filterData(s.toString().toUpperCase());
				filterData2(s.toString().toUpperCase());
				myAdapter.notifyDataSetChanged();
				myAdapter2.notifyDataSetChanged();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void addTextViewListener() {
		tv_kehu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to the customer tab: it swaps the text colours and underline views,
				// hides the department picker row and shows the activity's right button.
				AdapterContact2JiSuoyin.initentTag = 2;
				tv_friend.setTextColor(UIUtils.getContext().getResources()
						.getColor(R.color.su_black_xu));
				tv_kehu.setTextColor(UIUtils.getContext().getResources()
						.getColor(R.color.su_black));
				line_view1.setVisibility(View.INVISIBLE);
				line_view2.setVisibility(View.VISIBLE);
				lv_content.setVisibility(View.GONE);
				lv_content2.setVisibility(View.VISIBLE);
				rl_all_click.setVisibility(View.GONE);
				mainActivity.right_ib.setVisibility(View.VISIBLE);
				isVisible = true;

				mainActivity.right_ib.setVisibility(View.VISIBLE);
				// The right button is given a new listener on every switch to this tab; it opens
				// the new-contact screen with request code 11, so the result comes back through
				// the activity's onActivityResult.
				mainActivity.right_ib.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.setClass(UIUtils.getContext(), ContactDetailsNewCreat.class);
						intent.putExtra("isNeedCheckCustomer", "yes");
						mainActivity.startActivityForResult(intent, 11);
					}
				});
			}
		});
		tv_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches back to colleagues; the right button is hidden, while its old listener
				// stays set.
				isVisible = false;
				mainActivity.right_ib.setVisibility(View.INVISIBLE);
				tv_friend.setTextColor(UIUtils.getContext().getResources()
						.getColor(R.color.su_black));
				tv_kehu.setTextColor(UIUtils.getContext().getResources()
						.getColor(R.color.su_black_xu));
				line_view1.setVisibility(View.VISIBLE);
				line_view2.setVisibility(View.INVISIBLE);
				lv_content.setVisibility(View.VISIBLE);
				lv_content2.setVisibility(View.GONE);
				rl_all_click.setVisibility(View.VISIBLE);
			}
		});
		rl_all_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The department picker is started for a result; the chosen department is expected
				// to come back through notifyColleague.
				UIUtils.startActivityForResult(ContactSelectDepartment.class);
			}
		});
	}

	public String deptId;
	/**
	 * Full colleague list from the last good load; notifyColleague filters from this copy and
	 * never changes it.
	 */
	public ArrayList<DoColleagueBeen> tempAllColleagueBeen = new ArrayList<DoColleagueBeen>();

	/**
	 * Rebuilds colleaguePersons from tempAllColleagueBeen: the id "0000-0000" copies everyone, and
	 * any other id keeps colleagues whose getDept(), written as a decimal string, equals it. For
	 * example, deptId "5" keeps the entries with dept 5. The list shown is then reset with an
	 * empty filter.
	 */
	public void notifyColleague(final String deptId) {
		colleaguePersons.clear();
		if (deptId.equals("0000-0000")) {
			colleaguePersons.addAll(tempAllColleagueBeen);
		} else {
			for (DoColleagueBeen allForEveryOne : tempAllColleagueBeen) {
				if (("" + allForEveryOne.getDept()).equals(deptId)) {
					colleaguePersons.add(allForEveryOne);
				}
			}
		}
		SuLogUtils
				.e("colleaguePerson" + colleaguePersons.size()
						+ "----tempAllColleagueBeen"
						+ tempAllColleagueBeen.size());
		filterData("");
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Refills filterDateList from colleaguePersons: an empty query copies everything, otherwise an
	 * entry is kept when its name contains the query or its pinyin starts with it, so "ZH" keeps
	 * any pinyin beginning "ZH". The result is sorted by the entries' natural order, and the
	 * caller must notify the adapter.
	 */
	protected void filterData(String filterStr) {
		if (filterDateList == null) {
			filterDateList = new ArrayList<DoColleagueBeen>();
		}
		filterDateList.clear();

		if (!TextUtils.isEmpty(filterStr)) {
			for (DoColleagueBeen sortModel : colleaguePersons) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr) != -1
						|| sortModel.getPinyin().startsWith(
								filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		} else {
			filterDateList.addAll(colleaguePersons);
		}
		Collections.sort(filterDateList);
	}

	/**
	 * Works like filterData for customer contacts, reading from customerPerson and refilling
	 * filterDateList2 in place.
	 */
	public void filterData2(String filterStr) {
		if (filterDateList2 == null) {
			filterDateList2 = new ArrayList<DoCustomerContactBeen>();
		}
		filterDateList2.clear();
		if (!TextUtils.isEmpty(filterStr)) {
			for (DoCustomerContactBeen sortModel : customerPerson) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr) != -1
						|| sortModel.getPinyin().startsWith(
								filterStr)) {
					filterDateList2.add(sortModel);
				}
			}
		} else {

			filterDateList2.addAll(customerPerson);
		}

		Collections.sort(filterDateList2);
	}

	protected void showLetter(String letter) {
		tv_index_center.setVisibility(View.VISIBLE);
		tv_index_center.setText(letter);
		// Removing pending callbacks restarts the timer, so the letter stays visible until 1000 ms
		// after the last letter change instead of hiding early.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tv_index_center.setVisibility(View.GONE);
			}
		}, 1000);
	}

	/**
	 * Appends every raw colleague to colleaguePersons and sorts it; callers clear colleaguePersons
	 * first, or entries would be added twice.
	 */
	private void fillAndSortData(ArrayList<DoColleagueBeen> person) {
		for (int i = 0; i < colleagueBeensList.size(); i++) {
			colleaguePersons.add(colleagueBeensList.get(i));
			Collections.sort(colleaguePersons);
		}
	}

	/**
	 * Appends every raw customer contact to customerPerson and sorts it; like fillAndSortData, it
	 * relies on the caller having cleared the target list.
	 */
	public void fillAndSortData2(ArrayList<DoCustomerContactBeen> person) {
		for (int i = 0; i < customerBeanList.size(); i++) {
			customerPerson.add(customerBeanList.get(i));
			Collections.sort(customerPerson);
		}
	}

	@Override
	public void onRefresh() {
		if (!isVisible) {
			getRequestNetColleague();
		} else {
			getRequestNetContact();
		}

	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Stops both header and footer animations on the colleague list and stamps the refresh time
	 * shown in its header.
	 */
	private void onLoad() {
		lv_content.stopRefresh();
		lv_content.stopLoadMore();
		lv_content.setRefreshTime(DateFormatUtils.getRefreshDate());
	}

	/**
	 * Does the same as onLoad for the customer list.
	 */
	private void onLoad2() {
		lv_content2.stopRefresh();
		lv_content2.stopLoadMore();
		lv_content2.setRefreshTime(DateFormatUtils.getRefreshDate());
	}

	@Override
	public void initData() {

	}
}
