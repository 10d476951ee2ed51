/*
 * Robolectric tests of RichIndividualEventOfferActivity, which shows an event or an offer picked
 * by a boolean extra and an id. They check the titles, description, date, time and photo grid, and
 * that a photo tap opens the full-screen viewer at its index. Signed out, the book button goes to
 * login; signed in, it goes to BookingActivity, where the booking is recorded for that user. They
 * also cover link events opening a web page, an unknown id or type leaving the text empty, and a
 * restaurant whose book button is hidden.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.zomato.bake.prototype.data.common.GlobalData;
import com.application.zomato.bake.prototype.login.UserManager;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.restwla.app.R;
import com.zomato.android.book.activities.BookingActivity;
import com.zomato.android.book.activities.BookingActivityTest;
import com.zomato.zdatakit.restaurantModals.Restaurant;
import com.zomato.zdatakit.userModals.User;

import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BookingApi;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class RichIndividualEventOfferActivityTest {

    /**
     * Returns the restaurant only if the by-id callback ran before queryRestaurant returned;
     * otherwise it gives null, which open keeps polling past.
     */
    private static Restaurant loaded() {
        final Restaurant[] result = new Restaurant[1];
        GlobalData.getInstance().queryRestaurant(new GlobalData.QueryRestaurantListener() {
            public void onRestaurantLoadedById(Restaurant restaurant) {
                result[0] = restaurant;
            }

            public void onRestaurantLoadedByName(Restaurant restaurant) {
            }
        });
        return result[0];
    }

    /**
     * Waits until the restaurant is loaded before building the activity. type is the name of the
     * boolean extra set to true, so a name other than event or offer sets neither.
     */
    private static Activity open(String type, int id) {
        Wait.until(() -> loaded() != null);
        return Robolectric.buildActivity(RichIndividualEventOfferActivity.class,
                new Intent().putExtra(type, true).putExtra("id", id)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the intent the book button started, or null if it started none.
     */
    private static Intent clickBook(Activity a) {
        a.findViewById(R.id.book_table_button).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void eventShowsDetailsAndPhotosAndBooksWhenSignedIn() {
        Activity a = open("event", 11);
        assertEquals("Event", text(a, R.id.toolbar_title));
        assertEquals("#BreadClass", text(a, R.id.event_title));
        assertEquals("Learn to shape and bake your own sourdough loaf with our head baker.", text(a, R.id.tv_description));
        assertEquals("Sat, 16 Apr 2016", text(a, R.id.event_date));
        assertEquals("10:00 AM - 1:00 PM", text(a, R.id.event_time));
        assertEquals("Reserve a table", text(a, R.id.title_text_view));
        ViewGroup grid = (ViewGroup) a.findViewById(R.id.event_photos_grid);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(FullScreenPhotoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("photo_index", -1));

        // No user is signed in yet, so the first click goes to login. After setting user 5, the
        // same click opens BookingActivity with restaurant id "1" as text.
        assertEquals(LoginActivity.class.getName(), clickBook(a).getComponent().getClassName());
        User user = new User();
        user.setId(5);
        UserManager.setCurrentUser(user);
        Intent booking = clickBook(a);
        assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("1", booking.getStringExtra(BookingActivity.EXTRA_RES_ID));
        // the booking made there is the signed-in user's
        String outcome = BookingActivityTest.book(booking, LocalDate.now().plusDays(3).toString());
        // The outcome text carries the id as "(booking N)"; for example, "(booking 42)" gives 42.
        // The server is then asked which user made that booking, and it must answer 5.
        Matcher id = Pattern.compile("\\(booking (\\d+)\\)").matcher(outcome);
        assertTrue(outcome, id.find());
        assertEquals("5", BookingApi.userOf(Integer.parseInt(id.group(1))));
    }

    @Test
    public void linkOfferUnknownIdNoTypeAndNoTableBooking() {
        Activity a = open("event", 12);
        // Event 12 is attended through a link rather than a table: its button opens the event page
        // with ACTION_VIEW.
        assertEquals("Attend this event", text(a, R.id.title_text_view));
        Intent link = clickBook(a);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://localhost:18089/bakery/pages/jazz-brunch.html", link.getDataString());

        a = open("offer", 32);
        assertEquals("Offer", text(a, R.id.toolbar_title));
        assertEquals("10% off whole cakes ordered three days ahead.", text(a, R.id.tv_description));

        // Asking for offer 11 finds nothing to show: both text fields stay empty, yet the book
        // button is still visible.
        a = open("offer", 11);
        assertEquals("", text(a, R.id.tv_description));
        assertEquals("", text(a, R.id.event_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.book_table_button).getVisibility());

        // An unknown type leaves even the toolbar title empty.
        a = open("neither", 11);
        assertEquals("", text(a, R.id.toolbar_title));
        assertEquals("", text(a, R.id.tv_description));

        // Storing restaurant id 2 and re-initialising GlobalData with the bakery API url makes the
        // next loaded restaurant number 2. Its event 21 shows with the book button gone.
        PreferencesManager.getPreferences().edit().putInt("restaurant_id", 2).commit();
        GlobalData.getInstance().init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getString(R.string.bakery_api_url));
        a = open("event", 21);
        assertEquals("#HarbourMarket", text(a, R.id.event_title));
        assertEquals(View.GONE, a.findViewById(R.id.book_table_button).getVisibility());
    }
}
