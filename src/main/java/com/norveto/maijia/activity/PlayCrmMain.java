/*
 * Acts as the CRM home screen. Only ib_crm and ll_sort_2 are routed through this activity's
 * onClick switch on view id; ll_sort_1 has its own listener that only shows an "in development"
 * toast. The left title button is hidden because this is a top-level screen.
 */
package com.norveto.maijia.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;

/**
 * CRM主页
 * CRM home screen; its tiles open the sales report and customer management screens.
 **/
public class PlayCrmMain extends BaseActivity implements View.OnClickListener{
    private ImageButton ib_crm;
    private ImageButton ib_kehuguanli;
    private LinearLayout click_kehugunli;
    private LinearLayout click_kehugunli_all;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        txt_title.setText("CRM");
        tv_left.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_play_crm_main);
        ib_crm = (ImageButton) findViewById(R.id.ib_crm);
        ib_crm.setOnClickListener(this);
        click_kehugunli = (LinearLayout) findViewById(R.id.ll_sort_2);
        // ll_sort_1 does not open a screen; its listener only shows a toast.
        click_kehugunli_all = (LinearLayout) findViewById(R.id.ll_sort_1);
        click_kehugunli_all.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Util.showToast(activity,"开发中....");
            }
        });
        //跳转页面
        click_kehugunli.setOnClickListener(this);
        get_dpDensity();

    }


    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; each case opens its target activity through
        // UIUtils.startActivity.
        switch (v.getId()){
            case R.id.ib_crm:
                UIUtils.startActivity(PlayCrmXiaoshouBaobiao.class);
                break;
            case R.id.ll_sort_2:
                UIUtils.startActivity(PlayCrmManager_Me.class);
                break;
            default:
                break;
        }
    }
}
