/*
 * Static sales-report screen that sets its title, hides the left button and inflates its layout,
 * with no other behavior.
 */
package com.norveto.maijia.activity;

import android.view.View;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;

public class PlayCrmXiaoshouBaobiao  extends BaseActivity {

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        txt_title.setText("销售报表");
        tv_left.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_play_crm_xiaoshoubaobiao);
    }

    @Override
    protected void initView() {

    }
}
