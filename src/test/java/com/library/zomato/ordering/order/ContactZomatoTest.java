/*
 * Checks that ContactZomato's header send button toasts and keeps the form open when the concern
 * is empty, then closes with a thank-you toast once a concern and phone are filled in.
 */
package com.library.zomato.ordering.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.library.zomato.ordering.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Wait;

/** The contact form stays with the server's message on failure and closes on success. */
@RunWith(RobolectricTestRunner.class)
public class ContactZomatoTest {

    @Test
    public void refusedConcernStaysAndAcceptedOneCloses() {
        // The "tab_id" extra is the only input the form is opened with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactZomato.class).putExtra("tab_id", "T-42");
        ContactZomato activity = Robolectric.buildActivity(ContactZomato.class, intent).setup().get();
        // The right header icon sends the form; with no concern it toasts and stays open.
        activity.findViewById(R.id.header_button_right_icon).performClick();
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please tell us your concern", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((TextView) activity.findViewById(R.id.contact_concern)).setText("The cake arrived squashed");
        ((TextView) activity.findViewById(R.id.contact_phone)).setText("9876543210");
        activity.findViewById(R.id.header_button_right_icon).performClick();
        // Sending is asynchronous, so the test waits for the activity to finish before reading the
        // toast.
        Wait.until(activity::isFinishing);
        assertEquals("Thank you, we will get back to you shortly", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
