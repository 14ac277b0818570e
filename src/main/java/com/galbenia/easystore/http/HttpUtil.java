/*
 * Sends GET and POST requests through xUtils HttpUtils. Both go through send, which joins the
 * relative path to Common.SERVER_URL, adds the session token header and sets a 10000 ms connection
 * timeout.
 */
package com.galbenia.easystore.http;

import android.text.TextUtils;

import com.galbenia.easystore.common.Common;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 网络请求工具：url为接口的相对路径（如 "GetShopInfo?AgentID=1"），前面加上 Common.SERVER_URL
 */
public class HttpUtil {

    // 登录后的会话令牌，随每个请求放在请求头 "token" 中
    public static String token;
    // Activity re-create 后找回的令牌，token 为 null 时使用
    public static String safeToken;

    public static void get(String url, RequestCallBack<String> callBack) {
        send(HttpRequest.HttpMethod.GET, url, null, callBack);
    }

    public static void post(String url, RequestParams params, RequestCallBack<String> callBack) {
        send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }

    private static void send(HttpRequest.HttpMethod method, String url, RequestParams params,
            RequestCallBack<String> callBack) {
        // GET calls arrive with no params, so an empty RequestParams is created to carry the token
        // header.
        if (params == null) {
            params = new RequestParams();
        }
        // token wins whenever it is non-null; safeToken is used only when token is null. An empty
        // result adds no header at all.
        String sessionToken = token != null ? token : safeToken;
        if (!TextUtils.isEmpty(sessionToken)) {
            params.addHeader("token", sessionToken);
        }
        // A new HttpUtils instance is made for each request, so the timeout applies per call.
        new HttpUtils(10000).send(method, Common.SERVER_URL + url, params, callBack);
    }
}
