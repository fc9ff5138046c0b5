/*
 * Contract for sending a request described by a NetworkBuilder and delivering results typed as
 * clazz.
 */
package com.rallevel.assistproject.network;

import android.content.Context;

public interface INetworkProvider {

    <T> void request(Context context, Class<T> clazz, RequestBeanListener<T> listener, NetworkBuilder builder);
}
