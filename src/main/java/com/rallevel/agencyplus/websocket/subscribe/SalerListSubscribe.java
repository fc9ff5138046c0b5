/*
 * Forwards each message to the React Native side unparsed. The message-id header and raw payload
 * go into a map that is emitted as the SALER_LIST event.
 */
package com.rallevel.agencyplus.websocket.subscribe;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.rallevel.agencyplus.common.Constant;
import com.rallevel.agencyplus.rn.data.WsModule;
import com.rallevel.agencyplus.websocket.stomp.StompMessage;

public class SalerListSubscribe extends AbSubscribe {

    public SalerListSubscribe(Context context, String path) {
        this.mContext = context;
        this.mPath = path;
    }

    @Override
    public void onMessage(StompMessage stompMessage) {
        super.onMessage(stompMessage);

        WritableMap map = Arguments.createMap();
        map.putString("messageId", stompMessage.findHeader("message-id"));
        map.putString("data", stompMessage.getPayload());
        // The map has the same shape as in CustomerListSubscribe, and only the event name differs,
        // so JS tells the two feeds apart by event.
        WsModule.sendEvent(Constant.SALER_LIST, map);

    }

}
