/*
 * Asks the React Native view with the given tag to show a share dialog. It flattens the share info
 * bean into one map of strings, ints and booleans plus fnName. A nested miniParams map is added
 * only when the bean carries mini-program parameters. The map is built when dispatch runs, so it
 * reflects the bean's state at that moment rather than at construction.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.rallevel.agencyplus.mvp.web.ShareWebViewInfoBean;

public class ShowShareDialogEvent extends Event<ShowShareDialogEvent> {


    public static final String EVENT_NAME = "onShowShareDialog";

    private ShareWebViewInfoBean shareWebViewInfoBean;
    private String fnName;


    public ShowShareDialogEvent(int viewTag, ShareWebViewInfoBean shareWebViewInfoBean, String fnName) {

        super(viewTag);
        this.shareWebViewInfoBean = shareWebViewInfoBean;
        this.fnName = fnName;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    /**
     * None of these values is checked, so shareWebViewInfoBean must be non-null at dispatch. Every
     * listed key is written whatever its value, and the int and boolean entries are always
     * present.
     */
    private WritableMap serializeEventData() {
        WritableMap event = Arguments.createMap();
        event.putInt("type",shareWebViewInfoBean.getType());
        event.putString("title", shareWebViewInfoBean.getTitle());
        event.putString("url",shareWebViewInfoBean.getUrl());
        event.putString("content",shareWebViewInfoBean.getContent());
        event.putString("shareTitle",shareWebViewInfoBean.getShareTitle());
        event.putString("imageUrl",shareWebViewInfoBean.getImageUrl());
        event.putString("shareUrl",shareWebViewInfoBean.getShareUrl());
        event.putBoolean("shareTag",shareWebViewInfoBean.isShareTag());
        event.putString("cmsContentId",shareWebViewInfoBean.getCmsContentId());
        event.putString("shareArticleId",shareWebViewInfoBean.getShareArticleId());
        event.putBoolean("showTitle",shareWebViewInfoBean.isShowTitle());
        event.putString("userName",shareWebViewInfoBean.getUserName());
        event.putInt("localFlag",shareWebViewInfoBean.getLocalFlag());
        event.putString("shopId",shareWebViewInfoBean.getShopId());
        event.putString("buildId",shareWebViewInfoBean.getBuildId());
        event.putString("buildName",shareWebViewInfoBean.getBuildName());
        event.putInt("tabIndex",shareWebViewInfoBean.getTabIndex());
        event.putBoolean("hasVideo",shareWebViewInfoBean.isHasVideo());
        event.putBoolean("otherShopArticle",shareWebViewInfoBean.isOtherShopArticle());

        // fnName is written unconditionally, like the bean fields above, so JS can always read the
        // callback name.
        event.putString("fnName", fnName);

        // Without mini parameters the miniParams key is left out entirely. When they are present,
        // their six string values are copied unchecked into a separate nested map, which is
        // attached under miniParams.
        if(shareWebViewInfoBean.getMiniParams()!=null){
            WritableMap miniParams = Arguments.createMap();
            miniParams.putString("path",shareWebViewInfoBean.getMiniParams().getPath());
            miniParams.putString("title",shareWebViewInfoBean.getMiniParams().getTitle());
            miniParams.putString("description",shareWebViewInfoBean.getMiniParams().getDescription());
            miniParams.putString("imageUrl",shareWebViewInfoBean.getMiniParams().getImageUrl());
            miniParams.putString("userName",shareWebViewInfoBean.getMiniParams().getUserName());
            miniParams.putString("url",shareWebViewInfoBean.getMiniParams().getUrl());
            event.putMap("miniParams",miniParams);
        }

        return event;
    }
}
