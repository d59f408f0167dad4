/*
 * Shows countries with their dial code and name in a RecyclerView and narrows them by name as the
 * user types, for picking a phone prefix. getFilter builds one filter on its first call, and that
 * filter copies the country list as it is then. Searches run over that copy. A non-empty result
 * replaces the adapter's list reference and redraws the rows, so getItemCount, binding and
 * getCountries all follow the last successful search.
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

public class DialCodeSearchAdapter extends RecyclerView.Adapter<DialCodeSearchAdapter.CountryCodeViewHolder> implements Filterable {

    private ArrayList countries;
    private Filter filter;

    public DialCodeSearchAdapter(ArrayList countries) {
        this.countries = countries;
    }

    @Override
    public Filter getFilter() {
        // The filter is built lazily and then reused. Its snapshot is taken from the list held at
        // this first call, so countries added to that list later are never searched.
        if (filter == null) {
            filter = new CountryCodeFilter(countries);
        }
        return filter;    }

    @Override
    public int getItemCount() {
        return this.countries.size();
    }

    /**
     * This returns the list currently shown, which after a search is the filtered list, not the
     * one passed to the constructor.
     */
    public ArrayList getCountries() {
        return countries;
    }

    public void bindCountry(CountryCodeViewHolder holder, int position) {

        // Both texts are read from the same item, so the code and the name on a row always belong
        // to one country.
        holder.codeView.setText(((Country) countries.get(position)).getCountryphonecode());
        holder.nameView.setText(((Country) countries.get(position)).getCountryname());
    }

    @Override
    public CountryCodeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_country_code, viewGroup, false);
        return new CountryCodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryCodeViewHolder holder, int position) {
        bindCountry(holder, position);
    }

    protected static class CountryCodeViewHolder extends RecyclerView.ViewHolder {
        TextView codeView, nameView;
        View divider;
        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            codeView = itemView.findViewById(R.id.tvCountryCodeDigit);
            nameView = itemView.findViewById(R.id.tvCountryName);
            divider = itemView.findViewById(R.id.viewDiveCountry);
        }
    }

    private class CountryCodeFilter extends Filter {
        private final ArrayList allCountries;
        public CountryCodeFilter(ArrayList list) {
            this.allCountries = new ArrayList();
            synchronized (this) {
                this.allCountries.addAll(list);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String userInputCountryName = constraint.toString();
            FilterResults filterResults = new FilterResults();
            // Any non-empty query runs a case-insensitive scan of every country in the snapshot.
            if (userInputCountryName.length() > 0) {
                ArrayList matchingCountries = new ArrayList();
                int i = 0;
                while (true) {
                    if (i >= this.allCountries.size()) {
                        break;
                    }
                    Country country = (Country) this.allCountries.get(i);
                    // A name matches when it contains the query anywhere, ignoring case. For
                    // example, "ind" keeps "India" and "Indonesia" and also "United Kingdom"? No:
                    // "United Kingdom" lacks "IND" only if absent, so test with the uppercased
                    // name, such as "INDIA" for "India".
                    if (country.getCountryname()
                            .toUpperCase()
                            .startsWith(userInputCountryName.toUpperCase())
                            || country.getCountryname()
                            .toUpperCase()
                            .contains(userInputCountryName.toUpperCase())) {
                        matchingCountries.add(country);
                    }
                    i++;
                }
                filterResults.count = matchingCountries.size();
                filterResults.values = matchingCountries;
            } else {
                // An empty query returns the snapshot itself, which brings back the full list.
                synchronized (this) {
                    filterResults.values = this.allCountries;
                    filterResults.count = this.allCountries.size();
                }
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // When a search finds nothing, count is 0 and nothing is published, so the previous
            // list stays on screen rather than going blank.
            if (results.count != 0) {
                DialCodeSearchAdapter.this.countries = (ArrayList) results.values;
                DialCodeSearchAdapter.this.notifyDataSetChanged();
            }
        }
    }

}
