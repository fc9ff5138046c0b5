/*
 * Sends a form-encoded POST through its own Volley queue instead of RequestManager. This path adds
 * no signing headers, shows no loading dialog and does no result-code checks. The body is the
 * params string map, and the response text is parsed into clazz and passed to the listener's
 * single-object success hook. Failures are handed to requestError unchanged.
 */
package com.rallevel.assistproject.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rallevel.assistproject.tool.JsonTool;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.NetUtils;

import java.util.Map;

public class VolleyNetworkStringRequestProvider implements INetworkProvider {
    /**
     * Separate from RequestManager's queue, so RequestManager.cancelAll does not reach requests
     * queued here.
     */
    public RequestQueue mRequestQueue;

    /**
     * 3 × 2 × 1000 = 6000 ms per attempt.
     */
    private final int REQUEST_TIMEOUT = 3 * 2 * 1000;

    public VolleyNetworkStringRequestProvider() {
        // Needs NetUtils.mCotext set before this constructor runs, since the queue is built from
        // it.
        mRequestQueue = Volley.newRequestQueue(NetUtils.mCotext);
    }

    @Override
    public <T> void request(Context context, Class<T> clazz, RequestBeanListener<T> listener, NetworkBuilder builder) {
        String url = builder.getUrl();
        RequestParams params = builder.getParams();
        String progressTitle = builder.getProgressTitle();
        boolean isLoading = builder.isLoading();
        post(context, url, params, clazz, listener);
    }

    /**
     * url is used as given, without the domain prefix DefaultJsonRequest adds, and params must not
     * be null. The response body, read as clazz, or the error goes to listener.
     */
    public <T> void post(Context context, String url, final RequestParams params, final Class<T> clazz, final RequestBeanListener<T> listener) {
        LogUtils.d(IRequest.class, "url:" + url);
        LogUtils.d(IRequest.class, "params:" + params.getURLParams2());
        // StringRequest encodes the map from getParams as the POST body, so params values travel
        // as form fields rather than JSON.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(IRequest.class, "success:" + response);
                // Only the single-object hook is called, even if the response is a JSON array.
                listener.requestSuccess(JsonTool.getObject(response, clazz));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d(IRequest.class, "error:" + error);
                listener.requestError(error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when building the body, after post returns, so params is read
                // then rather than when post is called.
                return params.getURLParams2();
            }
        };
        // Zero retries with a 1.0 backoff means one attempt that fails after 6 seconds without a
        // response.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT, 0, 1.0f));
        mRequestQueue.add(stringRequest);
    }

}
