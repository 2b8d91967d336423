/*
 * Edits one text value passed in by the caller and sends it back. init reads "str", "title" and
 * "params" from the extras and puts str in the box with the cursor at its end. Saving returns the
 * trimmed text under "back" with result code 99. The title-bar finish area and the back key both
 * return an empty "back" with result code 78, so the caller can tell a save from a dismissal.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.utils.SuLogUtils;

public class EditInfoForEdit extends BaseActivity implements View.OnClickListener {
    private EditText et_edit;
    private String str;
    private String params;
    private String title;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        txt_title.setText(title);
        tv_left.setVisibility(View.INVISIBLE);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("保存");
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("back", et_edit.getText().toString().trim());
                setResult(99, intent);//回传数据
                finish();
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.putExtra("back","");
                setResult(78, intent);//回传数据
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SuLogUtils.e("进入到了物理键方法");
        boolean dispatchKeyEvent;
        // Only the back key is handled here, ending the screen with the same empty result as the
        // finish area; every other key goes to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SuLogUtils.e("进入到了物理键方法");
            Intent intent = new Intent();
            intent.putExtra("back", "");
            setResult(78, intent);//回传数据
            finish();
            dispatchKeyEvent = false;
        } else {
            dispatchKeyEvent = super.onKeyDown(keyCode, event);
        }
        return dispatchKeyEvent;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_me_one_edit);
        et_edit = (EditText) findViewById(R.id.et_one_detalis);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras bundle and "str" must be present, since setSelection below uses str.length()
        // to put the cursor after the text.
        str = bundle.getString("str");
        title = bundle.getString("title");
        params = bundle.getString("params");
        et_edit.setText(str);
        et_edit.setSelection(str.length());
        et_edit.setFocusable(true);


    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
