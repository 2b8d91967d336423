/*
 * Shows leg-work records in an XListView with pull-down refresh turned off and a load-more footer
 * that fetches further pages from the "Attendancefield" endpoint. onLoadMore takes the id of the
 * last record held as the maxId cursor. getRequestNet then asks for ten more entries with that
 * cursor, parses them into DoLegWorkBean objects, appends them to the shared contactList and
 * notifies the adapter. onLoad ends the loading indicators on success, on parse error and on
 * request failure. Tapping a row opens PlayLegworkDetails with the tapped record in a Bundle.
 */
package com.norveto.maijia.pager.legwork;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.norveto.maijia.R;
import com.norveto.maijia.activity.PlayLegworkDetails;
import com.norveto.maijia.domain.DoLegWorkBean;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.utils.DateFormatUtils;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;
import com.norveto.maijia.xlistview.XListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegWorkHistoryPager extends LegWorkBasePager implements XListView.IXListViewListener
{
    private XListView lv;
    private BaseAdapter myBaseAdapter;
    /**
     * Cursor sent as maxId. It stays 0 until a load-more runs while contactList is non-empty.
     */
    private int mMaxId;
    /**
     * Overwritten on every getView call and read only inside that call.
     */
    private ViewHolder holder;

    public LegWorkHistoryPager(Context context)
    {
        super(context);
    }

    public LegWorkHistoryPager(Context context, ArrayList<DoLegWorkBean> contactList)
    {
        super(context, contactList);
    }

    @Override
    public View initView()
    {
        // context is already set here because the base constructor stores it before calling
        // initView.
        lv = new XListView(context);
        // 设置分割线
        lv.setDivider(new ColorDrawable(Color.LTGRAY));
        // 设置分割线的高度
        lv.setDividerHeight(Util.dip2px(context, 0.5f));

        // 设置下拉刷新数据
        lv.setPullRefreshEnable(false);
        // Load-more is the only path that adds records. onLoadMore below is its callback.
        lv.setPullLoadEnable(true);
        lv.setXListViewListener(this);

        myBaseAdapter = new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View ll_item_contact;
                if (convertView == null) {
                    ll_item_contact = View.inflate(UIUtils.getContext(), R.layout.item_legwork_contact, null);
                } else {
                    ll_item_contact = convertView;
                }

                holder = new ViewHolder().getHolder(ll_item_contact);

                // Rows are bound straight from contactList by position, and getCount returns its
                // size, so new records appear only after notifyDataSetChanged.
                DoLegWorkBean contactBeen = contactList.get(position);
                holder.tv_realname.setText(contactBeen.getRealname());
                holder.tv_address.setText(contactBeen.getLocation());
                holder.tv_time.setText(contactBeen.getCreatedDate());
                SuLogUtils.e(contactBeen.getAvatar());
                // getAvatar must not return null here. An empty string shows the default head, also
                // on a recycled row, and otherwise the image is cropped to a 45dp square.
                if (!contactBeen.getAvatar().equals("")) {
                    Picasso.with(UIUtils.getContext()).load(contactBeen.getAvatar())
                            .resize(Util.dip2px(context, 45), Util.dip2px(context, 45))
                            .centerCrop()
                            .error(UIUtils.getResource().getDrawable(R.drawable.circle_head1))
                            .into(holder.iv_avatar);
                } else {
                    Picasso.with(UIUtils.getContext()).load(R.drawable.circle_head1).into(holder.iv_avatar);
                }
                return ll_item_contact;
            }
            @Override
            public long getItemId(int position) {
                return position;
            }
            @Override
            public Object getItem(int position) {
                // Clicks and binding read contactList directly and never call getItem.
                return null;
            }
            @Override
            public int getCount() {
                return contactList.size();
            }
        };
        lv.setAdapter(myBaseAdapter);

        sAddListItemClickListener();

        return lv;
    }

    @Override
    public void initData()
    {
        super.initData();
    }

    /**
     * 访问网络
     */
    private void getRequestNet() {
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", "10");
        params.put("dateScope", "3");
        // With an empty list the first request sends "0". After a page whose last record has id
        // 57, the next request sends "57".
        params.put("maxId", "" + mMaxId);
        RequestGet requestGetHistory = new RequestGet("Attendancefield", params);

        requestGetHistory.send(new BaseRequest.SendRequestInterface() {
            @Override
            public void requestSuccessAndParseJson(JSONObject dataObj) {

                try
                {
                    JSONArray listData = dataObj.getJSONArray("list");
                    // Items are appended one by one. If an entry lacks a key, getString or getInt
                    // throws, and the entries of this page parsed before it stay in contactList and
                    // are shown.
                    for(int i = 0; i<listData.length(); i++) {
                        DoLegWorkBean doLegWorkBean = new DoLegWorkBean();
                        JSONObject listDataObj = listData.getJSONObject(i);
                        doLegWorkBean.setLocation(listDataObj.getString("location"));
                        doLegWorkBean.setCreatedDate(listDataObj.getString("createdDate"));
                        doLegWorkBean.setCustomerName(listDataObj.getString("customerName"));
                        doLegWorkBean.setRealname(listDataObj.getString("realname"));
                        doLegWorkBean.setAvatar(listDataObj.getString("avatar"));
                        doLegWorkBean.setDesc(listDataObj.getString("desc"));
                        doLegWorkBean.setSignmap(listDataObj.getString("signmap"));
                        doLegWorkBean.setId(listDataObj.getInt("id"));
                        contactList.add(doLegWorkBean);
                    }
                    // 适配数据
                    myBaseAdapter.notifyDataSetChanged();
                    // 加载完成后停止刷新
                    onLoad();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Takes the same two steps as the success path, so the footer stops loading
                    // even when parsing fails.
                    myBaseAdapter.notifyDataSetChanged();
                    // 加载完成后停止刷新
                    onLoad();
                }
            }

            @Override
            public void requestFailureCallBack() {
                // Nothing is appended, so mMaxId is unchanged and the next load-more sends the
                // same request again.
                onLoad();
            }
        });
    }

    public void sAddListItemClickListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // The click position is one ahead of the contactList index: tapping position 1
                // opens contactList.get(0).
                DoLegWorkBean doLegWorkBean = contactList.get(position-1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle", doLegWorkBean);
                UIUtils.startActivity(PlayLegworkDetails.class, bundle, false);
            }
        });
    }

    @Override
    public void onRefresh() {
        SuLogUtils.e("刷新向下");
    }
    @Override
    public void onLoadMore() {
        SuLogUtils.e("刷新向上");
        if(contactList.size() > 0) {
            SuLogUtils.e("开始"+mMaxId);
            // The cursor becomes the id of the last record in contactList. For example, with ids
            // 12, 9 and 5 in that order it becomes 5.
            mMaxId = contactList.get(contactList.size() -1).getId();
            SuLogUtils.e("结束"+ mMaxId);
        }
        getRequestNet();
    }

    /**
     * Stops both the refresh header and the load-more footer and stamps the refresh time. Every
     * outcome of getRequestNet must end here, or the footer keeps showing as loading.
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        lv.setRefreshTime(DateFormatUtils.getRefreshDate());
    }
}
