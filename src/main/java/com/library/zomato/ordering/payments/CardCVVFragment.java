package com.library.zomato.ordering.payments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.library.zomato.ordering.R;

/**
 * Pays the order (the arguments) with a saved card (argument "card_token"): its CVV is entered
 * and sent to the card vault, then the order is placed.
 */
public class CardCVVFragment extends Fragment {

    Activity mActivity;
    View mGetView;
    String cardToken;
    EditText cvvEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        cardToken = getArguments().getString("card_token");
        mGetView = inflater.inflate(R.layout.ordering_card_cvv, container, false);
        cvvEditText = (EditText) mGetView.findViewById(R.id.card_cvv);
        mGetView.findViewById(R.id.card_cvv_pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CardCVVFragment$RecacheCard(CardCVVFragment.this).execute();
            }
        });
        return mGetView;
    }

    /** The vault's recache request body: the card's CVV. */
    String getCVVStringParam() {
        return "<payment_method><credit_card><verification_value>" + cvvEditText.getText().toString().trim()
                + "</verification_value></credit_card></payment_method>";
    }
}
