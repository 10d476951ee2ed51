/*
 * Collects a new card's holder names, number, CVV, expiry and save name, and hands them as strings
 * to the CardProcessFragment$SaveCard task when pay is tapped. FieldHolder groups the three card
 * fields, and its CardNumHolder reads the number without spaces. The task is built with this
 * fragment, so the fields set in onCreateView are reachable from it. The payment methods argument
 * is read once, when the view is built.
 */
package com.library.zomato.ordering.payments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.PaymentMethodsCollection;

/**
 * Pays the order (the arguments) with a new card: the card is saved at the card vault, then the
 * order is placed with its token. Argument "payment_methods" says whether the vault gets the CVV.
 */
public class CardProcessFragment extends Fragment {

    Activity mActivity;
    View mGetView;
    FieldHolder mFieldHolder;
    PaymentMethodsCollection paymentMethodsCollection;
    String isCardScanned = "0";
    boolean mCardLayoutVisible = true;
    boolean mCardLayoutAnimating;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // getSerializable gives null when the "payment_methods" argument is missing, so
        // paymentMethodsCollection can be null here.
        paymentMethodsCollection = (PaymentMethodsCollection) getArguments().getSerializable("payment_methods");
        mGetView = inflater.inflate(R.layout.ordering_card_process, container, false);
        mFieldHolder = new FieldHolder(mGetView);
        final EditText firstName = (EditText) mGetView.findViewById(R.id.card_first_name);
        final EditText lastName = (EditText) mGetView.findViewById(R.id.card_last_name);
        final EditText cardName = (EditText) mGetView.findViewById(R.id.card_save_name);
        mGetView.findViewById(R.id.card_pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // expiry is typed as MM/YYYY
                String[] expiry = mFieldHolder.getExpirationEditText().getText().toString().split("/");
                // The task gets seven strings in this order: first name, last name, CVV, card
                // number, month, year, save name. For "12/2025" split gives "12" and "2025". Typed
                // without a slash, as "1225", split yields one element, so month is "1225" and
                // year is empty instead of an index error.
                new CardProcessFragment$SaveCard(CardProcessFragment.this).execute(
                        firstName.getText().toString().trim(),
                        lastName.getText().toString().trim(),
                        mFieldHolder.getCVVEditText().getText().toString().trim(),
                        mFieldHolder.getCardNumHolder().getCardNumber(),
                        expiry[0].trim(),
                        expiry.length > 1 ? expiry[1].trim() : "",
                        cardName.getText().toString().trim());
            }
        });
        return mGetView;
    }

    /** The card's own fields: number, CVV and expiry. */
    static class FieldHolder {
        private final CardNumHolder cardNumHolder;
        private final EditText cvvEditText;
        private final EditText expirationEditText;

        FieldHolder(View view) {
            // The number field gets its own holder so the space-stripping read lives in one place.
            cardNumHolder = new CardNumHolder((EditText) view.findViewById(R.id.card_number));
            cvvEditText = (EditText) view.findViewById(R.id.card_cvv);
            expirationEditText = (EditText) view.findViewById(R.id.card_expiry);
        }

        CardNumHolder getCardNumHolder() {
            return cardNumHolder;
        }

        EditText getCVVEditText() {
            return cvvEditText;
        }

        EditText getExpirationEditText() {
            return expirationEditText;
        }
    }

    /** The card number field; the number is read without the spaces typed between its groups. */
    static class CardNumHolder {
        private final EditText cardNumberEditText;

        CardNumHolder(EditText cardNumberEditText) {
            this.cardNumberEditText = cardNumberEditText;
        }

        /**
         * Writes the text as given; getCardNumber removes spaces again on every read.
         */
        void setCardNumberEditText(String number) {
            cardNumberEditText.setText(number);
        }

        /**
         * Only spaces are removed: "4111 1111 1111 1111" gives "4111111111111111", while dashes or
         * other separators stay in the number.
         */
        String getCardNumber() {
            return cardNumberEditText.getText().toString().replace(" ", "");
        }
    }
}
