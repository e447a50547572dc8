/*
 * Sends GET and protobuf POST requests asynchronously through the shared OkHttp client from
 * HttpClientFactory, and hands results back on the main thread. Each request method first checks
 * connectivity with VideoDownloader.isNetworkAvailable and builds a request with one User-Agent
 * header. It then calls execute, which enqueues the request and routes the outcome through
 * deliverSuccess or deliverFailure. Those two post the BytesCallback to a main-looper Handler.
 * init must run first: with a null appContext the connectivity check returns false and every
 * request fails with -6002. Other codes are -6003 for a failure while building the request, -6001
 * for a transport or body-reading failure, and otherwise the HTTP status.
 */
package com.alsatro.sdk.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.alsatro.sdk.util.ActivityChecker;
import com.alsatro.sdk.util.Logger2;
import com.alsatro.sdk.util.TimeFormatter;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP请求工具
 */
public class HttpClient {

    /**
     * Used as the media type of every postProtobuf body, and fixed by the constructor.
     */
    public final String contentType;
    /**
     * Static, so every HttpClient instance shares it; only init sets it, to the application
     * context of the context it is given.
     */
    public static Context appContext;
    public static final String TAG = "BX_SDK_HTTP";

    public HttpClient() {
        contentType = "application/x-protobuf;charset=UTF-8";
    }

    /**
     * 内部类，主线程Handler单例持有器
     */
    public static class MainHandlerHolder {
        // 静态内部类持有主线程Handler单例
        public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

        // 获取主线程Handler
        public static Handler getHandler() {
            return MAIN_HANDLER;
        }
    }


    /**
     * 内部类，HttpClient单例持有器
     */
    public static class SingletonHolder {
        // 静态内部类持有HttpClient单例
        public static final HttpClient INSTANCE = new HttpClient();

        // 获取HttpClient单例
        public static HttpClient getInstance() {
            // Created once, when this holder class is first loaded; the public constructor still
            // allows other instances, and they share the same static appContext.
            return INSTANCE;
        }
    }

    /**
     * 初始化方法
     */
    public void init(Context context) {
        // A null context throws NullPointerException here.
        appContext = context.getApplicationContext();
    }

    /**
     * 获取主线程Handler
     *
     * @return 主线程Handler
     */
    public final Handler getMainHandler() {
        // The holder class is loaded, and its Handler created on the main Looper, on the first
        // call; every callback posted through it runs on the main thread.
        return MainHandlerHolder.getHandler();
    }


    /**
     * 构建请求，发起post请求
     */
    public void postProtobuf(String url, byte[] data, BytesCallback callback) {
        try {
            if (!VideoDownloader.isNetworkAvailable(appContext)) {
                deliverFailure(url, -6002, "网络连接失败，请检查网络后重试", callback);
                return;
            }

            //构造protobuf请求体
            RequestBody body = RequestBody.create(MediaType.parse(contentType), data);

            // Calling removeHeader and then addHeader leaves exactly one User-Agent, built by
            // TimeFormatter from appContext. A malformed url makes Request.Builder throw, so the
            // catch reports -6003 and execute is never reached.
            execute(url, new Request.Builder().url(url).removeHeader("User-Agent").addHeader("User-Agent", TimeFormatter.getUserAgent(appContext)).post(body).build(), callback);
        } catch (Throwable throwable) {
            String errorMsg = "请求异常";
            if (!TextUtils.isEmpty(url)) errorMsg += ",Url:" + url + ",异常信息:";
            else errorMsg += ":";
            Logger2.error(TAG, errorMsg + throwable);
            deliverFailure(url, -6003, "请求失败，稍后再试", callback);
        }
    }

