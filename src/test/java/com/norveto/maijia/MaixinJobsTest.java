/*
 * Exercises the 麦信 tab's two rows. Row 0 leads to the announcements list, its paging, refresh and
 * one announcement's body. Row 1 leads to the follow-up reminders: the badge count, upcoming
 * follow-ups by period, and the paged overdue list. Tests seed customers, contacts and records
 * through post, with next dates as epoch milliseconds relative to now, then open a row and follow
 * the screen it starts. count reads the adapter while shown reads the ListView itself, so the two
 * differ until the list is notified of a change.
 */
package com.norveto.maijia;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norveto.maijia.activity.MaixinBodyTitle;
import com.norveto.maijia.activity.MaixinNotice;
import com.norveto.maijia.activity.MaixinOldContact;
import com.norveto.maijia.activity.MaixinRecentContact;
import com.norveto.maijia.activity.MaixinWorkRemind;
import com.norveto.maijia.activity.PlayCrmCustomerDetails;
import com.norveto.maijia.xlistview.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 麦信 tab: announcements (J10-J12) and follow-up reminders (J13-J16). */
public class MaixinJobsTest extends AppHarness {


    @Test
    public void tabRowShowsTheNewestAnnouncementTime() {
        final ListView rows = tab(login());
        // The time fills in from a request, so the test waits for the newest announcement's date
        // instead of reading at once.
        waitFor(() -> "2024年06月28日".equals(rowText(rows, 0, R.id.tv_time)));
    }

    @Test
    public void browsesAnnouncementsWithRefreshAndLoadMore() {
        MaixinNotice notice = openRow(login(), 0, MaixinNotice.class);
        final XListView lv = (XListView) notice.findViewById(R.id.lv_gonggao);
        // Three announcements: count removes the XListView's header and footer from the adapter
        // count.
        waitFor(() -> count(lv) == 3);
        // rowText uses raw adapter positions, and position 0 is the header, so position 1 is the
        // first announcement.
        assertEquals("第二季度销售总结会通知", rowText(lv, 1, R.id.item_title));
        assertEquals("公司客户管理系统麦家今天起正式启用。", rowText(lv, 3, R.id.item_body));
        // "查看更多" after the last page appends nothing
        loadMore(lv);
        // The toast reports that the load-more request returned nothing new, and the count stays
        // 3.
        waitFor(() -> "没有新的数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, count(lv));
        // pulling down reloads the first page in place of the list
        final TextView hint = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.xlistview_header_hint_textview);
        pullDown(lv);
        // The hint shows loading at once and returns to its resting text only when the reload
        // finishes.
        assertEquals("正在加载...", hint.getText().toString());
        waitFor(() -> "下拉刷新".equals(hint.getText().toString()));
        assertEquals(3, count(lv));
        assertEquals("外勤签到规定", rowText(lv, 2, R.id.item_title));
    }

