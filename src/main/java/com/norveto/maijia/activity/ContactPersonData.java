/*
 * Shows the static contact person data layout; the activity holds no state and no logic.
 */
package com.norveto.maijia.activity;

import android.app.Activity;
import android.os.Bundle;

import com.norveto.maijia.R;

public class ContactPersonData extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_contact_persondata);
    }
}
