/*
 * Sends a blocking HTTP GET, or a POST with a JSON body, through the Apache client and returns the
 * response body as a string. Each call creates its own client and shuts down its connection
 * manager before returning, so calls share no connections. Only a 200 status yields a body; any
 * other status returns null. Network failures propagate to the caller as exceptions.
 */
package com.evlevio.myctu.mobilebase.sdk.version;

import com.evlevio.myctu.mobilebase.sdk.version.util.MVMLogUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class MVMHttpHelperVersion {
	private static final String TAG = "MVMHttpHelperVersion";
	private static final String ENCODING = "utf-8";

	/**
	 * POST 提交json数据数据
	 * @param url   请求地址
	 * @param parmJSONString json 字符串 put属性的
	 * @return String 返回字符串
	 * @throws ClientProtocolException
	 *             请求协议异常
	 * @throws IOException
	 *             IO异常
	 */
	public static String postString(String url, String parmJSONString)
			throws ClientProtocolException, IOException {
		MVMLogUtil.d(TAG, "url:" + url);
		String content = null;
		HttpPost httpRequest = new HttpPost(url);
		try {
			// If building the entity fails, the error is only printed and the request is still
			// sent, without a body.
			StringEntity se = new StringEntity(parmJSONString, ENCODING);
			se.setContentType("application/json");
			se.setContentEncoding(ENCODING);
			httpRequest.setEntity(se);// 将参数数据传递给服务器

		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpClient httpclient = new DefaultHttpClient();
		
		HttpResponse response = httpclient.execute(httpRequest);// 执行请求并获得响应
		// The body is read only for status 200; any other status leaves content null, and callers
		// must handle that.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			content = EntityUtils.toString(response.getEntity(), ENCODING);
		} else {
			MVMLogUtil.d(TAG, "UploadInfoByPostApache post info is error");
		}
		MVMLogUtil.d(TAG, response.getStatusLine().getStatusCode() + "content:"
				+ content);
		httpclient.getConnectionManager().shutdown();
		return content;
	}

	public static String getString(String url) throws ClientProtocolException,
			IOException {
		String content = null;
		HttpGet httpRequest = new HttpGet(url);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpRequest);// 执行请求并获得响应
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// Decoded with MVMConfig's encoding rather than the local constant; both are utf-8.
			content = EntityUtils.toString(response.getEntity(),
					MVMConfig.getEncoding());
		} else {
			MVMLogUtil.d(TAG, "getString get info is error");
		}
		MVMLogUtil.d(TAG, response.getStatusLine().getStatusCode() + "content:"
				+ content);
		httpclient.getConnectionManager().shutdown();
		return content;
	}

}
