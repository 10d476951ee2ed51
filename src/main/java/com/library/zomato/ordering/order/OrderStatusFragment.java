package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.utils.ZUtil;

import java.util.ArrayList;

/**
 * The user's orders and their status. The "orders" argument holds one Bundle per order
 * (restaurant_name, status, phone); a row's phone asks to call the restaurant.
 */
public class OrderStatusFragment extends Fragment {

    Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        ZUtil.callCapable = mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        View view = inflater.inflate(R.layout.ordering_order_status, container, false);
        ArrayList<Bundle> orders = getArguments() != null ? getArguments().<Bundle>getParcelableArrayList("orders") : null;
        ((ListView) view.findViewById(R.id.order_status_list)).setAdapter(
                new OrderStatusFragment$OrdersAdapter(this, orders != null ? orders : new ArrayList<Bundle>()));
        return view;
    }
}
