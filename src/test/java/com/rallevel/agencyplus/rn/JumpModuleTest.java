package com.rallevel.agencyplus.rn;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.JSRecorder;
import com.facebook.react.bridge.WritableMap;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.bean.WsCusInfoBean;
import com.rallevel.agencyplus.bean.WsSalerInfoBean;
import com.rallevel.agencyplus.im.IMModule;
import com.rallevel.agencyplus.mvp.schedule.SalerListActivity;
import com.rallevel.agencyplus.mvp.web.ChooseOutFieldBean;
import com.rallevel.agencyplus.mvp.web.TbsReaderActivity;
import com.rallevel.agencyplus.mvp.web.WebViewActivity;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.jump.JumpIMModule;
import com.rallevel.agencyplus.rn.jump.JumpModule;
import com.rallevel.agencyplus.utils.CommUtil;
import com.tencent.qcloud.tuicore.TUICore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** JumpModule, JumpIMModule and IMModule as JS calls them on the RN screen. */
@RunWith(RobolectricTestRunner.class)
public class JumpModuleTest {

    /**
     * The RN host screen from Js.start; activities started by the modules are read from its
     * shadow.
     */
    private Activity activity;
    private JumpModule jump;

    @Before
    public void setUp() {
        // Js.start also clears JSRecorder, so events left by an earlier test cannot satisfy
        // lastEvent here.
        activity = Js.start();
        jump = Js.module(JumpModule.class);
    }

    @After
    public void tearDown() {
        // Without this the screen's event-bus subscriptions would stay alive into the next test.
        Js.stop();
    }

