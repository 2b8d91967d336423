/*
 * Covers the login screen: a good login, refusals for an empty field and a wrong password, a reply
 * without a token, and the forgotten-password popup. The no-token test stops the harness server,
 * takes its port from the maijia.server property and serves a fixed reply there, so the app
 * reaches it unchanged. It restarts the harness server on that port in finally so later tests find
 * it.
 */
package com.norveto.maijia;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norveto.maijia.activity.LoginActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;

import crmserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Relies on AppHarness for the screen helpers and for the shared server field that the no-token
 * test replaces and restores.
 */
public class LoginTest extends AppHarness {


    @Test
    public void logsInAndOpensTheMainScreenWithItsFourTabs() {
        MainActivity main = login();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_radio);
        // After login the main screen opens with rb_maijia checked.
        assertEquals(R.id.rb_maijia, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void refusesAnEmptyFieldAndAWrongPassword() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.ed_login_name, "lina");
        click(login, R.id.bt_login);
        // The empty password is refused without a request: the alert is read with no wait, and the
        // spinner never shows.
        assertEquals("账号或密码不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(login.dialog.isShowing());

        type(login, R.id.ed_login_psd, "654321");
        click(login, R.id.bt_login);
        // A wrong password is only known from the server's reply, so the toast is waited for.
        waitFor(new Condition() {
            public boolean holds() {
                return "账号或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse("spinner left open", login.dialog.isShowing());
        assertFalse(login.isFinishing());
        // No next screen was started, so a failed login stays on the login screen.
        assertNull(nextStarted());
    }

    @Test
    public void aLoginReplyWithoutTokenClosesTheSpinner() throws Exception {
        // a server whose login reply holds no token
        int port = URI.create(System.getProperty("maijia.server")).getPort();
        // The harness server must stop first, or the new server could not bind the same port.
        server.stop();
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        other.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                // The reply reports success, but its data object has no token, so the app must
                // treat the login as failed.
                byte[] out = "{\"status\":200,\"message\":\"成功\",\"data\":{}}".getBytes("UTF-8");
                // The length is the byte count of the UTF-8 body, not its character count, because
                // the message holds Chinese characters.
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
        other.start();
        try {
            LoginActivity login = open(LoginActivity.class);
            type(login, R.id.ed_login_name, "lina");
            type(login, R.id.ed_login_psd, "123456");
            click(login, R.id.bt_login);
            waitFor(new Condition() {
                public boolean holds() {
                    return "登录失败".equals(ShadowToast.getTextOfLatestToast());
                }
            });
            assertFalse("spinner left open", login.dialog.isShowing());
            assertNull(nextStarted());
        } finally {
            other.stop(0);
            // Assigning the field again gives the harness and later tests a live server on the
            // original port.
            server = CrmServer.start(port);
        }
    }

    @Test
    public void forgottenPasswordShowsTheHelpPopupUntilTheScreenIsTouched() {
        LoginActivity login = open(LoginActivity.class);
        // Opening the popup disables the link until a touch closes it, so it cannot stack a second
        // popup.
        click(login, R.id.tv_login_wangjimima);
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        // The help text is the content view's second child.
        TextView hint = (TextView) ((android.view.ViewGroup) popup.getContentView()).getChildAt(1);
        assertEquals("请联系公司管理员重置登录密码", hint.getText().toString());
        assertFalse(login.findViewById(R.id.tv_login_wangjimima).isEnabled());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN given to the activity's onTouchEvent is enough to dismiss the popup
        // and re-enable the link.
        login.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(popup.isShowing());
        assertTrue(login.findViewById(R.id.tv_login_wangjimima).isEnabled());
    }
}
