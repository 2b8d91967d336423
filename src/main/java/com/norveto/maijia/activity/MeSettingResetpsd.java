/*
 * A password-change form. Save requires the new and confirm fields to be non-empty and equal. It
 * then passes the old, new and confirm values through BaseRequest.encryptToMD5 and sends them as
 * oldPwd/newPwd/confirmPwd in a PUT to "Myinfo". On success the session ends the same way as
 * logout: activities are closed with killAll(1), the cached "Verification_token" file is deleted,
 * and LoginActivity opens.
 */
package com.norveto.maijia.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestPut;
import com.norveto.maijia.utils.FileUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class MeSettingResetpsd extends BaseActivity {

	private EditText et_oldPassword;
	private EditText et_newPassword;
	private EditText et_affirmpasswordView;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		txt_title.setText("重置登录密码");
		tv_left.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_me_setting_psd);
		et_oldPassword = (EditText) findViewById(R.id.et_oldPassword);
		et_newPassword = (EditText) findViewById(R.id.et_newPassword);
		et_affirmpasswordView = (EditText) findViewById(R.id.et_affirmPassword);
		
		TextView tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String newPas = et_newPassword.getText().toString().trim();
				String affrimPas = et_affirmpasswordView.getText().toString().trim();
				// Both values are trimmed first, so whitespace-only input counts as empty; the old
				// password is not checked here and may be empty.
				if(TextUtils.isEmpty(newPas)||TextUtils.isEmpty(affrimPas)){
					Util.showToast(UIUtils.getContext(), "密码框不能为空");
					return;
				}
				// The comparison uses the trimmed plain text before hashing, e.g. "abc " and "abc"
				// count as equal.
				if(!newPas.equals(affrimPas)){
					Util.showToast(UIUtils.getContext(), "两次新密码不一致，请重新输入");
					return;
				}
				// The request carries only encryptToMD5 results, never the typed text.
				String oldPsd = BaseRequest.encryptToMD5(et_oldPassword.getText().toString().trim());
				String newP = BaseRequest.encryptToMD5(newPas);
				String affirmP = BaseRequest.encryptToMD5(affrimPas);
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("oldPwd", oldPsd);
				hashMap.put("newPwd", newP);
				hashMap.put("confirmPwd", affirmP);
				RequestPut requestPut = new RequestPut("Myinfo", hashMap);
				requestPut.send(new BaseRequest.SendRequestInterface() {
					
					@Override
					public void requestSuccessAndParseJson(JSONObject dataObj) {
						Util.showToast(UIUtils.getContext(), "修改密码成功，请重新登录");
						// After a successful change the user must log in again, so the same
						// teardown as logout follows.
						killAll(1);
						String cacheDir = FileUtils.getCacheDir();
						File cacheFile = new File(cacheDir, "Verification_token");
						cacheFile.delete();
						UIUtils.startActivity(LoginActivity.class);
						finish();
					}
					
					@Override
					public void requestFailureCallBack() {
					}
				});
			}
		});
	}

	@Override
	protected void initView() {
		super.initView();
	}
	
}