    /**
     * 执行请求
     *
     * @param request  请求
     * @param callback 回调
     */
    public final void execute(String url, Request request, BytesCallback callback) {
        try {
            // enqueue returns at once, and later exactly one of onFailure or onResponse runs on an
            // OkHttp thread. The url argument only labels log and failure messages, because the
            // request already carries its own target.
            HttpClientFactory.getSharedClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger2.error("okhttp请求失败->onFailure()->" + e + " ,url= " + url);
                    // e.getMessage() can be null, so the callback may receive a null msg.
                    deliverFailure(url, -6001, e.getMessage(), callback);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Success needs a 2xx status and a body, and the whole body is read into
                        // memory before it is delivered. A non-2xx reply passes its HTTP status
                        // and reason phrase on as code and msg, for example 404 with its message.
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            byte[] bytes = ActivityChecker.readBytes(response.body().byteStream());
                            deliverSuccess(bytes, callback);
                        } else {
                            deliverFailure(url, response != null ? response.code() : -6001, response != null ? response.message() : "response is null", callback);
                        }
                    } catch (Throwable throwable) {
                        deliverFailure(url, -6001, "请求异常: " + throwable, callback);
                    } finally {
                        // Closing in finally releases the connection whether reading succeeded,
                        // threw, or was skipped.
                        if (response != null) {
                            response.close();
                        }
                    }
                }
            });
        } catch (Throwable throwable) {
            // Reached only if getting the client or enqueueing throws; in that case OkHttp sends
            // no callback of its own.
            deliverFailure(url, -6001, "发起网络请求异常: " + throwable, callback);
        }
    }

    /**
     * 发送请求失败
     *
     * @param msg      错误信息
     * @param callback 回调
     */
    public final void deliverFailure(String url, int code, String msg, BytesCallback callback) {
        // Every failure is logged, even when there is no callback to notify.
        Logger2.error(TAG, "请求失败,url= " + url + " ,code: " + code + ", msg: " + msg);
        if (callback != null && getMainHandler() != null) {
            getMainHandler().post(() -> callback.onFailed(code, msg));
        }
    }

    /**
     * 发送请求成功
     *
     * @param data     返回结果字节数组
     * @param callback 回调
     */
    public final void deliverSuccess(byte[] data, BytesCallback callback) {
        if (callback != null && getMainHandler() != null) {
            getMainHandler().post(() -> callback.onSuccess(data));
        }
    }


    /**
     * 获取HttpClient单例
     */
    public static HttpClient getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Get请求 doGet
     */
    public void doGet(String url, BytesCallback callback) {
        try {
            if (!VideoDownloader.isNetworkAvailable(appContext)) {
                deliverFailure(url, -6002, "网络连接失败，请检查网络后重试", callback);
                return;
            }

            // No method is set, so the builder uses GET by default.
            Request request = new Request.Builder()
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", TimeFormatter.getUserAgent(appContext))
                    .build();

            execute(url, request, callback);
        } catch (Throwable throwable) {
            String errorMsg = "下载异常";
            if (!TextUtils.isEmpty(url)) errorMsg += ",Url:" + url + ",异常信息:";
            else errorMsg += ":";
            Logger2.error(TAG, errorMsg + throwable);
            deliverFailure(url, -6003, "请求失败，稍后再试", callback);
        }
    }


    /**
     * 不带参数的请求
     */
    public void doGetWithoutParams(String url, BytesCallback callback) {
        // A null map skips the branch that builds the query, so the request goes to url unchanged.
        doGetWithParams(url, null, callback);
    }


    /**
     * 带参数的请求，参数拼接在url后面
     */
    public void doGetWithParams(String url, HashMap<String, String> param, BytesCallback callback) {
        String fullUrl = url;
        try {
            if (!VideoDownloader.isNetworkAvailable(appContext)) {
                deliverFailure(url, -6002, "网络连接失败，请检查网络后重试", callback);
                return;
            }

            StringBuilder builder = new StringBuilder(url);
            if (null != param && param.size() > 0) {
                builder.append("?");
                for (Map.Entry<String, String> item : param.entrySet()) {
                    // A null value makes URLEncoder.encode throw, and the catch turns that into
                    // -6003. An empty map behaves like null.
                    builder.append(item.getKey()).append("=").append(URLEncoder.encode(item.getValue(), "UTF-8")).append("&");
                }
                // Drops the trailing '&'. Example: {a=1, b=2} gives url?a=1&b=2 or url?b=2&a=1,
                // because HashMap order is not fixed. Keys are appended as given, values URL-encoded.
                fullUrl = builder.substring(0, builder.length() - 1);
            }

            Request request = new Request.Builder()
                    .url(fullUrl)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", TimeFormatter.getUserAgent(appContext))
                    .get()
                    .build();

            // The base url goes to execute, where it only labels messages, while the request
            // itself uses fullUrl.
            execute(url, request, callback);
        } catch (Throwable throwable) {
            String errorMsg = "请求异常";
            // fullUrl holds the built query only if the loop finished; if not, it is still the
            // base url.
            if (!TextUtils.isEmpty(fullUrl)) errorMsg += ",Url:" + fullUrl + ",异常信息:";
            else errorMsg += ":";
            Logger2.error(TAG, errorMsg + throwable);
            deliverFailure(url, -6003, "请求失败，稍后再试", callback);
        }
    }

}
