/*
 * Drives the Me tab of a logged-in account through Robolectric. Each test reaches a screen through
 * the private helpers (meTab logs in and picks the tab; details, resetScreen and feedbackScreen
 * click on from there), so every test starts with a login. The test then types, clicks and waits
 * for a toast, a finishing activity or the server's stored data. Robolectric does not deliver
 * activity results, so tests pass them back with receiveResult. myinfo re-reads the profile
 * through the app's own GET request, and png writes a small real PNG wherever the app expects a
 * picked or cropped picture.
 */
package com.norveto.maijia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.norveto.maijia.activity.LoginActivity;
import com.norveto.maijia.activity.MeAbout;
import com.norveto.maijia.activity.MeAboutFeedBack;
import com.norveto.maijia.activity.MeMyDetalisMain;
import com.norveto.maijia.activity.MeMyDetalisOneEdit;
import com.norveto.maijia.activity.MeSetting;
import com.norveto.maijia.activity.MeSettingResetpsd;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.utils.FileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3-J9: the "Me" tab and the screens it opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeJobsTest extends AppHarness {


    @Test
    public void meTabShowsMyNameAndAccount() {
        final MainActivity main = meTab();
        // The name is filled in from a server reply after the tab opens, so the test polls for it
        // and checks the account line only once the name is shown.
        waitFor(new Condition() {
            public boolean holds() {
                return text(main, R.id.tv_name).equals("李娜");
            }
        });
        assertEquals("账号:  lina", text(main, R.id.tv_id));
    }

    @Test
    public void detailsShowMyWholeProfile() {
        // details() has already waited for the account field, so every profile field is read
        // without polling.
        final MeMyDetalisMain details = details(meTab());
        assertEquals("李娜", text(details, R.id.tv_name));
        assertEquals("销售一部", text(details, R.id.tv_department));
        assertEquals("销售经理", text(details, R.id.tv_role));
        assertEquals("13800000002", text(details, R.id.tv_edit_phone));
        assertEquals("lina@maijia.example", text(details, R.id.tv_edit_email));
        assertEquals("100002", text(details, R.id.tv_edit_QQ));
        assertEquals("lina_mj", text(details, R.id.tv_edit_weixin));
        assertEquals("每天进步一点点", text(details, R.id.tv_edit_gexing));
    }

    @Test
    public void editedPhoneIsShownAndSaved() {
        MeMyDetalisMain details = details(meTab());
        click(details, R.id.rl_edit_phone);
        MeMyDetalisOneEdit edit = follow(MeMyDetalisOneEdit.class);
        // The edit screen opens prefilled with the current value passed from the details screen.
        assertEquals("13800000002", text(edit, R.id.et_one_detalis));
        type(edit, R.id.et_one_detalis, "13912345678");
        click(edit, R.id.right_tv);
        // Saving finishes the edit screen only after the save goes through, so finishing marks the
        // moment its result is set.
        waitFor(edit::isFinishing);
        // Hands the edit screen's result code and intent to the details screen's onActivityResult,
        // which is what updates the phone row checked next.
        shadowOf(details).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("13912345678", text(details, R.id.tv_edit_phone));
        // The saved value is read back from the server with repeated GETs until it matches,
        // proving the change was stored and not only displayed.
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return myinfo().getString("mobile").equals("13912345678");
            }
        });
    }

    @Test
    public void anEditThatWasNotSavedKeepsItsScreenOpen() {
        MeMyDetalisMain details = details(meTab());
        click(details, R.id.rl_edit_phone);
        MeMyDetalisOneEdit edit = follow(MeMyDetalisOneEdit.class);
        type(edit, R.id.et_one_detalis, "13912345678");
        // With the server stopped, the save request fails at the network level rather than being
        // refused by the server.
        server.stop(); // the network fails
        click(edit, R.id.right_tv);
        waitFor(new Condition() {
            public boolean holds() {
                return "访问网络错误，请检查网络".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A failed save must leave the typed text in place and must not change the details screen,
        // so the user can retry.
        assertFalse(edit.isFinishing());
        assertEquals("13912345678", text(edit, R.id.et_one_detalis));
        assertEquals("13800000002", text(details, R.id.tv_edit_phone));
    }

    @Test
    public void newAvatarFromTheAlbumIsCroppedUploadedAndSaved() throws Exception {
        MeMyDetalisMain details = details(meTab());
        click(details, R.id.rl_replace_head);
        // The replace-head row opens a popup; its album option is what starts the document picker.
        latestPopup().getContentView()
                .findViewById(R.id.tv_check_image).performClick();
        Intent album = nextStarted();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, album.getAction());
        // A real PNG file is needed because the app goes on to read and crop the chosen picture.
        File picked = png(new File(details.getFilesDir(), "picked.png"));
        shadowOf(details).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // After the album result, the app starts a crop intent on the same Uri with an output Uri
        // extra where the cropped picture should land.
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());
        Uri output = crop.getParcelableExtra("output");
        png(new File(output.getPath())); // what the crop screen writes
        // putExtras with an empty Bundle makes getExtras() on the result non-null, so code that
        // reads the result's extras does not get null.
        shadowOf(details).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(output).putExtras(new Bundle()));
        waitFor(new Condition() {
            public boolean holds() {
                return "上传成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        String avatar = myinfo().getString("avatar");
        // The avatar URL must point into the server's upload folder, showing that the cropped file
        // was uploaded and the profile updated.
        assertTrue(avatar, avatar.startsWith(server.getBaseUrl() + "upload/"));
        // (Robolectric's MediaStore stand-in reads any picture as a blank 100x100 one, so only its kind is checked)
        assertNotNull(BitmapFactory.decodeStream(new URL(avatar).openStream()));
        assertNotNull(((ImageView) details.findViewById(R.id.im_avatar)).getDrawable());
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() {
        MeSettingResetpsd reset = resetScreen();
        type(reset, R.id.et_oldPassword, "123456");
        type(reset, R.id.et_newPassword, "abc789");
        type(reset, R.id.et_affirmPassword, "abc789");
        click(reset, R.id.tv_save);
        waitFor(new Condition() {
            public boolean holds() {
                return "修改密码成功，请重新登录".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A successful change deletes the saved token, so the app holds no session until the next
        // login.
        assertFalse(new File(FileUtils.getCacheDir(), "Verification_token").exists());
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.ed_login_name, "lina");
        type(login, R.id.ed_login_psd, "123456");
        click(login, R.id.bt_login);
        waitFor(new Condition() {
            public boolean holds() {
                return "账号或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the old password is refused, no activity has been started, so the login screen
        // stays.
        assertNull(nextStarted());
        type(login, R.id.ed_login_psd, "abc789");
        click(login, R.id.bt_login);
        waitFor(new Condition() {
            public boolean holds() {
                // A login with the new password writes the token file again; that file appearing
                // marks success before MainActivity is followed.
                return new File(FileUtils.getCacheDir(), "Verification_token").exists();
            }
        });
        follow(MainActivity.class);
    }

    @Test
    public void passwordChangeRefusesEmptyOrDifferingNewPasswords() {
        MeSettingResetpsd reset = resetScreen();
        type(reset, R.id.et_oldPassword, "123456");
        click(reset, R.id.tv_save);
        // The toast is checked right away with no wait, so the empty-field check runs before any
        // request is sent; here the new and confirm fields are still empty.
        assertEquals("密码框不能为空", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_newPassword, "abc789");
        type(reset, R.id.et_affirmPassword, "abc780");
        click(reset, R.id.tv_save);
        // The two new passwords differ only in their last character, and that alone must block the
        // save.
        assertEquals("两次新密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        // Logging in again with the original password is expected to work, since neither attempt
        // sent a change.
        login("lina", "123456");
    }

    @Test
    public void logOutDeletesTheTokenAndReturnsToLogin() {
        MainActivity main = meTab();
        click(main, R.id.rl_setting);
        MeSetting setting = follow(MeSetting.class);
        click(setting, R.id.tv_cancel);
        // Logout is checked right away with no wait, so it deletes the token locally without
        // waiting for the server.
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(FileUtils.getCacheDir(), "Verification_token").exists());
        // Both the main screen and the settings screen close, leaving only the login screen.
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        follow(LoginActivity.class);
    }

    @Test
    public void feedbackIsSentAndStored() throws Exception {
        final MeAboutFeedBack feedback = feedbackScreen();
        type(feedback, R.id.et_body, "希望增加导出功能");
        click(feedback, R.id.tv_commit);
        waitFor(new Condition() {
            public boolean holds() {
                return feedback.isFinishing();
            }
        });
        assertEquals("反馈意见提交成功", ShadowToast.getTextOfLatestToast());
        // Exactly one row shows the commit was sent once; uid 2 is the id the test expects for the
        // logged-in account.
        assertEquals(1, serverRows("feedbacks").size());
        assertEquals("希望增加导出功能", serverRows("feedbacks").get(0).getString("content"));
        assertEquals(2, serverRows("feedbacks").get(0).getInt("uid"));
    }

    @Test
    public void emptyFeedbackIsRefusedAndNothingSent() throws Exception {
        MeAboutFeedBack feedback = feedbackScreen();
        // Spaces alone count as empty, so the text is trimmed before the check.
        type(feedback, R.id.et_body, "   ");
        click(feedback, R.id.tv_commit);
        assertEquals("内容不能为空，请重新输入", ShadowToast.getTextOfLatestToast());
        myinfo(); // a later request has been answered
        assertTrue(serverRows("feedbacks").isEmpty());
        assertFalse(feedback.isFinishing());
    }

    private static MainActivity meTab() {
        MainActivity main = login();
        ((RadioButton) main.findViewById(R.id.rb_me)).performClick();
        return main;
    }

    private static MeMyDetalisMain details(MainActivity main) {
        click(main, R.id.rl_click);
        final MeMyDetalisMain details = follow(MeMyDetalisMain.class);
        waitFor(new Condition() {
            public boolean holds() {
                // The account field is set from the profile reply, so once it reads as expected
                // the whole profile has been filled in.
                return text(details, R.id.tv_account).equals("lina");
            }
        });
        return details;
    }

    private static MeSettingResetpsd resetScreen() {
        click(meTab(), R.id.rl_setting);
        click(follow(MeSetting.class), R.id.rl_resettingpsd);
        return follow(MeSettingResetpsd.class);
    }

    private static MeAboutFeedBack feedbackScreen() {
        click(meTab(), R.id.rl_guanyu);
        click(follow(MeAbout.class), R.id.rl_feedback);
        return follow(MeAboutFeedBack.class);
    }

    /** Re-reads my profile through the app's request (GET Myinfo). */
    private static JSONObject myinfo() {
        // A one-element array lets the anonymous callback store the reply, since it can capture
        // only effectively final locals.
        final JSONObject[] reply = new JSONObject[1];
        new RequestGet("Myinfo").send(new BaseRequest.SendRequestInterface() {
            public void requestSuccessAndParseJson(JSONObject dataObj) {
                reply[0] = dataObj;
            }

            // A failure leaves reply[0] null, so only a successful reply ends the wait below.
            public void requestFailureCallBack() {
            }
        });
        waitFor(new Condition() {
            public boolean holds() {
                return reply[0] != null;
            }
        });
        return reply[0];
    }

    private static File png(File file) throws Exception {
        // Creates missing parent folders first, as the crop output path may point into a folder
        // that does not exist yet.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // Writes an 8x8 ARGB PNG, which is enough for BitmapFactory to decode; the quality of 100
        // does not matter for lossless PNG.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
