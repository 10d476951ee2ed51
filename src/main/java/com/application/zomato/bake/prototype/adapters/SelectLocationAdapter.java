/*
 * Flattens a list of countries into one RecyclerView list in which each country's header row is
 * followed by its outlets, and binds a header or an outlet layout to each row. The rows list is
 * rebuilt from countries by the constructor and by setCountries, and getItemViewType, getItemCount
 * and onBindViewHolder all index into it, so it must be rebuilt whenever countries changes. Taps
 * on outlet rows go to the listener set with setClickListener, if there is one.
 */
package com.application.zomato.bake.prototype.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.zomato.bake.prototype.data.models.outlet.Country;
import com.application.zomato.bake.prototype.data.models.outlet.Outlet;
import com.restwla.app.R;

import java.util.ArrayList;

/**
 * Outlets listed under their country's header; a tap on an outlet is reported to the listener.
 */
public class SelectLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_COUNTRY = 0;
    private static final int TYPE_OUTLET = 1;

    public interface SelectLocationAdapterClickListeners {
        void onOutletClick(Outlet outlet, View view);
    }

    private final Context context;
    private final ArrayList<Country> countries;
    /** Country headers and outlets in list order. */
    private final ArrayList<Object> rows = new ArrayList<>();
    /**
     * May stay null; taps on outlets are then ignored.
     */
    private SelectLocationAdapterClickListeners clickListener;

    public SelectLocationAdapter(Context context, ArrayList<Country> countries) {
        this.context = context;
        this.countries = countries;
        buildRows();
    }

    public void setClickListener(SelectLocationAdapterClickListeners clickListener) {
        this.clickListener = clickListener;
    }

    /** Replaces the contents of the list given to the constructor. */
    public void setCountries(ArrayList<Country> newCountries) {
        countries.clear();
        countries.addAll(newCountries);
        // Rows must be rebuilt before notifyDataSetChanged, since the adapter reads counts and
        // items only from rows.
        buildRows();
        notifyDataSetChanged();
    }

    private void buildRows() {
        // Example: country A with outlets a1 and a2 and country B with b1 give rows [A, a1, a2, B,
        // b1], so positions 0 and 3 are headers. A country with no outlets still gets its header
        // row.
        rows.clear();
        for (Country country : countries) {
            rows.add(country);
            rows.addAll(country.getOutlets());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only Country objects are headers; every other row is treated as an Outlet.
        return rows.get(position) instanceof Country ? TYPE_COUNTRY : TYPE_OUTLET;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_COUNTRY) {
            return new CountryHolder(inflater.inflate(R.layout.item_outlet_country, parent, false));
        }
        return new OutletHolder(inflater.inflate(R.layout.item_outlet, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, chosen in onCreateViewHolder from the view type, decides the cast,
        // so the row at this position must be of the matching kind.
        if (holder instanceof CountryHolder) {
            ((CountryHolder) holder).name.setText(((Country) rows.get(position)).getName());
        } else {
            final Outlet outlet = (Outlet) rows.get(position);
            OutletHolder outletHolder = (OutletHolder) holder;
            outletHolder.name.setText(outlet.getName());
            outletHolder.address.setText(outlet.getAddress());
            // The listener is set again on every bind, so a recycled view reports the outlet it
            // now shows. clickListener is read at tap time, so a listener set after binding is
            // still used.
            outletHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onOutletClick(outlet, v);
                    }
                }
            });
        }
    }

    static class CountryHolder extends RecyclerView.ViewHolder {
        final TextView name;

        CountryHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.country_name);
        }
    }

    static class OutletHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        OutletHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.outlet_name);
            address = (TextView) itemView.findViewById(R.id.outlet_address);
        }
    }
}
