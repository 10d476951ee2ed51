/*
 * Builds its form in code in onCreate, with party size 2, tomorrow's date and 20:00:00 as
 * defaults. A tap disables the button and starts CheckAvailability, whose callback either calls
 * addBooking or shows the server's message. addBooking reads the fields again and submits
 * AddBooking. showOutcome ends every path by setting the status text and enabling the button again
 * only when a retry makes sense. Only the availability task is kept in a field, so onDestroy can
 * call cancelCheck on it.
 */
package com.zomato.android.book.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zomato.android.book.asyncs.AddBooking;
import com.zomato.android.book.asyncs.BookingCallback;
import com.zomato.android.book.asyncs.CheckAvailability;
import com.zomato.android.book.models.AddBookingResponse;
import com.zomato.android.book.models.CheckAvailabilityResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The kit's booking screen: party size, date, time and the guest's contact. Booking first checks
 * that a table is free, then adds the booking, and shows the outcome. Built in code, so the kit
 * brings no resources of its own. Opened by BookKitHandler.startBooking with the restaurant id.
 */
public class BookingActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_RES_ID = "res_id";

    String resId;
    EditText partySize, date, time, name, phone, email;
    Button bookButton;
    TextView status;
    CheckAvailability check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resId = getIntent().getStringExtra(EXTRA_RES_ID);
        setTitle("Book a table");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Calendar rolls the month, so on 31 March this gives 1 April; the format uses Locale.US
        // so the digits stay ASCII whatever the device locale.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        partySize = addField(layout, "Party size", "2", InputType.TYPE_CLASS_NUMBER);
        date = addField(layout, "Date (yyyy-MM-dd)",
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime()),
                InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        time = addField(layout, "Time (HH:mm:ss)", "20:00:00",
                InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME);
        name = addField(layout, "Name", "",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        phone = addField(layout, "Phone", "", InputType.TYPE_CLASS_PHONE);
        email = addField(layout, "Email", "",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        bookButton = new Button(this);
        bookButton.setText("Book table");
        bookButton.setOnClickListener(this);
        layout.addView(bookButton);
        status = new TextView(this);
        layout.addView(status);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        setContentView(scroll);
    }

    /**
     * Each field is added to the layout when it is created, so the form shows fields in the order
     * onCreate calls this.
     */
    private EditText addField(LinearLayout layout, String hint, String value, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setText(value);
        layout.addView(field);
        return field;
    }

    /**
     * Trimmed so spaces typed around a value are not sent.
     */
    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Disabled first so a second tap cannot start another check while this one runs; only
        // showOutcome enables it again.
        bookButton.setEnabled(false);
        status.setText("Checking availability…");
        // A new task on each tap; the field keeps only the latest so onDestroy can cancel it.
        check = new CheckAvailability();
        check.setResId(resId);
        check.setPartySize(text(partySize));
        check.setDate(text(date));
        check.setTime(text(time));
        check.setCallback(new BookingCallback() {
            @Override
            public void onSuccess(Object response) {
                // For CheckAvailability the callback's Object is a CheckAvailabilityResponse.
                CheckAvailabilityResponse availability = (CheckAvailabilityResponse) response;
                if (availability.isAvailable()) {
                    // addBooking reads the fields again, so an edit made while the check runs goes
                    // into the booking.
                    addBooking();
                } else {
                    // The server's message is shown and the button comes back so another date or
                    // time can be tried.
                    showOutcome(availability.getMessage(), true);
                }
            }

            @Override
            public void onFailure() {
                showOutcome("Could not check availability, please try again", true);
            }
        });
        check.start();
    }

    private void addBooking() {
        status.setText("Booking your table…");
        AddBooking booking = new AddBooking();
        booking.setResId(resId);
        booking.setPartySize(text(partySize));
        booking.setDate(text(date));
        booking.setTime(text(time));
        String fullName = text(name);
        // Split at the first space: "A B C" gives first name "A" and last name "B C"; a single
        // word gives an empty last name.
        int space = fullName.indexOf(' ');
        booking.setFirstName(space < 0 ? fullName : fullName.substring(0, space));
        // The trim after substring drops extra spaces, so "A  B" gives last name "B".
        booking.setLastName(space < 0 ? "" : fullName.substring(space + 1).trim());
        booking.setPhone(text(phone));
        booking.setEmail(text(email));
        booking.setCallback(new BookingCallback() {
            @Override
            public void onSuccess(Object response) {
                AddBookingResponse added = (AddBookingResponse) response;
                // Success passes false, so the button stays disabled and the same table is not
                // booked twice from this screen.
                showOutcome("Table booked for " + added.getPartySize() + " on " + added.getDate() + " at "
                        + added.getTime() + " (booking " + added.getBookingId() + ")", false);
            }

            @Override
            public void onFailure() {
                showOutcome("The table could not be booked, please try again", true);
            }
        });
        booking.submit();
    }

    /**
     * canRetry is false only after a booking succeeds; every failure and an unavailable table pass
     * true.
     */
    private void showOutcome(String message, boolean canRetry) {
        status.setText(message);
        bookButton.setEnabled(canRetry);
    }

    @Override
    protected void onDestroy() {
        // check stays null until the first tap, and only the availability task is cancelled here;
        // the AddBooking task is not held in a field.
        if (check != null) {
            check.cancelCheck();
        }
        super.onDestroy();
    }
}
