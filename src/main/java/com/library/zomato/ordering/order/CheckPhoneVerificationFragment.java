/*
 * A phone-verification form. The send button starts VerifyPhone with the typed phone and the
 * "verification_country_id" argument. The submit button stores the typed code in
 * enteredVerficationCode and then starts VerifyCode with no parameters, giving it this fragment.
 * The arguments bundle also serves as mutable state, because the phone is written back into it
 * before each send.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.library.zomato.ordering.R;

/**
 * Sends a code to the phone (VerifyPhone), then checks the code the user enters (VerifyCode).
 * Arguments: "verfication_phone", "verification_country_id", "res_id".
 */
public class CheckPhoneVerificationFragment extends Fragment {

    Activity mActivity;
    View mGetView;
    Bundle mBundle;
    int resId;
    int mRequestId;
    String mVerificationCode;
    String enteredVerficationCode;
    boolean isFromSms;
    boolean resendingCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // Without arguments a fresh bundle is used, so a phone written back later lives only in
        // this field and is not kept with the fragment.
        mBundle = getArguments() != null ? getArguments() : new Bundle();
        resId = mBundle.getInt("res_id", 0);
        mGetView = inflater.inflate(R.layout.ordering_check_phone_verification, container, false);

        final EditText phone = (EditText) mGetView.findViewById(R.id.verification_phone);
        final EditText code = (EditText) mGetView.findViewById(R.id.verification_code);
        // Prefills the last phone saved into the bundle, or the originally passed one, or empty
        // text.
        phone.setText(mBundle.getString("verfication_phone", ""));
        mGetView.findViewById(R.id.verification_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While resendingCode is true, send clicks do nothing.
                if (!resendingCode) {
                    // Writing the phone back means a recreated view of this fragment prefills the
                    // number last sent.
                    mBundle.putString("verfication_phone", phone.getText().toString());
                    new CheckPhoneVerificationFragment$VerifyPhone(CheckPhoneVerificationFragment.this).execute(
                            phone.getText().toString(), mBundle.getString("verification_country_id", ""));
                }
            }
        });
        mGetView.findViewById(R.id.verification_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is stored before the task starts, because VerifyCode receives no
                // parameters and only gets this fragment.
                enteredVerficationCode = code.getText().toString();
                new CheckPhoneVerificationFragment$VerifyCode(CheckPhoneVerificationFragment.this).execute();
            }
        });
        return mGetView;
    }
}
