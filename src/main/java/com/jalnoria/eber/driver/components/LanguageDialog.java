/*
 * Lists languages in a RecyclerView and reports a tapped row as a name and code pair through the
 * abstract onLanguageSelected. The constructor builds the list, the adapter and the window, and
 * loads two resource arrays that run in parallel, one of names and one of codes. The tap listener
 * is added later, in onCreate, which Dialog runs when the dialog is first shown. A row's position
 * indexes both arrays, so the two arrays must list the languages in the same order as the
 * adapter's rows.
 */
package com.jalnoria.eber.driver.components;

import al.speedtaxi.driverapp.R;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LanguageAdapter;

import listeners.ItemClickListener;
import listeners.RecyclerTouchListener;

public abstract class LanguageDialog extends Dialog {
    private final Context context;
    private final LanguageAdapter adapter;
    private final RecyclerView listView;
    private final TextView titleView;
    private final TypedArray languageCodes;
    private final TypedArray languageNames;

    public LanguageDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_language);
        // Both arrays are held for the dialog's whole life because onItemClick reads from them on
        // every tap.
        languageCodes = context.getResources().obtainTypedArray(R.array.language_code);
        languageNames = context.getResources().obtainTypedArray(R.array.language_name);
        listView = findViewById(R.id.rcvCountryCode);
        titleView = findViewById(R.id.tvCountryDialogTitle);
        titleView.setText(context.getResources().getString(R.string.text_change_language));
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LanguageAdapter(context);
        listView.setAdapter(adapter);
        listView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        this.context = context;
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wlp);
    }

    public abstract void onLanguageSelected(String language, String languageCode);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered in onCreate rather than in the constructor. Dialog calls
        // onCreate only once per instance, so the listener is added only once.
        listView.addOnItemTouchListener(new RecyclerTouchListener(context, listView, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 2, for example, sends the third name and the third code. The dialog
                // stays open afterwards, so the subclass must dismiss it if it should close.
                onLanguageSelected(languageNames.getString(position), languageCodes.getString(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }
}
