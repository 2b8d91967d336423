/*
 * Sends one HTTP call with xUtils and turns the JSON reply into a callback. send builds the URL
 * from the server address, key and HttpHelper's signing suffix, then copies the map's non-null
 * entries into query or body parameters depending on the method. When the reply arrives it closes
 * the current screen's loading dialog and dispatches on the status field to
 * requestSuccessAndParseJson or requestFailureCallBack.
 */
package com.norveto.maijia.protocol;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: BaseRequest
 * @Description: 请求基类，URL = 服务器地址 + key + 签名参数；GET参数放在URL中，POST/PUT参数放在表单中
 */
public class BaseRequest {

	private HttpRequest.HttpMethod method;
	private String key;
	private HashMap<String, String> map;
	/**
	 * 上传文件时由RequestPost.addParamFile设置
	 */
	protected RequestParams params;

	public BaseRequest(HttpRequest.HttpMethod method, String key) {
		this(method, key, null);
	}

	public BaseRequest(HttpRequest.HttpMethod method, String key, HashMap<String, String> map) {
		this.method = method;
		this.key = key;
		this.map = map;
	}

	public void send(final SendRequestInterface sendRequestInterface) {
		String url = HttpHelper.SERVER_URL + key + new HttpHelper().getUrl_Rule();
		// Starts from params so that a file a subclass already added travels in the same
		// RequestParams as the map fields.
		RequestParams requestParams = params;
		if (map != null) {
			if (requestParams == null) {
				requestParams = new RequestParams();
			}
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				if (method == HttpRequest.HttpMethod.GET) {
					requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
				} else {
					requestParams.addBodyParameter(entry.getKey(), entry.getValue());
				}
			}
		}
		new HttpUtils().send(method, url, requestParams, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog is closed before parsing, so it goes away even when the body is not
				// valid JSON.
				closeDialog();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// getInt throws if status is missing; the catch below only prints the trace,
					// so in that case neither callback runs.
					int status = jsonObject.getInt("status");
					if (status == 200) {
						// GET回传data，POST/PUT回传整个结果
						if (method == HttpRequest.HttpMethod.GET) {
							sendRequestInterface.requestSuccessAndParseJson(jsonObject.getJSONObject("data"));
						} else {
							sendRequestInterface.requestSuccessAndParseJson(jsonObject);
						}
					} else if (status == 401 && method == HttpRequest.HttpMethod.POST) {
						// 同名客户已存在，由调用者询问是否继续添加
						sendRequestInterface.requestSuccessAndParseJson(jsonObject);
					} else {
						Util.showToast(UIUtils.getContext(), jsonObject.getString("message"));
						sendRequestInterface.requestFailureCallBack();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				SuLogUtils.e("request", "访问网络错误：" + s);
				closeDialog();
				Util.showToast(UIUtils.getContext(), "访问网络错误，请检查网络");
				sendRequestInterface.requestFailureCallBack();
			}
		});
	}

	/**
	 * 关闭当前界面的加载对话框
	 */
	private void closeDialog() {
		// activity is a static field, so this closes the dialog of whichever screen is current
		// when the reply arrives, which need not be the screen that sent the request.
		if (BaseActivity.activity != null) {
			BaseActivity.activity.finishDialog();
		}
	}

	/**
	 * MD5加密，小写十六进制
	 */
	public static String encryptToMD5(String info) {
		return Util.getMD5String(info);
	}

	public interface SendRequestInterface {
		/**
		 * A JSONException thrown by the implementation is caught in onSuccess and only printed, so
		 * requestFailureCallBack is not called for it.
		 */
		void requestSuccessAndParseJson(JSONObject dataObj) throws JSONException;

		void requestFailureCallBack();
	}
}
