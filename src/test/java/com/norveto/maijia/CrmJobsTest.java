/*
 * Robolectric tests that drive the CRM screens one step at a time. Every test calls workTab, which
 * logs in and shows the work tab, and seeds customers and records with post. Each test then taps
 * views and takes over every started activity with follow. returnTo hands control back to the
 * caller once a child screen has finished. Lists are read through rows, which renders every data
 * row of the adapter to a "name status" string. Popups are searched by their visible text with
 * find. Replies are awaited with waitFor conditions on what the screen shows, never with fixed
 * delays.
 */
package com.norveto.maijia;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norveto.maijia.activity.EditInfoForEdit;
import com.norveto.maijia.activity.EditInfoForList;
import com.norveto.maijia.activity.PlayCrmCustomerDetails;
import com.norveto.maijia.activity.PlayCrmCustomerDetailsCreate;
import com.norveto.maijia.activity.PlayCrmKehuCustomerAddress2;
import com.norveto.maijia.activity.PlayCrmManager_Me;
import com.norveto.maijia.activity.PlayCrmXiaoshouBaobiao;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J26-J32: the Work tab, my customers, creating a customer, its address, record and status. */
public class CrmJobsTest extends AppHarness {


    @Test
    public void salesReportOpensFromTheWorkTab() {
        MainActivity main = workTab();
        // ib_crm on the work tab starts the sales report directly, and the title text is the only
        // check made on it.
        click(main, R.id.ib_crm);
        PlayCrmXiaoshouBaobiao report = follow(PlayCrmXiaoshouBaobiao.class);
        assertEquals("销售报表", text(report, R.id.txt_title));
    }

    /**
     * Eleven customers are seeded so that a first page of ten leaves exactly one for load-more.
     * Order is newest first, so 客户11 heads the list and 客户01 becomes the eleventh row once more
     * rows are loaded.
     */
    @Test
    public void myCustomersShowTenThenLoadMoreAndRefresh() {
        MainActivity main = workTab();
        for (int i = 1; i <= 11; i++) {
            // %02d pads to two digits, so i = 1 gives 客户01 and i = 11 gives 客户11, the exact
            // strings the assertions compare with. Status 1 is shown as 潜在客户.
            post("Customer", "customerName", String.format("客户%02d", i), "status", "1");
        }
        // myCustomers returns only once exactly ten rows are listed, the size of one page.
        final PlayCrmManager_Me me = myCustomers(main, 10);
        assertEquals("客户11 潜在客户", rows(me).get(0));
        ListView lv = (ListView) me.findViewById(R.id.lv_allgongsi);
        loadMore(lv);
        waitFor(() -> rows(me).size() == 11);
        assertEquals("客户01 潜在客户", rows(me).get(10));

        // A twelfth customer with status 2 is seeded after the list has loaded, so it can only
        // appear through a pull-down refresh.
        post("Customer", "customerName", "客户12", "status", "2");
        pullDown(lv);
        // The refresh drops back to one page, from eleven rows to ten, with the newest customer,
        // shown as 初步接触, first.
        waitFor(() -> rows(me).size() == 10);
        assertEquals("客户12 初步接触", rows(me).get(0));
    }

    /**
     * Three customers are checked in creation order, then in name order after the sort popup, then
     * narrowed by status and by search text. The status and the text still apply after a refresh.
     */
    @Test
    public void myCustomersAreSortedFilteredByStatusAndSearched() {
        MainActivity main = workTab();
        post("Customer", "customerName", "北京银行", "status", "1");
        post("Customer", "customerName", "杭州网易", "status", "1");
        post("Customer", "customerName", "北京百度", "status", "4");
        final PlayCrmManager_Me me = myCustomers(main, 3);
        // The default order is newest first, so 北京百度, posted last, leads; status 4 is shown as
        // 签约客户.
        assertEquals(Arrays.asList("北京百度 签约客户", "杭州网易 潜在客户", "北京银行 潜在客户"), rows(me));

        click(me, R.id.tv_crm_kehu_sort);
        // tv_name in the sort popup switches to name order. By the assertion below, 北京 names come
        // before 杭州 and 北京百度 before 北京银行.
        latestPopup().getContentView().findViewById(R.id.tv_name).performClick();
        assertEquals(Arrays.asList("北京百度 签约客户", "北京银行 潜在客户", "杭州网易 潜在客户"), rows(me));

        click(me, R.id.tv_crm_kehu_state);
        final View states = latestPopup().getContentView();
        // The status entries are filled in only when their reply arrives, so the test waits for
        // the text before it taps it.
        waitFor(() -> find(states, "潜在客户") != null);
        find(states, "潜在客户").performClick();
        assertEquals("潜在客户", text(me, R.id.tv_state));
        assertEquals(Arrays.asList("北京银行 潜在客户", "杭州网易 潜在客户"), rows(me));

        // The assertion follows typing without any wait, so the search must narrow the rows shown
        // at once. It works on the rows already filtered by status.
        type(me, R.id.et_text, "北京");
        assertEquals(Arrays.asList("北京银行 潜在客户"), rows(me));

        post("Customer", "customerName", "北京小米", "status", "1");
        pullDown((ListView) me.findViewById(R.id.lv_allgongsi));
        // Waiting for any size other than 1, and not for a fixed count, lets the assertion below
        // report a wrong list instead of timing out. 杭州网易 stays out, so the search text is kept as
        // well.
        waitFor(() -> rows(me).size() != 1);
        assertEquals(Arrays.asList("北京小米 潜在客户", "北京银行 潜在客户"), rows(me)); // the status stays chosen
    }

