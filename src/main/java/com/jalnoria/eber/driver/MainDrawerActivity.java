/*
 * Runs the provider's main screen: a top-sheet drawer menu laid over a content frame that holds
 * the map, trip, invoice or feedback fragment. onCreate asks the server for admin settings, and
 * SettingsCallback then checks for an app update and either shows showUpdateDialog or calls
 * routeOnStart, which picks the first content fragment. Each location fix from LocationTracker
 * goes through LocationKalmanFilter into the shared location field, then on to the one registered
 * LocationUpdateListener. Connectivity changes go to the one ConnectivityChangeListener. Drawer
 * entries are built from two resource arrays and filtered by provider type, approval and vehicle,
 * and each click is mapped back to the entry's original array index.
 */
package com.jalnoria.eber.driver;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.res.TypedArray;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import al.speedtaxi.driverapp.R;

import com.google.android.gms.location.LocationRequest;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;

import app.adapter.DrawerAdapter;
import app.home.FeedbackFragment;
import app.home.HomeMapFragment;
import app.home.InvoiceFragment;
import app.home.TripFragment;

import listeners.ItemClickListener;
import listeners.RecyclerTouchListener;

import com.jalnoria.eber.driver.components.ConfirmDialog;
import com.jalnoria.eber.driver.components.LocationDisclosureDialog;
import com.jalnoria.eber.driver.components.top_sheet.TopSheetBehavior;
import com.jalnoria.eber.driver.models.responsemodels.ProviderLocationResponse;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.services.FloatWidgetService;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LocationKalmanFilter;
import com.jalnoria.eber.driver.utils.LocationTracker;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.MediaFileHelper;
import com.jalnoria.eber.driver.utils.SpaceItemDecoration;
import com.stripe.android.PaymentAuthConfig;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.Stripe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainDrawerActivity extends BaseActivity
        implements LocationTracker.OnLocationChangedListener {

  /**
   * Replaced by each loadMenuItems call; removeMenuItem pushes the trimmed lists into it.
   */
  public DrawerAdapter menuAdapter;
  public LocationTracker locationTracker;
  public MediaFileHelper mediaFileHelper;
  public Stripe stripe;
  /**
   * The smoothed position. After each fix, updateLocation writes the filter's latitude, longitude,
   * accuracy and time onto this object.
   */
  public Location location;
  /**
   * Kept as a separate Location so later fixes do not change it; see updateLastLocation.
   */
  public Location lastLocation;
  public CurrentTrip currentTrip;
  public TextView requestTimerText;
  private TextView locationInfoText;
  private ConnectivityChangeListener connectivityChangeListener;
  /**
   * Read from preferences in onStart and written back in onStop. Being public, other code can
   * change it in between.
   */
  public int savedAvailability = 0;
  private LinearLayout drawerBackground;
  private FrameLayout contentFrame;
  private ConfirmDialog logoutDialog;
  private ConfirmDialog tripCancelledDialog;
  private RecyclerView drawerList;
  private TopSheetBehavior topSheetBehavior;
  private LocationKalmanFilter locationFilter;
  private LocationUpdateListener locationListener;
  AppUpdateManager appUpdateManager;
  /**
   * Three parallel lists of strings in which one index is one visible entry: icon resource id,
   * title, and the entry's index in the resource arrays. Removing the same entry from all three
   * keeps them aligned.
   */
  private List menuTitles = new ArrayList<>(), menuIconIds = new ArrayList<>(), menuPositions = new ArrayList<>();

  /**
   * Clears the field only when the dialog was showing, so showTripCancelledDialog can build a
   * fresh one next time.
   */
  private void dismissTripCancelledDialog() {
    if (tripCancelledDialog != null && tripCancelledDialog.isShowing()) {
      tripCancelledDialog.dismiss();
      tripCancelledDialog = null;
    }
  }

  /**
   * True when no fragment has the tag or it is not attached. The open* methods use it so repeated
   * calls do not stack a second copy of the same screen.
   */
  private boolean isFragmentMissing(String tag) {
    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
    return ((fragment == null) || (!fragment.isAdded()));
  }

  private void fetchAdminSettings() {
    JSONObject jsonObject = new JSONObject();
    try {
      // With no session token, null is passed, and org.json's put with a null value drops the key,
      // so the request goes out without provider_id.
      jsonObject.put("provider_id", TextUtils.isEmpty(preferenceHelper.getSessionToken()) ? null : preferenceHelper.getProviderId());
      jsonObject.put("token", preferenceHelper.getSessionToken());
      jsonObject.put("app_version", AppUtils.getAppVersionName(this));
      jsonObject.put("device_type", "android");

      // The request is asynchronous. SettingsCallback receives this activity and reads its
      // appUpdateManager and parseHelper when the answer arrives.
      ApiClient.getClient().
              create(ApiService.class)
              .getSettingDetail(ApiClient.makeJSONRequestBody(jsonObject))
              .enqueue(new SettingsCallback(this));


    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public interface ProviderLocationListener {
    void onProviderLocation(ProviderLocationResponse location);
  }

  public interface LocationUpdateListener {
    void onLocationUpdated(Location location);
  }

  private void openScheduleBooking() {
    Intent intent = new Intent(this, ScheduleBookingActivity.class);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

  }

  private void openContactUs() {
    Intent intent = new Intent(this, ContactUsActivity.class);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  private void openEarnings() {
    Intent intent = new Intent(this, EarningActivity.class);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  private void openTripHistory() {
    Intent intent = new Intent(this, TripHistoryActivity.class);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  private void openNotifications() {
    Intent intent = new Intent(this, NotificationActivity.class);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  private void openPayments() {
    Intent intent = new Intent(this, PaymentActivity.class);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  private void openProfile() {
    Intent intent = new Intent(this, ProfileActivity.class);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  private void openRedeem() {
    Intent intent = new Intent(this, RedeemActivity.class);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  private void openSettings() {
    Intent intent = new Intent(this, SettingActivity.class);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  private void openBankDetails() {
    Intent intent = new Intent(this, BankDetailActivity.class);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  private void setupDrawer() {
    LinearLayout drawer = findViewById(R.id.llDrawer);
    drawerBackground = findViewById(R.id.llDrawerBg);
    View layoutNotification = findViewById(R.id.layoutNotification);
    drawerList = findViewById(R.id.listViewDrawer);
    layoutNotification.setVisibility(View.VISIBLE);


    layoutNotification.setOnClickListener(this::onNotificationClicked);
    // Clicks on the background and the close button only collapse the sheet. The sheet's state is
    // what closeDrawer, openDrawer and onBackPressed read.
    topSheetBehavior = TopSheetBehavior.from(drawer);
    topSheetBehavior.setTopSheetCallback(new TopSheetCallback());

    findViewById(R.id.ivClosedDrawerMenu).setOnClickListener(this::onCloseDrawerClicked);
    findViewById(R.id.btnLogOut).setOnClickListener(this::onLogoutClicked);

    drawerBackground.setOnClickListener(this::onDrawerBackgroundClicked);
    // Three entries per row.
    GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
    drawerList.setLayoutManager(mLayoutManager);
    // loadMenuItems reads currentTrip, so onCreate sets currentTrip before calling setupDrawer.
    loadMenuItems();
    drawerList.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dimen_83dp)));
    drawerList.addOnItemTouchListener(new RecyclerTouchListener(this, drawerList, new ItemClickListener() {
      @Override
      public void onItemLongClick(View view, int position) {
      }

      // The adapter position is turned into the entry's array index through menuPositions. For
      // example, if the entry at array index 4 was filtered out, adapter position 4 holds "5", and
      // a tap there runs case 5. A value with no case does nothing.
      @Override
      public void onItemClick(View view, int position) {
        // the stored value is the item's index in the drawer_menu_item array
        switch (Integer.parseInt((String) menuPositions.get(position))) {
          case 0:
            openProfile();
            break;
          case 1:
            openScheduleBooking();
            break;
          case 2:
            openTripHistory();
            break;
          case 3:
            openDocuments(true);
            break;
          case 4:
            openShowReferralActivity();
            break;
          case 5:
            openSettings();
            break;
          case 6:
            openEarnings();
            break;
          case 7:
            openPayments();
            break;
          case 8:
            openContactUs();
            break;
          case 9:
            openBankDetails();
            break;
          case 10:
            openHub();
            break;
          case 11:
            openRedeem();
            break;
          case 12:
            openRide();
            break;
        }
      }
    }));
  }

  /**
   * Called from onCreate only when a publishable key is stored. The Stripe instance is built from
   * the key that PaymentConfiguration now holds.
   */
  private void initStripe() {
    PaymentAuthConfig.Stripe3ds2UiCustomization uiCustomization = new PaymentAuthConfig.Stripe3ds2UiCustomization.Builder()
            .build();

    PaymentAuthConfig.init(new PaymentAuthConfig.Builder()
            .set3ds2Config(new PaymentAuthConfig.Stripe3ds2Config.Builder()
                    .setTimeout(5)
                    .setUiCustomization(uiCustomization)
                    .build())
            .build());
    PaymentConfiguration.init(this, preferenceHelper.getStripePublishableKey());
    stripe = new Stripe(this, PaymentConfiguration.getInstance(this).getPublishableKey());
  }

  /** Shows the new-notification dot when a notification for everyone arrives while this screen is in front. */
  private final BroadcastReceiver massNotificationReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      notificationIcon.setVisibility(View.VISIBLE);
    }
  };

  private void onNotificationClicked(View view) {
    openNotifications();
  }

  private void onCloseDrawerClicked(View view) {
    closeDrawer();
  }

  private void onLogoutClicked(View view) {
    closeDrawer();
    showLogoutDialog();
  }

  private void onDrawerBackgroundClicked(View view) {
    closeDrawer();
  }

  /**
   * With isHardUpdate false, no dialog shows and the screen routes as when no update is due. A
   * hard update blocks with a dialog whose negative choice closes every activity of the task.
   */
  final void showUpdateDialog(final AppUpdateInfo updateInfo, boolean isHardUpdate) {
    if (isHardUpdate) {
      Dialog updateDialog = new ConfirmDialog(this, getResources().getString(R.string.text_update_app),
              getResources().getString(R.string.meg_update_app),
              getResources().getString(R.string.text_update),
              getResources().getString(R.string.text_exit_caps)) {
        @Override
        public void onNo() {
          dismiss();
          finishAffinity();
        }

        @Override
        public void onYes() {
          // updateInfo is set only when the update manager offered an immediate update. Then the
          // in-app flow starts with request code 9 and the app stays open.
          if (updateInfo != null) {
            try {
              appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, MainDrawerActivity.this, 9);
            } catch (IntentSender.SendIntentException e) {
              LogHelper.logException(BaseActivity.logTag, e);
            }
            dismiss();
          } else {
            // Without update info, the store app's page opens. If no app handles that scheme, the
            // web store page opens instead, and the app then closes either way.
            try {
              startActivity(
                      new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
              startActivity(
                      new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +
                              getPackageName())));
            }
            dismiss();
            finishAffinity();
          }
        }
      };
      // Nothing shows once the activity is finishing, and any exception thrown by show is dropped,
      // so the dialog just does not appear.
      if (!isFinishing()) {
        try {
          updateDialog.show();
        } catch (Exception ignored) {
        }
      }
    } else {
      if (canRouteOnStart()) routeOnStart();
    }
  }

  public boolean isGpsEnabled() {

    // Only the GPS provider is checked. A network-only location setting reads as disabled.
    return ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);

  }

  @Override
  protected void initToolbar() {
    super.initToolbar();
    toolbar.setNavigationIcon(AppCompatResources.getDrawable(this, R.drawable.ic_menu_black_24dp));
  }

  // top sheet states: 3 = expanded, 4 = collapsed
  public void closeDrawer() {
    // Only a fully expanded sheet is collapsed. A sheet in any other state, such as mid-drag, is
    // left as it is.
    if (topSheetBehavior.getState() == 3)
      topSheetBehavior.setState(4);
  }

  public void openDrawer() {
    // Mirrors closeDrawer: only a fully collapsed sheet is expanded.
    if (topSheetBehavior.getState() == 4)
      topSheetBehavior.setState(3);
  }

  public float calculateBearing(Location mPreviousLocation, Location mCurrentLocation) {
    // The result is in degrees east of true north. 0 is also returned when either fix is missing,
    // so callers cannot tell "no data" from due north.
    if (mPreviousLocation != null && mCurrentLocation != null) {
      return mPreviousLocation.bearingTo(mCurrentLocation);
    } else {
      return 0.0f;
    }
  }

  public void openRide() {
    Intent intent = new Intent(this, OpenRideActivity.class);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  public void openFeedback() {
    if (isFragmentMissing("FeedbackFragment")) {
      replaceFragment(new FeedbackFragment(), false, true, "FeedbackFragment");
    }
  }

  public void openHub() {
    Intent intent = new Intent(this, HubActivity.class);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  public void openInvoice() {
    // a trip status answered twice (start and reconnect) must not open a second invoice before
    // the first one is in place
    getSupportFragmentManager().executePendingTransactions();
    if (isFragmentMissing("invoice_fragment")) {
      replaceFragment(new InvoiceFragment(), false, true, "invoice_fragment");
    }
  }

  /**
   * The drawer's home screen: the map with the online/offline button.
   */
  public void openMapFragment(boolean isAnimated) {
    // Passing false skips the transition animation; routeOnStart uses that when it opens the map
    // directly.
    if (isFragmentMissing("HomeMapFragment")) {
      replaceFragment(new HomeMapFragment(), false, isAnimated, "HomeMapFragment");
    }
  }

  /**
   * Opens the trip screen on the trip; it replaces a trip screen already shown, so the provider
   * can move from one trip to the next.
   */
  public void goToTripFragment(String tripId) {
    // The trip id is stored before the new fragment is created. No tag check is made, so an
    // existing trip screen is always replaced.
    preferenceHelper.setTripId(tripId);
    replaceFragment(new TripFragment(), false, true, "TripFragment");
  }

  /**
   * The drawer routes once, while its content frame is still empty (a recreated drawer keeps the
   * screen it had).
   */
  @Override
  public boolean canRouteOnStart() {
    // contain_frame is the same frame the fragments are placed in, so a non-null result means a
    // screen is already shown.
    return getSupportFragmentManager().findFragmentById(R.id.contain_frame) == null;
  }

  /**
   * A step still due before the drawer (documents, referral) opens first; otherwise the home map
   * shows, and it opens any trip the provider has.
   */
  public void routeOnStart() {
    // BaseActivity's own check decides whether a profile step is still due. This class's override
    // only looks at the frame.
    if (super.canRouteOnStart()) {
      routeByProfileState();
    } else {
      openMapFragment(false);
    }
  }

  /**
   * Forgets the trip: the rider and totals in CurrentTrip and the stored trip id and status.
   */
  public void clearTripData() {
    // Trip status 0 and an empty trip id are the stored "no trip" values.
    currentTrip.clearData();
    preferenceHelper.setTripId("");
    preferenceHelper.putTripActive(false);
    preferenceHelper.putTripStatus(0);
  }

  /**
   * The floating widget draws over other apps; without that permission the system screen that
   * grants it opens.
   */
  public void requestOverlayPermission() {
    // Below API level 23 no check is made and nothing opens.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
      startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
              Uri.parse("package:" + getPackageName())));
    }
  }

  /**
   * The request the location updates are made with.
   */
  public LocationRequest getLocationSetting() {
    return locationTracker.locationRequest;
  }

  /**
   * Makes the location updates again with the request.
   */
  public void setLocationSetting(LocationRequest locationRequest) {
    // The tracker is stopped and started again so the new request takes effect on the running
    // updates.
    locationTracker.locationRequest = locationRequest;
    locationTracker.stop();
    locationTracker.start();
  }

  /**
   * Shows the smoothed position over the content, until hideLocationInfo.
   */
  public void showLocationInfo() {
    // Does nothing until a first fix has arrived.
    if (location != null) {
      locationInfoText.setText(getString(R.string.text_location_info, location.getLatitude(),
              location.getLongitude(), location.getAccuracy()));
      locationInfoText.setVisibility(View.VISIBLE);
    }
  }

  public void hideLocationInfo() {
    locationInfoText.setVisibility(View.GONE);
  }

  public interface ConnectivityChangeListener {
    void onConnectivityChanged(boolean isOnline);
  }


  /**
   * Null fixes are ignored. On the first call the incoming object becomes the stored one. Its
   * fields are then overwritten with the filter's output, so the caller's Location object changes
   * too.
   */
  public void updateLocation(Location location) {
    if (location == null) {
      return;
    }
    if (this.location == null) {
      this.location = location;
    }

    // update the filter each time we get new location data
    locationFilter.update(
            location.getLatitude(),
            location.getLongitude(),
            location.getAccuracy(),
            location.getTime());


    // copy the filtered values into the stored location
    this.location.setLatitude(locationFilter.getLatitude());
    this.location.setLongitude(locationFilter.getLongitude());
    this.location.setAccuracy(locationFilter.getAccuracy());
    this.location.setTime(locationFilter.getTimestamp());
  }

  /**
   * A new dialog is built on each call. Yes logs the provider out with false passed to
   * logoutProvider, while No only closes the dialog.
   */
  protected void showLogoutDialog() {
    logoutDialog = new ConfirmDialog(this, getString(R.string.text_logout),
            getString(R.string.msg_are_you_sure),
            getString(R.string.text_yes), getString(R.string.text_no)) {
      @Override
      public void onNo() {
        logoutDialog.dismiss();
      }

      @Override
      public void onYes() {
        logoutDialog.dismiss();
        logoutProvider(false);
      }
    };
    if (!isFinishing() && !logoutDialog.isShowing()) {
      logoutDialog.show();
    }
  }

  public void showTripCancelledDialog() {
    // Repeated cancel events while the dialog is up show it only once.
    if (tripCancelledDialog != null && tripCancelledDialog.isShowing()) {
      return;
    }
    // The negative label is empty, and onNo does nothing; only OK closes the dialog.
    tripCancelledDialog = new ConfirmDialog(this, getString(R.string.text_trip_cancelled),
            getString(R.string.message_trip_cancel),
            getString(R.string.text_ok), "") {
      @Override
      public void onNo() {

      }

      @Override
      public void onYes() {
        dismissTripCancelledDialog();
      }
    };
    tripCancelledDialog.show();
  }

  /**
   * The name is matched case-insensitively against the array titles. List.remove(Object) drops the
   * first equal string from each list, and a value already absent is a no-op. The adapter is
   * refreshed even when nothing matched.
   */
  public void removeMenuItem(String str) {
    TypedArray navMenuIconArray = getResources().obtainTypedArray(R.array.drawer_menu_icons);
    TypedArray navMenuTitleArray = getResources().obtainTypedArray(R.array.drawer_menu_item);
    for (int i = 0; i < navMenuTitleArray.length(); i++) {
      if (str.equalsIgnoreCase(navMenuTitleArray.getString(i))) {
        menuIconIds.remove(String.valueOf(navMenuIconArray.getResourceId(i, 0)));
        menuTitles.remove(navMenuTitleArray.getString(i));
        menuPositions.remove(String.valueOf(i));
      }
    }
    navMenuIconArray.recycle();
    navMenuTitleArray.recycle();
    menuAdapter.updateItems(menuIconIds, menuTitles);

  }

  @Override
  public void onConnectivityChanged(boolean isOnline) {
    if (connectivityChangeListener != null) {
      connectivityChangeListener.onConnectivityChanged(isOnline);

    }
    if (isOnline) {
      dismissNoInternetDialog();
    } else {
      showNoInternetDialog();
    }
  }

  /**
   * Every array entry is appended first and removed again if a rule hides it, so the three lists
   * stay aligned. For example, provider type 2 keeps Hub but loses Referral. Type 1 also loses
   * Bank detail, Earning, Payments and Redeem, and also loses Hub.
   */
  public void loadMenuItems() {
    menuTitles = new ArrayList<>();
    menuIconIds = new ArrayList<>();
    menuPositions = new ArrayList<>();
    TypedArray navMenuIconArray = getResources().obtainTypedArray(
            R.array.drawer_menu_icons);
    TypedArray navMenuTitleArray = getResources().obtainTypedArray(
            R.array.drawer_menu_item);

    // The loop runs over the icon array's length, and titles are read at the same index, so the
    // two arrays must line up entry for entry.
    for (int i = 0; i < navMenuIconArray.length(); i++) {
      menuIconIds.add(String.valueOf(navMenuIconArray.getResourceId(i, 0)));

      menuTitles.add(navMenuTitleArray.getString(i));

      menuPositions.add(String.valueOf(i));

      // hide the entries that don't apply to this provider type or vehicle state
      if (preferenceHelper.getProviderType() == 1) {
        if (getString(R.string.text_referral).equalsIgnoreCase(navMenuTitleArray.getString(i)) ||
                getString(R.string.text_bank_detail).equalsIgnoreCase(navMenuTitleArray.getString(i)) ||
                getString(R.string.text_earning).equalsIgnoreCase(navMenuTitleArray.getString(i)) ||
                getString(R.string.text_payments).equalsIgnoreCase(navMenuTitleArray.getString(i)) ||
                getString(R.string.text_redeem).equalsIgnoreCase(navMenuTitleArray.getString(i))) {
          menuIconIds.remove(String.valueOf(navMenuIconArray.getResourceId(i, 0)));
          menuTitles.remove(navMenuTitleArray.getString(i));
          menuPositions.remove(String.valueOf(i));
        }
      }
      if (preferenceHelper.getProviderType() != 2 && getString(R.string.text_hub).equalsIgnoreCase(navMenuTitleArray.getString(i))) {
        menuIconIds.remove(String.valueOf(navMenuIconArray.getResourceId(i, 0)));
        menuTitles.remove(navMenuTitleArray.getString(i));
        menuPositions.remove(String.valueOf(i));
      }

      // Open ride is checked only here. With a current vehicle and approval 1, it stays whatever
      // isOpenRideAllowed returns.
      if (currentTrip.getCurrentVehicle() == null || preferenceHelper.getIsApproved() != 1) {
        if (getString(R.string.text_my_booking).equalsIgnoreCase(navMenuTitleArray.getString(i))) {
          menuIconIds.remove(String.valueOf(navMenuIconArray.getResourceId(i, 0)));
          menuTitles.remove(navMenuTitleArray.getString(i));
          menuPositions.remove(String.valueOf(i));
        }
        if (getString(R.string.open_ride).equalsIgnoreCase(navMenuTitleArray.getString(i))
                && !preferenceHelper.isOpenRideAllowed()) {
          menuIconIds.remove(String.valueOf(navMenuIconArray.getResourceId(i, 0)));
          menuTitles.remove(navMenuTitleArray.getString(i));
          menuPositions.remove(String.valueOf(i));
        }
      }
      if ((preferenceHelper.getProviderType() == 2 || preferenceHelper.getProviderType() == 1) && getString(R.string.text_referral).equalsIgnoreCase(navMenuTitleArray.getString(i))) {
        menuIconIds.remove(String.valueOf(navMenuIconArray.getResourceId(i, 0)));
        menuTitles.remove(navMenuTitleArray.getString(i));
        menuPositions.remove(String.valueOf(i));
      }
    }

    navMenuIconArray.recycle();
    navMenuTitleArray.recycle();

    // Only icons and titles go to the adapter; menuPositions stays here for the click mapping.
    menuAdapter = new DrawerAdapter(this, menuIconIds, menuTitles);
    drawerList.setAdapter(menuAdapter);
  }

  public void updateLastLocation(Location location) {
    if (location != null) {
      if (lastLocation == null) {
        lastLocation = new Location("lastLocation");
      }
      // Location.set copies every field, so the stored object does not follow later changes to the
      // argument.
      lastLocation.set(location);
    }
  }

  private class TopSheetCallback extends TopSheetBehavior.SheetCallback {
    @Override
    public void onSlide(View topSheet, float slideOffset) {
      // The background fades in with the slide and is removed from layout once the sheet is fully
      // closed (offset 0).
      drawerBackground.setAlpha(slideOffset);
      drawerBackground.setVisibility(slideOffset == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStateChanged(View topSheet, int state) {
      // Only an expanded sheet's background takes clicks, so tapping it collapses the drawer and
      // nothing else.
      drawerBackground.setClickable(topSheetBehavior.getState() == 3);
    }
  }

  @Override
  public void onProviderOffline() {
    goOfflineAndOpenDrawer();
  }

  public void setLocationListener(LocationUpdateListener locationListener) {
    this.locationListener = locationListener;
  }

  public void setConnectivityChangeListener(ConnectivityChangeListener connectivityChangeListener) {
    this.connectivityChangeListener = connectivityChangeListener;
  }

  @Override
  public void onGpsStatusChanged(boolean isAvailable) {
    if (isAvailable) {
      dismissGpsDialog();
    } else {
      showGpsDisabledDialog();
    }
  }

  public void stopFloatWidget() {
    stopService(new Intent(this, FloatWidgetService.class));
  }

  @Override
  public void onProviderOnline() {
    goOnlineAndOpenDrawer();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
  }


  @Override
  public void onBackPressed() {
    // Back first collapses an open drawer; the exit dialog appears only when it is already closed.
    if (topSheetBehavior.getState() == 3) {
      closeDrawer();
    } else {
      showExitDialog(this);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_drawer);
    // setTurnScreenOn and setShowWhenLocked exist from API level 27, so older devices skip them.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      setTurnScreenOn(true);
      setShowWhenLocked(true);
    }

    // Created before fetchAdminSettings, because SettingsCallback reads this field when the
    // response arrives.
    appUpdateManager = AppUpdateManagerFactory.create(this);
    fetchAdminSettings();
    currentTrip = CurrentTrip.getInstance();
    locationTracker = new LocationTracker(this);
    locationTracker.setLocationListener(this);
    mediaFileHelper = new MediaFileHelper(this);
    contentFrame = findViewById(R.id.contain_frame);
    requestTimerText = findViewById(R.id.tvRequestTimer);
    locationInfoText = findViewById(R.id.tvLocationInfo);
    initToolbar();
    setupDrawer();
    if (!TextUtils.isEmpty(preferenceHelper.getStripePublishableKey())) {
      initStripe();
    }
    // Created before the tracker starts below, since every fix goes through updateLocation, which
    // feeds this filter.
    locationFilter = new LocationKalmanFilter(25f);
    if (checkLocationPermissions()) {
      locationTracker.start();
    } else {
      // The disclosure comes before the system's location permission request; tracking starts
      // once it is granted.
      new LocationDisclosureDialog(this) {
        @Override
        public void onProceed() {
          dismiss();
          // Request code 2 is the one onRequestPermissionsResult checks before starting the
          // tracker.
          ActivityCompat.requestPermissions(MainDrawerActivity.this, new String[]{
                  Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        }
      }.show();
    }


    // checkFakeGpsSetting runs only on devices that report this manufacturer name.
    if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
      checkFakeGpsSetting();
    }
  }

  @Override
  protected void onDestroy() {
    locationTracker.stop();
    // The tracker tied to this screen stops. When the provider is marked online (1) and has a
    // session token, startLocationService is called on the way out.
    if (preferenceHelper.getIsProviderOnline() == 1 && preferenceHelper.getSessionToken() != null) {
      startLocationService();
    }
    super.onDestroy();
  }

  @Override
  public void onLocationChanged(Location location) {
    // Assigning first makes updateLocation write the filtered values onto this same object. The
    // listener below therefore gets the smoothed position, and the raw fix is not kept.
    this.location = location;
    updateLocation(location);
    if (locationListener != null) {
      locationListener.onLocationUpdated(location);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    // Only a map fragment that is added and reports isInLayout reloads trips, and the loop stops
    // at the first one.
    for (Fragment fragment : fragments) {
      if (fragment instanceof HomeMapFragment) {
        if (fragment.isAdded() && fragment.isInLayout()) {
          ((HomeMapFragment) fragment).loadTrips();
          break;
        }
      }
    }


  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pairs with the registration in onResume, so the dot only updates while the screen is in
    // front.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(massNotificationReceiver);
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Tracking starts only when the answer is for this screen's request and permission is now
    // held. A denial leaves the tracker stopped.
    if (requestCode == 2 && checkLocationPermissions()) {
      locationTracker.start();
      if (preferenceHelper.getIsProviderOnline() == 1) {
        startLocationService();
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The listeners are set again on every resume, as other screens may have taken them while this
    // one was in the background.
    setConnectivityListener(this);
    setProviderListener(this);
    // The floating widget service is stopped whenever this screen comes to the front.
    stopFloatWidget();
    notificationIcon.setVisibility(preferenceHelper.isNotificationIconVisible()?View.VISIBLE:View.GONE);
    LocalBroadcastManager.getInstance(this).registerReceiver(massNotificationReceiver,
            new IntentFilter("eber.client.ACTION_MASS_NOTIFICATION"));

  }

  @Override
  protected void onStart() {
    super.onStart();
    preferenceHelper.putIsMainScreenVisible(true);
    // The availability at start is saved, and onStop writes it back to preferences.
    savedAvailability = preferenceHelper.getAvailability();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // The drawer is collapsed when leaving, so it reopens closed.
    closeDrawer();
    preferenceHelper.putIsMainScreenVisible(false);
    preferenceHelper.putAvailability(savedAvailability);

  }

  @Override
  public void onNavigationBack() {
    // The toolbar's navigation icon (set in initToolbar) opens the drawer.
    openDrawer();
  }

  @Override
  public void onClick(View v) {

  }

}
