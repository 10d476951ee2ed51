/*
 * Tests phone verification against a local server that records each SMS it sends. `sendCode` opens
 * the screen, types a phone and waits for the send to finish. The code is read back from the
 * server's record, a wrong code toasts the server's message, and the right one returns the phone
 * as the result. The wallet screen's code prompt then names the verified phone, and a repeat
 * request for that phone completes at once.
 */
package com.library.zomato.ordering.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.payments.CreateWalletFragment;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Wait;

/** The code the server sent verifies the phone; a wrong one toasts the server's message. */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerificationActivityTest {

    /**
     * Opens verification for country "1" and restaurant 1801, types the phone and presses send;
     * the wait ends when the fragment clears its resendingCode flag.
     */
    private PhoneVerificationActivity sendCode(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneVerificationActivity.class)
                .putExtra("verification_country_id", "1").putExtra("res_id", 1801);
        PhoneVerificationActivity activity = Robolectric.buildActivity(PhoneVerificationActivity.class, intent).setup().get();
        CheckPhoneVerificationFragment fragment =
                (CheckPhoneVerificationFragment) activity.getFragmentManager().findFragmentById(R.id.fragment);
        ((TextView) activity.findViewById(R.id.verification_phone)).setText(phone);
        activity.findViewById(R.id.verification_send_code).performClick();
        // Sending the code is asynchronous; resendingCode stays true until the request finishes.
        Wait.until(() -> !fragment.resendingCode);
        return activity;
    }

    private void enterCode(PhoneVerificationActivity activity, String code) {
        ((TextView) activity.findViewById(R.id.verification_code)).setText(code);
        activity.findViewById(R.id.verification_submit).performClick();
        // Each submit ends in a toast, success or failure, so the wait stops on either.
        Wait.until(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void codeFromServerVerifiesPhoneAndWrongCodeToastsMessage() throws Exception {
        // Builds a 10-digit number: "98" followed by an eight-digit value from 10000000 to
        // 99999999 for a non-negative nanoTime, so each run uses a new phone.
        String phone = "98" + (System.nanoTime() % 90000000 + 10000000);
        PhoneVerificationActivity activity = sendCode(phone);
        String sms;
        try (Scanner in = new Scanner(new URL("http://localhost:18089/ordering/sms_sent?phone=" + phone).openStream())) {
            // The "\A" delimiter makes next() return the whole response body as one token.
            sms = in.useDelimiter("\\A").next();
        }

        enterCode(activity, "0000");
        assertEquals("The code you entered is incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Clears the failure toast so the next wait sees the success toast.
        ShadowToast.reset();
        // Strips every non-digit from the SMS text to leave the code.
        enterCode(activity, sms.replaceAll("\\D", ""));
        assertEquals("Phone number verified", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, shadowOf(activity).getResultIntent().getStringExtra("phone"));
        // the wallet screens' code prompt names the verified phone
        Intent wallet = new Intent(activity, ZFragmentContainerActivity.class).putExtra("type", "paytm")
                .putExtra("name", "Paytm").putExtra("fragment", CreateWalletFragment.class.getName());
        TextView prompt = Robolectric.buildActivity(ZFragmentContainerActivity.class, wallet).setup().get()
                .findViewById(R.id.verify_wallet_text);
        // The prompt becomes visible only after the wallet screen has loaded.
        Wait.until(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals("Enter the code Paytm sent to " + phone, prompt.getText().toString());

        // a phone already verified completes at once (code 1), without a new code
        assertEquals(phone, shadowOf(sendCode(phone)).getResultIntent().getStringExtra("phone"));
    }
}
