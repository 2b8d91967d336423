/*
 * Handles account sign-in. It checks the two fields, sends the account and a derived password hash
 * to the "Verification" endpoint, and stores the returned token in a cache file and the device id
 * on external storage. It then opens MainActivity and closes itself. A progress dialog is shown
 * before validation and is dismissed on every failure path; on success, onDestroy dismisses it
 * after finish. The forgotten-password link opens a popup and stays disabled until a touch on the
 * activity dismisses it.
 */
package com.norveto.maijia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.IOUtils;
import com.norveto.maijia.MainActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestPut;
import com.norveto.maijia.utils.CustomProgressDialog;
import com.norveto.maijia.utils.FileUtils;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText ed_name;
    private EditText ed_psd;
    private Button bt_login;
    private TextView tv_wangjimima;
    private ImageView iv_del_name, iv_del_pas;

    Button forgetPasswdBtn;
    EditText userEdit;
    EditText passwdEdit;
    Button loginBtn;
    RelativeLayout loginLayout;
    PopupWindow popup;

    /**
     * Replaced on every showsfdialog call; finishDialog dismisses only the current one.
     */
    public CustomProgressDialog dialog;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        ed_name = (EditText) findViewById(R.id.ed_login_name);
        ed_psd = (EditText) findViewById(R.id.ed_login_psd);
        tv_wangjimima = (TextView) findViewById(R.id.tv_login_wangjimima);
        bt_login = (Button) findViewById(R.id.bt_login);
        iv_del_name = (ImageView) findViewById(R.id.iv_del_name);
        iv_del_pas = (ImageView) findViewById(R.id.iv_del_pas);
        bt_login.setOnClickListener(this);
        tv_wangjimima.setOnClickListener(this);
        iv_del_name.setOnClickListener(this);
        iv_del_pas.setOnClickListener(this);
        // Clearing the account also clears the password and hides the account's clear icon; typing
        // shows the icon again.
        ed_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    iv_del_name.setVisibility(View.VISIBLE);
                } else {
                    ed_psd.setText("");
                    iv_del_name.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del_name:
                ed_name.setText("");
                break;
            case R.id.iv_del_pas:
                ed_psd.setText("");
                break;
            case R.id.tv_login_wangjimima:
                // The link turns red and is disabled while the popup is open; onTouchEvent
                // restores both.
                tv_wangjimima.setTextColor(Color.RED);
                View view = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
                popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.showAsDropDown(tv_wangjimima);
                popup.setFocusable(false);
                // With outside touch enabled and no focus, touches outside the popup reach the
                // activity, and its onTouchEvent then closes the popup.
                popup.setOutsideTouchable(true);
                popup.showAtLocation(tv_wangjimima, Gravity.CENTER, 0, 0);
                popup.update();
                tv_wangjimima.setEnabled(false);
                break;
            case R.id.bt_login:
                // The progress dialog is shown before validation, so each branch below must end in
                // finishDialog, in finish, or in a callback that dismisses it.
                showsfdialog(v, "");
                final String userEditStr = ed_name.getText().toString().trim();
                final String passwdEditStr = ed_psd.getText().toString().trim();
                // Inputs are trimmed first, so an account or password made only of spaces counts
                // as empty.
                if ("".equals(userEditStr) || userEditStr == null || "".equals(passwdEditStr)
                    || passwdEditStr == null) {
                    new AlertDialog.Builder(LoginActivity.this).setIcon(getResources().getDrawable(R.drawable.login_error_icon))
                        .setTitle("登录失败").setMessage("账号或密码不能为空").create().show();
                    finishDialog();
                } else {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("account", userEditStr);
                    // The hash takes three MD5 rounds: MD5 of the password, then MD5 of that
                    // result plus the account, then MD5 of that result plus a fixed suffix. The
                    // plain password is never put in the request map.
                    hashMap.put("password", Util.getMD5String(Util.getMD5String(Util.getMD5String(passwdEditStr) + userEditStr) + "myplus"));
                    RequestPut requestPut = new RequestPut("Verification", hashMap);
                    requestPut.send(new BaseRequest.SendRequestInterface() {
                        @Override
                        public void requestSuccessAndParseJson(JSONObject dataObj) {
                            try {
                                JSONObject jobj_dataObj = dataObj.getJSONObject("data");
                                final String token = jobj_dataObj.getString("token");
                                // The token is written before deviceId is read. A response with no
                                // deviceId still leaves the token saved, but it lands in the catch
                                // below and the user stays on this screen.
                                save2Local(token);
                                String deviceId = jobj_dataObj.getString("deviceId");
                                // The device id is written only when the server returned one and
                                // none is stored yet, so an id already stored is never
                                // overwritten.
                                if (deviceId != null && !deviceId.equals("")) {
                                    boolean ifExist = FileUtils.isExistDeviceId();
                                    if (ifExist == false) {
                                        SuLogUtils.e("设备唯一号：" + deviceId);
                                        FileUtils.saveToSDCard("deviceId", deviceId);
                                    }
                                }

                                UIUtils.startActivity(MainActivity.class);
                                // There is no explicit finishDialog here; onDestroy dismisses the
                                // dialog once the activity finishes.
                                finish();

                            } catch (JSONException e) {
                                // Any field missing from the response ends here: the dialog is
                                // closed and a failure toast is shown.
                                e.printStackTrace();
                                finishDialog();
                                Util.showToast(UIUtils.getContext(), "登录失败");
                            }
                        }

                        @Override
                        public void requestFailureCallBack() {
                            // A failed request only closes the dialog; no message is shown here.
                            finishDialog();
                        }
                    });

                }
            default:
                break;
        }
    }

    /**
     * Also forms the token file name: "Verification_token" in the cache directory.
     */
    public String getKey() {
        return "Verification";
    }

    /**
     * Overwrites the token file on each login. An IOException is printed and otherwise ignored,
     * and the writer is closed in finally even when opening it failed.
     */
    private void save2Local(String json) {
        String dir = FileUtils.getCacheDir();
        File file = new File(dir, getKey() + "_token");
        System.out.println("dir////" + dir);
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            writer.write(json);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(writer);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {

        // Any touch that reaches the activity while the popup is open dismisses it and resets the
        // link's color and enabled state.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            tv_wangjimima.setTextColor(getResources().getColor(R.color.su_black_xu));
            tv_wangjimima.setEnabled(true);
        }

        return super.onTouchEvent(event);
    }

    public void showsfdialog(View v, String str) {
        // An empty message is replaced by the default loading text.
        if (str.equals("")) {
            str = "正在加载中...";
        }
        dialog = new CustomProgressDialog(this, str, R.anim.frame2);
        // Back cannot cancel the dialog, so it stays up until finishDialog runs.
        dialog.setCancelable(false);
        dialog.show();
        SuLogUtils.i("sususu", dialog.isShowing() + "");
    }

    public void finishDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing when the activity goes away, including after a
        // successful login.
        finishDialog();
    }
}
