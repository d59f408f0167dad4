/*
 * Runs the driver's screen for one trip. It covers the incoming request with its countdown and
 * beep, the accept, reject or bid response, each status step, and the end of the trip.
 * getTripStatus is the hub: each successful reply replaces tripStatusResponse and trip, rejoins
 * the socket room when the trip id changes, resets the database listener, then runs setTripData,
 * updateTripUi, setMarkers and checkProviderAccepted, in that order, when the map is ready.
 * jobState holds the status that the next button press or swipe sends through setTripStatus, whose
 * reply feeds the same setTripData and updateTripUi pair. Ending a trip chains a fresh location, a
 * reverse geocode, an optional toll dialog, a destination check for metered trips, and a
 * completion call carrying the points kept in LocationStore. The static countDownTimer serves both
 * the request countdown and the wait timer, and the static tripTimer ticks elapsed minutes, so
 * both are shared by every instance of this screen.
 */
package app.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.ChatActivity;
import com.jalnoria.eber.driver.MainDrawerActivity;
import com.jalnoria.eber.driver.OpenRideDetailsActivity;
import com.jalnoria.eber.driver.components.BidPriceDialog;
import com.jalnoria.eber.driver.components.CancelReasonDialog;
import com.jalnoria.eber.driver.components.CustomCircularProgressView;
import com.jalnoria.eber.driver.components.CustomEventMapView;
import com.jalnoria.eber.driver.components.MyAppTitleFontTextView;
import com.jalnoria.eber.driver.components.VerifyAccountDialog;
import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.components.MyFontTextViewMedium;
import com.jalnoria.eber.driver.components.NotificationDialog;
import com.jalnoria.eber.driver.components.SwipeButton;
import com.jalnoria.eber.driver.models.datamodels.CityType;
import com.jalnoria.eber.driver.models.datamodels.RoutePoint;
import com.jalnoria.eber.driver.models.datamodels.LegsItem;
import com.jalnoria.eber.driver.models.datamodels.Message;
import com.jalnoria.eber.driver.models.datamodels.Provider;
import com.jalnoria.eber.driver.models.datamodels.RoutesItem;
import com.jalnoria.eber.driver.models.datamodels.StepsItem;
import com.jalnoria.eber.driver.models.datamodels.Trip;
import com.jalnoria.eber.driver.models.datamodels.TripDetailOnSocket;
import com.jalnoria.eber.driver.models.datamodels.TripStopAddresses;
import com.jalnoria.eber.driver.models.datamodels.TypeDetails;
import com.jalnoria.eber.driver.models.datamodels.VehicleDetail;
import com.jalnoria.eber.driver.models.responsemodels.CancellationReasonResponse;
import com.jalnoria.eber.driver.models.responsemodels.GetOpenRideDetailResponse;
import com.jalnoria.eber.driver.models.responsemodels.GetTripsDetailResponse;
import com.jalnoria.eber.driver.models.responsemodels.GoogleDirectionResponse;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.models.responsemodels.ProviderDetailResponse;
import com.jalnoria.eber.driver.models.responsemodels.TripPathResponse;
import com.jalnoria.eber.driver.models.responsemodels.TripStatusResponse;
import com.jalnoria.eber.driver.models.responsemodels.TripsResponse;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.services.FloatWidgetService;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.Constants;
import com.jalnoria.eber.driver.utils.CurrencyFormatter;
import com.bumptech.glide.Glide;
import com.jalnoria.eber.driver.utils.LatLngInterpolator;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.NetworkMonitor;
import com.jalnoria.eber.driver.utils.SocketHelper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import app.adapter.OpenRideUserAdapter;
import driverlocation.LocationStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import mapmodel.BitmapDescriptors;
import mapmodel.MapMarker;
import mapmodel.MapPolyline;
import mapmodel.MapPolylineOptions;
import mapmodel.MarkerIcon;
import mapmodel.MarkerOptions;

import maps.CameraUpdate;
import maps.CameraUpdates;
import maps.MapController;
import maps.MapProjection;
import maps.MapReadyListener;

import com.google.maps.android.PolyUtil;

import androidx.appcompat.content.res.AppCompatResources;

import io.socket.emitter.Emitter;

