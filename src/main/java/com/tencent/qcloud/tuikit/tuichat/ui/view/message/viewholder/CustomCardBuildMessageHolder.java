/*
 * Renders a property card inside a chat message and turns a tap on it into a WeChat mini-program
 * launch. The constructor looks up the card's views once. layoutVariableViews runs on each bind,
 * copies fields from a CustomCardBuildMessageBean into those views, and sets a click listener that
 * captures that message's mini-program user name and path.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder;

import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tuicore.component.gatherimage.UserIconView;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomCardBuildMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

import java.util.ArrayList;
import java.util.List;

public class CustomCardBuildMessageHolder extends MessageContentHolder {
    public static final String TAG = CustomCardBuildMessageHolder.class.getSimpleName();
    private UserIconView buildImageView;
    private TextView buildNameView;
    private TextView buildAreaView;
    private TextView buildTotalPriceView;
    private TextView buildPerPriceView;
    private TextView buildTypeView;

    /**
     * View lookups happen once per holder, since a recycled holder is bound again to other
     * messages through layoutVariableViews.
     */
    public CustomCardBuildMessageHolder(View itemView) {
        super(itemView);
        buildImageView = (UserIconView) itemView.findViewById(R.id.build_image_view);
        buildNameView = (TextView) itemView.findViewById(R.id.build_name_title);
        buildAreaView = (TextView) itemView.findViewById(R.id.build_area);
        buildTotalPriceView = (TextView) itemView.findViewById(R.id.build_total_price);
        buildPerPriceView = (TextView) itemView.findViewById(R.id.build_per_price);
        buildTypeView = (TextView) itemView.findViewById(R.id.build_type);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.custom_card_build_message_layout;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        // Every field starts as an empty string, so a message that is not a
        // CustomCardBuildMessageBean shows a blank card and a tap sends empty values.
        String buildTitle = "";
        String buildImage = "";
        String buildDec = "";
        String buildAmount = "";
        String perPric = "";
        String buildType = "";
        String miniProgramPath = "";
        String miniProgramId = "";
        String userName = "";
        if (msg instanceof CustomCardBuildMessageBean) {
            CustomCardBuildMessageBean cardBuildMessageBean = ((CustomCardBuildMessageBean) msg);
            buildTitle = cardBuildMessageBean.getBuildName();
            buildImage = cardBuildMessageBean.getImage();
            buildDec = cardBuildMessageBean.getDesc();
            buildAmount = cardBuildMessageBean.getTotalPrice();
            perPric = cardBuildMessageBean.getPrice();
            buildType = cardBuildMessageBean.getPropertyName();
            miniProgramId = cardBuildMessageBean.getAppId();
            miniProgramPath = cardBuildMessageBean.getMiniUrl();
            userName = cardBuildMessageBean.getUserName();
        }

        buildImageView.setDefaultImageResId(R.drawable.img_talk_def);
        buildImageView.setRadius(ScreenUtil.dip2px(12));
        List<Object> avatars = new ArrayList<>();
        // The single image URL is wrapped in a one-element list for setIconUrls2, after the
        // default image and corner radius are set.
        avatars.add(buildImage);
        buildImageView.setIconUrls2(avatars);
        buildNameView.setText(buildTitle);
        buildAreaView.setText(buildDec);
        buildTotalPriceView.setText(buildAmount);
        buildPerPriceView.setText(perPric);
        buildTypeView.setText(buildType);
        // msgContentFrame and msgArea come from MessageContentHolder; clearing the padding lets
        // the card fill the message area.
        msgContentFrame.setClickable(true);
        msgArea.setPadding(0,0,0,0);
        // Final copies are needed because userName and miniProgramPath are reassigned above, so
        // the anonymous listener cannot capture them directly; a new listener is set on each bind
        // so it uses the current message.
        final String finalUserName = userName;
        final String finalMiniProgramPath = miniProgramPath;
        msgContentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an app context no WeChat API can be created, so the tap is only tracked.
                if (TUIChatService.getAppContext() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                IWXAPI api = WXAPIFactory.createWXAPI(TUIChatService.getAppContext(), "YOUR_WECHAT_APP_ID");
                // The request opens the release build of the mini-program named by userName at the
                // given path; without WeChat installed, a toast asks the user to install it.
                if (api.isWXAppInstalled()) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = finalUserName;
                    req.path = finalMiniProgramPath;
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                } else {
                    //未安装微信
                  ToastUtil.toastLongMessage("请安装微信");
                }
                // The click is tracked on both the launch path and the not-installed path.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
