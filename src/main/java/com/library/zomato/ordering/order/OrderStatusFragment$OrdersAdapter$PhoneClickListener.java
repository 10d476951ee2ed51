package com.library.zomato.ordering.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.utils.ZUtil;

/**
 * Asks for confirmation before placing a call to the order's phone number.
 */
class OrderStatusFragment$OrdersAdapter$2 implements View.OnClickListener {
    final OrderStatusFragment$OrdersAdapter adapter;
    final String finalPhoneNumberToDisplay;

    OrderStatusFragment$OrdersAdapter$2(OrderStatusFragment$OrdersAdapter adapter, String finalPhoneNumberToDisplay) {
        this.adapter = adapter;
        this.finalPhoneNumberToDisplay = finalPhoneNumberToDisplay;
    }

    @Override
    public void onClick(View v) {
        // When callCapable is false, a click does nothing at all.
        if (ZUtil.callCapable) {
            // ACTION_CALL places the call directly without the dialer and needs the CALL_PHONE
            // permission. The dialog below is the user's only confirmation.
            final Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + finalPhoneNumberToDisplay));
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.this$0.mActivity, 2);
            builder.setMessage(finalPhoneNumberToDisplay)
                    .setCancelable(true)
                    .setPositiveButton(adapter.this$0.mActivity.getResources().getString(R.string.dialog_call),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Uses the intent built before the dialog, so the call goes to
                                    // the number shown in the message.
                                    adapter.this$0.mActivity.startActivity(callIntent);
                                }
                            })
                    .setNegativeButton(adapter.this$0.mActivity.getResources().getString(R.string.dialog_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

            AlertDialog phoneNumberDialog = builder.create();
            phoneNumberDialog.show();
        }
    }
}
