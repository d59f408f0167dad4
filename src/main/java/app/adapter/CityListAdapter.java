/*
 * Lists cities by full name in a RecyclerView and narrows them by a typed prefix. getFilter builds
 * one filter on its first call, and that filter copies the city list as it is at that moment, so
 * later searches run over that copy. performFiltering picks the matches, and publishResults
 * replaces the adapter's list reference with the result and redraws. getItemCount, binding and
 * getCities all follow whichever list was last published.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.City;

import java.util.ArrayList;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityViewHolder> implements Filterable {

    private Filter filter;
    private ArrayList cities;

    public CityListAdapter(ArrayList cities) {

        this.cities = cities;
    }

    @Override
    public Filter getFilter() {
        // The filter is created once and reused, so its snapshot is the city list current at this
        // first call.
        if (filter == null) {
            filter = new CityFilter(cities);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return this.cities.size();
    }

    public ArrayList getCities() {
        return cities;
    }

    public void bindCity(CityViewHolder holder, int position) {
        holder.nameView.setText(((City) this.cities.get(position)).getFullCityName());
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_city_name_code, viewGroup, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        bindCity(holder, position);
    }

    protected static class CityViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView nameView;
        View divider;
        public CityViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvItemCountryName);
            divider = itemView.findViewById(R.id.viewDiveCity);
        }
    }

    private class CityFilter extends Filter {
        private final ArrayList allCities;

        public CityFilter(ArrayList list) {
            this.allCities = new ArrayList();
            synchronized (this) {
                this.allCities.addAll(list);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String userInputCityName = constraint.toString();
            FilterResults filterResults = new FilterResults();
            // Matching is a case-insensitive prefix test on getFullCityName. For example, "san"
            // keeps a name starting "San Jose" but drops one that only contains "San" later on.
            if (userInputCityName.length() > 0) {
                ArrayList cityNameList = new ArrayList();
                int i = 0;
                while (true) {
                    if (i >= this.allCities.size()) {
                        break;
                    }
                    City city = (City) this.allCities.get(i);
                    if (city.getFullCityName().toUpperCase().startsWith(userInputCityName.toUpperCase())) {
                        cityNameList.add(city);
                    }
                    i++;
                }
                filterResults.count = cityNameList.size();
                filterResults.values = cityNameList;
            } else {
                // An empty query returns the snapshot list itself, not a copy, so clearing the
                // search shows every city captured when the filter was built.
                synchronized (this) {
                    filterResults.values = this.allCities;
                    filterResults.count = this.allCities.size();
                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // When nothing matches, count is 0 and nothing is published, so the adapter keeps
            // showing its current list.
            if (results.count != 0) {
                CityListAdapter.this.cities = (ArrayList) results.values;
                CityListAdapter.this.notifyDataSetChanged();
            }
        }
    }
}
