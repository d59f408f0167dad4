/*
 * Shows the provider's position on a map and toggles the provider between online and offline,
 * while watching for trips to open. On start it registers a local broadcast receiver for new-trip
 * pushes and requests both the provider's details and the trip list; on stop it unregisters, so
 * pushes are handled only while the fragment is started. The map arrives asynchronously:
 * onMapReady stores the controller and registers this fragment as the drawer's location listener,
 * after which each location update moves a single vehicle marker and recentres the camera. The
 * button's label and the value it sends both come from getIsProviderOnline, and setIsActive stores
 * the new value only after the server accepts it.
 */
package app.home;

import al.speedtaxi.driverapp.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.jalnoria.eber.driver.MainDrawerActivity;
import com.jalnoria.eber.driver.components.CustomEventMapView;
import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.models.datamodels.Provider;
import com.jalnoria.eber.driver.models.datamodels.VehicleDetail;
import com.jalnoria.eber.driver.models.responsemodels.GetTripsDetailResponse;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.models.responsemodels.ProviderDetailResponse;
import com.jalnoria.eber.driver.models.responsemodels.TripsResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.services.EberUpdateService;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

import mapmodel.BitmapDescriptors;
import mapmodel.MapMarker;
import mapmodel.MarkerOptions;
import maps.CameraUpdates;
import maps.MapController;
import maps.MapReadyListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The drawer's home screen: the map at the provider's position and the button that takes the
 * provider online or offline. Each time it starts, and on a new-trip push, it loads the provider's
 * trips and opens the trip screen on the first one; on start it also loads the provider's details,
 * which the drawer's rows follow.
 */
