/*
 * Shows one row per entry of the language name resource array, using the city-name row layout and
 * its text view. The array is read from resources once, in the constructor, and both the item
 * count and each row's text come from it.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    private final TypedArray languageNames;

    public LanguageAdapter(Context context) {
        this.languageNames = context.getResources().obtainTypedArray(R.array.language_name);
    }

    public void bindLanguage(LanguageViewHolder holder, int adapterPosition) {
        // Positions map straight to array indexes, so row 0 shows the first name in the array.
        holder.tvItemCityName.setText(this.languageNames.getString(adapterPosition));
    }

    @Override
    public int getItemCount() {
        return this.languageNames.length();
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_name, parent, false));
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        bindLanguage(holder, position);
    }

    protected static class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemCityName;

        LanguageViewHolder(View view) {
            super(view);
            this.tvItemCityName = view.findViewById(R.id.tvItemCityName);
        }
    }
}
