/*
 * Robolectric tests drive the launch flow against a local server: the splash screen routes to the
 * outlet picker when no outlet is stored and to the home screen once one is. The picker loads
 * outlets into a RecyclerView, with each country's header row followed by its outlets, and a row
 * click stores the outlet id. `loadedList` must run before `text`, since view holders exist only
 * after the list has data and a layout pass. The second test covers the error label and the retry
 * button, and a pick that only closes the picker.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.application.zomato.bake.prototype.utils.CommonLib;
import com.application.zomato.bake.prototype.utils.PreferencesManager;
import com.restwla.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class StartAndOutletsTest {

    /**
     * Reads the TextView with the given id in the row bound at a position;
     * findViewHolderForAdapterPosition returns null for rows not laid out, so this throws unless
     * the list came from loadedList.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static RecyclerView loadedList(SelectOutletActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.outlets_recycler_view);
        // Outlets arrive asynchronously, so this blocks until the adapter reports at least one
        // item.
        Wait.until(() -> list.getAdapter().getItemCount() > 0);
        // Robolectric does not lay out views on its own, so the list is measured and laid out by
        // hand; the 5000-pixel height leaves room for all nine rows to get view holders.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    @Test
    public void firstRunPicksOutletThenLaterRunGoesHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectOutletActivity.class.getName(), next.getComponent().getClassName());

        SelectOutletActivity select = Robolectric.buildActivity(SelectOutletActivity.class, next).setup().get();
        RecyclerView list = loadedList(select);
        // 3 countries + 6 outlets of restaurant 1, outlets under their country
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("India", text(list, 0, R.id.country_name));
        // Position 4 is a country header, and the outlet at position 5 is the first row under it.
        assertEquals("United Arab Emirates", text(list, 4, R.id.country_name));
        assertEquals("Corner Bakery Marina", text(list, 5, R.id.outlet_name));
        // Clicking this outlet row stores its id (201), starts the home screen on this first run,
        // and finishes the picker.
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(201, CommonLib.getSelectedOutletId(select));
        assertEquals(HomeActivityCommon.class.getName(),
                shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());

        // A second splash launch now finds the stored outlet id and skips the picker.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivityCommon.class.getName(), next.getComponent().getClassName());
        HomeActivityCommon home = Robolectric.buildActivity(HomeActivityCommon.class, next).setup().get();
        assertEquals(home.getString(R.string.app_name),
                ((TextView) home.findViewById(R.id.title1)).getText().toString());
    }

    @Test
    public void serverErrorShowsMessageAndRetryLoads() {
        // a later run (outlet stored) changing outlet; an unknown restaurant: the server answers 404
        CommonLib.saveSelectedOutletId(101, RuntimeEnvironment.getApplication());
        // Launching the splash after storing an outlet makes this a later run; the intent it
        // starts is read only to consume it.
        shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        PreferencesManager.getPreferences().edit().putInt("restaurant_id", 999).commit();
        SelectOutletActivity select = Robolectric.buildActivity(SelectOutletActivity.class).setup().get();
        TextView label = (TextView) select.findViewById(R.id.outlets_error_label);
        Wait.until(() -> label.getText().length() > 0);
        assertEquals(select.getString(R.string.error_generic), label.getText().toString());
        // On the error path no countries are kept, so the list stays empty.
        assertEquals(0, select.countries.size());

        // Retry reloads in the same activity, so switching to restaurant 2 first makes the retry
        // succeed.
        PreferencesManager.getPreferences().edit().putInt("restaurant_id", 2).commit();
        select.findViewById(R.id.select_outlet_retry).performClick();
        RecyclerView list = loadedList(select);
        assertEquals("Portugal", text(list, 0, R.id.country_name));
        assertEquals("Harbour Bakehouse Ribeira", text(list, 1, R.id.outlet_name));
        // not a first run: the pick only closes the screen
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(401, CommonLib.getSelectedOutletId(select));
        // A null next activity shows the click started nothing and only stored 401.
        assertEquals(null, shadowOf(select).getNextStartedActivity());
    }
}
