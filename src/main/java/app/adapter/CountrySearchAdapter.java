/*
 * Lists countries with their dial code and name in a RecyclerView and narrows them by name as the
 * user types. getFilter builds one filter on its first call, and that filter copies the country
 * list as it is then. Each search runs over that copy. publishResults then swaps the adapter's
 * list reference for the result and redraws, so getItemCount, binding and getCountries all follow
 * the latest search.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.models.datamodels.Country;

import java.util.ArrayList;

public class CountrySearchAdapter extends RecyclerView.Adapter<CountrySearchAdapter.CountryViewHolder> implements Filterable {

    private ArrayList countries;
    private Filter filter;

    public CountrySearchAdapter(ArrayList countries) {

        this.countries = countries;
    }

    @Override
    public Filter getFilter() {
        // The filter is built only once, so the snapshot it searches is the list passed to the
        // constructor, as it stands at this first call.
        if (filter == null) {
            filter = new CountryFilter(countries);
        }
        return filter;    }

    @Override
    public int getItemCount() {
        return this.countries.size();
    }

    public ArrayList getCountries() {
        return countries;
    }

    public void bindCountry(CountryViewHolder holder, int position) {

        // The dial code and the name come from the same item at this position.
        holder.codeView.setText(((Country) countries.get(position)).getCountryphonecode());
        holder.nameView.setText(((Country) countries.get(position)).getCountryname());
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_country_code, viewGroup, false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        bindCountry(holder, position);
    }

    protected static class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView codeView, nameView;
        View divider;
        public CountryViewHolder(View itemView) {
            super(itemView);
            codeView = itemView.findViewById(R.id.tvCountryCodeDigit);
            nameView = itemView.findViewById(R.id.tvCountryName);
            divider = itemView.findViewById(R.id.viewDiveCountry);
        }
    }

    private class CountryFilter extends Filter {
        private final ArrayList allCountries;
        public CountryFilter(ArrayList list) {
            this.allCountries = new ArrayList();
            synchronized (this) {
                this.allCountries.addAll(list);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String userInputCountryName = constraint.toString();
            FilterResults filterResults = new FilterResults();
            // Any uppercased name that contains the uppercased query matches, not only one that
            // starts with it. For example, "LAND" matches both "Finland" and "Iceland".
            if (userInputCountryName.length() > 0) {
                ArrayList tempStoreOfCountryName = new ArrayList();
                for (int i = 0; i < allCountries.size(); i++) {
                    Country country = (Country) allCountries.get(i);
                    if (country.getCountryname().toUpperCase().startsWith(userInputCountryName.toUpperCase()) || country.getCountryname().toUpperCase().contains(userInputCountryName.toUpperCase())){
                        tempStoreOfCountryName.add(country);

                    }
                }
                filterResults.count = tempStoreOfCountryName.size();
                filterResults.values = tempStoreOfCountryName;
            } else {
                // An empty query hands back the snapshot itself, which restores the full country
                // list.
                synchronized (this) {
                    filterResults.values = this.allCountries;
                    filterResults.count = this.allCountries.size();
                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result is published even when it is empty, so a query with no matches clears the
            // visible list.
            countries = (ArrayList) results.values;
            notifyDataSetChanged();
        }
    }


}
