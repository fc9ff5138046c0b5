/*
 * Maps a NetworkBuilder onto RequestManager's bean post, so results get the server result-code
 * handling and the optional loading dialog.
 */
package com.rallevel.assistproject.network;

import android.content.Context;

public class VolleyNetworkRequestProvider implements INetworkProvider {

    @Override
    public <T> void request(Context context, Class<T> clazz, RequestBeanListener<T> listener, NetworkBuilder builder) {
        String url = builder.getUrl();
        RequestParams params = builder.getParams();
        String progressTitle = builder.getProgressTitle();
        boolean isLoading = builder.isLoading();
        // The context doubles as the request tag, so RequestManager.cancelAll(context) cancels
        // requests sent here.
        RequestManager.getInstance().post(url, context, clazz, params, progressTitle, isLoading, listener);
    }
}
