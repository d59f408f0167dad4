/*
 * Shows the driver's hubs on a map and in a list. onCreate binds the views and requests the map;
 * onMapReady stores the controller, configures it and asks for a location. Each location result
 * moves the camera, adds the own-position marker once, then calls fetchHubs. fetchHubs sends the
 * provider id, session token and any known coordinates. On success it replaces the hubs, clears
 * and redraws the map, and always rebuilds the list adapter. The hubs list is shared state that
 * the drawing, the list, marker clicks and the empty-text toggle all read. An info-window tap or a
 * list row opens a navigation chooser for that hub.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HubAdapter;
import androidx.appcompat.content.res.AppCompatResources;
import com.jalnoria.eber.driver.components.CustomEventMapView;
import com.jalnoria.eber.driver.components.MyTitleFontTextView;
import com.jalnoria.eber.driver.models.datamodels.Hub;
import com.jalnoria.eber.driver.models.responsemodels.ProviderHubListResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.Constants;
import com.jalnoria.eber.driver.utils.LocationTracker;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import mapmodel.MapMarker;
import mapmodel.MarkerIcon;
import mapmodel.MarkerOptions;

/**
 * Shows hubs both as map markers with zone outlines and as a list, toggled from the toolbar icon;
 * the map callback onMapReady() starts the location request and the hub fetch.
 */
public class HubActivity extends BaseActivity implements maps.MapReadyListener {
    private static final String TAG = "HubActivity";
    private maps.MapController map;
    /**
     * currentLatLng stays null until the first fix, and fetchHubs leaves the coordinates out of
     * the request while it is null.
     */
    private CameraPosition cameraPosition;
    private LatLng currentLatLng;

    private Location lastLocation;
    private CustomEventMapView mapView;
    private LocationTracker locationHelper;
    private MapMarker myLocationMarker;
    /**
     * Kept so the own-position marker can be added again after fetchHubs clears the map.
     */
    private MarkerOptions myLocationOptions;
    private FloatingActionButton targetFab;
    private ImageView toolbarIcon;
    private RecyclerView hubList;
    /**
     * Filled only by fetchHubs and handed to each new HubAdapter.
     */
    private final ArrayList<Hub> hubs = new ArrayList<>();
    private MyTitleFontTextView noHubText;
    private HubAdapter hubAdapter;


    /**
     * Zone points are read as longitude then latitude, so a zone entry [19.8, 41.3] becomes
     * LatLng(41.3, 19.8), while the hub location is read as latitude then longitude. Entries with
     * fewer than two values are skipped.
     */
    private void drawHubs() {
        for (Hub hub : hubs) {
            List<LatLng> kmlPoints = new ArrayList<>();
            for (List<Double> data : hub.getKmlzone()) {
                if (data.size() >= 2) {
                    kmlPoints.add(new LatLng(data.get(1), data.get(0)));
                }
            }
            if (hub.getLocation() != null && hub.getLocation().size() >= 2) {
                MarkerIcon markerIcon = mapmodel.BitmapDescriptors.fromBitmap(AppUtils.drawableToBitmap(
                        ResourcesCompat.getDrawable(getResources(), R.drawable.ic_location, null)));
                MapMarker mapMarker = map.addMarker(new MarkerOptions()
                        .position(new LatLng(hub.getLocation().get(0), hub.getLocation().get(1)))
                        .title(hub.getName())
                        .icon(markerIcon));
                mapMarker.setAnchor(0.5f, 0.5f);
                // onMarkerClicked finds the hub by comparing this tag with each hub id.
                mapMarker.setTag(hub.getId());
            }
            // A hub without usable zone points still keeps its marker from above but gets no
            // polygon.
            if (kmlPoints.isEmpty()) {
                continue;
            }

            mapmodel.MapPolygon zonePolygon = map.addPolygon(new mapmodel.MapPolygonOptions()
                    .addAll(kmlPoints)
                    .strokePattern(Constants.POLYLINE_PATTERN)
                    .strokeWidth(8.0F)
                    .strokeColor(ResourcesCompat.getColor(getResources(), R.color.color_polyline_stroke, null))
                    .fillColor(ResourcesCompat.getColor(getResources(), R.color.color_polyline_fil, null))
            );

            styleZonePolygon(zonePolygon);
        }
    }

