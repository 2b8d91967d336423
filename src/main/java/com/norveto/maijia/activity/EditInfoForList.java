/*
 * Shows a list of strings passed in the "requestDate" extra and returns the user's choice to the
 * calling activity. init inflates the layout and drops its last child, and initView then appends a
 * list view in that slot, so initView relies on ly_main having been set by init. Tapping a row
 * finishes with result code 1 and the chosen string under "back". Closing from the title bar or
 * with the back key finishes with result code 78 and an empty "back".
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.adapter.BaseListView;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;

import java.util.ArrayList;

public class EditInfoForList extends BaseActivity implements View.OnClickListener {
    private LinearLayout ly_main;
    private EditText et_edit;
    /**
     * Backing data for the adapter and the source of the value returned on a click; never null
     * after initView.
     */
    private ArrayList<String> requestDate;
    private String params;
    private String text;
    private BaseListView lv;
    private String title;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        txt_title.setText(title);
        tv_left.setVisibility(View.INVISIBLE);
        // The title-bar close does the same as the back key, with result code 78 and an empty
        // "back", so the caller can treat both as a cancel.
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("back", "");
                setResult(78, intent);
                finish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SuLogUtils.e("进入到了物理键方法");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SuLogUtils.e("进入到了物理键方法");
            Intent intent = new Intent();
            intent.putExtra("back", "");
            setResult(78, intent);
            finish();
            return false;
        } else {
            // Any key other than back gets the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void init() {

        setContentView(R.layout.activity_me_one_edit);

        ly_main = (LinearLayout) findViewById(R.id.ly_top);
        // Removes the last child of the top layout; initView fills that slot with the list.
        ly_main.removeViewAt(ly_main.getChildCount() - 1);

    }

    @Override
    protected void initView() {
        super.initView();
        requestDate = getIntent().getExtras().getStringArrayList("requestDate");
        String title = getIntent().getExtras().getString("title");
        // A missing extra becomes an empty list, so getCount returns 0 and no row can be clicked.
        if (requestDate == null) {
            requestDate = new ArrayList<String>();
        }
        // The title extra is applied only when it is supplied; otherwise the title bar keeps its
        // current text.
        if (title != null) {
            txt_title.setText(title);
        }
        lv = new BaseListView(UIUtils.getContext());
        lv.setDivider(UIUtils.getResource().getDrawable(R.color.sus_line_gray));
        // A divider height of 0 means the drawable set above never shows between rows.
        lv.setDividerHeight(0);
        lv.setAdapter(myBaseAdapter());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes requestDate directly; for ["A","B"], tapping the second row
                // returns "B" with result code 1.
                intent.putExtra("back", requestDate.get(position));
                setResult(1, intent);
                finish();

            }
        });
        ly_main.addView(lv);
    }

    @Override
    public void onClick(View v) {


    }

    public BaseAdapter myBaseAdapter() {
        return new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // A recycled row is reused when one is given, and only its text is rebound.
                if (convertView == null) {
                    convertView = View.inflate(UIUtils.getContext(), R.layout.item_edit_list, null);
                }
                TextView tv_body = (TextView) convertView.findViewById(R.id.tv_body);
                tv_body.setText(requestDate.get(position));
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                // Always returns null; rows are read from requestDate by position instead.
                return null;
            }

            @Override
            public int getCount() {
                return requestDate.size();
            }
        };
    }
}
