/*
 * Main screen with four pages switched by a bottom radio group, plus a centre button that opens
 * another screen. The pages are built once in initView. showPager swaps the chosen page's root
 * view into the content frame and takes the title from the checked button's text. onActivityResult
 * uses the result code to send data from screens opened by the pages back to the contact page or
 * the me page.
 */
package com.norveto.maijia;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norveto.maijia.activity.MyNewCreateTest;
import com.norveto.maijia.pager.MainBasePager;
import com.norveto.maijia.pager.MainContactPager;
import com.norveto.maijia.pager.MainMaiXinPager;
import com.norveto.maijia.pager.MainMePager;
import com.norveto.maijia.pager.MainPlayPager;
import com.norveto.maijia.utils.UIUtils;

/**
 * 主界面：麦信、通讯录、工作、我 四个页面，中间加号进入外勤签到
 */
public class MainActivity extends BaseActivity {

	private MainMaiXinPager maiXinPager;
	private MainContactPager contactPager;
	private MainPlayPager playPager;
	private MainMePager mePager;

	@Override
	protected void init() {
		// Sets the main layout in init, before the base class looks up the title-bar views in it.
		initStyle();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// 主界面没有返回
		rl_finish.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initView() {
		// 页面以本界面为context，通讯录页用它的标题栏和startActivityForResult
		maiXinPager = new MainMaiXinPager(this);
		contactPager = new MainContactPager(this);
		playPager = new MainPlayPager(this);
		mePager = new MainMePager(this);

		rg_bt.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showPager(checkedId);
			}
		});
		// The listener is registered first so this check can show the first page through
		// showPager.
		rg_bt.check(R.id.rb_maijia);

		ib_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 外勤签到
				UIUtils.startActivity(MyNewCreateTest.class);
			}
		});
	}

	/**
	 * 把选中的页面放进内容区
	 */
	private void showPager(int checkedId) {
		MainBasePager pager;
		switch (checkedId) {
		case R.id.rb_maijia:
			pager = maiXinPager;
			break;
		case R.id.rb_contact:
			pager = contactPager;
			break;
		case R.id.rb_play:
			pager = playPager;
			break;
		case R.id.rb_me:
			pager = mePager;
			break;
		// An unknown id leaves the content frame as it is.
		default:
			return;
		}
		// The frame holds one page at a time, so the old view is removed before the new root is
		// added.
		fl_replace.removeAllViews();
		fl_replace.addView(pager.getRootView());
		txt_title.setText(((RadioButton) findViewById(checkedId)).getText());
		// 加号只在通讯录的客户页显示
		if (pager == contactPager && contactPager.isVisible) {
			right_ib.setVisibility(View.VISIBLE);
		} else {
			right_ib.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch is chosen by resultCode, not requestCode, so each returning screen selects
		// its branch by the code it sets.
		switch (resultCode) {
		// 选择部门
		case 78:
			// Expects the returning screen to put dept and name extras into data.
			contactPager.notifyColleague(data.getStringExtra("dept"));
			contactPager.tv_departmentName.setText(data.getStringExtra("name"));
			break;
		// 新建联系人、联系人详情返回：重新获取客户联系人
		case 97:
		case 95:
			contactPager.getRequestNetContact();
			break;
		// 个人资料返回：重新获取我的页面
		case 77:
			// A new page replaces the old one so it loads again; it is shown at once only if its
			// tab is checked, otherwise the next tab switch shows it.
			mePager = new MainMePager(this);
			if (rg_bt.getCheckedRadioButtonId() == R.id.rb_me) {
				showPager(R.id.rb_me);
			}
			break;
		default:
			break;
		}
	}
}
