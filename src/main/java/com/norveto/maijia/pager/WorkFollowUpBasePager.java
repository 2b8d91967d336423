/*
 * Lists every work contact from the inherited contactList without filtering, showing each row's
 * name, next date, title, real name and status. The anonymous adapter reads contactList directly,
 * and getCount asks for its size each time the ListView queries it, so the row count follows the
 * list. Tapping a row records the customer id in contactInstance.checkId and opens the details
 * screen. Tapping the row's phone icon opens a popup with that contact's numbers, found through
 * the position stored in the icon's tag.
 */
package com.norveto.maijia.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norveto.maijia.R;
import com.norveto.maijia.activity.MaixinRecentContact;
import com.norveto.maijia.activity.PlayCrmCustomerDetails;
import com.norveto.maijia.domain.DoCustomerContactBeen;
import com.norveto.maijia.utils.UIUtils;

import java.util.ArrayList;

/**
 * 工作联系人－全部
 */

public class WorkFollowUpBasePager extends MainBasePager implements
        View.OnClickListener {

    private Activity activity;
    private  ListView lv;
    private  MyViewHolder holder;
    private  BaseAdapter myBaseAdapter;
    private int endClick_item;

    public WorkFollowUpBasePager(Context context, ArrayList<DoCustomerContactBeen> contactList, MaixinRecentContact contactInstance) {
        super(context, contactList, contactInstance);
    }

    @Override
    public View initView() {


        lv = new ListView(UIUtils.getContext());
        lv.setDivider(new ColorDrawable(Color.LTGRAY));// 设置分隔条
        lv.setDividerHeight(1);// 设置分割线高度

        myBaseAdapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                // A new row is inflated only when no recycled view is offered; otherwise the old
                // row's views are refilled with this position's data.
                if (convertView == null) {
                    convertView = View.inflate(UIUtils.getContext(),
                            R.layout.item_contact, null);

                }
                holder = new MyViewHolder().getHolder(convertView);

                DoCustomerContactBeen contactBeen = contactList.get(position);
                holder.customerName.setText(contactBeen.getName());
                holder.nextDate.setText(contactBeen.getNextDate());
                holder.title.setText(contactBeen.getTitle());
                holder.realname.setText(contactBeen.getRealname());
                holder.statusName.setText(contactBeen.getCustomerStatusName());
                holder.iv_callphone.setOnClickListener(WorkFollowUpBasePager.this);
                // The position is stored on every bind because recycled rows move; onClick casts
                // this tag back to an int to index contactList.
                holder.iv_callphone.setTag(position);


                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return contactList.size();
            }
        };

        lv.setAdapter(myBaseAdapter);


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                bundle.putString("permission", "have");
                bundle.putString("customerID", contactList.get(position).getCustomeId() + "");
                // endClick_item and the list's tag record which row was opened, alongside the
                // permission flag and the customer id sent as text.
                endClick_item = position;
                lv.setTag(view);
                // checkId is written on the shared MaixinRecentContact instance before the details
                // screen starts, so that object holds the id of the customer just opened.
                contactInstance.checkId=contactList.get(position).getCustomeId();
                UIUtils.startActivityForResult(PlayCrmCustomerDetails.class, bundle, false);


            }
        });

        return lv;

    }


    @Override
    public void initData() {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the phone icon id is handled; clicks from other ids fall through the switch and
            // nothing happens.
            case R.id.ib_contact_icon_phone: //弹电话窗体

                View msgView = View.inflate(UIUtils.getContext(), R.layout.popup_visible_phone, null);
                TextView mobile = (TextView) msgView.findViewById(R.id.tv_telphone);

                TextView phone = (TextView) msgView.findViewById(R.id.tv_telphone1);

                DoCustomerContactBeen cont = contactList.get((int) (v.getTag()));

                mobile.setText(cont.getMobile());
                // The second number line is hidden when it is empty and shown with its text
                // otherwise, so the popup lists only the numbers the contact has.
                if (TextUtils.isEmpty(cont.getPhone())) {
                    phone.setVisibility(View.GONE);
                } else {
                    phone.setVisibility(View.VISIBLE);
                    phone.setText(cont.getPhone());
                }
                showPopup(v, msgView);

                break;
        }


    }
}
