/*
 * Robolectric tests for a customer's basic data, contacts and follow-up logs, and for the
 * customers of subordinates. Each started activity is run by the class itself. go takes the next
 * started intent, checks its class, pauses the caller and builds the new activity with its own
 * controller. back delivers a finished child's result to the parent and resumes it. The screens
 * and starts maps tie each activity to its controller and to its starting intent, so both sides of
 * back must come from go. The field me holds the my-customers screen that openMyCustomers opens,
 * and later steps read it.
 */
package com.norveto.maijia;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norveto.maijia.activity.ContactCustomerDetail;
import com.norveto.maijia.activity.ContactDetailsNewCreat;
import com.norveto.maijia.activity.EditInfoForEdit;
import com.norveto.maijia.activity.EditInfoForList;
import com.norveto.maijia.activity.PlayCrmCustomerAddLog;
import com.norveto.maijia.activity.PlayCrmCustomerContactAdd;
import com.norveto.maijia.activity.PlayCrmCustomerContactSelect;
import com.norveto.maijia.activity.PlayCrmCustomerDetails;
import com.norveto.maijia.activity.PlayCrmCustomerDetailsEdit1;
import com.norveto.maijia.activity.PlayCrmCustomerDetailsLook;
import com.norveto.maijia.activity.PlayCrmManager_Me;
import com.norveto.maijia.activity.PlayCrmManager_Subordinate;
import com.norveto.maijia.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J33-J38: a customer's details, contacts and follow-up logs, and the subordinates' customers. */
public class CustomerJobsTest extends AppHarness {
    /**
     * Holds the controller of each activity opened through go, used to pause, resume and destroy
     * it. The main screen from login is never in it.
     */
    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();
    /**
     * Holds the intent each screen was started with. It is passed to receiveResult so the parent
     * gets the result of the request it made, and tests can read the extras the app set.
     */
    private final Map<Activity, Intent> starts = new HashMap<>();
    /**
     * Set by openMyCustomers and read whenever a test goes back to or starts from the my-customers
     * list.
     */
    private PlayCrmManager_Me me;


    /**
     * The codes posted for source, industry and size come back as labels. By the assertion,
     * industry 2 is 制造业, size 3 is 100-499人 and status 3 is 意向客户.
     */
    @Test
    public void j33ShowsACustomersBasicData() {
        MainActivity main = login();
        post("Customer", "customerName", "东方电子", "status", "3", "customerSource", "4", "industry", "2", "size", "3",
                "location", "上海市浦东新区", "contactName", "赵敏", "mobile", "13900000001", "email", "zm@df.example");
        PlayCrmCustomerDetails details = openCustomer(main, "东方电子");
        click(details, R.id.rl_gongsidetails);
        final PlayCrmCustomerDetailsLook look = go(details, PlayCrmCustomerDetailsLook.class);
        // The name field filling in marks the basic data as loaded.
        waitFor(() -> "东方电子".equals(text(look, R.id.tv_name_gongsi)));
        assertEquals(Arrays.asList("上海市浦东新区", "展会", "制造业", "意向客户", "100-499人", "赵敏", "13900000001", "zm@df.example"),
                texts(look, R.id.tv_adress, R.id.tv_kehulaiyuan, R.id.tv_hangye, R.id.tv_state, R.id.tv_size,
                        R.id.tv_name_contact, R.id.tv_telphone, R.id.tv_email));
    }

