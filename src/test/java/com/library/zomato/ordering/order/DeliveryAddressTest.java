/*
 * Tests the address fragments hosted in ZFragmentContainerActivity against a local server.
 * `submit` opens a fragment by class name with arguments, types into its fields, presses save and
 * waits for either finishing or a toast. Callers tell success from refusal by the result intent or
 * the latest toast. An edited address comes back with a new id plus the old id to remove, and the
 * Domino's form opens the menu of the delivering store.
 */
package com.library.zomato.ordering.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.UserAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Wait;

/** The address forms in ZFragmentContainerActivity against the stand-in ordering API. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressTest {

    /**
     * Public and static because ZomatoLocationListenerTest reuses it; texts[i] goes into
     * fields[i], so fields needs at least as many entries as texts. The toast is reset before the
     * click, so the wait ends on this save's outcome, not an earlier toast.
     */
    public static ZFragmentContainerActivity submit(Class<?> fragment, Bundle args, int button, int[] fields, String... texts) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZFragmentContainerActivity.class)
                .putExtra("fragment", fragment.getName()).putExtras(args);
        ZFragmentContainerActivity activity = Robolectric.buildActivity(ZFragmentContainerActivity.class, intent).setup().get();
        for (int i = 0; i < texts.length; i++) {
            ((TextView) activity.findViewById(fields[i])).setText(texts[i]);
        }
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        Wait.until(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    /**
     * Returns the activity's result intent, which is null when the save was refused and no result
     * was set.
     */
    private Intent saveAddress(Bundle args, String text) {
        return shadowOf(submit(AddUserAddressFragment.class, args, R.id.add_address_save,
                new int[] { R.id.add_address_text, R.id.add_address_alias }, text, "Home")).getResultIntent();
    }

    @Test
    public void savedAddressComesBackWithNewIdAndReplacesOldOne() {
        Bundle args = new Bundle();
        args.putInt("delivery_subzone_id", 11);
        Intent first = saveAddress(args, "12 Park Street");
        UserAddress added = (UserAddress) first.getSerializableExtra("address");
        int oldId = added.getId();
        assertTrue(oldId > 0);
        // A first save has nothing to replace, so no removal id is sent back.
        assertFalse(first.hasExtra("addressToBeRemovedId"));

        // Passing the saved address back turns the next save into an edit.
        args.putSerializable("address", added);
        Intent second = saveAddress(args, "14 Park Street");
        UserAddress updated = (UserAddress) second.getSerializableExtra("address");
        // An edit creates a new address and reports the old id for removal, so the caller can swap
        // them.
        assertEquals(oldId, second.getIntExtra("addressToBeRemovedId", 0));
        assertNotEquals(oldId, updated.getId());
        assertEquals("14 Park Street", updated.getAddressText());
        assertEquals("Home", updated.getAlias());
        // a subzone the server does not deliver to: refused, "try again", the form stays
        args.putInt("delivery_subzone_id", 99);
        // Subzone 99 is refused: no result intent and a "try again" toast.
        assertNull(saveAddress(args, "16 Park Street"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_try_again),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dominosAddressOpensMenuOfTheStoreThatDelivers() {
        Bundle args = new Bundle();
        // Locality 13 in Delhi has a delivering store, whose menu opens after save.
        args.putInt("locality", 13);
        args.putString("city", "Delhi");
        int[] fields = { R.id.dominos_flat_no, R.id.dominos_street, R.id.dominos_area2 };
        ZFragmentContainerActivity activity = submit(DominosAddUserAddressFragment.class, args, R.id.dominos_save,
                fields, "4B", "Press Enclave Road", "Near the mall");
        assertTrue(activity.isFinishing());
        Intent menu = shadowOf(activity).getNextStartedActivity();
        DeliveryMenuActivity screen = Robolectric.buildActivity(DeliveryMenuActivity.class, menu).setup().get();
        assertEquals("Restaurant 1802", ((TextView) screen.findViewById(R.id.delivery_menu_restaurant)).getText().toString());
        // The menu shows the typed fields joined by ", " followed by the locality name.
        assertEquals("4B, Press Enclave Road, Near the mall, Saket",
                ((TextView) screen.findViewById(R.id.delivery_menu_address)).getText().toString());

        // no store delivers there: the server's message, and the form stays
        args.putInt("locality", 22);
        args.putString("city", "Mumbai");
        activity = submit(DominosAddUserAddressFragment.class, args, R.id.dominos_save, fields, "1", "Link Road");
        assertFalse(activity.isFinishing());
        assertEquals("No store delivers to this locality yet", ShadowToast.getTextOfLatestToast());
    }
}
