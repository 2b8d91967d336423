/*
 * Checks the rules the lists rest on: PinyinUtil's conversion, the natural order of four bean
 * types, and three date comparators. It also checks the subordinate picker's search through the
 * real screens. The first two tests touch no server. The search test logs in as a user with four
 * subordinates, reaches the picker by the same popup path the sign-in tests use, and after each
 * typed query reads the names the picker's adapter renders.
 */
package com.norveto.maijia;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norveto.maijia.activity.CheckAllSub;
import com.norveto.maijia.activity.MyNewCreateTest;
import com.norveto.maijia.activity.PlayLegworkForSubMain;
import com.norveto.maijia.comparator.ComparatorImplCreateDate;
import com.norveto.maijia.comparator.ComparatorImplEditDate;
import com.norveto.maijia.comparator.ComparatorImplEditDate_Contact;
import com.norveto.maijia.domain.DoColleagueBeen;
import com.norveto.maijia.domain.DoCustomerBeen;
import com.norveto.maijia.domain.DoCustomerContactBeen;
import com.norveto.maijia.domain.DoDepartmentsBeen;
import com.norveto.maijia.utils.PinyinUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The pinyin, sorting and search rules the contact, customer and sign-in lists rest on. */
public class ListRulesTest extends AppHarness {


    @Test
    public void pinyinIsUpperCaseWithVForUmlautAndKeepsOtherCharactersUpperCased() {
        // Syllables run together in upper case with no separator.
        assertEquals("WANGQIANG", PinyinUtil.getPinyin("王强"));
        // The ü sound is written as V.
        assertEquals("LVSE", PinyinUtil.getPinyin("绿色"));
        // Characters that are not Chinese are kept; letters are upper-cased, while digits and the
        // hyphen pass unchanged.
        assertEquals("ABC-1LI", PinyinUtil.getPinyin("aBc-1李"));
    }

    @Test
    public void beansSortByPinyinAndTheComparatorsByDate() {
        List<String> names = Arrays.asList("王强", "bob", "刘洋", "Anna", "李娜");
        // Upper-cased pinyin explains this order: ANNA < BOB < LINA < LIUYANG < WANGQIANG, where N
        // sorts before U. Raw case would put lowercase bob after the L names.
        List<String> byPinyin = Arrays.asList("Anna", "bob", "李娜", "刘洋", "王强");
        List<DoColleagueBeen> colleagues = new ArrayList<>();
        List<DoCustomerBeen> customers = new ArrayList<>();
        List<DoCustomerContactBeen> contacts = new ArrayList<>();
        List<DoDepartmentsBeen> departments = new ArrayList<>();
        for (String name : names) {
            // Each bean gets only a name, so Collections.sort relies on each type's own compareTo
            // to order by pinyin.
            colleagues.add(new DoColleagueBeen(name));
            customers.add(new DoCustomerBeen(name));
            contacts.add(new DoCustomerContactBeen(name));
            departments.add(new DoDepartmentsBeen(name));
        }
        Collections.sort(colleagues);
        Collections.sort(customers);
        Collections.sort(contacts);
        Collections.sort(departments);
        for (int i = 0; i < byPinyin.size(); i++) {
            assertEquals(byPinyin.get(i), colleagues.get(i).getName());
            assertEquals(byPinyin.get(i), customers.get(i).getName());
            assertEquals(byPinyin.get(i), contacts.get(i).getName());
            assertEquals(byPinyin.get(i), departments.get(i).getName());
        }

        // Only the first three sorted beans get dates, each bean taking the string at its own
        // index.
        String[] dates = {"2024-03-01 09:00:00", "2024-01-15 18:30:00", "2024-12-31 08:00:00"};
        for (int i = 0; i < dates.length; i++) {
            customers.get(i).setCreateDate(dates[i]);
            customers.get(i).setEditeDate(dates[i]);
            // The next date keeps only the first ten characters, the day part.
            contacts.get(i).setNextDate(dates[i].substring(0, 10));
        }
        // The copy lets the comparators reorder without disturbing the pinyin-sorted customers
        // list.
        List<DoCustomerBeen> dated = new ArrayList<>(customers.subList(0, 3));
        // The third string is the latest and the second the earliest, so newest first gives the
        // third bean, then the first, then the second.
        Collections.sort(dated, new ComparatorImplCreateDate()); // newest first
        assertEquals(Arrays.asList("李娜", "Anna", "bob"), names(dated));
        // Edit dates equal create dates here, so ascending order is exactly the reverse of the
        // line above.
        Collections.sort(dated, new ComparatorImplEditDate()); // oldest first
        assertEquals(Arrays.asList("bob", "Anna", "李娜"), names(dated));
        List<DoCustomerContactBeen> next = new ArrayList<>(contacts.subList(0, 3));
        // Comparing day parts only, the second bean's day is the soonest and the third bean's the
        // last.
        Collections.sort(next, new ComparatorImplEditDate_Contact()); // soonest first
        assertEquals("bob", next.get(0).getName());
        assertEquals("李娜", next.get(2).getName());
    }

    @Test
    public void searchingSubordinatesMatchesANameFragmentOrAPinyinStartAndKeepsPinyinOrder() {
        MainActivity main = login("zhangwei", "123456");
        click(main, R.id.ib_jia);
        MyNewCreateTest legwork = follow(MyNewCreateTest.class);
        click(legwork, R.id.rl_titile_click);
        PopupWindow popup = latestPopup();
        popup.getContentView().findViewById(R.id.tv_me_kehu_xiashu).performClick();
        click(follow(PlayLegworkForSubMain.class), R.id.rl_select_all_sub);
        final CheckAllSub pick = follow(CheckAllSub.class);
        final ListView people = (ListView) pick.findViewById(R.id.lv_allsub);
        waitFor(() -> people.getAdapter() != null);
        // With an empty query the picker lists every subordinate in pinyin order: C, then two L
        // names, then W.
        assertEquals(Arrays.asList("陈静", "李娜", "刘洋", "王强"), names(people));
        // A lower-case query matches the start of upper-case pinyin, so both L names stay, still
        // in pinyin order.
        type(pick, R.id.et_text, "li");
        assertEquals(Arrays.asList("李娜", "刘洋"), names(people));
        // A Chinese fragment matches inside the displayed name instead.
        type(pick, R.id.et_text, "静");
        assertEquals(Arrays.asList("陈静"), names(people));
        // Clearing the query restores the full list.
        type(pick, R.id.et_text, "");
        assertEquals(4, names(people).size());
    }

    private static List<String> names(List<DoCustomerBeen> customers) {
        List<String> out = new ArrayList<>();
        for (DoCustomerBeen c : customers) {
            out.add(c.getName());
        }
        return out;
    }

    /**
     * Reads every adapter position without skipping headers. It fits lists with none, such as the
     * picker's.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }
}