public class TripFragment extends BaseFragment
        implements MapReadyListener,
        MainDrawerActivity.LocationUpdateListener,
        ValueEventListener,
        MainDrawerActivity.ConnectivityChangeListener {
    public static final String TAG = "n1";
    /**
     * Stream id returned by SoundPool.play for the looping request beep; stopBeepSound needs it to
     * stop that exact stream. Being static, it is shared by every instance of this class.
     */
    private static int beepStreamId;
    /**
     * Stream id of the one-shot pickup alert sound, kept so stopPickupSound can stop it while it
     * plays.
     */
    private static int notifyStreamId;
    /**
     * One timer slot shared by the request countdown (startRequestTimer) and the wait-time counter
     * (startWaitTimer). Starting either cancels whatever is in the slot, so the two never run
     * together. Being static, one instance can cancel a timer that another instance started.
     */
    private static CountDownTimer countDownTimer;
    /**
     * Fixed-rate timer that raises the shown trip time once a minute while the trip is running. It
     * is static, so onDestroyView cancels and clears it to stop the task from touching views that
     * no longer exist.
     */
    private static Timer tripTimer;
    private MyFontTextViewMedium distanceLabel;
    /**
     * Set in onViewCreated from the stored currency code and set again whenever provider details
     * arrive; every fare, earning and rental price on this screen is formatted with it.
     */
    private NumberFormat currencyFormat;
    private MyFontTextViewMedium paymentLabel;
    private ImageView chatButton;
    private MyFontTextViewMedium tripFareText;
    private TextView rentalTripText;
    private MyFontTextViewMedium reservationText;
    private TextView ratingText;
    /**
     * Starts as the trip's destination address, but setTripData replaces it with the next stop's
     * address once the provider status has moved past the request, so navigation and the address
     * banner follow the current leg.
     */
    private String destinationAddress;
    /**
     * Database node named by the trip id. This fragment listens on it in onDataChange to spot
     * unread chat messages; it stays null when no trip id is stored.
     */
    private DatabaseReference tripDatabaseRef;
    /**
     * Distance unit label for the trip. fetchDistanceMatrix compares it with the unit_code_0
     * string to choose between miles and kilometres.
     */
    private String unit;
    private ImageView favouriteImage;
    /**
     * The pickup point at first. setTripData moves it to the last stop the driver reached, so
     * routes for the next leg start from there rather than from the original pickup.
     */
    private LatLng sourceLocation;
    private View divider1;
    /**
     * Target the navigation button opens once the trip has started; setTripData points it at the
     * next stop, or at the final destination when no stop is left.
     */
    private LatLng destinationLocation;
    private View divider2;
    private LinearLayout tripNumberLayout;
    private View divider3;
    private LinearLayout totalDistanceLayout;
    private View divider4;
    private LinearLayout earnLayout;
    /**
     * Makes checkProviderAccepted ask for the distance matrix only once per screen, although
     * checkProviderAccepted runs after every trip status reply.
     */
    private boolean distanceRequested;
    private LinearLayout estTimeLayout;
    private TextView waitTimeLabel;
    private LinearLayout moveTripLayout;
    private TextView waitTimeText;
    private LinearLayout clientDetailsLayout;
    /**
     * Trips returned by getTripsDetail for this provider; more than one entry shows the move-trip
     * row, which cycles through them in list order.
     */
    private ArrayList tripList;
    /**
     * True while the request countdown runs. stopRequestTimer acts only when this is set, and
     * onStart restarts the beep when it is set.
     */
    private boolean requestTimerRunning;
    private BidPriceDialog biddingDialog;
    /**
     * Keeps startWaitTimer from starting a second counter; cleared by stopWaitTimer, by the
     * timer's own finish, and by getTripsDetail when it loads a trip.
     */
    private boolean waitTimerRunning;
    private SwipeButton swipeButton;
    /**
     * Guards startTripTimer so that repeated status replies do not stack timers; cleared in
     * stopTripTimer from onStop.
     */
    private boolean tripTimerRunning;
    private CancelReasonDialog cancelReasonDialog;
    /**
     * Local broadcast receiver that is registered in onStart and unregistered in onStop, using the
     * filter built in initTripReceiver.
     */
    private TripActionReceiver tripListener;
    private View rootView;
    private LocalBroadcastManager broadcastHelper;
    private LinearLayout tripStopsLayout;
    private LinearLayout destMarkLayout;
    private int beepSoundId;
    private int notifySoundId;
    private LinearLayout pickupMarkLayout;
    private LinearLayout destinationLayout;
    private IntentFilter intentFilter;
    private MyFontButton tripStopsButton;
    /**
     * Points that setLocationBounds frames. setMarkers clears and rebuilds the list on each call:
     * the current location plus either the pickup or the destination, depending on the provider
     * status.
     */
    private ArrayList boundsPoints;
    /**
     * Target of the current leg, either the next stop or the final destination.
     * checkProviderAccepted and updateTripUi set it; drawRoute, fetchTripPath and setMarkers read
     * it.
     */
    private LatLng nextStopLocation;
    /**
     * Last known provider position. It is only replaced by a non-null location, so a missing fix
     * keeps the previous value.
     */
    private LatLng currentLocation;
    /**
     * Set by the SoundPool load listener. The beep and pickup sound play only after a load has
     * finished with status 0.
     */
    private boolean soundLoaded;
    /**
     * True from playBeepSound until stopBeepSound, so repeated countdown ticks do not start
     * overlapping loops.
     */
    private boolean beepPlaying;
    private RecyclerView userRecyclerView;
    /**
     * Stays true after the pickup alert plays until stopPickupSound runs, so the alert sounds once
     * per approach rather than on each location update within range.
     */
    private boolean notifyPlaying;
    private LatLngBounds routeBounds;
    /**
     * Null until onMapReady delivers the map; setMarkers, updateCamera and the status reply all
     * test it before drawing.
     */
    private MapController googleMap;
    /**
     * True between onStop and onStart. The request countdown keeps ticking while stopped but skips
     * the beep, and checkProviderAccepted skips starting a new countdown.
     */
    private boolean stopped;
    private CustomEventMapView mapView;
    private MapMarker providerMarker;
    private FloatingActionButton targetButton;
    private MapMarker pickupMarker;
    NotificationDialog messageDialog;
    private ImageView userImage;
    private MapMarker destinationMarker;
    private ImageView cancelImage;
    /**
     * Polyline most recently drawn by drawRoute; it is removed before each new one is added, so
     * only one planned route shows.
     */
    private MapPolyline drawnRoute;
    private ImageView callButton;
    /**
     * Options for the live path recorded while the trip is running (status 6). Points are appended
     * on location updates and camera idles, and onResume rebuilds it from the path stored in
     * preferences.
     */
    private MapPolylineOptions routePolyline;
    MyFontButton jobStatusButton;
    private VerifyAccountDialog tollDialog;
    private MyFontButton rejectButton;
    private VerifyAccountDialog confirmationDialog;
    private MyFontButton acceptButton;
    /**
     * Confirmation code typed into the code dialog; setTripStatus sends it with every status
     * change and it stays null until a code is typed.
     */
    private String tripStartOtp;
    private LinearLayout acceptRejectLayout;
    /**
     * Toll entered by the driver, or 0 when the toll dialog is skipped. It is sent with trip
     * completion and with open-ride user status 3.
     */
    private double tollAmount;
    private LinearLayout updateStatusLayout;
    /**
     * Address reverse-geocoded from the end location, sent as destination_address when the trip is
     * completed.
     */
    private String formattedAddress;
    private LinearLayout waitTimeLayout;
    private MyAppTitleFontTextView openRideTripIdText;
    private LinearLayout userDetailsLayout;
    private MyFontTextView scheduleTripTimeText;
    private LinearLayout paymentLayout;
    private MyFontTextView speedText;
    private TextView estimateDistanceText;
    private MyFontTextView openRideText;
    private TextView estimateTimeText;
    private LinearLayout scheduleTripLayout;
    private TextView pickupAddressText;
    private ImageView vehicleImage;
    private TextView destinationAddressText;
    private TextView paymentModeText;
    private TextView tripNumberText;
    private SoundPool soundPool;
    private TextView earnText;
    /**
     * Latest successful reply from getTripStatus. The confirmation code, map pin image, wait-time
     * price and rental service are read from it, so those features need one status reply first.
     */
    private TripStatusResponse tripStatusResponse;
    private TextView anotherTripText;
    /**
     * Current trip; replaced by every successful trip-status, status-change and stop-address
     * reply.
     */
    Trip trip;
    private MyFontTextViewMedium userNameText;
    /**
     * Full-screen transparent loader shown from onViewCreated until the first trip status reply or
     * failure, and hidden again in onDestroyView.
     */
    private Dialog progressDialog;
    private MyFontTextViewMedium estLabel;
    private ImageView messageImage;
    /**
     * Status that the next job button press or swipe sends. updateTripUi maps provider status 0 or
     * 1 to 2, 2 to 4, 4 to 6, and 6 to 9, or to 6 while stops remain.
     */
    private int jobState = 2;
    /**
     * Set by the first tap on the end-trip button; the second tap ends the trip only while this is
     * still true, and resetEndTripButton clears it 400 ms later.
     */
    private boolean endTripPending = false;
    /**
     * False while an updateCamera animation runs, so marker animation frames cannot start
     * overlapping camera moves; both animation callbacks set it back.
     */
    private boolean cameraIdle = true;
    /**
     * Counts countdown starts, so each instance starts the request countdown only once even if the
     * status is refreshed again.
     */
    private int requestTimerCount = 0;
    private boolean routeRequestAllowed = true;
    private String nextAddress = "";
    /**
     * Read by setCameraForMarkers as the map's size in pixels.
     */
    private int mapWidth = 0;
    private int mapHeight = 0;
    /**
     * A single listener instance, so the socket's off and on calls refer to the same object and
     * joinTripRoom can remove it before adding it again.
     */
    private final Emitter.Listener tripDetailListener = this::handleTripDetailSocket;
    /**
     * Room name last joined (the trip id in single quotes); onDestroyView leaves it.
     */
    private String joinedRoom;

    /**
     * Returns the initial great-circle bearing from the first point to the second in degrees, as
     * Location.bearingTo gives it (east of true north, -180 to 180). For example, a point due east
     * returns about 90. The empty provider names only build the two Location objects.
     */
    public static float bearingBetween(LatLng latLng1, LatLng latLng2) {
        Location loc1 = new Location("");
        loc1.setLatitude(latLng1.latitude);
        loc1.setLongitude(latLng1.longitude);
        Location loc2 = new Location("");
        loc2.setLatitude(latLng2.latitude);
        loc2.setLongitude(latLng2.longitude);
        return loc1.bearingTo(loc2);
    }

    /**
     * Asks for a toll before the trip is completed. A dialog that is already showing is kept, so a
     * second end attempt does not stack another one. Both choices continue the end flow through
     * sendDriverLocation with the same end point.
     */
    private void showTollDialog(LatLng latLng) {
        if (tollDialog != null) {
            if (tollDialog.isShowing()) {
                return;
            }
        }

        tollDialog =
                new VerifyAccountDialog(
                        getActivity(),
                        drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_toll_dialog_title),
                        drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_apply),
                        drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_cancel),
                        drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_enter_toll_amount),
                        true) {

                    @Override
                    public void onForgotPassword() {
                    }

                    @Override
                    public void onDisable() {
                        // No amount is taken here, so the toll is reset to 0 and the end flow
                        // continues without one.
                        tollAmount = 0;
                        sendDriverLocation(latLng);
                        tollDialog.dismiss();
                    }

                    @Override
                    public void onEnable(EditText editText) {
                        // An empty or non-numeric entry shows a toast and leaves the dialog open;
                        // for example "12.5" becomes 12.5 and the flow continues.
                        String amount = editText.getText().toString().trim();
                        if (!TextUtils.isEmpty(amount)) {
                            try {
                                tollAmount = Double.parseDouble(amount);
                                sendDriverLocation(latLng);
                                tollDialog.dismiss();
                            } catch (NumberFormatException e) {

                                AppUtils.showToast(drawerActivity.getResources().
                                        getString(al.speedtaxi.driverapp.R.string.text_plz_enter_amount), drawerActivity);

                            }
                        } else {
                            AppUtils.showToast(drawerActivity.getResources().getString(
                                    al.speedtaxi.driverapp.R.string.text_plz_enter_amount), drawerActivity);
                        }
                    }
                };
        // The decimal keyboard is set before show so the first keystroke already uses it.
        tollDialog.

                useDecimalInput();
        tollDialog.

                show();
    }

    /**
     * Finds the largest whole zoom at which both points fit in width by height pixels, using
     * 256-pixel tiles: zoom = log2(size / 256 / fraction). For example, a longitude gap of 0.1
     * degrees in 360 px gives 360 / 256 / (0.1 / 360) = 5062.5, log2 about 12.3, so 12. The
     * smaller of the two axes wins and the result is capped at 21.
     */
    public static int calculateZoom(LatLng p1, LatLng p2, int width, int height) {
        double latFraction = (latRad(p1.latitude) - latRad(p2.latitude)) / Math.PI;
        double lngDiff = p1.longitude - p2.longitude;
        // A negative longitude gap has 360 added, so the fraction stays within 0 to 1 even when p1
        // lies west of p2.
        double lngFraction = ((lngDiff < 0) ? (lngDiff + 360) : lngDiff) / 360;
        double latZoom = zoom(height, 256, latFraction);
        double lngZoom = zoom(width, 256, lngFraction);
        // The cast truncates, so 12.9 becomes 12 and the view errs on showing more area.
        return (int) Math.min(Math.min(latZoom, lngZoom), 21);
    }

    /**
     * Lets the driver enter a bid starting from the given base fare, up to the trip's maximum
     * bidding limit. Confirming sends an acceptance carrying that bid.
     */
    private void showBiddingDialog(double baseFare) {
        biddingDialog =
                new BidPriceDialog(drawerActivity, currencyFormat, baseFare, trip.getDriverMaxBiddingLimit()) {
                    @Override
                    public void onNegativeClicked() {
                        dismiss();
                    }

                    @Override
                    public void onBidConfirmed(double bidPrice) {
                        dismiss();
                        respondTrip(1, false, bidPrice);
                    }
                };
        // The dialog is not shown while the activity is finishing, because showing a dialog on a
        // closing window can fail.
        if (!drawerActivity.

                isFinishing()) {
            biddingDialog.show();
        }
    }

    // -----------api-------------
    private void fetchCancelReasons() {
        // This progress indicator is removed by both callbacks; an HTTP-level failure in
        // onResponse removes it and shows nothing else.
        AppUtils.showCustomProgressDialog(drawerActivity);
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("token", drawerActivity.

                    preferenceHelper.getSessionToken());
            jsObject.put("provider_id", drawerActivity.

                    preferenceHelper.getProviderId());
            jsObject.put("user_type", 2);
            jsObject.put("lang", drawerActivity.

                    preferenceHelper.getLanguageCode());

            ApiClient.getClient().
                    create(ApiService.class).

                    getCancellationReasons(ApiClient.makeJSONRequestBody(jsObject)).
                    enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable e) {
                            LogHelper.handleThrowable(TAG, e);
                            AppUtils.removeCustomProgressDialog();
                            AppUtils.showErrorDialog(drawerActivity, 0, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            AppUtils.removeCustomProgressDialog();
                            if (drawerActivity.parseHelper.isSuccessful(response)) {
                                CancellationReasonResponse cancellationReasonResponse = (CancellationReasonResponse) response.body();
                                Objects.requireNonNull(cancellationReasonResponse);
                                // An unsuccessful body still opens the dialog, with an empty list
                                // of reasons.
                                if (cancellationReasonResponse.isSuccess()) {
                                    showCancelReasonDialog(cancellationReasonResponse.getReasons());
                                } else {
                                    ArrayList cancellationReason = new ArrayList<>();
                                    showCancelReasonDialog(cancellationReason);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            LogHelper.handleException(TAG, e);
        }
    }

    /**
     * Builds a non-cancelable, full-height loader with no dim over the map. Any exception is only
     * printed, which leaves the screen without a loader rather than crashing.
     */
    private void showProgressDialog() {
        if (!drawerActivity.isFinishing()) {
            try {
                progressDialog = new Dialog(drawerActivity);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(al.speedtaxi.driverapp.R.layout.circuler_progerss_bar_two);
                progressDialog.
                        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                CustomCircularProgressView bookingloader =
                        progressDialog.findViewById(al.speedtaxi.driverapp.R.id.ivProgressBarTwo);
                bookingloader.startAnimation();
                progressDialog.setCancelable(false);
                WindowManager.LayoutParams layoutParams =
                        progressDialog.
                                getWindow().getAttributes();
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

                progressDialog.

                        getWindow().setAttributes(layoutParams);
                progressDialog.

                        getWindow().setDimAmount(0.0f);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Distance in metres via Location.distanceTo. It is used for the 5 m camera-follow threshold
     * and the 300 m pickup alert.
     */
    private float distanceBetween(LatLng startLocation, LatLng endLocation) {
        Location loc = new Location("start");
        Location desLoc = new Location("end");
        desLoc.setLatitude(endLocation.latitude);
        desLoc.setLongitude(endLocation.longitude);
        loc.setLatitude(startLocation.latitude);
        loc.setLongitude(startLocation.longitude);
        return loc.distanceTo(desLoc);
    }

    /**
     * If a message dialog is already showing, only its text changes, so repeated calls do not
     * stack dialogs.
     */
    private void showMessageDialog(String message) {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.setMessage(message);
        } else {
            messageDialog =
                    new NotificationDialog(drawerActivity, message) {
                        @Override
                        public void onClose() {
                            dismiss();
                        }
                    };
            messageDialog.show();
        }
    }

    /**
     * Requests driving distance and duration between two points from the distance matrix service
     * and shows them as estimates. It does nothing if either point is missing or estimates are
     * turned off.
     */
    private void fetchDistanceMatrix(LatLng currentLocation, LatLng destinationLocation) {
        if (currentLocation == null || destinationLocation == null) {
            return;
        }
        if (drawerActivity.preferenceHelper.isShowEstimation()) {
            String origin = currentLocation.latitude + "," + currentLocation.longitude;
            String destination =
                    destinationLocation.latitude + "," + destinationLocation.longitude;
            HashMap<String, String> map = new HashMap<>();
            map.put("origins", origin);
            map.put("destinations", destination);
            map.put("key", drawerActivity.

                    preferenceHelper.getGoogleDistanceMatrixKey());
            ApiClient.getClient(Constants.GOOGLE_API_URL)
                    .create(ApiService.class)
                    .getGoogleDistanceMatrix(map)
                    .enqueue(
                            new Callback() {
                                @Override
                                public void onFailure(Call call, Throwable e) {
                                    LogHelper.handleThrowable(TripFragment.class.getSimpleName(), e);
                                    AppUtils.showErrorDialog(getActivity(), 0, e.getMessage());
                                }

                                @Override
                                public void onResponse(Call call, Response response) {
                                    if (ParseContent.getInstance().isSuccessful(response)) {
                                        try {
                                            ParseContent parseHelper = drawerActivity.parseHelper;
                                            ResponseBody body = (ResponseBody) response.body();
                                            Objects.requireNonNull(body);
                                            // A null map, meaning nothing parseable, leaves the
                                            // estimate views as they are.
                                            HashMap map = parseHelper.parseDistanceMatrix(body.string());
                                            if (map != null) {
                                                String distanceText = (String) map.get("distance");
                                                Objects.requireNonNull(distanceText);
                                                double distance = Double.parseDouble(distanceText);
                                                String durationText = (String) map.get("duration");
                                                Objects.requireNonNull(durationText);
                                                double duration = Double.parseDouble(durationText);
                                                // metres to miles or kilometres
                                                distance =
                                                        distance
                                                                * ((unit.equals(drawerActivity.getResources().
                                                                getString(al.speedtaxi.driverapp.R.string.unit_code_0))) ?
                                                                0.000621371 :
                                                                0.001);
                                                // Seconds to minutes, so 900 s shows as 15. Metres
                                                // are converted above: 5000 m becomes 3.107 with the
                                                // unit_code_0 unit and 5 otherwise.
                                                duration = duration / 60.0;

                                                // While the trip is running (status 6) the views
                                                // show running totals instead, so a late matrix
                                                // reply must not overwrite them.
                                                if (trip.getIsProviderStatus()
                                                        != 6) {
                                                    showEstimateTime(duration);

                                                    showDistance(distance);
                                                }
                                            }
                                        } catch (IOException e) {
                                            LogHelper.handleException(TAG, e);
                                        }
                                    }
                                }
                            });
        }
    }

    /**
     * Reverse-geocodes the location. When isToUpdateAddress is true, the address is sent as a new
     * stop. Otherwise the trip is ended, but only at jobState 9 or when actual stops exist.
     * Without a geocode result, both paths use a fixed "No address found" text.
     */
    private void fetchAddress(Location location, boolean isToUpdateAddress) {
        // This loader is removed when the reply arrives; the end flow then shows its own loader
        // again through sendDriverLocation or prepareCompleteTrip.
        AppUtils.showCustomProgressDialog(drawerActivity);
        HashMap hashMap = new HashMap<>();
        hashMap.put("latlng", location.getLatitude() + "," + location.getLongitude());
        hashMap.put("key", drawerActivity.
                preferenceHelper.getGoogleGeocodeKey());
        ApiClient.getClient(Constants.GOOGLE_API_URL)
                .create(ApiService.class)
                .getGoogleGeocode(hashMap)
                .enqueue(
                        new Callback() {
                            @Override
                            public void onFailure(Call call, Throwable e) {
                                LogHelper.handleThrowable(HomeMapFragment.class.getSimpleName(), e);
                                AppUtils.removeCustomProgressDialog();
                                AppUtils.showErrorDialog(getActivity(), 0, e.getMessage());
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                AppUtils.removeCustomProgressDialog();
                                if (ParseContent.getInstance().isSuccessful(response)) {
                                    try {
                                        // With an empty body nothing happens beyond removing the
                                        // loader.
                                        if (response.body() != null) {
                                            LatLng latLng =
                                                    new LatLng(location.getLatitude(), location.getLongitude());
                                            HashMap map = drawerActivity.parseHelper.parseGeocode(((ResponseBody) response.body()).string());
                                            if (!isToUpdateAddress) {
                                                if (jobState
                                                        == 9
                                                        || !trip.getActualTripStopAddress().isEmpty()) {

                                                    if (map != null) {
                                                        formattedAddress = (String) map.get("formatted_address");
                                                    } else {
                                                        formattedAddress = "No address found";
                                                    }

                                                    // The toll prompt appears only for toll trips that
                                                    // have not already ended on the server; otherwise
                                                    // the toll is reset to 0 so an earlier entry is not
                                                    // sent again.
                                                    if (trip.isToll() && trip.getIsTripEnd() == 0) {
                                                        showTollDialog(latLng);
                                                    } else {
                                                        tollAmount = 0;

                                                        sendDriverLocation(latLng);
                                                    }
                                                }
                                            } else {
                                                updateTripAddress(map != null
                                                        ? (String) map.get("formatted_address") : "No address found", latLng);
                                            }
                                        }
                                    } catch (IOException e) {
                                        LogHelper.handleThrowable(HomeMapFragment.class.getSimpleName(), e);
                                    }
                                }
                            }
                        });
    }

    /**
     * Refreshes the provider's profile into preferences and the shared current-trip object, picks
     * the selected vehicle, and adjusts the bank-detail menu entry. It runs on every onStart.
     */
    private void fetchProviderDetails() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
            jsonObject.put("token", drawerActivity.
                    preferenceHelper.getSessionToken());
            jsonObject.put("app_version", AppUtils.getAppVersionName(drawerActivity));
            ApiClient.getClient().

                    create(ApiService.class).
                    getProviderDetail(ApiClient.makeJSONRequestBody(jsonObject)).
                    enqueue(
                            new Callback() {
                                @Override
                                public void onFailure(Call call, Throwable e) {
                                    LogHelper.handleThrowable(HomeMapFragment.class.getSimpleName(), e);
                                    AppUtils.removeCustomProgressDialog();
                                    AppUtils.showErrorDialog(getActivity(), 0, e.getMessage());
                                }

                                @Override
                                public void onResponse(Call call, Response response) {
                                    if (ParseContent.getInstance().isSuccessful(response)) {
                                        if (((ProviderDetailResponse) response.body()).
                                                isSuccess()) {
                                            Provider provider =
                                                    ((ProviderDetailResponse) response.body()).getProvider();
                                            TypeDetails typeDetails = ((ProviderDetailResponse) response.body()).getTypeDetails();
                                            currencyFormat =
                                                    drawerActivity.currencyFormatter.getCurrencyFormat(drawerActivity.preferenceHelper.getCurrencyCode());
                                            // The language list is emptied and then replaced, so
                                            // languages dropped on the server do not linger.
                                            drawerActivity.currentTrip.getSpeakingLanguages().clear();
                                            drawerActivity.currentTrip.setSpeakingLanguages((ArrayList) provider.getLanguages());
                                            drawerActivity.preferenceHelper.setRating(String.valueOf(provider.getRate()));
                                            drawerActivity.preferenceHelper.setIsActive(provider.getIsActive());
                                            drawerActivity.preferenceHelper.setIsApproved(provider.getIsApproved());
                                            drawerActivity.preferenceHelper.setIsPartnerApprovedByAdmin(
                                                    provider.getIsPartnerApprovedByAdmin());
                                            drawerActivity.preferenceHelper.setIsDocumentsExpired(provider.isIsDocumentsExpired());
                                            drawerActivity.preferenceHelper.setProviderType(provider.getProviderType());
                                            drawerActivity.preferenceHelper.setAddress(provider.getAddress());
                                            drawerActivity.preferenceHelper.setVehicleType(provider.getVehicleType());
                                            drawerActivity.currentTrip.setWalletCurrencyCode(provider.getWalletCurrencyCode());
                                            if (provider.getVehicleDetail() != null
                                                    && !provider.getVehicleDetail().isEmpty()) {
                                                // Each unselected vehicle sets the current vehicle
                                                // to null and the first selected one sets it and
                                                // stops. With vehicles [A unselected, B selected],
                                                // the result is null and then B; with none selected,
                                                // it ends as null.
                                                for (VehicleDetail vehicleDetail : provider.getVehicleDetail()) {
                                                    if (vehicleDetail.isIsSelected()) {
                                                        drawerActivity.
                                                                currentTrip.setCurrentVehicle(vehicleDetail);
                                                        break;
                                                    } else {
                                                        drawerActivity.
                                                                currentTrip.setCurrentVehicle(null);
                                                    }
                                                }
                                                if (drawerActivity.

                                                        currentTrip.getCurrentVehicle() != null) {
                                                    drawerActivity.currentTrip.getCurrentVehicle().getName();
                                                    drawerActivity.currentTrip.getCurrentVehicle().getModel();
                                                    if (((ProviderDetailResponse) response.body()).
                                                            getTypeDetails() != null) {
                                                        // When type details are present, auto transfer
                                                        // removes the bank-detail menu entry and otherwise
                                                        // adds it.
                                                        if (typeDetails.isAutoTransfer()) {
                                                            drawerActivity.menuAdapter.removeSelection(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_bank_detail));
                                                        } else {
                                                            drawerActivity.menuAdapter.addSelection(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_bank_detail));
                                                        }
                                                    }
                                                }
                                            } else {
                                                drawerActivity.
                                                        currentTrip.setCurrentVehicle(null);
                                            }
                                            // The drawer menu is rebuilt from the refreshed
                                            // preferences before the entry below is removed.
                                            drawerActivity.
                                                    loadMenuItems();
                                            if (typeDetails != null) {
                                                if (!typeDetails.isAutoTransfer()) {
                                                    drawerActivity.
                                                            removeMenuItem(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_bank_detail));
                                                }
                                            }
                                        }
                                    }
                                }
                            });
        } catch (JSONException e) {
            LogHelper.handleException(TAG, e);
        }
    }

    /**
     * Joins the socket room for the stored trip id, written as the id in single quotes (for
     * example abc becomes 'abc'). The listener is removed before it is added, so joining again
     * never delivers a payload twice. Nothing happens without a socket helper or a trip id.
     */
    private void joinTripRoom() {
        SocketHelper socketHelper = SocketHelper.getInstance();
        if (socketHelper != null) {
            String tripId = drawerActivity.preferenceHelper.getTripId();
            if (!TextUtils.isEmpty(tripId)) {
                String room = String.format("'%s'", tripId);
                socketHelper.getSocket().off(room, tripDetailListener);
                socketHelper.getSocket().emit("room", room);
                socketHelper.getSocket().on(room, tripDetailListener);
                joinedRoom = room;
            }
        }
    }

    /**
     * Loads the paths the server keeps for this trip and draws the route that fits the provider
     * status. It falls back to a fresh directions request when no saved path exists.
     */
    private void fetchTripPath() {
        if (trip == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());
            jsonObject.put("token", drawerActivity.
                    preferenceHelper.getSessionToken());
            jsonObject.put("provider_id", drawerActivity.
                    preferenceHelper.getProviderId());

            ApiClient.getClient().create(ApiService.class)
                    .getTripPath(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable throwable) {
                            LogHelper.handleThrowable(TripFragment.class.getSimpleName(), throwable);
                            AppUtils.showErrorDialog(getActivity(), 0, throwable.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // Replies that are not successful are dropped silently; the map keeps
                            // whatever route it already shows.
                            if (!ParseContent.getInstance().isSuccessful(response)) {
                                return;
                            }
                            TripPathResponse pathResponse = (TripPathResponse) response.body();
                            Objects.requireNonNull(pathResponse);
                            if (!pathResponse.isSuccess()) {
                                return;
                            }

                            // Handle different trip states
                            switch (trip.getIsProviderStatus()) {
                                // Status 2 draws the route from the provider's position to the
                                // pickup. The saved path is cleared first.
                                case 2:
                                    clearTripPath();
                                    String googlePathStartLocationToPickUpLocation = pathResponse
                                            .getTriplocation()
                                            .getGooglePathStartLocationToPickUpLocation();

                                    if (TextUtils.isEmpty(googlePathStartLocationToPickUpLocation)) {
                                        LatLng currentLocation = new LatLng(
                                                drawerActivity.location.getLatitude(), drawerActivity.location.getLongitude());
                                        // routeRequestAllowed is false while a directions request
                                        // is running, which keeps a second fetch for the same leg
                                        // from starting.
                                        if (routeRequestAllowed) {
                                            fetchDirections(currentLocation, sourceLocation, drawerActivity.preferenceHelper.isGoogleRouteEnabled());
                                        }
                                    } else {
                                        try {
                                            GoogleDirectionResponse directionResponse = ApiClient.getGson()
                                                    .fromJson(googlePathStartLocationToPickUpLocation, GoogleDirectionResponse.class);
                                            drawRoute(directionResponse);
                                        } catch (Exception e) {
                                            LogHelper.logMessage(TripFragment.TAG, e.getMessage());
                                            e.printStackTrace();
                                        }
                                    }
                                    break;

                                case 4:
                                case 6:
                                    String googlePickUpLocationToDestinationLocation = pathResponse
                                            .getTriplocation()
                                            .getGooglePickUpLocationToDestinationLocation();
                                    // Without a known next target nothing is drawn for these
                                    // statuses, but the code still continues into the default
                                    // branch below.
                                    if (nextStopLocation != null) {
                                        if (trip.getTripStopAddresses().isEmpty()) {
                                            // No stops defined
                                            if (TextUtils.isEmpty(googlePickUpLocationToDestinationLocation)) {
                                                if (routeRequestAllowed) {
                                                    fetchDirections(sourceLocation, nextStopLocation,
                                                            drawerActivity.preferenceHelper.isGoogleRouteEnabled());
                                                }
                                            } else {
                                                try {
                                                    GoogleDirectionResponse directionResponse = ApiClient
                                                            .getGson()
                                                            .fromJson(googlePickUpLocationToDestinationLocation, GoogleDirectionResponse.class);
                                                    drawRoute(directionResponse);
                                                } catch (Exception e) {
                                                    LogHelper.logMessage(TripFragment.TAG, e.getMessage());
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            // Stops defined
                                            if (routeRequestAllowed) {
                                                // With more than one reached stop, the leg starts at
                                                // the second-to-last entry of the actual stop list.
                                                // For example, with actual stops [S1, S2] the route
                                                // goes from S1 to nextStopLocation; with one entry
                                                // it starts from sourceLocation. When stops are
                                                // defined the saved path is not used.
                                                if (trip.getActualTripStopAddress().size() > 1) {
                                                    if (trip.getActualTripStopAddress()
                                                            .get(trip.getActualTripStopAddress().size() - 2)
                                                            .getLocation().size() > 0) {
                                                        LatLng loc = new LatLng(trip.getActualTripStopAddress()
                                                                .get(trip.getActualTripStopAddress().size() - 2)
                                                                .getLocation().get(0),
                                                                trip.getActualTripStopAddress()
                                                                        .get(trip.getActualTripStopAddress().size() - 2)
                                                                        .getLocation().get(1));
                                                        fetchDirections(loc, nextStopLocation,
                                                                drawerActivity.preferenceHelper.isGoogleRouteEnabled());
                                                    }
                                                } else {
                                                    fetchDirections(sourceLocation, nextStopLocation,
                                                            drawerActivity.preferenceHelper.isGoogleRouteEnabled());
                                                }
                                            }
                                        }
                                    }
                                // There is no break above, so statuses 4 and 6 continue into this
                                // branch, where status 6 also restores the recorded path.
                                default:
                                    if (trip.getIsProviderStatus() == 6) {

                                        List<List<Double>> startTripToEndTripLocations = pathResponse
                                                .getTriplocation()
                                                .getStartTripToEndTripLocations();

                                        if (!startTripToEndTripLocations.isEmpty()) {
                                            int size = startTripToEndTripLocations.size();
                                            // Points are loaded only into an empty polyline, so a
                                            // reload does not add the same points a second time;
                                            // later growth comes from updateRouteForTrip.
                                            if (routePolyline != null
                                                    && routePolyline.getPoints().isEmpty()) {
                                                for (int i = 0; i < size; i++) {
                                                    List<Double> point = startTripToEndTripLocations.get(i);
                                                    LatLng latLng = new LatLng(point.get(0), point.get(1));
                                                    routePolyline.add(latLng);
                                                }

                                                updateRouteForTrip();
                                            }
                                        }
                                    }
                            }
                        }
                    });
        } catch (JSONException e) {
            LogHelper.handleException(TAG, e);
        }
    }

    /**
     * A long press on the target button shows the location info panel for 2 seconds; the handler
     * returns true, so the press is consumed.
     */
    private void setupTipLongClick() {
        this.targetButton.setOnLongClickListener(view -> onTipLongClick(view));
    }

    /**
     * Static bridges like this one let the location-tracker lambdas call back into an instance
     * method with the fragment passed in explicitly.
     */
    public static void handleInitialLocation(TripFragment self, Location location) {
        self.onInitialMapLocation(location);
    }

    /**
     * Refreshes drawerActivity.location and currentLocation through the tracker's listener.
     * setTripStatus reads drawerActivity.location right after calling this, so it sends whatever
     * value is stored at that moment.
     */
    private void requestCurrentLocation() {
        drawerActivity.locationTracker.addSuccessListener(location -> handleStatusLocation(this, location));
    }

    /**
     * Loads all of the provider's trips into tripList, then loads the status of one of them. With
     * a tripId, only the matching trip is loaded, and an id missing from the list loads nothing.
     * With null, the first trip is loaded.
     */
    private void getTripsDetail(String tripId) {
        JSONObject jsonObject = new JSONObject();
        AppUtils.showCustomProgressDialog(drawerActivity);
        try {
            jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            ApiClient.getClient().create(ApiService.class)
                    .getTripsDetail(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable e) {
                    LogHelper.handleThrowable(MainDrawerActivity.class.getSimpleName(), e);
                    AppUtils.removeCustomProgressDialog();
                    AppUtils.showErrorDialog(getActivity(), 0, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.removeCustomProgressDialog();
                    if (ParseContent.getInstance().isSuccessful(response) && response.body() != null
                            && ((GetTripsDetailResponse) response.body()).getTripDetail() != null
                            && !((GetTripsDetailResponse) response.body()).getTripDetail().isEmpty()) {
                        tripList.clear();
                        tripList.addAll(((GetTripsDetailResponse) response.body()).getTripDetail());
                        // The wait-time row is hidden and its flag cleared, so the trip about to
                        // load can start its own wait counter.
                        showWaitTime(false);
                        waitTimerRunning = false;
                        if (!TextUtils.isEmpty(tripId)) {
                            for (Object item : tripList) {
                                TripsResponse tripsResponse = (TripsResponse) item;
                                if (tripId.equalsIgnoreCase(tripsResponse.getTripId())) {
                                    // The seconds left to answer are stored first, because
                                    // checkProviderAccepted reads them after the status reply to
                                    // start the countdown.
                                    drawerActivity.currentTrip.setTimeLeft(tripsResponse.getTimeLeftToRespondsTrip());
                                    getTripStatus(tripsResponse.getTripId());
                                    return;
                                }
                            }
                            return;
                        }
                        if (!((GetTripsDetailResponse) response.body()).getTripDetail().isEmpty()) {
                            drawerActivity.currentTrip.setTimeLeft(((GetTripsDetailResponse) response.body())
                                    .getTripDetail().get(0).getTimeLeftToRespondsTrip());
                            getTripStatus(((GetTripsDetailResponse) response.body()).getTripDetail()
                                    .get(0).getTripId());
                        }
                    }
                }
            });
        } catch (JSONException e) {
            LogHelper.handleException(TAG, e);
        }
    }

    /**
     * A null location is ignored, so currentLocation keeps its last value.
     */
    private void setCurrentLatLng(Location location) {
        if (location != null) {
            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    public static void handleJobStatusLocation(TripFragment self, Location location) {
        self.onJobStatusLocation(location);
    }

    /**
     * Loads the riders of an open ride and lists the ones still pending. The provider id is sent
     * under type_id.
     */
    private void getOpenRideDetail(String openRideId) {
        AppUtils.showCustomProgressDialog(drawerActivity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type_id", drawerActivity.preferenceHelper.getProviderId());
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            jsonObject.put("open_ride_id", openRideId);
            jsonObject.put("type", 2);
            ApiClient.getClient().create(ApiService.class)
                    .getOpenRideDetail(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable e) {
                    LogHelper.handleThrowable(OpenRideDetailsActivity.class.getSimpleName(), e);
                    AppUtils.removeCustomProgressDialog();
                    AppUtils.showErrorDialog(drawerActivity, 0, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (drawerActivity.parseHelper.isSuccessful(response)
                            && ((GetOpenRideDetailResponse) response.body()).getSuccess()) {
                        showOpenRideUsers(((GetOpenRideDetailResponse) response.body()).getDetails().getUserDetails());
                    }
                    // The loader is removed after either branch, so an unsuccessful reply only
                    // leaves the list hidden.
                    AppUtils.removeCustomProgressDialog();
                }
            });
        } catch (JSONException e) {
            LogHelper.handleException(TAG, e);
        }
    }

    /**
     * Fits the camera to all the given points with the map padding; a null or empty list leaves
     * the camera as it is.
     */
    private void setLocationBounds(boolean animate, ArrayList points) {
        if (points != null && !points.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            int size = points.size();
            for (int i = 0; i < size; i++) {
                builder.include((LatLng) points.get(i));
            }
            CameraUpdate cameraUpdate = CameraUpdates.newLatLngBounds(builder.build(),
                    drawerActivity.getResources().getDimensionPixelOffset(al.speedtaxi.driverapp.R.dimen.map_padding));
            if (animate) {
                googleMap.animateCamera(cameraUpdate);
            } else {
                googleMap.moveCamera(cameraUpdate);
            }
        }
    }

    /**
     * Hides the unread-message indicator before opening the chat for this trip's user.
     */
    private void openChat() {
        messageImage.setVisibility(View.GONE);
        Intent intent = new Intent(drawerActivity, ChatActivity.class);
        intent.putExtra("user_id", trip.getUserId());
        startActivity(intent);
        drawerActivity.overridePendingTransition(al.speedtaxi.driverapp.R.anim.slide_in_right,
                al.speedtaxi.driverapp.R.anim.slide_out_left);
    }

    /**
     * Centres the camera between the current location and the pickup, at a zoom no lower than 10,
     * with the bearing from pickup to provider. It then shifts the view and finally fits the pair
     * inside the padded bounds.
     */
    private void setCameraForMarkers(boolean animate, ArrayList markers) {
        googleMap.setPadding(0, 0, 0, 0);
        LatLngBounds.Builder markerBuilder = new LatLngBounds.Builder();
        int size = markers.size();
        for (int i = 0; i < size; i++) {
            markerBuilder.include(((MapMarker) markers.get(i)).getPosition());
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(currentLocation);
        builder.include(sourceLocation);
        DisplayMetrics metrics = new DisplayMetrics();
        drawerActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        routeBounds = builder.build();
        float width = mapWidth;
        float density = metrics.density;
        // Dividing by the density turns pixels into density-independent units before calculateZoom
        // works with them.
        double height = mapHeight / density;
        float bearing = bearingBetween(sourceLocation, currentLocation);
        int zoom = calculateZoom(routeBounds.northeast, routeBounds.southwest, (int) (width / density), (int) height);
        // A computed zoom of 7 becomes 10, while 14 stays 14, so the view is never zoomed out past
        // city level.
        int zoomLevel = zoom < 10 ? 10 : zoom;
        CameraPosition position = new CameraPosition.Builder().target(routeBounds.getCenter()).zoom(zoomLevel)
                .bearing(bearing).build();
        googleMap.moveCamera(CameraUpdates.newCameraPosition(position));
        MapProjection projection = googleMap.getProjection();
        Point point = projection.toScreenLocation(routeBounds.getCenter());
        // shift the centre down by half of the client details panel
        LatLng center = projection.fromScreenLocation(
                new Point(point.x, point.y + clientDetailsLayout.getMeasuredHeight() / 2));
        googleMap.animateCamera(CameraUpdates.newLatLng(center));
        CameraUpdate cameraUpdate = CameraUpdates.newLatLngBounds(routeBounds,
                drawerActivity.getResources().getDimensionPixelOffset(al.speedtaxi.driverapp.R.dimen.map_padding));
        if (animate) {
            googleMap.animateCamera(cameraUpdate);
        } else {
            googleMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Starts the floating widget first, then offers a chooser between a maps navigation intent and
     * a second navigation app, both aimed at the same coordinates. A null target does nothing.
     */
    private void openNavigation(LatLng latLng) {
        if (latLng != null) {
            startFloatingWidget();
            String latitude = String.valueOf(latLng.latitude);
            String longitude = String.valueOf(latLng.longitude);
            String wazeUri = "waze://?ll=" + latitude + ", " + longitude + "&navigate=yes";
            Intent wazeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(wazeUri));
            wazeIntent.setPackage("com.waze");
            String googleUri = "google.navigation:q=" + latitude + "," + longitude;
            Intent googleIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleUri));
            googleIntent.setPackage("com.google.android.apps.maps");
            Intent chooser = Intent.createChooser(googleIntent,
                    drawerActivity.getString(al.speedtaxi.driverapp.R.string.app_name));
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{wazeIntent});
            drawerActivity.startActivity(chooser);
        }
    }

    /**
     * Creates the provider, pickup and destination markers on first use and only moves them
     * afterwards, with the provider marker animated over 3 seconds. It also rebuilds boundsPoints
     * and frames the map when the provider marker is first created.
     */
    private void setMarkers(LatLng current, LatLng pickup, LatLng destination) {
        if (googleMap != null) {
            boundsPoints.clear();
            if (current != null) {
                boolean markerCreated;
                if (providerMarker == null) {
                    Bitmap bitmap = AppUtils.drawableToBitmap(AppCompatResources.getDrawable(drawerActivity, al.speedtaxi.driverapp.R.drawable.ic_vehicle_pin));
                    Objects.requireNonNull(bitmap);
                    MarkerIcon icon = BitmapDescriptors.fromBitmap(bitmap);
                    MapMarker marker = googleMap.addMarker(new MarkerOptions().position(current)
                            .title(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_my_location))
                            .icon(icon));
                    providerMarker = marker;
                    if (marker != null) {
                        marker.setAnchor(0.5F, 0.5F);
                    }
                    markerCreated = true;
                } else {
                    // Once the vehicle pin image has loaded into vehicleImage, later updates reuse
                    // it as the provider marker's icon.
                    if (vehicleImage.getDrawable() != null) {
                        providerMarker.setIcon(BitmapDescriptors.fromBitmap(
                                AppUtils.drawableToBitmap(vehicleImage.getDrawable())));
                    }
                    animateMarker(providerMarker, current, new LatLngInterpolator.LinearLatLngInterpolator());
                    markerCreated = false;
                }
                boundsPoints.add(current);
                if (pickup != null) {
                    if (pickupMarker == null) {
                        Bitmap bitmap = AppUtils.drawableToBitmap(AppCompatResources.getDrawable(drawerActivity, al.speedtaxi.driverapp.R.drawable.ic_pickup_pin));
                        Objects.requireNonNull(bitmap);
                        MarkerIcon icon = BitmapDescriptors.fromBitmap(drawerActivity.tintBitmap(bitmap,
                                drawerActivity.getResources().getColor(al.speedtaxi.driverapp.R.color.color_source_pin)));
                        pickupMarker = googleMap.addMarker(new MarkerOptions().position(pickup)
                                .title(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_pick_up_loc))
                                .icon(icon));
                    } else {
                        pickupMarker.setPosition(pickup);
                    }
                }
                if (destination != null) {
                    if (destinationMarker == null) {
                        Bitmap bitmap = AppUtils.drawableToBitmap(AppCompatResources.getDrawable(drawerActivity, al.speedtaxi.driverapp.R.drawable.ic_destination_pin));
                        Objects.requireNonNull(bitmap);
                        MarkerIcon icon = BitmapDescriptors.fromBitmap(drawerActivity.tintBitmap(bitmap,
                                drawerActivity.getResources().getColor(al.speedtaxi.driverapp.R.color.color_destination_pin)));
                        destinationMarker = googleMap.addMarker(new MarkerOptions().position(destination)
                                .title(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_drop_location))
                                .icon(icon));
                    } else {
                        destinationMarker.setPosition(destination);
                    }
                }
                // Statuses other than 0, 2, 4 and 6 frame the pickup; those four frame the
                // destination instead. For example, status 1 includes the pickup.
                int providerStatus = trip.getIsProviderStatus();
                if (providerStatus != 4 && providerStatus != 6 && providerStatus != 0 && providerStatus != 2
                        && providerStatus != 0) {
                    if (pickup != null) {
                        boundsPoints.add(pickup);
                    }
                } else if (destination != null) {
                    boundsPoints.add(destination);
                }
                // Only the first call, when the provider marker was created here, fits the camera;
                // later calls leave the camera to updateCamera.
                if (markerCreated) {
                    try {
                        setLocationBounds(false, boundsPoints);
                    } catch (Exception e) {
                        LogHelper.handleException(TAG, e);
                    }
                } else if (current == pickup) {
                    ArrayList markers = new ArrayList<>();
                    markers.add(providerMarker);
                    markers.add(pickupMarker);
                    setCameraForMarkers(false, markers);
                }
            }
        }
    }

    public static void handleStopLocation(TripFragment self, Location location) {
        self.onStopLocation(location);
    }

    /**
     * isAdded keeps late network replies from opening the invoice for a fragment that is already
     * detached.
     */
    final void goToInvoice() {
        if (isAdded()) {
            drawerActivity.openInvoice();
        }
    }

    /**
     * Formats the number with the shared decimal format, followed by the unit label.
     */
    private void showDistance(double distance) {
        estimateDistanceText.setText(String.format("%s %s",
                drawerActivity.parseHelper.decimalFormat.format(distance), unit));
    }

    private void goToMapFragment() {
        if (isAdded()) {
            drawerActivity.openMapFragment(false);
        }
    }

    /**
     * Switches the labels from estimates to totals, shows the running totals, and starts the
     * per-minute timer from the total time already spent.
     */
    private void showTotalTimeDistance() {
        distanceLabel.setText(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_total_distance));
        estLabel.setText(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_total_time));
        showDistance(drawerActivity.currentTrip.getTotalDistance());
        showEstimateTime(drawerActivity.currentTrip.getTotalTime());
        startTripTimer(drawerActivity.currentTrip.getTotalTime());
    }

    /**
     * Sends a dispatcher-assigned trip's accept (1) or reject (0) without a session token. Either
     * answer returns to the map on success. synchronized only serialises building the request; the
     * reply arrives later on the callback.
     */
    private synchronized void respondDispatcherTrip(int accepted) {
        JSONObject jsonObject = new JSONObject();
        AppUtils.showCustomProgressDialog(drawerActivity);
        try {
            jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());
            jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
            jsonObject.put("is_provider_accepted", accepted);
            if (accepted == 1 || accepted == 0) {
                ((NotificationManager) drawerActivity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2667);
            }
            ApiClient.getClient().create(ApiService.class)
                    .respondDispatcherTrip(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable e) {
                    LogHelper.handleThrowable(TripFragment.class.getSimpleName(), e);
                    AppUtils.removeCustomProgressDialog();
                    AppUtils.showErrorDialog(drawerActivity, 0, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.removeCustomProgressDialog();
                    if (ParseContent.getInstance().isSuccessful(response)) {
                        goToMapFragment();
                    }
                }
            });
        } catch (JSONException e) {
            LogHelper.handleException(TAG, e);
        }
    }

    // great-circle distance in kilometres
    private double haversineDistance(double lat1, double lng1, double lat2, double lng2) {
        // Great-circle formula: 2 * atan2(sqrt(a), sqrt(1 - a)) * 6371. For points 1 degree of
        // latitude apart on the same meridian this gives about 111.2 km.
        double lat1Rad = Math.toRadians(lat1);
        double lng1Rad = Math.toRadians(lng1);
        double lat2Rad = Math.toRadians(lat2);
        double lng2Rad = Math.toRadians(lng2);
        double halfLat = (lat2Rad - lat1Rad) / 2.0;
        double latTerm = Math.sin(halfLat) * Math.sin(halfLat);
        double cosTerm = Math.cos(lat1Rad) * Math.cos(lat2Rad);
        double halfLng = (lng2Rad - lng1Rad) / 2.0;
        double value = latTerm + cosTerm * Math.sin(halfLng) * Math.sin(halfLng);
        return Math.atan2(Math.sqrt(value), Math.sqrt(1.0 - value)) * 2.0 * 6371.0;
    }

    /**
     * The tag stores the shown minutes as a Double, so the trip timer and location updates can
     * compare numbers instead of parsing the text.
     */
    private void showEstimateTime(double time) {
        estimateTimeText.setTag(time);
        estimateTimeText.setText(String.format("%s %s", drawerActivity.parseHelper.decimalFormat.format(time),
                drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_unit_mins)));
    }

    /**
     * Exceptions are printed and ignored, so a dismiss on a window that is already gone does not
     * crash the screen.
     */
    private void hideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the trip into the panel and derives sourceLocation, destinationLocation, nextAddress
     * and destinationAddress for the current leg. It must run before updateTripUi and setMarkers,
     * which read those fields. It also needs tripStatusResponse for the map pin image.
     */
    private void setTripData() {
        if (trip.isOpenRide()) {
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.GONE);
            totalDistanceLayout.setVisibility(View.VISIBLE);
            estTimeLayout.setVisibility(View.VISIBLE);
            userImage.setImageResource(al.speedtaxi.driverapp.R.drawable.circle_open_ride);
            userDetailsLayout.setVisibility(View.VISIBLE);
            tripNumberLayout.setVisibility(View.GONE);
            userNameText.setVisibility(View.INVISIBLE);
            tripNumberLayout.setVisibility(View.GONE);
            paymentLabel.setText(al.speedtaxi.driverapp.R.string.est_price);
            String total = CurrencyFormatter.getInstance(drawerActivity).getCurrencyFormat(trip.getCurrencycode())
                    .format(trip.getTotal());
            paymentModeText.setText(total);
            openRideTripIdText.setVisibility(View.VISIBLE);
            paymentLayout.setVisibility(View.GONE);
            openRideTripIdText.setText(String.format("%s %d",
                    getString(al.speedtaxi.driverapp.R.string.text_trip_id), trip.getUniqueId()));
            openRideText.setVisibility(View.VISIBLE);
            clientDetailsLayout.setOnClickListener(view -> openRideDetails(view));
            // Open rides are set to payment mode 1 here.
            trip.setPaymentMode(1);
        } else {
            rentalTripText.setVisibility(isRentalTrip() ? View.VISIBLE : View.GONE);
            userNameText.setText(String.format("%s %s", CurrentTrip.getInstance().getUserFirstName(),
                    CurrentTrip.getInstance().getUserLastName()));
            Glide.with(drawerActivity).load(drawerActivity.currentTrip.getUserProfileImage()).error(al.speedtaxi.driverapp.R.drawable.ic_user_placeholder)
                    .placeholder(al.speedtaxi.driverapp.R.drawable.ic_user_placeholder).override(200, 200).dontAnimate().into(userImage);
            ratingText.setText(drawerActivity.parseHelper.ratingFormat.format(CurrentTrip.getInstance().getUserRate()));
            // Payment modes 0 and 2 display the card label; any other value displays cash.
            if (trip.getPaymentMode() != 0 && 2 != trip.getPaymentMode()) {
                paymentModeText.setText(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_cash));
            } else {
                paymentModeText.setText(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_card));
            }
        }
        CurrentTrip.getInstance().setTotalTime(trip.getTotalTime());
        CurrentTrip.getInstance().setTotalDistance(trip.getTotalDistance());
        // Earnings are shown for fixed-fare trips that are not bids and have a positive service
        // fee. Any other positive fee updates the text but leaves the row's visibility unchanged,
        // and a zero fee hides the row.
        if (trip.isFixedFare() && trip.getProviderServiceFees() > 0.0 && !trip.isTripBidding()) {
            earnLayout.setVisibility(View.VISIBLE);
            earnText.setText(currencyFormat.format(trip.getProviderServiceFees()));
        } else if (trip.getProviderServiceFees() > 0.0) {
            earnText.setText(currencyFormat.format(trip.getProviderServiceFees()));
        } else {
            earnLayout.setVisibility(View.GONE);
        }
        Glide.with(getActivity())
                .load(Constants.IMAGE_BASE_URL + tripStatusResponse.getMapPinImageUrl())
                .override(drawerActivity.getResources().getDimensionPixelSize(al.speedtaxi.driverapp.R.dimen.vehicle_pin_width),
                        drawerActivity.getResources().getDimensionPixelSize(al.speedtaxi.driverapp.R.dimen.vehicle_pin_height))
                .placeholder(al.speedtaxi.driverapp.R.drawable.ic_vehicle_pin)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(vehicleImage);
        unit = AppUtils.getUnitString(drawerActivity, trip.getUnit());
        tripNumberText.setText(String.valueOf(trip.getUniqueId()));
        destinationAddress = trip.getDestinationAddress();
        pickupAddressText.setText(trip.getSourceAddress());
        sourceLocation = new LatLng(trip.getSourceLocation().get(0), trip.getSourceLocation().get(1));
        // The destination is rebuilt only when both coordinates exist, so a trip without a
        // destination keeps the earlier value.
        if (trip.getDestinationLocation() != null && !trip.getDestinationLocation().isEmpty()
                && trip.getDestinationLocation().get(0) != null && trip.getDestinationLocation().get(1) != null) {
            destinationLocation = new LatLng(trip.getDestinationLocation().get(0),
                    trip.getDestinationLocation().get(1));
        }
        drawerActivity.updateLastLocation(drawerActivity.location);
        // At jobState 2 the leg is still the way to the pickup, so the stop logic below is
        // skipped.
        if (jobState != 2) {
            int actualStopCount = trip.getActualTripStopAddress().size();
            int stopCount = trip.getTripStopAddresses().size();
            if (trip.getTripStopAddresses().isEmpty() && sourceLocation == null) {
                sourceLocation = new LatLng(trip.getSourceLocation().get(0),
                        trip.getSourceLocation().get(1));
            } else if (!trip.getTripStopAddresses().isEmpty()) {
                // For example, with planned stops [A, B] and three actual entries, index 1 makes B
                // the leg's start. With two actual entries the start is the first actual entry,
                // and with one or none it is the pickup.
                if (stopCount == actualStopCount - 1) {
                    int index = actualStopCount - 2;
                    sourceLocation = new LatLng(
                            trip.getTripStopAddresses().get(index).getLocation().get(0),
                            trip.getTripStopAddresses().get(index).getLocation().get(1));
                } else if (actualStopCount > 1) {
                    int index = actualStopCount - 2;
                    sourceLocation = new LatLng(
                            trip.getActualTripStopAddress().get(index).getLocation().get(0),
                            trip.getActualTripStopAddress().get(index).getLocation().get(1));
                } else {
                    sourceLocation = new LatLng(trip.getSourceLocation().get(0),
                            trip.getSourceLocation().get(1));
                }
            }
            // With planned stops [A, B]: no actual entries makes A the next target, one entry
            // gives A, two give B, and three (index 2 equal to the stop count) give the final
            // destination.
            if (actualStopCount == 0) {
                if (trip.getTripStopAddresses() != null && !trip.getTripStopAddresses().isEmpty()) {
                    nextAddress = trip.getTripStopAddresses().get(0).getAddress();
                    destinationLocation = new LatLng(
                            trip.getTripStopAddresses().get(0).getLocation().get(0),
                            trip.getTripStopAddresses().get(0).getLocation().get(1));
                } else {
                    nextAddress = trip.getDestinationAddress();
                    if (!trip.getDestinationAddress().isEmpty()) {
                        destinationLocation = new LatLng(trip.getDestinationLocation().get(0),
                                trip.getDestinationLocation().get(1));
                    }
                }
            } else {
                int index = actualStopCount - 1;
                if (stopCount == index) {
                    nextAddress = trip.getDestinationAddress();
                    destinationLocation = new LatLng(trip.getDestinationLocation().get(0),
                            trip.getDestinationLocation().get(1));
                } else {
                    nextAddress = trip.getTripStopAddresses().get(index).getAddress();
                    destinationLocation = new LatLng(
                            trip.getTripStopAddresses().get(index).getLocation().get(0),
                            trip.getTripStopAddresses().get(index).getLocation().get(1));
                }
            }
            // From here on the navigation button and the address banner show the current leg's
            // target rather than the trip's final destination.
            destinationAddress = nextAddress;
        }
    }

    /**
     * Creates fresh red path options, which drops any points collected so far; onResume adds the
     * stored points back after calling this.
     */
    private void initTripPath() {
        routePolyline = new MapPolylineOptions();
        routePolyline.color(ResourcesCompat.getColor(drawerActivity.getResources(),
                al.speedtaxi.driverapp.R.color.color_app_red_path, null));
        routePolyline.width(15.0F);
    }

    /**
     * Sends the reverse-geocoded address and point as the stop just reached. On success only
     * updateTripUi runs, so setTripData does not recompute the leg fields here.
     */
    private void updateTripAddress(String address, LatLng latLng) {
        AppUtils.showCustomProgressDialog(drawerActivity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());
            jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            jsonObject.put("address", address);
            if (latLng != null) {
                jsonObject.put("latitude", latLng.latitude);
                jsonObject.put("longitude", latLng.longitude);
            }
            ApiClient.getClient().create(ApiService.class)
                    .updateTripStopAddress(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable e) {
                    LogHelper.handleThrowable(TripFragment.class.getSimpleName(), e);
                    AppUtils.removeCustomProgressDialog();
                    AppUtils.showErrorDialog(getActivity(), 0, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.removeCustomProgressDialog();
                    if (ParseContent.getInstance().isSuccessful(response)) {
                        TripStatusResponse statusResponse = (TripStatusResponse) response.body();
                        Objects.requireNonNull(statusResponse);
                        if (statusResponse.isSuccess()) {
                            trip = statusResponse.getTrip();
                            updateTripUi();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            LogHelper.handleException(TAG, e);
        }
    }

    /**
     * The node is a direct child of the database root named by the trip id; without a trip id the
     * reference keeps its old value.
     */
    private void initTripReference() {
        if (!TextUtils.isEmpty(drawerActivity.preferenceHelper.getTripId())) {
            tripDatabaseRef = FirebaseDatabase.getInstance().getReference()
                    .child(drawerActivity.preferenceHelper.getTripId());
        }
    }

    /**
     * Compass on, toolbar off, with top and bottom padding so the panels over the map do not cover
     * markers.
     */
    private void setUpMap() {
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setMapType(1);
        googleMap.setPadding(0,
                drawerActivity.getResources().getDimensionPixelOffset(al.speedtaxi.driverapp.R.dimen.dimen_horizontal_margin),
                0,
                drawerActivity.getResources().getDimensionPixelOffset(al.speedtaxi.driverapp.R.dimen.map_padding_bottom));
    }

    /**
     * Lists the trip events this screen reacts to. The receiver is only registered in onStart and
     * unregistered in onStop, so events while stopped are missed.
     */
    private void initTripReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("eber.provider.USER_CANCEL_TRIP");
        intentFilter.addAction("eber.provider.PROVIDER_TRIP_END");
        intentFilter.addAction("eber.provider.PAYMENT_CARD");
        intentFilter.addAction("eber.provider.PAYMENT_CASH");
        intentFilter.addAction("eber.provider.USER_DESTINATION_UPDATE");
        intentFilter.addAction("eber.provider.TRIP_ACCEPTED_BY_ANOTHER_PROVIDER");
        intentFilter.addAction("eber.client.ACTION_TRIP_CANCEL_BY_ADMIN");
        intentFilter.addAction("eber.client.ACTION_TRIP_CANCEL_BY_DISPATCH");
        tripListener = new TripActionReceiver();
        broadcastHelper = LocalBroadcastManager.getInstance(drawerActivity);
    }

    /**
     * Shows only riders whose status is 0. The adapter's positions index into the filtered list,
     * so a status change acts on the same rider the row shows.
     */
    private void showOpenRideUsers(List userDetails) {
        userRecyclerView.setVisibility(View.VISIBLE);
        userRecyclerView.setLayoutManager(new LinearLayoutManager(drawerActivity));
        List pendingUsers = new ArrayList<>();
        for (GetOpenRideDetailResponse.UserDetails details
                : (List<GetOpenRideDetailResponse.UserDetails>) userDetails) {
            if (details.getStatus() == 0.0) {
                pendingUsers.add(details);
            }
        }
        OpenRideUserAdapter adapter = new OpenRideUserAdapter(drawerActivity, pendingUsers,
                trip.getIsProviderStatus(), false, trip.getId()) {
            @Override
            public void onChatClick(int position) {
            }

            @Override
            public void onStatusChange(int position, int status) {
                setOpenRideUserStatus(((GetOpenRideDetailResponse.UserDetails) pendingUsers.get(position)).getUserId(),
                        status, position);
            }

            @Override
            public void onCallClick(int position) {
            }
        };
        userRecyclerView.setAdapter(adapter);
    }

    /**
     * At most one stream plays at a time. Both sounds load asynchronously, and each finished load
     * sets soundLoaded from its own status.
     */
    private void initSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build();
        soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attributes).build();
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> onSoundLoaded(pool, sampleId, status));
        beepSoundId = soundPool.load(drawerActivity, al.speedtaxi.driverapp.R.raw.beep, 1);
        notifySoundId = soundPool.load(drawerActivity, al.speedtaxi.driverapp.R.raw.driver_notify_before_pickup, 1);
    }

    /**
     * Asks for the trip's confirmation code before a status change. A case-insensitive match with
     * the code in tripStatusResponse dismisses the dialog and sends the status; a wrong or empty
     * entry only shows a toast.
     */
    private void showConfirmationCodeDialog(int status) {
        if (confirmationDialog != null && confirmationDialog.isShowing()) {
            return;
        }
        confirmationDialog = new VerifyAccountDialog(drawerActivity,
                getString(al.speedtaxi.driverapp.R.string.text_confirmation_code),
                getString(al.speedtaxi.driverapp.R.string.text_ok),
                getString(al.speedtaxi.driverapp.R.string.text_cancel),
                getString(al.speedtaxi.driverapp.R.string.text_enter_confirmation_code), true) {
            @Override
            public void onForgotPassword() {
            }

            @Override
            public void onDisable() {
                confirmationDialog.dismiss();
            }

            @Override
            public void onEnable(EditText editText) {
                tripStartOtp = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(tripStartOtp)) {
                    if (!tripStartOtp.equalsIgnoreCase(
                            String.valueOf(tripStatusResponse.getTrip().getConfirmationCode()))) {
                        AppUtils.showToast(getString(al.speedtaxi.driverapp.R.string.msg_please_enter_valid_confirmation_code),
                                drawerActivity);
                    } else {
                        confirmationDialog.dismiss();
                        setTripStatus(status);
                    }
                } else {
                    AppUtils.showToast(getString(al.speedtaxi.driverapp.R.string.msg_please_enter_confirmation_code),
                            drawerActivity);
                }
            }
        };
        confirmationDialog.useNumericInput();
        confirmationDialog.show();
    }

    private boolean isRentalTrip() {
        return !TextUtils.isEmpty(trip.getCarRentalId());
    }

    /**
     * Counts down the seconds the driver has to answer, beeping while sound is on, and answers as
     * a timeout at the end. For example, 30 starts a 30000 ms timer that shows roughly 29s, 28s
     * and so on. A value of 0 or less answers right away.
     */
    private void startRequestTimer(int timeLeft) {
        if (timeLeft > 0) {
            if (!requestTimerRunning && isAdded()) {
                // requestTimerCount makes the countdown start at most once for this instance.
                if (requestTimerCount == 0) {
                    requestTimerCount++;
                    requestTimerRunning = true;
                    long millis = timeLeft * 1000L;
                    // The shared slot may still hold the wait counter or an older countdown, so it
                    // is cancelled first.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    countDownTimer = new CountDownTimer(millis, 1000L) {
                        @Override
                        public void onFinish() {
                            // On timeout an open ride reports rider status 4 with no user id,
                            // while a normal trip is rejected with the timeout flag.
                            if (trip.isOpenRide()) {
                                setOpenRideUserStatus("", 4, 0);
                            } else {
                                respondTrip(0, true, 0.0);
                            }
                            stopBeepSound();
                            dismissBiddingDialog();
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            long seconds = millisUntilFinished / 1000L;
                            drawerActivity.requestTimerText.setText(String.format("%s%s %s", seconds, "s",
                                    drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_remaining)));
                            // playBeepSound returns early while the loop already plays, so calling
                            // it on every tick starts one loop only.
                            if (drawerActivity.preferenceHelper.isSoundOn()) {
                                if (!stopped) {
                                    playBeepSound();
                                }
                            } else {
                                stopBeepSound();
                            }
                        }
                    }.start();
                }
            }
        } else if (trip.isOpenRide()) {
            setOpenRideUserStatus("", 4, 0);
        } else {
            respondTrip(0, true, 0.0);
        }
    }

    /**
     * Moves the marker along the interpolated path and, when the target is more than 5 m from the
     * animation start, turns the camera along the direction of travel. At status 4 or above the
     * camera follows closely; below that the zoom depends on the distance to pickup. Exceptions
     * are dropped so one bad frame does not stop the animation.
     */
    private void onMarkerAnimationUpdate(LatLngInterpolator interpolator, LatLng startPosition, LatLng endPosition,
            MapMarker marker, LatLng target, ValueAnimator animation) {
        try {
            LatLng position = interpolator.interpolate(animation.getAnimatedFraction(), startPosition, endPosition);
            marker.setPosition(position);
            marker.setAnchor(0.5F, 0.5F);
            if (distanceBetween(startPosition, target) > 5.0F) {
                if (trip.getIsProviderStatus() >= 4) {
                    updateCamera(getBearing(startPosition, new LatLng(target.latitude, target.longitude)), position, true);
                } else {
                    updateCamera(getBearing(startPosition, new LatLng(target.latitude, target.longitude)), position, false);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * On Android 6 and later, asks for overlay permission and starts the widget service only if
     * the permission is already granted at that moment. Android 8 and later need a foreground
     * start. Older versions start nothing.
     */
    private void startFloatingWidget() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.M) {
            drawerActivity.requestOverlayPermission();
            if (Settings.canDrawOverlays(drawerActivity)) {
                Intent intent = new Intent(drawerActivity, FloatWidgetService.class);
                if (sdkInt >= Build.VERSION_CODES.O) {
                    drawerActivity.startForegroundService(intent);
                } else {
                    drawerActivity.startService(intent);
                }
            }
        }
    }

    /**
     * Stores the location and reverse-geocodes it to continue the end or stop flow. A null
     * location removes the loader and reports that no location was found.
     */
    private void onStopLocation(Location location) {
        drawerActivity.location = location;
        if (location != null) {
            drawerActivity.updateLocation(location);
            fetchAddress(drawerActivity.location, false);
        } else {
            AppUtils.removeCustomProgressDialog();
            AppUtils.showToast(drawerActivity.getResources()
                    .getString(al.speedtaxi.driverapp.R.string.text_location_not_found), drawerActivity);
        }
    }

    /**
     * The first run is after 1 s and then every 60 s. elapsedMinutes starts at the total time and
     * goes up by one each run. The display is raised only when it shows less, so with a total of
     * 12 it shows 12, then 13 one minute later, unless a location update already showed more.
     */
    private void startTripTimer(int startTime) {
        if (isAdded() && !tripTimerRunning) {
            tripTimerRunning = true;
            tripTimer = null;
            tripTimer = new Timer();
            tripTimer.scheduleAtFixedRate(new TimerTask() {
                int elapsedMinutes = startTime;

                private void updateTime() {
                    if (estimateTimeText.getTag() != null) {
                        double shownTime = (Double) estimateTimeText.getTag();
                        int minutes = elapsedMinutes;
                        if (shownTime < minutes) {
                            showEstimateTime(minutes);
                        }
                    }
                    elapsedMinutes++;
                }

                @Override
                public void run() {
                    // TimerTask runs on a background thread, so the view update is posted to the
                    // UI thread.
                    drawerActivity.runOnUiThread(() -> updateTime());
                }
            }, 1000L, 60000L);
        }
    }

    /**
     * Same flow as onStopLocation, reached from the second tap on the end-trip button.
     */
    private void onEndTripLocation(Location location) {
        drawerActivity.location = location;
        if (location != null) {
            drawerActivity.updateLocation(location);
            fetchAddress(drawerActivity.location, false);
        } else {
            AppUtils.removeCustomProgressDialog();
            AppUtils.showToast(drawerActivity.getResources()
                    .getString(al.speedtaxi.driverapp.R.string.text_location_not_found), drawerActivity);
        }
    }

    /**
     * Counts wait seconds from the server's total, which may be negative while waiting has not
     * begun yet. The timer lasts 24 hours. Taking the shared slot cancels any request countdown
     * still running.
     */
    private void startWaitTimer(int totalWaitTime) {
        if (isAdded() && !waitTimerRunning) {
            showWaitTime(true);
            waitTimerRunning = true;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = null;
            countDownTimer = new CountDownTimer(86400000L, 1000L) {
                long waitSeconds = totalWaitTime;

                @Override
                public void onFinish() {
                    waitTimerRunning = false;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // The counter rises before each check. From -2, ticks show 1 s, 0 s, and then
                    // 1 s with the label switched from "starts after" to the wait-time label.
                    if ((waitSeconds += 1L) > 0L && TextUtils.equals(waitTimeLabel.getText().toString(),
                            drawerActivity.getResources()
                                    .getString(al.speedtaxi.driverapp.R.string.text_wait_time_start_after))) {
                        waitTimeLabel.setText(drawerActivity.getResources()
                                .getString(al.speedtaxi.driverapp.R.string.text_wait_time));
                    }
                    // Negative counts show without their sign, so -5 displays as 5 s.
                    if (waitSeconds < 0L) {
                        waitTimeText.setText(String.format("%s %s", waitSeconds * -1L, "s"));
                    } else {
                        waitTimeText.setText(String.format("%s %s", waitSeconds, "s"));
                    }
                }
            }.start();
        }
    }

    /**
     * Runs 400 ms after the first end-trip tap and restores the label, so a second tap has to come
     * within that window.
     */
    private void resetEndTripButton() {
        if (endTripPending) {
            jobStatusButton.setText(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_end_trip));
        }
        endTripPending = false;
    }

    /**
     * The countdown is only cancelled when it is flagged as running, but the beep is stopped in
     * every case.
     */
    private void stopRequestTimer() {
        if (requestTimerRunning) {
            if (countDownTimer != null) {
                requestTimerRunning = false;
                countDownTimer.cancel();
                countDownTimer = null;
                drawerActivity.requestTimerText.setText("");
            }
        }
        stopBeepSound();
    }

    /**
     * Adds the stored location points when there are any, and calls the open-ride or the normal
     * completion endpoint. The toll is passed to the callback.
     */
    private void completeTrip(JSONObject jsonObject, double toll, JSONArray locations) {
        if (locations.length() > 0) {
            try {
                jsonObject.put("location", locations);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        (trip.isOpenRide()
                ? ApiClient.getClient().create(ApiService.class)
                .completeOpenRide(ApiClient.makeJSONRequestBody(jsonObject))
                : ApiClient.getClient().create(ApiService.class)
                .completeTrip(ApiClient.makeJSONRequestBody(jsonObject))).enqueue(new TripCompleteCallback(this, toll));
    }

    /**
     * SoundPool reports status 0 for a successful load.
     */
    private void onSoundLoaded(SoundPool pool, int sampleId, int status) {
        soundLoaded = status == 0;
    }

    /**
     * Applies a socket trip update: the total distance is always taken, but the full refresh
     * happens only when the update is flagged and the screen is visible. A non-empty
     * near-destination trip id opens that trip's screen instead of refreshing this one.
     */
    private void onTripDetail(TripDetailOnSocket tripDetail) {
        if (tripDetail.getTotalDistance() != null) {
            CurrentTrip.getInstance().setTotalDistance(tripDetail.getTotalDistance());
        }
        if (tripDetail.isTripUpdated() && isVisible()) {
            if (TextUtils.isEmpty(tripDetail.getNearDestinationTripId())) {
                getTripStatus(drawerActivity.preferenceHelper.getTripId());
            } else {
                drawerActivity.goToTripFragment(tripDetail.getNearDestinationTripId());
            }
        }
    }

    private void stopTripTimer() {
        if (tripTimerRunning) {
            tripTimerRunning = false;
            // the timer is shared by every trip screen; one destroyed before may have cleared it
            if (tripTimer != null) {
                tripTimer.cancel();
            }
        }
    }

    /**
     * Called on the socket's thread with the JSON payload as its first argument; the parsed object
     * is handed to the UI thread for onTripDetail.
     */
    private void handleTripDetailSocket(Object[] args) {
        if (args != null) {
            JSONObject jsonObject = (JSONObject) args[0];
            LogHelper.logMessage("SocketHelper", "TripFragment onTripDetail --> " + jsonObject);
            TripDetailOnSocket tripDetail = ApiClient.getGson()
                    .fromJson(jsonObject.toString(), TripDetailOnSocket.class);
            drawerActivity.runOnUiThread(() -> onTripDetail(tripDetail));
        }
    }

    private void stopWaitTimer() {
        if (waitTimerRunning) {
            showWaitTime(false);
            waitTimerRunning = false;
            // the request countdown shares this timer and may have cleared it
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    /**
     * When the trip requires a code and the next step is jobState 6, the dialog sends the status
     * after a correct code; otherwise the status is sent at once.
     */
    private void onJobStatusLocation(Location location) {
        drawerActivity.location = location;
        if (tripStatusResponse.getTrip().isOtpVerification()) {
            if (jobState == 6) {
                showConfirmationCodeDialog(jobState);
                return;
            }
        }
        setTripStatus(jobState);
    }

    /**
     * Answers the request: 1 accepts and 0 rejects. The countdown is stopped first so its timeout
     * cannot send a second answer. An explicit bid above 0 wins; otherwise a bidding trip sends
     * its own bid price.
     */
    private synchronized void respondTrip(int accepted, boolean isTimeout, double bidPrice) {
        stopRequestTimer();
        JSONObject jsonObject = new JSONObject();
        AppUtils.showCustomProgressDialog(drawerActivity);
        try {
            jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());
            jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
            jsonObject.put("is_provider_accepted", accepted);
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            // The timeout flag is only meaningful for a rejection, so it is left out when
            // accepting.
            if (accepted == 0) {
                jsonObject.put("is_request_timeout", isTimeout);
            }
            if (bidPrice > 0.0) {
                jsonObject.put("bid_price", bidPrice);
            } else {
                if (trip != null && trip.isTripBidding()) {
                    jsonObject.put("bid_price", trip.getBidPrice());
                }
            }
            if (accepted == 1 || accepted == 0) {
                ((NotificationManager) drawerActivity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2667);
            }
            ApiClient.getClient().create(ApiService.class)
                    .respondTrip(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable e) {
                    LogHelper.handleThrowable(TripFragment.class.getSimpleName(), e);
                    AppUtils.removeCustomProgressDialog();
                    AppUtils.showErrorDialog(getActivity(), 0, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.removeCustomProgressDialog();
                    if (ParseContent.getInstance().isSuccessful(response)) {
                        // The countdown is stopped again, as it may have been restarted while the
                        // request was in flight.
                        stopRequestTimer();
                        IsSuccessResponse successResponse = (IsSuccessResponse) response.body();
                        Objects.requireNonNull(successResponse);
                        if (successResponse.isSuccess()) {
                            // After acceptance, the status layout replaces the request buttons and
                            // the trip status is reloaded. After a rejection of a request that was
                            // opened from the background, the activity finishes before returning
                            // to the map.
                            if (1 == successResponse.getIsProviderAccepted()) {
                                showUpdateStatusLayout();
                                getTripStatus(drawerActivity.preferenceHelper.getTripId());
                            } else {
                                if (drawerActivity.preferenceHelper.isRequestFromBackground()) {
                                    drawerActivity.preferenceHelper.setRequestFromBackground(false);
                                    drawerActivity.finish();
                                }
                                goToMapFragment();
                            }
                        } else {
                            goToMapFragment();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            LogHelper.handleException(TAG, e);
        }
    }

    /**
     * The first location from the tracker sets the activity's location and currentLocation before
     * any trip reply uses them.
     */
    private void onInitialMapLocation(Location location) {
        drawerActivity.location = location;
        drawerActivity.setLocationSetting(drawerActivity.getLocationSetting());
        setCurrentLatLng(location);
    }

    /**
     * Turns the camera toward the travel bearing. With followTrip it centres on the marker at zoom
     * 17. Otherwise the zoom comes from the straight-line distance to the pickup, so 3 km gives
     * 13. The 3000 ms animation matches the marker animation, and cameraIdle stops overlapping
     * moves.
     */
    private void updateCamera(float bearing, LatLng latLng, boolean followTrip) {
        if (googleMap != null && cameraIdle) {
            cameraIdle = false;
            CameraPosition currentPosition = googleMap.getCameraPosition();
            CameraPosition newPosition;
            if (followTrip) {
                newPosition = CameraPosition.builder(currentPosition).bearing(bearing).target(latLng).zoom(17.0F)
                        .bearing(bearing).build();
            } else {
                float zoom = getZoomForDistance(haversineDistance(currentLocation.latitude, currentLocation.longitude,
                        sourceLocation.latitude, sourceLocation.longitude));
                newPosition = CameraPosition.builder(currentPosition).bearing(bearing).target(latLng).zoom(zoom).build();
            }
            googleMap.animateCameraWithCallback(CameraUpdates.newCameraPosition(newPosition), 3000,
                    new MapController.AnimationCallback() {
                        @Override
                        public void onFinish() {
                            // Both finish and cancel release the gate and extend the live path, so
                            // an interrupted animation does not block later ones.
                            cameraIdle = true;
                            updateRouteForTrip();
                        }

                        @Override
                        public void onCancel() {
                            cameraIdle = true;
                            updateRouteForTrip();
                        }
                    });
        }
    }

    /**
     * Same as onJobStatusLocation, but reached through the swipe button.
     */
    private void onSwipeLocation(Location location) {
        drawerActivity.location = location;
        if (tripStatusResponse.getTrip().isOtpVerification()) {
            if (jobState == 6) {
                showConfirmationCodeDialog(jobState);
                return;
            }
        }
        setTripStatus(jobState);
    }

    /**
     * Shows or hides the estimate rows together with their dividers, and resets the labels to the
     * estimate texts when shown.
     */
    private void showEstimates(boolean show) {
        if (show) {
            estLabel.setText(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_est_time));
            distanceLabel.setText(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_est_distance));
            totalDistanceLayout.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            estTimeLayout.setVisibility(View.VISIBLE);
        } else {
            totalDistanceLayout.setVisibility(View.GONE);
            estTimeLayout.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
    }

    /**
     * A swipe either sends the next status through a fresh location or, at jobState 9 or once
     * stops have been recorded, goes into the end flow without the double tap.
     */
    private void onSwipeActive() {
        if (jobState != 9 && trip.getActualTripStopAddress().isEmpty()) {
            // Starting the trip first clears the stored points, so the recorded path begins at the
            // start point.
            if (jobState == 6) {
                clearSavedLocations();
            }
            drawerActivity.locationTracker.addSuccessListener(location -> handleSwipeLocation(this, location));
        } else {
            onEndTripAction(true);
        }
    }

    /**
     * Saves the directions JSON as the path from pickup to destination, with an empty path to the
     * pickup. The reply is ignored, and failures are only logged.
     */
    private void saveTripPath(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());
            jsonObject.put("googlePathStartLocationToPickUpLocation", "");
            jsonObject.put("googlePickUpLocationToDestinationLocation", path);
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
            ApiClient.getClient().create(ApiService.class)
                    .setTripPath(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable e) {
                    LogHelper.handleThrowable(TripFragment.class.getSimpleName(), e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                }
            });
        } catch (JSONException e) {
            LogHelper.handleException(TAG, e);
        }
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Shows the unique id of the trip after the current one in tripList, wrapping to the first.
     * With trips [T1, T2, T3] and T3 current, it shows T1. If the current trip is not in the list,
     * the row shows with its old text.
     */
    private void showMoveTrip(boolean show) {
        if (show) {
            moveTripLayout.setVisibility(View.VISIBLE);
            divider4.setVisibility(View.VISIBLE);
            if (tripList != null && !tripList.isEmpty()) {
                for (int i = 0; i < tripList.size(); i++) {
                    if (drawerActivity.preferenceHelper.getTripId()
                            .equalsIgnoreCase(((TripsResponse) tripList.get(i)).getTripId())) {
                        int next = i + 1;
                        if (next <= tripList.size() - 1) {
                            anotherTripText.setText(String.valueOf(((TripsResponse) tripList.get(next)).getUniqueId()));
                            return;
                        }
                        anotherTripText.setText(String.valueOf(((TripsResponse) tripList.get(0)).getUniqueId()));
                        return;
                    }
                }
                return;
            }
        } else {
            moveTripLayout.setVisibility(View.GONE);
            divider4.setVisibility(View.GONE);
        }
    }

    /**
     * Animates the marker from its current position to the new one over 3 seconds with linear
     * timing; the start point is fixed when the call is made.
     */
    private void animateMarker(MapMarker marker, LatLng latLng, LatLngInterpolator interpolator) {
        if (marker != null) {
            LatLng startPosition = marker.getPosition();
            LatLng endPosition = new LatLng(latLng.latitude, latLng.longitude);
            ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
            animator.setDuration(3000L);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(animation ->
                    onMarkerAnimationUpdate(interpolator, startPosition, endPosition, marker, latLng, animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            animator.start();
        }
    }

    /**
     * With call masking on, the call goes through the masking service as type 3; otherwise the
     * trip's country code is put before the support number and dialled directly.
     */
    private void onCallSupportClick(Dialog dialog, View view) {
        if (drawerActivity.preferenceHelper.isCallMasking()) {
            callUsingMasking(3);
        } else {
            AppUtils.callPhone(drawerActivity,
                    drawerActivity.currentTrip.getPhoneCountryCode() + trip.getSupportPhoneUser());
        }
        dialog.dismiss();
    }

    /**
     * Sends the given status with the typed code and the last known location; open rides use their
     * own endpoint. A successful reply refreshes the leg fields and the UI and may start the wait
     * counter.
     */
    private void setTripStatus(int status) {
        requestCurrentLocation();
        AppUtils.showCustomProgressDialog(drawerActivity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());
            jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            jsonObject.put("is_provider_status", status);
            jsonObject.put("trip_start_otp", tripStartOtp);
            Location location = drawerActivity.location;
            if (location != null) {
                jsonObject.put("latitude", location.getLatitude());
                jsonObject.put("longitude", drawerActivity.location.getLongitude());
            }
            (trip.isOpenRide()
                    ? ApiClient.getClient().create(ApiService.class)
                    .setOpenRideStatus(ApiClient.makeJSONRequestBody(jsonObject))
                    : ApiClient.getClient().create(ApiService.class)
                    .setTripStatus(ApiClient.makeJSONRequestBody(jsonObject))).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable e) {
                    LogHelper.handleThrowable(TripFragment.class.getSimpleName(), e);
                    AppUtils.removeCustomProgressDialog();
                    swipeButton.setEnabled(true);
                    AppUtils.showErrorDialog(getActivity(), 0, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.removeCustomProgressDialog();
                    if (ParseContent.getInstance().isSuccessful(response)) {
                        TripStatusResponse statusResponse = (TripStatusResponse) response.body();
                        Objects.requireNonNull(statusResponse);
                        if (statusResponse.isSuccess()) {
                            trip = statusResponse.getTrip();
                            setTripData();
                            updateTripUi();
                            // The wait counter starts only at status 4, for metered trips with a
                            // positive waiting price.
                            if (statusResponse.getPriceForWaitingTime() > 0.0 && !trip.isFixedFare()
                                    && trip.getIsProviderStatus() == 4) {
                                startWaitTimer(statusResponse.getTotalWaitTime());
                            }
                        } else {
                            // A refusal re-enables the swipe button, as onFailure does, so the
                            // driver can try again.
                            swipeButton.setEnabled(true);
                            AppUtils.showErrorToast(statusResponse.getErrorCode(),
                                    drawerActivity);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            LogHelper.handleException(TAG, e);
        }
    }

    /**
     * Maps a distance in kilometres to a zoom: under 0.5 km gives 15, under 5 gives 13, under 20
     * gives 11, and anything farther gives 9. For example, 12 km gives 11.
     */
    private float getZoomForDistance(double distance) {
        if (distance < 0.5) {
            return 15.0F;
        }
        if (distance < 5.0) {
            return 13.0F;
        }
        if (distance < 20.0) {
            return 11.0F;
        }
        return 9.0F;
    }

    /**
     * Calls the trip's user through the masking service as type 0, or dials the country code and
     * phone directly.
     */
    private void onCallUserClick(Dialog dialog, View view) {
        if (drawerActivity.preferenceHelper.isCallMasking()) {
            callUsingMasking(0);
        } else {
            AppUtils.callPhone(drawerActivity,
                    drawerActivity.currentTrip.getPhoneCountryCode() + drawerActivity.currentTrip.getUserPhone());
        }
        dialog.dismiss();
    }

    /**
     * Exactly one of the tap button and the swipe button is visible at any time.
     */
    private void showSwipeButton(boolean show) {
        if (show) {
            jobStatusButton.setVisibility(View.GONE);
            swipeButton.setVisibility(View.VISIBLE);
        } else {
            jobStatusButton.setVisibility(View.VISIBLE);
            swipeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to connect a masked call: type 3 reaches support with is_user false, and
     * type 0 reaches the user. Any reply shows the call message and disables the call button for 5
     * seconds against repeated taps. A failure only removes the loader.
     */
    private void callUsingMasking(int type) {
        AppUtils.showCustomProgressDialog(drawerActivity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());
            jsonObject.put("type", type);
            if (type == 3) {
                jsonObject.put("support_user_phone", trip.getSupportPhoneUser());
                jsonObject.put("is_user", false);
            }
            ApiClient.getClient().create(ApiService.class)
                    .twilioCall(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                private void enableCallButton() {
                    callButton.setEnabled(true);
                }

                @Override
                public void onFailure(Call call, Throwable e) {
                    AppUtils.removeCustomProgressDialog();
                    LogHelper.handleThrowable(TripFragment.class.getSimpleName(), e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.removeCustomProgressDialog();
                    showMessageDialog(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_call_message));
                    callButton.setEnabled(false);
                    new Handler().postDelayed(() -> enableCallButton(), 5000L);
                }
            });
        } catch (JSONException e) {
            LogHelper.handleException(TAG, e);
        }
    }

    private static void dismissCallDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Mode 0 shows both addresses for a request, mode 1 shows only the pickup with the navigation
     * icon, and mode 2 shows only the next address. Any other value changes nothing.
     */
    private void setAddressMode(int mode) {
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    pickupMarkLayout.setVisibility(View.GONE);
                    destMarkLayout.setVisibility(View.GONE);
                    drawerActivity.setToolbarTitle(drawerActivity.getResources()
                            .getString(al.speedtaxi.driverapp.R.string.text_destination_address));
                    drawerActivity.setToolbarIcon(AppCompatResources.getDrawable(drawerActivity, al.speedtaxi.driverapp.R.drawable.ic_navigation), this);
                    pickupAddressText.setVisibility(View.GONE);
                    destinationAddressText.setVisibility(View.VISIBLE);
                    destinationAddressText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            AppCompatResources.getDrawable(drawerActivity, al.speedtaxi.driverapp.R.drawable.ic_destination),
                            null, null, null);
                    pickupAddressText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    // The text is only rewritten when it differs, and an empty next address shows
                    // the no-destination label.
                    if (!TextUtils.equals(destinationAddressText.getText().toString(), nextAddress)) {
                        if (TextUtils.isEmpty(nextAddress)) {
                            destinationAddressText.setText(drawerActivity.getResources()
                                    .getString(al.speedtaxi.driverapp.R.string.text_no_destination));
                        } else {
                            destinationAddressText.setText(nextAddress);
                        }
                    }
                }
            } else {
                pickupMarkLayout.setVisibility(View.GONE);
                destMarkLayout.setVisibility(View.GONE);
                drawerActivity.setToolbarTitle(drawerActivity.getResources()
                        .getString(al.speedtaxi.driverapp.R.string.text_pick_up_address));
                drawerActivity.setToolbarIcon(AppCompatResources.getDrawable(drawerActivity, al.speedtaxi.driverapp.R.drawable.ic_navigation), this);
                pickupAddressText.setVisibility(View.VISIBLE);
                destinationAddressText.setVisibility(View.GONE);
                pickupAddressText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        AppCompatResources.getDrawable(drawerActivity, al.speedtaxi.driverapp.R.drawable.ic_source),
                        null, null, null);
                destinationAddressText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            pickupMarkLayout.setVisibility(View.VISIBLE);
            destMarkLayout.setVisibility(View.VISIBLE);
            drawerActivity.setToolbarTitle(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.app_name));
            pickupAddressText.setVisibility(View.VISIBLE);
            destinationAddressText.setVisibility(View.VISIBLE);
            pickupAddressText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            destinationAddressText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            if (nextAddress.isEmpty()) {
                destMarkLayout.setVisibility(View.GONE);
                pickupMarkLayout.setVisibility(View.GONE);
                destinationAddressText.setVisibility(View.GONE);
                pickupAddressText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        AppCompatResources.getDrawable(drawerActivity, al.speedtaxi.driverapp.R.drawable.ic_source),
                        null, null, null);
            } else {
                destinationAddressText.setText(nextAddress);
            }
            // The destination setting is applied last, so it decides visibility even after the
            // empty-address branch hid the row.
            if (drawerActivity.preferenceHelper.getBooleanSetting("is_destination_show")) {
                destinationAddressText.setVisibility(View.VISIBLE);
                destMarkLayout.setVisibility(View.VISIBLE);
            } else {
                destinationAddressText.setVisibility(View.GONE);
                destMarkLayout.setVisibility(View.GONE);
            }
        }
    }

    private static void putLocations(JSONObject jsonObject, JSONArray locations) {
        try {
            jsonObject.put("location", locations);
        } catch (JSONException e) {
            LogHelper.handleException(TAG, e);
        }
    }

    /**
     * Open rides keep the accept and reject buttons hidden; bidding trips relabel accept as a bid.
     */
    private void showRequestLayout() {
        if (!this.trip.isOpenRide()) {
            acceptRejectLayout.setVisibility(View.VISIBLE);
        }
        if (trip != null && trip.isTripBidding()) {
            acceptButton.setText(getString(al.speedtaxi.driverapp.R.string.text_accept_bid));
        }
        setAddressMode(0);
        drawerActivity.requestTimerText.setVisibility(View.VISIBLE);
        updateStatusLayout.setVisibility(View.GONE);
    }

    /**
     * An accepted trip (1) moves to the status layout. Values 0 and 2 show the request with stops,
     * estimates, countdown and any schedule time. Any other value changes nothing.
     */
    private void checkProviderAccepted() {
        int accepted = trip.getIsProviderAccepted();
        if (accepted != 0) {
            if (accepted == 1) {
                // The accepted trip is the provider's: the location service reports in trip mode.
                drawerActivity.preferenceHelper.putTripActive(true);
                if (tripStopsLayout.getVisibility() == View.VISIBLE) {
                    tripStopsLayout.setVisibility(View.GONE);
                }
                stopRequestTimer();
                showUpdateStatusLayout();
                return;
            }
            if (accepted != 2) {
                return;
            }
        }
        nextAddress = destinationAddress;
        nextStopLocation = destinationLocation;
        // Each planned stop gets its own row, and the container is emptied first, so a refresh
        // does not duplicate rows.
        if (!trip.getTripStopAddresses().isEmpty()) {
            tripStopsLayout.removeAllViews();
            for (int i = 0; i < trip.getTripStopAddresses().size(); i++) {
                TripStopAddresses stopAddress = trip.getTripStopAddresses().get(i);
                View view = LayoutInflater.from(drawerActivity)
                        .inflate(al.speedtaxi.driverapp.R.layout.layout_trip_stop, tripStopsLayout, false);
                ((MyFontTextView) view.findViewById(al.speedtaxi.driverapp.R.id.tvMapStopAddress))
                        .setText(stopAddress.getAddress());
                tripStopsLayout.addView(view);
            }
        } else {
            tripStopsLayout.removeAllViews();
        }
        showEstimates(drawerActivity.preferenceHelper.isShowEstimation());
        if (!distanceRequested) {
            distanceRequested = true;
            fetchDistanceMatrix(currentLocation, sourceLocation);
        }
        showRequestLayout();
        // Dispatcher-assigned trips and a stopped screen start no countdown.
        if (!stopped && !trip.isProviderAssignedByDispatcher()) {
            startRequestTimer(drawerActivity.currentTrip.getTimeLeft());
        }
        // Trip type 5 shows the scheduled pickup time in the trip's time zone, for example 5:30
        // PM; an unparseable time hides the row.
        if (trip.getTripType() == 5) {
            scheduleTripLayout.setVisibility(View.VISIBLE);
            try {
                DateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone(trip.getTimezone()));
                String label = drawerActivity.getResources()
                        .getString(al.speedtaxi.driverapp.R.string.text_schedule_pickup_time);
                Date date = ParseContent.getInstance().webFormat.parse(trip.getScheduleStartTime());
                Objects.requireNonNull(date);
                String text = label + " " + format.format(date);
                scheduleTripTimeText.setText(text);
            } catch (ParseException e) {
                scheduleTripLayout.setVisibility(View.GONE);
                LogHelper.handleException(TAG, e);
            }
        }
    }

    /**
     * Reads every stored point and puts the array into the request body under "location".
     */
    private void loadSavedLocations(JSONObject jsonObject) {
        LocationStore.getInstance(drawerActivity).getAll(locations -> putLocations(jsonObject, locations));
    }

    private void showCancelButton(boolean show) {
        if (show) {
            cancelImage.setVisibility(View.VISIBLE);
        } else {
            cancelImage.setVisibility(View.GONE);
        }
    }

    /**
     * Fixed-fare and rental trips skip the destination check and go straight to completion. Others
     * first ask the server to check the end point, and complete only on success. A null point
     * shows a location-not-found toast.
     */
    private void sendDriverLocation(LatLng latLng) {
        if (latLng != null) {
            if (trip != null && (trip.isFixedFare() || isRentalTrip())) {
                prepareCompleteTrip(latLng.latitude, latLng.longitude, formattedAddress, tollAmount);
            } else {
                AppUtils.showCustomProgressDialog(drawerActivity);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
                    jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());
                    jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
                    jsonObject.put("latitude", latLng.latitude);
                    jsonObject.put("longitude", latLng.longitude);
                    // The open-ride flag is only added when it is true.
                    if (this.trip.isOpenRide()) {
                        jsonObject.put("is_open_ride", this.trip.isOpenRide());
                    }
                    ApiClient.getClient().create(ApiService.class)
                            .checkDestination(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable e) {
                            LogHelper.handleThrowable(TripFragment.class.getSimpleName(), e);
                            AppUtils.removeCustomProgressDialog();
                            AppUtils.showErrorDialog(getActivity(), 0, e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if (ParseContent.getInstance().isSuccessful(response)) {
                                IsSuccessResponse successResponse = (IsSuccessResponse) response.body();
                                Objects.requireNonNull(successResponse);
                                if (successResponse.isSuccess()) {
                                    prepareCompleteTrip(latLng.latitude, latLng.longitude, formattedAddress, tollAmount);
                                } else {
                                    AppUtils.removeCustomProgressDialog();
                                    AppUtils.showErrorToast(successResponse.getErrorCode(),
                                            drawerActivity);
                                }
                            }
                        }
                    });
                } catch (JSONException e) {
                    LogHelper.handleException(TAG, e);
                }
            }
        } else {
            AppUtils.showToast(drawerActivity.getResources()
                    .getString(al.speedtaxi.driverapp.R.string.text_location_not_found), drawerActivity);
        }
    }

    /**
     * Builds the location body and, only while the network is connected, stores the point in
     * LocationStore with the current unique id. A missing unique id is sent as 0.
     */
    private void saveLocation(Location location) {
        drawerActivity.location = location;
        if (location != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
                jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
                jsonObject.put("latitude", String.valueOf(location.getLatitude()));
                jsonObject.put("longitude", String.valueOf(location.getLongitude()));
                jsonObject.put("bearing", 0);
                jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());
                jsonObject.put("location_unique_id", drawerActivity.preferenceHelper.hasLocationUniqueId()
                        ? drawerActivity.preferenceHelper.getLocationUniqueId() : 0);
                if (NetworkMonitor.getInstance().isConnected()) {
                    LocationStore.getInstance(drawerActivity).saveLocation(location.getLatitude(),
                            location.getLongitude(), drawerActivity.preferenceHelper.getLocationUniqueId(),
                            () -> loadSavedLocations(jsonObject));
                }
            } catch (JSONException e) {
                LogHelper.handleException(TAG, e);
            }
        }
    }

    /**
     * The wait row takes the place of the estimates, and hiding it brings the estimates back.
     */
    private void showWaitTime(boolean show) {
        if (show) {
            showEstimates(false);
            waitTimeLayout.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.VISIBLE);
            waitTimeLabel.setText(drawerActivity.getResources()
                    .getString(al.speedtaxi.driverapp.R.string.text_wait_time_start_after));
        } else {
            waitTimeLayout.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
            showEstimates(true);
        }
    }

    /**
     * Rebuilds the panel for the trip's provider status and sets jobState to the status the next
     * action sends. The pickup point is saved to preferences first, and the chat, call and
     * destination settings are applied before the status branch.
     */
    private void updateTripUi() {
        showSwipeButton(false);
        int actualStopCount = trip.getActualTripStopAddress().size();
        int stopCount = trip.getTripStopAddresses().size();
        callButton.setVisibility(View.VISIBLE);
        chatButton.setVisibility(View.VISIBLE);
        drawerActivity.preferenceHelper.setSourceLatitude(sourceLocation.latitude);
        drawerActivity.preferenceHelper.setSourceLongitude(sourceLocation.longitude);
        if (drawerActivity.preferenceHelper.getBooleanSetting("is_chat_show")) {
            chatButton.setVisibility(View.VISIBLE);
        } else {
            chatButton.setVisibility(View.GONE);
        }
        if (drawerActivity.preferenceHelper.getBooleanSetting("is_call_show")
                && !CurrentTrip.getInstance().isIs_guest_user()) {
            callButton.setVisibility(View.VISIBLE);
        } else {
            callButton.setVisibility(View.GONE);
        }
        if (drawerActivity.preferenceHelper.getBooleanSetting("is_destination_show")) {
            destinationAddressText.setVisibility(View.VISIBLE);
            destMarkLayout.setVisibility(View.VISIBLE);
        } else {
            destinationAddressText.setVisibility(View.GONE);
            destMarkLayout.setVisibility(View.GONE);
        }
        int providerStatus = trip.getIsProviderStatus();
        // At status 0 the pickup marker is placed at the current location and the destination
        // marker at the pickup.
        if (providerStatus == 0) {
            jobState = 2;
            showMoveTrip(tripList.size() > 1);
            showCancelButton(false);
            chatButton.setVisibility(View.GONE);
            setMarkers(currentLocation, currentLocation, sourceLocation);
        } else if (providerStatus == 1) {
            jobState = 2;
            jobStatusButton.setText(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_coming));
            requestCurrentLocation();
            if (tripStopsLayout.getVisibility() == View.VISIBLE) {
                tripStopsLayout.setVisibility(View.GONE);
            }
            showEstimates(drawerActivity.preferenceHelper.isShowEstimation());
            showMoveTrip(tripList.size() > 1);
            fetchDistanceMatrix(currentLocation, sourceLocation);
            setAddressMode(1);
            showCancelButton(true);
            showSwipeButton(false);
        } else if (providerStatus == 2) {
            jobState = 4;
            cancelImage.setBackground(drawerActivity.getResources()
                    .getDrawable(al.speedtaxi.driverapp.R.drawable.selector_round_rect_shape_blue));
            jobStatusButton.setText(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_mberrita));
            requestCurrentLocation();
            fetchTripPath();
            showEstimates(drawerActivity.preferenceHelper.isShowEstimation());
            showMoveTrip(tripList.size() > 1);
            fetchDistanceMatrix(currentLocation, sourceLocation);
            setAddressMode(1);
            showCancelButton(true);
            showSwipeButton(false);
        } else if (providerStatus == 4) {
            nextAddress = destinationAddress;
            nextStopLocation = destinationLocation;
            clearTripPath();
            stopPickupSound();
            jobState = 6;
            jobStatusButton.setText(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_trip_start));
            showMoveTrip(tripList.size() > 1);
            // With planned stops and none reached yet, the first stop becomes the target.
            // Otherwise the stop button appears in red, labelled with the ordinal of the actual
            // stop count.
            if (!trip.getTripStopAddresses().isEmpty()) {
                if (actualStopCount == 0) {
                    nextAddress = trip.getTripStopAddresses().get(0).getAddress();
                    nextStopLocation = new LatLng(
                            trip.getTripStopAddresses().get(0).getLocation().get(0),
                            trip.getTripStopAddresses().get(0).getLocation().get(1));
                } else {
                    jobStatusButton.setTextSize(14.0F);
                    tripStopsButton.setVisibility(View.VISIBLE);
                    tripStopsButton.setText(drawerActivity.getResources()
                            .getString(al.speedtaxi.driverapp.R.string.text_stop_at_location,
                                    AppUtils.getOrdinal(actualStopCount)));
                    tripStopsButton.getBackground()
                            .setTint(drawerActivity.getResources().getColor(al.speedtaxi.driverapp.R.color.color_red));
                }
            }
            setAddressMode(2);
            fetchTripPath();
            showCancelButton(true);
            showSwipeButton(true);
            cancelImage.setBackground(drawerActivity.getResources()
                    .getDrawable(al.speedtaxi.driverapp.R.drawable.selector_rect_shape_red));
            swipeButton.setBackground(drawerActivity.getResources()
                    .getDrawable(al.speedtaxi.driverapp.R.drawable.selector_rect_shape_green));
            swipeButton.setText(getString(al.speedtaxi.driverapp.R.string.text_swipe_to_start_trip_fillorgrugen));
            if (trip.isOpenRide()) {
                chatButton.setVisibility(View.GONE);
                messageImage.setVisibility(View.GONE);
                callButton.setVisibility(View.GONE);
                ratingText.setVisibility(View.GONE);
                showEstimateTime(trip.getTotalTime());
                showDistance(trip.getTotalDistance());
            }
        } else if (providerStatus == 6) {
            stopWaitTimer();
            showEstimates(true);
            jobState = 9;
            jobStatusButton.setText(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_end_trip));
            showMoveTrip(tripList.size() > 1);
            nextAddress = destinationAddress;
            nextStopLocation = destinationLocation;
            showSwipeButton(true);
            // Once all stops are passed (stop count equal to actual count minus one), the
            // destination is the target and jobState 9 ends the trip. Otherwise the next stop is
            // the target at jobState 6: the stop button reads stop-at in red before arrival and
            // start-at after arrival, and the swipe is hidden.
            if (!trip.getTripStopAddresses().isEmpty()) {
                jobStatusButton.setTextSize(14.0F);
                tripStopsButton.setVisibility(View.VISIBLE);
                int index = actualStopCount - 1;
                if (stopCount == index) {
                    nextStopLocation = destinationLocation;
                    nextAddress = destinationAddress;
                    jobState = 9;
                    tripStopsButton.setVisibility(View.GONE);
                    jobStatusButton.setTextSize(18.0F);
                } else {
                    nextAddress = trip.getTripStopAddresses().get(index).getAddress();
                    nextStopLocation = new LatLng(
                            trip.getTripStopAddresses().get(index).getLocation().get(0),
                            trip.getTripStopAddresses().get(index).getLocation().get(1));
                    if (trip.getActualTripStopAddress().get(index).getArrivedTime() == null) {
                        jobState = 6;
                        tripStopsButton.setText(drawerActivity.getResources()
                                .getString(al.speedtaxi.driverapp.R.string.text_stop_at_location,
                                        AppUtils.getOrdinal(actualStopCount)));
                        tripStopsButton.getBackground()
                                .setTint(drawerActivity.getResources().getColor(al.speedtaxi.driverapp.R.color.color_red));
                    } else {
                        jobState = 6;
                        tripStopsButton.setText(drawerActivity.getResources()
                                .getString(al.speedtaxi.driverapp.R.string.text_start_at_location,
                                        AppUtils.getOrdinal(actualStopCount)));
                        tripStopsButton.getBackground()
                                .setTint(drawerActivity.getResources()
                                        .getColor(al.speedtaxi.driverapp.R.color.color_app_wallet_added));
                    }
                    showSwipeButton(false);
                }
            }
            showCancelButton(false);
            // This also starts the per-minute trip timer from the total time.
            showTotalTimeDistance();
            setAddressMode(2);
            fetchTripPath();
            if (trip.isOpenRide()) {
                divider2.setVisibility(View.GONE);
                showEstimateTime(trip.getTotalTime());
                showDistance(trip.getTotalDistance());
            }
            swipeButton.setBackground(drawerActivity.getResources()
                    .getDrawable(al.speedtaxi.driverapp.R.drawable.selector_rect_shape_red));
            swipeButton.setText(getString(al.speedtaxi.driverapp.R.string.text_swipe_to_end_trip_perfundo));
        } else if (providerStatus == 9) {
            showCancelButton(false);
            showSwipeButton(true);
            swipeButton.setBackground(drawerActivity.getResources()
                    .getDrawable(al.speedtaxi.driverapp.R.drawable.selector_rect_shape_red));
            swipeButton.setText(getString(al.speedtaxi.driverapp.R.string.text_swipe_to_end_trip_perfundo));
        }
        // Open rides never show chat, call or unread indicators, whatever the branch above set.
        if (trip.isOpenRide()) {
            messageImage.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
            chatButton.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a fresh location and stores it through saveLocation; clearSavedLocations runs this
     * after emptying the store.
     */
    private void fetchLocationForSave() {
        drawerActivity.locationTracker.addSuccessListener(location -> handleSavedLocation(this, location));
    }

    /**
     * Replaces the request buttons and countdown text with the status controls, and sets the
     * toolbar navigation icon.
     */
    private void showUpdateStatusLayout() {
        updateStatusLayout.setVisibility(View.VISIBLE);
        drawerActivity.setToolbarIcon(AppCompatResources.getDrawable(drawerActivity, al.speedtaxi.driverapp.R.drawable.ic_navigation), this);
        acceptRejectLayout.setVisibility(View.GONE);
        drawerActivity.requestTimerText.setVisibility(View.GONE);
    }

    private void onEndTripAction(boolean fromSwipe) {
        // A swipe is already a deliberate action, so it ends the trip at once through a fresh
        // location.
        if (fromSwipe) {
            drawerActivity.locationTracker.addSuccessListener(location -> handleStopLocation(this, location));
        } else {
            // Second tap within the window: shows the loader and the ending label, then fetches
            // the end location.
            if (endTripPending) {
                endTripPending = false;
                AppUtils.showCustomProgressDialog(drawerActivity);
                jobStatusButton.setText(drawerActivity.getResources()
                        .getString(al.speedtaxi.driverapp.R.string.text_trip_is_ending));
                drawerActivity.locationTracker.addSuccessListener(location -> handleEndTripLocation(this, location));
                return;
            }
            // the end trip button needs a second tap
            endTripPending = true;
            jobStatusButton.setText(drawerActivity.getResources()
                    .getString(al.speedtaxi.driverapp.R.string.text_tab_again_end_trip));
            AppUtils.showToast(drawerActivity.getResources()
                    .getString(al.speedtaxi.driverapp.R.string.text_tab_again_end_trip), drawerActivity);
            new Handler().postDelayed(() -> resetEndTripButton(), 400L);
        }
    }

    private void onLocationInfoTimeout() {
        drawerActivity.hideLocationInfo();
    }

    /**
     * log2(mapPx / worldPx / fraction): the zoom level at which the fraction of the world fills
     * mapPx. For example, 360, 256 and 0.1/360 give about 12.3.
     */
    private static double zoom(double mapPx, double worldPx, double fraction) {
        return Math.log(mapPx / worldPx / fraction) / Math.log(2);
    }

    /**
     * Only a showing dialog is dismissed, and nothing is done while the activity is finishing.
     */
    private void dismissBiddingDialog() {
        if (!drawerActivity.isFinishing()) {
            if (biddingDialog != null && biddingDialog.isShowing()) {
                biddingDialog.dismiss();
            }
        }
    }

    private boolean onTipLongClick(View view) {
        drawerActivity.showLocationInfo();
        new Handler().postDelayed(() -> onLocationInfoTimeout(), 2000L);
        return true;
    }

    /**
     * Clears the field after dismissing, so showCancelReasonDialog builds a new dialog next time.
     */
    private void dismissCancelReasonDialog() {
        if (!drawerActivity.isFinishing()) {
            if (cancelReasonDialog != null && cancelReasonDialog.isShowing()) {
                cancelReasonDialog.dismiss();
                cancelReasonDialog = null;
            }
        }
    }

    /**
     * Stores the location in the activity and refreshes currentLocation from it.
     */
    private void onStatusLocation(Location location) {
        drawerActivity.location = location;
        drawerActivity.updateLocation(location);
        setCurrentLatLng(drawerActivity.location);
    }

    public static void handleSavedLocation(TripFragment self, Location location) {
        self.saveLocation(location);
    }

    private void dismissMessageDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
            messageDialog = null;
        }
    }

    /**
     * Opens the open-ride details screen with the trip id and unit.
     */
    private void openRideDetails(View view) {
        Intent intent = new Intent(drawerActivity, OpenRideDetailsActivity.class);
        intent.putExtra("trip_id", trip.getId());
        intent.putExtra("unit", trip.getUnit());
        startActivity(intent);
    }

    public static void handleEndTripLocation(TripFragment self, Location location) {
        self.onEndTripLocation(location);
    }

    /**
     * Builds the completion body, then waits for LocationStore to hand over all stored points;
     * completeTrip runs in that callback with the body and toll.
     */
    private void prepareCompleteTrip(double latitude, double longitude, String address, double toll) {
        AppUtils.showCustomProgressDialog(drawerActivity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());
            jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("destination_address", address);
            jsonObject.put("toll_amount", toll);
            LocationStore.getInstance(drawerActivity).getAll(locations -> completeTrip(jsonObject, toll, locations));
        } catch (JSONException e) {
            LogHelper.handleException(TAG, e);
        }
    }

    /**
     * Mercator helper: ln((1 + sin) / (1 - sin)) / 2, clamped to plus or minus pi, then halved.
     * Latitude 0 gives 0, and 85 degrees gives about 3.131 before halving, so about 1.566.
     */
    private static double latRad(double lat) {
        double sin = Math.sin(lat * Math.PI / 180);
        double radX2 = Math.log((1 + sin) / (1 - sin)) / 2;
        return Math.max(Math.min(radX2, Math.PI), -Math.PI) / 2;
    }

    /**
     * While the trip is running (status 6), appends the current location to the live path and
     * draws it, but only once the fragment is at least started.
     */
    private void updateRouteForTrip() {
        if (trip.getIsProviderStatus() == 6) {
            if (currentLocation != null) {
                routePolyline.add(currentLocation);
            }
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                googleMap.addPolyline(routePolyline);
            }
        }
    }

    /**
     * A dialog that is already open is kept. Choosing a reason cancels the trip with it, and both
     * choices dismiss the dialog.
     */
    private void showCancelReasonDialog(List reasons) {
        if (cancelReasonDialog != null && cancelReasonDialog.isShowing()) {
            return;
        }
        cancelReasonDialog =
                new CancelReasonDialog(drawerActivity, reasons) {
                    @Override
                    public void onReasonSelected(String cancelReason) {
                        cancelTrip(cancelReason);
                        dismissCancelReasonDialog();
                    }

                    @Override
                    public void onCancelClick() {
                        dismissCancelReasonDialog();
                    }
                };
        if (!drawerActivity.

                isFinishing()) {
            cancelReasonDialog.show();
        }
    }

    public static void handleStatusLocation(TripFragment self, Location location) {
        self.onStatusLocation(location);
    }

    /**
     * Decodes the encoded polyline of every step, leg by leg, into one line, and replaces the
     * route drawn before. Replies whose status is not OK draw nothing.
     */
    private void drawRoute(GoogleDirectionResponse googleDirectionResponse) {
        if (googleDirectionResponse.getStatus().equals("OK")) {
            MapPolylineOptions polylineOptions = new MapPolylineOptions();
            try {
                for (RoutesItem route : googleDirectionResponse.getRoutes()) {
                    Iterator<LegsItem> iterator = route.getLegs().iterator();
                    while (iterator.hasNext()) {
                        for (StepsItem step : iterator.next().getSteps()) {
                            polylineOptions.addAll(PolyUtil.decode(step.getPolyline().getPoints()));
                        }
                    }
                }
                // The end of the first leg is compared with the leg's target (the pickup while
                // coming, else the next stop). When they are more than 500 m apart, the saved route
                // belongs to an older target, so drawing is skipped and a route to the target is
                // requested instead. A route that request brings (routeRequestAllowed still false)
                // is drawn as it is.
                LatLng routeTarget = trip.getIsProviderStatus() == 2 ? sourceLocation : nextStopLocation;
                if (routeTarget != null) {
                    Location destLocation = new Location("destLocation");
                    destLocation.setLatitude(routeTarget.latitude);
                    destLocation.setLongitude(routeTarget.longitude);
                    try {
                        RoutePoint routeEnd = googleDirectionResponse.getRoutes().get(0)
                                .getLegs().get(0).getEndLocation();
                        Location endLocation = new Location("endLocation");
                        endLocation.setLatitude(routeEnd.getLat());
                        endLocation.setLongitude(routeEnd.getLng());
                        // the saved route ends elsewhere, so fetch a route to the target
                        if (endLocation.distanceTo(destLocation) > 500.0F && routeRequestAllowed) {
                            fetchDirections(trip.getIsProviderStatus() == 2 ? currentLocation : sourceLocation,
                                    routeTarget, drawerActivity.preferenceHelper.isGoogleRouteEnabled());
                            return;
                        }
                    } catch (Exception e) {
                        LogHelper.handleException(TAG, e);
                    }
                }
            } catch (Exception e) {
                LogHelper.handleException(TAG, e);
            }
            // The planned route is drawn at width 15 in the path colour, separate from the red
            // live path.
            polylineOptions.width(15.0F);
            polylineOptions.color(ResourcesCompat.getColor(drawerActivity.getResources(),
                    al.speedtaxi.driverapp.R.color.color_app_path, null));
            if (drawnRoute != null) {
                drawnRoute.remove();
            }
            drawnRoute = googleMap.addPolyline(polylineOptions);
        }
    }

    /**
     * Shows the rental package: the base price, the included time and distance, and the per-minute
     * and per-unit prices for extra use. For example, 60 and 10 read "60", the minutes label, " &
     * 10" and the unit. It needs a prior status reply and a running activity.
     */
    private void showRentalPackageDialog() {
        if (tripStatusResponse != null && !drawerActivity.isFinishing()) {
            CityType tripService = tripStatusResponse.getTripService();
            Dialog dialog = new Dialog(drawerActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(al.speedtaxi.driverapp.R.layout.dialog_rental_packages);
            TextView packageNameText = dialog.findViewById(al.speedtaxi.driverapp.R.id.tvPackageName);
            TextView packageInfoText = dialog.findViewById(al.speedtaxi.driverapp.R.id.tvPackageInfo);
            TextView packageUnitPriceText = dialog.findViewById(al.speedtaxi.driverapp.R.id.tvPackageUnitPrice);
            TextView packagePriceText = dialog.findViewById(al.speedtaxi.driverapp.R.id.tvPackagePrice);
            dialog.findViewById(al.speedtaxi.driverapp.R.id.btnOk).setOnClickListener(view -> dismissDialog(dialog, view));
            String basePrice = currencyFormat.format(tripService.getBasePrice());
            String baseUnits = ParseContent.getInstance().decimalFormat.format(tripService.getBasePriceTime())
                    + drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_unit_mins) + " & "
                    + ParseContent.getInstance().decimalFormat.format(tripService.getBasePriceDistance())
                    + AppUtils.getUnitString(drawerActivity, trip.getUnit());
            String timePrice = currencyFormat.format(tripService.getPriceForTotalTime())
                    + drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_unit_per_min);
            String distancePrice = currencyFormat.format(tripService.getPricePerUnitDistance()) + "/"
                    + AppUtils.getUnitString(drawerActivity, trip.getUnit());
            String extraCharge = drawerActivity.getResources()
                    .getString(al.speedtaxi.driverapp.R.string.msg_for_extra_charge, distancePrice, timePrice);
            packageNameText.setText(tripService.getTypename());
            packagePriceText.setText(basePrice);
            packageUnitPriceText.setText(baseUnits);
            packageInfoText.setText(extraCharge);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(attributes);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
    }

    public static void handleSwipeLocation(TripFragment self, Location location) {
        self.onSwipeLocation(location);
    }

    /**
     * Stores an empty path, so onResume has nothing old to re-add.
     */
    private void clearTripPath() {
        drawerActivity.preferenceHelper.setTripPath(new ArrayList<>());
    }

    /**
     * Like showMessageDialog, but closing also clears the field, and the dialog is not shown while
     * the activity is finishing.
     */
    private void showNewMessageDialog(String message) {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.setMessage(message);
        } else {
            messageDialog = new NotificationDialog(drawerActivity, message) {
                @Override
                public void onClose() {
                    dismissMessageDialog();
                }
            };
            if (!drawerActivity.isFinishing()) {
                messageDialog.show();
            }
        }
    }

    /**
     * Bearing in degrees from the latitude and longitude gaps, chosen by quadrant. From (0,0) to
     * (1,1) gives 45; from (1,0) to (0,1) gives 135.
     */
    private float getBearing(LatLng begin, LatLng end) {
        double latDiff = Math.abs(begin.latitude - end.latitude);
        double angle = Math.toDegrees(Math.atan(Math.abs(begin.longitude - end.longitude) / latDiff));
        double beginLat = begin.latitude;
        double endLat = end.latitude;
        if (beginLat < endLat && begin.longitude < end.longitude) {
            return (float) angle;
        }
        if (beginLat >= endLat && begin.longitude < end.longitude) {
            return (float) (90.0 - angle + 90.0);
        }
        if (beginLat >= endLat && begin.longitude >= end.longitude) {
            return (float) (angle + 180.0);
        }
        if (beginLat < endLat && begin.longitude >= end.longitude) {
            return (float) (90.0 - angle + 270.0);
        }
        return -1.0F;
    }

    /**
     * Offers calls to the user and to support. The user row appears only when both the country
     * code and the phone are known, and the numbers are hidden while masking is on. The dialog
     * cannot be dismissed by a back press, only by a choice or the cancel button.
     */
    private void showCallDialog() {
        Dialog dialog = new Dialog(drawerActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(al.speedtaxi.driverapp.R.layout.dialog_call_options);
        LinearLayout callUserLayout = dialog.findViewById(al.speedtaxi.driverapp.R.id.llCallUser);
        LinearLayout callSupportLayout = dialog.findViewById(al.speedtaxi.driverapp.R.id.llCallSupport);
        MyFontTextViewMedium callUserText = dialog.findViewById(al.speedtaxi.driverapp.R.id.tvCallUser);
        MyFontTextView userPhoneText = dialog.findViewById(al.speedtaxi.driverapp.R.id.tvUserPhone);
        MyFontTextViewMedium callSupportText = dialog.findViewById(al.speedtaxi.driverapp.R.id.tvCallSupport);
        MyFontTextView supportNumberText = dialog.findViewById(al.speedtaxi.driverapp.R.id.tvSupportNumber);
        MyFontButton cancelButton = dialog.findViewById(al.speedtaxi.driverapp.R.id.btnCancel);
        callUserLayout.setVisibility(!TextUtils.isEmpty(drawerActivity.currentTrip.getPhoneCountryCode())
                && !TextUtils.isEmpty(drawerActivity.currentTrip.getUserPhone()) ? View.VISIBLE : View.GONE);
        callUserText.setText(String.format("%s %s", CurrentTrip.getInstance().getUserFirstName(),
                CurrentTrip.getInstance().getUserLastName()));
        callSupportText.setText(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.text_help_line));
        userPhoneText.setVisibility(drawerActivity.preferenceHelper.isCallMasking() ? View.GONE : View.VISIBLE);
        supportNumberText.setVisibility(!drawerActivity.preferenceHelper.isCallMasking() ? View.VISIBLE : View.GONE);
        userPhoneText.setText(String.format("%s%s", drawerActivity.currentTrip.getPhoneCountryCode(),
                drawerActivity.currentTrip.getUserPhone()));
        supportNumberText.setText(trip.getSupportPhoneUser());
        callSupportLayout.setOnClickListener(view -> onCallSupportClick(dialog, view));
        callUserLayout.setOnClickListener(view -> onCallUserClick(dialog, view));
        cancelButton.setOnClickListener(view -> dismissCallDialog(dialog, view));
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Loops the beep (-1) at half speed, only after a successful load and only if it is not
     * already looping.
     */
    public void playBeepSound() {
        if (soundLoaded && !beepPlaying) {
            beepStreamId = soundPool.play(beepSoundId, 1.0F, 1.0F, 1, -1, 0.5F);
            beepPlaying = true;
        }
    }

    /**
     * Plays the pickup alert once at normal speed. notifyPlaying stays set afterwards, so it does
     * not repeat until stopPickupSound resets it.
     */
    public void playPickupSound() {
        if (soundLoaded && !notifyPlaying) {
            notifyStreamId = soundPool.play(notifySoundId, 1.0F, 1.0F, 1, 0, 1.0F);
            notifyPlaying = true;
        }
    }

    /**
     * Requests a route from the directions service. routeRequestAllowed is cleared until the
     * request has ended, which stops fetchTripPath from starting a second request for the same
     * leg. A response is saved to the server only when the provider status is 4 or 6.
     */
    public void fetchDirections(LatLng origin, LatLng destination, boolean isPathDraw) {
        // The request needs drawing enabled and both ends present; otherwise routeRequestAllowed
        // keeps its value.
        if (isPathDraw & (destination != null & origin != null)) {
            routeRequestAllowed = false;
            String originText = origin.latitude + "," + origin.longitude;
            String destinationText = destination.latitude + "," + destination.longitude;
            HashMap<String, String> map = new HashMap<>();
            map.put("origin", originText);
            map.put("destination", destinationText);
            map.put("key", drawerActivity.preferenceHelper.getGoogleDirectionKey());
            ApiClient.getClient(Constants.GOOGLE_API_URL)
                    .create(ApiService.class).getGoogleDirection(map).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable e) {
                    routeRequestAllowed = true;
                    LogHelper.handleThrowable(TAG, e);
                    AppUtils.showErrorDialog(getActivity(), 0, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (drawerActivity.parseHelper.isSuccessful(response)) {
                        try {
                            ResponseBody body = (ResponseBody) response.body();
                            Objects.requireNonNull(body);
                            String json = body.string();
                            GoogleDirectionResponse directionResponse = ApiClient.getGson()
                                    .fromJson(json, GoogleDirectionResponse.class);
                            drawRoute(directionResponse);
                            if (trip.getIsProviderStatus() == 6 || trip.getIsProviderStatus() == 4) {
                                saveTripPath(json);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Set back after drawRoute, so the route this request brought is drawn.
                    routeRequestAllowed = true;
                }
            });
        }
    }

    /**
     * Empties the location store, then saves a fresh location as its first point.
     */
    public void clearSavedLocations() {
        LocationStore.getInstance(drawerActivity).deleteAll(() -> fetchLocationForSave());
    }

    /**
     * Loads the full trip status and rebuilds the screen from it. Late replies after detaching are
     * ignored. Status 9 goes straight to the invoice, and a cancelled trip returns to the map.
     */
    public synchronized void getTripStatus(String tripId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", tripId);
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
            ApiClient.getClient().create(ApiService.class)
                    .getTripStatus(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable e) {
                    LogHelper.handleThrowable(TripFragment.class.getSimpleName(), e);
                    hideProgressDialog();
                    AppUtils.showErrorDialog(getActivity(), 0, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (isAdded()) {
                        hideProgressDialog();
                        if (ParseContent.getInstance().isSuccessful(response)) {
                            TripStatusResponse statusResponse = (TripStatusResponse) response.body();
                            Objects.requireNonNull(statusResponse);
                            if (statusResponse.isSuccess()) {
                                tripStatusResponse = statusResponse;
                                trip = statusResponse.getTrip();
                                drawerActivity.parseHelper.saveUser(tripStatusResponse.getUser());
                                // Status 9 skips all screen updates, since the invoice replaces
                                // this screen.
                                if (trip.getIsProviderStatus() == 9) {
                                    goToInvoice();
                                    return;
                                }
                                drawerActivity.currentTrip.setTotalTime(trip.getTotalTime());
                                drawerActivity.currentTrip.setTotalDistance(trip.getTotalDistance());
                                drawerActivity.currentTrip.setFixedPrice(trip.getFixedPrice());
                                drawerActivity.currentTrip.setMin_estimated_fare(trip.getMin_estimated_fare());
                                drawerActivity.currentTrip.setMax_estimated_fare(trip.getMax_estimated_fare());
                                drawerActivity.currentTrip.setTripType(trip.getTripType());
                                drawerActivity.currentTrip.setIs_guest_user(
                                        statusResponse.isIs_guest_user());
                                favouriteImage.setVisibility(trip.isFavouriteProvider() ? View.VISIBLE : View.GONE);
                                // When the reply's trip id differs from the stored one, the old
                                // room is left and the new one joined, so socket updates follow
                                // the trip being shown.
                                String shownTripId = drawerActivity.preferenceHelper.getTripId();
                                drawerActivity.preferenceHelper.setTripId(trip.getId());
                                if (!TextUtils.equals(shownTripId, trip.getId())) {
                                    SocketHelper.getInstance().getSocket().off(String.format("'%s'", shownTripId), tripDetailListener);
                                    joinTripRoom();
                                }
                                // A positive fixed price shows the fare. Trip type 0 shows a range
                                // with only the maximum currency-formatted, for example
                                // "10.00-$15.00"; other types show the single price.
                                if (drawerActivity.currentTrip.getFixedPrice() > 0.0) {
                                    tripFareText.setVisibility(View.VISIBLE);
                                    tripFareText.setTypeface(null, Typeface.BOLD);
                                    if (drawerActivity.currentTrip.getTripType() != 0) {
                                        tripFareText.setText(String.format("%s %s",
                                                drawerActivity.getResources()
                                                        .getString(al.speedtaxi.driverapp.R.string.lable_trip_fare),
                                                currencyFormat.format(drawerActivity.currentTrip.getFixedPrice())));
                                    } else {
                                        tripFareText.setText(String.format("%s %s",
                                                drawerActivity.getResources()
                                                        .getString(al.speedtaxi.driverapp.R.string.lable_trip_fare),
                                                ParseContent.getInstance().decimalFormat
                                                        .format(drawerActivity.currentTrip.getMin_estimated_fare()) + "-"
                                                        + currencyFormat.format(drawerActivity.currentTrip.getMax_estimated_fare())));
                                    }
                                }
                                if (trip.isScheduleTrip()) {
                                    reservationText.setVisibility(View.VISIBLE);
                                    reservationText.setText(getString(al.speedtaxi.driverapp.R.string.text_rrezervim)
                                            + trip.getSchedule_time());
                                } else {
                                    reservationText.setVisibility(View.GONE);
                                }
                                // The listener is removed before the reference is rebuilt and
                                // added again, so each trip has one listener.
                                if (tripDatabaseRef != null) {
                                    tripDatabaseRef.removeEventListener(TripFragment.this);
                                }
                                initTripReference();
                                if (tripDatabaseRef != null) {
                                    tripDatabaseRef.addValueEventListener(TripFragment.this);
                                }
                                // Without a map the screen is not rebuilt; a later status call,
                                // from onStart or a reconnect, fills it in.
                                if (googleMap != null) {
                                    if (1 == trip.getIsTripCancelled()) {
                                        goToMapFragment();
                                    } else {
                                        setTripData();
                                        updateTripUi();
                                        setMarkers(currentLocation, sourceLocation, nextStopLocation);
                                        // An open ride still at status 0 loads its riders, hides
                                        // the client panel and clears the stored trip id.
                                        if (trip.getIsProviderStatus() == 0 && trip.isOpenRide()) {
                                            getOpenRideDetail(drawerActivity.preferenceHelper.getTripId());
                                            clientDetailsLayout.setVisibility(View.GONE);
                                            drawerActivity.preferenceHelper.setTripId("");
                                        }
                                        checkProviderAccepted();
                                        if (tripStatusResponse.getPriceForWaitingTime() > 0.0 && !trip.isFixedFare()
                                                && trip.getIsProviderStatus() == 4) {
                                            startWaitTimer(tripStatusResponse.getTotalWaitTime());
                                        }
                                    }
                                }
                            } else if (statusResponse.getErrorCode() == 807
                                    || statusResponse.getErrorCode() == 417) {
                                if (statusResponse.getErrorCode() == 807) {
                                    drawerActivity.showTripCancelledDialog();
                                }
                                stopRequestTimer();
                                drawerActivity.clearTripData();
                                drawerActivity.preferenceHelper.setTripId("");
                                goToMapFragment();
                            }
                        }
                    }
                }
            });
        } catch (JSONException e) {
            LogHelper.handleException(TAG, e);
        }
    }

    /**
     * Sends an open-ride rider's new status, adding the toll when the status is 3; success returns
     * to the map.
     */
    public void setOpenRideUserStatus(String userId, int status, int position) {
        AppUtils.showCustomProgressDialog(drawerActivity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
            jsonObject.put("user_id", userId);
            jsonObject.put("open_ride_id", trip.getId());
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            jsonObject.put("status", status);
            if (status == 3) {
                jsonObject.put("toll", tollAmount);
            }
            ApiClient.getClient().create(ApiService.class)
                    .setOpenRideUserStatus(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable e) {
                    LogHelper.handleThrowable(HomeMapFragment.class.getSimpleName(), e);
                    AppUtils.removeCustomProgressDialog();
                    AppUtils.showErrorDialog(drawerActivity, 0, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.removeCustomProgressDialog();
                    if (ParseContent.getInstance().isSuccessful(response)
                            && ((IsSuccessResponse) response.body()).isSuccess()) {
                        goToMapFragment();
                    }
                }
            });
        } catch (JSONException e) {
            LogHelper.handleException(TAG, e);
        }
    }

    /**
     * Called with each new location. The markers move while started; otherwise only the live path
     * grows. During the trip, running totals are shown, and the pickup alert plays within 300 m of
     * pickup at status 2.
     */
    @Override
    public void onLocationUpdated(Location location) {
        setCurrentLatLng(location);
        if (this.trip != null) {
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                setMarkers(currentLocation, sourceLocation, nextStopLocation);
            } else {
                updateRouteForTrip();
            }
            drawerActivity.updateLastLocation(location);
            if (this.trip.getIsProviderStatus() == 6) {
                showDistance(CurrentTrip.getInstance().getTotalDistance());
                // The shown time only goes up, so a smaller total never replaces a larger value
                // from the trip timer.
                if (estimateTimeText.getTag() != null
                        && (Double) estimateTimeText.getTag() < drawerActivity.currentTrip.getTotalTime()) {
                    showEstimateTime(drawerActivity.currentTrip.getTotalTime());
                }
            }
        }
        // m/s to km/h
        float speed = location.getSpeed() * 3.6F;
        // For example, 10 m/s shows as 36 km/h; a NaN speed leaves the last value shown.
        if (!Float.isNaN(speed)) {
            speedText.setText(drawerActivity.parseHelper.speedFormat.format(speed));
        }
        if (trip != null && trip.getIsProviderStatus() == 2 && distanceBetween(currentLocation, sourceLocation) <= 300.0F
                && drawerActivity.preferenceHelper.isPickupAlertSoundOn()) {
            playPickupSound();
        }
    }

    /**
     * Stops the looping stream and reloads the sample under a new id, so the next play starts
     * cleanly; the reload updates soundLoaded again through the listener.
     */
    public void stopBeepSound() {
        if (beepPlaying) {
            soundPool.stop(beepStreamId);
            soundPool.unload(beepSoundId);
            beepSoundId = soundPool.load(drawerActivity, al.speedtaxi.driverapp.R.raw.beep, 1);
            beepPlaying = false;
        }
    }

    /**
     * Same stop-and-reload pattern as stopBeepSound, for the pickup alert, and it allows the alert
     * to play again.
     */
    public void stopPickupSound() {
        if (notifyPlaying) {
            soundPool.stop(notifyStreamId);
            soundPool.unload(notifySoundId);
            notifySoundId = soundPool.load(drawerActivity, al.speedtaxi.driverapp.R.raw.driver_notify_before_pickup, 1);
            notifyPlaying = false;
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }

    /**
     * Reconnecting reloads the trip status; losing the connection only removes any loader.
     */
    @Override
    public void onConnectivityChanged(boolean connected) {
        if (connected) {
            getTripStatus(drawerActivity.preferenceHelper.getTripId());
        } else {
            AppUtils.removeCustomProgressDialog();
        }
    }

    /**
     * Location updates are registered only after the map exists, so onLocationUpdated never draws
     * on a null map.
     */
    @Override
    public void onMapReady(MapController map) {
        googleMap = map;
        setUpMap();
        drawerActivity.setLocationListener(this);
    }

    /**
     * Cancels the trip with the chosen reason; open rides send only the trip id. It reads
     * tripStatusResponse, so a status reply must have arrived. Success clears the shared trip data
     * and returns to the map.
     */
    public void cancelTrip(String cancelReason) {
        AppUtils.showCustomProgressDialog(drawerActivity);
        JSONObject jsonObject = new JSONObject();
        try {
            Call call;
            if (tripStatusResponse.getTrip().isOpenRide()) {
                jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());
                call = ApiClient.getClient().create(ApiService.class)
                        .cancelOpenRide(ApiClient.makeJSONRequestBody(jsonObject));
            } else {
                jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());
                jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
                jsonObject.put("cancel_reason", cancelReason);
                jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
                call = ApiClient.getClient().create(ApiService.class)
                        .cancelTrip(ApiClient.makeJSONRequestBody(jsonObject));
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable e) {
                    LogHelper.handleThrowable(TripFragment.class.getSimpleName(), e);
                    AppUtils.removeCustomProgressDialog();
                    AppUtils.showErrorDialog(getActivity(), 0, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.removeCustomProgressDialog();
                    if (ParseContent.getInstance().isSuccessful(response)) {
                        IsSuccessResponse successResponse = (IsSuccessResponse) response.body();
                        Objects.requireNonNull(successResponse);
                        if (successResponse.isSuccess()) {
                            drawerActivity.currentTrip.clearData();
                            goToMapFragment();
                        } else {
                            AppUtils.showErrorToast(successResponse.getErrorCode(), drawerActivity);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            LogHelper.handleException(TAG, e);
        }
    }

    /**
     * One handler for every button on the panel, dispatched by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == al.speedtaxi.driverapp.R.id.btnAccept) {
            // A bidding trip opens the bid dialog instead of accepting at once;
            // dispatcher-assigned trips use the dispatcher endpoint for both answers.
            if (trip != null && trip.isTripBidding()) {
                showBiddingDialog(this.trip.getBidPrice());
            } else if (!this.trip.isProviderAssignedByDispatcher()) {
                respondTrip(1, false, 0.0);
            } else {
                respondDispatcherTrip(1);
            }
        } else if (id == al.speedtaxi.driverapp.R.id.btnReject) {
            if (!this.trip.isProviderAssignedByDispatcher()) {
                respondTrip(0, false, 0.0);
            } else {
                respondDispatcherTrip(0);
            }
        } else if (id == al.speedtaxi.driverapp.R.id.btnJobStatus) {
            // Same rule as onSwipeActive, but the end flow here needs a double tap.
            if (jobState != 9 && this.trip.getActualTripStopAddress().isEmpty()) {
                if (jobState == 6) {
                    clearSavedLocations();
                }
                drawerActivity.locationTracker.addSuccessListener(location -> handleJobStatusLocation(this, location));
            } else {
                onEndTripAction(false);
            }
        } else if (id == al.speedtaxi.driverapp.R.id.btnCallCustomer) {
            if (!TextUtils.isEmpty(this.trip.getSupportPhoneUser())) {
                showCallDialog();
            } else if (!TextUtils.isEmpty(drawerActivity.currentTrip.getPhoneCountryCode())
                    && !TextUtils.isEmpty(drawerActivity.currentTrip.getUserPhone())) {
                if (drawerActivity.preferenceHelper.isCallMasking()) {
                    callUsingMasking(0);
                } else {
                    AppUtils.callPhone(drawerActivity,
                            drawerActivity.currentTrip.getPhoneCountryCode() + drawerActivity.currentTrip.getUserPhone());
                }
            } else {
                AppUtils.showToast(drawerActivity.getResources()
                        .getString(al.speedtaxi.driverapp.R.string.text_phone_not_available), drawerActivity);
            }
        } else if (id == al.speedtaxi.driverapp.R.id.ivToolbarIcon) {
            // Before the trip starts (jobState other than 6 or 9), navigation goes to the pickup;
            // after that it goes to destinationLocation, unless the address is empty.
            if (jobState != 9 && jobState != 6) {
                openNavigation(sourceLocation);
            } else if (destinationAddress.isEmpty()) {
                AppUtils.showToast(drawerActivity.getResources()
                        .getString(al.speedtaxi.driverapp.R.string.text_no_destination), drawerActivity);
            } else {
                openNavigation(destinationLocation);
            }
        } else if (id == al.speedtaxi.driverapp.R.id.ivCancelTrip) {
            fetchCancelReasons();
        } else if (id == al.speedtaxi.driverapp.R.id.ivTipTargetLocation) {
            if (googleMap != null) {
                setLocationBounds(true, boundsPoints);
            }
        } else if (id == al.speedtaxi.driverapp.R.id.btnChat) {
            openChat();
        } else if (id == al.speedtaxi.driverapp.R.id.tvRentalTrip) {
            showRentalPackageDialog();
        } else if (id == al.speedtaxi.driverapp.R.id.btnTripStops) {
            // If the last actual stop has no arrival time yet, the current address is sent as that
            // stop; otherwise jobState is sent to move on.
            if (this.trip.getActualTripStopAddress()
                    .get(this.trip.getActualTripStopAddress().size() - 1).getArrivedTime() == null) {
                fetchAddress(drawerActivity.location, true);
            } else {
                setTripStatus(jobState);
            }
        } else if (id == al.speedtaxi.driverapp.R.id.llMoveTrip) {
            // Clears the shared trip data and loads the trip after the current one in tripList,
            // wrapping to the first, as showMoveTrip displays.
            if (tripList != null && !tripList.isEmpty()) {
                CurrentTrip.getInstance().clearData();
                for (int i = 0; i < tripList.size(); i++) {
                    if (drawerActivity.preferenceHelper.getTripId()
                            .equalsIgnoreCase(((TripsResponse) tripList.get(i)).getTripId())) {
                        int next = i + 1;
                        if (next <= tripList.size() - 1) {
                            getTripsDetail(((TripsResponse) tripList.get(next)).getTripId());
                            return;
                        }
                        getTripsDetail(((TripsResponse) tripList.get(0)).getTripId());
                        return;
                    }
                }
                return;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds the views here; listeners and map set-up wait until onViewCreated.
        rootView = inflater.inflate(al.speedtaxi.driverapp.R.layout.fragment_trip, container, false);
        mapView = rootView.findViewById(al.speedtaxi.driverapp.R.id.mapView);
        jobStatusButton = rootView.findViewById(al.speedtaxi.driverapp.R.id.btnJobStatus);
        acceptRejectLayout = rootView.findViewById(al.speedtaxi.driverapp.R.id.llRequestAccept);
        updateStatusLayout = rootView.findViewById(al.speedtaxi.driverapp.R.id.llUpDateStatus);
        rejectButton = rootView.findViewById(al.speedtaxi.driverapp.R.id.btnReject);
        acceptButton = rootView.findViewById(al.speedtaxi.driverapp.R.id.btnAccept);
        estimateDistanceText = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvEstimateDistance);
        estimateTimeText = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvEstimateTime);
        callButton = rootView.findViewById(al.speedtaxi.driverapp.R.id.btnCallCustomer);
        userImage = rootView.findViewById(al.speedtaxi.driverapp.R.id.ivUserImage);
        userNameText = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvUserName);
        pickupAddressText = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvMapPickupAddress);
        destinationAddressText = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvMapDestinationAddress);
        paymentModeText = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvPaymentMode);
        estLabel = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvEstLabel);
        distanceLabel = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvDistanceLabel);
        paymentLabel = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvPaymentLabel);
        tripFareText = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvTripFarePrice);
        reservationText = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvTripReservation);
        cancelImage = rootView.findViewById(al.speedtaxi.driverapp.R.id.ivCancelTrip);
        targetButton = rootView.findViewById(al.speedtaxi.driverapp.R.id.ivTipTargetLocation);
        tripNumberText = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvTripNumber);
        tripNumberLayout = rootView.findViewById(al.speedtaxi.driverapp.R.id.llTripNumber);
        totalDistanceLayout = rootView.findViewById(al.speedtaxi.driverapp.R.id.llTotalDistance);
        scheduleTripLayout = rootView.findViewById(al.speedtaxi.driverapp.R.id.llScheduleTrip);
        scheduleTripTimeText = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvScheduleTripTime);
        vehicleImage = rootView.findViewById(al.speedtaxi.driverapp.R.id.ivTripDriverCar);
        earnLayout = rootView.findViewById(al.speedtaxi.driverapp.R.id.llEarn);
        earnText = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvEarn);
        speedText = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvSpeed);
        chatButton = rootView.findViewById(al.speedtaxi.driverapp.R.id.btnChat);
        rentalTripText = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvRentalTrip);
        messageImage = rootView.findViewById(al.speedtaxi.driverapp.R.id.ivHaveMessage);
        ratingText = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvRatting);
        openRideTripIdText = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvOpenRideTripId);
        openRideText = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvOpenRide);
        favouriteImage = rootView.findViewById(al.speedtaxi.driverapp.R.id.ivYorFavouriteForUser);
        divider1 = rootView.findViewById(al.speedtaxi.driverapp.R.id.div1);
        divider2 = rootView.findViewById(al.speedtaxi.driverapp.R.id.div2);
        divider3 = rootView.findViewById(al.speedtaxi.driverapp.R.id.div3);
        divider4 = rootView.findViewById(al.speedtaxi.driverapp.R.id.div4);
        estTimeLayout = rootView.findViewById(al.speedtaxi.driverapp.R.id.llEstTime);
        waitTimeLayout = rootView.findViewById(al.speedtaxi.driverapp.R.id.llWaitTime);
        userDetailsLayout = rootView.findViewById(al.speedtaxi.driverapp.R.id.llUserDetails);
        paymentLayout = rootView.findViewById(al.speedtaxi.driverapp.R.id.llPayment);
        waitTimeText = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvWaitTime);
        waitTimeLabel = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvWaitTimeLabel);
        pickupMarkLayout = rootView.findViewById(al.speedtaxi.driverapp.R.id.llPickupMark);
        destinationLayout = rootView.findViewById(al.speedtaxi.driverapp.R.id.ll_destination);
        destMarkLayout = rootView.findViewById(al.speedtaxi.driverapp.R.id.llDestMark);
        tripStopsLayout = rootView.findViewById(al.speedtaxi.driverapp.R.id.llTripStops);
        tripStopsButton = rootView.findViewById(al.speedtaxi.driverapp.R.id.btnTripStops);
        anotherTripText = rootView.findViewById(al.speedtaxi.driverapp.R.id.tvAnotherTripNo);
        moveTripLayout = rootView.findViewById(al.speedtaxi.driverapp.R.id.llMoveTrip);
        clientDetailsLayout = rootView.findViewById(al.speedtaxi.driverapp.R.id.llClientDetails);
        swipeButton = rootView.findViewById(al.speedtaxi.driverapp.R.id.btnJobSwipeStatus);
        userRecyclerView = rootView.findViewById(al.speedtaxi.driverapp.R.id.recyUser);
        return rootView;
    }

    /**
     * Leaves the trip socket room, releases the sound pool and cancels the static trip timer, so
     * none of them outlives the view.
     */
    @Override
    public void onDestroyView() {
        if (googleMap != null) {
            // Removes every marker and polyline before the map view is destroyed.
            googleMap.clear();
        }
        SocketHelper socketHelper = SocketHelper.getInstance();
        if (socketHelper != null && joinedRoom != null) {
            // Removes every listener for the joined room event, not only this fragment's.
            socketHelper.getSocket().off(joinedRoom);
        }
        hideProgressDialog();
        // The sound pool cannot be used after release; initSoundPool builds a new one when the
        // view is created again.
        soundPool.release();
        if (tripTimer != null) {
            tripTimer.cancel();
            tripTimer = null;
        }
        mapView.onDestroy();
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Reconnects the socket each time the screen returns to the foreground.
        SocketHelper.getInstance().connect();
        drawerActivity.preferenceHelper.setInTripScreen(true);
        // Rebuilds the live path from the path stored in preferences, dropping points kept in
        // memory.
        if (routePolyline != null) {
            initTripPath();
            ArrayList points = drawerActivity.preferenceHelper.getTripPath();
            if (points != null && !points.isEmpty()) {
                routePolyline.addAll(points);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Provider details and trip status are refreshed each time the screen starts.
        fetchProviderDetails();
        getTripStatus(drawerActivity.preferenceHelper.getTripId());
        drawerActivity.preferenceHelper.setInTripScreen(true);
        stopped = false;
        // A countdown that kept running while stopped resumes its beep.
        if (requestTimerRunning) {
            playBeepSound();
        }
        if (tripDatabaseRef != null) {
            tripDatabaseRef.addValueEventListener(this);
        }
        // Registered here and unregistered in onStop, so trip events are handled only while the
        // screen is started.
        broadcastHelper.registerReceiver(tripListener, intentFilter);
        drawerActivity.setConnectivityChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopBeepSound();
        // Only the wait counter is cancelled here; a running request countdown keeps going while
        // stopped, but without the beep.
        stopWaitTimer();
        stopped = true;
        broadcastHelper.unregisterReceiver(tripListener);
        // a trip screen that replaces this one has already set itself
        if (drawerActivity.getSupportFragmentManager().findFragmentByTag("TripFragment") == this) {
            drawerActivity.setConnectivityChangeListener(null);
        }
        if (tripDatabaseRef != null) {
            tripDatabaseRef.removeEventListener(this);
        }
        // The trip timer is cancelled on stop and restarted by the next status reply.
        stopTripTimer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTipLongClick();
        // The currency format must exist before any reply formats fares.
        currencyFormat = drawerActivity.currencyFormatter.getCurrencyFormat(drawerActivity.preferenceHelper.getCurrencyCode());
        drawerActivity.setToolbarStyle(false, al.speedtaxi.driverapp.R.color.color_white, 0);
        // This loader stays until getTripStatus answers or fails.
        showProgressDialog();
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        // These lists are created before any request starts, as the callbacks fill them.
        boundsPoints = new ArrayList<>();
        tripList = new ArrayList<>();
        jobStatusButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
        callButton.setOnClickListener(this);
        targetButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        rentalTripText.setOnClickListener(this);
        tripStopsButton.setOnClickListener(this);
        initTripReceiver();
        userImage.setVisibility(View.VISIBLE);
        tripNumberLayout.setVisibility(View.VISIBLE);
        moveTripLayout.setOnClickListener(this);
        clientDetailsLayout.setOnClickListener(null);
        drawerActivity.locationTracker.addSuccessListener(location -> handleInitialLocation(this, location));
        initTripReference();
        initTripPath();
        // Sounds start loading early so they are ready by the time a request countdown ticks.
        initSoundPool();
        joinTripRoom();
        // null loads the first trip in the provider's list, alongside the status request that
        // onStart sends.
        getTripsDetail(null);
        swipeButton.setOnActiveListener(() -> onSwipeActive());
    }

    /**
     * Shows the new-message dialog and indicator when any unread message of type 10 exists under
     * the trip's node. Messages are nested two levels deep, and the check runs only for the trip
     * whose id is stored and never for open rides.
     */
    @Override
    public void onDataChange(DataSnapshot snapshot) {
        int visibility = View.GONE;
        if (this.trip != null && TextUtils.equals(drawerActivity.preferenceHelper.getTripId(), this.trip.getId())) {
            for (DataSnapshot messagesSnapshot : snapshot.getChildren()) {
                for (DataSnapshot messageSnapshot : messagesSnapshot.getChildren()) {
                    Message message = messageSnapshot.getValue(Message.class);
                    if (message != null && !message.isIs_read() && message.getType() == 10 && !this.trip.isOpenRide()) {
                        visibility = View.VISIBLE;
                        // This break leaves only the inner loop; the outer loop keeps scanning the
                        // other groups.
                        break;
                    }
                }
            }
        }
        if (visibility == View.VISIBLE) {
            showNewMessageDialog(drawerActivity.getResources().getString(al.speedtaxi.driverapp.R.string.you_have_new_message));
        }
        messageImage.setVisibility(visibility);
    }

    /**
     * Reacts to local broadcasts about the trip, but only while the activity is not finishing and
     * the fragment is attached.
     */
    private class TripActionReceiver extends BroadcastReceiver {
        private void reloadTrips() {
            getTripsDetail(drawerActivity.preferenceHelper.getTripId());
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!drawerActivity.isFinishing() && isAdded()) {
                String action = intent.getAction();
                switch (action) {
                    case "eber.client.ACTION_TRIP_CANCEL_BY_DISPATCH":
                    case "eber.client.ACTION_TRIP_CANCEL_BY_ADMIN":
                        drawerActivity.showTripCancelledDialog();
                    // There is no break above, so cancellations by admin or dispatch show the
                    // cancelled dialog and then stop the countdown and return to the map, as this
                    // case does.
                    case "eber.provider.TRIP_ACCEPTED_BY_ANOTHER_PROVIDER":
                        stopRequestTimer();
                        goToMapFragment();
                        break;
                    case "eber.provider.USER_DESTINATION_UPDATE":
                        // The destination reload waits 1 s before reloading the trips and this
                        // trip's status.
                        new Handler(Looper.myLooper()).postDelayed(() -> reloadTrips(), 1000L);
                        break;
                    case "eber.provider.PAYMENT_CARD":
                        paymentModeText.setText(drawerActivity.getResources()
                                .getString(al.speedtaxi.driverapp.R.string.text_card));
                        break;
                    case "eber.provider.PAYMENT_CASH":
                        paymentModeText.setText(drawerActivity.getResources()
                                .getString(al.speedtaxi.driverapp.R.string.text_cash));
                        break;
                    case "eber.provider.PROVIDER_TRIP_END":
                        goToInvoice();
                        break;
                    // A user cancellation also clears the stored trip data before returning to the
                    // map.
                    case "eber.provider.USER_CANCEL_TRIP":
                        drawerActivity.showTripCancelledDialog();
                        stopRequestTimer();
                        drawerActivity.clearTripData();
                        goToMapFragment();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
