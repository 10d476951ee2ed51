/*
 * A contact form about the order named by the "tab_id" extra. The header's right icon copies the
 * concern and phone fields into fields on the activity and starts sendAPICall with this activity.
 * mAPICallRunning keeps further clicks from sending while it is true.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.utils.ZUtil;

/**
 * The contact form about an order (the intent's "tab_id"): the concern and a phone number are sent
 * with the header's send button.
 */
public class ContactZomato extends Activity {

    String mConcernData;
    String mPhoneNumber;
    String mTabId;
    boolean mAPICallRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordering_contact);
        mTabId = getIntent().getStringExtra("tab_id");
        findViewById(R.id.header_button_right_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set to true before the task starts, so a double tap sends only once.
                if (!mAPICallRunning) {
                    mConcernData = ((EditText) findViewById(R.id.contact_concern)).getText().toString();
                    mPhoneNumber = ((EditText) findViewById(R.id.contact_phone)).getText().toString();
                    mAPICallRunning = true;
                    new ContactZomato$sendAPICall(ContactZomato.this).execute();
                }
            }
        });
    }

    /**
     * Passes the concern field as the view whose keyboard should be hidden.
     */
    void hideKeyBoard() {
        ZUtil.hideKeyBoard(this, findViewById(R.id.contact_concern));
    }
}
