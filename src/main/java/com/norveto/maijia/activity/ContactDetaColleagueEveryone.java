/*
 * Shows a colleague's details from the DoColleagueBeen passed in the "colleague" extra, with no
 * network call, and offers call and SMS buttons for the mobile and landline numbers. init must run
 * before initTitleBar and initView, because both read colleague, which init takes from the intent.
 */
package com.norveto.maijia.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoColleagueBeen;
import com.norveto.maijia.ui.CircleImageView;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 描述：联系人显示同事详细资料
 */

public class ContactDetaColleagueEveryone extends BaseActivity implements View.OnClickListener {

    private TextView tv_name, tv_path, tv_moblie, tv_phone, tv_email, tv_QQ, tv_weixin, tv_department,
            tv_userRole, tv_mysign;
    private CircleImageView ib_headicon;
    /**
     * Set once in init from the intent, and every other method reads it without a null check.
     */
    private DoColleagueBeen colleague;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        txt_title.setText("详细资料");
        // The back label shows the colleague's department, not a fixed text.
        tv_left.setText(colleague.getDepartment());
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_contact_detalis_tongshiziliao);

        Intent intent = getIntent();
        colleague = (DoColleagueBeen) intent.getSerializableExtra("colleague");

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_path = (TextView) findViewById(R.id.tv_zhiweisuoshu);
        tv_moblie = (TextView) findViewById(R.id.tv_telphone);
        tv_phone = (TextView) findViewById(R.id.tv_telphone1);
        tv_email = (TextView) findViewById(R.id.tv_edit_email);
        tv_QQ = (TextView) findViewById(R.id.tv_edit_QQ);
        tv_weixin = (TextView) findViewById(R.id.tv_edit_weixin);
        tv_department = (TextView) findViewById(R.id.tv_edit_bumen);
        tv_userRole = (TextView) findViewById(R.id.tv_edit_zhiwei);
        tv_mysign = (TextView) findViewById(R.id.tv_edit_gexingqianming);
        ib_headicon = (CircleImageView) findViewById(R.id.ib_headicon);

        /****************************** tv显示联系人电话回拨 **********************************/
        ImageButton ib_call_moblie= (ImageButton) findViewById(R.id.ib_callphone);
        ImageButton ib_send_moblie= (ImageButton) findViewById(R.id.ib_sendsms);
        ImageButton ib_call_phone= (ImageButton) findViewById(R.id.ib_callphone1);
        ImageButton ib_send_phone= (ImageButton) findViewById(R.id.ib_sendsms1);
        ib_call_moblie.setOnClickListener(this);
        ib_send_moblie.setOnClickListener(this);
        ib_call_phone.setOnClickListener(this);
        ib_send_phone.setOnClickListener(this);
        /*************************************************************************************/

        if ("".equals(colleague.getPhone())){
            RelativeLayout rl_phone_visit= (RelativeLayout) findViewById(R.id.rl_phone_visity);
            rl_phone_visit.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initView() {

        tv_name.setText(colleague.getName());
        tv_path.setText(colleague.getUserRole());// 在左边显示的是userRole
        tv_moblie.setText(colleague.getMobile());
        tv_phone.setText(colleague.getPhone());
        tv_email.setText(colleague.getEmail());
        tv_QQ.setText(colleague.getQq());
        tv_weixin.setText(colleague.getWeixin());
        tv_department.setText(colleague.getDepartment());
        tv_userRole.setText(colleague.getUserRole());
        tv_mysign.setText(colleague.getMysign());

        // The avatar loads only when it is non-empty, resized to 45dp square and center-cropped,
        // with the round head drawable shown if loading fails.
        if (!colleague.getAvatar().equals("")) {
            Picasso.with(this).load(colleague.getAvatar()).resize(Util.dip2px(activity, 45), Util.dip2px
                    (activity, 45)).centerCrop().error(UIUtils.getResource().getDrawable(R.drawable
                    .icon_circlr_head_90px)).into(ib_headicon);

        }
    }

    @Override
    public void onClick(View v) {
        // Mobile buttons use getMobile and the "1" buttons use getPhone. SENDTO opens a messaging
        // app, while ACTION_CALL dials at once and needs CALL_PHONE.
        switch (v.getId()){
            case R.id.ib_sendsms:
                Intent intent_sendmobile = new Intent();
                intent_sendmobile.setAction(Intent.ACTION_SENDTO);
                intent_sendmobile.setData(Uri.parse("smsto:" + colleague.getMobile()));
                startActivity(intent_sendmobile);
                break;

            case R.id.ib_callphone:
                Intent intent_callmobile = new Intent();
                intent_callmobile.setAction(Intent.ACTION_CALL);
                intent_callmobile.setData(Uri.parse("tel:" + colleague.getMobile()));
                startActivity(intent_callmobile);
                break;

            case R.id.ib_sendsms1:
                Intent intent_sendphone = new Intent();
                intent_sendphone.setAction(Intent.ACTION_SENDTO);
                intent_sendphone.setData(Uri.parse("smsto:" + colleague.getPhone()));
                startActivity(intent_sendphone);
                break;

            case R.id.ib_callphone1:
                Intent intent_callphone = new Intent();
                intent_callphone.setAction(Intent.ACTION_CALL);
                intent_callphone.setData(Uri.parse("tel:" + colleague.getPhone()));
                startActivity(intent_callphone);
                break;

        }
    }

    /**
     * Sends directly through SmsManager rather than opening an app. Text over 70 characters is cut
     * by divideMessage, and each part goes out as its own message. No sent or delivery intent is
     * given, so the toast appears right after the calls return, whatever the outcome.
     */
    private void sendSMS(String phoneNumber, String message){
        //获取短信管理器
        SmsManager smsManager = SmsManager.getDefault();
        //拆分短信内容（手机短信长度限制）
        PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(), 0);
        if(message.length() > 70) {
            ArrayList<String> msgs = smsManager.divideMessage(message);
            for(String msg : msgs){
                smsManager.sendTextMessage(phoneNumber, null, msg, null, null);
            }
        }else{
            smsManager.sendTextMessage(phoneNumber, null, message, null, null);
        }
        Toast.makeText(this,"Send Message Success!",Toast.LENGTH_SHORT).show();
    }

}
