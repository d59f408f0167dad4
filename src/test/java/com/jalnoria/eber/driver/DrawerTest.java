/*
 * Checks the home screen's drawer menu for different kinds of driver. Each test sets StubServer
 * settings, signs a driver in with extra data, optionally adds a vehicle, and then opens
 * MainDrawerActivity through DriveHost and opens its drawer. Titles are read by binding every
 * adapter position into a fresh view holder. Rows are tapped with DocumentActivityTest.tap, and
 * the started activity is read from the drawer's shadow. The expected lists give the rows for a
 * driver with a vehicle, a provider_type=2 driver with the earning-to-wallet setting on, and a
 * provider_type=1 driver without a vehicle.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.utils.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import al.speedtaxi.driverapp.R;

/** The drawer's rows follow the driver's details from the home screen, and each opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * The eleven titles pair with the activities by index, so the two lists must keep the same
     * order.
     */
    @Test
    public void everyRowOfAnApprovedDriverWithAVehicleOpensItsScreen() throws Exception {
        try (StubServer server = StubServer.start()) {
            MainDrawerActivity drawer = openDrawer(server, "rows@test.al", "691000040", "", true);
            List<Class<?>> screens = Arrays.asList(ProfileActivity.class, ScheduleBookingActivity.class,
                    TripHistoryActivity.class, DocumentActivity.class, ShowReferralActivity.class, SettingActivity.class,
                    EarningActivity.class, PaymentActivity.class, ContactUsActivity.class, RedeemActivity.class,
                    OpenRideActivity.class);
            assertEquals(Arrays.asList("Profile", "My bookings", "History", "Documents", "Referral", "Settings", "Earnings",
                    "Payments", "Contact us", "Redeem", "Open ride"), titles(drawer));
            for (int i = 0; i < screens.size(); i++) {
                // Each tap must start exactly the class listed at that index.
                assertEquals(screens.get(i).getName(), tap(drawer, i));
            }

            // Referral shows the driver's own code under its title; the toolbar's back returns to the drawer
            ShowReferralActivity referral = Screens.fromDrawer(ShowReferralActivity.class, R.string.text_referral);
            // The code shown must equal the referral_code the admin endpoint holds for this
            // provider.
            String code = new JSONObject(server.admin("provider?provider_id=" + PreferenceHelper.getInstance(referral).getProviderId()))
                    .getJSONObject("provider").getString("referral_code");
            assertEquals(code, ((TextView) referral.findViewById(R.id.tvReferralCode)).getText().toString());
            assertEquals("Referral", ((TextView) referral.findViewById(R.id.tvTitle)).getText().toString());
            Toolbar bar = referral.findViewById(R.id.myToolbar);
            // The toolbar's navigation button is an ImageButton child, and clicking it must finish
            // the screen.
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
            }
            assertTrue(referral.isFinishing());
        }
    }

    /**
     * With the wallet setting on and provider_type=2, the list has no Referral row and gains Bank
     * details and Hub at positions 8 and 9.
     */
    @Test
    public void hubDriverWithAutoTransferHasHubAndBankRows() throws Exception {
        try (StubServer server = StubServer.start()) {
            server.admin("settings?is_provider_earning_to_wallet=true");
            MainDrawerActivity drawer = openDrawer(server, "hub@test.al", "691000042", "provider_type=2", true);
            assertEquals(Arrays.asList("Profile", "My bookings", "History", "Documents", "Settings", "Earnings",
                    "Payments", "Contact us", "Bank details", "Hub", "Redeem", "Open ride"), titles(drawer));
            assertEquals(BankDetailActivity.class.getName(), tap(drawer, 8));
            assertEquals(HubActivity.class.getName(), tap(drawer, 9));
        }
    }

    /**
     * provider_type=1 without a vehicle leaves six rows, with no My bookings, Referral, Earnings,
     * Payments or Redeem.
     */
    @Test
    public void driverTypeOneWithoutVehicleSeesNoMoneyRowsNorBookings() throws Exception {
        try (StubServer server = StubServer.start()) {
            MainDrawerActivity drawer = openDrawer(server, "type1@test.al", "691000041", "provider_type=1", false);
            assertEquals(Arrays.asList("Profile", "History", "Documents", "Settings", "Contact us", "Open ride"), titles(drawer));
        }
    }

    /**
     * An installed 1.3.0 above the server's 1.2.0, with force update on, must still let the home
     * screen open. openDrawer's wait for the online button is the check.
     */
    @Test
    public void homeOpensWithoutUpdateOnceTheInstalledVersionPassedTheServers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The versionName is set on the shadow package manager before the server and the screens
        // start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.3.0";
        try (StubServer server = StubServer.start()) {
            server.admin("settings?android_provider_app_version_code=1.2.0&android_provider_app_force_update=true");
            openDrawer(server, "version@test.al", "691000043", "", false);
        }
    }

    /** The home screen shows, and its provider details have been applied to the menu. */
    private static MainDrawerActivity openDrawer(StubServer server, String email, String phone, String extra,
                                                 boolean vehicle) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every drawer test runs with the referral setting off.
        server.admin("settings?is_referral_enabled=false");
        server.connect(app);
        // Every driver signs in with documents marked uploaded, and extra appends per-test fields
        // after the &.
        SignedIn.driver(server, app, email, phone, "is_document_uploaded=1&" + extra);
        // The vehicle is added after sign-in, since it needs the provider id that sign-in stored.
        if (vehicle) server.admin("addVehicle?provider_id=" + PreferenceHelper.getInstance(app).getProviderId());
        // Location permissions are granted before the home screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainDrawerActivity drawer = DriveHost.openDrawer();
        drawer.openDrawer();
        // Ready once btnGoOnline exists. With a vehicle, it also waits until My bookings is
        // listed, showing the details have reached the menu.
        assertTrue(StubServer.await(() -> drawer.findViewById(R.id.btnGoOnline) != null
                && (!vehicle || titles(drawer).contains("My bookings")), 10000));
        // This fixed 1.5 s wait lets pending work finish before the rows are read.
        StubServer.await(() -> false, 1500);
        return drawer;
    }

    /** Taps the row as a finger does; returns the screen it opened. */
    private static String tap(MainDrawerActivity drawer, int position) {
        DocumentActivityTest.tap(drawer.findViewById(R.id.listViewDrawer), position);
        // getNextStartedActivity returns the oldest start not yet read, so any unread earlier
        // start would be returned instead.
        return shadowOf(drawer).getNextStartedActivity().getComponent().getClassName();
    }

    private static List<String> titles(MainDrawerActivity drawer) {
        RecyclerView list = drawer.findViewById(R.id.listViewDrawer);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is bound into a new holder rather than read from laid-out children, so
            // rows outside the visible area count too.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.tvDrawerItemTitle)).getText().toString());
        }
        return titles;
    }
}
