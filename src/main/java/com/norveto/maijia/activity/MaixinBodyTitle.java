/*
 * Shows one notice: its date and title come from the "params" and "title" extras, and its HTML
 * body comes from the "str" extra and is rendered in a WebView. init binds the views and initView
 * fills them, so init must run first.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;

public class MaixinBodyTitle extends BaseActivity{
    private TextView tv_time, tv_title;
    private WebView web_view;
    private ListView lv_replace;

    @Override
    protected void init() {
        setContentView(R.layout.item_tonggao_one);
        web_view = (WebView) findViewById(R.id.webview);
        tv_time = (TextView) findViewById(R.id.item_time);
        tv_title = (TextView) findViewById(R.id.item_title);

    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        String content = intent.getExtras().getString("str");
        String title = intent.getExtras().getString("title");
        String date = intent.getExtras().getString("params");
        tv_time.setText(date);
        tv_title.setText(title);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setDefaultTextEncodingName("utf-8");
        // A single-column layout with smaller text fits the HTML body to the screen width.
        web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        try {
            // The string is rendered as UTF-8 HTML with no base URL; any exception is printed and
            // ignored.
            web_view.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        txt_title.setText("公告详情");
    }
}
