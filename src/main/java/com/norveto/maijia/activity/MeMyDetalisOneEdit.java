/*
 * A single-field edit screen. init reads the "str", "title" and "params" extras and fills the
 * EditText with "str". The title bar shows "title" and a save button. Saving POSTs {params:
 * trimmed text} to "Myinfo", and on success returns result 88 with the text under "back". Both
 * back routes return 77 with an empty "back", so the caller can tell a save from a cancel.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestPost;
import com.norveto.maijia.utils.SuLogUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class MeMyDetalisOneEdit extends BaseActivity {
	private String title;
	private String str;
	private String params;
	private EditText et_edit;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		txt_title.setText(title);
		tv_left.setVisibility(View.INVISIBLE);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("保存");
		rl_finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.putExtra("back", "");
				// Result 77 with an empty "back" means the user cancelled; setResultBack uses 88
				// for a saved value.
				setResult(77, intent);
				finish();
			}
		});
	}


	/**
	 * Only the back key is intercepted: it mirrors the title-bar back (result 77), finishes, and
	 * returns false. Every other key goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		SuLogUtils.e("进入到了物理键方法");
		boolean result;
       if (keyCode == KeyEvent.KEYCODE_BACK)
       {
    	   Intent intent = new Intent();
		intent.putExtra("back", "");
		setResult(77, intent);
    	   finish();
           result=false;
       }
       else
       {
           result= super.onKeyDown(keyCode, event);
       }
       return result;
    }
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_me_one_edit);
		et_edit = (EditText) findViewById(R.id.et_one_detalis);
		Intent intent = getIntent();
		// getExtras returns null when the caller passed no extras, and then the next line throws a
		// NullPointerException, so callers must always supply the bundle.
		Bundle bundle = intent.getExtras();
		str = bundle.getString("str");
		title = bundle.getString("title");
		params = bundle.getString("params");
		et_edit.setText(str);
		
	}

	/**
	 * Only stores result 88 and the trimmed text; the caller must still call finish, as the
	 * success callback does.
	 */
	public void setResultBack() {
		Intent intent = new Intent();
		intent.putExtra("back", et_edit.getText().toString().trim());
		setResult(88, intent);
	}
	
	@Override
	protected void initView() {
		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				// The key is whatever field name the caller passed as "params"; if that extra was
				// missing, the map key is null.
				hashMap.put(params, et_edit.getText().toString().trim());
				RequestPost requestPost = new RequestPost("Myinfo", hashMap);
				requestPost.send(new BaseRequest.SendRequestInterface() {
					
					@Override
					public void requestSuccessAndParseJson(JSONObject dataObj) {
						setResultBack();
						finish();
					}
					
					// The request has shown why; the screen stays open with the typed value.
					@Override
					public void requestFailureCallBack() {
					}
				});
			}
		});
	}
	
}
