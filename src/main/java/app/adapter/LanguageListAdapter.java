/*
 * Shows each language as a checkbox and toggles the selected flag directly on the Language objects
 * in the caller's list, so the caller can read the choices back from that same list.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.models.datamodels.Language;

import java.util.List;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.LanguageViewHolder> {

    private final List languages;

    public LanguageListAdapter(List languages) {
        this.languages = languages;
    }

    private static void toggleSelection(Language language, View view) {
        // Only the model's flag is flipped here. The checkbox changes its own checked state when
        // clicked, so the two stay in step without rebinding.
        language.setSelected(!language.isSelected());
    }

    @Override
    public int getItemCount() {
        return this.languages.size();
    }

    public void bindLanguage(LanguageViewHolder holder, int position) {
        Language language = (Language) languages.get(position);
        holder.checkBox.setText(language.getName());
        // The checked state is reset from the model and the listener replaced on every bind. This
        // way a reused checkbox shows and toggles the language now at this position, not the one
        // it held before.
        holder.checkBox.setChecked(language.isSelected());
        holder.checkBox.setOnClickListener((View v) -> toggleSelection(language, v));
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language, viewGroup, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        bindLanguage(holder, position);
    }

    protected static class LanguageViewHolder extends RecyclerView.ViewHolder {


        CheckBox checkBox;
        LanguageViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbSelectLanguage);

        }
    }

}
