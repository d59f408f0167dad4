/*
 * Shows one trip's details and map. The trip arrives as JSON in the intent, and onCreate fills
 * text views with the addresses, stops, time, trip number and rider, then asks for the map
 * asynchronously. When the map is ready, onMapReady configures it and registers a loaded callback
 * that places pickup, drop and stop markers and fits the camera. When route drawing is enabled and
 * both ends are known, it also requests the stored trip path. The shared routeOptions list is
 * filled from saved directions, live directions or recorded trip points, and drawRoute,
 * showDirections and zoomToPoints each redraw it by replacing the previous line.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.jalnoria.eber.driver.components.CustomEventMapView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.LegsItem;
import com.jalnoria.eber.driver.models.datamodels.RoutesItem;
import com.jalnoria.eber.driver.models.datamodels.StepsItem;
import com.jalnoria.eber.driver.models.datamodels.Trip;
import com.jalnoria.eber.driver.models.datamodels.TripStopAddresses;
import com.jalnoria.eber.driver.models.responsemodels.GoogleDirectionResponse;
import com.jalnoria.eber.driver.models.responsemodels.TripPathResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.Constants;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.PolyUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import maps.CameraUpdates;
import maps.CameraUpdate;
import maps.MapController;
import maps.MapReadyListener;

import mapmodel.BitmapDescriptors;
import mapmodel.MapMarker;
import mapmodel.MarkerOptions;
import mapmodel.MapPolyline;
import mapmodel.MapPolylineOptions;
import mapmodel.MarkerIcon;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookingDetailsActivity extends BaseActivity implements MapReadyListener {
    /**
     * Intent extra key; the extra holds the whole trip serialized as a JSON string, which onCreate
     * turns back into a Trip with Gson.
     */
    private static final String TRIP_MODEL = "trip_id";
    /**
     * Filled in onCreate by getLocationOnScreen with the map container's x then y screen
     * coordinates.
     */
    private final int[] locationOnScreen = new int[2];
    private CustomEventMapView mapView;
    private TextView sourceText;
    private TextView destinationText;
    private TextView tripNumberText;
    private TextView dateText;
    private TextView riderNameText;
    private ImageView riderPhotoView;
    private LinearLayout tripStopsLayout;
    private LinearLayout detailsLayout;
    private LinearLayout fromAndToLayout;
    private LinearLayout pickupMarkerLayout;
    private LinearLayout destinationMarkerLayout;
    private View sourceDivider;
    private View destinationDivider;
    private TextView createTimeText;
    /**
     * Points and style of the route line, created in populateTripDetails during onCreate, so it
     * exists before any path or directions callback fills it.
     */
    private MapPolylineOptions routeOptions;
    /**
     * The route line currently on the map; drawRoute and showDirections remove it before adding a
     * new one, so this class keeps at most one route line.
     */
    private MapPolyline routePolyline;
    private Trip trip;
    private MapMarker sourceMarker;
    private MapMarker destinationMarker;
    private MapController mapController;
    /**
     * Raw list of LatLng rebuilt by each placeMarkers call in pickup, drop, then stop order, and
     * handed to zoomToPoints to fit the camera.
     */
    private ArrayList routePoints;

    /**
     * Removing first matters because each call would otherwise stack another polyline on the map;
     * it goes through mapController, so it may only run after onMapReady.
     */
    private void drawRoute() {
        if (routePolyline != null) {
            routePolyline.remove();
        }
        routePolyline = mapController.addPolyline(routeOptions);
    }

    /**
     * Replaces the route options' points with every step's encoded polyline, in route, leg and
     * step order, so the drawn line follows the full turn-by-turn path and holds no recorded trip
     * points. If decoding fails partway, the points gathered so far are still drawn below.
     */
    private void showDirections(GoogleDirectionResponse direction) {
        // Any status other than OK leaves both the route options and the drawn line untouched.
        if (direction.getStatus().equals("OK")) {
            // Clearing makes directions overwrite any recorded trip points drawn earlier, and
            // keeps a second directions response from appending to the first.
            routeOptions.getPoints().clear();
            try {
                for (RoutesItem route : direction.getRoutes()) {
                    for (LegsItem leg : route.getLegs()) {
                        for (StepsItem step : leg.getSteps()) {
                            routeOptions.addAll(
                                    PolyUtil.decode(step.getPolyline().getPoints()));
                        }
                    }
                }
            } catch (Exception e) {
                LogHelper.logException(logTag, e);
            }
            if (routePolyline != null) {
                routePolyline.remove();
            }
            routePolyline = mapController.addPolyline(routeOptions);
        }
    }

    @Override
    public void onNavigationBack() {
        // Toolbar back goes through onBackPressed so it gets the same slide-out animation as the
        // system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition must be set right after the activity finishes so the screen slides out to
        // the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        // Only the fullscreen icon reacts; the trip number text also registers this listener, but
        // its clicks fall through here.
        if (view.getId() == R.id.ivFullScreen) {
            toggleDetails();
        }
    }

    /**
     * The address block's visibility decides the state, so both panels are always hidden or shown
     * together, giving the map more of the screen when hidden.
     */
    private void toggleDetails() {
        if (fromAndToLayout.getVisibility() == View.VISIBLE) {
            detailsLayout.setVisibility(View.GONE);
            fromAndToLayout.setVisibility(View.GONE);
        } else {
            detailsLayout.setVisibility(View.VISIBLE);
            fromAndToLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_booking_details);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_my_booking));
        getIntent().getExtras();
        // The TypeToken tells Gson to build a Trip from the JSON string.
        if (getIntent().hasExtra(TRIP_MODEL)) {
            String jsonTrip = getIntent().getStringExtra(TRIP_MODEL);
            trip = new Gson().fromJson(jsonTrip, new TypeToken<Trip>() {
            }.getType());
        }

        FrameLayout mapContainer = findViewById(R.id.mapFrameLayout);
        mapView = findViewById(R.id.mapView);
        // The controller is delivered later in onMapReady; views and trip text below are filled
        // without waiting for it.
        mapView.getMapAsync(this);

        sourceDivider = findViewById(R.id.viewDivSource);
        destinationDivider = findViewById(R.id.viewDivDestination);
        pickupMarkerLayout = findViewById(R.id.llPickupMarker);
        destinationMarkerLayout = findViewById(R.id.llDestinationMarker);

        destinationText = findViewById(R.id.tvFareDest);
        createTimeText = findViewById(R.id.tvHistoryTripCreateTime);
        sourceText = findViewById(R.id.tvFareSrc);
        dateText = findViewById(R.id.tvHistoryDetailDate);
        riderNameText = findViewById(R.id.tvHistoryDetailDriverName);
        riderPhotoView = findViewById(R.id.ivHistoryDetailPhotoDialog);
        tripNumberText = findViewById(R.id.tvHistoryTripNumber);

        detailsLayout = findViewById(R.id.llDetails);
        fromAndToLayout = findViewById(R.id.llFromAndTo);
        ImageView fullscreenButton = findViewById(R.id.ivFullScreen);
        fullscreenButton.setOnClickListener(this);
        routePoints = new ArrayList();
        tripNumberText.setOnClickListener(this);

        // The map view needs the activity lifecycle forwarded to it: onCreate here, then onResume,
        // onPause and onDestroy in the matching callbacks.
        mapView.onCreate(savedInstanceState);
        mapContainer.getLocationOnScreen(locationOnScreen);

        tripStopsLayout = findViewById(R.id.llTripStops);

        // Creates routeOptions as its first step, so the path request started later from setupMap
        // has a list to fill.
        populateTripDetails();
        showRiderInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded after the activity's own teardown so the map view releases its resources with
        // the screen.
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on each resume; onConnectivityChanged then shows or dismisses the
        // no-internet dialog.
        setConnectivityListener(this);
        mapView.onResume();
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
    public void onMapReady(MapController map) {
        // Stored before setupMap because every marker, polyline and camera call in this class goes
        // through this controller.
        this.mapController = map;
        setupMap();
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMapTouched(boolean touched) {

    }

    @Override
    public void onMapIdle() {

    }

    private void setupMap() {
        mapController.getUiSettings().setMapToolbarEnabled(false);
        mapController.getUiSettings().setCompassEnabled(false);
        mapController.setMapType(1);
        // The filter's onMarkerClick returns true for every marker, reporting each marker click as
        // handled.
        mapController.setCameraMoveFilter(new MapController.CameraMoveFilter() {
            final boolean enabled = true;

            @Override
            public boolean onMarkerClick(MapMarker marker) {
                return true;
            }
        });
        // Markers and the camera fit wait for the map-loaded event rather than running now.
        mapController.setOnMapLoadedCallback(() -> showTripMarkers());
        // With no pickup latitude and longitude pair no path is requested; markers still come from
        // the loaded callback registered above.
        if (trip.getSourceLocation() == null || trip.getSourceLocation().size() < 2) {
            return;
        }
        if (trip != null) {
            LatLng pickupPoint;
            LatLng destinationPoint;
            if (trip.getSourceLocation() != null && trip.getSourceLocation().size() >= 2) {
                pickupPoint = new LatLng(
                        trip.getSourceLocation().get(0), trip.getSourceLocation().get(1));
            } else {
                pickupPoint = null;
            }
            if (trip.getDestinationLocation() != null && trip.getDestinationLocation().size() >= 2) {
                destinationPoint = new LatLng(
                        trip.getDestinationLocation().get(0),
                        trip.getDestinationLocation().get(1));
            } else {
                destinationPoint = null;
            }
            // The path is requested only with both ends and route drawing enabled; otherwise
            // zoomToPoints later draws the route options with no points.
            if (pickupPoint != null && destinationPoint != null) {
                if (preferenceHelper.isGoogleRouteEnabled()) {
                    fetchTripPath(pickupPoint, destinationPoint);
                }
            }
        }
    }

    /**
     * The rider's name and picture, from the trip's user fields.
     */
    private void showRiderInfo() {
        // Joins first and last name with one space.
        riderNameText.setText(
                String.format("%s %s", trip.getUserFirstName(), trip.getUserLastName()));
        // The picture path is appended to the image base URL; Glide loads it at 200 by 200 and
        // shows the placeholder while loading and on error.
        Glide.with(this)
                .load(Constants.IMAGE_BASE_URL + trip.getUserPicture())
                .override(200, 200)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .into(riderPhotoView);
    }

    /**
     * Asks the server for the stored path of this trip. If it holds a saved directions JSON, that
     * is drawn directly. If not, directions are requested live. The recorded start-to-end trip
     * points then fill and draw the route only if nothing has filled it yet; live directions that
     * arrive later replace them.
     */
    private void fetchTripPath(final LatLng startPoint, final LatLng endPoint) {
        // Request body: session token, user id and the trip id.
        JSONObject params = new JSONObject();
        try {
            params.put("token", preferenceHelper.getSessionToken());
            params.put("user_id", preferenceHelper.getUserId());
            params.put("trip_id", trip.getId());

            Call<TripPathResponse> call =
                    ApiClient.getClient().create(ApiService.class)
                            .getTripPath(ApiClient.makeJSONRequestBody(params));
            // Retrofit runs the call in the background and, on Android, delivers these callbacks
            // on the main thread, so map calls in them are allowed.
            call.enqueue(new Callback<TripPathResponse>() {
                @Override
                public void onFailure(Call<TripPathResponse> call, Throwable t) {
                    LogHelper.logThrowable(BookingDetailsActivity.class.getSimpleName(), t);
                    AppUtils.showErrorDialog(BookingDetailsActivity.this, 0, t.getMessage());
                }

                @Override
                public void onResponse(
                        Call<TripPathResponse> call, Response<TripPathResponse> response) {
                    if (ParseContent.getInstance().isSuccessful(response)) {
                        TripPathResponse tripPathResponse = response.body();
                        // A successful HTTP response with no body throws here rather than deeper
                        // in.
                        Objects.requireNonNull(tripPathResponse);
                        if (tripPathResponse.isSuccess()) {
                            String jsonResult =
                                    response.body()
                                            .getTriplocation()
                                            .getGooglePickUpLocationToDestinationLocation();
                            // An empty saved directions JSON falls back to a live request;
                            // fetchDirections checks again that route drawing is enabled.
                            if (endPoint != null) {
                                if (TextUtils.isEmpty(jsonResult)) {
                                    fetchDirections(
                                            startPoint, endPoint, preferenceHelper.isGoogleRouteEnabled());
                                } else {
                                    try {
                                        // A parse failure is logged, and the route is left for the
                                        // recorded points below.
                                        GoogleDirectionResponse direction =
                                                ApiClient.getGson()
                                                        .fromJson(
                                                                jsonResult,
                                                                GoogleDirectionResponse.class);
                                        showDirections(direction);
                                    } catch (Exception e) {
                                        LogHelper.logMessage(logTag, e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Each entry is a latitude, longitude pair; only the first two values
                            // are read.
                            List<List<Double>> tripPathPoints =
                                    response.body().getTriplocation().getStartTripToEndTripLocations();
                            int size = tripPathPoints.size();

                            // Saved directions are drawn synchronously above, so they fill the
                            // list and win over the recorded points. A live request is still
                            // pending here, so the recorded points are drawn first and
                            // showDirections clears them when the response lands. Example: saved
                            // JSON present gives a non-empty list and this loop is skipped. Empty
                            // saved JSON gives an empty list, and the recorded points are drawn.
                            if (routeOptions != null && routeOptions.getPoints().isEmpty()) {
                                for (int i = 0; i < size; i++) {
                                    List<Double> point = tripPathPoints.get(i);
                                    LatLng latLng = new LatLng(point.get(0), point.get(1));
                                    routeOptions.add(latLng);
                                }
                                drawRoute();
                            }
                        }
                    }
                }
            });
        } catch (JSONException e) {
            LogHelper.logException(BookingDetailsActivity.class.getSimpleName(), e);
        }
    }

    /**
     * Builds fresh options with the app path color and width 15; any earlier points are dropped.
     */
    private void initRoutePolyline() {
        routeOptions = new MapPolylineOptions();
        routeOptions.color(
                ResourcesCompat.getColor(
                        getResources(), R.color.color_app_path, null));
        routeOptions.width(15.0f);
    }

    /**
     * Runs from the map-loaded callback. A missing or shorter-than-two coordinate list becomes
     * null, which placeMarkers treats as an absent end.
     */
    private void showTripMarkers() {
        if (trip != null) {
            LatLng pickupPoint = null;
            LatLng destinationPoint = null;
            if (trip.getSourceLocation() != null && trip.getSourceLocation().size() >= 2) {
                pickupPoint =
                        new LatLng(
                                trip.getSourceLocation().get(0),
                                trip.getSourceLocation().get(1));
            }
            if (trip.getDestinationLocation() != null
                    && trip.getDestinationLocation().size() >= 2) {
                destinationPoint =
                        new LatLng(
                                trip.getDestinationLocation().get(0),
                                trip.getDestinationLocation().get(1));
            }
            placeMarkers(pickupPoint, destinationPoint);
        }
    }

    /**
     * With no points nothing happens: the camera stays put and the route is not redrawn. Otherwise
     * the bounds cover every point; a single point gives bounds collapsed onto it.
     */
    private void zoomToPoints(ArrayList points) {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        int pointCount = points.size();
        if (pointCount > 0) {
            for (int i = 0; i < pointCount; i++) {
                boundsBuilder.include((LatLng) points.get(i));
            }
            CameraUpdate cameraUpdate =
                    CameraUpdates.newLatLngBounds(boundsBuilder.build(), 180);
            mapController.moveCamera(cameraUpdate);
            // Replaces the route line with one from the current route options.
            drawRoute();
        }
    }

    /**
     * Pickup and drop markers are created on the first call and only moved on later calls, so
     * their icons are built once.
     */
    private void placeMarkers(LatLng startPoint, LatLng endPoint) {
        // Cleared first so the camera bounds reflect only the points placed in this call.
        routePoints.clear();
        if (startPoint != null) {
            if (sourceMarker == null) {
                Bitmap sourceMarkerBitmap =
                        AppUtils.drawableToBitmap(
                                ResourcesCompat.getDrawable(
                                        getResources(), R.drawable.ic_pick_marker, null));
                // A drawable that cannot be turned into a bitmap throws here before any marker is
                // added.
                Objects.requireNonNull(sourceMarkerBitmap);
                MarkerIcon sourceIcon =
                        BitmapDescriptors.fromBitmap(
                                tintBitmap(
                                        sourceMarkerBitmap,
                                        getResources().getColor(R.color.color_source_pin)));
                sourceMarker =
                        mapController.addMarker(
                                new MarkerOptions()
                                        .position(startPoint)
                                        .title(getResources().getString(R.string.text_from))
                                        .icon(sourceIcon)
                                        .anchor(0.5f, 0.5f));
            } else {
                sourceMarker.setPosition(startPoint);
            }
            routePoints.add(startPoint);
        } else {
            // Without a pickup point the pickup row in the details panel is hidden; INVISIBLE
            // keeps its space in the layout.
            pickupMarkerLayout.setVisibility(View.INVISIBLE);
        }
        if (endPoint != null) {
            if (destinationMarker == null) {
                Bitmap destinationMarkerBitmap =
                        AppUtils.drawableToBitmap(
                                ResourcesCompat.getDrawable(
                                        getResources(), R.drawable.ic_drop_marker, null));
                Objects.requireNonNull(destinationMarkerBitmap);
                MarkerIcon destinationIcon =
                        BitmapDescriptors.fromBitmap(
                                tintBitmap(
                                        destinationMarkerBitmap,
                                        getResources().getColor(R.color.color_destination_pin)));
                destinationMarker =
                        mapController.addMarker(
                                new MarkerOptions()
                                        .position(endPoint)
                                        .title(getResources().getString(R.string.text_to))
                                        .icon(destinationIcon)
                                        .anchor(0.5f, 0.5f));
            } else {
                destinationMarker.setPosition(endPoint);
            }
            routePoints.add(endPoint);
        } else {
            // Without a drop point the divider and the drop row are hidden, again keeping their
            // space.
            sourceDivider.setVisibility(View.INVISIBLE);
            destinationMarkerLayout.setVisibility(View.INVISIBLE);
        }
        // Stops come after pickup and drop in routePoints, so the camera fit also covers every
        // stop; each stop location is read as latitude then longitude.
        if (trip != null
                && trip.getTripStopAddresses() != null
                && !trip.getTripStopAddresses().isEmpty()) {
            for (TripStopAddresses stopAddress : trip.getTripStopAddresses()) {
                MarkerIcon stopIcon =
                        BitmapDescriptors.fromBitmap(
                                AppUtils.getBitmapFromResource(
                                        this, R.drawable.ic_dot_pin));
                LatLng stopPoint =
                        new LatLng(
                                stopAddress.getLocation().get(0),
                                stopAddress.getLocation().get(1));
                mapController.addMarker(
                        new MarkerOptions()
                                .position(stopPoint)
                                .title(getResources().getString(R.string.text_destination_stop))
                                .icon(stopIcon)
                                .anchor(0.5f, 0.5f));
                routePoints.add(stopPoint);
            }
        }
        // Fits the camera and then redraws the route from the current route options.
        zoomToPoints(routePoints);
    }

    private void populateTripDetails() {
        initRoutePolyline();
        destinationText.setText(trip.getDestinationAddress());
        sourceText.setText(trip.getSourceAddress());
        // Both branches clear the stop list first, so running this again rebuilds the rows rather
        // than adding to them.
        if (!trip.getTripStopAddresses().isEmpty()) {
            tripStopsLayout.removeAllViews();
            for (int i = 0; i < trip.getTripStopAddresses().size(); i++) {
                // Add stops to layout
                TripStopAddresses tripStopAddress = trip.getTripStopAddresses().get(i);

                View stopView =
                        LayoutInflater.from(this)
                                .inflate(R.layout.layout_trip_stop, tripStopsLayout, false);

                MyFontTextView stopAddressText = stopView.findViewById(R.id.tvMapStopAddress);
                stopAddressText.setText(tripStopAddress.getAddress());
                stopAddressText.setBackground(null);
                // Each stop row is shown as plain text: no background and disabled.
                stopAddressText.setEnabled(false);

                // Left padding is zero; top, right and bottom come from dimension resources.
                stopAddressText.setPadding(
                        0,
                        getResources().getDimensionPixelOffset(R.dimen.dp_10),
                        getResources().getDimensionPixelOffset(R.dimen.dp_15),
                        getResources().getDimensionPixelOffset(R.dimen.dp_10));
                tripStopsLayout.addView(stopView);
            }
        } else {
            tripStopsLayout.removeAllViews();
        }
        // Starts as the current time, so if the server start time fails to parse, the screen shows
        // the current time and date.
        Date tripTime = new Date();
        try {
            tripTime = ParseContent.getInstance().serverDateTimeFormat.parse(trip.getServerStartTimeForSchedule());
        } catch (ParseException e) {
            LogHelper.logException(logTag, e);
        }
        if (tripTime != null) {
            createTimeText.setText(ParseContent.getInstance().displayTimeFormat.format(tripTime));
            // createTimeText must be set first, because showTripDate appends its text after the
            // date.
            showTripDate(ParseContent.getInstance().displayDateFormat.format(tripTime));
        }

        tripNumberText.setText(
                String.format(
                        "%s%s",
                        getResources().getString(R.string.text_trip_id),
                        trip.getUniqueId()));
    }

    /**
     * Reparses the formatted date, then builds "day month, time". The day of month is parsed to an
     * int and turned into an ordinal by AppUtils, the month comes from MONTH_FORMAT, and the time
     * is copied from createTimeText. If the parse fails, the view keeps its previous text.
     */
    private void showTripDate(String dateText) {
        Date requestTime;
        try {
            requestTime = ParseContent.getInstance().displayDateFormat.parse(dateText);
            if (requestTime != null) {
                String dateNumber =
                        AppUtils.getOrdinal(
                                Integer.parseInt(
                                        ParseContent.getInstance().dayOfMonthFormat.format(requestTime)));
                String monthName = ParseContent.MONTH_FORMAT.format(requestTime);
                this.dateText.setText(
                        String.format(
                                "%s %s, %s",
                                dateNumber, monthName, createTimeText.getText().toString()));
            }
        } catch (ParseException e) {
            LogHelper.logException(BookingDetailsActivity.class.getSimpleName(), e);
        }
    }

    public void fetchDirections(
            LatLng startPoint, LatLng destinationPoint, boolean isGoogleRouteEnabled) {
        // Returns without any request when either end is missing or route drawing is off.
        if (startPoint == null || !isGoogleRouteEnabled | destinationPoint == null) {
            return;
        }
        // Coordinates use double's string form, for example 41.3275 and 19.8187 give
        // "41.3275,19.8187".
        String origin = startPoint.latitude + "," + startPoint.longitude;
        String destination =
                destinationPoint.latitude + "," + destinationPoint.longitude;
        HashMap<String, String> map = new HashMap<>();
        map.put("origin", origin);
        map.put("destination", destination);
        // The directions key comes from stored preferences and is sent as a query field with
        // origin and destination.
        map.put("key", preferenceHelper.getGoogleDirectionKey());
        // This client is built on the directions API base URL rather than the app server's.
        Call<ResponseBody> call =
                ApiClient.getClient(Constants.GOOGLE_API_URL)
                        .create(ApiService.class)
                        .getGoogleDirection(map);
        call.enqueue(
                new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogHelper.logThrowable(logTag, t);
                        AppUtils.showErrorDialog(BookingDetailsActivity.this, 0, t.getMessage());
                    }

                    @Override
                    public void onResponse(
                            Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (ParseContent.getInstance().isSuccessful(response)) {
                            try {
                                ResponseBody responseBody = response.body();
                                Objects.requireNonNull(responseBody);
                                // An OkHttp response body can be read only once; it is read to a
                                // string, then parsed with the shared Gson. Any read or parse
                                // exception is logged and leaves the drawn route as it was.
                                String data = responseBody.string();
                                GoogleDirectionResponse directionResponse =
                                        ApiClient.getGson()
                                                .fromJson(data, GoogleDirectionResponse.class);
                                // showDirections ignores any status other than OK, so a failed
                                // lookup keeps the recorded points already on the map.
                                showDirections(directionResponse);
                            } catch (Exception e) {
                                LogHelper.logException(logTag, e);
                            }
                        }
                    }
                });
    }
}
