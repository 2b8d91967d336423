/*
 * Lists the work contacts whose next contact date falls in the current Monday-to-Sunday week, with
 * the same row layout, phone popup and details navigation as the other contact pagers. initView
 * reads today's week number and week-based year from one Calendar. It then reuses that Calendar to
 * place each parsed next date in its week and copies the matches into filterContactList. The
 * adapter, the row click handler and onClick all index that filtered list by position, so their
 * positions line up only while the list stays as initView built it.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 工作联系人－本周
 */

public class WeekPager extends MainBasePager implements
        View.OnClickListener {

    private ListView lv;
    private MyViewHolder holder;
    private BaseAdapter myBaseAdapter;
    private ArrayList<DoCustomerContactBeen> filterContactList;
    protected int endClick_item;
    Date nextDate;
    private int nextWeekForYear;

    public WeekPager(Context context, ArrayList<DoCustomerContactBeen> contactList, MaixinRecentContact contactInstance) {
        super(context, contactList, contactInstance);
    }

    @Override
    public View initView() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Calendar c = Calendar.getInstance();
        // Weeks run Monday to Sunday whatever the locale; c keeps this for every date below.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(new Date());
        int nowWeekForYear = c.get(Calendar.WEEK_OF_YEAR);
        // The week-based year is kept alongside the week number so that the same week number in
        // another year does not match. Days at a year boundary are compared by the year their week
        // belongs to, not by their calendar year.
        int nowWeekYear = c.getWeekYear();
        SuLogUtils.e("sususu", "现在的周数显示==" + nowWeekForYear);


        filterContactList = new ArrayList<DoCustomerContactBeen>();
        for (int i = 0; i < contactList.size(); i++) {
            DoCustomerContactBeen contactBean = contactList.get(i);
            String nextDateStr = contactBean.getNextDate();
            // Contacts with a null or empty next date are skipped without parsing.
            if (!TextUtils.isEmpty(nextDateStr)) {
                try {
                    // DateFormat.parse(String) reads from the start of the text and may ignore
                    // what follows, so a value with a trailing time part still parses as its date.
                    // Unparsable text prints the stack trace, and continue skips the contact.
                    nextDate = sdf.parse(nextDateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                    continue;
                }
                // clear resets the calendar fields left over from the previous date before the
                // next one is set; the Monday week start is not one of those fields and is kept.
                c.clear();
                c.setTime(nextDate);
                nextWeekForYear = c.get(Calendar.WEEK_OF_YEAR);
                SuLogUtils.e("sususu", "集合中的周数显示==--" + sdf.format(nextDate) + "--" + nextWeekForYear);

                // Example: when today and the next date both fall in week 10 of the same
                // week-based year, the contact is added; a date in week 10 of a different
                // week-based year is not.
                if (nextWeekForYear == nowWeekForYear && c.getWeekYear() == nowWeekYear) {
                    filterContactList.add(contactBean);
                }
            }
        }

        lv = new ListView(UIUtils.getContext());
        lv.setDivider(new ColorDrawable(Color.LTGRAY));// 设置分隔条
        lv.setDividerHeight(1);// 设置分割线高度


        myBaseAdapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(UIUtils.getContext(),
                            R.layout.item_contact, null);

                }
                holder = new MyViewHolder().getHolder(convertView);

                // Rows are bound from filterContactList, not from contactList, so the positions
                // here are indexes into the filtered list.
                DoCustomerContactBeen contactBeen = filterContactList.get(position);
                holder.customerName.setText(contactBeen.getName());
                holder.nextDate.setText(contactBeen.getNextDate());
                holder.title.setText(contactBeen.getTitle());
                holder.realname.setText(contactBeen.getRealname());
                holder.statusName.setText(contactBeen.getCustomerStatusName());
                holder.iv_callphone.setOnClickListener(WeekPager.this);
                // The tag is reset on every bind so that a recycled row always reports its current
                // position to onClick.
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

                // The details screen gets the permission flag and the customer id converted to
                // text; endClick_item and the list tag record which row was opened.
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
                // The mobile number is always filled in. The second number is hidden when empty
                // and shown otherwise, so the popup never shows a blank line.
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
