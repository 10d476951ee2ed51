package com.zomato.android.book.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zomato.android.book.init.BookKitHandler;
import com.zomato.zdatakit.restaurantModals.Restaurant;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Wait;

/** startBooking opens the booking screen, which checks the slot, books it and shows the outcome. */
@RunWith(RobolectricTestRunner.class)
public class BookingActivityTest {

    @Test
    public void reservesATableThenFindsTheSlotTaken() {
        Restaurant restaurant = new Restaurant();
        restaurant.setId(2);
        String date = LocalDate.now().plusDays(7).toString();
        assertEquals("Table booked for 4 on " + date + " at 20:00:00", book(restaurant, date).split(" \\(")[0]);
        assertEquals("No table for 4 at 20:00:00 on " + date, book(restaurant, date));
    }

    /** Opens the screen as the event screen does, books for four and gives the outcome shown. */
    private static String book(Restaurant restaurant, String date) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BookKitHandler.startBooking(caller, restaurant);
        return book(shadowOf(caller).getNextStartedActivity(), date);
    }

    /** Books for four on the screen the intent opens and gives the outcome shown. */
    public static String book(Intent screenIntent, String date) {
        BookingActivity screen = Robolectric.buildActivity(BookingActivity.class, screenIntent).setup().get();
        screen.partySize.setText("4");
        screen.date.setText(date);
        screen.name.setText("Meera Iyer");
        screen.phone.setText("9988776655");
        screen.email.setText("meera@example.com");
        screen.bookButton.performClick();
        Wait.until(() -> !screen.status.getText().toString().endsWith("…"));
        return screen.status.getText().toString();
    }
}
