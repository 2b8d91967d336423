/*
 * Drives the contacts features end to end through real screens against the CrmServer. It covers
 * the colleague list with its letter bar, department filter and search; the customer-contact tab;
 * contact details with call and text intents; and creating and editing contacts. Each test logs
 * in, opens the contacts tab and waits for its five colleagues. Some tests first create a customer
 * with one contact through post, then pull the customer list to load it. Rows are found by
 * building every adapter view and keeping those that have a name field.
 */
package com.norveto.maijia;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norveto.maijia.activity.ContactCheckCustomer;
import com.norveto.maijia.activity.ContactCustomerDetail;
import com.norveto.maijia.activity.ContactDetaColleagueEveryone;
import com.norveto.maijia.activity.ContactDetailsEdit;
import com.norveto.maijia.activity.ContactDetailsNewCreat;
import com.norveto.maijia.activity.ContactSelectDepartment;
import com.norveto.maijia.activity.PlayCrmCustomerDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ContactJobsTest extends AppHarness {


    @Test
    public void colleaguesAreListedByPinyinWithTheLetterBarAndRefresh() {
        MainActivity main = contactsTab();
        ListView list = (ListView) main.findViewById(R.id.lv_content);
        // The order follows the pinyin initials C, L, L, W, Z. Only the first row of each letter
        // shows its header, so five names give four letters.
        assertEquals(Arrays.asList("陈静", "李娜", "刘洋", "王强", "张伟"), names(list));
        assertEquals(Arrays.asList("C", "L", "W", "Z"), letters(list));
        View bar = main.findViewById(R.id.bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Touches the middle of the 23rd of 26 equal slots of the bar, which the test expects to
        // select W.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() * 22.5f / 26);
        assertEquals("W", text(main, R.id.tv_index_center));
        // A refresh must leave the same five colleagues, with none duplicated or lost.
        pull(list);
        assertEquals(Arrays.asList("陈静", "李娜", "刘洋", "王强", "张伟"), names(list));
    }

    @Test
    public void searchFiltersBothTabsByPinyinPrefixOrName() {
        MainActivity main = contactsTabWithCustomerContact();
        ListView colleagues = (ListView) main.findViewById(R.id.lv_content);
        ListView contacts = (ListView) main.findViewById(R.id.lv_content2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_search).getVisibility());
        // A pinyin prefix filters both tabs at once, keeping only the names that start with it.
        type(main, R.id.et_text, "zh");
        assertEquals(Arrays.asList("张伟"), names(colleagues));
        assertEquals(Arrays.asList("赵敏"), names(contacts));
        // A Chinese character matches by the name itself; no customer contact matches, so that
        // list is empty.
        type(main, R.id.et_text, "李");
        assertEquals(Arrays.asList("李娜"), names(colleagues));
        assertEquals(new ArrayList<String>(), names(contacts));
        // Clearing the text brings back all five colleagues.
        type(main, R.id.et_text, "");
        assertEquals(5, names(colleagues).size());
    }

    @Test
    public void pickingADepartmentFiltersColleagues() {
        MainActivity main = contactsTab();
        ListView list = (ListView) main.findViewById(R.id.lv_content);
        click(main, R.id.rl_click);
        ContactSelectDepartment pick = follow(ContactSelectDepartment.class);
        clickRow((ListView) pick.findViewById(R.id.lv_content), "销售一部");
        // The picked department comes back as a result and filters the colleagues down to one.
        returnTo(main, pick);
        assertEquals("销售一部", text(main, R.id.tv_department_name));
        assertEquals(Arrays.asList("李娜"), names(list));
        click(main, R.id.rl_click);
        // The filter typed early must still apply when the departments arrive: the wait below
        // expects only the two matching ones, in that order.
        synchronized (server) { // the server answers once this ends: typed before the departments arrive
            pick = follow(ContactSelectDepartment.class);
            type(pick, R.id.et_text, "销售");
        }
        final ListView departments = (ListView) pick.findViewById(R.id.lv_content);
        waitFor(new Condition() {
            public boolean holds() {
                return names(departments).equals(Arrays.asList("销售二部", "销售一部"));
            }
        });
        // Choosing the all-departments entry clears the filter.
        click(pick, R.id.tv_select_department);
        returnTo(main, pick);
        assertEquals("全部部门", text(main, R.id.tv_department_name));
        assertEquals(5, names(list).size());
    }

    @Test
    public void colleagueDetailsCallAndText() {
        MainActivity main = contactsTab();
        clickRow((ListView) main.findViewById(R.id.lv_content), "陈静");
        ContactDetaColleagueEveryone details = follow(ContactDetaColleagueEveryone.class);
        assertEquals("陈静", text(details, R.id.tv_name));
        assertEquals("行政助理", text(details, R.id.tv_edit_zhiwei));
        assertEquals("021-61230005", text(details, R.id.tv_telphone1));
        // The call goes to a different number from the one shown on screen, while the text goes to
        // the shown office number.
        click(details, R.id.ib_callphone);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000005", call.getDataString());
        click(details, R.id.ib_sendsms1);
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:021-61230005", sms.getDataString());
    }

    @Test
    public void customerContactsAreListedInTheCustomerTab() throws Exception {
        MainActivity main = contactsTabWithCustomerContact();
        ListView list = (ListView) main.findViewById(R.id.lv_content2);
        assertEquals(Arrays.asList("赵敏"), names(list));
        assertEquals("华光科技", textOf(row(list, "赵敏"), R.id.tv_name_end));
        // The customer tab hides the colleague list and shows the add button.
        assertEquals(View.GONE, main.findViewById(R.id.lv_content).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.right_ib).getVisibility());
        // The list is changed under the server's lock because serverRows hands back the server's
        // live list.
        synchronized (server) {
            serverRows("contacts").get(0).remove("title"); // an entry the server sends without a field
        }
        // Only checks that the refresh still finishes while that field is missing.
        pull(list);
    }

    @Test
    public void customerContactDetailsAreReadFromTheServer() {
        ContactCustomerDetail details = contactDetails(contactsTabWithCustomerContact());
        assertEquals("华光科技", text(details, R.id.tv_gonsisuoshu));
        assertEquals("13900000001", text(details, R.id.tv_telphone));
        click(details, R.id.ib_callphone);
        assertEquals("tel:13900000001", nextStarted().getDataString());
    }

    @Test
    public void aContactThatDidNotLoadIgnoresItsButtons() {
        MainActivity main = contactsTabWithCustomerContact();
        // With the server stopped, the details request fails, so the screen never gets a contact
        // to act on.
        server.stop();
        clickRow((ListView) main.findViewById(R.id.lv_content2), "赵敏");
        ContactCustomerDetail details = follow(ContactCustomerDetail.class);
        waitFor(new Condition() {
            public boolean holds() {
                return "访问网络错误，请检查网络".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // None of these buttons may start a screen, which nextStarted confirms below.
        for (int id : new int[]{R.id.ib_callphone, R.id.ib_sendsms, R.id.ib_callphone1, R.id.ib_sendsms1, R.id.click_tocustomer, R.id.right_tv}) {
            click(details, id);
        }
        assertNull(nextStarted());
    }

    @Test
    public void contactOpensItsCustomer() {
        ContactCustomerDetail details = contactDetails(contactsTabWithCustomerContact());
        click(details, R.id.click_tocustomer);
        final PlayCrmCustomerDetails customer = follow(PlayCrmCustomerDetails.class);
        waitFor(new Condition() {
            public boolean holds() {
                return text(customer, R.id.tv_name_gongsi).equals("华光科技");
            }
        });
        // The customer screen counts the one contact that postCustomer created.
        assertEquals("联系人1人", text(customer, R.id.tv_contactNumber));
    }

    @Test
    public void editingAContactIsSavedAndReReadKeepingTheGender() {
        final ContactCustomerDetail details = contactDetails(contactsTabWithCustomerContact());
        click(details, R.id.right_tv);
        ContactDetailsEdit edit = follow(ContactDetailsEdit.class);
        type(edit, R.id.tv_name, "赵敏敏");
        type(edit, R.id.et_gongsi_zhiwei, "采购总监");
        click(edit, R.id.rb_woman);
        click(edit, R.id.right_tv);
        // Saving ends the edit screen only after the server replies, so the test waits for it to
        // finish before passing its result back.
        waitUntilFinished(edit);
        returnTo(details, edit);
        waitFor(new Condition() {
            public boolean holds() {
                return text(details, R.id.tv_name).equals("赵敏敏");
            }
        });
        assertEquals("采购总监", text(details, R.id.tv_zhiwei));
        // The chosen gender survives the save and the reload of details, and the edit screen opens
        // with it checked again.
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_sex_nv).getVisibility());
        click(details, R.id.right_tv);
        edit = follow(ContactDetailsEdit.class);
        assertEquals(R.id.rb_woman, ((RadioGroup) edit.findViewById(R.id.rg_sex)).getCheckedRadioButtonId());
    }

    @Test
    public void creatingAContactWithAPickedCompanyShowsItInTheList() {
        MainActivity main = contactsTab();
        // The customer is created after the tab has loaded, so it is only on the server until it
        // is picked.
        postCustomer();
        click(main, R.id.tv_kehu);
        click(main, R.id.right_ib);
        ContactDetailsNewCreat create = follow(ContactDetailsNewCreat.class);
        click(create, R.id.rl_click1);
        ContactCheckCustomer pick = follow(ContactCheckCustomer.class);
        clickRow((ListView) pick.findViewById(R.id.lv_contact), "华光科技");
        returnTo(create, pick);
        assertEquals("华光科技", text(create, R.id.tv_customername));
        type(create, R.id.tv_name, "钱伟");
        type(create, R.id.tv_mobile, "13900000002");
        click(create, R.id.rb_man);
        click(create, R.id.right_tv);
        waitUntilFinished(create);
        returnTo(main, create);
        final ListView list = (ListView) main.findViewById(R.id.lv_content2);
        waitFor(new Condition() {
            public boolean holds() {
                // The new contact is listed ahead of the existing one once the list reloads after
                // the return.
                return names(list).equals(Arrays.asList("钱伟", "赵敏"));
            }
        });
        assertEquals("华光科技", textOf(row(list, "钱伟"), R.id.tv_name_end));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in, opens the contacts tab and waits for the colleagues. */
    private static MainActivity contactsTab() {
        MainActivity main = login();
        ((RadioButton) main.findViewById(R.id.rb_contact)).performClick();
        final ListView list = (ListView) main.findViewById(R.id.lv_content);
        waitFor(new Condition() {
            public boolean holds() {
                return names(list).size() == 5;
            }
        });
        return main;
    }

    /** The contacts tab after a customer with the contact 赵敏 was created; the customer tab refreshed by a pull. */
    private static MainActivity contactsTabWithCustomerContact() {
        MainActivity main = contactsTab();
        postCustomer();
        click(main, R.id.tv_kehu);
        // The customer list loaded before the customer existed, so a pull reloads it.
        pull((ListView) main.findViewById(R.id.lv_content2));
        return main;
    }

    /** Setup: creates the customer 华光科技 with its contact 赵敏 through the app's request class. */
    private static void postCustomer() {
        post("Customer", "customerName", "华光科技", "contactName", "赵敏", "mobile", "13900000001");
    }

    private static ContactCustomerDetail contactDetails(MainActivity main) {
        clickRow((ListView) main.findViewById(R.id.lv_content2), "赵敏");
        final ContactCustomerDetail details = follow(ContactCustomerDetail.class);
        waitFor(new Condition() {
            public boolean holds() {
                return text(details, R.id.tv_name).equals("赵敏");
            }
        });
        return details;
    }

    /** Pulls the list down from its top and waits until the refresh it starts has ended. */
    private static void pull(ListView list) {
        pullDown(list);
        // Found inside the list because the refresh header is one of its child views.
        final TextView hint = (TextView) list.findViewById(R.id.xlistview_header_hint_textview);
        final String loading = list.getContext().getString(R.string.xlistview_header_hint_loading);
        // The pull must have started a refresh at once; the wait then lasts until stopRefresh sets
        // the normal hint back.
        assertEquals(loading, hint.getText().toString());
        waitFor(new Condition() {
            public boolean holds() {
                return !hint.getText().toString().equals(loading);
            }
        });
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        // Recycled after dispatch because the event is not kept.
        event.recycle();
    }

    /** The list's data rows in order, by position (header and footer rows have no name). */
    private static Map<Integer, View> rows(ListView list) {
        Map<Integer, View> rows = new LinkedHashMap<Integer, View>();
        ListAdapter adapter = list.getAdapter();
        // Each view is built fresh with no convertView, so the rows show the adapter's current
        // data even when the list is not laid out.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Header and footer have no tv_name, so they are skipped. The kept positions still
            // count them, which is what performItemClick expects.
            if (row.findViewById(R.id.tv_name) != null) {
                rows.put(i, row);
            }
        }
        return rows;
    }

    private static String textOf(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (View row : rows(list).values()) {
            names.add(textOf(row, R.id.tv_name));
        }
        return names;
    }

    /** The letter headers shown above the rows. */
    private static List<String> letters(ListView list) {
        List<String> letters = new ArrayList<String>();
        for (View row : rows(list).values()) {
            // tv_index is visible only on rows that start a new letter.
            if (row.findViewById(R.id.tv_index).getVisibility() == View.VISIBLE) {
                letters.add(textOf(row, R.id.tv_index));
            }
        }
        return letters;
    }

    private static View row(ListView list, String name) {
        for (View row : rows(list).values()) {
            if (textOf(row, R.id.tv_name).equals(name)) {
                return row;
            }
        }
        // Fails the test when no row has that name.
        throw new AssertionError("no row " + name);
    }

    /** Waits for the list to show the row, then taps it. */
    private static void clickRow(final ListView list, final String name) {
        waitFor(new Condition() {
            public boolean holds() {
                return names(list).contains(name);
            }
        });
        for (Map.Entry<Integer, View> row : rows(list).entrySet()) {
            if (textOf(row.getValue(), R.id.tv_name).equals(name)) {
                // Clicks every row with that name, passing its adapter position (headers included)
                // and id 0.
                list.performItemClick(row.getValue(), row.getKey(), 0);
            }
        }
    }

    private static void waitUntilFinished(final Activity activity) {
        waitFor(new Condition() {
            public boolean holds() {
                // isFinishing turns true once the screen calls finish.
                return activity.isFinishing();
            }
        });
    }

}