    /**
     * Changing the name and status keeps the field left alone: industry 2, shown as 制造业, survives
     * the save. The new values then reach the basic-data, details and list screens, and a second
     * read from the server shows them too.
     */
    @Test
    public void j34EditsACustomersBasicData() {
        MainActivity main = login();
        post("Customer", "customerName", "东方电子", "status", "1", "industry", "2");
        post("Contact", "customerId", "1", "realname", "赵敏", "avatar", System.getProperty("maijia.server") + "upload/zm.png");
        PlayCrmCustomerDetails details = openCustomer(main, "东方电子");
        final PlayCrmCustomerDetailsLook look = openLook(details, "东方电子");
        click(look, R.id.right_tv);
        PlayCrmCustomerDetailsEdit1 edit = go(look, PlayCrmCustomerDetailsEdit1.class);
        assertEquals(Arrays.asList("赵敏"), rows((ListView) edit.findViewById(R.id.lv_body), R.id.tv_name)); // a contact with an avatar
        click(edit, R.id.rl_name);
        EditInfoForEdit name = go(edit, EditInfoForEdit.class);
        type(name, R.id.et_one_detalis, "东方电子集团");
        click(name, R.id.right_tv);
        back(edit, name);
        idle(500); // the options (status names and ids) arrive while the user looks at the form
        click(edit, R.id.rl_cus_status);
        EditInfoForList status = go(edit, EditInfoForList.class);
        // The first ListView under the decor view is the option list, and the row whose tv_body
        // reads 签约客户 is tapped.
        clickRow(find(status.getWindow().getDecorView(), ListView.class), R.id.tv_body, "签约客户");
        back(edit, status);
        click(edit, R.id.right_tv);
        // Saving finishes the edit screen; back then delivers its result to the basic-data screen
        // before the texts are read.
        waitFor(edit::isFinishing);
        back(look, edit);
        assertEquals(Arrays.asList("东方电子集团", "签约客户", "制造业"), texts(look, R.id.tv_name_gongsi, R.id.tv_state, R.id.tv_hangye));
        click(look, R.id.rl_finish);
        back(details, look);
        // The details screen shows the new name and status once the basic-data screen has closed.
        assertEquals(Arrays.asList("东方电子集团", "签约客户"), texts(details, R.id.tv_name_gongsi, R.id.tv_state));
        PlayCrmCustomerDetailsLook again = openLook(details, "东方电子集团"); // re-read from the server
        assertEquals(Arrays.asList("签约客户", "制造业"), texts(again, R.id.tv_state, R.id.tv_hangye));
        click(again, R.id.rl_finish);
        back(details, again);
        click(details, R.id.rl_finish);
        back(me, details);
        // The list row shows both the new name and the new status; each call reads one view of the
        // same single row.
        assertEquals(Arrays.asList("东方电子集团"), rows((ListView) me.findViewById(R.id.lv_allgongsi), R.id.tv_gonsi));
        assertEquals(Arrays.asList("签约客户"), rows((ListView) me.findViewById(R.id.lv_allgongsi), R.id.tv_state));
    }

    /**
     * Two contacts are listed: one from the customer's contactName, with no title and so an empty
     * tv_zhiwei, and one posted as a Contact. Both rows show the customer's name.
     */
    @Test
    public void j35ListsACustomersContactsAndOpensOne() {
        MainActivity main = login();
        post("Customer", "customerName", "东方电子", "contactName", "赵敏");
        post("Contact", "customerId", "1", "realname", "钱伟", "title", "采购经理", "mobile", "13900000002");
        PlayCrmCustomerDetails details = openCustomer(main, "东方电子");
        click(details, R.id.rl_contact);
        final PlayCrmCustomerContactAdd list = go(details, PlayCrmCustomerContactAdd.class);
        final ListView lv = (ListView) list.findViewById(R.id.lv_contact);
        waitFor(() -> rows(lv, R.id.tv_name).size() == 2);
        assertEquals(Arrays.asList("赵敏", "钱伟"), rows(lv, R.id.tv_name));
        assertEquals(Arrays.asList("", "采购经理"), rows(lv, R.id.tv_zhiwei));
        assertEquals(Arrays.asList("东方电子", "东方电子"), rows(lv, R.id.tv_gongsi));
        clickRow(lv, R.id.tv_name, "钱伟");
        final ContactCustomerDetail card = go(list, ContactCustomerDetail.class);
        // The contact card counts as ready once its name is shown.
        waitFor(() -> "钱伟".equals(text(card, R.id.tv_name)));
        assertEquals(Arrays.asList("东方电子", "采购经理"), texts(card, R.id.tv_gonsisuoshu, R.id.tv_zhiwei));
    }