    /**
     * One older customer plus ten newer ones fill exactly the first page, which keeps 老客户 off that
     * page until more rows are loaded.
     */
    @Test
    public void createdCustomerComesFirstInMyCustomers() {
        MainActivity main = workTab();
        post("Customer", "customerName", "老客户", "status", "1");
        for (int i = 1; i <= 10; i++) {
            post("Customer", "customerName", "客户" + i, "status", "1");
        }
        PlayCrmManager_Me me = myCustomers(main, 10);
        PlayCrmCustomerDetailsCreate create = create(me);
        edit(create, R.id.rl_name, "华为技术");
        click(create, R.id.rl_cus_status);
        EditInfoForList statuses = follow(EditInfoForList.class);
        // The status list is the second child of ly_top, and pick taps the row whose text is 签约客户.
        pick((ListView) ((ViewGroup) statuses.findViewById(R.id.ly_top)).getChildAt(1), "签约客户");
        returnTo(create, statuses);
        assertEquals("签约客户", text(create, R.id.tv_cus_status));

        click(create, R.id.right_tv);
        // The create screen finishing is what marks the save as done; only then is it safe to
        // return to the list.
        waitFor(create::isFinishing);
        returnTo(me, create);
        // Eleven rows means the ten loaded earlier plus the created customer at the top.
        waitFor(() -> rows(me).size() == 11);
        assertEquals("华为技术 签约客户", rows(me).get(0));

        loadMore((ListView) me.findViewById(R.id.lv_allgongsi)); // goes on after the last row listed
        waitFor(() -> rows(me).size() > 11);
        // Twelve in all, with only 老客户 new, so the created customer is not listed a second time.
        assertEquals(12, rows(me).size());
        assertEquals("老客户 潜在客户", rows(me).get(11));
    }

    /**
     * Saving a name already in the list brings up a confirmation dialog. The negative button keeps
     * the create screen open, and the positive one saves anyway.
     */
    @Test
    public void aNameThatExistsIsAddedOnlyAfterConfirming() {
        MainActivity main = workTab();
        post("Customer", "customerName", "华为技术", "status", "1");
        PlayCrmManager_Me me = myCustomers(main, 1);
        PlayCrmCustomerDetailsCreate create = create(me);
        edit(create, R.id.rl_name, "华为技术");
        click(create, R.id.right_tv);
        // duplicateDialog stays null until the latest dialog is showing with the duplicate
        // message, so an older or unrelated dialog does not end the wait.
        waitFor(() -> duplicateDialog() != null);
        duplicateDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(create.isFinishing());

        click(create, R.id.right_tv);
        waitFor(() -> duplicateDialog() != null);
        duplicateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(create::isFinishing);
        returnTo(me, create);
        waitFor(() -> rows(me).size() == 2);
        // The toast names the duplicate, and the confirmed copy is placed at the top of the list.
        assertEquals("同名客户华为技术已创建", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("华为技术 ", "华为技术 潜在客户"), rows(me)); // the new one has no status
    }

