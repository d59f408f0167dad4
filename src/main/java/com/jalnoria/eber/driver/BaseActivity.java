/*
 * Gives each screen that extends it the shared preference, parsing and currency helpers (set in
 * onCreate), a toolbar wired by initToolbar, guarded dialogs for lost internet, disabled GPS, mock
 * locations, exit and language, and the start-up routing through documents, referral code and
 * drawer. Status listening is opt-in: setConnectivityListener installs a NetworkMonitor listener
 * and setProviderListener registers one receiver with the system and with LocalBroadcastManager.
 * onPause drops both, so a screen must register again in onResume. Sign-out and push-token updates
 * post JSON bodies through the Retrofit ApiService and report the outcome with AppUtils.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalnoria.eber.driver.components.ConfirmDialog;
import com.jalnoria.eber.driver.components.LanguageDialog;
import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.services.EberUpdateService;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.CurrencyFormatter;
import com.jalnoria.eber.driver.utils.LocaleContextWrapper;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.NetworkMonitor;
import com.jalnoria.eber.driver.utils.PreferenceHelper;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of every screen: the shared helpers, the toolbar, the no-internet and GPS dialogs, the
 * status callbacks, the start-up routing and the screens every activity can open.
 * <p>
 * A screen that calls setConnectivityListener hears connectivity changes; one that calls
 * setProviderListener hears GPS changes and the provider's approval and offline pushes. Both
 * stop in onPause, so each screen registers again in onResume.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag that LogHelper uses for failures logged by this class's network callbacks and JSON
     * building.
     */
    public static final String logTag = "BaseActivity";

    /**
     * These helpers are null until onCreate runs, so a subclass may use them only after calling
     * super.onCreate.
     */
    public PreferenceHelper preferenceHelper;
    public ParseContent parseHelper;
    public CurrencyFormatter currencyFormatter;

    /**
     * The toolbar views are set by initToolbar, so the setToolbar methods below need it to have
     * run first.
     */
    public Toolbar toolbar;
    public ActionBar actionBar;
    public TextView tvTitle;
    public MyFontButton btnToolBar;
    public View notificationIcon;
    private ImageView toolbarIcon;

    /**
     * Each dialog is kept so that a second show call while it is visible returns early instead of
     * stacking another; the dismiss methods set them back to null.
     */
    private ConfirmDialog noInternetDialog, gpsDialog, fakeGpsDialog;
    private LanguageDialog languageDialog;
    /**
     * Non-null exactly while providerReceiver is registered, so it is both the target of events
     * and the flag that stops setProviderListener registering twice and onPause unregistering when
     * nothing is registered.
     */
    private BaseActivity providerListener;
    /**
     * True only while this activity has installed a NetworkMonitor listener, so onPause clears
     * only a listener it set.
     */
    private boolean isConnectivityListened;

    /**
     * GPS switched on or off, and the pushes of an approved (207) or declined (208) account and of
     * an admin setting the provider offline (242).
     */
    private final BroadcastReceiver providerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores intents without an action and any delivered while no listener is set.
            if (providerListener == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case LocationManager.PROVIDERS_CHANGED_ACTION:
                    // The on/off state is read again from AppUtils.isGpsEnabled, so the listener
                    // receives the current state.
                    providerListener.onGpsStatusChanged(AppUtils.isGpsEnabled(BaseActivity.this));
                    break;
                case "eber.provider.PROVIDER_APPROVED":
                    providerListener.onProviderOnline();
                    break;
                // Decline and offline both end in onProviderOffline; the offline action arrives
                // only through LocalBroadcastManager, the other two through the system
                // registration.
                case "eber.provider.PROVIDER_DECLINE":
                case "android.provider.Telephony.ACTION_PROVIDER_OFFLINE":
                    providerListener.onProviderOffline();
                    break;
            }
        }
    };

    /**
     * initToolbar wires the toolbar's navigation button to this, so each screen decides what back
     * does.
     */
    public abstract void onNavigationBack();

    // The four status callbacks; each screen overrides the ones it registers for.
    public void onConnectivityChanged(boolean isConnected) {
    }

    /**
     * The callbacks do nothing by default, so a screen can override only the events it cares
     * about.
     */
    public void onGpsStatusChanged(boolean isGpsEnabled) {
    }

    public void onProviderOnline() {
    }

    public void onProviderOffline() {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The stored language is applied before any resources load, so every getString in a
        // subclass uses it; a new language therefore needs new activities, which
        // showLanguageDialog gets by restarting from the splash screen.
        super.attachBaseContext(LocaleContextWrapper.applyLocale(newBase,
                PreferenceHelper.getInstance(newBase).getLanguageCode()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = PreferenceHelper.getInstance(this);
        parseHelper = ParseContent.getInstance();
        parseHelper.init(this);
        currencyFormatter = CurrencyFormatter.getInstance(this);
        // Registration runs on every onCreate and uses the application context, so it is not tied
        // to this screen's lifetime.
        NetworkMonitor.getInstance().register(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The old screen's onPause runs before the next screen's onResume, so clearing the
        // listener here does not remove one that the next screen installs.
        if (isConnectivityListened) {
            NetworkMonitor.getInstance().setListener(null);
            isConnectivityListened = false;
        }
        if (providerListener != null) {
            // Both unregistrations are needed because setProviderListener registers the same
            // receiver with the context and with LocalBroadcastManager; nulling the listener lets
            // the next call register again.
            unregisterReceiver(providerReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(providerReceiver);
            providerListener = null;
        }
    }

    /**
     * The monitor reports from a system thread, so the change is handed to the main thread.
     */
    public void setConnectivityListener(BaseActivity listener) {
        // Each call replaces the monitor's listener, and the flag below tells onPause to clear it.
        NetworkMonitor.getInstance().setListener(isConnected ->
                runOnUiThread(() -> listener.onConnectivityChanged(isConnected)));
        isConnectivityListened = true;
    }

    public void setProviderListener(BaseActivity listener) {
        // The receiver is registered only on the first call after onPause; later calls just swap
        // the listener, which keeps registrations matched with the single unregistration in
        // onPause.
        if (providerListener == null) {
            IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
            filter.addAction("eber.provider.PROVIDER_APPROVED");
            filter.addAction("eber.provider.PROVIDER_DECLINE");
            // From API 33 the export flag is passed. RECEIVER_NOT_EXPORTED keeps other apps from
            // reaching the two custom actions, while system broadcasts such as PROVIDERS_CHANGED
            // still arrive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(providerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(providerReceiver, filter);
            }
            // The offline action travels on the in-process LocalBroadcastManager, a separate
            // channel, so it needs its own registration.
            LocalBroadcastManager.getInstance(this).registerReceiver(providerReceiver,
                    new IntentFilter("android.provider.Telephony.ACTION_PROVIDER_OFFLINE"));
        }
        // Set after registration, so the receiver forwards events only once both channels are
        // wired.
        providerListener = listener;
    }

    // ----------------------------- toolbar -----------------------------

    /**
     * Takes the toolbar of the screen's layout (layout_toolbar) as the action bar; its navigation
     * button calls onNavigationBack.
     */
    protected void initToolbar() {
        // The layout must hold myToolbar with these child ids; without the toolbar, the next line
        // throws a NullPointerException.
        toolbar = findViewById(R.id.myToolbar);
        tvTitle = toolbar.findViewById(R.id.tvTitle);
        btnToolBar = toolbar.findViewById(R.id.btnToolBar);
        toolbarIcon = toolbar.findViewById(R.id.ivToolbarIcon);
        notificationIcon = toolbar.findViewById(R.id.ivDot);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The system title is hidden because tvTitle shows the title, and up is enabled so the
            // navigation button appears.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(view -> onNavigationBack());
    }

    public void setToolbarTitle(String title) {
        tvTitle.setText(title);
    }

    public void setToolbarIcon(Drawable drawable, View.OnClickListener onClickListener) {
        toolbarIcon.setImageDrawable(drawable);
        toolbarIcon.setOnClickListener(onClickListener);
        // Nothing in this class hides the icon or the button again once they are shown.
        toolbarIcon.setVisibility(View.VISIBLE);
    }

    public void setToolbarButton(String text, View.OnClickListener onClickListener) {
        btnToolBar.setText(text);
        btnToolBar.setOnClickListener(onClickListener);
        btnToolBar.setVisibility(View.VISIBLE);
    }

    /**
     * A transparent toolbar drops its background and shadow; otherwise it takes the color and
     * the elevation (0 for none).
     */
    public void setToolbarStyle(boolean isTransparent, @ColorRes int color, @DimenRes int elevation) {
        if (isTransparent) {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbar.setElevation(0);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, color));
            // An elevation of 0 means none and is not looked up as a resource, because
            // getDimension(0) would throw; for example, setToolbarStyle(false, color, 0) gives a
            // flat colored bar.
            toolbar.setElevation(elevation == 0 ? 0 : getResources().getDimension(elevation));
        }
    }

    // ----------------------------- dialogs -----------------------------

    public void showNoInternetDialog() {
        // Repeated connectivity-lost events while the dialog is visible do not build a second one.
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            return;
        }
        noInternetDialog = new ConfirmDialog(this, getString(R.string.app_name),
                getString(R.string.msg_no_internet), getString(R.string.text_settings),
                getString(R.string.text_exit_caps)) {
            @Override
            public void onYes() {
                // Yes opens the wireless settings but leaves the dialog up, so it is still showing
                // on return until dismissNoInternetDialog runs.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }

            @Override
            public void onNo() {
                dismiss();
                // No closes the dialog and every activity of this task that shares the affinity.
                finishAffinity();
            }
        };
        // The dialog is not shown on a finishing activity, whose window is going away.
        if (!isFinishing()) {
            noInternetDialog.show();
        }
    }

    public void dismissNoInternetDialog() {
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            noInternetDialog.dismiss();
        }
        // The field is reset so that the next show builds a fresh dialog.
        noInternetDialog = null;
    }

    public void showGpsDisabledDialog() {
        if (gpsDialog != null && gpsDialog.isShowing()) {
            return;
        }
        gpsDialog = new ConfirmDialog(this, getString(R.string.app_name),
                getString(R.string.msg_gps_disabled), getString(R.string.text_settings),
                getString(R.string.text_exit_caps)) {
            @Override
            public void onYes() {
                // As with the internet dialog, Yes leaves the dialog up while the location
                // settings are open.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }

            @Override
            public void onNo() {
                dismiss();
                finishAffinity();
            }
        };
        if (!isFinishing()) {
            gpsDialog.show();
        }
    }

    public void dismissGpsDialog() {
        if (gpsDialog != null && gpsDialog.isShowing()) {
            gpsDialog.dismiss();
        }
        gpsDialog = null;
    }

    /**
     * Yes closes every screen of the app.
     */
    public void showExitDialog(final Activity activity) {
        // The dialog and finishAffinity belong to the given activity, which need not be this one.
        new ConfirmDialog(activity, getString(R.string.text_exit_caps),
                getString(R.string.msg_are_you_sure), getString(R.string.text_yes),
                getString(R.string.text_no)) {
            @Override
            public void onYes() {
                dismiss();
                activity.finishAffinity();
            }

            @Override
            public void onNo() {
                dismiss();
            }
        }.show();
    }

    /**
     * Unless the settings allow mock locations, a device with mock locations on is asked to turn
     * them off in the developer options.
     */
    public void checkFakeGpsSetting() {
        // Returns when the settings allow mock locations or the secure setting is not the string
        // "1". A null or any other value counts as off; for example, allowed false with setting
        // "1" goes on to the dialog.
        if (preferenceHelper.isMockLocationAllowed() || !"1".equals(Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION))) {
            return;
        }
        if (fakeGpsDialog != null && fakeGpsDialog.isShowing()) {
            return;
        }
        fakeGpsDialog = new ConfirmDialog(this, getString(R.string.app_name),
                getString(R.string.msg_mock_location), getString(R.string.text_settings),
                getString(R.string.text_exit_caps)) {
            @Override
            public void onYes() {
                dismiss();
                // Unlike the other two dialogs, Yes dismisses first and then opens the developer
                // settings.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
            }

            @Override
            public void onNo() {
                dismiss();
                finishAffinity();
            }
        };
        fakeGpsDialog.show();
    }

    // ----------------------------- provider status -----------------------------

    /**
     * The account was approved: the drawer opens again with the approved menu.
     */
    public void goOnlineAndOpenDrawer() {
        // The approval is stored before the drawer opens, so the new drawer reads the approved
        // state.
        preferenceHelper.setIsApproved(1);
        openMainDrawerActivity();
    }

    /**
     * The provider was declined or set offline: the drawer opens again offline, with the location
     * service stopped as the main screen's "Go offline" stops it.
     */
    public void goOfflineAndOpenDrawer() {
        preferenceHelper.setIsActive(0);
        // Stopping the service ends location tracking before the drawer reopens offline.
        stopService(new Intent(this, EberUpdateService.class));
        openMainDrawerActivity();
    }

    // ----------------------------- routing and screens -----------------------------

    /**
     * True while the signed-in provider still has a step before the drawer: the documents, then
     * the referral code (only provider types other than 1 and 2 are offered one).
     */
    public boolean canRouteOnStart() {
        // For example, documents status 1, referral flag 0 and provider type 3 return true, while
        // the same values with type 1 return false.
        return preferenceHelper.getDocumentUploadStatus() != 1 || isReferralDue();
    }

    private boolean isReferralDue() {
        return preferenceHelper.getIsReferralApplied() != 1
                && preferenceHelper.getProviderType() != 1 && preferenceHelper.getProviderType() != 2;
    }

    /**
     * Opens the first step the provider still has: documents, then the referral code, then the
     * drawer. Each becomes the only screen of the app.
     */
    public void routeByProfileState() {
        // The checks run in the same order as canRouteOnStart, so the two always agree on whether
        // a step is left.
        if (preferenceHelper.getDocumentUploadStatus() != 1) {
            openDocuments(false);
        } else if (isReferralDue()) {
            Intent intent = new Intent(this, RefferralApplyActivity.class);
            // NEW_TASK with CLEAR_TASK removes every earlier activity of the task, so back cannot
            // return to a finished step.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            openMainDrawerActivity();
        }
    }

    public void openMainDrawerActivity() {
        Intent intent = new Intent(this, MainDrawerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The language picker of the landing and settings screens.
     */
    protected void showLanguageDialog() {
        if (languageDialog != null && languageDialog.isShowing()) {
            return;
        }
        languageDialog = new LanguageDialog(this) {
            @Override
            public void onLanguageSelected(String countryName, String languageCode) {
                // Only a different code changes anything: it is stored, all screens finish, and
                // the splash screen starts so that attachBaseContext applies the new locale; the
                // same code just closes the dialog.
                if (!TextUtils.equals(BaseActivity.this.preferenceHelper.getLanguageCode(), languageCode)) {
                    BaseActivity.this.preferenceHelper.setLanguageCode(languageCode);
                    BaseActivity.this.finishAffinity();
                    BaseActivity.this.openSplashScreen();
                }
                dismiss();
            }
        };
        languageDialog.show();
    }

    public void openSplashScreen() {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void openSignInActivity() {
        startActivity(new Intent(this, SignInActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void openRegisterActivity() {
        startActivity(new Intent(this, RegisterActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * From the drawer the documents open over it; otherwise they are the only screen of the app.
     */
    public void openDocuments(boolean isClickInsideDrawer) {
        Intent intent = new Intent(this, DocumentActivity.class);
        // The extra carries the flag to the started screen as is_click_inside_drawer.
        intent.putExtra("is_click_inside_drawer", isClickInsideDrawer);
        if (!isClickInsideDrawer) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void openShowReferralActivity() {
        startActivity(new Intent(this, ShowReferralActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Puts the fragment in the content frame (contain_frame) under the tag.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack, boolean isAnimated, String tag) {
        // The transaction uses commit, so this must run before the activity saves its state, or
        // commit throws IllegalStateException.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isAnimated) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        if (addToBackStack) {
            // The back-stack entry is named by the tag, so back undoes this replacement.
            transaction.addToBackStack(tag);
        }
        transaction.replace(R.id.contain_frame, fragment, tag);
        transaction.commit();
    }

    // ----------------------------- session -----------------------------

    /**
     * Signs out at the server (/logout), then forgets the session and opens the landing screen.
     * An expired session is only forgotten, since the server no longer knows it.
     */
    public void logoutProvider(boolean isSessionExpired) {
        // An expired session sends no request.
        if (isSessionExpired) {
            preferenceHelper.logout();
            openMainActivity();
            return;
        }
        // Both callbacks dismiss this progress dialog.
        AppUtils.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", preferenceHelper.getProviderId());
            jsonObject.put("token", preferenceHelper.getSessionToken());
            ApiClient.getClient().create(ApiService.class).logout(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback<IsSuccessResponse>() {
                        @Override
                        public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                            AppUtils.dismissProgressDialog();
                            // When the server reports failure, the session is kept and the error
                            // code is shown as a toast.
                            if (parseHelper.isSuccessful(response)) {
                                if (response.body().isSuccess()) {
                                    preferenceHelper.logout();
                                    openMainActivity();
                                } else {
                                    AppUtils.showErrorToast(response.body().getErrorCode(), BaseActivity.this);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                            // On a network failure the session is also kept, and an error dialog
                            // with code 0 shows the throwable's message.
                            LogHelper.logThrowable(logTag, t);
                            AppUtils.dismissProgressDialog();
                            AppUtils.showErrorDialog(BaseActivity.this, 0, t.getMessage());
                        }
                    });
        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number; in that case no
            // request is sent.
            LogHelper.logException(logTag, e);
        }
    }

    /**
     * Stores the device's push token and sends it to the server for the signed-in provider.
     */
    public void updateFirebaseToken() {
        // The token arrives asynchronously, and a failed task is only logged.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                LogHelper.logThrowable(logTag, task.getException());
                return;
            }
            String deviceToken = task.getResult();
            // The token is stored before the request, so the preference keeps the newest token
            // even when the server update fails.
            preferenceHelper.putDeviceToken(deviceToken);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", preferenceHelper.getSessionToken());
                jsonObject.put("provider_id", preferenceHelper.getProviderId());
                jsonObject.put("device_token", deviceToken);
                ApiClient.getClient().create(ApiService.class).updateDeviceToken(ApiClient.makeJSONRequestBody(jsonObject))
                        .enqueue(new Callback<IsSuccessResponse>() {
                            @Override
                            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                                // Only a body reporting failure raises a toast; success is silent,
                                // and a network failure is only logged.
                                if (parseHelper.isSuccessful(response) && !response.body().isSuccess()) {
                                    AppUtils.showErrorToast(response.body().getErrorCode(), BaseActivity.this);
                                }
                            }

                            @Override
                            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                                LogHelper.logThrowable(logTag, t);
                            }
                        });
            } catch (JSONException e) {
                LogHelper.logException(logTag, e);
            }
        });
    }

    /**
     * Starts the location service in the foreground (the service only tracks when started with
     * this action), once the location permission is granted.
     */
    public void startLocationService() {
        // Without permission it returns silently, so callers must request the permission
        // themselves.
        if (!checkLocationPermissions()) {
            return;
        }
        Intent intent = new Intent(this, EberUpdateService.class);
        intent.setAction("al.speedtaxi.driverapp.startforeground");
        // From API 26, startForegroundService is the call for starting a service that will run in
        // the foreground; on older versions startService is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    // ----------------------------- other helpers -----------------------------

    /**
     * A copy of the bitmap painted in the color, keeping its alpha.
     */
    public Bitmap tintBitmap(Bitmap bitmap, @ColorInt int color) {
        Paint paint = new Paint();
        // SRC_IN keeps each pixel's alpha and replaces its color; for example, a half-transparent
        // black pixel tinted red becomes half-transparent red.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        // ARGB_8888 gives the copy an alpha channel whatever the source's config; the source
        // bitmap is left unchanged.
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(tinted).drawBitmap(bitmap, 0, 0, paint);
        return tinted;
    }

    public void toggleKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With flags 0, toggleSoftInput shows the keyboard when it is hidden and hides it when it
        // is shown.
        inputMethodManager.toggleSoftInput(0, 0);
    }

    /**
     * The system screen of this app's details, where its permissions are changed.
     */
    public Intent createAppSettingsIntent() {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
    }

    public boolean checkLocationPermissions() {
        // Either fine or coarse permission is enough, so an approximate-only grant also returns
        // true.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void sendEmailToAdmin(String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        // resolveActivity checks for an app that handles mailto, since starting an intent that no
        // app handles throws ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            AppUtils.showToast(getString(R.string.text_no_email_app), this);
        }
    }
}
