/*
 * Exercises the old MainActivity tab host under Robolectric; its WebViews load pages from the
 * bundle file at Constant.AssetsConstant.URL_ADDR_MAIN. The click helper here is shared with the
 * login tests. It taps a view and then idles the main looper so the next tap is accepted. The
 * tests cover switching tabs, the JavaScript calls the host sends to the page being shown, a back
 * key that first steps back in page history, and the offline dialog driven by NetStatusEvent posts
 * on RxBusUtils.
 */
package com.rallevel.agencyplus.old;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.activity.MainActivity;
import com.rallevel.agencyplus.event.NetStatusEvent;
import com.rallevel.agencyplus.utils.Constant;
import com.rallevel.agencyplus.utils.RxBusUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old tab host (activity.MainActivity) with its three H5 pages. */
@RunWith(RobolectricTestRunner.class)
public class OldTabsTest {

    /**
     * Called only for its setup; these tests never use the returned server.
     */
    @Before
    public void server() {
        TestEnv.server();
    }

    /**
     * Package-visible so the other old-screen tests can build the same host.
     */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    }

    /** A tap; ButterKnife's click listeners take the next tap only after the main looper has run. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchAndTheTappedPageRefreshes() {
        MainActivity main = start();
        WebView customer = main.findViewById(R.id.customerWebView);
        // The pages reach native code through a JavaScript interface registered under the name
        // "android".
        assertTrue(shadowOf(customer).getJavascriptInterface("android") != null);
        // the host's onStart tells the customer page it is shown
        TestEnv.waitFor(() -> "javascript:updateFV('')".equals(shadowOf(customer).getLastLoadedUrl()));

        // Selecting the count tab loads its page as a hash route on the main bundle file and hides
        // the customer WebView.
        click(main.findViewById(R.id.radio_count));
        WebView count = main.findViewById(R.id.countWebView);
        assertEquals("file://" + Constant.AssetsConstant.URL_ADDR_MAIN + "#/count", shadowOf(count).getLastLoadedUrl());
        assertTrue(count.isShown());
        assertFalse(customer.isShown());

        // Tapping the tab that is already selected makes the host call refresh('') in that page
        // instead of loading it again, and the customer page keeps its last call.
        click(main.findViewById(R.id.radio_count));
        TestEnv.waitFor(() -> "javascript:refresh('')".equals(shadowOf(count).getLastLoadedUrl()));
        assertEquals("javascript:updateFV('')", shadowOf(customer).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInThePageThenAsksTwice() {
        MainActivity main = start();
        WebView customer = main.findViewById(R.id.customerWebView);
        // When the page has history, a back press steps back in the WebView once instead of
        // leaving.
        shadowOf(customer).setCanGoBack(true);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(customer).getGoBackInvocations());

        shadowOf(customer).setCanGoBack(false);
        // Without history, the first press only shows the press-again toast and the activity stays
        // open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一下退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void offlineDialogRetriesThePage() {
        MainActivity main = start();
        WebView customer = main.findViewById(R.id.customerWebView);

        // An offline event shows the dialog at once, and its retry button reloads the customer
        // page.
        RxBusUtils.getDefault().post(new NetStatusEvent(false));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnRetry).performClick();
        assertEquals(1, shadowOf(customer).getReloadInvocations());

        // An online event on the same bus closes that dialog.
        RxBusUtils.getDefault().post(new NetStatusEvent(true));
        assertFalse(dialog.isShowing());
    }
}
