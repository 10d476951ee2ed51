/*
 * Click handler that, when the device can place calls, shows a dialog with the stored phone number
 * and starts a call if the user confirms.
 */
package com.library.zomato.ordering.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.utils.ZUtil;

class OrderStatusFragment$OrdersAdapter$PhoneClickListener implements View.OnClickListener {
    final OrderStatusFragment$OrdersAdapter adapter;
    /**
     * Used unchanged as the dialog message and in the tel: URI.
     */
    final String phoneNumber;

    OrderStatusFragment$OrdersAdapter$PhoneClickListener(OrderStatusFragment$OrdersAdapter adapter, String phoneNumber) {
        this.adapter = adapter;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        // When callCapable is false, the click does nothing.
        if (ZUtil.callCapable) {
            // The intent is built before the dialog and captured by the confirm handler.
            // ACTION_CALL dials directly, which on Android needs the CALL_PHONE permission.
            final Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.fragment.mActivity, AlertDialog.THEME_HOLO_DARK);
            builder.setMessage(phoneNumber)
                    .setCancelable(true)
                    .setPositiveButton(adapter.fragment.mActivity.getResources().getString(R.string.dialog_call),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    adapter.fragment.mActivity.startActivity(callIntent);
                                }
                            })
                    .setNegativeButton(adapter.fragment.mActivity.getResources().getString(R.string.dialog_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Cancel only dismisses; the dialog is also cancelable, so
                                    // back closes it without calling.
                                    dialog.dismiss();
                                }
                            });

            AlertDialog phoneNumberDialog = builder.create();
            phoneNumberDialog.show();
        }
    }
}
