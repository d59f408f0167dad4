/*
 * Shows the details of one past trip to the provider. onCreate reads the trip id and unit from the
 * intent extras and asks for the map asynchronously, and only when onMapReady delivers the
 * controller is the trip fetched from the server. A successful reply fills the text views, the
 * client name and photo, the route polyline and the markers, and stores the trip and its service
 * for the invoice dialog. The rate row opens a feedback dialog whose submit button posts a rating,
 * and the full-screen icon hides or shows the detail panels over the map.
 */
package com.jalnoria.eber.driver;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import al.speedtaxi.driverapp.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jalnoria.eber.driver.components.CustomEventMapView;
import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.components.MyFontEdittextView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.components.MyFontTextViewMedium;
import com.jalnoria.eber.driver.models.datamodels.CityType;
import com.jalnoria.eber.driver.models.datamodels.Trip;
import com.jalnoria.eber.driver.models.datamodels.TripStopAddresses;
import com.jalnoria.eber.driver.models.datamodels.User;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.models.responsemodels.TripHistoryDetailResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.Constants;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import app.adapter.InvoiceAdapter;
import app.home.ChangeStatusLogTag;
import androidx.appcompat.content.res.AppCompatResources;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import maps.CameraUpdates;
import maps.CameraUpdate;
import maps.MapController;
import maps.MapReadyListener;

import mapmodel.BitmapDescriptors;
import mapmodel.MapMarker;
import mapmodel.MapPolylineOptions;
import mapmodel.MarkerIcon;
import mapmodel.MarkerOptions;

/**
 * Gets the map through onMapReady; the rate row, the full-screen icon and the feedback submit
 * button all register this activity as their click listener, so their clicks arrive in onClick.
 */