    /**
     * A contact added from the contact list appears there and raises the count on the details
     * screen from 联系人1人 to 联系人2人.
     */
    @Test
    public void j36AddsAContactToACustomer() {
        MainActivity main = login();
        post("Customer", "customerName", "东方电子", "contactName", "赵敏");
        PlayCrmCustomerDetails details = openCustomer(main, "东方电子");
        assertEquals("联系人1人", text(details, R.id.tv_contactNumber));
        click(details, R.id.rl_contact);
        final PlayCrmCustomerContactAdd list = go(details, PlayCrmCustomerContactAdd.class);
        final ListView lv = (ListView) list.findViewById(R.id.lv_contact);
        waitFor(() -> rows(lv, R.id.tv_name).size() == 1);
        // right_tv must be visible for this customer before it can be tapped.
        assertEquals(View.VISIBLE, list.findViewById(R.id.right_tv).getVisibility());
        click(list, R.id.right_tv);
        ContactDetailsNewCreat form = go(list, ContactDetailsNewCreat.class);
        // The form opens with the customer's name already filled in.
        assertEquals("东方电子", text(form, R.id.tv_customername));
        type(form, R.id.tv_name, "钱伟");
        type(form, R.id.tv_mobile, "13900000002");
        type(form, R.id.et_gongsi_zhiwei, "采购经理");
        click(form, R.id.right_tv);
        waitFor(form::isFinishing);
        back(list, form);
        // The new contact comes second, after the one taken from contactName.
        waitFor(() -> rows(lv, R.id.tv_name).size() == 2);
        assertEquals(Arrays.asList("赵敏", "钱伟"), rows(lv, R.id.tv_name));
        assertEquals("采购经理", rows(lv, R.id.tv_zhiwei).get(1));
        click(list, R.id.rl_finish);
        back(details, list);
        assertEquals("联系人2人", text(details, R.id.tv_contactNumber));
    }

