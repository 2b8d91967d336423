/*
 * Fetches the announcement list from the server, caches the raw JSON in a file with a one-minute
 * expiry, and parses it into DoNoticeBeen objects. load tries loadLocal first and, on a miss,
 * calls loadServer. loadServer only starts an asynchronous GET and returns null at once, so on a
 * cold cache the first load returns null. The response callback then caches the JSON and parses
 * it, so the next load within a minute is served from the file. Every request URL carries a fresh
 * nonce, a timestamp, the stored token and a SHA-1 signature over those three values.
 */
package com.norveto.maijia.protocol;

import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.IOUtils;
import com.norveto.maijia.domain.DoNoticeBeen;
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
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告板协议
 */
public class GonggaoProtocol {

	/**
	 * Raw response body, set by the loadServer callback when the reply arrives.
	 */
	private String json;

	/**
	 * Result of parsing inside the callback: "" on success, null otherwise.
	 */
	private String parserJson;
	
	/**
	 * Replaced with a new list on every parse, so it holds only the latest response's items.
	 */
	private ArrayList<DoNoticeBeen> gonggaoList;

	private String token = "";

	/**
	 * Nonce, timestamp and signature are overwritten each time a URL is built.
	 */
	private String nonce;

	private Long timestamp;

	private String signatureString;
	
	private String params;

	/**
	 * Returns "" when data was parsed and null when nothing was available; a cold cache always
	 * gives null because loadServer cannot return data synchronously.
	 */
	public String load(String name, String psd) {
		// 加载本地数据
		String json = loadLocal();
		if (json == null) {
			// 加载服务器数据
			json = loadServer();
			if (json != null) {
				// 保存本地
				save2Local(json);
			}
		}
		// 如果有数据才去解析
		return json != null ? parserJson(json) : null;

	}

	/**
	 * Returns "" when the top-level status is 200 and null for any other status or any
	 * JSONException, filling gonggaoList as it goes.
	 */
	protected String parserJson(String json) {

		String parseResult = null;
		gonggaoList = new ArrayList<>();
		HashMap<String, String> hashMap = new HashMap<>();
		try {
			JSONObject jsonObject = new JSONObject(json);

			String message_obj = jsonObject.getString("message");
			int status_obj_int = jsonObject.getInt("status");
			String status_obj = "" + status_obj_int;

			// The int status is turned into text first, so a status of 200 becomes "200" and
			// matches.
			if (status_obj.equals("200")) {
				Toast.makeText(UIUtils.getContext(), "获取成功", Toast.LENGTH_SHORT).show();
				JSONObject data_obj = jsonObject.getJSONObject("data");

				// 得到DATA中的信息 limit list
				int limit_obj_int = data_obj.getInt("limit");

				JSONArray arr_list = data_obj.getJSONArray("list");
				// Each item must have all five keys; a missing one throws, ends the loop and
				// leaves only the earlier items in gonggaoList.
				for (int i = 0; i < arr_list.length(); i++) {

					JSONObject dataObject = arr_list.getJSONObject(i);

					int data_id_obj = dataObject.getInt("id");
					String data_title_obj = dataObject.getString("title");
					String data_summary_obj = dataObject.getString("summary");
					String data_content_obj = dataObject.getString("content");
					String data_createdDate_obj = dataObject.getString("createdDate");
					
					DoNoticeBeen gonggaoOne = new DoNoticeBeen();
					gonggaoOne.id=data_id_obj;
					gonggaoOne.title=data_title_obj;
					gonggaoOne.summary=data_summary_obj;
					gonggaoOne.content=data_content_obj;
					gonggaoOne.createDate=data_createdDate_obj;
					gonggaoList.add(gonggaoOne);
				}

				/** 打印数据 */
				hashMap.put("message", message_obj);
				hashMap.put("status", status_obj);
				System.out.println("------------------------" + limit_obj_int);
				System.out.println("------------------------count=" + data_obj.getInt("count"));
				System.out.println("------------------------page=" + data_obj.getInt("page"));
				System.out.println("------------------------list的大小==" + arr_list.length());

				parseResult = "";
			} else {
				Util.showToast(UIUtils.getContext(), message_obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return parseResult;
	}

	/**
	 * The file holds the expiry time in milliseconds on the first line, followed by the JSON;
	 * loadLocal reads it in that order.
	 */
	private void save2Local(String json) {
		String cacheDir = FileUtils.getCacheDir();
		// The name depends on params, so with params unset the file is "Announces_null".
		File file = new File(cacheDir, getKey() + "_" + getParams()); //公告_参数
		System.out.println("dir////" + cacheDir);
		System.out.println("params////" + getParams());
		FileWriter writer = null;
		try {
			writer = new FileWriter(file);
			long currentTimeMillis = System.currentTimeMillis();
			// 缓存过期时间 1分钟
			long endTime = currentTimeMillis + 60 * 1000;
			writer.write(endTime + "\r\n");
			writer.write(json);
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(writer);
		}
	}

	public String loadServer() {
		// 得到请求的url
		String url = getUrl();

		HttpUtils httpUtils = new HttpUtils();
		try {
			// The callback runs after the reply arrives, so json and parserJson are set later than
			// this method returns.
			httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					json = responseInfo.result;
					// 回复到达时才缓存原始json，下次load从本地读取
					save2Local(json);
					parserJson = parserJson(json);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					System.out.println(msg);
					Util.showToast(UIUtils.getContext(), "访问网络错误，请检查网络");
				}
			});
		} catch (Exception e) {
			Util.showToast(UIUtils.getContext(), "访问失败");
			
			e.printStackTrace();
		}
		// 异步请求此时尚未返回，没有可用的原始json
		return null;
	}

