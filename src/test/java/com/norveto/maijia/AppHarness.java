/*
 * Base class for the app's Robolectric tests. Before each test it clears the foreground screen,
 * picks a free loopback port once per JVM for the maijia.server property, and starts a CrmServer
 * on it; the server is stopped afterwards. Helpers drive screens as a person would: open one,
 * follow a started intent, return a result, type, click, pull a list, or tap its footer. waitFor
 * idles the main looper until network replies have been delivered. post sends setup data through
 * the app's own RequestPost, and serverRows reads the server's in-memory lists by reflection.
 */
package com.norveto.maijia;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norveto.maijia.activity.LoginActivity;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestPost;
import com.norveto.maijia.utils.FileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URI;
import java.util.HashMap;
import java.util.List;

import crmserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh CRM server replacement on a loopback port;
 * HttpHelper.SERVER_URL points at it through the maijia.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected CrmServer server;

    @Before
    public void startServer() throws Exception {
        // A new test is a new start of the app: Robolectric keeps the statics, so no screen is in front yet.
        BaseActivity.activity = null;
        // The property is set only once and then kept, so every later test in the same JVM reuses
        // the same port.
        if (System.getProperty("maijia.server") == null) {
            // Port 0 lets the system choose a free port; the socket is closed right away so the
            // server can bind that port.
            ServerSocket socket = new ServerSocket(0);
            System.setProperty("maijia.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            socket.close();
        }
        // The port is read back from the property, so a value set outside the tests is used as
        // given.
        server = CrmServer.start(URI.create(System.getProperty("maijia.server")).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on it from the network threads). */
    protected static void waitFor(Condition condition) {
        // Polls for up to 10 seconds. Each round runs the queued main-looper tasks, checks the
        // condition, and sleeps 20 ms if it does not hold.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                if (condition.holds()) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                // Any exception from the condition, or an interrupted sleep, fails the test at
                // once instead of being retried.
                throw new AssertionError(e);
            }
            if (System.currentTimeMillis() > end) {
                // The deadline is checked only after a failed check, so a condition that holds in
                // time always passes.
                fail("timed out");
            }
        }
    }

    protected interface Condition {
        boolean holds() throws Exception;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible, so its
        // views exist and can be clicked.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The screen the app asked to start last, or null. */
    protected static Intent nextStarted() {
        // Removes the intent from Robolectric's queue, so each started screen is returned once; a
        // second call gives the next one or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the screen that the app asked to start, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Class<T> expected) {
        Intent intent = nextStarted();
        assertTrue("no screen started", intent != null);
        // Compares class names, so a screen of another type fails with that class name as the
        // message.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return open(expected, intent);
    }

    /** Hands the finished screen's result to the screen that started it, which then comes back to the front. */
    protected static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // Delivers the child's starting intent, result code and result data to the parent's
        // onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnResume(parent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Data made beforehand through the app's own request class, as another screen would; returns the reply's data. */
    protected static JSONObject post(final String key, String... pairs) {
        HashMap<String, String> map = new HashMap<String, String>();
        // pairs alternate key and value; an odd count throws ArrayIndexOutOfBoundsException when
        // the last key has no value.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        // A one-element array lets the anonymous callback store the reply in a final local.
        final JSONObject[] reply = new JSONObject[1];
        new RequestPost(key, map).send(new BaseRequest.SendRequestInterface() {
            public void requestSuccessAndParseJson(JSONObject dataObj) {
                reply[0] = dataObj;
            }

            public void requestFailureCallBack() {
                fail(key + " refused");
            }
        });
        waitFor(new Condition() {
            public boolean holds() {
                return reply[0] != null;
            }
        });
        // Only status 200 passes. The caller gets the reply's data object, or null when the reply
        // has none.
        assertEquals(200, reply[0].optInt("status"));
        return reply[0].optJSONObject("data");
    }

    /** A list the server replacement keeps in memory, by its field name (some it offers no request to read). */
    @SuppressWarnings("unchecked")
    protected List<JSONObject> serverRows(String name) throws Exception {
        Field field = CrmServer.class.getDeclaredField(name);
        field.setAccessible(true);
        // The field is read while holding the server's lock, but the live list is returned.
        // Callers that change it take the lock again, as ContactJobsTest does.
        synchronized (server) {
            return (List<JSONObject>) field.get(server);
        }
    }

    /** A finger pulling the list down past its header, a step at a time, and letting go. */
    protected static void pullDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        // Starts at y 10, then moves in 50 px steps to 400 and lifts there. In XListView the
        // header grows by 20 + 7 × 25 = 195 px, enough to start a refresh when its content is
        // shorter than that.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 50; y <= 400; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    /** Taps the list's footer, as the person does to load the next page. */
    protected static void loadMore(ListView list) {
        // The last adapter position is the footer that XListView.setAdapter added; clicking its
        // content calls startLoadMore.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View view = a.findViewById(id);
        assertTrue("view not found", view != null);
        view.performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    protected static MainActivity login(String account, String password) {
        // A finished login is detected by this token file appearing in the cache directory, so any
        // old copy is deleted first.
        final File token = new File(FileUtils.getCacheDir(), "Verification_token");
        token.delete();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.ed_login_name, account);
        type(login, R.id.ed_login_psd, password);
        click(login, R.id.bt_login);
        waitFor(new Condition() {
            public boolean holds() {
                return token.exists();
            }
        });
        // Login must have asked to start MainActivity, which is then opened from that intent.
        return follow(MainActivity.class);
    }

    protected static MainActivity login() {
        return login("lina", "123456");
    }
}
