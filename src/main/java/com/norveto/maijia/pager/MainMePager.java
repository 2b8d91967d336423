/*
 * Builds the profile tab: it inflates the layout, routes the profile, settings and about rows to
 * onClick, and requests "Myinfo". The success callback copies the response into doColleagueBeen,
 * shows the real name and account, and loads the avatar with Picasso when one is given. onClick
 * passes doColleagueBeen to the details screen. That screen gets the fetched profile only after
 * the request has succeeded; before that the field is null.
 */
package com.norveto.maijia.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.R;
import com.norveto.maijia.activity.MeAbout;
import com.norveto.maijia.activity.MeMyDetalisMain;
import com.norveto.maijia.activity.MeSetting;
import com.norveto.maijia.domain.DoColleagueBeen;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.ui.CircleImageView;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class MainMePager extends MainBasePager implements View.OnClickListener {
	private ImageView ib_touxiang;
	private RelativeLayout rl_click;
	private LinearLayout rl_setting;//设置
	private LinearLayout rl_guanyu; //关于
	private TextView tv_name;
	private TextView tv_id;
	private DoColleagueBeen doColleagueBeen;
	public CircleImageView iv_head;

	public MainMePager(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = View.inflate(UIUtils.getContext(),R.layout.layout_me_main, null);
		rl_click = (RelativeLayout) view.findViewById(R.id.rl_click);
		rl_setting = (LinearLayout) view.findViewById(R.id.rl_setting);
		rl_guanyu = (LinearLayout) view.findViewById(R.id.rl_guanyu);
		// iv_head and ib_touxiang both look up R.id.ib_touxiang, so they refer to the same view;
		// the avatar is loaded through iv_head.
		iv_head = (CircleImageView)view.findViewById(R.id.ib_touxiang);

		rl_click.setOnClickListener(this);
		rl_guanyu.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		ib_touxiang = (ImageView)view.findViewById(R.id.ib_touxiang);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_id = (TextView) view.findViewById(R.id.tv_id);
		
		RequestGet requestGet = new RequestGet("Myinfo");
		requestGet.send(new BaseRequest.SendRequestInterface() {

			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				try {
					// Any missing key throws JSONException and stops the copy there, leaving the
					// bean partly filled and the labels as laid out.
					doColleagueBeen = new DoColleagueBeen(
							dataObj.getString("realname"));
					doColleagueBeen.setId(dataObj.getInt("id"));
					doColleagueBeen.setAccount(dataObj.getString("account"));
					doColleagueBeen.setDepartment(dataObj
							.getString("department"));
					doColleagueBeen.setRole(dataObj.getString("role"));
					doColleagueBeen.setMobile(dataObj.getString("mobile"));
					doColleagueBeen.setPhone(dataObj.getString("phone"));
					doColleagueBeen.setEmail(dataObj.getString("email"));
					doColleagueBeen.setQq(dataObj.getString("qq"));
					doColleagueBeen.setWeixin(dataObj.getString("weixin"));
					doColleagueBeen.setMysign(dataObj.getString("mysign"));
					doColleagueBeen.setAvatar(dataObj.getString("avatar"));
					tv_name.setText(dataObj.getString("realname"));
					tv_id.setText("账号:  " + dataObj.getString("account"));

					// An empty avatar string keeps the layout's default picture.
					if (!doColleagueBeen.getAvatar().equals("")) {
						// Removes the view's background drawable so only the loaded image shows.
						iv_head.setBackgroundResource(0);
						// Loads into a 34 dp square converted to pixels and cropped from the
						// centre; circle_head1 is shown if loading fails.
						Picasso.with(UIUtils.getContext())
							.load(doColleagueBeen.getAvatar())
							.resize(Util.dip2px(context, 34.0F),
									Util.dip2px(context, 34.0F)).centerCrop()
							.error(UIUtils.getResource().
									getDrawable(R.drawable.circle_head1)).into(iv_head);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Does nothing, so on failure the labels keep their layout text and doColleagueBeen
			// stays null.
			@Override
			public void requestFailureCallBack() {
			}
		});

		return view;
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 跳转个人资料页面
		case R.id.rl_click:
			// The details screen reads the profile from the "MyInfo" key.
			Bundle bundle = new Bundle();
			bundle.putSerializable("MyInfo", doColleagueBeen);
			UIUtils.startActivityForResult(MeMyDetalisMain.class, bundle, false);
			break;
		// 跳转设置页面
		case R.id.rl_setting:
			UIUtils.startActivity(MeSetting.class);
			break;
		// 关于页面
		case R.id.rl_guanyu:

			UIUtils.startActivity(MeAbout.class);
			break;
		default:
			break;
		}
	}
}
