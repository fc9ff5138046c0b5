/*
 * Checks that the bridge calls which RN must carry out come out as view events with the expected
 * payloads. Each call goes through the bridge, and the helper sent then reads the event back.
 * Before returning the payload, sent asserts that the event name is registered in the manager's
 * exported direct-event constants, so an event the view never declared fails the test. Some calls
 * pass their data through unchanged, while others parse it and send renamed fields.
 */
package com.rallevel.agencyplus.web;

import com.rallevel.agencyplus.preference.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Group C: the page's calls that RN carries out arrive as the view's events, each registered. */
@RunWith(RobolectricTestRunner.class)
public class BridgeEventsTest extends WebTestBase {

    /**
     * The assertion message is the event name, so a failure shows which event is not registered.
     */
    private Map<?, ?> sent(String name) {
        assertTrue(name, ((Map<?, ?>) manager.getExportedCustomDirectEventTypeConstants()).containsKey(name));
        return event(name);
    }

    @Test
    public void navigationCallsBecomeEvents() {
        bridge.closeWebview("{}", "");
        bridge.reLogin("", "");
        bridge.toHomePage("", "");
        bridge.openUserCenter("", "");
        bridge.openFlb("", "");
        bridge.refreshCustomerDetail("", "");
        bridge.chooseInFieldItem("", "");
        // Each of these navigation calls ignores its arguments and sends an event with an empty
        // payload.
        for (String name : new String[]{"onClose", "onReLogin", "onToHomePage", "onOpenUserCenter", "onOpenFlb",
                "onRefreshCustomerDetail", "onChooseInFieldItem"}) {
            assertTrue(sent(name).isEmpty());
        }
        // A URL passed as the data arrives under the key data, unchanged.
        bridge.openNewWebView("https://h5.example/new.html", "");
        assertEquals("https://h5.example/new.html", sent("onOpenNewWebView").get("data"));
        // The second argument, the page's callback name, travels as fnName next to the raw data
        // string.
        bridge.openRN("{\"page\":\"Detail\"}", "onBackFromRN");
        assertEquals("onBackFromRN", sent("onOpenRN").get("fnName"));
        assertEquals("{\"page\":\"Detail\"}", sent("onOpenRN").get("data"));
        bridge.refreshRNData("customerList", "onRefreshed");
        assertEquals("customerList", sent("onRefreshRNData").get("fnType"));
        // The phone number comes in as a JSON string literal and is sent unquoted:
        // "\"13800000000\"" becomes 13800000000.
        bridge.jumpTovirtalNumber("\"13800000000\"", "");
        assertEquals("13800000000", sent("onJumpTovirtalNumber").get("phone"));
    }

    @Test
    public void pageCallsCarryTheirData() {
        // This call both sends the parsed projectId and stores the project in PreferencesHelper,
        // which the next check reads back.
        bridge.chooseOutFieldItem("{\"projectId\":\"P1\",\"projectName\":\"一期\"}", "");
        assertEquals("P1", sent("onChooseOutFieldItem").get("projectId"));
        assertEquals("一期", PreferencesHelper.getInstance().getWcProjectInfo().getProjectName());

        // The page's field names are renamed for RN: name becomes contactName, content becomes
        // scheduleContent and actTime becomes settingDate.
        bridge.openCreatSchedulePage("{\"name\":\"张三\",\"phone\":\"138\",\"content\":\"回访\",\"actTime\":\"2024-05-01\"}", "onSaved");
        Map<?, ?> schedule = sent("onOpenCreatSchedulePage");
        assertEquals("张三", schedule.get("contactName"));
        assertEquals("回访", schedule.get("scheduleContent"));
        assertEquals("2024-05-01", schedule.get("settingDate"));

        bridge.openReportCustomerPage("{\"custName\":\"李四\",\"projectId\":\"P1\"}", "onReported");
        Map<?, ?> report = sent("onOpenReportCustomerPage");
        assertEquals("李四", report.get("custName"));
        // A field the page left out, here mobile, is read back as null rather than as an empty
        // string.
        assertNull(report.get("mobile"));
        bridge.openRenChouPage("{\"link\":\"https://h5.example/rc\",\"from\":\"list\"}", "f");
        assertEquals("https://h5.example/rc", sent("onOpenRenChouPage").get("link"));
        bridge.openTradeManagePage("{}", "f");
        assertEquals("f", sent("onOpenTradeManagePage").get("fnName"));
        bridge.openCustomerFootprintPage("{\"webMobile\":\"139\"}", "f");
        assertEquals("139", sent("onOpenCustomerFootprintPage").get("webMobile"));

        bridge.openStatisticalDetailPage("{\"month\":\"5\"}", "f");
        assertEquals("{\"month\":\"5\"}", sent("onOpenStatisticalDetailPage").get("data"));
        // All four calls are made before any is read, so the payload for each event name must be
        // kept apart from the others.
        bridge.openTradeHouseInfoFirstPage("{\"id\":1}", "f");
        bridge.openRecognitionDetailsPage("{\"id\":2}", "f");
        bridge.openSelectProjectPage("{\"id\":3}", "f");
        bridge.toConfigurePage("{\"id\":4}", "f");
        assertEquals("{\"id\":1}", sent("onOpenTradeHouseInfoFirstPage").get("data"));
        assertEquals("{\"id\":2}", sent("onOpenRecognitionDetailsPage").get("data"));
        assertEquals("{\"id\":3}", sent("onOpenSelectProjectPage").get("data"));
        assertEquals("{\"id\":4}", sent("onToConfigurePage").get("data"));
    }

    @Test
    public void uploadDownloadAndShareGoToRN() {
        // The upload call is made only after this read permission is granted.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        bridge.uploadFile("{\"allowMultiSelection\":true,\"type\":1,\"compress\":true,\"bucketName\":\"b1\",\"dir\":\"d\"}", "onUpload");
        Map<?, ?> upload = sent("onUploadFile");
        assertEquals("b1", upload.get("bucketName"));
        assertEquals("onUpload", upload.get("fnName"));

        bridge.downloadImage("{\"pictureUrlList\":[\"https://h5.example/1.png\"],\"content\":\"文案\"}", "");
        Map<?, ?> images = sent("onDownloadImage");
        assertEquals("文案", images.get("content"));
        assertEquals(1, ((List<?>) images.get("pictureUrlList")).size());

        bridge.shareWebViewInfo("{\"type\":1,\"title\":\"楼盘\",\"shareTag\":true,\"miniParams\":{\"path\":\"/p\"}}", "onShared");
        Map<?, ?> share = sent("onShowShareDialog");
        assertEquals("楼盘", share.get("title"));
        assertEquals("/p", ((Map<?, ?>) share.get("miniParams")).get("path"));
    }

    @Test
    public void exitAppClosesTheScreens() {
        bridge.exitApp("", "");
        // Pending main-looper work is run first, since the host is expected to be finishing only
        // after it has run.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
    }
}
