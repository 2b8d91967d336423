/*
 * Holds the state shared by the leg-work list pages: a context, a root view built by initView, and
 * an optional list of DoLegWorkBean records that subclasses display. Each constructor stores its
 * arguments before it calls initView, so a subclass override can already read context and, with
 * the two-argument form, contactList.
 */
package com.norveto.maijia.pager.legwork;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoLegWorkBean;
import com.norveto.maijia.ui.CircleImageView;
import com.norveto.maijia.utils.UIUtils;

import java.util.ArrayList;

public class LegWorkBasePager
{
    public ImageButton imgbtn_right;
    public TextView txt_title;
    public      View view;
    public      Context context;
    protected   ArrayList<DoLegWorkBean> contactList; // 联系人的集合
    protected   PopupWindow mPopupWindow;

    /**
     * With this constructor contactList stays null and initData is never called.
     */
    public LegWorkBasePager(Context context)
    {
        this.context = context;
        // initView runs before any subclass constructor body or field initializer. A subclass
        // field assigned inside its override keeps that value only if the field is declared
        // without an initializer.
        view = initView();
    }

    public LegWorkBasePager(Context context, ArrayList<DoLegWorkBean> contactList)
    {
        this.context = context;
        this.contactList = contactList;
        view = initView();
        initData();
    }

    public View getRootView()
    {
        return view;
    }
    public View initView()
    {
        return new View(UIUtils.getContext());
    }

    public void initData() { }

    public class ViewHolder {
        public TextView tv_realname, tv_address, tv_time;
        public CircleImageView iv_avatar;

        /**
         * Uses none of its own fields. It returns the holder cached in the view's tag, creating
         * and caching one the first time a view is seen, so a recycled row skips the findViewById
         * lookups.
         */
        public ViewHolder getHolder (View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.tv_realname = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                holder.iv_avatar = (CircleImageView) view.findViewById(R.id.ib_circle_head);
                view.setTag(holder);
            }
            return holder;
        }
    }

}
