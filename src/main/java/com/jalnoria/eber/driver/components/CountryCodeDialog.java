/*
 * Offers a searchable picker that shows either dial codes or countries in one list, fixed once by
 * the showDialCodes flag. The constructor builds both search adapters but attaches only the one
 * the flag selects. onCreate then routes each change of the search text to that adapter's filter
 * and each tapped row to the matching abstract callback. The callback gets the tapped position
 * together with the list that adapter returns from getCountries, and the dialog stays open after a
 * selection.
 */
package com.jalnoria.eber.driver.components;

import al.speedtaxi.driverapp.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CountrySearchAdapter;
import app.adapter.DialCodeSearchAdapter;

import com.jalnoria.eber.driver.models.datamodels.Country;

import listeners.ItemClickListener;
import listeners.RecyclerTouchListener;

import java.util.ArrayList;

public abstract class CountryCodeDialog extends Dialog {

    private final RecyclerView recyclerView;
    private final MyFontEdittextView searchInput;
    private final TextView titleView;
    private final ArrayList countries;
    private final ArrayList dialCodes;
    private final Context context;
    private final DialCodeSearchAdapter dialCodeAdapter;
    private final CountrySearchAdapter countryAdapter;
    /**
     * Set once from a primitive, so it is never null and the mode cannot change while the dialog
     * lives.
     */
    private final Boolean showDialCodes;

    public CountryCodeDialog(Context context,
                             ArrayList items,
                             ArrayList dialCodes,
                             boolean showDialCodes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_country_code);
        this.countries = items;
        this.showDialCodes = showDialCodes;
        this.dialCodes = dialCodes;
        recyclerView = findViewById(R.id.rcvCountryCode);
        searchInput = findViewById(R.id.etCountrySearch);
        titleView = findViewById(R.id.tvDialogTitle);
        titleView.setText(context.getResources().getString(R.string.text_country_codes));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Both adapters are created whatever the flag says; the listeners in onCreate check the
        // same flag, so they always use the adapter that is attached.
        dialCodeAdapter = new DialCodeSearchAdapter(dialCodes);
        countryAdapter = new CountrySearchAdapter(countries);
        if (showDialCodes) {
            recyclerView.setAdapter(dialCodeAdapter);
        } else {
            recyclerView.setAdapter(countryAdapter);
        }
        // Kept for the touch listener built in onCreate, which runs after the constructor once the
        // dialog is first created.
        this.context = context;
        WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(windowLayoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Listeners are added here rather than in the constructor; a Dialog runs onCreate once, so
        // each listener is registered once.
        super.onCreate(savedInstanceState);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (showDialCodes) {
                    if (dialCodeAdapter != null) {
                        // Each change refilters with the whole current search text, not just the
                        // typed characters.
                        dialCodeAdapter.getFilter().filter(charSequence);
                    }
                } else {
                    if (countryAdapter != null) {
                        countryAdapter.getFilter().filter(charSequence);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context,
                this.recyclerView, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (showDialCodes) {
                    // The position is a row of the attached adapter and is passed with that
                    // adapter's list, not with the lists given to the constructor.
                    onDialCodeSelected(position, dialCodeAdapter.getCountries());
                } else {
                    onCountrySelected(position, countryAdapter.getCountries());
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        }));
    }

    public abstract void onCountrySelected(int position, ArrayList<Country> items);

    public abstract void onDialCodeSelected(int position, ArrayList<Country> items);
}
