/*
 * A settings screen with a password-reset row, a second row and a logout button. The reset row
 * opens MeSettingResetpsd. Logout deletes the cached "Verification_token" file, calls killAll(1),
 * opens LoginActivity and finishes this screen.
 */
package com.norveto.maijia.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.utils.FileUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;

import java.io.File;

public class MeSetting extends BaseActivity implements View.OnClickListener {

	private RelativeLayout resettingpsd;
	private RelativeLayout shoushiSet;
	private TextView tv_cancel;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		txt_title.setText("设置");
		tv_left.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_me_setting);
		resettingpsd = (RelativeLayout) findViewById(R.id.rl_resettingpsd);
		shoushiSet = (RelativeLayout) findViewById(R.id.rl_editshoushi);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		// All three views share this activity's onClick, which dispatches on the view id.
		tv_cancel.setOnClickListener(this);
		resettingpsd.setOnClickListener(this);
		shoushiSet.setOnClickListener(this);

	}
	
	@Override
	protected void initView() {
		super.initView();
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_resettingpsd:
				UIUtils.startActivity(MeSettingResetpsd.class);
			break;
		case R.id.tv_cancel:
			// The toast is shown before the token file is removed; File.delete returns false
			// rather than throwing when the file is absent, and that result is not checked.
			Util.showToast(UIUtils.getContext(), "注销成功");
			String cacheDir = FileUtils.getCacheDir();
			File cacheFile = new File(cacheDir, "Verification_token");
			cacheFile.delete();
			killAll(1);
			// LoginActivity is started after killAll(1), and finish then also removes this screen.
			UIUtils.startActivity(LoginActivity.class);
			finish();
			break;
		// Clicks on rl_editshoushi land here and do nothing.
		default:
			break;
		}
	}
	
}
