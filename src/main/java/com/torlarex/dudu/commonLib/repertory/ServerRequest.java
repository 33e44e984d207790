/*
 * Sends HTTP requests through one lazily built OkHttpClient. The typed get and post prepend the
 * handle's base URL, attach the stored cookie and any token, and run asynchronously. They parse
 * the JSON reply as a BaseResult envelope and report it to a CommonCallback. Each typed response
 * carrying Set-Cookie replaces the shared cookie, which later typed requests send back; the two
 * plain get methods skip all of this.
 */
package com.torlarex.dudu.commonLib.repertory;

import com.google.gson.Gson;
import com.torlarex.dudu.commonLib.repertory.response.BaseResult;
import com.torlarex.dudu.music2.common.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ServerRequest {
    /**
     * Built on first use by getOkHttpClient, then shared by all requests.
     */
    private static OkHttpClient okHttpClient = null;
    /**
     * 网络错误
     */
    private final static int NET_ERROR = -1000;
    /**
     * 响应错误
     */
    private final static int RES_ERROR = -1001;

    private final static byte[] LOCK = new byte[0];

    /**
     * Gson::new implements only gson(), so by default each parse uses a new Gson, no token is sent
     * and ServerConstant.SERVER_URL is the base.
     */
    private static ServerRequestHandle serverRequestHandle = Gson::new;

    public static void setServerRequestHandle(ServerRequestHandle serverRequestHandle) {
        ServerRequest.serverRequestHandle = serverRequestHandle;
    }

    /**
     * cookie
     */
    private static String cookie;

    public static String cookie(){
        return cookie;
    }

    /**
     * Get请求, 同步执行并返回响应
     */
    public static Response get(String url) {
        try {
            Request okHttpRequest = new Request.Builder()
                    .get().url(url).build();
            return getOkHttpClient().newCall(okHttpRequest).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Get请求,并返回Call
     */
    public static Call get(String url, Callback callback) {
        Request okHttpRequest = new Request.Builder()
                .get().url(url).build();
        Call call = getOkHttpClient().newCall(okHttpRequest);
        call.enqueue(callback);
        return call;
    }
    /**
     * Get请求, 异步回调解析结果
     */
    public static <D> Call get(String url, Class<D> tClass, CommonCallback<D> commonCallback) {
        Logger.debug(ServerRequest.class, "get:"+url);
        Request.Builder builder = new Request.Builder()
                .get().url(serverRequestHandle.serverUrl()+url);
        if(cookie != null){
            builder.addHeader("cookie", cookie);
        }
        if(serverRequestHandle.token() != null){
            builder.addHeader("token", serverRequestHandle.token());
        }
        Request okHttpRequest = builder.build();
        Call call = getOkHttpClient().newCall(okHttpRequest);
        // OkHttp runs these methods on its worker thread, so CommonCallback is invoked off the
        // caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info(ServerRequest.class, "onError: ");
                e.printStackTrace();
                if (commonCallback != null) {
                    // Connection failures, timeouts and cancellation report NET_ERROR with null
                    // data.
                    commonCallback.callback(NET_ERROR, "网络请求失败", null);
                }
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response.body() != null) {
                    // The HTTP status is never checked, so a 500 with a valid envelope is handled
                    // like a 200, and its cookie is kept.
                    String setCookieHeader = response.header("Set-Cookie");
                    if(setCookieHeader != null){
                        cookie = setCookieHeader;
                    }
                    String body = response.body().string();
                    Logger.debug(ServerRequest.class, "onSuccess: " + body);
                    // Bodies of two characters or fewer, such as '{}', skip parsing and end in the
                    // RES_ERROR report below; without a callback nothing is parsed.
                    if (body.length() > 2 && commonCallback != null) {
                        try {
                            BaseResult<D> result = serverRequestHandle.gson().fromJson(body,
                                    new GsonBaseResultType<D>(tClass));

                            // Gson returns null for a body of the literal text null.
                            if (result == null) {
                                commonCallback.callback(RES_ERROR, "网络请求失败", null);
                            } else {
                                // Only code 0 counts as success, and the server message is
                                // replaced by an empty string.
                                if (result.getCode() != null && result.getCode() == 0) {
                                    commonCallback.callback(result.getCode(), "",
                                            result.getData());
                                } else {
                                    // An envelope without a code, e.g. {"msg":"x"}, is reported as
                                    // RES_ERROR with message x.
                                    if (result.getCode() == null) {
                                        result.setCode(RES_ERROR);
                                    }
                                    commonCallback.callback(result.getCode(),
                                            result.getMsg(), null);
                                }
                            }
                            return;

                        } catch (Exception e) {
                            // Parse failures, and exceptions thrown inside the callback, continue
                            // to the RES_ERROR report below.
                            e.printStackTrace();
                        }
                    }
                }
                if (commonCallback != null) {
                    commonCallback.callback(RES_ERROR, "网络请求失败", null);
                }
            }
        });

        return call;
    }


    /**
     * Follows the same flow as the typed get, with params sent as a URL-encoded form.
     */
    public static <D> Call post(String url, Map<String, Object> params, Class<D> tClass, CommonCallback<D> commonCallback) {
        Logger.debug(ServerRequest.class, "post:"+url);
        if(params == null){
            params = new HashMap<>();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (String s : params.keySet()) {
            // String.valueOf turns a null value into the text null, and fields follow the map's
            // iteration order.
            builder.add(s, String.valueOf(params.get(s)));
        }
        Request.Builder rBuilder = new Request.Builder()
                .post(builder.build()).url(serverRequestHandle.serverUrl()+url);
        if(cookie != null){
            rBuilder.addHeader("cookie", cookie);
        }
        if(serverRequestHandle.token() != null){
            rBuilder.addHeader("token", serverRequestHandle.token());
        }
        Request okHttpRequest = rBuilder.build();
        Call call = getOkHttpClient().newCall(okHttpRequest);
        // This handling repeats the typed get's line for line; keep both matched so callers see
        // the same codes.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info(ServerRequest.class, "onError: ");
                e.printStackTrace();
                if (commonCallback != null) {
                    commonCallback.callback(NET_ERROR, "网络请求失败", null);
                }
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response.body() != null) {
                    String setCookieHeader = response.header("Set-Cookie");
                    if(setCookieHeader != null){
                        cookie = setCookieHeader;
                    }

                    String body = response.body().string();
                    Logger.debug(ServerRequest.class, "onSuccess: " + body);
                    if (body.length() > 2 && commonCallback != null) {
                        try {
                            BaseResult<D> result = serverRequestHandle.gson().fromJson(body,
                                    new GsonBaseResultType<D>(tClass));
                            if (result == null) {
                                commonCallback.callback(RES_ERROR, "网络请求失败", null);
                            } else {
                                if (result.getCode() != null && result.getCode() == 0) {
                                    commonCallback.callback(result.getCode(), "",
                                            result.getData());
                                } else {
                                    if (result.getCode() == null) {
                                        result.setCode(RES_ERROR);
                                    }
                                    commonCallback.callback(result.getCode(),
                                            result.getMsg(), null);
                                }
                            }
                            return;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (commonCallback != null) {
                    commonCallback.callback(RES_ERROR, "网络请求失败", null);
                }
            }
        });

        return call;
    }

    /**
     * Each call takes the lock, and the client is built once with a 10 s connect timeout and 20 s
     * read and write timeouts.
     */
    private static OkHttpClient getOkHttpClient() {
        synchronized (LOCK) {
            if (okHttpClient == null) {
                okHttpClient = new OkHttpClient.Builder()
                        // 连接超时设置
                        .connectTimeout(10, TimeUnit.SECONDS)
                        // 写入超时设置
                        .writeTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .build();
            }
        }
        return okHttpClient;
    }
}
