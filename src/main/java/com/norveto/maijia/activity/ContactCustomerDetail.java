/*
 * Shows one customer contact fetched from the server by the id in the "str" extra. The screen has
 * a header and a two-page ViewPager (a details page and a call-records page), with call and SMS
 * buttons for the mobile and landline numbers. init reads the extras and binds the header views.
 * initTitleBar then needs isPermission from init, and initView builds the pages before sending the
 * request whose callback fills them. customerBean stays null until a load succeeds, and the button
 * handlers check it. When isPermission is not "none", the title bar offers editing, result code 96
 * reloads the data, and tapping rl_finish returns result 95 with the shown name, title and avatar
 * path.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoCustomerContactBeen;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.ui.CircleImageView;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactCustomerDetail extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TextView tv_xiangxiziliao, tv_tonghuajilu;
    private View line_view_1,line_view_2;
    private TextView tv_mobile,tv_department,tv_phone,tv_email,tv_qq,tv_weixin,tv_department2,tv_title,tv_title2,tv_desc;
    private ArrayList<View> viewArray;
    private MyPagerAdapter myPagerAdapter;
    private RelativeLayout rl_visity_phone;
    /**
     * Holds the last server response. It is null until requestSuccessAndParseJson first assigns
     * it, and it is passed whole to the edit screen.
     */
    private DoCustomerContactBeen customerBean;
    private ImageView iv_sex_man, iv_sex_woman;
    private TextView tv_name, tv_customerName;
    private RelativeLayout rl_click_ToCustomer;
    private CircleImageView ib_headicon;
    private String contactId;
    /**
     * avatarStr is null until a load finishes and is returned to the caller as "path".
     * isPermission comes from the "title" extra; the value "none" hides editing and adds subUserId
     * to the request.
     */
    private String avatarStr,isPermission;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        txt_title.setText("详细资料");
        tv_left.setText("客户");
        // Reads isPermission, which init sets, so init must have run first. With "none" there is
        // no edit button, and no listener is set here on rl_finish.
        if (isPermission.equals("none")){
            right_tv.setVisibility(View.GONE);
        }else {
            right_tv.setVisibility(View.VISIBLE);
            right_tv.setText("编辑");
            // The result carries a HashMap with the trimmed name and title text now on screen plus
            // avatarStr, which is still null if no load has finished.
            rl_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    Bundle bundle=new Bundle();
                    HashMap<String,String>dataCall=new HashMap<>();
                    dataCall.put("name",tv_name.getText().toString().trim());
                    dataCall.put("title",tv_title2.getText().toString().trim());
                    dataCall.put("path",avatarStr);//图片路径
                    bundle.putSerializable("dataCall",dataCall);
                    intent.putExtras(bundle);
                    // The caller receives result code 95, and the map travels as a Serializable
                    // under "dataCall".
                    setResult(95,intent);
                    finish();

                }
            });
        }

    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // isPermission and contactId stay null if the extras are absent; both are read later
            // by initTitleBar and getRequestNet.
            isPermission= intent.getStringExtra("title");
            contactId =intent.getStringExtra("str");
        }
        setContentView(R.layout.activity_contact_detalis_kehuziliao);

        showsfdialog("信息加载中，请稍候");
        viewPager = (ViewPager) findViewById(R.id.viewpager_datelis);
        tv_xiangxiziliao = (TextView) findViewById(R.id.tv_replace_xiangxiziliao);
        line_view_1 = findViewById(R.id.line_view_1);
        tv_tonghuajilu = (TextView) findViewById(R.id.tv_replace_tonghuajilu);
        line_view_2 = findViewById(R.id.line_view_2);

        // Header views live in the activity layout. The detail fields are different: they are
        // found inside the inflated page in initPager.
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_customerName = (TextView) findViewById(R.id.tv_gonsisuoshu);
        tv_title = (TextView) findViewById(R.id.tv_zhiwei);
        rl_click_ToCustomer = (RelativeLayout) findViewById(R.id.click_tocustomer);
        rl_click_ToCustomer.setOnClickListener(this);
        iv_sex_man = (ImageView) findViewById(R.id.iv_sex);
        iv_sex_woman = (ImageView) findViewById(R.id.iv_sex_nv);

        ib_headicon = (CircleImageView) findViewById(R.id.ib_headicon);


    }


    @Override
    protected void initView() {

        // Must run before the adapter exists, because getCount reads viewArray. It must also run
        // before getRequestNet, whose callback writes to the page's TextViews.
        initPager();

        // On a repeated initView the existing adapter is kept and only told the data changed;
        // getCount then reads the viewArray that initPager has just replaced.
        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter();
            viewPager.setAdapter(myPagerAdapter);
        } else {
            myPagerAdapter.notifyDataSetChanged();
        }



        sAddViewpagerListener();
        sAddTextViewListener();
        // Called last, so the views and adapter it fills are already in place.
        getRequestNet();

    }

    /**
     * Sends a GET "Contact" request with contactId; when isPermission is "none", it also sends
     * subUserId from the "params" extra. onActivityResult calls it again to reload.
     */
    private void getRequestNet() {
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("contactId",contactId);
        if (isPermission.equals("none")){
            hashMap.put("subUserId",getIntent().getStringExtra("params"));
        }

        RequestGet requestGet =new RequestGet("Contact",hashMap);
        requestGet.send(new BaseRequest.SendRequestInterface() {
            @Override
            public void requestSuccessAndParseJson(JSONObject dataObj) {
                try {
                    // Each field is read with getString or getInt, which throw JSONException for a
                    // missing key. In that case the catch below only logs and no view changes, yet
                    // customerBean already holds the partly filled object that the buttons then
                    // use.
                    customerBean = new DoCustomerContactBeen(dataObj.getString("customerName"));
                    customerBean.setId(dataObj.getInt("id"));
                    customerBean.setAvatar(dataObj.getString("avatar"));
                    customerBean.setGender(dataObj.getString("gender"));
                    customerBean.setEmail(dataObj.getString("email"));
                    customerBean.setQq(dataObj.getString("qq"));
                    customerBean.setMobile(dataObj.getString("mobile"));
                    customerBean.setPhone(dataObj.getString("phone"));
                    customerBean.setWeixin(dataObj.getString("weixin"));
                    customerBean.setDesc(dataObj.getString("desc"));
                    customerBean.setCustomeId(dataObj.getInt("customerId"));
                    customerBean.setRealname(dataObj.getString("realname"));
                    customerBean.setDepartment(dataObj.getString("department"));
                    customerBean.setTitle(dataObj.getString("title"));

                    //将数据从customerBean取出来显示
                    tv_name.setText(customerBean.getRealname());
                    tv_customerName.setText(customerBean.getName());
                    tv_title.setText(customerBean.getTitle());
                    tv_mobile.setText(customerBean.getMobile());
                    // The landline row is shown only for a non-empty phone, and hidden again when a
                    // reload finds the phone removed.
                    if (!"".equals(customerBean.getPhone())){
                        rl_visity_phone.setVisibility(View.VISIBLE);
                        tv_phone.setText(customerBean.getPhone());
                    } else {
                        rl_visity_phone.setVisibility(View.GONE);
                    }

                    tv_email.setText(customerBean.getEmail());
                    tv_qq.setText(customerBean.getQq());
                    tv_weixin.setText(customerBean.getWeixin());
                    tv_department2.setText(customerBean.getDepartment());
                    tv_title2.setText(customerBean.getTitle());
                    tv_desc.setText(customerBean.getDesc());
                    // The page views are the same instances the adapter returned, so this only
                    // asks the pager to recheck; the count stays at two.
                    myPagerAdapter.notifyDataSetChanged();
                    //sex 显示
                    if (customerBean.getGender().equals("f")) {
                        iv_sex_man.setVisibility(View.GONE);
                        iv_sex_woman.setVisibility(View.VISIBLE);
                    } else {
                        iv_sex_man.setVisibility(View.VISIBLE);
                        iv_sex_woman.setVisibility(View.GONE);
                    }
                    //image 显示
                    avatarStr = customerBean.getAvatar();
                    SuLogUtils.e("sususu","我是图片=="+avatarStr);
                    // With an empty avatar the image view keeps its layout default. Otherwise
                    // Picasso loads the image center-cropped to 45dp square and falls back to the
                    // round head drawable on error.
                    if (!TextUtils.isEmpty(avatarStr)) {
                        Picasso.with(activity).load(avatarStr).resize(Util.dip2px(activity, 45), Util
                                .dip2px(activity, 45)).centerCrop()
                                .error(UIUtils.getResource().getDrawable(R.drawable.icon_circlr_head_90px))
                                .into(ib_headicon);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // On failure nothing changes here, so customerBean stays as it was, which is null on a
            // first load.
            @Override
            public void requestFailureCallBack() {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked: 96 from any activity started for a result triggers a
        // reload, whatever the requestCode.
        switch (resultCode){
            case 96:
                getRequestNet();
                break;
        }
    }


    // viewpager的adapter
    class MyPagerAdapter extends PagerAdapter {

        /**
         * Serves the two views prebuilt in initPager. Each page's key object is the view itself,
         * which is why isViewFromObject compares by identity and destroyItem casts the object back
         * to View.
         */
        @Override
        public int getCount() {
            return viewArray.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The same view instance is attached each time. destroyItem detaches it first, which
            // addView needs, since a view can have only one parent.
            container.addView(viewArray.get(position));
            return viewArray.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    // 给基本资料和统话记录添加点击事件
    private void sAddTextViewListener() {
        // Tab taps only move the pager. Colors and underline change in the page listener from
        // sAddViewpagerListener, so a tap and a swipe end up looking the same.
        tv_xiangxiziliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        tv_tonghuajilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        // customerBean is null until the first request succeeds; until then the tap does nothing.
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerBean == null) {
                    return;
                }
                Bundle bundle=new Bundle();
                bundle.putSerializable("Customer",customerBean);
                // The edit screen gets the whole bean under "Customer". The reload afterwards
                // depends on result code 96 reaching onActivityResult.
                UIUtils.startActivityForResult(ContactDetailsEdit.class,bundle,false);

            }
        });

    }


    // 给ViewPager添加监听事件
    public void sAddViewpagerListener() {

        // setOnPageChangeListener keeps a single listener, so a second call would replace this
        // one.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                // Position 1 darkens the call-records tab and shows line_view_2, and position 0
                // does the reverse. With only two pages, no other position arrives.
                if (position == 1) {
                    tv_xiangxiziliao.setTextColor(UIUtils.getContext().getResources().getColor(R.color
                            .su_black_xu));
                    tv_tonghuajilu.setTextColor(UIUtils.getContext().getResources().getColor(R.color
                            .su_black));
                    line_view_1.setVisibility(View.INVISIBLE);
                    line_view_2.setVisibility(View.VISIBLE);


                } else if (position == 0) {
                    tv_tonghuajilu.setTextColor(UIUtils.getContext().getResources().getColor(R.color
                            .su_black_xu));
                    tv_xiangxiziliao.setTextColor(UIUtils.getContext().getResources().getColor(R.color
                            .su_black));
                    line_view_2.setVisibility(View.INVISIBLE);
                    line_view_1.setVisibility(View.VISIBLE);

                }
            }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // 初始化ViewPager，将要加载的布局文件设值进来
    private void initPager() {
        // A new list is made on each call, so the pages are not doubled if initPager runs again.
        // Index 0 is details and index 1 is call records, matching the tab handlers.
        viewArray = new ArrayList<View>();
        // Inflated with the app context and no parent; the pager attaches them later in
        // instantiateItem.
        View detailed = View.inflate(UIUtils.getContext(), R.layout.layout_contact_xiangxi_xiangxiziliao_,
                null);
        View call_records = View.inflate(UIUtils.getContext(), R.layout.layout_contact_xiangxi_tonghuajilu_,
                null);
        // Looked up in the detached page and not in the activity, since the activity's
        // findViewById cannot reach it before it is attached.
        tv_mobile= (TextView) detailed.findViewById(R.id.tv_telphone);
        tv_phone= (TextView) detailed.findViewById(R.id.tv_telphone1);
        tv_email= (TextView) detailed.findViewById(R.id.tv_edit_email);
        tv_qq= (TextView) detailed.findViewById(R.id.tv_edit_QQ);
        tv_weixin= (TextView) detailed.findViewById(R.id.tv_edit_weixin);
        tv_department2= (TextView) detailed.findViewById(R.id.tv_edit_bumen);
        tv_title2= (TextView) detailed.findViewById(R.id.tv_edit_zhiwei);
        tv_desc= (TextView) detailed.findViewById(R.id.tv_edit_gexingqianming);
        rl_visity_phone = (RelativeLayout) detailed.findViewById(R.id.rl_visity_phone);


        /****************************** tv显示联系人电话回拨 **********************************/
        ImageButton ib_callphone = (ImageButton) detailed.findViewById(R.id.ib_callphone);
        ImageButton ib_callphone1 = (ImageButton) detailed.findViewById(R.id.ib_callphone1);
        ImageButton ib_sendsms = (ImageButton) detailed.findViewById(R.id.ib_sendsms);
        ImageButton ib_sendsms1 = (ImageButton) detailed.findViewById(R.id.ib_sendsms1);
        // All four buttons go to this activity's onClick, which tells them apart by view id.
        ib_callphone.setOnClickListener(this);
        ib_callphone1.setOnClickListener(this);
        ib_sendsms.setOnClickListener(this);
        ib_sendsms1.setOnClickListener(this);
        /*************************************************************************************/

        viewArray.add(detailed);
        viewArray.add(call_records);
    }

    @Override
    public void onClick(View v) {
        // Every button here reads customerBean, which is null until a load has succeeded.
        if (customerBean == null) {
            return;
        }
        switch (v.getId()){
            // Opens the customer this contact belongs to; the int id is turned into a string by
            // concatenation with "".
            case R.id.click_tocustomer:
                Bundle bundle=new Bundle();
                bundle.putString("permission","have");//表示：有权限可以点击进所在客户
                bundle.putString("customerID",""+customerBean.getCustomeId());
                UIUtils.startActivity(PlayCrmCustomerDetails.class, bundle, false);
                break;

            // SENDTO with an smsto: URI opens a messaging app addressed to the number, without
            // sending anything.
            case R.id.ib_sendsms:
                Intent intent_sendmobile = new Intent();
                intent_sendmobile.setAction(Intent.ACTION_SENDTO);
                intent_sendmobile.setData(Uri.parse("smsto:" + customerBean.getMobile()));
                startActivity(intent_sendmobile);
                break;

            case R.id.ib_callphone:
                Intent intent_callmobile = new Intent();
                // ACTION_CALL places the call at once instead of opening the dialer, so it needs
                // the CALL_PHONE permission.
                intent_callmobile.setAction(Intent.ACTION_CALL);
                intent_callmobile.setData(Uri.parse("tel:" + customerBean.getMobile()));
                startActivity(intent_callmobile);
                break;

            // The "1" buttons use the landline number, whose row is hidden when it is empty.
            case R.id.ib_sendsms1:
                Intent intent_sendphone = new Intent();
                intent_sendphone.setAction(Intent.ACTION_SENDTO);
                intent_sendphone.setData(Uri.parse("smsto:" + customerBean.getPhone()));
                startActivity(intent_sendphone);
                break;

            case R.id.ib_callphone1:
                Intent intent_callphone = new Intent();
                intent_callphone.setAction(Intent.ACTION_CALL);
                intent_callphone.setData(Uri.parse("tel:" + customerBean.getPhone()));
                startActivity(intent_callphone);
                break;

        }
    }
}