	/**
	 * 
	 * 功能描述 ： 公告接口
	 * @return
	 */
	public String getUrl() {
		String url = "http://api.shop.example/";

		return url + getKey() + getUrl_Rule();
	}

	/**
	 * Builds the query string; the signed text and the sent parameters use the same nonce and
	 * timestamp values.
	 */
	private String getUrl_Rule() {
		nonce = createNonce();
		timestamp = System.currentTimeMillis();
		signatureString = "";

		/*** SHA1加密进行签名 ***/
		String toSign = "nonce=" + nonce + "&" + "timestamp=" + timestamp + "&" + "token=" + getToken();
		signatureString = encryptToSHA(toSign);
		return "?nonce=" + nonce + "&" + "timestamp=" + timestamp + "&" + "token=" + getToken() + "&"
				+ "signature=" + signatureString;
	}

	/**
	 * Produces 16 random lowercase letters, for 26^16 possible values.
	 */
	private static String createNonce() {
		SecureRandom random = new SecureRandom();
		char[] chars = new char[16];
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) ('a' + random.nextInt(26));
		}
		return new String(chars);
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

	/**
	 * Pads each byte to two hex digits, so 0x0A becomes "0a"; a 20-byte SHA-1 digest gives 40
	 * characters.
	 */
	public static String byte2hex(byte[] b)

	{

		String hs = "";

		String stmp = "";

		for (int n = 0; n < b.length; n++)

		{

			stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));

			if (stmp.length() == 1)

				hs = hs + "0" + stmp;

			else

				hs = hs + stmp;
		}

		return hs;

	}
	

	/**
	 * Reads only the first line; this is "" if the file is absent, and null if the file is empty.
	 */
	private String getToken() {
		String token = "";
		String cacheDir = FileUtils.getCacheDir();
		File file = new File(cacheDir, "Verification_token"); // token地址
		if (file.exists()) {
			BufferedReader bufferedReader = null;
			try {
				bufferedReader = new BufferedReader(new FileReader(file));
				token = bufferedReader.readLine();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IOUtils.closeQuietly(bufferedReader);
			}
		}
		return token;
	}

	protected String getParams() {
		return params;
	}

	protected void setParams(String value) {
		this.params = value;
	}



	/*
	 * 功能描述 公告
	 */
	public String getKey() {
		return "Announces";
	}
	
	
	/**
	 * Returns null when the file is missing, expired or unreadable; a bad first line throws and is
	 * caught.
	 */
	private String loadLocal() {
		String cacheDir = FileUtils.getCacheDir();
		File file = new File(cacheDir, getKey() + "_" + getParams()); //公告_参数
		if (file.exists()) {
			BufferedReader bufferedReader = null;
			try {
				bufferedReader = new BufferedReader(new FileReader(file));
				String endTimeStr = bufferedReader.readLine();	//得到过期时间	
				long endTime = Long.parseLong(endTimeStr);
				if (System.currentTimeMillis()< endTime) {		//判断是否过期
					StringWriter writer = new StringWriter();
					
					String str;
					// The remaining lines are joined with no separator between them.
					while ((str=bufferedReader.readLine())!=null) {
						writer.write(str);
					}
					return writer.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IOUtils.closeQuietly(bufferedReader);
			}
		}
		return null;
	}

}