public class TripHistoryDetailActivity extends BaseActivity implements MapReadyListener {
    /**
     * Null until a successful details reply; showInvoiceDialog fills its fare fields only when
     * both this and tripService are set.
     */
    private Trip trip;
    private CityType tripService;
    /**
     * Bounds points for the camera: pickup, drop, then each stop that has coordinates. It is
     * cleared at the start of every showPickupAndDropMarkers call.
     */
    private ArrayList routePoints;
    /**
     * Comes from the "trip_id" extra, is null when the intent has no extras, and is sent with both
     * the details and the rating requests.
     */
    private String tripId;
    /**
     * Label for the unit code in the "unit" extra, appended after the formatted distance.
     */
    private String distanceUnit;
    /**
     * Currency formatter for the stored currency code, used for the cost, the provider earning and
     * the invoice amounts.
     */
    private NumberFormat numberFormat;
    private ImageView clientPhotoView;
    private TextView clientNameView;
    private TextView createTimeView;
    private TextView providerEarningView;
    private TextView destinationAddressView;
    private TextView sourceAddressView;
    private TextView costView;
    private TextView dateView;
    private TextView durationView;
    private TextView distanceView;
    private TextView tripNumberView;
    private LinearLayout fromToLayout;
    private LinearLayout rateLayout;
    private LinearLayout timeAndDistanceLayout;
    /**
     * The feedback dialog and the four fields below it are assigned only in showFeedbackDialog, so
     * the submit path can run only after that dialog has been built.
     */
    private Dialog feedbackDialog;
    private MyFontTextView dialogClientNameView;
    private MyFontEdittextView commentEdit;
    private RatingBar ratingBar;
    private MyFontButton submitButton;
    /**
     * Recreated by populateTripDetails, filled with points by showRouteLocations and drawn by
     * zoomToBounds.
     */
    private MapPolylineOptions routePolyline;
    private ImageView fullScreenButton;
    private LinearLayout detailsLayout;
    private LinearLayout tripStopsLayout;
    private CustomEventMapView mapView;
    private MapController mapController;
    /**
     * Each marker is created once with a tinted flag icon and only moved on later calls.
     */
    private MapMarker pickUpMarker;
    private MapMarker dropMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_trip_history_detail);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_history));
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            tripId = bundle.getString("trip_id");
            // Converts the numeric unit extra into its display string through AppUtils.
            distanceUnit = AppUtils.getUnitString(this, bundle.getInt("unit"));
        }
        numberFormat = currencyFormatter.getCurrencyFormat(preferenceHelper.getCurrencyCode());

        mapView = findViewById(R.id.mapView);
        // The async map callback is what starts the trip fetch, through onMapReady and setupMap.
        mapView.getMapAsync(this);
        timeAndDistanceLayout = findViewById(R.id.llTimeAndDistance);
        costView = findViewById(R.id.tvHistoryDetailCost);
        destinationAddressView = findViewById(R.id.tvFareDest);
        durationView = findViewById(R.id.tvHistoryDetailTripTime);
        distanceView = findViewById(R.id.tvHistoryDetailDistance);
        createTimeView = findViewById(R.id.tvHistoryTripCreateTime);
        sourceAddressView = findViewById(R.id.tvFareSrc);
        dateView = findViewById(R.id.tvHistoryDetailDate);
        clientNameView = findViewById(R.id.tvHistoryDetailClientName);
        clientPhotoView = findViewById(R.id.ivHistoryDetailPhotoDialog);
        providerEarningView = findViewById(R.id.tvProviderEarning);
        tripNumberView = findViewById(R.id.tvHistoryTripNumber);
        rateLayout = findViewById(R.id.llHistoryRate);
        detailsLayout = findViewById(R.id.llDetails);
        fromToLayout = findViewById(R.id.llFromAndTo);
        fullScreenButton = findViewById(R.id.ivFullScreen);
        tripStopsLayout = findViewById(R.id.llTripStops);
        // Starts empty; showPickupAndDropMarkers fills it once the trip has arrived.
        routePoints = new ArrayList<>();
        rateLayout.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        // Forwards the activity's creation to the map view, matching the onResume, onPause and
        // onDestroy forwarding below.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connectivity and provider listeners are registered again on every resume.
        setConnectivityListener(this);
        setProviderListener(this);
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with a slide to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id, because several unrelated views share this one listener.
        int id = v.getId();
        if (id == R.id.llHistoryRate) {
            showFeedbackDialog();
        } else if (id == R.id.btnDialogSubmitFeedback) {
            // A rating of 0 means no star was chosen; the request is blocked and a toast asks for
            // a rating.
            if (ratingBar.getRating() != 0) {
                submitFeedback();
            } else {
                AppUtils.showToast(getResources().getString(R.string.msg_give_ratting), TripHistoryDetailActivity.this);
            }
        } else if (id == R.id.ivFullScreen) {
            toggleDetails();
        }
    }

    @Override
    public void onMapReady(MapController readyMapController) {
        // Stores the controller before setupMap, so every marker and polyline call made after the
        // fetch finds it set.
        mapController = readyMapController;
        setupMap();
    }

    @Override
    public void onProviderOffline() {
        // The provider status changes are handed to BaseActivity helpers that also open the
        // drawer.
        goOfflineAndOpenDrawer();
    }

    @Override
    public void onProviderOnline() {
        goOnlineAndOpenDrawer();
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Shows or dismisses the no-internet dialog to match the current connection state.
        if (isConnected) {
            dismissNoInternetDialog();
        } else {
            showNoInternetDialog();
        }
    }

    @Override
    public void onGpsStatusChanged(boolean isEnabled) {
        // Shows or dismisses the GPS dialog to match whether location is enabled.
        if (isEnabled) {
            dismissGpsDialog();
        } else {
            showGpsDisabledDialog();
        }
    }

    /**
     * Disables the zoom controls and the compass and sets the map type to 1. It installs a filter
     * that answers true for every marker click, and only then starts the fetch.
     */
    private void setupMap() {
        mapController.getUiSettings().setZoomControlsEnabled(false);
        mapController.getUiSettings().setCompassEnabled(false);
        mapController.setMapType(1);
        mapController.setCameraMoveFilter(new MapController.CameraMoveFilter() {
            final boolean consumed = true;

            @Override
            public boolean onMarkerClick(MapMarker marker) {
                return true;
            }
        });
        // The fetch starts only here, after the controller exists, so the response handlers can
        // add markers without checking it.
        fetchTripDetails(tripId);
    }

    private void addRoutePolyline() {
        // Draws whatever points routePolyline holds at the time of the call; zoomToBounds calls it
        // after the camera has moved.
        mapController.addPolyline(routePolyline);
    }

    private void toggleDetails() {
        // The visibility of the from/to panel decides the toggle for all three panels, so they are
        // always hidden or shown together.
        if (fromToLayout.getVisibility() == View.VISIBLE) {
            detailsLayout.setVisibility(View.GONE);
            fromToLayout.setVisibility(View.GONE);
            timeAndDistanceLayout.setVisibility(View.GONE);
        } else {
            detailsLayout.setVisibility(View.VISIBLE);
            fromToLayout.setVisibility(View.VISIBLE);
            timeAndDistanceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a progress dialog and posts provider id, session token and trip id, then handles the
     * reply asynchronously.
     */
    private void fetchTripDetails(String tripId) {
        AppUtils.showProgressDialog(this);
        JSONObject objects = new JSONObject();
        try {
            objects.put("provider_id", preferenceHelper.getProviderId());
            objects.put("token", preferenceHelper.getSessionToken());
            objects.put("trip_id", tripId);
            ApiClient.getClient().create(ApiService.class).getTripDetails(ApiClient.makeJSONRequestBody(objects)).enqueue(new Callback<TripHistoryDetailResponse>() {

                @Override
                public void onResponse(Call<TripHistoryDetailResponse> call, Response<TripHistoryDetailResponse> response) {
                    // The views are filled only for a valid reply whose success flag is set; the
                    // progress dialog is dismissed in either case.
                    if (parseHelper.isValidResponse(response)) {
                        if (response.body().isSuccess()) {
                            // populateTripDetails must run before showRouteLocations, because it
                            // creates the routePolyline that showRouteLocations adds points to.
                            populateTripDetails(response.body());
                            showClientInfo(response.body().getUser());
                            showRouteLocations(response.body());
                            // Stored last; only the invoice dialog reads these two fields.
                            tripService = response.body().getTripService();
                            trip = response.body().getTrip();
                        }
                    }
                    AppUtils.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<TripHistoryDetailResponse> call, Throwable t) {
                    // A network failure is logged, the progress dialog is closed, and the
                    // throwable's message is shown in an error dialog.
                    LogHelper.logThrowable(TripHistoryDetailActivity.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(TripHistoryDetailActivity.this, 0, t.getMessage());

                }
            });
        } catch (JSONException e) {
            // A JSON error while building the body is only logged, and no request is sent.
            LogHelper.logException(logTag, e);
        }
    }

    private void populateTripDetails(TripHistoryDetailResponse tripHistoryDetailResponse) {
        Trip trip = tripHistoryDetailResponse.getTrip();
        // Builds a fresh polyline on each call, so repeated replies do not stack points onto an
        // old route.
        initRoutePolyline();
        costView.setText(numberFormat.format(trip.getTotal()));
        destinationAddressView.setText(trip.getDestinationAddress());
        sourceAddressView.setText(trip.getSourceAddress());
        // The duration goes through the shared decimal format followed by the minutes label, and
        // the distance likewise with the unit label.
        durationView.setText(String.format("%s %s", parseHelper.decimalFormat.format(trip.getTotalTime()), getResources().getString(R.string.text_unit_mins)));
        distanceView.setText(String.format("%s %s", parseHelper.decimalFormat.format(trip.getTotalDistance()), distanceUnit));
        providerEarningView.setText(numberFormat.format(trip.getProviderServiceFees()));
        // The date starts as now. If the create time fails to parse, createTimeView keeps its old
        // text and the date label below is worked out from the current date, so it reads as today.
        Date date = new Date();

        try {
            date = parseHelper.webFormat.parse(trip.getUserCreateTime());
            createTimeView.setText(parseHelper.displayTimeFormat.format(date));
        } catch (ParseException e) {
            LogHelper.logException(TripHistoryDetailActivity.class.getSimpleName(), e);
        }

        setDateLabel(parseHelper.dateFormat.format(date));
        // The trip-id label and the unique id are joined with no space between them.
        tripNumberView.setText(String.format("%s%s", getResources().getString(R.string.text_trip_id), trip.getUniqueId()));
        // The rate row appears only when both flags are 0: the user has not rated yet and the trip
        // was not cancelled.
        if (trip.getIsUserRated() == 0 && trip.getIsTripCancelled() == 0) {
            rateLayout.setVisibility(View.VISIBLE);
        } else {
            rateLayout.setVisibility(View.GONE);
        }
        // The stop rows are always cleared first, then one row is inflated per stop address; an
        // empty list leaves the area empty.
        if (!trip.getTripStopAddresses().isEmpty()) {
            tripStopsLayout.removeAllViews();
            for (int i = 0; i < trip.getTripStopAddresses().size(); i++) {
                TripStopAddresses tripStopAddresses = trip.getTripStopAddresses().get(i);
                View mapStops = LayoutInflater.from(this).inflate(R.layout.layout_trip_stop, tripStopsLayout, false);
                MyFontTextView stopAddress = mapStops.findViewById(R.id.tvMapStopAddress);
                stopAddress.setText(tripStopAddresses.getAddress());
                tripStopsLayout.addView(mapStops);
            }
        } else {
            tripStopsLayout.removeAllViews();
        }

        // A completed trip gets an invoice button. Failing that, a trip with a cancellation fee
        // gets the same button, which opens the same dialog. Any other trip gets no button from
        // this method.
        if (trip.getIsTripCompleted() == 1) {
            setToolbarButton(getResources().getString(R.string.text_invoice), this::onInvoiceClick);
        } else if (trip.getIsCancellationFee() == 1) {
            setToolbarButton(getResources().getString(R.string.text_invoice), this::onCancellationInvoiceClick);
        }
    }

    /**
     * Compares the formatted date string with today's and yesterday's strings in the same format.
     * Any other date becomes an ordinal day of the month followed by the month and year.
     */
    private void setDateLabel(String date) {
        Date currentDate = new Date();
        if (date.equals(parseHelper.dateFormat.format(currentDate))) {
            dateView.setText(getResources().getString(R.string.text_today));
        } else if (date.equals(getYesterdayDate())) {
            dateView.setText(getResources().getString(R.string.text_yesterday));
        } else {
            try {
                currentDate = parseHelper.dateFormat.parse(date);
                // The day of the month is formatted, parsed back to an int and passed to
                // AppUtils.getOrdinal; for a date on the 3rd the call is getOrdinal(3).
                String string = AppUtils.getOrdinal(Integer.parseInt(parseHelper.dayOfMonthFormat.format(currentDate)));
                dateView.setText(String.format("%s %s", string, parseHelper.monthYearFormat.format(currentDate)));
            } catch (ParseException e) {
                // When parsing fails, dateView keeps whatever text it had.
                LogHelper.logException(logTag, e);
            }
        }
    }

    private void showRouteLocations(TripHistoryDetailResponse tripHistoryDetailResponse) {
        // Each inner list holds latitude at index 0 and longitude at index 1. A null list adds no
        // points, so only the markers are shown.
        if (tripHistoryDetailResponse.getStartTripToEndTripLocations() != null) {
            List<List<Double>> locations = tripHistoryDetailResponse.getStartTripToEndTripLocations();
            int size = locations.size();
            List<Double> location;
            LatLng latLng;
            for (int i = 0; i < size; i++) {
                location = locations.get(i);
                latLng = new LatLng(location.get(0), location.get(1));
                routePolyline.add(latLng);
            }

        }
        Trip trip = tripHistoryDetailResponse.getTrip();
        // The source and destination locations use the same latitude-then-longitude order as the
        // route points.
        showPickupAndDropMarkers(new LatLng(trip.getSourceLocation().get(0), trip.getSourceLocation().get(1)),
                new LatLng(trip.getDestinationLocation().get(0), trip.getDestinationLocation().get(1)),
                trip.getActualTripStopAddress());


    }

    /**
     * Puts the pickup and drop flags on the map, adds one marker per stop that has coordinates,
     * and then fits the camera to all of these points.
     */
    private void showPickupAndDropMarkers(final LatLng pickUpLatLng, final LatLng dropLatLng, ArrayList<TripStopAddresses> tripStopAddresses) {
        // Cleared first, so the bounds cover only this call's points.
        routePoints.clear();
        if (pickUpLatLng != null) {
            if (pickUpMarker == null) {
                Bitmap source = AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pickup_flag, null));
                // The flag drawable is turned into a bitmap and tinted with the source-pin color;
                // the drop flag below uses the destination-pin color.
                source = tintBitmap(source, getResources().getColor(R.color.color_source_pin));
                MarkerIcon pickupIcon = BitmapDescriptors.fromBitmap(source);
                pickUpMarker = mapController.addMarker(new MarkerOptions()
                        .position(pickUpLatLng)
                        .title(getResources().getString(R.string.text_pick_up_loc))
                        .icon(pickupIcon));
            } else {
                pickUpMarker.setPosition(pickUpLatLng);
            }
        }

        if (dropLatLng != null) {
            if (dropMarker == null) {
                Bitmap source = AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_drop_flag, null));
                source = tintBitmap(source, getResources().getColor(R.color.color_destination_pin));
                MarkerIcon dropIcon = BitmapDescriptors.fromBitmap(source);
                dropMarker = mapController.addMarker(new MarkerOptions().position(dropLatLng).title(getResources().getString(R.string.text_drop_location)).icon(dropIcon));
            } else {
                dropMarker.setPosition(dropLatLng);
            }
        }


        // Pickup and drop are always the first two bounds points.
        routePoints.add(pickUpLatLng);
        routePoints.add(dropLatLng);

        if (!tripStopAddresses.isEmpty()) {
            LatLng latLng;
            for (TripStopAddresses tripStopAddress : tripStopAddresses) {
                // A new tinted stop icon is built for every stop in the loop.
                MarkerIcon stopIcon = BitmapDescriptors.fromBitmap(
                        tintBitmap(AppUtils.getBitmapFromResource(this, R.drawable.ic_stop), getResources().getColor(R.color.color_currnt_location)));
                // A stop whose latitude or longitude is null gets no marker and does not widen the
                // bounds.
                if (tripStopAddress.getLocation().get(0) != null
                        && tripStopAddress.getLocation().get(1) != null) {
                    latLng = new LatLng(tripStopAddress.getLocation().get(0), tripStopAddress.getLocation().get(1));
                    // Stop markers are anchored at their center, unlike the flags, which use the
                    // default anchor.
                    mapController.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(getResources().getString(R.string.text_destination_stop))
                            .icon(stopIcon)
                            .anchor(0.5f, 0.5f));
                    routePoints.add(latLng);
                }
            }
        }

        // zoomToBounds also draws the route, so the polyline appears only after this call.
        zoomToBounds(routePoints);
    }

    /**
     * Includes every point in one bounds box and moves the camera to it. On screens denser than
     * DENSITY_HIGH (240 dpi) it passes 180 as the second argument, otherwise 0. An empty list
     * moves nothing and leaves the route undrawn.
     */
    private void zoomToBounds(ArrayList<LatLng> points) {
        LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
        CameraUpdate cameraUpdate;
        int size = points.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                latLngBounds.include(points.get(i));
            }
            DisplayMetrics d = getResources().getDisplayMetrics();
            if (d.densityDpi > DisplayMetrics.DENSITY_HIGH) {
                cameraUpdate = CameraUpdates.newLatLngBounds(latLngBounds.build(), 180);
            } else {
                cameraUpdate = CameraUpdates.newLatLngBounds(latLngBounds.build(), 0);
            }
            mapController.moveCamera(cameraUpdate);
            // The polyline is added after the camera move, so a second call would add the same
            // route again.
            addRoutePolyline();
        }

    }

    private void showClientInfo(User user) {
        // The name is "first last" joined with one space; the feedback dialog later copies this
        // text.
        clientNameView.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
        // The photo path is appended to Constants.IMAGE_BASE_URL and loaded at 200x200. The
        // placeholder also serves as the error image when loading fails.
        RequestBuilder<Drawable> requestBuilder = Glide.with(TripHistoryDetailActivity.this).load(Constants.IMAGE_BASE_URL + user.getPicture()).override(200, 200).placeholder(R.drawable.ic_ph_client).error(R.drawable.ic_ph_client);
        requestBuilder.into(clientPhotoView);
    }

    private String getYesterdayDate() {
        // Subtracts one calendar day and formats the result with the same dateFormat, so
        // setDateLabel can compare plain strings.
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return parseHelper.dateFormat.format(cal.getTime());
    }

    private void initRoutePolyline() {
        routePolyline = new MapPolylineOptions();
        // Sets the route color from the app's red path color resource and the width to 15.
        routePolyline.color(ResourcesCompat.getColor(getResources(), R.color.color_app_red_path, null));
        routePolyline.width(15);
    }

    /**
     * The trip and cancellation invoice handlers differ only in which toolbar case wired them;
     * both open the same dialog.
     */
    private void onInvoiceClick(View v) {
        showInvoiceDialog();
    }

    private void onCancellationInvoiceClick(View v) {
        showInvoiceDialog();
    }

    private void showFeedbackDialog() {
        // Returns early when a feedback dialog is already showing, so a double tap does not open
        // two. Otherwise it builds a new dialog and reassigns the rating and comment fields.
        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            return;
        }
        feedbackDialog = new Dialog(this);
        feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        feedbackDialog.setContentView(R.layout.dialog_feedback_history);
        dialogClientNameView = feedbackDialog.findViewById(R.id.tvDriverNameDialog);
        ratingBar = feedbackDialog.findViewById(R.id.feedbackDialogRatingBar);

        commentEdit = feedbackDialog.findViewById(R.id.etDialogComment);
        submitButton = feedbackDialog.findViewById(R.id.btnDialogSubmitFeedback);
        submitButton.setOnClickListener(this);
        // Copies the client name from the main screen, so the dialog shows the name loaded by
        // showClientInfo.
        dialogClientNameView.setText(clientNameView.getText().toString());
        // The dialog window is made full width with a transparent background; the invoice dialog
        // does the same.
        WindowManager.LayoutParams layoutParams = feedbackDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        feedbackDialog.getWindow().setAttributes(layoutParams);
        feedbackDialog.show();
    }

    /**
     * Posts the provider id, trip id, comment text, session token and star rating (a float) while
     * a progress dialog is shown.
     */
    public void submitFeedback() {
        AppUtils.showProgressDialog(this);
        JSONObject objects = new JSONObject();
        try {
            objects.put("provider_id", preferenceHelper.getProviderId());
            objects.put("trip_id", tripId);
            objects.put("review", commentEdit.getText().toString());
            objects.put("token", preferenceHelper.getSessionToken());
            objects.put("rating", ratingBar.getRating());
            ApiClient.getClient().create(ApiService.class).submitRating(ApiClient.makeJSONRequestBody(objects)).enqueue(new Callback<IsSuccessResponse>() {

                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    // The progress dialog is dismissed before the reply is checked, so it closes
                    // even for an invalid reply.
                    AppUtils.dismissProgressDialog();
                    if (ParseContent.getInstance().isValidResponse(response)) {
                        // The feedback dialog closes on any valid reply, whether it reports
                        // success or not.
                        feedbackDialog.dismiss();
                        if (response.body().isSuccess()) {
                            AppUtils.showToast(getResources().getString(R.string.text_succesfully_rated), TripHistoryDetailActivity.this);
                            // Hiding the rate row on success stops a second rating from this
                            // screen.
                            rateLayout.setVisibility(View.GONE);
                        } else {
                            AppUtils.showErrorToast(response.body().getErrorCode(), TripHistoryDetailActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    // Failures are logged under the ChangeStatusLogTag class name, not this
                    // activity's name.
                    LogHelper.logThrowable(ChangeStatusLogTag.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(TripHistoryDetailActivity.this, 0, t.getMessage());

                }
            });
        } catch (JSONException e) {
            LogHelper.logException(logTag, e);
        }
    }

    /**
     * Builds a new invoice dialog on every call. The total and its caption start hidden and are
     * shown, together with all fare fields, only after trip and tripService have loaded.
     */
    private void showInvoiceDialog() {
        int padding = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_invoice);
        ImageView ivPaymentImage = dialog.findViewById(R.id.ivPaymentImage);
        TextView tvPaymentWith = dialog.findViewById(R.id.tvPaymentWith);
        TextView tvInvoiceNumber = dialog.findViewById(R.id.tvInvoiceNumber);
        MyFontTextViewMedium tvInvoiceTripType = dialog.findViewById(R.id.tvInvoiceTripType);
        MyFontTextView tvMinFareApplied = dialog.findViewById(R.id.tvInvoiceMinFareApplied);
        TextView tvInvoiceDistance = dialog.findViewById(R.id.tvInvoiceDistance);
        TextView tvInvoiceTripTime = dialog.findViewById(R.id.tvInvoiceTripTime);
        RecyclerView rvTripItem = dialog.findViewById(R.id.rcvInvoice);
        CardView cvInvoiceDetail = dialog.findViewById(R.id.cvInvoiceDetails);
        // Rounds the card corners and sets equal margins on all four sides; requestLayout applies
        // the new margins.
        cvInvoiceDetail
                .setRadius(getResources().getDimensionPixelOffset(R.dimen.dimen_address_padding));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cvInvoiceDetail
                .getLayoutParams();
        params.setMargins(padding, padding, padding, padding);
        cvInvoiceDetail.requestLayout();
        rvTripItem.setLayoutManager(new LinearLayoutManager(this));
        rvTripItem.setNestedScrollingEnabled(false);
        TextView tvInvoiceTotal = dialog.findViewById(R.id.tvInvoiceTotal);
        View viewDiv = dialog.findViewById(R.id.viewDiv);
        viewDiv.setVisibility(View.VISIBLE);
        TextView tvTotalText = dialog.findViewById(R.id.tvTotalText);
        tvTotalText.setVisibility(View.GONE);
        tvInvoiceTotal.setVisibility(View.GONE);
        LinearLayout llInvoiceInfo = dialog.findViewById(R.id.llInvoiceInfo);
        llInvoiceInfo.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
        llInvoiceInfo.setElevation(0f);
        // Before the details reply arrives, the dialog opens with only its static layout.
        if (trip != null && tripService != null) {
            String unit = AppUtils.getUnitString(TripHistoryDetailActivity.this, trip.getUnit());
            // The minimum-fare line appears only when the minimum fare was used and the trip type
            // is 0.
            if (trip.getIsMinFareUsed() == 1 && trip.getTripType() == 0) {
                tvMinFareApplied.setVisibility(View.VISIBLE);
                tvMinFareApplied.setText(String.format("%s %s %s ", getResources().getString(R.string.start_min_fare),
                        numberFormat.format(tripService.getMinFare()),
                        getResources().getString(R.string.text_applied)));
            }
            // Payment mode 1 shows the cash image and text; every other value shows card.
            if (trip.getPaymentMode() == 1) {
                ivPaymentImage.setImageDrawable(AppCompatResources.getDrawable(TripHistoryDetailActivity.this, R.drawable.cash));
                tvPaymentWith.setText(getResources().getString(R.string.text_payment_with_cash));
            } else {
                ivPaymentImage.setImageDrawable(AppCompatResources.getDrawable(TripHistoryDetailActivity.this, R.drawable.card));
                tvPaymentWith.setText(getResources().getString(R.string.text_payment_with_card));
            }

            tvInvoiceNumber.setText(trip.getInvoiceNumber());
            tvInvoiceDistance.setText(String.format("%s %s", ParseContent.getInstance().decimalFormat.format(trip.getTotalDistance()), unit));
            tvInvoiceTripTime.setText(String.format("%s %s", ParseContent.getInstance().decimalFormat.format(trip.getTotalTime()), getResources().getString(R.string.text_unit_mins)));
            tvInvoiceTotal.setText(numberFormat.format(trip.getTotal()));
            tvInvoiceTotal.setVisibility(View.VISIBLE);
            tvTotalText.setVisibility(View.VISIBLE);
            // Type 11 is labeled airport, 12 zone and 13 city; any other type shows the
            // fixed-price label when the fare is fixed and hides the label otherwise.
            switch (trip.getTripType()) {
                default:
                    if (trip.isFixedFare()) {
                        tvInvoiceTripType.setVisibility(View.VISIBLE);
                        tvInvoiceTripType.setText(getResources().getString(R.string.text_fixed_price));
                    } else {
                        tvInvoiceTripType.setVisibility(View.GONE);
                    }
                    break;
                case 13:
                    tvInvoiceTripType.setVisibility(View.VISIBLE);
                    tvInvoiceTripType.setText(getResources().getString(R.string.text_city_trip));
                    break;
                case 12:
                    tvInvoiceTripType.setVisibility(View.VISIBLE);
                    tvInvoiceTripType.setText(getResources().getString(R.string.text_zone_trip));
                    break;
                case 11:
                    tvInvoiceTripType.setVisibility(View.VISIBLE);
                    tvInvoiceTripType.setText(getResources().getString(R.string.text_airport_trip));
                    break;
            }

            // An open ride always shows cash, overriding the payment mode chosen above. Its label
            // comes after the trip-type label, which it keeps in brackets.
            if (trip.isOpenRide()) {
                String textOpenRide = "";
                // For example, an open city trip ends up labeled with the open ride text followed
                // by the city trip text in brackets.
                if (!TextUtils.isEmpty(tvInvoiceTripType.getText().toString().trim())) {
                    textOpenRide = " (" + tvInvoiceTripType.getText() + ")";
                }
                tvInvoiceTripType.setVisibility(View.VISIBLE);
                tvInvoiceTripType.setText(getResources().getString(R.string.open_ride) + textOpenRide);
                ivPaymentImage.setImageDrawable(AppCompatResources.getDrawable(TripHistoryDetailActivity.this, R.drawable.cash));
                tvPaymentWith.setText(getResources().getString(R.string.text_payment_with_cash));
            }
            // The invoice rows are built by parseHelper from the trip, its service and the
            // currency format.
            InvoiceAdapter adapter = new InvoiceAdapter(parseHelper.getInvoiceItems(this, trip, tripService, numberFormat));
            rvTripItem.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    @Override
    public void onNavigationBack() {
        // The toolbar back action goes through onBackPressed, so it gets the same slide-out
        // animation.
        onBackPressed();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
