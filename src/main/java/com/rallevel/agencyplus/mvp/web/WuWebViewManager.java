/*
 * Exposes RNWebView to React Native as a native view component named "RNWebView". Each instance is
 * built from the application context kept at construction plus the per-view themed context. JS
 * invokes commands by name. getCommandsMap turns each name into an integer id, and receiveCommand
 * dispatches on that id to RNWebView. On the way, ReadableMap arguments are converted into
 * WebParamsBean for load, loadDelay and sharePress. getExportedCustomDirectEventTypeConstants
 * lists the direct event names that JS can attach handlers to.
 */
package com.rallevel.agencyplus.mvp.web;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class WuWebViewManager extends SimpleViewManager<RNWebView> {
    /**
     * Command ids must appear identically in getCommandsMap and in receiveCommand's cases. If an
     * id changes in only one place, its JS command name stops dispatching.
     */
    public static final int LOAD = 1;
    public static final int CALLBACK = 2;
    public static final int BACK_PRESS = 3;
    public static final int SHARE_PRESS = 4;
    public static final int RE_LOAD = 5;
    public static final int LOAD_DELAY = 6;

    /**
     * Held for the manager's lifetime and passed to every RNWebView it creates.
     */
    private ReactApplicationContext reactApplicationContext;

    public WuWebViewManager(@Nonnull ReactApplicationContext context) {
        this.reactApplicationContext = context;
    }

    @Nonnull
    @Override
    protected RNWebView createViewInstance(@Nonnull ThemedReactContext reactContext) {
        // Each mounted component gets a new RNWebView built from both the application context and
        // its own themed context.
        return new RNWebView(reactApplicationContext, reactContext);
    }

    @Override
    public void onDropViewInstance(@Nonnull RNWebView view) {
        // Only the superclass teardown runs here. Nothing RNWebView-specific is released in this
        // method.
        super.onDropViewInstance(view);

    }

    @Override
    @Nonnull
    public String getName() {
        // React Native looks up the component under this name, so it must match the name used on
        // the JS side.
        return "RNWebView";
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // Six name/id pairs. For example, a JS "reLoad" command arrives in receiveCommand with
        // commandId 5.
        return MapBuilder.of("load", LOAD, "callBack", CALLBACK, "backPress", BACK_PRESS, "sharePress", SHARE_PRESS, "reLoad", RE_LOAD, "loadDelay", LOAD_DELAY);
    }

    @Override
    public void receiveCommand(@Nonnull RNWebView root, int commandId, @Nullable ReadableArray args) {
        // There is no default case, so an id missing from these cases is silently ignored.
        switch (commandId) {
            case LOAD: {
                load(root, args);
                break;
            }
            case CALLBACK: {
                // Argument 0 is read as a string and argument 1 as a map, which is converted to a
                // HashMap before it reaches RNWebView.callBack.
                root.callBack(args.getString(0), args.getMap(1).toHashMap());
                break;
            }
            case BACK_PRESS: {
                // A null or empty argument array means backPress(true). Otherwise the first
                // element decides. For example, [false] leads to backPress(false).
                if (args == null || args.size() <= 0) {
                    root.backPress(true);
                } else {
                    root.backPress(args.getBoolean(0));
                }
                break;
            }
            case SHARE_PRESS: {
                sharePress(root, args);
                break;
            }

            case RE_LOAD: {
                if (args == null || args.size() <= 0) {
                    root.reLoad();
                } else {
                    root.reLoad(args.getString(0));
                }
                break;
            }
            case LOAD_DELAY: {
                loadDelay(root, args);
                break;
            }
        }
    }

    /**
     * Does nothing when args is null or its first element is not a map. "url" is read without a
     * hasKey check. Every other key falls back to "" when missing, or to false for shareTag.
     */
    private void sharePress(@Nonnull RNWebView root, @Nullable ReadableArray args) {
        if (args != null) {
            ReadableMap readableMap = args.getMap(0);
            if (readableMap != null) {
                String url = readableMap.getString("url");
                String title = readableMap.hasKey("title") ? readableMap.getString("title") : "";
                String content = readableMap.hasKey("content") ? readableMap.getString("content") : "";
                String imageUrl = readableMap.hasKey("imageUrl") ? readableMap.getString("imageUrl") : "";
                boolean shareTag = readableMap.hasKey("shareTag") ? readableMap.getBoolean("shareTag") : false;
                String shareUrl = readableMap.hasKey("shareUrl") ? readableMap.getString("shareUrl") : "";
                String shareTitle = readableMap.hasKey("shareTitle") ? readableMap.getString("shareTitle") : "";
                String shareArticleId = readableMap.hasKey("shareArticleId") ? readableMap.getString("shareArticleId") : "";
                String cmsContentId = readableMap.hasKey("cmsContentId") ? readableMap.getString("cmsContentId") : "";
                String agentId = readableMap.hasKey("agentId") ? readableMap.getString("agentId") : "";
                String corpId = readableMap.hasKey("corpId") ? readableMap.getString("corpId") : "";
                String schema = readableMap.hasKey("schema") ? readableMap.getString("schema") : "";
                // Values are passed by position into the 12-argument constructor: title becomes
                // loadTitle, content becomes loadContent, imageUrl becomes loadImagurl and
                // shareTag becomes loadSharetag. Reordering these arguments silently swaps fields.
                WebParamsBean webParamsBean = new WebParamsBean(url, title, content, imageUrl,
                        shareUrl, shareTitle, shareArticleId, cmsContentId, shareTag, agentId, corpId, schema);
                root.sharePress(webParamsBean);
            }
        }
    }

    /**
     * Builds a URL-only bean and then fills the RN fields. Missing string keys become "" and
     * missing int keys become -1. For example, {url:"u", type:2} gives indexUrl "", platformId -1,
     * type 2 and voidFlag -1.
     */
    private void load(@Nonnull RNWebView root, @Nullable ReadableArray args) {
        if (args != null) {
            ReadableMap readableMap = args.getMap(0);
            if (readableMap != null) {
                String url = readableMap.getString("url");
                WebParamsBean webParamsBean = new WebParamsBean(url);

                webParamsBean.setRNParams(
                        readableMap.hasKey("indexUrl") ? readableMap.getString("indexUrl") : "",
                        readableMap.hasKey("loginUrl") ? readableMap.getString("loginUrl") : "",
                        readableMap.hasKey("logo") ? readableMap.getString("logo") : "",
                        readableMap.hasKey("name") ? readableMap.getString("name") : "",
                        readableMap.hasKey("platformId") ? readableMap.getInt("platformId") : -1,
                        readableMap.hasKey("type") ? readableMap.getInt("type") : -1,
                        readableMap.hasKey("voidFlag") ? readableMap.getInt("voidFlag") : -1);

                root.load(webParamsBean);
            }
        }
    }

    /**
     * Parses arguments exactly as load does. The only difference is that it calls root.loadDelay,
     * so a new key must be added in both methods.
     */
    private void loadDelay(@Nonnull RNWebView root, @Nullable ReadableArray args) {
        if (args != null) {
            ReadableMap readableMap = args.getMap(0);
            if (readableMap != null) {
                String url = readableMap.getString("url");
                WebParamsBean webParamsBean = new WebParamsBean(url);

                webParamsBean.setRNParams(
                        readableMap.hasKey("indexUrl") ? readableMap.getString("indexUrl") : "",
                        readableMap.hasKey("loginUrl") ? readableMap.getString("loginUrl") : "",
                        readableMap.hasKey("logo") ? readableMap.getString("logo") : "",
                        readableMap.hasKey("name") ? readableMap.getString("name") : "",
                        readableMap.hasKey("platformId") ? readableMap.getInt("platformId") : -1,
                        readableMap.hasKey("type") ? readableMap.getInt("type") : -1,
                        readableMap.hasKey("voidFlag") ? readableMap.getInt("voidFlag") : -1);

                root.loadDelay(webParamsBean);
            }
        }
    }

    /**
     * Each event is registered under a registrationName equal to its key, which is the prop name
     * JS uses to pass the handler. An event dispatched under a name not listed here does not reach
     * any JS handler.
     */
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.builder()
                .put("onBack", MapBuilder.of("registrationName", "onBack"))
                .put("onClose", MapBuilder.of("registrationName", "onClose"))
                .put("onReLogin", MapBuilder.of("registrationName", "onReLogin"))
                .put("onToHomePage", MapBuilder.of("registrationName", "onToHomePage"))
                .put("onChooseOutFieldItem", MapBuilder.of("registrationName", "onChooseOutFieldItem"))
                .put("onChooseInFieldItem", MapBuilder.of("registrationName", "onChooseInFieldItem"))
                .put("onRefreshCustomerDetail", MapBuilder.of("registrationName", "onRefreshCustomerDetail"))
                .put("onOpenUserCenter", MapBuilder.of("registrationName", "onOpenUserCenter"))
                .put("onOpenFlb", MapBuilder.of("registrationName", "onOpenFlb"))
                .put("onOpenCreatSchedulePage", MapBuilder.of("registrationName", "onOpenCreatSchedulePage"))
                .put("onOpenReportCustomerPage", MapBuilder.of("registrationName", "onOpenReportCustomerPage"))
                .put("onJumpTovirtalNumber", MapBuilder.of("registrationName", "onJumpTovirtalNumber"))
                .put("onOpenRenChouPage", MapBuilder.of("registrationName", "onOpenRenChouPage"))
                .put("onOpenTradeManagePage", MapBuilder.of("registrationName", "onOpenTradeManagePage"))
                .put("onOpenCustomerFootprintPage", MapBuilder.of("registrationName", "onOpenCustomerFootprintPage"))
                .put("onOpenTradeHouseInfoFirstPage", MapBuilder.of("registrationName", "onOpenTradeHouseInfoFirstPage"))
                .put("onOpenStatisticalDetailPage", MapBuilder.of("registrationName", "onOpenStatisticalDetailPage"))
                .put("onOpenRecognitionDetailsPage", MapBuilder.of("registrationName", "onOpenRecognitionDetailsPage"))
                .put("onOpenSelectProjectPage", MapBuilder.of("registrationName", "onOpenSelectProjectPage"))
                .put("onToConfigurePage", MapBuilder.of("registrationName", "onToConfigurePage"))
                .put("onTitleChange", MapBuilder.of("registrationName", "onTitleChange"))
                .put("onOpenNewWebView", MapBuilder.of("registrationName", "onOpenNewWebView"))
                .put("onOpenRN", MapBuilder.of("registrationName", "onOpenRN"))
                .put("onUploadFile", MapBuilder.of("registrationName", "onUploadFile"))
                .put("onShowShareDialog", MapBuilder.of("registrationName", "onShowShareDialog"))
                .put("onPageFinished", MapBuilder.of("registrationName", "onPageFinished"))
                .put("onStatusBarChange", MapBuilder.of("registrationName", "onStatusBarChange"))
                .put("onWebViewCookies", MapBuilder.of("registrationName", "onWebViewCookies"))
                .put("onDownloadImage", MapBuilder.of("registrationName", "onDownloadImage"))
                .put("onShowLoading", MapBuilder.of("registrationName", "onShowLoading"))
                .put("onHideLoading", MapBuilder.of("registrationName", "onHideLoading"))
                .put("onRefreshRNData", MapBuilder.of("registrationName", "onRefreshRNData"))
                .build();
    }
}
