/*
 * About screen with two rows that this activity handles as the click listener. The update row only
 * shows a toast saying the app is already the latest version, and no check is made. The feedback
 * row opens MeAboutFeedBack.
 */
package com.norveto.maijia.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;

public class MeAbout extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rl_update;

	private RelativeLayout rl_feedbook;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		txt_title.setText("关于麦+");
		tv_left.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_me_guanyu);
		rl_update = (RelativeLayout) findViewById(R.id.rl_update);
		rl_feedbook = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_update.setOnClickListener(this);
		rl_feedbook.setOnClickListener(this);

	}

	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	public void onClick(View v) {
		// Rows are told apart by view id; any other id does nothing.
		switch (v.getId()) {
			case R.id.rl_update:
				Util.showToast(UIUtils.getContext(),"已是最新版本");
				break;
			case R.id.rl_feedback:
				UIUtils.startActivity(MeAboutFeedBack.class);
				break;
			default:
				break;
		}
	}

}