    /**
     * The progress dialog shown here is dismissed at the end of a valid response or in onFailure.
     */
    private void fetchHubs() {
        AppUtils.showProgressDialog(this);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("provider_id", preferenceHelper.getProviderId());
            jsonObject.put("token", preferenceHelper.getSessionToken());
            if (currentLatLng != null) {
                jsonObject.put("latitude", currentLatLng.latitude);
                jsonObject.put("longitude", currentLatLng.longitude);
            }
            ApiClient.getClient().create(ApiService.class)
                    .getProviderHubList(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback<ProviderHubListResponse>() {
                        @Override
                        public void onResponse(Call<ProviderHubListResponse> call, Response<ProviderHubListResponse> response) {
                            if (ParseContent.getInstance().isValidResponse(response)) {
                                ProviderHubListResponse providerHubListResponse = response.body();
                                // requireNonNull throws if the body is null. If the call is not a
                                // success or has no hubs, the old hubs and map stay as they were.
                                if (Objects.requireNonNull(providerHubListResponse).isSuccess() && response.body().getHubs() != null) {
                                    // Each fetch replaces the hubs and their markers and zones;
                                    // the own-position marker is drawn again.
                                    hubs.clear();
                                    hubs.addAll(response.body().getHubs());
                                    map.clear();
                                    // The marker is added back only if onLocationReceived created
                                    // it, which is also where myLocationOptions is set.
                                    if (myLocationMarker != null) {
                                        myLocationMarker = map.addMarker(myLocationOptions);
                                        myLocationMarker.setAnchor(0.5f, 0.5f);
                                    }
                                    drawHubs();
                                }
                                // Runs even when the call was not a success, rebuilding the
                                // adapter from whatever hubs are currently held.
                                setupList();

                                AppUtils.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(Call<ProviderHubListResponse> call, Throwable t) {
                            LogHelper.logThrowable(TAG, t);
                            AppUtils.showErrorDialog(HubActivity.this, 0, t.getMessage());
                            AppUtils.dismissProgressDialog();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void navigateTo(LatLng latLng) {
        if (latLng != null) {
            String lat = String.valueOf(latLng.latitude);
            String lng = String.valueOf(latLng.longitude);
            String wazeUrl = "waze://?ll=" + lat + ", " + lng + "&navigate=yes";
            Intent wazeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(wazeUrl));
            // setPackage limits each intent to that one app.
            wazeIntent.setPackage("com.waze");
            String googleMapUrl = "google.navigation:q=" + lat + "," + lng;
            Intent googleMapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleMapUrl));
            googleMapIntent.setPackage("com.google.android.apps.maps");
            // The chooser is built around the Maps intent, and the Waze intent is added as an
            // extra initial choice.
            Intent intent = Intent.createChooser(googleMapIntent, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{wazeIntent});
            startActivity(intent);
        }
    }

    private void setupList() {
        // A new adapter is built on every fetch; a row opens navigation only if its hub has at
        // least two location values.
        hubAdapter = new HubAdapter(this, hubs) {
            @Override
            public void onHubClick(int position, Hub hub) {
                if (hub.getLocation() != null && hub.getLocation().size() >= 2) {
                    navigateTo(new LatLng(hub.getLocation().get(0), hub.getLocation().get(1)));
                }
            }
        };
        hubList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        hubList.setHasFixedSize(true);
        hubList.setAdapter(hubAdapter);
    }


    /**
     * When animate is true the camera animates to the position, otherwise it moves at once. The
     * own-position marker is created only once and is not moved on later fixes.
     */
    private void onLocationReceived(boolean animate, Location location) {
        // Overwritten even with null, so a failed fix clears the previous location.
        lastLocation = location;
        if (lastLocation != null) {
            currentLatLng = new LatLng(lastLocation.getLatitude(),
                    lastLocation.getLongitude());
            cameraPosition = new CameraPosition.Builder()
                    .target(currentLatLng).zoom(17.0F).build();

            if (animate) {
                map.animateCamera(maps.CameraUpdates
                        .newCameraPosition(cameraPosition));
            } else {
                map.moveCamera(maps.CameraUpdates
                        .newCameraPosition(cameraPosition));
            }
            if (myLocationMarker == null) {
                // Drawable for the driver's own position marker
                MarkerIcon markerIcon = mapmodel.BitmapDescriptors.fromBitmap(AppUtils.drawableToBitmap(
                        ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vehicle_pin, null)));
                // The assignment inside the argument saves the options for re-adding this marker
                // after map.clear() in fetchHubs.
                myLocationMarker = map.addMarker(myLocationOptions = new MarkerOptions()
                        .position(
                                new LatLng(location
                                        .getLatitude(), location
                                        .getLongitude()))
                        .title(getString(R.string.text_my_location)).icon(markerIcon));
                myLocationMarker.setAnchor(0.5f, 0.5f);
            }
            // Every fix, including one from the target button, starts a new hub fetch with the new
            // coordinates.
            fetchHubs();
        } else {
            AppUtils.showToast(
                    getString(R.string.text_location_not_found), this);
            // Without a position the hubs are asked for without coordinates.
            fetchHubs();
        }
    }

    /**
     * Wired to info-window clicks in setupMap. The own-position marker has no tag and is ignored;
     * otherwise the first hub with a matching id is used.
     */
    private void onMarkerClicked(MapMarker marker) {
        if (marker.getTag() != null) {
            for (Hub hub: hubs) {
                if (marker.getTag().equals(hub.getId())) {
                    if (hub.getLocation() != null && hub.getLocation().size() >= 2) {
                        navigateTo(new LatLng(hub.getLocation().get(0), hub.getLocation().get(1)));
                    }
                    break;
                }
            }
        }
    }

    private void setupMap() {
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setCompassEnabled(false);
        map.setMapType(1);
        map.setOnInfoWindowClickListener(this::onMarkerClicked);
    }

    private void styleZonePolygon(mapmodel.MapPolygon polygon) {
        polygon.setStrokePattern(Constants.POLYLINE_PATTERN);
        polygon.setStrokeWidth(8.0F);
        polygon.setStrokeColor(ResourcesCompat.getColor(getResources(), R.color.color_polyline_stroke, null));
        polygon.setFillColor(ResourcesCompat.getColor(getResources(), R.color.color_polyline_fil, null));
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
    public void onMapReady(maps.MapController mapController) {
        // map is null until this runs, which is why the target button checks it first.
        map = mapController;
        setupMap();
        requestLocation(true);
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

    @Override
    public void onProviderOnline() {
        goOnlineAndOpenDrawer();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The toolbar icon shows the view a tap switches to: ic_list while the map is visible,
        // ic_map while the list is visible.
        if (i == R.id.ivToolbarIcon) {
            if (hubList.getVisibility() == View.VISIBLE) {
                mapView.setVisibility(View.VISIBLE);
                hubList.setVisibility(View.GONE);
                toolbarIcon.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_list));
                noHubText.setVisibility(View.GONE);
                targetFab.setVisibility(View.VISIBLE);
            } else {
                mapView.setVisibility(View.GONE);
                hubList.setVisibility(View.VISIBLE);
                toolbarIcon.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_map));
                // The empty-state text appears only in list mode and only when no hubs are held.
                noHubText.setVisibility(hubs.isEmpty() ? View.VISIBLE : View.GONE);
                targetFab.setVisibility(View.GONE);
            }
        } else if (i == R.id.ivTargetLocation) {
            if (map != null) {
                // A location is requested only after the map is ready and the permission check
                // passes.
                if (checkLocationPermissions()) {
                    requestLocation(true);
                }
            }
        }
    }

