/*
 * Shows the restaurant id from the "res_id" extra inside a formatted string and, when a
 * "selectedAddress" UserAddress is passed, that address's text. Nothing is loaded from the
 * network.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.UserAddress;

/**
 * The menu screen's plainest form: the restaurant that will deliver and the address it delivers to.
 */
public class DeliveryMenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordering_delivery_menu);
        // A missing id appears as 0 in the restaurant line.
        int resId = getIntent().getIntExtra("res_id", 0);
        UserAddress address = (UserAddress) getIntent().getSerializableExtra("selectedAddress");
        ((TextView) findViewById(R.id.delivery_menu_restaurant)).setText(
                getString(R.string.ordering_menu_restaurant, resId));
        // Without an address, the address view keeps whatever text the layout gives it.
        if (address != null) {
            ((TextView) findViewById(R.id.delivery_menu_address)).setText(address.getAddressText());
        }
    }
}