    /** Calls a @ReactMethod by name, private ones too, as the RN bridge does. */
    static void call(Object module, String name, Object... args) throws Exception {
        // Only the class's own declared methods are scanned, so inherited ones are not found, and
        // the first method matching both name and argument count is used, so two overloads with
        // the same count are not told apart.
        for (Method m : module.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                // An exception thrown by the module method comes out wrapped in
                // InvocationTargetException.
                m.invoke(module, args);
                return;
            }
        }
        // Reached only when no declared method has that name and number of parameters.
        throw new AssertionError("no method " + name);
    }

    static Object lastEvent(String name) {
        // Later matches overwrite earlier ones, so the data of the latest event with that name is
        // returned; null means no such event was recorded.
        Object found = null;
        for (JSRecorder.Entry e : JSRecorder.getEvents()) {
            if (e.name.equals(name)) {
                // Null data is turned into the empty string so that an event sent without data
                // still counts as found.
                found = e.data == null ? "" : e.data;
            }
        }
        return found;
    }

    private ShadowActivity.IntentForResult nextForResult() {
        // Takes the next activity started for result from the host screen's shadow queue.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void opensWebPagesAndTheFileReader() {
        jump.toWebView("https://h5.example/a");
        ShadowActivity.IntentForResult web = nextForResult();
        assertEquals(WebViewActivity.class.getName(), web.intent.getComponent().getClassName());
        // toWebView starts WebViewActivity for result with its REQUEST_CODE and the url as an
        // extra.
        assertEquals(WebViewActivity.REQUEST_CODE, web.requestCode);
        assertEquals("https://h5.example/a", web.intent.getStringExtra("url"));

        // no shareTag: fastjson gives null there, the share data after it is still read
        jump.toNavigationWebView(Js.map("url", "https://h5.example/n", "title", "楼盘", "content", "简介",
                "imageUrl", "https://img.example/1.png", "shareUrl", "https://h5.example/s", "shareTitle", "分享",
                "shareArticleId", "A1", "cmsContentId", "C1"));
        // toNavigationWebView always sets otherStyle, and without a shareTag key the flag is
        // false.
        Intent nav = nextForResult().intent;
        assertEquals("楼盘", nav.getStringExtra("title"));
        assertTrue(nav.getBooleanExtra("otherStyle", false));
        assertFalse(nav.getBooleanExtra("shareTag", true));
        assertEquals("https://h5.example/s", nav.getStringExtra("shareUrl"));
        assertEquals("C1", nav.getStringExtra("cmsContentId"));
        // A second call with shareTag set to true checks that the flag is passed through rather
        // than fixed.
        WritableMap shared = Js.map("url", "https://h5.example/n");
        shared.putBoolean("shareTag", true);
        jump.toNavigationWebView(shared);
        assertTrue(nextForResult().intent.getBooleanExtra("shareTag", false));

        jump.toWebViewWithParams("https://h5.example/p", "{\"id\":1}");
        // toWebViewWithParams is checked with getNextStartedActivity, and the params JSON string
        // is passed on as given.
        Intent withParams = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), withParams.getComponent().getClassName());
        assertEquals("{\"id\":1}", withParams.getStringExtra("params"));

        jump.previewExcel("/sdcard/a.xlsx");
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(TbsReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("/sdcard/a.xlsx", reader.getStringExtra("path"));
    }

    @Test
    public void saleListPickComesBackAsTheEventFromNames() {
        UserBean me = new UserBean();
        me.setUserId(10001);
        PreferencesHelper.getInstance().setUserBean(me);
        // The second argument is the event name the pick is sent back under, and lastEvent reads
        // it by that name below.
        jump.toSaleList(Js.map("projectId", "P001", "customerName", "客户甲"), "FROM_RN_ENTRUST");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("P001", ((WsCusInfoBean) intent.getSerializableExtra(SalerListActivity.CUS_INFO)).getProjectId());
        // The started intent is fed into a real SalerListActivity so the whole pick runs: the list
        // loads, a row is clicked and the dialog is confirmed.
        SalerListActivity list = Robolectric.buildActivity(SalerListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        TestEnv.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        String picked = (String) lastEvent("FROM_RN_ENTRUST");
        // The event data is a JSON string of the picked saler, parsed back with the app's Gson.
        assertEquals("10002", CommUtil.getGson().fromJson(picked, WsSalerInfoBean.class).getStaffId());
        assertTrue(list.isFinishing());
    }

    @Test
    public void outfieldProjectInfo() {
        // With no outfield project stored, the promise resolves an empty map, which Js.Result
        // turns into an empty HashMap.
        assertEquals(new HashMap<>(), Js.result(jump::getOutFiledProjectInfo));
        ChooseOutFieldBean project = new ChooseOutFieldBean();
        project.setProjectId("P9");
        project.setProjectName("外场项目");
        PreferencesHelper.getInstance().setWcProjectInfo(project);
        // Once a project is stored, its id and name come back under projectId and projectName.
        Map<?, ?> info = (Map<?, ?>) Js.result(jump::getOutFiledProjectInfo);
        assertEquals("P9", info.get("projectId"));
        assertEquals("外场项目", info.get("projectName"));
    }

    @Test
    public void finishClosesTheScreenWhenNoNewerBundleWaits() {
        // (a newer downloaded bundle ends the process with System.exit, which would end the test run)
        jump.finish();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jumpByOtherAppHandsTheOtherAppsDataToJs() {
        // The OtherData extra on the host screen's intent is what startJumpByOtherApp hands to JS;
        // the event arrives later, hence the wait.
        activity.setIntent(new Intent().putExtra("OtherData", "from=wx"));
        jump.startJumpByOtherApp();
        TestEnv.waitFor(() -> lastEvent("JumpByOtherApp") != null);
        assertEquals("from=wx", ((Map<?, ?>) lastEvent("JumpByOtherApp")).get("data"));
    }

    @Test
    public void speechInputResolvesTheRecognisedText() {
        // A service answering RecognitionService.SERVICE_INTERFACE is registered so that a speech
        // recognizer can be found on this device.
        ComponentName service = new ComponentName("com.example.asr", "com.example.asr.Asr");
        shadowOf(activity.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(activity.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        Js.Result result = new Js.Result();
        jump.toBaiduSpeech(result.promise);
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("明天看房")));
        // The latest recognizer, created by toBaiduSpeech, gets the results bundle, and the first
        // recognised string is expected under speechValue.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        assertEquals("明天看房", ((Map<?, ?>) result.get()).get("speechValue"));
    }

    @Test
    public void sharesWithoutWeChatOrWeWorkInstalled() throws Exception {
        // WeChat is not installed on this device, so every WeChat path shows the install toast;
        // ShadowToast.reset between calls keeps one call's toast from passing for the next.
        jump.shareWithWechatSession(Js.map("shareTitle", "新盘", "content", "", "imageUrl", "", "shareUrl", "https://h5.example/a"));
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        jump.shareWithWechatTimeline(Js.map("shareTitle", "新盘", "shareUrl", "https://h5.example/a"));
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        jump.shareTextToWechat("你好");
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Called through call, which also reaches private methods.
        call(jump, "openWeChatApp");
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // WeWork shares go to the WeWork API, which answers false without WeWork; nothing is shown
        call(jump, "shareImageToWeWork", "/sdcard/poster.png");
        jump.shareWithWeWorkSession(Js.map("shareTitle", "新盘", "shareUrl", "https://h5.example/a"));
        assertNull(ShadowToast.getLatestToast());
        // updateRNTopPage settles nothing
        Js.Result top = new Js.Result();
        // done is checked right after the call, so this shows that the method settles nothing
        // synchronously.
        jump.updateRNTopPage("home", top.promise);
        assertFalse(top.done);
    }

    @Test
    public void imModulesFinishAndConversationCount() {
        // openIMList leaves the host screen open, unlike JumpIMModule.finish below.
        Js.module(JumpIMModule.class).openIMList();
        assertFalse(activity.isFinishing());
        // no IM sign-in here: the conversation list answers an error and nothing is sent
        TUICore.notifyEvent("eventConversationCount", "conversationCountChanged", null);
        // A short idle gives the conversation-count handling time to answer before checking that
        // no event was sent.
        TestEnv.idle(50);
        assertNull(lastEvent("TIMConversationChangedEvent"));
        // sendEventString called directly: its string arrives at JS unchanged under the given
        // event name.
        IMModule.sendEventString("TIMConversationChangedEvent", "3");
        assertEquals("3", lastEvent("TIMConversationChangedEvent"));
        Js.module(JumpIMModule.class).finish();
        assertTrue(activity.isFinishing());
    }
}
