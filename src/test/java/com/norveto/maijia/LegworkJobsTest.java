/*
 * Drives the field sign-in screens through the running app. Each test logs in, seeds customers and
 * sign-ins with signIn over the app's own requests, opens the sign-in list from the main screen's
 * ib_jia button and follows every screen that gets started. The pages helper splits the pager's
 * attached children by type: plain ListViews are today and this week, XListViews are history. The
 * rows and row helpers skip header and footer views. Every read of a list waits on its size first,
 * because the lists fill only after their requests return.
 */
package com.norveto.maijia;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norveto.maijia.activity.CheckAllSub;
import com.norveto.maijia.activity.ContactCheckCustomer;
import com.norveto.maijia.activity.MyNewCreateTest;
import com.norveto.maijia.activity.PlayLegworkCreate;
import com.norveto.maijia.activity.PlayLegworkDetails;
import com.norveto.maijia.activity.PlayLegworkForSubMain;
import com.norveto.maijia.xlistview.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** J39-J41: field sign-ins (外勤签到), mine and my subordinates'. */
public class LegworkJobsTest extends AppHarness {


    @Test
    public void j39_mySignInsShowTodayThisWeekAndHistoryAndARowOpensItsDetails() throws Exception {
        // With no arguments login signs in as the default user, whose name is the one the rows
        // show.
        MainActivity main = login();
        signIn("华为", "深圳市南山区");
        click(main, R.id.ib_jia);
        final MyNewCreateTest legwork = follow(MyNewCreateTest.class);
        // The one seeded sign-in falls in both today and this week, so the test expects exactly
        // two plain list pages, each with one row.
        waitFor(() -> pages(legwork, false).size() == 2 && rows(pages(legwork, false).get(0)) == 1
                && rows(pages(legwork, false).get(1)) == 1);
        for (ListView todayOrWeek : pages(legwork, false)) {
            assertEquals("李娜 深圳市南山区", row(todayOrWeek, 0));
        }
        // History is an XListView, so it is looked for only after its tab is clicked. It is then
        // waited on like the other pages.
        tab(legwork, "历史").performClick();
        waitFor(() -> pages(legwork, true).size() == 1 && rows(pages(legwork, true).get(0)) == 1);
        ListView history = pages(legwork, true).get(0);
        assertEquals("李娜 深圳市南山区", row(history, 0));

        // An XListView position counts its header views, so the first data row sits just after
        // them.
        history.performItemClick(null, history.getHeaderViewsCount(), 0);
        PlayLegworkDetails details = follow(PlayLegworkDetails.class);
        // The detail text is the visit text that signIn built from the customer name.
        assertEquals("华为", text(details, R.id.tv_customerName));
        assertEquals("拜访华为", text(details, R.id.tv_desc));
    }

    @Test
    public void j40_signingInAtTheMapLocationForAPickedCustomerPutsTheNewRowAtTheHeadOfToday() throws Exception {
        MainActivity main = login();
        signIn("华为", "深圳市南山区");
        signIn("腾讯", "深圳市福田区");
        click(main, R.id.ib_jia);
        final MyNewCreateTest legwork = follow(MyNewCreateTest.class);
        // Both seeded sign-ins must be in today before the create screen is opened, so the later
        // count of three proves one row was added.
        waitFor(() -> rows(pages(legwork, false).get(0)) == 2);

        click(legwork, R.id.right_ib);
        // The property is set only around the start of the create screen and cleared right after.
        // Only that start sees the empty value, and the refresh below obtains a real location.
        System.setProperty("maijia.lat", ""); // no location fix yet
        final PlayLegworkCreate create = follow(PlayLegworkCreate.class);
        System.clearProperty("maijia.lat");
        click(create, R.id.right_tv);
        // Saving with neither customer nor location is refused for the customer first, so the
        // customer check runs before the location check.
        assertEquals("客户不能为空,请重新选择", ShadowToast.getTextOfLatestToast());

        click(create, R.id.rl_checkcustomer);
        final ContactCheckCustomer customers = follow(ContactCheckCustomer.class);
        final ListView list = (ListView) customers.findViewById(R.id.lv_contact);
        waitFor(() -> list.getAdapter() != null);
        // Position 1 in a newest-first list is the customer seeded first, as the name check after
        // the return confirms.
        list.performItemClick(null, 1, 0); // newest first: 腾讯, 华为
        // returnTo carries the picker's result back into the create screen, which fills
        // tv_customername from it.
        returnTo(create, customers);
        assertEquals("华为", text(create, R.id.tv_customername));
        type(create, R.id.et_desc, "送样品");
        click(create, R.id.right_tv);
        assertEquals("位置不能为空,请重新定位", ShadowToast.getTextOfLatestToast());
        click(create, R.id.tv_refresh); // 重新定位
        // The location arrives later than the click, so the test waits for the label to fill
        // before reading it.
        waitFor(() -> !text(create, R.id.tv_location).isEmpty());
        String here = text(create, R.id.tv_location); // from the location service
        click(create, R.id.right_tv);
        // Saving finishes the create screen, and the test waits for that before handing its result
        // back to the list.
        waitFor(create::isFinishing);
        returnTo(legwork, create);

        // Three rows in today means the two seeded sign-ins plus the one just saved.
        waitFor(() -> rows(pages(legwork, false).get(0)) == 3);
        for (ListView todayOrWeek : pages(legwork, false)) {
            // The new row heads both pages and shows the refreshed location, not either seeded
            // address.
            assertEquals("李娜 " + here, row(todayOrWeek, 0));
        }
        // The today page is a plain ListView with no header here, so position 0 is the new row.
        pages(legwork, false).get(0).performItemClick(null, 0, 0);
        PlayLegworkDetails details = follow(PlayLegworkDetails.class);
        assertEquals("华为", text(details, R.id.tv_customerName));
        assertEquals("送样品", text(details, R.id.tv_desc));
    }

