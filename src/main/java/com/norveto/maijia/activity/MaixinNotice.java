/*
 * Lists notices from the "Announces" endpoint in a pull-to-refresh list, ten per request. Pulling
 * down clears the list and fetches the first page. Pulling up sends the id of the last notice
 * received as maxId and appends the next page. Both paths go through refreshRequest, which parses
 * the response into gonggaoList, refreshes the adapter and stops the list's loading indicators.
 * Tapping a notice opens MaixinBodyTitle with its title, content and date.
 */
package com.norveto.maijia.activity;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoNoticeBeen;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.utils.DateFormatUtils;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;
import com.norveto.maijia.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaixinNotice extends BaseActivity implements XListView.IXListViewListener {
    private XListView lv;
    private TongGaoAdapter myAdapter;
    private ArrayList<DoNoticeBeen> gonggaoList;
    /**
     * Id of the last item in the most recent non-empty page; it is the cursor for the next
     * load-more.
     */
    private int mMaxId;
    /**
     * True when loading more and false for a refresh; onRefresh and onLoadMore set it before each
     * request.
     */
    private boolean isHaveSinceId;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        txt_title.setText("公告");
        tv_left.setText("返回");
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_maixin_gonggao);
    }

    @Override
    protected void initView() {
        lv = (XListView) findViewById(R.id.lv_gonggao);
        lv.setPullRefreshEnable(true);
        lv.setPullLoadEnable(true);
        gonggaoList = new ArrayList<>();
        myAdapter = new TongGaoAdapter();
        lv.setAdapter(myAdapter);
        lv.setXListViewListener(this);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position runs one ahead of gonggaoList, so the first notice row, at
                // position 1, maps to index 0.
                UIUtils.startActivity(
                    MaixinBodyTitle.class,
                    gonggaoList.get(position - 1).title,
                    gonggaoList.get(position - 1).content,
                    gonggaoList.get(position - 1).createDate,
                    11
                );
            }
        });
        // The first load runs as a refresh, because isHaveSinceId starts false.
        refreshRequest();
    }

    public void refreshRequest() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("limit", "10");
        if (isHaveSinceId)
            paramMap.put("maxId", mMaxId + "");
        // The mode is captured when the request is sent, so a refresh or load-more started before
        // this response arrives does not change how the response is merged.
        final boolean loadMore = isHaveSinceId;
        RequestGet requestGet = new RequestGet("Announces", paramMap);
        requestGet.send(new BaseRequest.SendRequestInterface() {

            @Override
            public void requestSuccessAndParseJson(JSONObject dataObj) {
                try {
                    // The list is cleared only once the response arrives, so the old notices stay
                    // visible during a refresh.
                    if (!loadMore)
                        gonggaoList.clear();// 如果下拉刷新，则清除所有数据
                    JSONArray arr_list = dataObj.getJSONArray("list");
                    // An empty page shows a toast and leaves mMaxId unchanged; after a refresh it
                    // also leaves the list empty.
                    if (arr_list.length() == 0) {
                        Util.showToast("没有新的数据");
                    } else {
                        for (int i = 0; i < arr_list.length(); i++) {

                            JSONObject dataObject = arr_list.getJSONObject(i);
                            int data_id_obj = dataObject.getInt("id");
                            String data_title_obj = dataObject.getString("title");
                            String data_summary_obj = dataObject.getString("summary");
                            String data_content_obj = dataObject.getString("content");
                            String iso_date = dataObject.getString("createdDate");
                            String data_createdDate_obj = DateFormatUtils.simpleNoticeDate(iso_date);
                            DoNoticeBeen gonggaoOne = new DoNoticeBeen();
                            gonggaoOne.id = data_id_obj;
                            gonggaoOne.title = data_title_obj;
                            gonggaoOne.summary = data_summary_obj;
                            gonggaoOne.content = data_content_obj;
                            gonggaoOne.createDate = data_createdDate_obj;
                            // Only the last element sets mMaxId; a page of ids 30 down to 21
                            // leaves mMaxId at 21.
                            if (i == arr_list.length() - 1) {
                                mMaxId = data_id_obj;
                            }
                            gonggaoList.add(gonggaoOne);
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error, the notices already added stay in the list and the adapter
                    // is still refreshed.
                    e.printStackTrace();
                }
                myAdapter.notifyDataSetChanged();
                // onLoad stops both the refresh and the load-more indicator, whichever one
                // started.
                onLoad();

            }

            @Override
            public void requestFailureCallBack() {
                // 请求失败，也要关闭刷新框
                SuLogUtils.e("我失败了，但是我也能执行到厉害吧");
                onLoad();
            }
        });

    }

    @Override
    public void onRefresh() {
        isHaveSinceId = false;
        SuLogUtils.e("刷新向下");
        refreshRequest();

    }

    @Override
    public void onLoadMore() {
        isHaveSinceId = true;
        SuLogUtils.e("刷新向上");
        refreshRequest();
    }

    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        lv.setRefreshTime(DateFormatUtils.getRefreshDate());
    }

    private class TongGaoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gonggaoList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View itemView = View.inflate(MaixinNotice.this, R.layout.item_tonggao, null);

            TextView tv_title = (TextView) itemView.findViewById(R.id.item_title);
            TextView tv_createDate = (TextView) itemView.findViewById(R.id.item_size);
            TextView tv_summary = (TextView) itemView.findViewById(R.id.item_body);

            tv_title.setText(gonggaoList.get(position).title);

            // The summary is HTML; fromHtml turns it into plain text, which is trimmed for the
            // row.
            tv_summary.setText(Html.fromHtml(gonggaoList.get(position).summary).toString().trim());
            tv_createDate.setText(gonggaoList.get(position).createDate);
            return itemView;
        }

    }
}
