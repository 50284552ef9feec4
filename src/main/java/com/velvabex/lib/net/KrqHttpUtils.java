/*
 * Sends JSON POST requests through one lazily created Volley queue and reports each outcome to a
 * callback. post passes the raw response, or the Volley error message, straight to its listener.
 * krqPost wraps post with a second listener that accepts a response only when it has an integer
 * code of 0 and a msg string, and turns anything else into onFail with a readable reason.
 */
package com.velvabex.lib.net;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.velvabex.lib.util.Logger;

import org.json.JSONObject;

/***
 * http帮助类
 *
 */
public class KrqHttpUtils {

    /***
     * 请求队列
     */
    private static RequestQueue requestQueue;

    /***
     * krq post
     */
    public static void krqPost(Application application, String url, JSONObject params) {
        // A null listener makes the request fire-and-forget: the wrapper below still runs but
        // drops both outcomes.
        KrqHttpUtils.krqPost(application, url, params, null);
    }

    /***
     * krq post，校验返回的code
     */
    public static void krqPost(Application application, String url, JSONObject params, final JSONRequestListener listener) {
        post(application, url, params, new JSONRequestListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (listener == null) {
                    return;
                }
                // A body without code counts as a failure even though the HTTP call itself
                // succeeded.
                if (!response.has("code")) {
                    listener.onFail("服务器返回code错误");
                    return;
                }

                // getInt throws on a non-numeric code and getString throws when msg is missing, so
                // code 0 with no msg is reported as a parse failure, not a success.
                try {
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    // Example: {"code":3,"msg":"x"} gives onFail("请求错误code=3,msg=x").
                    if (code != 0) {
                        listener.onFail("请求错误code=" + code + ",msg=" + msg);
                        return;
                    }
                } catch (Exception e) {
                    listener.onFail("数据解析失败:" + e.getMessage());
                    return;
                }

                listener.onSuccess(response);
            }

            @Override
            public void onFail(String errorMessage) {
                if (listener == null) {
                    return;
                }
                listener.onFail(errorMessage);
            }
        });
    }

    /***
     * post
     */
    public static void post(Application application, String url, JSONObject params, final JSONRequestListener listener) {
        Logger.d("url=%s,params=%s", url, params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.d("response=%s", response);
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Some Volley errors, such as timeouts, carry no message, so the listener can
                // receive null here.
                Logger.e("errMsg=%s", error.getMessage());
                if (listener != null) {
                    listener.onFail(error.getMessage());
                }
            }
        });
        // The request runs asynchronously; post returns before either callback fires.
        getRequestQueue(application).add(jsonObjectRequest);
    }

    /***
     * 获取请求队列
     */
    private static RequestQueue getRequestQueue(Application application) {
        // The queue is built from the first Application passed and reused for every later request,
        // whatever Application those calls supply.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(application);
        }
        return requestQueue;
    }

    public interface JSONRequestListener {
        public void onSuccess(JSONObject response);

        public void onFail(String errorMessage);
    }
}
