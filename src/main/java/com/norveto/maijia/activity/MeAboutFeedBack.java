/*
 * Feedback form: tapping commit posts the trimmed body text as "content" to the "Myinfo" endpoint.
 * On success it shows a toast and closes the screen. Empty input only shows a toast, and no
 * request is sent.
 */
package com.norveto.maijia.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestPost;
import com.norveto.maijia.utils.Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class MeAboutFeedBack extends BaseActivity {

	private EditText et_body;

	private TextView tv_commit;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		txt_title.setText("意见反馈");
		tv_left.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void init() {
		super.init();
		setContentView(R.layout.activity_me_feedback);
		et_body = (EditText) findViewById(R.id.et_body);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming means input made only of whitespace counts as empty.
				String contentStr = et_body.getText().toString().trim();
				if (TextUtils.isEmpty(contentStr)) {
					Util.showToast(activity, "内容不能为空，请重新输入");
				} else {
					// The loading dialog is shown before the request is sent.
					showsfdialog("意见提交中");
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("content", contentStr);
					RequestPost requestPost = new RequestPost("Myinfo",
							hashMap);
					requestPost.send(new BaseRequest.SendRequestInterface() {
						@Override
						public void requestSuccessAndParseJson(JSONObject dataObj) {
							Util.showToast(activity, "反馈意见提交成功");
							// The screen closes only on success. The failure callback is empty, so
							// on failure the screen stays open with the typed text kept.
							finish();
						}

						@Override
						public void requestFailureCallBack() {
						}
					});
				}

			}
		});
	}

	@Override
	protected void initView() {
		super.initView();
	}

}
