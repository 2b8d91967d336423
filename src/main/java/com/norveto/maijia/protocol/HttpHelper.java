/*
 * Collects helpers for signed requests to the server. getUrl_Rule builds a query string from a
 * fresh nonce, the current time and a token read from the cache file, signed with SHA-1 hex.
 * sendPut sends a PUT through one shared, lazily created HttpUtils instance.
 */
package com.norveto.maijia.protocol;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.IOUtils;
import com.norveto.maijia.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/*
 * 封装请求接口协议
 */
public class HttpHelper {
	/**
	 * Read from the "maijia.server" system property, with a fixed address as the default.
	 */
	public static final String SERVER_URL = System.getProperty("maijia.server", "http://api.shop.example/");

	private String nonce;


	private long timestamp;

	private String signatureString;
	
	/**
	 * Static and created on first use, so all sendPut calls share one instance.
	 */
	private static HttpUtils httpUtils;
	static String json;
	
	/**
	 * 发送PUT请求，无请求数据
	 * @param url
	 * @return
	 */
	public static String sendPut(String url) {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		try {
			httpUtils.send(HttpRequest.HttpMethod.PUT, url, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return json;
	}

	/**
	 * Each call creates a new nonce and timestamp, so two calls never give the same signature.
	 * getToken runs twice, once for signing and once for the query.
	 */
	public String getUrl_Rule() {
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
	 * Produces 16 lowercase letters, each chosen from 26.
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
	 * Example: the bytes 0x05 and 0xFF give "05ff", because single-digit values get a leading
	 * zero.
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
	 * Returns "" when the token file is absent and null when its first line is missing.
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

	private String params;

	protected String getParams() {
		return params;
	}

	protected void setParams(String value) {
		this.params = value;
	}

}
