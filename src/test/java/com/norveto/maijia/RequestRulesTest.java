/*
 * Checks how BaseRequest routes server replies to its two callbacks and how HttpHelper builds the
 * signing query sent with every request. send wraps a request's callbacks in a Reply and waits
 * until one fires, and map builds parameter maps from key and value pairs. sha1 and status
 * recompute the signature on their own and ask the server directly, so the app's signing can be
 * compared with what the server accepts.
 */
package com.norveto.maijia;

import android.app.Dialog;

import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.HttpHelper;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.protocol.RequestPost;
import com.norveto.maijia.protocol.RequestPut;
import com.norveto.maijia.utils.FileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** BaseRequest's handling of the server's replies, and the signing query every request carries. */
public class RequestRulesTest extends AppHarness {


    @Test
    public void aGetGetsTheDataAPostOrPutTheWholeReplyAndADuplicateNameStillReachesSuccess() throws Exception {
        login();
        // For a GET, success receives the data object itself, so account is read at top level,
        // while POST and PUT replies below carry status and data.
        assertEquals("lina", send(new RequestGet("Myinfo")).success.getString("account"));
        JSONObject added = send(new RequestPost("Customer", map("customerName", "华为"))).success;
        assertEquals(200, added.getInt("status"));
        String id = "" + added.getJSONObject("data").getInt("id");
        JSONObject duplicate = send(new RequestPost("Customer", map("customerName", "华为"))).success;
        // The duplicate name is refused with status 401, yet the reply still reaches the success
        // callback rather than the failure one.
        assertEquals(401, duplicate.getInt("status"));
        assertEquals(200, send(new RequestPut("Customer", map("id", id, "status", "2"))).success.getInt("status"));
        // Status 2 comes back from the GET with its display name, showing the PUT was stored.
        assertEquals("初步接触", send(new RequestGet("Customer", map("customerId", id))).success.getString("statusName"));
    }

    @Test
    public void aRefusalOrANetworkErrorShowsItsMessageCallsTheFailureAndClosesTheDialog() {
        MainActivity main = login();
        main.showsfdialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A wrong old password is a refusal from the server, so the failure callback runs, the
        // server's message is toasted and the open dialog is dismissed.
        Reply refused = send(new RequestPut("Myinfo", map("oldPwd", "wrong", "newPwd", "654321", "confirmPwd", "654321")));
        assertTrue(refused.failed);
        assertNull(refused.success);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        server.stop(); // nothing listens on the port now
        main.showsfdialog();
        dialog = ShadowDialog.getLatestDialog();
        // With the port closed, the same failure path runs with the network-error message instead
        // of a server message.
        assertTrue(send(new RequestGet("Myinfo")).failed);
        assertEquals("访问网络错误，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSignatureIsTheSha1OfNonceTimestampAndSavedTokenAndTheServerRefusesATamperedOne() throws Exception {
        login();
        String token = new String(Files.readAllBytes(new File(FileUtils.getCacheDir(), "Verification_token").toPath()), "UTF-8");
        String query = new HttpHelper().getUrl_Rule();
        // group 1 is everything that gets signed (nonce, timestamp and token), group 2 is the
        // token and group 3 is the signature.
        Matcher m = Pattern.compile("\\?(nonce=\\w+&timestamp=\\d+&token=(\\w+))&signature=(\\w+)").matcher(query);
        assertTrue(query, m.matches());
        assertEquals(token, m.group(2));
        // For example, if group 1 is nonce=ab&timestamp=1&token=t, the signature must equal the
        // SHA-1 hex of exactly that string.
        assertEquals(sha1(m.group(1)), m.group(3));
        assertEquals(200, status(query));
        // Putting in the signature of a slightly different string makes the server answer 400, so
        // it checks the signature and not only its format.
        assertEquals(400, status(query.replace(m.group(3), sha1(m.group(1) + "0"))));
    }

    /**
     * success stays null on failure and failed stays false on success, so exactly one of them
     * marks which callback ran.
     */
    private static final class Reply {
        JSONObject success;
        boolean failed;
    }

    private static Reply send(BaseRequest request) {
        final Reply reply = new Reply();
        request.send(new BaseRequest.SendRequestInterface() {
            public void requestSuccessAndParseJson(JSONObject o) {
                reply.success = o;
            }

            public void requestFailureCallBack() {
                reply.failed = true;
            }
        });
        waitFor(() -> reply.success != null || reply.failed);
        return reply;
    }

    private static HashMap<String, String> map(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        // Keys and values alternate; map("id", "7", "status", "2") gives {id=7, status=2}, a
        // repeated key keeps its last value, and an odd count throws on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String sha1(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) {
            // b & 0xff turns the byte into 0 to 255, so each byte becomes exactly two lowercase
            // hex digits; -1 gives ff.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** The status the server answers a plain GET Myinfo with this signing query. */
    private static int status(String query) throws Exception {
        try (InputStream in = new URL(HttpHelper.SERVER_URL + "Myinfo" + query).openStream()) {
            // The \A delimiter makes next() return the whole reply body as one token.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getInt("status");
        }
    }
}
