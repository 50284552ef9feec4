/*
 * Sends JSON POST requests through one shared Volley queue, which is created lazily, and adds an
 * application-level status check on top. doPost logs the call, queues a JsonObjectRequest, and
 * forwards either the raw response or the Volley error message to the caller's callback. request
 * wraps that callback so a reply counts as a success only when it carries an integer code of 0 and
 * a string msg. Both paths report back through ResponseCallback.
 */
package com.velvabex.b.network;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.velvabex.b.util.Logger;

import org.json.JSONObject;

public class RequestSender {

    /**
     * Created by the first doPost and reused by every later request.
     */
    private static RequestQueue requestQueue;

    public static void request(final Application application, String url, JSONObject params, final ResponseCallback callback) {
        doPost(application, url, params, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // A body with no code field fails with a fixed message before any field is read.
                if (!response.has("code")) {
                    callback.onError("服务器返回code错误");
                    return;
                }

                try {
                    int code = response.getInt("code");
                    // getString throws if msg is absent, so a reply of {"code":0} with no msg is
                    // reported as a parse failure, not as a success.
                    String msg = response.getString("msg");
                    // Any non-zero code is an error. For example, {"code":5,"msg":"x"} reports
                    // text containing code=5 and msg=x.
                    if (code != 0) {
                        callback.onError("请求错误code=" + code + ",msg=" + msg);
                        return;
                    }
                } catch (Exception e) {
                    callback.onError("数据解析失败:" + e.getMessage());
                    return;
                }

                // Success is delivered outside the try block, so an exception thrown by the
                // caller's onSuccess is not turned into a parse-failure callback.
                callback.onSuccess(response);
            }

            @Override
            public void onError(String errMsg) {
                // Transport-level errors pass through unchanged.
                callback.onError(errMsg);
            }
        });
    }

    public static void doPost(Application application, String url, JSONObject params, final ResponseCallback callback) {
        Logger.debug("url=%s,params=%s", url, params);
        // params becomes the request body. The listeners below run when Volley completes the
        // request.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.debug("response=%s", response);
                // With a null callback the request is fire-and-forget, and the result is only
                // logged.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("errMsg=%s", error.getMessage());
                if (callback != null) {
                    // error.getMessage() can be null, and it is passed to onError as is.
                    callback.onError(error.getMessage());
                }
            }
        });

        // Adding the request to the queue starts it asynchronously, so doPost returns at once.
        getRequestQueue(application).add(request);
    }

    private static RequestQueue getRequestQueue(Application application) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(application);
        }
        return requestQueue;
    }

    public interface ResponseCallback {
        void onSuccess(JSONObject json);

        void onError(String errMsg);
    }
}
