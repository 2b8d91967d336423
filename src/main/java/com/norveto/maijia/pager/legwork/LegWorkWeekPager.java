/*
 * Lists the leg-work records supplied at construction in a plain ListView and fetches nothing
 * itself. getView binds each row from contactList by position, using a ViewHolder kept in the
 * row's tag. A tap starts PlayLegworkDetails with the tapped record stored under the key "bundle".
 * The adapter holds no copy of the records: it reads the caller's list each time, so that list
 * must be non-null before the first layout.
 */
package com.norveto.maijia.pager.legwork;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.norveto.maijia.R;
import com.norveto.maijia.activity.PlayLegworkDetails;
import com.norveto.maijia.domain.DoLegWorkBean;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LegWorkWeekPager extends LegWorkBasePager
{
    private ListView  lv;
    private BaseAdapter myBaseAdapter;
    private ViewHolder holder;

    public LegWorkWeekPager(Context context)
    {
        super(context);
    }

    public LegWorkWeekPager(Context context, ArrayList<DoLegWorkBean> contactList)
    {
        super(context, contactList);
    }

    @Override
    public View initView()
    {
        // context is already assigned, because the base constructor sets it before it calls this
        // override.
        lv = new ListView(context);
        // 设置分割线
        lv.setDivider(new ColorDrawable(Color.LTGRAY));
        // 设置分割线的高度
        lv.setDividerHeight(1);

        myBaseAdapter = new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View ll_item_contact;
                if (convertView == null) {
                    ll_item_contact = View.inflate(UIUtils.getContext(), R.layout.item_legwork_contact, null);
                } else {
                    ll_item_contact = convertView;
                }

                // A recycled row already carries its holder in the tag, so the view lookups run
                // only when a row view is first inflated.
                holder = new ViewHolder().getHolder(ll_item_contact);

                // position always lies between 0 and getCount()-1, so it indexes contactList as
                // is.
                DoLegWorkBean contactBeen = contactList.get(position);
                holder.tv_realname.setText(contactBeen.getRealname());
                holder.tv_address.setText(contactBeen.getLocation());
                holder.tv_time.setText(contactBeen.getCreatedDate());
                // getAvatar must not return null here. An empty string shows the default head, also
                // on a recycled row, and otherwise the image is cropped to a 45dp square.
                if (!contactBeen.getAvatar().equals("")) {
                    Picasso.with(UIUtils.getContext()).load(contactBeen.getAvatar())
                            .resize(Util.dip2px(context, 45), Util.dip2px(context, 45))
                            .centerCrop()
                            .error(UIUtils.getResource().getDrawable(R.drawable.circle_head1))
                            .into(holder.iv_avatar);
                } else {
                    Picasso.with(UIUtils.getContext()).load(R.drawable.circle_head1).into(holder.iv_avatar);
                }
                return ll_item_contact;
            }
            @Override
            public long getItemId(int position) {
                return position;
            }
            @Override
            public Object getItem(int position) {
                // Binding and clicks go to contactList directly, so getItem is never relied on and
                // returns null.
                return null;
            }
            @Override
            public int getCount() {
                // contactList must be non-null here, which only the two-argument constructor
                // guarantees.
                return contactList.size();
            }
        };
        lv.setAdapter(myBaseAdapter);

        sAddListItemClickListener();

        return lv;
    }

    @Override
    public void initData()
    {
        super.initData();
    }

    public void sAddListItemClickListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // This ListView has no header row, so position 0 opens contactList.get(0).
                DoLegWorkBean doLegWorkBean = contactList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle", doLegWorkBean);
                UIUtils.startActivity(PlayLegworkDetails.class, bundle, false);
            }
        });
    }
}
