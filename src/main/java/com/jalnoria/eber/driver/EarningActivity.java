/*
 * Hosts a two-page earnings screen, with the day page first and the week page second, in a
 * ViewPager2 tied to a TabLayout, plus two toggle labels above it. onCreate creates both fragments
 * once, looks up the views, wires the labels and builds the pager. Each label tap restyles both
 * labels, flips openRideSelected and rebuilds the pager from the same two fragments. Before the
 * layout is inflated, onCreate swaps one of Typeface's static default fonts for a font loaded from
 * assets. setDate forwards a date to the day page once it exists.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.adapter.ViewPagerAdapter;
import app.home.DayEarningFragment;
import app.home.WeekEarningFragment;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.lang.reflect.Field;
import java.util.Date;

public class EarningActivity extends BaseActivity {
    public ViewPager2 pager;
    private WeekEarningFragment weekFragment;
    public DayEarningFragment dayFragment;
    /**
     * Starts false and is changed only by the two label handlers; it is public, so code outside
     * this class can read it.
     */
    public boolean openRideSelected = false;
    private TabLayout tabLayout;
    /**
     * Null until the first setupPager call; it is kept so the next call can detach it before
     * attaching a new one.
     */
    private TabLayoutMediator mediator;
    private MyFontTextView tripsText, openRideText;

    /**
     * Marks the open-ride label as active and the trips label as inactive, sets the flag, then
     * rebuilds the pager with the same two fragment instances.
     */
    private void selectOpenRide(View view) {
        openRideText.setBackgroundResource(R.drawable.selector_round_rect_shape_green);
        tripsText.setBackgroundResource(R.drawable.selector_round_rect_shape_gray);
        tripsText.setTextColor(getResources().getColor(R.color.color_black));
        openRideText.setTextColor(getResources().getColor(R.color.white_color));
        openRideSelected = true;
        setupPager(pager);
    }

    /**
     * Mirror of selectOpenRide: trips label green with white text, open-ride label gray with black
     * text, and the flag cleared.
     */
    private void selectTrips(View view) {
        tripsText.setBackgroundResource(R.drawable.selector_round_rect_shape_green);
        openRideText.setBackgroundResource(R.drawable.selector_round_rect_shape_gray);
        tripsText.setTextColor(getResources().getColor(R.color.white_color));
        openRideText.setTextColor(getResources().getColor(R.color.color_black));
        openRideSelected = false;
        setupPager(pager);
    }

    /**
     * Titles come from the adapter in addFragment order, so position 0 gets the day title and
     * position 1 the week title.
     */
    private static void bindTab(ViewPagerAdapter adapter, TabLayout.Tab tab, int position) {
        tab.setText(adapter.getPageTitle(position));
    }

    // Replaces one of Typeface's static default fonts through reflection
    private void overrideTypeface(String name, Typeface typeface) {
        try {
            // Throws NoSuchFieldException if Typeface has no field with this name; the exception
            // is logged and the default font stays.
            Field fontField = Typeface.class.getDeclaredField(name);
            fontField.setAccessible(true);
            // The null receiver works only because the target is a static field.
            fontField.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogHelper.logException(logTag, e);
        }
    }

    private void setFont(Context context, String name, String fontPath) {
        overrideTypeface(name, Typeface.createFromAsset(context.getAssets(), fontPath));
    }

    /**
     * A fresh adapter and mediator are built on every call, the previous mediator detached, so
     * tapping a toggle label reattaches the tabs without adding more fragment instances.
     */
    private void setupPager(ViewPager2 viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), getLifecycle());
        // The order of these two calls fixes the page order: day at index 0, week at index 1.
        adapter.addFragment(dayFragment, getString(R.string.text_day));
        adapter.addFragment(weekFragment, getString(R.string.text_week));
        viewPager.setAdapter(adapter);
        if (mediator != null) {
            mediator.detach();
        }
        // Uses the pager field, which is the same view that every caller here passes in as
        // viewPager.
        mediator = new TabLayoutMediator(tabLayout, pager,
                (tab, position) -> bindTab(adapter, tab, position)
        );
        mediator.attach();
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        if (isConnected) {
            dismissNoInternetDialog();
        } else {
            showNoInternetDialog();
        }
    }

    @Override
    public void onProviderOffline() {
        goOfflineAndOpenDrawer();
    }

    @Override
    public void onGpsStatusChanged(boolean isEnable) {
        if (isEnable) {
            dismissGpsDialog();
        } else {
            showGpsDisabledDialog();
        }
    }

    public void setDate(Date date) {
        // Does nothing before onCreate has created the fragment.
        if (dayFragment != null) {
            dayFragment.setSelectedDate(date);
        }
    }

    @Override
    public void onProviderOnline() {
        goOnlineAndOpenDrawer();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onNavigationBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the slide animation applies to the closing transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so views inflated from the layout that use the monospace
        // default pick up the replaced font.
        setFont(this, "MONOSPACE", "fonts/Poppins_Regular.ttf");
        setContentView(R.layout.activity_earning);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_earning));
        // Created only here; every later setupPager call reuses these two instances.
        dayFragment = new DayEarningFragment();
        weekFragment = new WeekEarningFragment();
        pager = findViewById(R.id.earningPager);
        tabLayout = findViewById(R.id.earningTabs);
        tripsText = findViewById(R.id.tvUpComing);
        openRideText = findViewById(R.id.tvOpenRide);
        openRideText.setOnClickListener(this::selectOpenRide);
        tripsText.setOnClickListener(this::selectTrips);
        setupPager(pager);
    }

}
