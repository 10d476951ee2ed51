/*
 * Builds the address form and fills it from an existing UserAddress when one is passed. Save
 * starts SaveAddress with the address text, alias and instructions, giving it this fragment. The
 * subzone id and name, the full name and the fromRestaurant and restaurantDelivers flags are read
 * once from the arguments into fields on the fragment, which is the object SaveAddress receives.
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
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.UserAddress;

/**
 * Adds a delivery address, or edits the one given as the "address" argument. The subzone comes
 * from the arguments, else from the location OrderSDK found.
 */
public class AddUserAddressFragment extends Fragment {

    Activity mActivity;
    UserAddress mUserAddress;
    int mUserSelectedSubzone;
    String mUserSelectedSubzoneName;
    String mAddressFullName;
    boolean fromRestaurant;
    boolean restaurantDelivers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = inflater.inflate(R.layout.ordering_add_user_address, container, false);
        // Missing arguments become an empty bundle, so each lookup below falls back to its
        // default.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        OrderSDK sdk = OrderSDK.getInstance();
        mUserAddress = (UserAddress) args.getSerializable("address");
        // A passed subzone overrides the one the SDK located. For example, with no
        // "delivery_subzone_id" argument and sdk.deliverySubzoneId equal to 42, the field becomes
        // 42.
        mUserSelectedSubzone = args.getInt("delivery_subzone_id", sdk.deliverySubzoneId);
        mUserSelectedSubzoneName = args.getString("delivery_subzone_name", sdk.deliverySubzoneName);
        mAddressFullName = args.getString("address_full_name");
        fromRestaurant = args.getBoolean("fromRestaurant", false);
        restaurantDelivers = args.getBoolean("restaurantDelivers", false);

        final EditText address = (EditText) view.findViewById(R.id.add_address_text);
        final EditText alias = (EditText) view.findViewById(R.id.add_address_alias);
        final EditText instructions = (EditText) view.findViewById(R.id.add_address_instructions);
        // With no address given, a new UserAddress is created, so mUserAddress is never null after
        // this step. The form then stays empty.
        if (mUserAddress == null) {
            mUserAddress = new UserAddress();
        } else {
            address.setText(mUserAddress.getAddressText());
            alias.setText(mUserAddress.getAlias());
            instructions.setText(mUserAddress.getSpecialInstructions());
        }
        view.findViewById(R.id.add_address_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so each save sends what is typed at that moment.
                // Each click starts its own task.
                new AddUserAddressFragment$SaveAddress(AddUserAddressFragment.this).execute(
                        address.getText().toString(), alias.getText().toString(),
                        instructions.getText().toString());
            }
        });
        return view;
    }
}