    /**
     * A log needs a contact picked in the selector, a next date from the wheel popup and a
     * comment. It then shows on the details, and it is still there when the details are opened
     * afresh from the list.
     */
    @Test
    public void j37AddsAFollowUpLog() {
        MainActivity main = login();
        post("Customer", "customerName", "东方电子", "contactName", "赵敏");
        final PlayCrmCustomerDetails details = openCustomer(main, "东方电子");
        click(details, R.id.ly_add);
        PlayCrmCustomerAddLog log = go(details, PlayCrmCustomerAddLog.class);
        click(log, R.id.rl_click_1);
        PlayCrmCustomerContactSelect pick = go(log, PlayCrmCustomerContactSelect.class);
        final ListView contacts = (ListView) pick.findViewById(R.id.lv_contact);
        waitFor(() -> rows(contacts, R.id.tv_name).contains("赵敏"));
        clickRow(contacts, R.id.tv_name, "赵敏");
        back(log, pick);
        assertEquals("赵敏", text(log, R.id.tv_name));
        click(log, R.id.rl_click_2);
        // A drag of -100 moves the finger up by 100 pixels and changes the chosen day. Only the
        // form of the date is checked afterwards, not which day it is.
        drag((WheelView) latestPopup().getContentView().findViewById(R.id.day), -100);
        // The shown date may use slashes. Replacing them gives the yyyy-MM-dd form that the
        // records list shows in tv_time_next.
        String next = text(log, R.id.tv_nexttime).replace('/', '-');
        assertTrue(next, next.matches("\\d{4}-\\d\\d-\\d\\d"));
        type(log, R.id.et_comment, "约下周面谈");
        click(log, R.id.right_tv);
        waitFor(log::isFinishing);
        back(details, log);
        ListView records = (ListView) details.findViewById(R.id.lv_contact);
        assertEquals(Arrays.asList("约下周面谈"), rows(records, R.id.tv_body));
        assertEquals(Arrays.asList(next), rows(records, R.id.tv_time_next));
        click(details, R.id.rl_finish);
        back(me, details);
        clickRow((ListView) me.findViewById(R.id.lv_allgongsi), R.id.tv_gonsi, "东方电子");
        // Opening the row again builds a new details screen through go, so the log shown next is
        // read back, not kept from the screen before.
        final PlayCrmCustomerDetails reread = go(me, PlayCrmCustomerDetails.class);
        final ListView saved = (ListView) reread.findViewById(R.id.lv_contact);
        // rows gives an empty list while the adapter is null, so the test waits for the reply to
        // set it.
        waitFor(() -> saved.getAdapter() != null);
        assertEquals(Arrays.asList("赵敏"), rows(saved, R.id.tv_name));
        assertEquals(Arrays.asList(next), rows(saved, R.id.tv_time_next));
        assertTrue(rows(saved, R.id.tv_contactedDate).get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")); // with the time of day
        assertEquals(Arrays.asList("约下周面谈"), rows(saved, R.id.tv_body));
    }

    /**
     * Customers are posted under two other accounts, then the default user browses them. The
     * screen shows ten per page, sorts by name or by creation and filters by status, by search and
     * by one subordinate, and it opens a customer without the option to add a log.
     */
    @Test
    public void j38BrowsesFiltersAndOpensSubordinatesCustomers() {
        // Each post goes out as the user who logged in last, so the first eleven customers belong
        // to one account and 南方物流 to another.
        login("wangqiang", "123456");
        post("Customer", "customerName", "东方电子", "status", "3");
        post("Customer", "customerName", "北方机械", "status", "1");
        for (int i = 1; i <= 9; i++) {
            post("Customer", "customerName", "王强客户" + i, "status", "2");
        }
        login("liuyang", "123456");
        post("Customer", "customerName", "南方物流", "status", "3");
        MainActivity main = login();
        openMyCustomers(main);
        click(me, R.id.rl_titile_click);
        latestPopup().getContentView().findViewById(R.id.tv_me_kehu_xiashu).performClick();
        assertTrue(me.isFinishing());
        // Choosing the subordinates entry finishes my customers and starts the subordinate screen
        // in its place.
        final PlayCrmManager_Subordinate subs = go(me, PlayCrmManager_Subordinate.class);
        final ListView lv = (ListView) subs.findViewById(R.id.lv_allgongsi);
        // The first page holds ten of the twelve customers, newest first. Each row shows its owner
        // in tv_name_xiashu.
        waitFor(() -> rows(lv, R.id.tv_gonsi).size() == 10);
        assertEquals(Arrays.asList("南方物流", "刘洋"), Arrays.asList(rows(lv, R.id.tv_gonsi).get(0), rows(lv, R.id.tv_name_xiashu).get(0)));
        loadMore(lv);
        waitFor(() -> rows(lv, R.id.tv_gonsi).size() == 12);
        // The second page holds the two customers posted first.
        assertEquals(Arrays.asList("北方机械", "东方电子"), rows(lv, R.id.tv_gonsi).subList(10, 12));
        click(subs, R.id.tv_crm_kehu_sort);
        latestPopup().getContentView().findViewById(R.id.tv_name).performClick();
        waitFor(() -> rows(lv, R.id.tv_gonsi).get(0).equals("北方机械"));
        loadMore(lv); // the next page in name order too
        waitFor(() -> rows(lv, R.id.tv_gonsi).size() > 10);
        // All twelve come back in the server's name order. 王强客户1 to 9 follow the three company
        // names.
        assertEquals(Arrays.asList("北方机械", "东方电子", "南方物流", "王强客户1", "王强客户2", "王强客户3", "王强客户4",
                "王强客户5", "王强客户6", "王强客户7", "王强客户8", "王强客户9"), rows(lv, R.id.tv_gonsi));
        pullDown(lv); // a refresh keeps the name order as well
        waitFor(() -> rows(lv, R.id.tv_gonsi).size() == 10);
        assertEquals(Arrays.asList("北方机械", "东方电子", "南方物流"), rows(lv, R.id.tv_gonsi).subList(0, 3));
        click(subs, R.id.tv_crm_kehu_sort);
        // tv_create switches back to creation order, newest first, so 南方物流 leads again.
        latestPopup().getContentView().findViewById(R.id.tv_create).performClick();
        waitFor(() -> rows(lv, R.id.tv_gonsi).get(0).equals("南方物流"));
        click(subs, R.id.tv_crm_kehu_state);
        waitFor(() -> popupText("意向客户") != null);
        popupText("意向客户").performClick();
        // Status 3, shown as 意向客户, leaves only the two customers posted with it, newest first.
        waitFor(() -> rows(lv, R.id.tv_gonsi).equals(Arrays.asList("南方物流", "东方电子")));
        click(subs, R.id.tv_crm_kehu_sort);
        latestPopup().getContentView().findViewById(R.id.tv_name).performClick();
        // Sorting by name keeps the status filter.
        waitFor(() -> rows(lv, R.id.tv_gonsi).equals(Arrays.asList("东方电子", "南方物流")));
        // Typing the Latin letters nan narrows the list to 南方物流, so the search matches more than
        // the characters of the names.
        type(subs, R.id.et_text, "nan");
        assertEquals(Arrays.asList("南方物流"), rows(lv, R.id.tv_gonsi));
        // Clearing the search brings back both filtered rows before one subordinate is chosen.
        type(subs, R.id.et_text, "");
        click(subs, R.id.tv_crm_kehu_allxiashu);
        waitFor(() -> popupText("全部下属") != null);
        clickRow((ListView) latestPopup().getContentView().findViewById(R.id.lv_crm_kehu_xiashu), R.id.tv_gonsi, "王强");
        // Picking one subordinate in the popup leaves only that account's customer with status 3,
        // and the subordinate's name takes the place of tv_replace_allsubs.
        waitFor(() -> rows(lv, R.id.tv_gonsi).equals(Arrays.asList("东方电子")));
        assertEquals("王强", text(subs, R.id.tv_replace_allsubs));
        clickRow(lv, R.id.tv_gonsi, "东方电子");
        final PlayCrmCustomerDetails details = go(subs, PlayCrmCustomerDetails.class);
        waitFor(() -> "东方电子".equals(text(details, R.id.tv_name_gongsi)));
        assertEquals("意向客户", text(details, R.id.tv_state));
        // A subordinate's customer opens with ly_add invisible, so no log can be added to it.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.ly_add).getVisibility());
        click(details, R.id.rl_finish);
        // The details screen is left without back, so subs is resumed through its controller by
        // hand.
        screens.get(subs).resume();
        click(subs, R.id.rl_titile_click);
        popupText("我的客户").performClick();
        // Choosing 我的客户 finishes the subordinate screen and starts my customers again.
        assertTrue(subs.isFinishing());
        go(subs, PlayCrmManager_Me.class);
    }

    // ---------------------------------------------------------------- helpers

    /** Sends a request through the app's own request class, as the logged-in user, and waits for the reply. */

    private void openMyCustomers(MainActivity main) {
        ((RadioButton) main.findViewById(R.id.rb_play)).performClick();
        // ll_sort_2 starts my customers, which is kept in me for later steps.
        click(main, R.id.ll_sort_2);
        me = go(main, PlayCrmManager_Me.class);
    }

    /** Work tab, "my customers", then the customer's row. */
    private PlayCrmCustomerDetails openCustomer(MainActivity main, final String name) {
        openMyCustomers(main);
        final ListView lv = (ListView) me.findViewById(R.id.lv_allgongsi);
        // The rows may arrive after the screen opens, so the test waits for the name before it
        // taps the row.
        waitFor(() -> rows(lv, R.id.tv_gonsi).contains(name));
        clickRow(lv, R.id.tv_gonsi, name);
        final PlayCrmCustomerDetails details = go(me, PlayCrmCustomerDetails.class);
        waitFor(() -> name.equals(text(details, R.id.tv_name_gongsi)));
        return details;
    }

    private PlayCrmCustomerDetailsLook openLook(PlayCrmCustomerDetails details, final String name) {
        click(details, R.id.rl_gongsidetails);
        final PlayCrmCustomerDetailsLook look = go(details, PlayCrmCustomerDetailsLook.class);
        // The basic-data screen counts as loaded once its name field shows name.
        waitFor(() -> name.equals(text(look, R.id.tv_name_gongsi)));
        return look;
    }

    /** Opens the screen the app asked to start; the screen that asked goes to the background. */
    private <T extends Activity> T go(Activity from, Class<T> type) {
        // nextStarted must yield an intent, and the class named in its component must match type,
        // so a wrong screen fails here rather than later.
        Intent intent = nextStarted();
        assertTrue("no screen started", intent != null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // from may be a screen not built by go, such as the main screen from login, which has no
        // controller to pause.
        if (screens.containsKey(from)) {
            screens.get(from).pause();
        }
        // setup takes the new activity through create, start and resume with the app's own intent,
        // so the extras it reads are the ones the app set.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.put(controller.get(), controller);
        starts.put(controller.get(), intent);
        return controller.get();
    }

    /** The child screen has finished: its result goes back to the parent, which comes to the front again. */
    private void back(Activity parent, Activity child) {
        // The child must have finished itself. Its result code and intent are read from its shadow
        // and delivered together with the intent that started it.
        assertTrue("screen still open", child.isFinishing());
        shadowOf(parent).receiveResult(starts.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        screens.get(parent).resume();
        // The parent resumes first; the child then goes through pause, stop and destroy.
        screens.get(child).pause().stop().destroy();
    }

    /**
     * One text per id, in the order the ids are given.
     */
    private static List<String> texts(Activity a, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(text(a, id));
        }
        return out;
    }

    /** The texts of one view in each data row of a list, without its header and footer rows. */
    private static List<String> rows(ListView lv, int textId) {
        List<String> out = new ArrayList<>();
        ListAdapter a = lv.getAdapter();
        // Starting after the header rows and stopping before the footer rows leaves only data
        // rows. A null adapter gives an empty list, which lets waits poll before the reply
        // arrives.
        for (int i = lv.getHeaderViewsCount(); a != null && i < a.getCount() - lv.getFooterViewsCount(); i++) {
            out.add(((TextView) a.getView(i, null, lv).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /**
     * Taps the first data row whose textId view equals text exactly, and fails when no row does.
     * Unlike rows, it has no case for a null adapter.
     */
    private static void clickRow(ListView lv, int textId, String text) {
        ListAdapter a = lv.getAdapter();
        for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) {
            View row = a.getView(i, null, lv);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                lv.performItemClick(row, i, a.getItemId(i));
                return;
            }
        }
        fail("no row " + text);
    }


    /** The view showing exactly this text in the popup shown last, or null. */
    private static View popupText(String text) {
        PopupWindow popup = latestPopup();
        // Null when there is no popup or the latest one is no longer showing, so a wait on it
        // holds until the popup is shown and filled.
        return popup == null || !popup.isShowing() ? null : findText(popup.getContentView(), text);
    }

    /**
     * Depth-first: each view is checked before its children, and the first match in tree order is
     * returned.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns v itself when it is of type, otherwise the first such descendant in depth-first
     * order, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger drags the wheel by dy pixels and lets go; the frames that follow let it settle. */
    private static void drag(WheelView wheel, int dy) {
        // Down at y 300, a move to 300 + dy after 400 ms and an up there after 800 ms, all at x
        // 50. With dy = -100 the finger ends at y 200.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 50, 300 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 50, 300 + dy, 0));
        for (int i = 0; i < 40; i++) {
            // Each pass moves the main looper's clock 20 ms, 800 ms over 40 passes, and
            // computeScroll lets the wheel follow its scroller between frames.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            wheel.computeScroll();
        }
    }

    /** Lets the user look at the screen for a while: replies still in flight arrive meanwhile. */
    private static void idle(long millis) {
        // This uses wall-clock time, not the looper clock, so replies handled by waitFor can come
        // in meanwhile. For 500 the wait holds until the clock is 500 ms past the start.
        final long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * With the server stopped before the edit screen opens, its options never load, and tapping
     * save leaves the screen open.
     */
    @Test
    public void j34SaveWaitsForTheOptions() {
        MainActivity main = login();
        post("Customer", "customerName", "东方电子", "status", "1");
        PlayCrmCustomerDetailsLook look = openLook(openCustomer(main, "东方电子"), "东方电子");
        click(look, R.id.right_tv);
        server.stop(); // the options never arrive
        PlayCrmCustomerDetailsEdit1 edit = go(look, PlayCrmCustomerDetailsEdit1.class);
        waitFor(() -> "访问网络错误，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // A real touch is needed here: performClick would call the listener even on a view that is
        // not clickable.
        tap(edit.findViewById(R.id.right_tv));
        assertFalse(edit.isFinishing());
    }

    /**
     * The contact list opens even though the customer's record failed to load, and it is started
     * with the title extra "1".
     */
    @Test
    public void j35ContactsOpenBeforeTheRecordArrives() {
        MainActivity main = login();
        post("Customer", "customerName", "东方电子", "contactName", "赵敏");
        openMyCustomers(main);
        final ListView lv = (ListView) me.findViewById(R.id.lv_allgongsi);
        waitFor(() -> rows(lv, R.id.tv_gonsi).contains("东方电子"));
        server.stop(); // the customer's record never arrives
        clickRow(lv, R.id.tv_gonsi, "东方电子");
        PlayCrmCustomerDetails details = go(me, PlayCrmCustomerDetails.class);
        waitFor(() -> "访问网络错误，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        click(details, R.id.rl_contact);
        PlayCrmCustomerContactAdd list = go(details, PlayCrmCustomerContactAdd.class);
        // starts keeps the intent of every screen go opened, so the extras the app set can be read
        // here.
        assertEquals("1", starts.get(list).getStringExtra("title"));
    }

    /** A finger taps the view; a view that is not clickable lets the tap pass. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (1, 1) form a tap. The idle then runs the click that the
        // view posts on the up event.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
