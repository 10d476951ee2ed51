/*
 * Tests of the booking kit's tasks, each run through await. await attaches a Result callback,
 * starts the task with start or submit, and idles the main looper until either callback has fired.
 * Bookings held on the server carry over within a test, so each add, modify or cancel changes what
 * the following availability checks report. The two tests book on different days ahead, five and
 * six, so one test's bookings never meet the other's.
 */
package com.zomato.android.book.asyncs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.zomato.android.book.init.BookKitHandler;
import com.zomato.android.book.models.AddBookingResponse;
import com.zomato.android.book.models.CancelBookingResponse;
import com.zomato.android.book.models.CheckAvailabilityResponse;
import com.zomato.android.book.models.ConfigResponse;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Wait;

/** The kit's calls as a caller makes them, against the booking stand-in (restaurant 2: one 2- and one 4-seat table). */
@RunWith(RobolectricTestRunner.class)
public class BookingKitTest {

    /**
     * The callback's two outcomes are kept apart. A null response with failed false means neither
     * callback has run yet.
     */
    static class Result implements BookingCallback {
        Object response;
        boolean failed;

        public void onSuccess(Object r) {
            response = r;
        }

        public void onFailure() {
            failed = true;
        }
    }

    /**
     * The callback is attached before start runs, so an outcome that arrives quickly is not lost.
     * The wait throws after ten seconds if neither callback fires.
     */
    static Result await(BaseTask task, Runnable start) {
        Result r = new Result();
        task.setCallback(r);
        start.run();
        Wait.until(() -> r.response != null || r.failed);
        return r;
    }

    /**
     * The restaurant is always "2". On failure the response is null, and the caller's isAvailable
     * call then throws.
     */
    static CheckAvailabilityResponse check(String date, String time, String party) {
        CheckAvailability c = new CheckAvailability();
        c.setResId("2");
        c.setDate(date);
        c.setTime(time);
        c.setPartySize(party);
        return (CheckAvailabilityResponse) await(c, c::start).response;
    }

    /**
     * The whole Result is returned rather than the response, so callers can also test for failure.
     */
    static Result cancel(String id) {
        CancelBooking c = new CancelBooking();
        c.setBookingId(id);
        return await(c, c::submit);
    }

    @Test
    public void availabilityOfOpenAndFullSlotsAndFailures() {
        String date = LocalDate.now().plusDays(5).toString();
        assertTrue(check(date, "19:00:00", "4").isAvailable());
        AddBooking add = new AddBooking();
        add.setResId("2");
        add.setDate(date);
        add.setTime("19:00:00");
        add.setPartySize("4");
        add.setFirstName("Asha");
        add.setPhone("9876543210");
        assertEquals("confirmed", ((AddBookingResponse) await(add, add::submit).response).getStatus());
        // With a party of 4 at 19:00 holding the 4-seat table, a party of 3 finds only the 2-seat
        // table, which is too small. A party of 2 still fits, as the next line checks.
        CheckAvailabilityResponse full = check(date, "19:00:00", "3");
        assertFalse(full.isAvailable());
        assertEquals("No table for 3 at 19:00:00 on " + date, full.getMessage());
        assertTrue(check(date, "19:00:00", "2").isAvailable());

        BookKitHandler kit = BookKitHandler.getInstance();
        String base = kit.getBaseUrl();
        // The base URL is emptied while the token and client id are kept, so this request fails.
        kit.init("", kit.getAccessToken(), kit.getClientId());
        CheckAvailability noBase = new CheckAvailability();
        boolean failed = await(noBase, noBase::start).failed;
        // The base URL is restored before the assertion, so a failing check cannot leave the
        // shared kit without a base URL for later tests.
        kit.init(base, kit.getAccessToken(), kit.getClientId());
        assertTrue(failed);

        CheckAvailability cancelled = new CheckAvailability();
        Result r = new Result();
        cancelled.setCallback(r);
        cancelled.setResId("2");
        cancelled.setDate(date);
        cancelled.setPartySize("2");
        cancelled.start();
        // The check is cancelled right after it starts. The test waits for the inner task to reach
        // FINISHED, then confirms that neither callback ran.
        cancelled.cancelCheck();
        Wait.until(() -> cancelled.task.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(r.response == null && !r.failed);
    }

    @Test
    public void addModifyAndCancelChangeTheHeldBooking() {
        String date = LocalDate.now().plusDays(6).toString();
        AddBooking add = new AddBooking();
        add.setResId("2");
        add.setDate(date);
        add.setTime("18:30:00");
        add.setPartySize("4");
        add.setFirstName("Ravi");
        add.setPhone("9123456780");
        String id = ((AddBookingResponse) await(add, add::submit).response).getBookingId();
        // The party of 4 at 18:30 took the 4-seat table, so a party of 3 at that time is refused.
        assertFalse(check(date, "18:30:00", "3").isAvailable());

        ModifyBooking modify = new ModifyBooking();
        modify.setBookingId(id);
        modify.setDate(date);
        modify.setTime("19:00");
        modify.setPartySize("3");
        modify.setFirstName("Ravi");
        modify.setPhone("9123456780");
        AddBookingResponse moved = (AddBookingResponse) await(modify, modify::submit).response;
        // "19:00" comes back as "19:00:00". The booking keeps its id while its time and party size
        // change.
        assertEquals(id + " 19:00:00 3", moved.getBookingId() + " " + moved.getTime() + " " + moved.getPartySize());
        // Moving the booking frees 18:30 for a party of 4. Its party of 3 now holds the 4-seat
        // table at 19:00.
        assertTrue(check(date, "18:30:00", "4").isAvailable());
        assertFalse(check(date, "19:00:00", "4").isAvailable());

        assertEquals("cancelled", ((CancelBookingResponse) cancel(id).response).getStatus());
        assertTrue(check(date, "19:00:00", "4").isAvailable());
        // The booking is already cancelled, so a second cancel of the same id fails, as does a
        // cancel of an id that was never issued.
        assertTrue(cancel(id).failed);
        assertTrue(cancel("99999").failed);
    }

    @Test
    public void configIsParsed() {
        GetConfig config = new GetConfig();
        config.setResId("1");
        ConfigResponse c = (ConfigResponse) await(config, config::start).response;
        // All six config fields are joined into one string, so a single assertion covers opening
        // and closing times, slot length, party range and days ahead.
        assertEquals("11:00:00-23:00:00/30 1-6 30", c.getOpens() + "-" + c.getCloses() + "/" + c.getSlotMinutes()
                + " " + c.getMinPartySize() + "-" + c.getMaxPartySize() + " " + c.getMaxDaysAhead());
    }
}
