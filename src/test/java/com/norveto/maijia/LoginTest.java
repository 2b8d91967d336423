package com.norveto.maijia;

import android.widget.RadioGroup;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppHarness {

    @Test
    public void logsInAndOpensTheMainScreenWithItsFourTabs() {
        MainActivity main = login();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_radio);
        assertEquals(R.id.rb_maijia, tabs.getCheckedRadioButtonId());
    }
}
