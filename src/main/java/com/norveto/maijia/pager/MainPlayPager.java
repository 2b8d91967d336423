/*
 * Builds the CRM work tab from a layout. The ib_crm button and the ll_sort_2 row go through
 * onClick to their screens, while the ll_sort_1 row has its own listener that only shows a toast.
 */
package com.norveto.maijia.pager;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.norveto.maijia.R;
import com.norveto.maijia.activity.PlayCrmManager_Me;
import com.norveto.maijia.activity.PlayCrmXiaoshouBaobiao;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;

public class MainPlayPager extends MainBasePager implements View.OnClickListener {
	private ImageButton ib_crm;
	private ImageButton ib_kehuguanli;
	private LinearLayout click_kehugunli_all;
	private LinearLayout click_kehugunli;

	public MainPlayPager(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = View.inflate(UIUtils.getContext(), R.layout.activity_play_crm_main, null);
		ib_crm = (ImageButton) view.findViewById(R.id.ib_crm);
		ib_crm.setOnClickListener(this);
		click_kehugunli = (LinearLayout) view.findViewById(R.id.ll_sort_2);
		click_kehugunli_all = (LinearLayout) view
				.findViewById(R.id.ll_sort_1);
		// Has its own listener, so onClick needs no case for ll_sort_1.
		click_kehugunli_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.showToast(context, "开发中....");
			}
		});
		click_kehugunli.setOnClickListener(this);
		return view;
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View view) {
		// Dispatches by view id; any other id is ignored.
		switch (view.getId()) {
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
