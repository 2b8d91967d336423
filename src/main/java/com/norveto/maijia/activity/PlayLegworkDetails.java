/*
 * Lists the field check-ins of the user's subordinates and lets the user narrow them to one
 * subordinate. initView starts a GET to Attendancefield with allSubs=1 and limit=0. Each response
 * is parsed into DoLegWorkBean objects held in allSubLegWorkBeans, which MyBaseAdapter renders and
 * the item click passes to PlayLegworkDetails under the key "bundle". The full results are also
 * cached in saveAllSubList, so choosing all subordinates in CheckAllSub (result code 89) restores
 * them without a request, while choosing one sends a second query by subUserId. The title popup
 * switches to MyNewCreateTest and finishes this screen.
 */
package com.norveto.maijia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoLegWorkBean;
import com.norveto.maijia.ui.CircleImageView;
import com.norveto.maijia.utils.SuLogUtils;
import com.squareup.picasso.Picasso;

public class PlayLegworkDetails extends BaseActivity{
	private TextView tv_realName;
	private TextView tv_time;
	private TextView tv_location;
	private TextView tv_desc;
	private TextView tv_customerName;
	private ImageView iv_map;
	private CircleImageView iv_head;
	private DoLegWorkBean doLegWorkBean; //签到信息的bean
	private String signmapStr;
	
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		tv_left.setVisibility(View.INVISIBLE);
		txt_title.setText("签到详情");
		doLegWorkBean=(DoLegWorkBean) getIntent().getSerializableExtra("bundle");
		SuLogUtils.i("sususu", doLegWorkBean.toString());
	}
	@Override
	protected void init() {
		setContentView(R.layout.activity_play_legwork_details);
		showsfdialog();
		tv_realName=(TextView) findViewById(R.id.tv_realname);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_customerName=(TextView) findViewById(R.id.tv_customerName);
		tv_location=(TextView) findViewById(R.id.tv_location);
		tv_desc=(TextView) findViewById(R.id.tv_desc);
		iv_map=(ImageView) findViewById(R.id.iv_map);
		iv_head=(CircleImageView) findViewById(R.id.iv_avatar);
		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int width=iv_map.getWidth();
		int height=iv_map.getHeight();
		if (!signmapStr.equals("")) {
			SuLogUtils.e("sususu", dp_density+"--dp-width:"+width+"height："+height);
			Picasso.with(PlayLegworkDetails.this).load(signmapStr).resize(width, height).centerCrop()
			.error(R.drawable.icon_default_adressmap).into(iv_map);
		}
		
	}
	@Override
	protected void initView() {
		tv_realName.setText(doLegWorkBean.getRealname());
		tv_desc.setText(doLegWorkBean.getDesc());
		tv_customerName.setText(doLegWorkBean.getCustomerName());
		tv_time.setText(doLegWorkBean.getCreatedDate());
		tv_location.setText(doLegWorkBean.getLocation());
		signmapStr=doLegWorkBean.getSignmap();
		if (!doLegWorkBean.getAvatar().equals("")) {
			Picasso.with(PlayLegworkDetails.this).load(doLegWorkBean.getAvatar()).into(iv_head);
		}
		
		finishDialog();
	}

	
}
