/*
 * Logs a user in against a signed HTTP endpoint and caches responses as files in the app cache
 * directory. load first asks loadLocal for a cached body; otherwise loadServer sends a PUT with
 * the account and a hashed password, and its asynchronous callback passes the body to parserJson.
 * Every request URL carries a fresh nonce, a millisecond timestamp, the token field and a SHA-1
 * signature over those three. On status 200, parserJson saves the token, starts MainActivity and
 * finishes the activity passed in, so that activity must still be alive when the response arrives.
 */
package com.norveto.maijia.protocol;

import android.app.Activity;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.IOUtils;
import com.norveto.maijia.MainActivity;
import com.norveto.maijia.utils.FileUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginProtocol {
    /**
     * Sent as the token query parameter and part of the signed string; it starts empty, so the
     * signed text then ends in "token=".
     */
    private String token = "";
    private String nonce;
    private Long timestamp;
    private String signatureString;
    /**
     * Second half of the cache file name; loadServer sets it to "token" before sending.
     */
    private String params;
    private String json;

    private Activity activity;

    public LoginProtocol(Activity activity) {
        this.activity = activity;
    }

    /**
     * Cache first, network second: a cached body is parsed at once with no request. On the network
     * path, loadServer's callback calls parserJson itself.
     */
    public String load(String name, String psd) {
        String json = loadLocal();
        if (json == null) {
            json = loadServer(name, psd);
            if (json != null) {
                save2Local(json);
            }
        }
        if (json != null) {
            return parserJson(json);
        }
        return null;
    }

    /**
     * Works through side effects. A non-200 status shows the server message as a toast. Status 200
     * shows a success toast, saves data.token, opens MainActivity and closes the current activity.
     * Malformed JSON or a missing field is only logged.
     */
    protected String parserJson(String json) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            String message = jsonObject.getString("message");
            // The status is read as a number and turned into text, so 200 and only 200 counts as
            // success.
            String status = jsonObject.getInt("status") + "";
            if (!status.equals("200")) {
                Util.showToast(UIUtils.getContext(), message);
            } else {
                Toast.makeText(UIUtils.getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                JSONObject data = jsonObject.getJSONObject("data");
                String token = data.getString("token");
                save2Local(token);
                hashMap.put("message", message);
                hashMap.put("token", token);
                hashMap.put("status", status);
                UIUtils.startActivity(MainActivity.class);
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Overwrites the file named getKey() + "_" + getParams(), e.g. Verification_token once params
     * is "token"; write errors are logged and the writer is always closed.
     */
    private void save2Local(String json) {
        FileWriter writer = null;
        String dir = FileUtils.getCacheDir();
        File file = new File(dir, (getKey() + "_" + getParams()));
        System.out.println("dir////" + dir);
        System.out.println("params////" + getParams());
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

    /**
     * Sets params before building a freshly signed URL, so later cache writes use the "token" file
     * name. The response arrives later in the callback, not through the return value.
     */
    public String loadServer(String name, String psd) {
        params = "token";
        String s_url = getUrl();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("account", name);
        // MD5 is applied three times: to the password alone, then with the account name appended,
        // then with the fixed suffix "myplus"; each step yields 32-character lowercase hex.
        requestParams.addBodyParameter("password", getMD5String(getMD5String(getMD5String(psd) + name) + "myplus"));
        HttpUtils httpUtils = new HttpUtils();
        try {
            httpUtils.send(HttpRequest.HttpMethod.PUT, s_url, requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    json = responseInfo.result;
                    parserJson(json);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    System.out.println(s);
                    Util.showToast(UIUtils.getContext(), "访问网络错误，请检查网络");
                }
            });
        } catch (Exception e) {
            Util.showToast(UIUtils.getContext(), "访问失败");
            e.printStackTrace();
        }
        return null;
    }

    public String getUrl() {
        return "http://api.shop.example/" + getKey() + getUrl_Rule();
    }

    /**
     * Each call makes a new 16-letter lowercase nonce and a new timestamp. The query repeats the
     * signed string's fields in the same order and appends the 40-character SHA-1 hex as
     * signature.
     */
    private String getUrl_Rule() {
        SecureRandom random = new SecureRandom();
        StringBuilder nonceBuilder = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            nonceBuilder.append((char) ('a' + random.nextInt(26)));
        }
        nonce = nonceBuilder.toString();
        timestamp = System.currentTimeMillis();
        signatureString = "";
        String toSign = "nonce=" + nonce + "&timestamp=" + timestamp + "&token=" + getToken();
        signatureString = encryptToSHA(toSign);
        return "?nonce=" + nonce + "&timestamp=" + timestamp + "&token=" + getToken() + "&signature=" + signatureString;
    }

    public static String encryptToSHA(String info) {
        byte[] digesta = null;
        try {
            MessageDigest alga = MessageDigest.getInstance("SHA-1");
            alga.update(info.getBytes());
            digesta = alga.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        String rs = byte2hex(digesta);
        return rs;
    }

    public static String getMD5String(String s) {
        byte[] digesta = null;
        try {
            MessageDigest alga = MessageDigest.getInstance("MD5");
            alga.update(s.getBytes());
            digesta = alga.digest();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        String rs = byte2hex(digesta);
        return rs;
    }

    /**
     * Masks each byte with 0xFF to get 0–255, then pads single hex digits with a leading 0: byte
     * -1 gives "ff" and byte 10 gives "0a". Output is twice the input length, 32 chars for MD5 and
     * 40 for SHA-1.
     */
    public static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            stmp = (Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1) hs = hs + "0" + stmp;
            else hs = hs + stmp;
        }
        return hs;
    }

    private String getToken() {
        return token;
    }

    private void setToken(String value) {
        this.token = value;
    }

    protected String getParams() {
        return params;
    }

    protected void setParams(String value) {
        this.params = value;
    }

    public String getKey() {
        return "Verification";
    }

    /**
     * Treats the first line as an expiry time in epoch milliseconds and returns content only while
     * the current time is before it. The remaining lines are joined without their line breaks. A
     * missing file, an expired entry or a non-numeric first line gives null.
     */
    private String loadLocal() {
        BufferedReader reader = null;
        String result = null;
        String dir = FileUtils.getCacheDir();
        File file = new File(dir, (getKey() + "_" + getParams()));
        if (file.exists()) {
            try {
                reader = new BufferedReader(new FileReader(file));

                String timeLine = reader.readLine();
                long cacheTime = Long.parseLong(timeLine);
                if (System.currentTimeMillis() < cacheTime) {
                    StringWriter sw = new StringWriter();
                    String str = "";
                    while ((str = reader.readLine()) != null) {
                        sw.write(str);
                    }
                    result = sw.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(reader);
            }
        }
        return result;
    }
}
