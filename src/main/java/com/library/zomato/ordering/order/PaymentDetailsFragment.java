package com.library.zomato.ordering.order;

import android.app.Fragment;

/**
 * The order's payment screen; here only the result code with which a newly linked wallet comes back to it.
 */
public class PaymentDetailsFragment extends Fragment {

    public static final int RESPONSE_CODE_WALLET_CREATED = 76;
}
