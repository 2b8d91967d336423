/*
 * Shows the work contacts whose next contact date is tomorrow, as a list with a phone popup on
 * each row. initView works out tomorrow's date string and copies the matching entries from the
 * inherited contactList into filterContactList. It then builds a ListView whose anonymous adapter
 * reads that filtered list. The phone icon on each row stores its position as a tag and sends
 * clicks to onClick, which looks up the same filtered list; tapping the row itself opens the
 * customer details screen. filterContactList is only rebuilt when initView runs, so it reflects
 * contactList as it was at that moment.
 */
package com.norveto.maijia.pager;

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
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 工作联系人－明天
 */

public class TomorrowPager extends MainBasePager implements
        View.OnClickListener {

    private ListView lv;
    private MyViewHolder holder;
    private BaseAdapter myBaseAdapter;
    private ArrayList<DoCustomerContactBeen> filterContactList;
    protected int endClick_item;

    public TomorrowPager(Context context, ArrayList<DoCustomerContactBeen> contactList, MaixinRecentContact contactInstance) {
        super(context, contactList, contactInstance);
    }

    @Override
    public View initView() {
        // The pattern gives zero-padded year-month-day text, which must match the stored next-date
        // strings character for character in the equality test below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Setting the day one past today relies on Calendar's lenient default: on a month's last
        // day the out-of-range day rolls into day 1 of the next month, and at year end into the
        // next year.
        c.set(Calendar.DATE, day + 1);
        String tomorrowDate = sdf.format(c.getTime());


        filterContactList = new ArrayList<DoCustomerContactBeen>();
        for (int i = 0; i < contactList.size(); i++) {
            DoCustomerContactBeen contactBean = contactList.get(i);
            String nextDateStr = contactBean.getNextDate();
            // compareTo returning 0 means the two strings are identical, so an entry matches only
            // when its next date is exactly tomorrow's text, with no time part and the same
            // padding.
            if (nextDateStr.compareTo(tomorrowDate) == 0) {
                filterContactList.add(contactBean);
                SuLogUtils.e("sususu", "我进来啦");
            }
        }

        lv = new ListView(UIUtils.getContext());
        lv.setDivider(new ColorDrawable(Color.LTGRAY));// 设置分隔条
        lv.setDividerHeight(1);// 设置分割线高度


        myBaseAdapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                // A row is inflated only when the ListView offers no recycled view; otherwise the
                // recycled row is refilled with this position's data below.
                if (convertView == null) {
                    convertView = View.inflate(UIUtils.getContext(),
                            R.layout.item_contact, null);

                }
                holder = new MyViewHolder().getHolder(convertView);

                DoCustomerContactBeen contactBeen = filterContactList.get(position);
                holder.customerName.setText(contactBeen.getName());
                holder.nextDate.setText(contactBeen.getNextDate());
                holder.title.setText(contactBeen.getTitle());
                holder.realname.setText(contactBeen.getRealname());
                holder.statusName.setText(contactBeen.getCustomerStatusName());
                // The tag carries the row's position so onClick can find the contact in
                // filterContactList. It is reset on every bind because recycled rows change
                // position.
                holder.iv_callphone.setOnClickListener(TomorrowPager.this);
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
                return filterContactList.size();
            }
        };

        lv.setAdapter(myBaseAdapter);


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The details screen receives the permission flag and the customer id as text;
                // endClick_item and the list's tag keep a record of which row was opened.
                Bundle bundle = new Bundle();
                bundle.putString("permission", "have");
                bundle.putString("customerID", filterContactList.get(position).getCustomeId() + "");

                endClick_item = position;
                lv.setTag(view);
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
            // Only the phone icon id is handled; clicks from any other view fall through the
            // switch and do nothing.
            case R.id.ib_contact_icon_phone: //弹电话窗体

                View msgView = View.inflate(UIUtils.getContext(), R.layout.popup_visible_phone, null);
                TextView mobile = (TextView) msgView.findViewById(R.id.tv_telphone);

                TextView phone = (TextView) msgView.findViewById(R.id.tv_telphone1);

                DoCustomerContactBeen cont = filterContactList.get((int) (v.getTag()));

                mobile.setText(cont.getMobile());
                // The mobile number is always shown, while the second number line is hidden when
                // it is empty, so the popup has no blank row.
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