    @Override
    public void onNavigationBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hub);
        initToolbar();
        setToolbarTitle(getString(R.string.text_hub));
        // Passing this as the listener sends toolbar icon taps to onClick under ivToolbarIcon.
        setToolbarIcon(AppCompatResources.getDrawable(this, R.drawable.ic_list), this);

        hubList = findViewById(R.id.rcvHub);
        noHubText = findViewById(R.id.tvNoHub);
        mapView = findViewById(R.id.mapView);
        targetFab = findViewById(R.id.ivTargetLocation);
        toolbarIcon = findViewById(R.id.ivToolbarIcon);

        // The list starts hidden so the map shows first, matching the ic_list icon set above.
        hubList.setVisibility(View.GONE);
        noHubText.setVisibility(View.GONE);
        // The map view gets the saved state before getMapAsync. It also receives the activity's
        // resume, pause, destroy and save-state calls below.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        // Created here so it exists before onMapReady calls requestLocation.
        locationHelper = new LocationTracker(this);
        targetFab.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }


    public void requestLocation(final boolean focusLocation) {
        // Each call registers a new success listener on the tracker; focusLocation becomes the
        // animate flag in onLocationReceived.
        locationHelper.addSuccessListener(result -> onLocationReceived(focusLocation, result));
    }
}