    @Test
    public void refreshShowsAnEmptyListWhenTheAnnouncementsAreWithdrawn() throws Exception {
        MaixinNotice notice = openRow(login(), 0, MaixinNotice.class);
        final XListView lv = (XListView) notice.findViewById(R.id.lv_gonggao);
        waitFor(() -> count(lv) == 3);
        // serverRows changes the server's data directly, so the next reload sees no announcements.
        serverRows("announces").clear(); // all announcements are withdrawn
        pullDown(lv);
        waitFor(() -> "没有新的数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(lv));
        // Both counts are zero, so the adapter emptied and the list view was told.
        assertEquals(0, shown(lv));
    }

    @Test
    public void readsOneAnnouncement() {
        MaixinNotice notice = openRow(login(), 0, MaixinNotice.class);
        final XListView lv = (XListView) notice.findViewById(R.id.lv_gonggao);
        waitFor(() -> count(lv) == 3);
        // Position 2 is the second announcement, since the header sits at 0.
        lv.performItemClick(null, 2, 0);
        MaixinBodyTitle body = follow(MaixinBodyTitle.class);
        assertEquals("外勤签到规定", text(body, R.id.item_title));
        assertEquals("2024年03月15日", text(body, R.id.item_time));
        // The body reaches the WebView as HTML through loadDataWithBaseURL, which the shadow
        // records.
        String html = shadowOf((WebView) body.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<li>部门经理可查看下属的签到记录。</li>"));
    }

    @Test
    public void workReminderCountsUpcomingFollowUps() throws Exception {
        MainActivity main = login();
        remind("甲", 0);
        remind("乙", 5);
        remind("丙", -2);
        final MaixinWorkRemind remind = openRow(main, 1, MaixinWorkRemind.class);
        // Follow-ups due today and in five days count, and the one two days overdue does not,
        // giving 2.
        waitFor(() -> "2".equals(text(remind, R.id.tv_remind_num)));
        assertEquals(View.VISIBLE, remind.findViewById(R.id.tv_remind_num).getVisibility());
    }

    @Test
    public void reminderBadgeHidesAtZeroAndFollowsTheRecentList() throws Exception {
        MainActivity main = login();
        final MaixinWorkRemind remind = openRow(main, 1, MaixinWorkRemind.class);
        final View badge = remind.findViewById(R.id.tv_remind_num);
        // The loading dialog closing marks the request done, so the hidden badge is not just not
        // yet filled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(badge.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, remind.findViewById(R.id.front_txt_title).getVisibility());
        // a follow-up added meanwhile shows when coming back from the recent list
        String[] added = remind("甲", 1);
        click(remind, R.id.tv_new);
        // The started Intent is kept both to open the recent screen and to route its result back.
        Intent opened = nextStarted();
        final MaixinRecentContact recent = open(MaixinRecentContact.class, opened);
        waitFor(() -> recent.findViewById(R.id.id_indicator).getVisibility() == View.VISIBLE);
        click(recent, R.id.rl_finish);
        // Leaving the recent screen sets result code 88. receiveResult hands it to the reminder
        // screen, whose badge then refreshes.
        assertEquals(88, shadowOf(recent).getResultCode());
        shadowOf(remind).receiveResult(opened, 88, shadowOf(recent).getResultIntent());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", text(remind, R.id.tv_remind_num));
        // with that follow-up done and no next date, the recent list comes back with none
        post("Record", "customerId", added[0], "contactId", added[1], "nextDate", "0");
        click(remind, R.id.tv_new);
        opened = nextStarted();
        final MaixinRecentContact none = open(MaixinRecentContact.class, opened);
        waitFor(() -> none.findViewById(R.id.id_indicator).getVisibility() == View.VISIBLE);
        click(none, R.id.rl_finish);
        shadowOf(remind).receiveResult(opened, 88, shadowOf(none).getResultIntent());
        assertTrue(badge.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, remind.findViewById(R.id.front_txt_title).getVisibility());
    }

    @Test
    public void upcomingFollowUpsByPeriodOpenTheCustomer() throws Exception {
        MainActivity main = login();
        remind("今", 0);
        remind("明", 1);
        remind("远", 60);
        remind("旧", -3);
        remind("年", 364); // 52 weeks on: the same week and month of next year
        MaixinRecentContact recent = openRecent(main);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Tomorrow is in this week unless it is Monday, and in this month unless it is the 1st. If
        // today is Sunday, the week tab holds only 今.
        boolean sameWeek = tomorrow.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY;
        boolean sameMonth = tomorrow.get(Calendar.DAY_OF_MONTH) != 1;
        assertEquals(Arrays.asList("今"), names(page(recent))); // opens on 今天
        ViewGroup tabs = (ViewGroup) recent.findViewById(R.id.id_indicator);
        // Tabs are all, today, tomorrow, this week and this month. The overdue follow-up never
        // appears, and those 60 and 364 days away appear only under all.
        List<List<String>> expected = Arrays.asList(Arrays.asList("今", "明", "远", "年"), Arrays.asList("今"), Arrays.asList("明"),
                sameWeek ? Arrays.asList("今", "明") : Arrays.asList("今"), sameMonth ? Arrays.asList("今", "明") : Arrays.asList("今"));
        for (int i = 0; i < 5; i++) {
            tabs.getChildAt(i).performClick();
            assertEquals("tab " + i, expected.get(i), names(page(recent)));
        }
        tabs.getChildAt(2).performClick();
        ListView tomorrowList = page(recent);
        // Tab 2 is tomorrow. Its first row opens the customer that remind named with the 公司
        // suffix.
        tomorrowList.performItemClick(tomorrowList.getChildAt(0), 0, 0);
        final PlayCrmCustomerDetails details = follow(PlayCrmCustomerDetails.class);
        waitFor(() -> "明公司".equals(text(details, R.id.tv_name_gongsi)));
    }

    @Test
    public void overdueFollowUpsArePaged() throws Exception {
        MainActivity main = login();
        String customer = post("Customer", "customerName", "过期公司").optString("id");
        List<String> contacts = new ArrayList<String>();
        // Eleven contacts of one customer are overdue by 1 to 11 days, one more than the first
        // page of 10 holds.
        for (int i = 1; i <= 11; i++) {
            contacts.add(post("Contact", "realname", "过" + i, "customerId", customer).optString("id"));
            post("Record", "customerId", customer, "contactId", contacts.get(i - 1), "nextDate", "" + day(-i));
        }
        remind("今", 0);
        MaixinWorkRemind remind = openRow(main, 1, MaixinWorkRemind.class);
        click(remind, R.id.tv_old);
        MaixinOldContact old = follow(MaixinOldContact.class);
        final XListView lv = (XListView) old.findViewById(R.id.lv_body);
        waitFor(() -> count(lv) == 10);
        loadMore(lv);
        waitFor(() -> count(lv) == 11);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(day(0));
        List<String> names = new ArrayList<String>();
        for (int i = 1; i <= 11; i++) {
            names.add(rowText(lv, i, R.id.tv_name));
            // Times in yyyy-MM-dd form compare as strings in date order, so every row is before
            // today.
            assertTrue(rowText(lv, i, R.id.tv_time).compareTo(today) < 0);
        }
        // Most overdue first: the contact due 11 days ago leads.
        assertEquals(Arrays.asList("过11", "过10", "过9", "过8", "过7", "过6", "过5", "过4", "过3", "过2", "过1"), names);
        // back from a customer's details the first page shows again, and load more goes on after it
        lv.performItemClick(null, 1, 0);
        PlayCrmCustomerDetails details = follow(PlayCrmCustomerDetails.class);
        click(details, R.id.rl_finish);
        returnTo(old, details);
        // Coming back from details reloads only the first page, and load more then continues from
        // page two instead of repeating rows.
        waitFor(() -> count(lv) == 10);
        loadMore(lv);
        waitFor(() -> count(lv) == 11);
        pullDown(lv);
        // A pull-down also resets the list to the first page.
        waitFor(() -> count(lv) == 10);
        // once every follow-up has a next date ahead, pulling down empties the list
        for (String contact : contacts) {
            // Every contact gets a newer record three days ahead, which takes it out of the
            // overdue list.
            post("Record", "customerId", customer, "contactId", contact, "nextDate", "" + day(3));
        }
        pullDown(lv);
        waitFor(() -> "没有新的数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(lv));
        assertEquals(0, shown(lv));
    }

    @Test
    public void callsAContactFromAFollowUpRow() throws Exception {
        MainActivity main = login();
        String customer = post("Customer", "customerName", "呼叫公司").optString("id");
        // Mobile and landline differ, so the test can tell which one the popup shows and which one
        // it dials.
        String contact = post("Contact", "realname", "呼", "mobile", "13912345678", "phone", "021-55550000", "customerId", customer).optString("id");
        post("Record", "customerId", customer, "contactId", contact, "nextDate", "" + day(0));
        MaixinRecentContact recent = openRecent(main);
        // getChildAt needs laid-out rows, which page ensures by idling the main looper.
        page(recent).getChildAt(0).findViewById(R.id.ib_contact_icon_phone).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        assertEquals("021-55550000", ((TextView) popup.getContentView().findViewById(R.id.tv_telphone1)).getText().toString());
        popup.getContentView().findViewById(R.id.tv_telphone).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the mobile number as a tel: URI even though the popup shows the
        // landline, and the popup closes after dialling.
        assertEquals("tel:13912345678", call.getDataString());
        assertFalse(popup.isShowing());
    }

    // ---------------------------------------------------------------- helpers

    private static ListView tab(MainActivity main) {
        // The tab's list is the first child of fl_fragment.
        return (ListView) ((ViewGroup) main.findViewById(R.id.fl_fragment)).getChildAt(0);
    }

    private static <T extends Activity> T openRow(MainActivity main, int row, Class<T> screen) {
        ListView rows = tab(main);
        // The rendered row view is passed in, with the row index as both position and id.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        return follow(screen);
    }

    private static MaixinRecentContact openRecent(MainActivity main) {
        click(openRow(main, 1, MaixinWorkRemind.class), R.id.tv_new);
        final MaixinRecentContact recent = follow(MaixinRecentContact.class);
        // The indicator becomes visible once the recent screen has loaded, so callers can use its
        // pages at once.
        waitFor(() -> recent.findViewById(R.id.id_indicator).getVisibility() == View.VISIBLE);
        return recent;
    }

    /** The list page the view pager shows now (pages are laid out one width apart). */
    private static ListView page(MaixinRecentContact recent) {
        ViewPager pager = (ViewPager) recent.findViewById(R.id.layout_content);
        // Idling the main looper runs pending layout so widths and offsets are set. Pages sit one
        // width apart, so with a width of 480 and current item 2 the shown page has left 960.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("pager not laid out", pager.getWidth() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return (ListView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static List<String> names(ListView lv) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            names.add(rowText(lv, i, R.id.tv_name));
        }
        return names;
    }

    private static String rowText(ListView lv, int position, int id) {
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
    }

    /** The rows the list view itself counts: it learns of a change in its adapter only when told. */
    private static int shown(ListView lv) {
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static int count(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }


    /** A customer with one contact (named name) whose next follow-up is days from today; returns their ids. */
    private static String[] remind(String name, int days) throws Exception {
        // The customer is named after the contact with the 公司 suffix. The next date is sent as
        // epoch milliseconds in a string.
        String customer = post("Customer", "customerName", name + "公司").optString("id");
        String contact = post("Contact", "realname", name, "mobile", "13900000000", "title", "经理", "customerId", customer).optString("id");
        post("Record", "customerId", customer, "contactId", contact, "nextDate", "" + day(days));
        return new String[] {customer, contact};
    }

    /**
     * Shifts the current time by whole days and keeps the time of day, so day(0) is now, not
     * midnight.
     */
    private static long day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return c.getTimeInMillis();
    }

}
