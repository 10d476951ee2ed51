/*
 * Fills each order row from a Bundle's restaurant_name, status and phone. The phone view gets a
 * PhoneClickListener for that row's number, which asks for confirmation before calling and does so
 * only on devices that can place calls. The list passed in becomes the adapter's backing list.
 */
package com.library.zomato.ordering.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.library.zomato.ordering.R;

import java.util.List;

/**
 * The rows of OrderStatusFragment: restaurant, status and the restaurant's phone.
 */
class OrderStatusFragment$OrdersAdapter extends ArrayAdapter<Bundle> {
    final OrderStatusFragment fragment;

    OrderStatusFragment$OrdersAdapter(OrderStatusFragment fragment, List<Bundle> orders) {
        super(fragment.mActivity, R.layout.ordering_order_status_row, orders);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view, including the phone's click listener, is set again for
        // each position.
        if (convertView == null) {
            convertView = fragment.mActivity.getLayoutInflater().inflate(R.layout.ordering_order_status_row, parent, false);
        }
        Bundle order = getItem(position);
        ((TextView) convertView.findViewById(R.id.order_restaurant_name)).setText(order.getString("restaurant_name"));
        ((TextView) convertView.findViewById(R.id.order_status)).setText(order.getString("status"));
        // A missing phone shows as empty text, and the listener then holds an empty number.
        String phoneNumberToDisplay = order.getString("phone", "");
        TextView phone = (TextView) convertView.findViewById(R.id.order_phone);
        phone.setText(phoneNumberToDisplay);
        // Setting a new listener replaces the one left on a recycled row, so a click always uses
        // this position's number.
        phone.setOnClickListener(new OrderStatusFragment$OrdersAdapter$PhoneClickListener(this, phoneNumberToDisplay));
        return convertView;
    }
}
