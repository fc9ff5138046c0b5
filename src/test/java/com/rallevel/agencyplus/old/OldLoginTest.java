/*
 * Drives the old LoginActivity under Robolectric against AppServer. Each test builds a fresh
 * activity, types a phone and a password into its two fields, and taps the login button through
 * OldTabsTest.click. It then checks the toast, the next started activity, the login and preference
 * modules, or the requests the server recorded. The @Before step has to run before start(),
 * because the screen reads the server address when it first builds its client. Sign-in answers
 * arrive asynchronously, so those tests poll with TestEnv.waitFor before asserting.
 */
package com.rallevel.agencyplus.old;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.activity.LoginActivity;
import com.rallevel.agencyplus.activity.MainActivity;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.module.excalibur.ExcaliburSystem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The old sign-in screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OldLoginTest {

    /**
     * Kept so the sign-in test can read back the requests the server recorded for the login route.
     */
    private AppServer server;

    /** Before any old screen: its presenter builds the Retrofit client once, with the server address of that moment. */
    @Before
    public void server() {
        server = TestEnv.server();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and click bindings
     * exist before type is called.
     */
    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
    }

    /**
     * Both fields are set before the tap, and the click helper then runs the main looper, so by
     * the time this returns the validation toast has shown or the login call has begun.
     */
    private static void type(LoginActivity login, String phone, String pwd) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        OldTabsTest.click(login.findViewById(R.id.btn_login));
    }

    @Test
    public void emptyFieldsAreNamed() {
        LoginActivity login = start();
        type(login, "", "");
        // With both fields empty the phone check comes first, so only the user hint is shown.
        assertEquals(login.getString(R.string.login_userhint), ShadowToast.getTextOfLatestToast());
        // The phone is now filled and the password left empty, so the toast moves on to the
        // password hint.
        type(login, "13800000001", "");
        assertEquals(login.getString(R.string.login_passwordhint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInStoresTheUserAndOpensTheTabs() {
        LoginActivity login = start();
        type(login, "13800000001", "123456");

        // The login answer is handled off the test thread, and waiting for a queued activity keeps
        // the assertions from running before navigation.
        TestEnv.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        UserBean user = ExcaliburSystem.getLoginModule().getUserBean();
        assertEquals("演示用户", user.getDisplayName());
        assertEquals(10001, user.getUserId());
        // The signed-in user is also written to the preference cache, and a matching device token
        // shows the same record was stored.
        UserBean stored = ExcaliburSystem.getSpCacheModule().getSpUserBean();
        assertEquals(user.getDeviceToken(), stored.getDeviceToken());
        assertEquals("13800000001", RuntimeEnvironment.getApplication()
                .getSharedPreferences("jike_plus", Context.MODE_PRIVATE).getString("sp_userNum", null));
        // the old client's logging interceptor sends the request once
        assertEquals(1, server.requests("login").size());
        // the password goes in the form body, not in the URL that the interceptor logs
        assertNull(server.requests("login").get(0).url.queryParameter("password"));
    }

    @Test
    public void wrongPasswordIsToldAndStays() {
        LoginActivity login = start();
        type(login, "13800000001", "654321");

        // The failure is reported only by a toast, so polling on its text waits for the server's
        // rejection.
        TestEnv.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the rejected attempt no screen has been opened and no user is kept.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ExcaliburSystem.getLoginModule().getUserBean());
    }

    @Test
    public void contactOpensTheMailComposer() {
        LoginActivity login = start();
        OldTabsTest.click(login.findViewById(R.id.tvContact));

        // The contact tap is handled synchronously, so the mail intent is already queued and no
        // wait is needed.
        Intent mail = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + login.getString(R.string.login_email_addr), mail.getDataString());
    }
}