public class HomeMapFragment extends BaseFragment implements MapReadyListener,
        MainDrawerActivity.LocationUpdateListener {
    private CustomEventMapView mapView;
    private MyFontButton onlineButton;
    /**
     * Null until onMapReady and again after onDestroyView; onLocationUpdated checks it, so updates
     * that arrive without a map are ignored.
     */
    private MapController googleMap;
    /**
     * A single marker for the provider, added at the first position and moved afterwards; it is
     * cleared with the map so that a new map gets a new marker.
     */
    private MapMarker providerMarker;
    /**
     * Kept as a field so that onStop unregisters the same instance that onStart registered.
     */
    private final BroadcastReceiver newTripReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A push only reloads the trip list; whether a trip opens is decided by the loadTrips
            // response.
            loadTrips();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_map, container, false);
        mapView = view.findViewById(R.id.mapView);
        onlineButton = view.findViewById(R.id.btnGoOnline);
        return view;
    }

    /**
     * The trip screen's toolbar icon and request countdown are cleared. A provider who is online
     * keeps the location service reporting while the map shows.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        drawerActivity.setToolbarStyle(false, R.color.color_white, 0);
        drawerActivity.setToolbarTitle(getString(R.string.app_name));
        drawerActivity.setToolbarIcon(null, null);
        drawerActivity.requestTimerText.setVisibility(View.GONE);
        // Lifecycle calls are forwarded to mapView by hand, here and in onResume, onPause,
        // onSaveInstanceState and onDestroyView, keeping the map view in step with the fragment.
        mapView.onCreate(savedInstanceState);
        // Returns at once; onMapReady receives the controller once the map is ready.
        mapView.getMapAsync(this);
        onlineButton.setOnClickListener(this);
        showOnlineState();
        // Only a stored online flag of 1 starts the service here; for an offline provider the
        // service is left untouched.
        if (drawerActivity.preferenceHelper.getIsProviderOnline() == 1) {
            drawerActivity.startLocationService();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so pushes reload trips only while the
        // fragment is started.
        LocalBroadcastManager.getInstance(drawerActivity).registerReceiver(newTripReceiver,
                new IntentFilter("eber.provider.PROVIDER_HAVE_NEW_TRIP"));
        // Both requests are sent on every start, including when the provider returns from another
        // screen, and their answers can arrive in either order.
        loadProviderDetails();
        loadTrips();
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(drawerActivity).unregisterReceiver(newTripReceiver);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view is destroyed, so a late location update finds no map and does
        // nothing.
        googleMap = null;
        providerMarker = null;
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onMapReady(MapController map) {
        googleMap = map;
        // Registration waits until the map exists; a listener left over from a destroyed view is
        // covered by the null check in onLocationUpdated.
        drawerActivity.setLocationListener(this);
        // The drawer's last known location, if there is one, is shown at once instead of waiting
        // for the next update.
        if (drawerActivity.location != null) {
            showProviderLocation(drawerActivity.location);
        }
    }

    @Override
    public void onLocationUpdated(Location location) {
        if (googleMap != null) {
            showProviderLocation(location);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGoOnline) {
            // Sends the opposite of the stored flag: 1 sends 0, while 0 or any other value sends
            // 1.
            updateOnlineStatus(drawerActivity.preferenceHelper.getIsProviderOnline() == 1 ? 0 : 1);
        }
    }

    /**
     * The button offers the other state: go offline while online, go online while offline.
     */
    private void showOnlineState() {
        if (drawerActivity.preferenceHelper.getIsProviderOnline() == 1) {
            onlineButton.setText(getString(R.string.text_go_offline));
            onlineButton.setBackgroundResource(R.drawable.selector_rect_shape_red);
        } else {
            onlineButton.setText(getString(R.string.text_go_online));
            onlineButton.setBackgroundResource(R.drawable.selector_rect_shape_green);
        }
    }

    private void showProviderLocation(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (providerMarker == null) {
            // The anchor 0.5, 0.5 centres the pin image on the position rather than placing its
            // bottom edge there.
            providerMarker = googleMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptors.fromBitmap(AppUtils.getBitmapFromResource(drawerActivity,
                            R.drawable.ic_vehicle_pin)))
                    .anchor(0.5f, 0.5f));
        } else {
            // Later positions only move the existing marker.
            providerMarker.setPosition(latLng);
        }
        // The camera jumps to zoom 16 without animation on every update, so a manual pan is undone
        // at the next location.
        googleMap.moveCamera(CameraUpdates.newCameraPosition(new CameraPosition.Builder()
                .target(latLng).zoom(16f).build()));
    }

    /**
     * Tells the server the provider is online (1) or offline (0). Once it agrees, the location
     * service starts reporting, or stops.
     */
    private void updateOnlineStatus(final int isActive) {
        AppUtils.showProgressDialog(drawerActivity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            jsonObject.put("is_active", isActive);
            ApiClient.getClient().create(ApiService.class)
                    .updateProviderOnlineStatus(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback<IsSuccessResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<IsSuccessResponse> call,
                                               @NonNull Response<IsSuccessResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (drawerActivity.parseHelper.isSuccessful(response)) {
                                if (response.body().isSuccess()) {
                                    // The new state is stored only after the server accepts it, so
                                    // a refusal or a failure leaves the old label and service
                                    // state unchanged.
                                    drawerActivity.preferenceHelper.setIsActive(isActive);
                                    if (isActive == 1) {
                                        drawerActivity.startLocationService();
                                    } else {
                                        // Going offline stops EberUpdateService directly, while
                                        // going online goes through the drawer's
                                        // startLocationService.
                                        drawerActivity.stopService(new Intent(drawerActivity,
                                                EberUpdateService.class));
                                    }
                                    // The answer can arrive after the fragment is detached; the
                                    // label is updated only while the fragment is added, but the
                                    // stored flag and the service change either way.
                                    if (isAdded()) {
                                        showOnlineState();
                                    }
                                } else {
                                    AppUtils.showErrorToast(response.body().getErrorCode(),
                                            drawerActivity);
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<IsSuccessResponse> call,
                                              @NonNull Throwable t) {
                            LogHelper.logThrowable(TAG, t);
                            AppUtils.dismissProgressDialog();
                            AppUtils.showErrorDialog(drawerActivity, 0, t.getMessage());
                        }
                    });
        } catch (JSONException e) {
            LogHelper.logException(TAG, e);
        }
    }

    /**
     * Loads the trips assigned to the provider; the first one opens on the trip screen.
     */
    public void loadTrips() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            ApiClient.getClient().create(ApiService.class)
                    .getTripsDetail(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback<GetTripsDetailResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<GetTripsDetailResponse> call,
                                               @NonNull Response<GetTripsDetailResponse> response) {
                            // Each test guards the next: a detached fragment, a rejected response,
                            // a null list or an empty list each ends here with nothing opened.
                            if (isAdded() && drawerActivity.parseHelper.isSuccessful(response)
                                    && response.body().getTripDetail() != null
                                    && !response.body().getTripDetail().isEmpty()) {
                                // The time left is known before the trip screen asks for the
                                // trip's status, whose answer starts the countdown from it.
                                TripsResponse trip = response.body().getTripDetail().get(0);
                                drawerActivity.currentTrip.setTimeLeft(trip.getTimeLeftToRespondsTrip());
                                // Only the first trip is opened; any other trips in the list are
                                // not used here.
                                drawerActivity.goToTripFragment(trip.getTripId());
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<GetTripsDetailResponse> call,
                                              @NonNull Throwable t) {
                            // Failures are only logged, because this load shows no dialog.
                            LogHelper.logThrowable(TAG, t);
                        }
                    });
        } catch (JSONException e) {
            LogHelper.logException(TAG, e);
        }
    }

    /**
     * The provider's approval, type and selected vehicle, and whether earnings go to the bank by
     * auto transfer: the drawer's menu is built again from them.
     */
    private void loadProviderDetails() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            jsonObject.put("app_version", AppUtils.getAppVersionName(drawerActivity));
            ApiClient.getClient().create(ApiService.class)
                    .getProviderDetail(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback<ProviderDetailResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<ProviderDetailResponse> call,
                                               @NonNull Response<ProviderDetailResponse> response) {
                            // A detached fragment, a rejected response or a refused answer leaves
                            // the stored details and the menu unchanged.
                            if (!isAdded() || !drawerActivity.parseHelper.isSuccessful(response)
                                    || !response.body().isSuccess()) {
                                return;
                            }
                            Provider provider = response.body().getProvider();
                            drawerActivity.preferenceHelper.setIsApproved(provider.getIsApproved());
                            drawerActivity.preferenceHelper.setProviderType(provider.getProviderType());
                            // Cleared first, so a provider with no vehicles, or with none
                            // selected, ends up with no current vehicle rather than the one from
                            // before.
                            drawerActivity.currentTrip.setCurrentVehicle(null);
                            if (provider.getVehicleDetail() != null) {
                                for (VehicleDetail vehicleDetail : provider.getVehicleDetail()) {
                                    // The first selected vehicle wins, and the loop stops there.
                                    if (vehicleDetail.isIsSelected()) {
                                        drawerActivity.currentTrip.setCurrentVehicle(vehicleDetail);
                                        break;
                                    }
                                }
                            }
                            // The bank row is removed after the rebuild, so the removal applies to
                            // the freshly built menu.
                            drawerActivity.loadMenuItems();
                            // Missing type details keep the bank row; only type details with auto
                            // transfer off remove it.
                            if (response.body().getTypeDetails() != null
                                    && !response.body().getTypeDetails().isAutoTransfer()) {
                                drawerActivity.removeMenuItem(getString(R.string.text_bank_detail));
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ProviderDetailResponse> call,
                                              @NonNull Throwable t) {
                            LogHelper.logThrowable(TAG, t);
                        }
                    });
        } catch (JSONException e) {
            LogHelper.logException(TAG, e);
        }
    }
}