    @Test
    public void j41_subordinatesSignInsNarrowToOnePickedPersonOrAllAndARowOpensItsDetails() throws Exception {
        // Logging in as each subordinate before signIn makes the seeded customer and sign-in
        // theirs. The default login afterwards sees them through the subordinates list.
        login("wangqiang", "123456");
        signIn("小米", "北京市海淀区");
        login("liuyang", "123456");
        signIn("京东", "北京市亦庄");
        MainActivity main = login();
        click(main, R.id.ib_jia);
        MyNewCreateTest legwork = follow(MyNewCreateTest.class);
        click(legwork, R.id.rl_titile_click);
        PopupWindow popup = latestPopup();
        Instrumentation app = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        // Pausing and resuming with the popup open comes before clicking the popup's item. The
        // item must still open the subordinates screen after that cycle.
        app.callActivityOnPause(legwork); // e.g. the screen turns off with the popup open, and back on
        app.callActivityOnResume(legwork);
        popup.getContentView().findViewById(R.id.tv_me_kehu_xiashu).performClick();
        final PlayLegworkForSubMain subs = follow(PlayLegworkForSubMain.class);
        final ListView list = (ListView) subs.findViewById(R.id.lv_legwork_sub);
        // The two subordinate rows come newest first, so the sign-in seeded last leads.
        waitFor(() -> rows(list) == 2);
        assertEquals("刘洋 北京市亦庄", row(list, 0));
        assertEquals("王强 北京市海淀区", row(list, 1));

        click(subs, R.id.rl_select_all_sub);
        final CheckAllSub pick = follow(CheckAllSub.class);
        final ListView people = (ListView) pick.findViewById(R.id.lv_allsub);
        waitFor(() -> people.getAdapter() != null);
        // Position 1 is the second person in pinyin order. The subordinates list then narrows to
        // that person's single row.
        people.performItemClick(null, 1, 0); // by pinyin: 刘洋, 王强
        returnTo(subs, pick);
        waitFor(() -> rows(list) == 1);
        assertEquals("王强", text(subs, R.id.tv_display_name));
        assertEquals("王强 北京市海淀区", row(list, 0));
        click(subs, R.id.rl_select_all_sub);
        CheckAllSub pickAgain = follow(CheckAllSub.class);
        // On the picker, the same rl_select_all_sub id stands for everyone, and returning with it
        // brings both rows back.
        click(pickAgain, R.id.rl_select_all_sub); // everyone
        returnTo(subs, pickAgain);
        assertEquals(2, rows(list));

        // Header count plus one is the second row, the sign-in of the subordinate seeded first.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        PlayLegworkDetails details = follow(PlayLegworkDetails.class);
        assertEquals("王强", text(details, R.id.tv_realname));
        assertEquals("小米", text(details, R.id.tv_customerName));
    }

    /** Set-up through the app's own requests: a new customer of the logged-in user and a sign-in at it. */
    private static void signIn(String customer, String location) throws Exception {
        // The id from the customer reply ties the sign-in to that customer. The desc is built from
        // the customer name so detail screens can be checked against it.
        String id = post("Customer", "customerName", customer).optString("id");
        post("Attendancefield", "customerId", id, "location", location, "desc", "拜访" + customer);
    }



    /** The list pages the sign-in pager holds now: today/this week (ListView) or history (XListView). */
    private static List<ListView> pages(Activity legwork, boolean history) {
        // Only pages the pager holds as children are seen, so a page that is not attached yet is
        // simply missing from the result.
        ViewGroup pager = (ViewGroup) legwork.findViewById(R.id.pager_content);
        List<ListView> out = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The history flag splits by type: XListView pages are history and every other
            // ListView is today or this week, whatever their order.
            if (page instanceof ListView && (page instanceof XListView) == history) {
                out.add((ListView) page);
            }
        }
        return out;
    }

    /**
     * Looks for an indicator child whose text equals the title, and throws AssertionError when
     * none matches. Every child is cast to TextView, so a non-text child would fail with
     * ClassCastException instead.
     */
    private static View tab(Activity legwork, String title) {
        ViewGroup tabs = (ViewGroup) legwork.findViewById(R.id.id_indicator);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(title)) {
                return tabs.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private static int rows(ListView list) {
        // The adapter count includes wrapped header and footer views. An XListView with one
        // header, one footer and one sign-in gives 3 - 1 - 1 = 1.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The name and address a row shows. */
    private static String row(ListView list, int i) {
        // Passing null as the recycled view builds a fresh row. The index is shifted past headers,
        // and the two texts are joined by one space.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
        return ((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_address)).getText();
    }
}