    @Test
    public void addressPickedOnTheMapFillsTheNewCustomer() throws Exception {
        // Zero customers are seeded, so myCustomers waits for an empty list before the create
        // screen is opened.
        PlayCrmCustomerDetailsCreate create = create(myCustomers(workTab(), 0));
        click(create, R.id.rl_address);
        final PlayCrmKehuCustomerAddress2 map = follow(PlayCrmKehuCustomerAddress2.class);
        // The person taps into the field first (Robolectric keeps the activity's focus in its shadow).
        shadowOf(map).setCurrentFocus(map.findViewById(R.id.et_address));
        type(map, R.id.et_address, "天安门");
        click(map, R.id.tv_refresh);
        final ListView suggestions = (ListView) map.findViewById(R.id.lv_address_lists);
        // Exactly one suggestion is expected for the typed text.
        waitFor(() -> suggestions.getAdapter().getCount() == 1);
        // Picking the row shows iv_ok in it and writes the place into et_address: the row 北京--天安门
        // gives 北京天安门.
        View row = pick(suggestions, "北京--天安门");
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_ok).getVisibility());
        assertEquals("北京天安门", text(map, R.id.et_address));

        click(map, R.id.right_tv);
        waitFor(map::isFinishing);
        // The map activity has finished, so its result code and extras are read from its shadow.
        // The extra keys are used exactly as written.
        assertEquals(77, shadowOf(map).getResultCode());
        Bundle result = shadowOf(map).getResultIntent().getExtras();
        assertEquals("39.915", result.getString("latitude"));
        assertEquals("116.404", result.getString("longityde"));
        // filePath is a URL that can be fetched. A 200 reply with at least one byte shows that the
        // file behind it exists.
        HttpURLConnection snapshot = (HttpURLConnection) new URL(result.getString("filePath")).openConnection();
        assertEquals(200, snapshot.getResponseCode());
        InputStream in = snapshot.getInputStream();
        assertTrue(in.read() != -1);
        in.close();
        // Returning delivers the map's result to the create screen, which shows the address text.
        returnTo(create, map);
        assertEquals("北京天安门", text(create, R.id.tv_address));
    }

    /**
     * The record is tied to the customer through the id that post returns; contactId and nextDate
     * are posted as given.
     */
    @Test
    public void customerRowOpensItsFollowUpRecord() {
        MainActivity main = workTab();
        String id = post("Customer", "customerName", "华为技术", "status", "3", "contactName", "王经理").optString("id");
        // The same millisecond value is posted as contactedDate and formatted below, so the
        // expected text never depends on when the test runs.
        long contacted = System.currentTimeMillis();
        post("Record", "customerId", id, "contactId", "1", "contactedDate", "" + contacted,
                "nextDate", "0", "comment", "谈了报价");
        PlayCrmCustomerDetails details = details(myCustomers(main, 1), "华为技术");
        assertEquals("意向客户", text(details, R.id.tv_state));
        // One contact is counted, and the customer was posted with only contactName.
        assertEquals("联系人1人", text(details, R.id.tv_contactNumber));
        ListView records = (ListView) details.findViewById(R.id.lv_contact);
        assertEquals(1, records.getAdapter().getCount());
        // The row view is built straight from the adapter with a null convertView, so it can be
        // read without a layout pass.
        View record = records.getAdapter().getView(0, null, records);
        assertEquals("王经理", ((TextView) record.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("谈了报价", ((TextView) record.findViewById(R.id.tv_body)).getText().toString());
        // The date is shown to the second; SimpleDateFormat uses the default time zone on both
        // sides, so they agree.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(contacted)),
                ((TextView) record.findViewById(R.id.tv_contactedDate)).getText().toString());
    }

    /**
     * A status changed on the details screen shows there once the server confirms it, and the list
     * row shows it after returning.
     */
    @Test
    public void statusChangedOnTheDetailsIsSavedAndShownInTheList() {
        MainActivity main = workTab();
        post("Customer", "customerName", "华为技术", "status", "1");
        PlayCrmManager_Me me = myCustomers(main, 1);
        PlayCrmCustomerDetails details = details(me, "华为技术");
        View states = states(details);
        find(states, "签约客户").performClick();
        // The success toast marks the server's reply, and tv_state is checked only after it.
        waitFor(() -> "修改状态成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("签约客户", text(details, R.id.tv_state));

        click(details, R.id.rl_finish);
        returnTo(me, details);
        // The list row shows the new status without a refresh, and opening the details again shows
        // it too.
        assertEquals(Arrays.asList("华为技术 签约客户"), rows(me));
        assertEquals("签约客户", text(details(me, "华为技术"), R.id.tv_state));
    }

    // ---------------------------------------------------------------- helpers

    /** The status popup of a customer's details, once its statuses have arrived. */
    private static View states(PlayCrmCustomerDetails details) {
        click(details, R.id.rl_state);
        final View states = latestPopup().getContentView();
        // 签约客户 is one of the statuses, and its presence is taken as the sign that the popup list
        // is filled.
        waitFor(() -> find(states, "签约客户") != null);
        return states;
    }

    /**
     * Logs in and taps rb_play, which shows the work tab with ll_sort_2 and ib_crm.
     */
    private static MainActivity workTab() {
        MainActivity main = login();
        ((RadioButton) main.findViewById(R.id.rb_play)).performClick();
        return main;
    }

    /**
     * count is the exact number of rows to wait for, so a test starts from a known list. Tests
     * that seed nothing pass 0.
     */
    private static PlayCrmManager_Me myCustomers(MainActivity main, final int count) {
        click(main, R.id.ll_sort_2);
        final PlayCrmManager_Me me = follow(PlayCrmManager_Me.class);
        waitFor(() -> rows(me).size() == count);
        return me;
    }

    /**
     * The save button becoming clickable is taken as the create screen being ready.
     */
    private static PlayCrmCustomerDetailsCreate create(PlayCrmManager_Me me) {
        click(me, R.id.right_ib);
        final PlayCrmCustomerDetailsCreate create = follow(PlayCrmCustomerDetailsCreate.class);
        waitFor(() -> create.findViewById(R.id.right_tv).isClickable());
        return create;
    }

    /**
     * Taps the named row and waits until tv_name_gongsi holds the same name, meaning the details
     * have loaded.
     */
    private static PlayCrmCustomerDetails details(PlayCrmManager_Me me, final String name) {
        pick((ListView) me.findViewById(R.id.lv_allgongsi), name);
        final PlayCrmCustomerDetails details = follow(PlayCrmCustomerDetails.class);
        waitFor(() -> text(details, R.id.tv_name_gongsi).equals(name));
        return details;
    }

    /** Fills one row of the create screen through its text editor. */
    private static void edit(Activity screen, int row, String value) {
        // row is the id of the row to tap on screen. The editor saves with right_tv, and returnTo
        // hands its result back to screen.
        click(screen, row);
        EditInfoForEdit editor = follow(EditInfoForEdit.class);
        type(editor, R.id.et_one_detalis, value);
        click(editor, R.id.right_tv);
        returnTo(screen, editor);
    }

    /** The finished child's result goes to its caller, which comes to the front again. */

    /** Taps the first list row that shows the text; returns the row. */
    private static View pick(ListView list, String text) {
        // Every row is rendered from the adapter, so rows off screen count too; the first row
        // whose text matches is the one tapped.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (find(row, text) != null) {
                list.performItemClick(row, i, adapter.getItemId(i));
                return row;
            }
        }
        // fail throws, so the return of null below is never reached.
        fail("no row " + text);
        return null;
    }

    /** The customer rows shown, as "name status". */
    private static List<String> rows(Activity me) {
        ListView list = (ListView) me.findViewById(R.id.lv_allgongsi);
        // The list carries header or footer views, so its adapter is a HeaderViewListAdapter;
        // unwrapping it reads only the data rows.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // tv_gonsi and tv_state are joined by one space, so an empty status leaves a trailing
            // space, as in "华为技术 ".
            out.add(((TextView) row.findViewById(R.id.tv_gonsi)).getText() + " " + ((TextView) row.findViewById(R.id.tv_state)).getText());
        }
        return out;
    }

    /**
     * Depth-first: each view is checked before its children, so the first TextView in tree order
     * whose whole text equals text is returned, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Null unless the latest alert dialog is showing the duplicate-name message.
     */
    private static AlertDialog duplicateDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && "客户列表已有公司这条记录".equals(shadowOf(dialog).getMessage().toString()) ? dialog : null;
    }

    /**
     * Leaving the editor with back returns no result, and the name entered earlier stays on the
     * create screen.
     */
    @Test
    public void anEditorClosedWithoutAnAnswerLeavesTheNewCustomerAsItWas() {
        PlayCrmCustomerDetailsCreate create = create(myCustomers(workTab(), 0));
        edit(create, R.id.rl_name, "华为技术");
        // The same row is opened a second time, now with a value already set.
        click(create, R.id.rl_name);
        EditInfoForEdit editor = follow(EditInfoForEdit.class);
        editor.onBackPressed(); // closed by the system, with no result
        returnTo(create, editor);
        assertEquals("华为技术", text(create, R.id.tv_name));
    }

    /**
     * With the server stopped, the status change fails. A network-error toast appears, the details
     * keep the old status, and the list still shows it after returning.
     */
    @Test
    public void aStatusTheServerDidNotSaveIsNeitherShownNorReturned() {
        MainActivity main = workTab();
        post("Customer", "customerName", "华为技术", "status", "1");
        PlayCrmManager_Me me = myCustomers(main, 1);
        PlayCrmCustomerDetails details = details(me, "华为技术");
        View states = states(details);
        server.stop(); // the network fails
        find(states, "签约客户").performClick();
        waitFor(() -> "访问网络错误，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("潜在客户", text(details, R.id.tv_state));
        click(details, R.id.rl_finish);
        returnTo(me, details);
        assertEquals(Arrays.asList("华为技术 潜在客户"), rows(me));
    }
}
