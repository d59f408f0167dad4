/*
 * Shows a driver one open ride: a map with pickup and drop pins and a route line, the addresses,
 * time, distance, seat count and start date, and a list of riders still on board who can be
 * chatted with, called or moved to another status. The calls run in a fixed order. onCreate asks
 * for the map asynchronously, onMapReady stores the controller and requests the ride, and only a
 * successful details response fills tripDetails, draws markers, starts the route lookup and builds
 * the rider adapter. The route is built in one shared polylineOptions that recorded trip points or
 * decoded directions fill, and routePolyline holds the line drawn from it. A successful rider
 * status change updates activeUsers, tripDetails' rider list and the seat count together, and the
 * chat listeners added per rider are removed in onDestroy.
 */
package com.jalnoria.eber.driver;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InvoiceAdapter;
import app.adapter.OpenRideUserAdapter;

import al.speedtaxi.driverapp.R;

import app.home.ChangeStatusLogTag;
import app.home.TripFragment;

import com.jalnoria.eber.driver.components.CustomEventMapView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.components.MyFontTextViewMedium;
import com.jalnoria.eber.driver.components.MyTitleFontTextView;
import com.jalnoria.eber.driver.components.NotificationDialog;
import com.jalnoria.eber.driver.components.VerifyAccountDialog;
import com.jalnoria.eber.driver.models.datamodels.LegsItem;
import com.jalnoria.eber.driver.models.datamodels.Message;
import com.jalnoria.eber.driver.models.datamodels.RoutesItem;
import com.jalnoria.eber.driver.models.datamodels.StepsItem;
import com.jalnoria.eber.driver.models.datamodels.TripStopAddresses;
import com.jalnoria.eber.driver.models.responsemodels.GetOpenRideDetailResponse;
import com.jalnoria.eber.driver.models.responsemodels.GoogleDirectionResponse;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.models.responsemodels.TripPathResponse;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.Constants;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.PreferenceHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.maps.android.PolyUtil;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import maps.CameraUpdate;
import maps.CameraUpdates;
import maps.MapController;
import maps.MapReadyListener;

import mapmodel.BitmapDescriptors;
import mapmodel.MapMarker;
import mapmodel.MapPolyline;
import mapmodel.MapPolylineOptions;
import mapmodel.MarkerIcon;
import mapmodel.MarkerOptions;

public class OpenRideDetailsActivity extends BaseActivity
        implements MapReadyListener, ValueEventListener {
    /**
     * Receives the map asynchronously in onCreate; its lifecycle calls are forwarded from
     * onCreate, onResume, onPause and onDestroy.
     */
    private CustomEventMapView mapView;
    /**
     * Set only in onMapReady, so every drawing method relies on the map having been delivered
     * before the ride details are requested.
     */
    private MapController mapController;
    /**
     * LatLng values gathered by drawMarkers for camera bounds: source, destination, then any
     * stops. The list is cleared at the start of each drawMarkers call, so the bounds never mix
     * points from two calls.
     */
    private ArrayList mapPoints;
    /**
     * Created on the first drawMarkers call and moved with setPosition on later ones, so redraws
     * never stack pickup pins.
     */
    private MapMarker sourceMarker;
    private MapMarker destinationMarker;
    /**
     * The single route line on the map; each redraw removes the old line before adding the new
     * one.
     */
    private MapPolyline routePolyline;
    /**
     * Created fresh in setupRoute when the details arrive and null before that, which is why
     * fetchTripPath checks it before adding recorded points.
     */
    private MapPolylineOptions polylineOptions;
    /**
     * Read from the "trip_id" extra; used as the open ride id for details and cancel requests and
     * as the root of each chat path.
     */
    private String tripId;
    private LinearLayout userLayout;
    private LinearLayout timeAndDistanceLayout;
    private TextView sourceAddressText;
    private TextView destinationAddressText;
    private TextView tripTimeText;
    private TextView distanceText;
    private TextView statusText;
    private TextView dateText;
    /**
     * Built in onCreate from the preference currency code and used for every money value on screen
     * and in the invoice.
     */
    private NumberFormat currencyFormat;
    private ImageView fullScreenImage;
    private LinearLayout detailsLayout;
    private LinearLayout bookingLayout;
    private LinearLayout fromToLayout;
    /**
     * Null until fetchOpenRideDetails succeeds; the route, date, rider, status and invoice code
     * all read it from then on.
     */
    private GetOpenRideDetailResponse.Details tripDetails;
    private RecyclerView userRecyclerView;
    private OpenRideUserAdapter userAdapter;
    // The riders the user adapter shows; its positions index this list.
    private List<GetOpenRideDetailResponse.UserDetails> activeUsers;
    // One chat node per rider, each listened to until the screen is destroyed.
    private final List<DatabaseReference> chatReferences = new ArrayList<>();
    private String unitName;
    /**
     * Read from the "is_open_ride" extra with false as its default and handed to the rider
     * adapter; it stays null when the activity starts with no extras.
     */
    Boolean isOpenRide;
    /**
     * Shown when the ride has no riders and hidden otherwise, both after the first load and after
     * a rider is removed.
     */
    MyTitleFontTextView emptyText;
    /**
     * Set to a valid number entered in the toll dialog, or to zero when the dialog is cancelled,
     * and sent only with status 3.
     */
    Double tollAmount;

    /**
     * Replaces the route line with one drawn from the current polylineOptions.
     */
    private void drawRoutePolyline() {
        // Removing first keeps exactly one route line on the map when both a recorded path and a
        // directions result draw in turn.
        if (routePolyline != null) {
            routePolyline.remove();
        }
        routePolyline = mapController.addPolyline(polylineOptions);

    }

    /**
     * Replaces the points of the shared polylineOptions, recorded ones included, with every step
     * of every leg of every route and then redraws it as the single tracked route line. Any status
     * other than "OK" leaves the map untouched.
     */
    private void handleDirections(GoogleDirectionResponse response) {
        if (response.getStatus().equals("OK")) {
            // Clearing here discards recorded trip points that fetchTripPath may have added, so
            // directions always win over the recorded path.
            polylineOptions.getPoints().clear();
            // If decoding throws part way through, the exception is only logged and the points
            // added so far are still drawn below.
            try {
                for (RoutesItem route : response.getRoutes()) {
                    for (LegsItem leg : route.getLegs()) {
                        for (StepsItem step : leg.getSteps()) {
                            // PolyUtil.decode turns each step's encoded polyline into LatLng
                            // points, appended in route, leg, step order; for example, a single
                            // leg whose three steps decode to 5, 4 and 6 points yields one line of
                            // 15 points.
                            polylineOptions.addAll(PolyUtil.decode(step.getPolyline().getPoints()));

                        }
                    }
                }

            } catch (Exception e) {
                LogHelper.logException(logTag, e);
            }
            if (routePolyline != null) {
                routePolyline.remove();
            }
            routePolyline = mapController.addPolyline(polylineOptions);

        }
    }

    /**
     * Shows or hides the four info panels as a group, keyed on fromToLayout alone, so the map can
     * be seen full screen; the full-screen icon in onClick drives it.
     */
    private void toggleDetails() {
        if (fromToLayout.getVisibility() == View.VISIBLE) {
            userLayout.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.GONE);
            fromToLayout.setVisibility(View.GONE);
            timeAndDistanceLayout.setVisibility(View.GONE);

        } else {
            detailsLayout.setVisibility(View.VISIBLE);

            fromToLayout.setVisibility(View.VISIBLE);
            timeAndDistanceLayout.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Asks the server for the ride's stored route data, using the session token, provider id and
     * the loaded ride's id. It is reached only from setupRouteMap when Google routes are enabled
     * and both endpoints exist, so tripDetails and polylineOptions are already set.
     */
    private void fetchTripPath(final LatLng sourcelatLng, final LatLng destinationLatLng) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", preferenceHelper.getSessionToken());
            jsonObject.put("user_id", preferenceHelper.getProviderId());
            jsonObject.put("trip_id", tripDetails.getId());
            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            apiService.getTripPath(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<TripPathResponse>() {
                @Override
                public void onResponse(Call<TripPathResponse> call, Response<TripPathResponse> response) {
                    // Nothing is drawn from this request unless the response is both valid and
                    // marked successful.
                    if (ParseContent.getInstance().isValidResponse(response)) {
                        if (Objects.requireNonNull(response.body()).isSuccess()) {
                            String storedDirections = response.body().getTriplocation().getGooglePickUpLocationToDestinationLocation();
                            // Stored directions are used only when a destination exists; an empty
                            // string triggers a live directions request instead.
                            if (destinationLatLng != null) {
                                if (TextUtils.isEmpty(storedDirections)) {
                                    fetchDirections(sourcelatLng, destinationLatLng, preferenceHelper.isGoogleRouteEnabled());
                                } else {
                                    // Stored directions are decoded on this thread before the
                                    // recorded points below are checked. So when they yield
                                    // points, the recorded path is skipped, while a live request
                                    // answers later and replaces recorded points that were drawn
                                    // first.
                                    try {
                                        GoogleDirectionResponse googleDirectionResponse = ApiClient.getGson().fromJson(storedDirections, GoogleDirectionResponse.class);
                                        handleDirections(googleDirectionResponse);
                                    } catch (Exception e) {
                                        LogHelper.logMessage(logTag, e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Each entry is a two-item list read as latitude then longitude from
                            // the recorded trip.
                            List<List<Double>> routes = response.body().getTriplocation().getStartTripToEndTripLocations();


                            int size = routes.size();


                            if (polylineOptions != null) {

                                // Recorded points are added and drawn only while the polyline has
                                // no points yet; live directions that arrive later replace them.
                                if (polylineOptions.getPoints().isEmpty()) {
                                    for (int i = 0; i < size; i++) {
                                        List<Double> latLongList = routes.get(i);
                                        // For example, an entry [41.3, 19.8] becomes LatLng(41.3,
                                        // 19.8), and points are added in the order the server sent
                                        // them.
                                        LatLng latLng = new LatLng(latLongList.get(0), latLongList.get(1));

                                        polylineOptions.add(latLng);

                                    }
                                    // Drawn once after all recorded points are added, through the
                                    // same remove-then-add path as directions.
                                    drawRoutePolyline();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<TripPathResponse> call, Throwable t) {
                    LogHelper.logThrowable(OpenRideDetailsActivity.class.getSimpleName(), t);
                    AppUtils.showErrorDialog(OpenRideDetailsActivity.this, 0, t.getMessage());
                }
            });
        } catch (JSONException jsonException) {
        }
    }

    /**
     * Loads the ride and drives the rest of the screen from the response. The progress dialog
     * opened here is dismissed in both callbacks whatever the outcome.
     */
    private void fetchOpenRideDetails(String openRideId) {
        AppUtils.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type_id", preferenceHelper.getProviderId());
            jsonObject.put("token", preferenceHelper.getSessionToken());
            jsonObject.put("open_ride_id", openRideId);
            jsonObject.put("type", 2);
            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            apiService.getOpenRideDetail(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<GetOpenRideDetailResponse>() {
                @Override
                public void onResponse(Call<GetOpenRideDetailResponse> call, Response<GetOpenRideDetailResponse> response) {
                    // The order matters: showTripDetails fills the texts, setupRoute creates
                    // polylineOptions before any route request can use it, showTripDate needs the
                    // server start time, and showUsers needs the provider status.
                    if (parseHelper.isValidResponse(response) && response.body().getSuccess()) {
                        tripDetails = response.body().getDetails();
                        showTripDetails();
                        setupRoute();
                        showTripDate();

                        // A provider status of 9 or a completed flag of 1 turns the screen into
                        // history with an invoice button. Otherwise a cancel button is offered,
                        // except when the provider status is 6.
                        if (tripDetails.getIsProviderStatus() == 9 || tripDetails.getIsTripCompleted() == 1) {
                            setToolbarTitle(getResources().getString(R.string.text_trip_history));
                            setToolbarButton(getResources().getString(R.string.text_invoice), view -> showInvoiceDialog());
                        } else {
                            if (tripDetails.getIsProviderStatus() != 6) {
                                setToolbarButton(getResources().getString(com.stripe.android.R.string.cancel), view -> cancelTrip());
                            }
                        }
                        // The provider status is passed so the adapter and onStatusChange can
                        // decide between a direct update and the toll dialog.
                        showUsers(tripDetails.getIsProviderStatus());
                    }
                    // Dismissed here for invalid and unsuccessful responses too, which leave the
                    // screen without ride data.
                    AppUtils.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<GetOpenRideDetailResponse> call, Throwable t) {
                    LogHelper.logThrowable(OpenRideDetailsActivity.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(OpenRideDetailsActivity.this, 0, t.getMessage());

                }
            });
        } catch (JSONException e) {

            LogHelper.logException(logTag, e);
        }

    }

    /**
     * Calendar.add moves back one day across month and year ends, so on the first of a month the
     * result is the last day of the previous month, formatted like today's date for comparison.
     */
    private String getYesterdayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return parseHelper.displayDateFormat.format(calendar.getTime());
    }

    /**
     * Starts the chat screen for one rider with "is_open_ride" set true, and slides it in from the
     * right; onBackPressed plays the reverse slide.
     */
    private void openChat(String userFirstName, String userLastName, String userId) {
        Intent openChat = new Intent(this, ChatActivity.class);
        openChat.putExtra("is_open_ride", true);
        openChat.putExtra("first_name", userFirstName);
        openChat.putExtra("last_name", userLastName);
        openChat.putExtra("user_id", userId);
        startActivity(openChat);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Registers this activity as the value listener on the chat node at tripId then userId, and
     * keeps the reference so onDestroy can remove the listener. Registration happens only when the
     * trip id stored in preferences is non-empty, while the path itself uses the tripId extra.
     */
    private void listenToChat(String userId) {
        if (!TextUtils.isEmpty(preferenceHelper.getTripId())) {
            DatabaseReference chatReference = FirebaseDatabase.getInstance().getReference().child(this.tripId).child(userId);
            if (chatReference != null) {
                chatReference.addValueEventListener(this);
                chatReferences.add(chatReference);
            }
        }
    }

    /**
     * Called from the map loaded callback; passing no stops moves the existing pins, redraws the
     * route line and zooms to the two endpoints again.
     */
    private void drawRoute(LatLng sourcelatLng, LatLng destinationLatLng) {

        drawMarkers(sourcelatLng, destinationLatLng, null);
    }

    /**
     * Builds a one-off invoice dialog from the loaded ride, reachable only from the history
     * toolbar button. The total and its label are hidden first and shown only when tripDetails is
     * present, so a missing ride yields a dialog with no amounts.
     */
    private void showInvoiceDialog() {

        int padding = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        final Dialog dialogInvoice = new Dialog(this);
        dialogInvoice.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInvoice.setContentView(R.layout.fragment_invoice);
        ImageView ivPaymentImage = dialogInvoice.findViewById(R.id.ivPaymentImage);
        TextView tvPaymentWith = dialogInvoice.findViewById(R.id.tvPaymentWith);
        TextView tvInvoiceNumber = dialogInvoice.findViewById(R.id.tvInvoiceNumber);
        MyFontTextViewMedium tvInvoiceTripType = dialogInvoice.findViewById(R.id.tvInvoiceTripType);
        MyFontTextView tvInvoiceMinFareApplied = dialogInvoice.findViewById(R.id.tvInvoiceMinFareApplied);
        TextView tvInvoiceDistance = dialogInvoice.findViewById(R.id.tvInvoiceDistance);
        TextView tvInvoiceTripTime = dialogInvoice.findViewById(R.id.tvInvoiceTripTime);
        RecyclerView rcvInvoice = dialogInvoice.findViewById(R.id.rcvInvoice);
        CardView cvInvoiceDetails = dialogInvoice.findViewById(R.id.cvInvoiceDetails);
        cvInvoiceDetails.setRadius(getResources().getDimensionPixelOffset(R.dimen.dimen_address_padding));
        ((ViewGroup.MarginLayoutParams) cvInvoiceDetails.getLayoutParams()).setMargins(padding, padding, padding, padding);
        cvInvoiceDetails.requestLayout();
        rcvInvoice.setLayoutManager(new LinearLayoutManager(this));
        rcvInvoice.setNestedScrollingEnabled(false);

        TextView total = dialogInvoice.findViewById(R.id.tvInvoiceTotal);
        dialogInvoice.findViewById(R.id.viewDiv).setVisibility(View.VISIBLE);
        TextView tvTotal = dialogInvoice.findViewById(R.id.tvTotalText);
        tvTotal.setVisibility(View.GONE);
        total.setVisibility(View.GONE);

        LinearLayout linearLayout = dialogInvoice.findViewById(R.id.llInvoiceInfo);
        linearLayout.setBackgroundColor(
                ResourcesCompat.getColor(getResources(), R.color.color_white, null));
        // Zero elevation on the white info block keeps it flat inside the card.
        linearLayout.setElevation(0);
        if (tripDetails != null) {
            String unit = AppUtils.getUnitString(
                    this, tripDetails.getUnit());
            // The minimum-fare note appears only when the min-fare flag is 1 and the trip type is
            // 0; for any other type it stays in its layout default.
            if (tripDetails.getIsMinFareUsed() == 1 && tripDetails.getTripType() == 0) {
                tvInvoiceMinFareApplied.setVisibility(View.VISIBLE);
                tvInvoiceMinFareApplied.setText(String.format("%s %s %s ",
                        getResources().getString(R.string.start_min_fare),
                        currencyFormat.format(tripDetails.getMinFare()),
                        getResources().getString(R.string.text_applied)
                ));
            }
            // The payment icon follows the first rider only: payment mode 1 shows cash and any
            // other mode shows card, and a ride with no riders shows cash.
            if (tripDetails.getUserDetails().size() > 0) {
                if (tripDetails.getUserDetails().get(0).getPaymentMode() == 1d) {
                    ivPaymentImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.cash));
                    tvPaymentWith.setText(getResources().getString(R.string.text_payment_with_cash));
                } else {
                    ivPaymentImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.card));
                    tvPaymentWith.setText(getResources().getString(R.string.text_payment_with_card));
                }
            } else {
                ivPaymentImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.cash));
                tvPaymentWith.setText(getResources().getString(R.string.text_payment_with_cash));
            }


            // Distance and time reuse the unit string and the shared decimal format, matching the
            // main detail texts.
            tvInvoiceNumber.setText(tripDetails.getInvoiceNumber());
            tvInvoiceDistance.setText(
                    String.format("%s %s",
                            ParseContent.getInstance().decimalFormat.format(tripDetails.getTotalDistance()),
                            unit
                    )
            );

            tvInvoiceTripTime.setText(
                    String.format("%s %s",
                            ParseContent.getInstance().decimalFormat.format(tripDetails.getTotalTime()),
                            getResources().getString(R.string.text_unit_mins)
                    )
            );
            total.setText(currencyFormat.format(tripDetails.getTotal()));
            total.setVisibility(View.VISIBLE);
            tvTotal.setVisibility(View.VISIBLE);
            // Types 11, 12 and 13 show the airport, zone and city labels; any other type shows the
            // open ride label when the ride is open, then fixed price, else hides the label.
            switch (tripDetails.getTripType()) {
                case 11:
                    tvInvoiceTripType.setVisibility(View.VISIBLE);
                    tvInvoiceTripType.setText(getResources().getString(R.string.text_airport_trip));
                    break;
                case 12:
                    tvInvoiceTripType.setVisibility(View.VISIBLE);
                    tvInvoiceTripType.setText(getResources().getString(R.string.text_zone_trip));
                    break;
                case 13:
                    tvInvoiceTripType.setVisibility(View.VISIBLE);
                    tvInvoiceTripType.setText(getResources().getString(R.string.text_city_trip));
                    break;
                default:
                    if (tripDetails.getOpenride()) {
                        tvInvoiceTripType.setVisibility(View.VISIBLE);
                        tvInvoiceTripType.setText(getResources().getString(R.string.open_ride));
                    } else if (tripDetails.isFixedFare()) {
                        tvInvoiceTripType.setVisibility(View.VISIBLE);
                        tvInvoiceTripType.setText(getResources().getString(R.string.text_fixed_price));
                    } else {
                        tvInvoiceTripType.setVisibility(View.GONE);
                    }
                    break;
            }
            // The rows come from buildInvoiceItems, which also reassigns parseHelper to the shared
            // ParseContent instance.
            RecyclerView.Adapter invoiceAdapter = new InvoiceAdapter(buildInvoiceItems());
            rcvInvoice.setAdapter(invoiceAdapter);
            invoiceAdapter.notifyDataSetChanged();
        }
        // Width is set to MATCH_PARENT and the background made transparent, so only the card
        // shows, across the screen.
        WindowManager.LayoutParams lp = dialogInvoice.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogInvoice.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogInvoice.getWindow().setAttributes(lp);
        dialogInvoice.show();

    }

    /**
     * Asks for a toll before changing a rider's status. Apply with a parsable number stores it in
     * tollAmount and sends the update; cancel sends the same update with no toll.
     */
    private void showTollDialog(final int userPosition, final int status) {

        VerifyAccountDialog verifyAccountDialog =
                new VerifyAccountDialog(this,
                        getResources().getString(R.string.text_toll_dialog_title),
                        getResources().getString(R.string.text_apply),
                        getResources().getString(R.string.text_cancel),
                        getResources().getString(R.string.text_enter_toll_amount), true) {
                    // Left empty; this dialog offers no forgot-password action.
                    @Override
                    public void onForgotPassword() {

                    }

                    @Override
                    public void onDisable() {
                        // Cancelling resets the toll to zero so an amount entered for an earlier
                        // rider is not sent again with this update.
                        tollAmount = 0d;
                        updateUserStatus(activeUsers.get(userPosition).getUserId(), status, userPosition);
                        dismiss();
                    }

                    @Override
                    public void onEnable(EditText editText) {
                        // Input is trimmed before parsing, so " 12.5 " sends 12.5; empty or
                        // unparsable input such as "abc" shows a toast and keeps the dialog open.
                        String amount = editText.getText().toString().trim();
                        if (!TextUtils.isEmpty(amount)) {
                            try {
                                tollAmount = Double.parseDouble(amount);
                                // The rider is looked up in activeUsers by adapter position when
                                // Apply is pressed, so the list must not change while the dialog
                                // is open.
                                updateUserStatus(activeUsers.get(userPosition).getUserId(), status, userPosition);
                                dismiss();
                            } catch (NumberFormatException e) {
                                AppUtils.showToast(OpenRideDetailsActivity.this.getResources().getString(R.string.text_plz_enter_amount), OpenRideDetailsActivity.this);
                            }


                        } else {
                            AppUtils.showToast(OpenRideDetailsActivity.this.getResources().getString(R.string.text_plz_enter_amount), OpenRideDetailsActivity.this);
                        }
                    }
                };
        verifyAccountDialog.useDecimalInput();
        verifyAccountDialog.show();
    }

    /**
     * Shown after a masked call request gets any response; closing it only dismisses the dialog.
     */
    private void showCallDialog() {
        NotificationDialog notificationDialog = new NotificationDialog(OpenRideDetailsActivity.this, getResources().getString(R.string.text_call_message)) {
            @Override
            public void onClose() {
                dismiss();
            }
        };
        notificationDialog.show();
    }


    /**
     * Fits the camera around every point in the list; an empty list returns early without
     * redrawing the route or moving the camera.
     */
    private void zoomToBounds(ArrayList mapPoints) {
        LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
        int locationSize = mapPoints.size();

        if (locationSize > 0) {

            for (int i = 0; i < locationSize; i++) {
                latLngBounds.include((LatLng) mapPoints.get(i));
            }

            // The bounds padding is 180 pixels when the display density value exceeds 240 and zero
            // otherwise.
            CameraUpdate cameraUpdate = getResources().getDisplayMetrics().density > 240.0F ?
                    CameraUpdates.newLatLngBounds(latLngBounds.build(), 180) : CameraUpdates.newLatLngBounds(latLngBounds.build(), 0);


            // The route line is redrawn before the camera moves; setupRoute creates
            // polylineOptions before its drawMarkers call reaches here, so there are options to
            // draw.
            drawRoutePolyline();

            mapController.animateCamera(cameraUpdate);
        }
    }

    /**
     * Places or moves the pickup and drop pins, adds a fresh pin for each stop, gathers every
     * point into mapPoints and zooms to them. For example, a source, a destination and two valid
     * stops give four points in the bounds.
     */
    private void drawMarkers(LatLng sourcelatLng, LatLng destinationLatLng, final ArrayList<TripStopAddresses> arrayList) {
        // Cleared first so bounds reflect only the locations passed to this call.
        mapPoints.clear();
        if (sourcelatLng != null) {
            if (sourceMarker == null) {
                MarkerIcon drawable = BitmapDescriptors.fromBitmap(tintBitmap(
                        AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pickup_pin, null)),
                        getResources().getColor(R.color.color_source_pin)));
                sourceMarker = mapController.addMarker(new MarkerOptions()
                        .position(sourcelatLng)
                        .title(getResources().getString(R.string.text_pick_up_loc))
                        .icon(drawable));

            } else {
                sourceMarker.setPosition(sourcelatLng);
            }
        }
        if (destinationLatLng != null) {
            if (destinationMarker == null) {
                MarkerIcon drawable2 = BitmapDescriptors.fromBitmap(tintBitmap(
                        AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_destination_pin, null)),
                        getResources().getColor(R.color.color_destination_pin)));
                destinationMarker = mapController
                        .addMarker(new MarkerOptions()
                                .position(destinationLatLng)
                                .title(getResources().getString(R.string.text_drop_location))
                                .icon(drawable2)
                        );

            } else {
                destinationMarker.setPosition(destinationLatLng);
            }
        }
        // Source and destination are appended before stops, so they are the first two entries in
        // the bounds list.
        mapPoints.add(sourcelatLng);
        mapPoints.add(destinationLatLng);

        if (arrayList != null && !arrayList.isEmpty()) {
            for (TripStopAddresses tripStopAddress : arrayList) {
                // A new tinted icon and a new marker are made for each stop on every call; stop
                // markers are not kept, so they are not moved like the two endpoint pins.
                MarkerIcon stopIcon = BitmapDescriptors.fromBitmap(tintBitmap(
                        AppUtils.getBitmapFromResource(this, R.drawable.ic_stop),
                        getResources().getColor(R.color.color_currnt_location)
                ));
                // A stop whose latitude or longitude is null gets no marker and no bounds point.
                if (tripStopAddress.getLocation().get(0) != null && tripStopAddress.getLocation().get(1) != null) {
                    LatLng latLng = new LatLng(tripStopAddress.getLocation().get(0), tripStopAddress.getLocation().get(1));
                    mapController.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(getResources().getString(R.string.text_destination_stop))
                            .icon(stopIcon)
                            .anchor(0.5f, 0.5f)
                    );
                    mapPoints.add(latLng);
                }
            }
        }
        zoomToBounds(mapPoints);
    }

    /**
     * Fills the address, distance, time and seat texts from tripDetails. Seats read as booked over
     * capacity: 3 booked of 4 shows "3/4 seats" in green, while 4 of 4 replaces the text with the
     * full string in red.
     */
    private void showTripDetails() {


        destinationAddressText.setText(this.tripDetails.getDestinationAddress());
        sourceAddressText.setText(this.tripDetails.getSourceAddress());
        String distance = String.format("%s %s",
                parseHelper.decimalFormat.format(tripDetails.getTotalDistance()),
                AppUtils.getUnitString(this, tripDetails.getUnit()));

        String time = String.format("%s %s",
                parseHelper.decimalFormat.format(tripDetails.getTotalTime()),
                getResources().getString(R.string.text_unit_mins));

        tripTimeText.setText(time);
        distanceText.setText(distance);
        statusText.setText(String.format("%s/%s%s", tripDetails.getBookedSeats(), tripDetails.getVehicleCapacity(), " seats"));
        // The same full-or-seats rule is repeated in updateUserStatus after a rider is dropped.
        if (tripDetails.getVehicleCapacity() == tripDetails.getBookedSeats()) {
            statusText.setText(R.string.full);
            statusText.setTextColor(ContextCompat.getColor(this, R.color.color_red));
        } else {
            statusText.setText(String.format("%s/%s%s", tripDetails.getBookedSeats(), tripDetails.getVehicleCapacity(), " seats"));
            statusText.setTextColor(ContextCompat.getColor(this, R.color.color_app_wallet_added));
        }
    }

    /**
     * Shows when the ride starts from the server schedule time. Today and yesterday get their own
     * labels, and other days show the ordinal day from AppUtils.getOrdinal followed by the month.
     * A start time that fails to parse is rethrown as an unchecked exception from the response
     * callback.
     */
    private void showTripDate() {

        Date date = new Date();
        String now = parseHelper.displayDateFormat.format(date);
        try {
            Date tripDate = parseHelper.serverDateTimeFormat.parse(tripDetails.getServerStartTimeForSchedule());

            // The trip's day is compared in the format of today's and yesterday's dates; every
            // branch shows the trip's own time.
            String tripDay = parseHelper.displayDateFormat.format(tripDate);
            if (tripDay.equals(now)) {
                dateText.setText(getResources().getString(R.string.text_today) + " : " + parseHelper.displayTimeFormat.format(tripDate.getTime()));
            } else if (tripDay.equals(getYesterdayDate())) {
                dateText.setText(getResources().getString(R.string.text_yesterday) + " : " + parseHelper.displayTimeFormat.format(tripDate.getTime()));
            } else {
                // The day-of-month text is parsed back to an int only to feed getOrdinal.
                String day = AppUtils.getOrdinal(Integer.parseInt(parseHelper.dayOfMonthFormat.format(tripDate)));
                String month = parseHelper.MONTH_FORMAT.format(tripDate);
                dateText.setText(String.format("%s %s", day, month) + " : " + parseHelper.displayTimeFormat.format(tripDate.getTime()));
            }
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts a new, empty route line of width 10 in the blue path color, replacing any earlier
     * points. It then pins both endpoints, each read as latitude then longitude, and hands them to
     * setupRouteMap for the route lookup.
     */
    private void setupRoute() {
        polylineOptions = new MapPolylineOptions();
        polylineOptions.width(10.0F);
        polylineOptions.color(ResourcesCompat.getColor(getResources(), R.color.color_app_blue_path, null));
        LatLng sourcelatLng = new LatLng(tripDetails.getSourcelocation().get(0), tripDetails.getSourcelocation().get(1));
        LatLng destinationLatLng = new LatLng(tripDetails.getDestinationlocation().get(0), tripDetails.getDestinationlocation().get(1));
        drawMarkers(sourcelatLng, destinationLatLng, null);
        this.setupRouteMap(sourcelatLng, destinationLatLng);
    }

    /**
     * Configures the map, then requests the ride; because this runs from onMapReady, the details
     * never arrive before mapController exists.
     */
    private void setupMapAndFetchDetails() {
        mapController.getUiSettings().setMapToolbarEnabled(false);

        mapController.getUiSettings().setCompassEnabled(false);


        mapController.setMapType(1);
        // The filter's onMarkerClick returns true for each marker; its enabled field is not read
        // here.
        mapController.setCameraMoveFilter(new MapController.CameraMoveFilter() {
            final boolean enabled = true;

            @Override
            public boolean onMarkerClick(MapMarker marker) {
                return true;
            }
        });
        // Uses the tripId extra read in onCreate as the open ride id.
        fetchOpenRideDetails(tripId);
    }

    /**
     * Repeats the map settings, then fetches the stored route only when Google routes are enabled
     * and both endpoints are non-null. It registers a map loaded callback that redraws the pins
     * and zoom with the same two endpoints.
     */
    private void setupRouteMap(final LatLng sourcelatLng, final LatLng destinationLatLng) {
        mapController.getUiSettings().setMapToolbarEnabled(false);

        mapController.getUiSettings().setCompassEnabled(false);


        mapController.setMapType(1);
        mapController.setCameraMoveFilter(new MapController.CameraMoveFilter() {
            final boolean enabled = true;

            @Override
            public boolean onMarkerClick(MapMarker marker) {
                return true;
            }
        });

        if (sourcelatLng != null && destinationLatLng != null) {
            if (preferenceHelper.isGoogleRouteEnabled()) {
                fetchTripPath(sourcelatLng, destinationLatLng);
            }
        }

        mapController.setOnMapLoadedCallback(() -> drawRoute(sourcelatLng, destinationLatLng));

    }

    /**
     * Subscribes to chat for every rider, completed ones included. It then builds the adapter over
     * activeUsers, which holds only riders whose completed flag is 0. Adapter positions index
     * activeUsers, not tripDetails' full list, so every callback below reads activeUsers.
     */
    private void showUsers(int tripStatus) {
        for(GetOpenRideDetailResponse.UserDetails userDetails:tripDetails.getUserDetails()){
            listenToChat(userDetails.getUserId());
        }
        userRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A new list each call, so a second details load does not duplicate rows.
        activeUsers=new ArrayList<>();

        for(GetOpenRideDetailResponse.UserDetails userDetails:tripDetails.getUserDetails()){
            if(userDetails.getUserRideCompleted()==0) {
                activeUsers.add(userDetails);
            }
        }
         userAdapter = new OpenRideUserAdapter(this,
                activeUsers
                , tripStatus,isOpenRide,tripId
        ) {

            @Override
            public void onChatClick(int position) {
                openChat(activeUsers.get(position).getFirstName(), activeUsers.get(position).getLastName(), activeUsers.get(position).getUserId());
            }

            @Override
            public void onStatusChange(int position, int status) {
                // The toll prompt appears only when the trip status is 4 or 6 and the rider is
                // moved to status 3; any other combination updates at once.
                if ((tripStatus == 4 || tripStatus == 6) && status == 3) {
                    showTollDialog(position, status);
                } else {
                    updateUserStatus(activeUsers.get(position).getUserId(),status,position);
                }

            }

            @Override
            public void onCallClick(int position) {
                // A call needs both the phone code and the number. With call masking on, the
                // server is asked to connect the call with type 1; otherwise the two are joined
                // with no separator and dialed.
                if (!TextUtils.isEmpty(activeUsers.get(position).getCountryPhoneCode()) && !TextUtils.isEmpty(activeUsers.get(position).getPhone())) {
                    if (PreferenceHelper.getInstance(OpenRideDetailsActivity.this).isCallMasking()) {
                        contactUser(1);
                    } else {

                        AppUtils.callPhone(OpenRideDetailsActivity.this,
                                activeUsers.get(position).getCountryPhoneCode()  + activeUsers.get(position).getPhone()
                        );
                    }
                } else {
                    AppUtils.showToast(getResources().getString(R.string.text_phone_not_available), OpenRideDetailsActivity.this);
                }

            }
        };

        userRecyclerView.setAdapter(userAdapter);
        if(tripDetails.getUserDetails().isEmpty()){
            emptyText.setVisibility(View.VISIBLE);
        }else {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to connect a call for the trip id stored in preferences. Type 3 also sends
     * the support phone with is_user false. Any response, successful or not, closes the progress
     * dialog and shows the call notice.
     */
    private void contactUser(final int type) {
        AppUtils.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("trip_id", preferenceHelper.getTripId());
            jsonObject.put("type", type);
            if (type == 3) {
                jsonObject.put("support_user_phone", tripDetails.getSupportPhoneUser());
                jsonObject.put("is_user", false);
            }
            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            apiService.contactUser(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    AppUtils.dismissProgressDialog();
                    showCallDialog();
                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    LogHelper.logThrowable(TripFragment.class.getSimpleName(), t);

                }
            });
        } catch (JSONException e) {
            LogHelper.logException(logTag, e);
        }
    }
    /**
     * Cancels the ride by its tripId. On success it clears the CurrentTrip singleton, returns
     * RESULT_OK and closes the screen. An unsuccessful body shows an error toast from its code,
     * and an invalid response only closes the progress dialog.
     */
    public void cancelTrip() {
        AppUtils.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", tripId);
            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            apiService.cancelTrip(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (ParseContent.getInstance().isValidResponse(response)) {
                        if (Objects.requireNonNull(response.body()).isSuccess()) {
                            CurrentTrip.getInstance().clearData();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            AppUtils.showErrorToast(response.body().getErrorCode(), OpenRideDetailsActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    LogHelper.logThrowable(TripFragment.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(
                            OpenRideDetailsActivity.this, 0, t.getMessage());

                }
            });
        } catch (JSONException e) {
            LogHelper.logException(logTag, e);
        }
    }
    /**
     * Requests live directions from the Google Directions endpoint and draws them through
     * handleDirections. A null source returns at once, and nothing is requested unless routes are
     * enabled and a destination exists.
     */
    public void fetchDirections(LatLng sourcelatLng, LatLng destinationLatLng, boolean isGoogleRouteEnabled) {
        if ((sourcelatLng == null)) {
            return;
        }
        if (isGoogleRouteEnabled & (destinationLatLng != null)) {
            // Coordinates are sent as "latitude,longitude" text, for example 41.3 and 19.8 become
            // "41.3,19.8".
            String origin = sourcelatLng.latitude + "," + sourcelatLng.longitude;
            String destination = destinationLatLng.latitude + "," + destinationLatLng.longitude;
            HashMap<String, String> params = new HashMap<>();
            params.put("origin", origin);
            params.put("destination", destination);
            // The API key comes from preferences on every call.
            params.put("key", preferenceHelper.getGoogleDirectionKey());

            ApiService apiService = ApiClient.getClient(Constants.GOOGLE_API_URL).create(ApiService.class);
            apiService.getDirections(params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (ParseContent.getInstance().isValidResponse(response)) {
                        try {
                            // The raw body is read as a string and parsed with the shared Gson; a
                            // null body or parse error is only logged and leaves the map as it is.
                            GoogleDirectionResponse googleDirectionResponse = ApiClient.getGson().fromJson(Objects.requireNonNull(response.body()).string(), GoogleDirectionResponse.class);
                            handleDirections(googleDirectionResponse);
                        } catch (Exception e) {
                            LogHelper.logException(logTag, e);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    LogHelper.logThrowable(logTag, t);
                    AppUtils.showErrorDialog(OpenRideDetailsActivity.this, 0, t.getMessage());
                }
            });
        }
    }
    /**
     * Builds the invoice rows in a fixed order, from fixed rate through wallet and then one block
     * per rider. A row is added only when its amount is positive, so a zero or negative fee never
     * appears. A missing ride gives an empty list.
     */
    public ArrayList buildInvoiceItems() {
        ArrayList items = new ArrayList<>();
        // Reassigns parseHelper to the shared ParseContent instance before any row is created.
        parseHelper = ParseContent.getInstance();
        if (tripDetails != null) {
            String unit = AppUtils.getUnitString(
                    this, tripDetails.getUnit());
            Resources resources = getResources();
            // Rows made with createRow show a label and an amount, while createDetailRow adds a
            // third rate or percentage text.
            if (tripDetails.getFixedPrice() > 0) {
                items.add(
                        parseHelper.createRow(
                                resources.getString(R.string.text_fixed_rate),
                                currencyFormat.format(tripDetails.getFixedPrice())
                        ));
            }
            if (tripDetails.getDistanceCost() > 0d) {
                items.add(
                        parseHelper.createDetailRow(
                                resources.getString(R.string.text_distance_cost),
                                currencyFormat.format(tripDetails.getDistanceCost()),
                                currencyFormat.format(tripDetails.getBaseDistanceCost()) +
                                        AppUtils.getRateSuffix(0d, unit)
                        ));
            }
            if (tripDetails.getTimeCost() > 0d) {
                items.add(
                        parseHelper.createDetailRow(
                                resources.getString(R.string.text_time_cost),
                                currencyFormat.format(tripDetails.getTimeCost()),
                                currencyFormat.format(tripDetails.getActualTime()) +
                                        parseHelper.getUnitPerTime(R.string.text_unit_per_time)
                        ));
            }
            if (tripDetails.getTaxFee() > 0d) {
                items.add(
                        parseHelper.createDetailRow(
                                resources.getString(R.string.text_tax),
                                currencyFormat.format(tripDetails.getTaxFee()),
                                ParseContent.getInstance().decimalFormat.format(
                                        tripDetails.getTotalAfterTaxFees()) + "%"
                        ));
            }
            // The surge row shows the surge fee with the multiplier prefixed by "x", for example
            // 1.5 shows as "x1.5".
            if (tripDetails.getSurgeMultiplier() > 0d) {
                items.add(
                        parseHelper.createDetailRow(
                                resources.getString(R.string.text_surge_price),
                                currencyFormat.format(tripDetails.getSurgeFee()),
                                "x" + ParseContent.getInstance().decimalFormat.format(
                                        tripDetails.getSurgeMultiplier())));
            }
            if (tripDetails.getTipAmount() > 0d) {
                items.add(
                        parseHelper.createRow(
                                resources.getString(R.string.text_tip),
                                currencyFormat.format(tripDetails.getTipAmount())
                        ));
            }
            if (tripDetails.getTollAmount() > 0) {
                items.add(
                        parseHelper.createRow(
                                resources.getString(R.string.text_toll),
                                currencyFormat.format(tripDetails.getTollAmount())
                        ));
            }
            if (tripDetails.getUserMiscellaneousFee() > 0d) {
                items.add(
                        parseHelper.createRow(
                                resources.getString(R.string.text_user_miscellaneous_fee),
                                currencyFormat.format(tripDetails.getUserMiscellaneousFee())
                        ));
            }
            if (tripDetails.getUserTaxFee() > 0d) {
                items.add(
                        parseHelper.createDetailRow(
                                resources.getString(R.string.text_user_city_tax),
                                currencyFormat.format(tripDetails.getUserTaxFee()),
                                ParseContent.getInstance().decimalFormat.format(
                                        tripDetails.getUserTax()) + "%"
                        ));
            }
            if (tripDetails.getProviderMiscellaneousFee() > 0d) {
                items.add(
                        parseHelper.createRow(
                                resources.getString(R.string.text_provider_miscellaneous_fee),
                                currencyFormat.format(tripDetails.getProviderMiscellaneousFee())
                        ));
            }
            if (tripDetails.getProviderTaxFee() > 0d) {
                items.add(
                        parseHelper.createDetailRow(
                                resources.getString(R.string.text_provider_city_tax),
                                currencyFormat.format(tripDetails.getProviderTaxFee()),
                                ParseContent.getInstance().decimalFormat.format(
                                        tripDetails.getUserTax()) + "%"
                        ));
            }
            if (tripDetails.getPromoPayment() > 0) {
                items.add(
                        parseHelper.createRow(
                                resources.getString(R.string.text_promo_bonus),
                                currencyFormat.format(tripDetails.getPromoPayment())

                        ));
            }
            if (tripDetails.getWalletPayment() > 0d) {
                items.add(
                        parseHelper.createRow(
                                resources.getString(R.string.text_wallet),
                                currencyFormat.format(tripDetails.getWalletPayment())
                        ));
            }

            // Riders are numbered from 1 in list order. Card and cash rows depend on the
            // ride-level totals but show each rider's own amount. For example, with a cash total
            // of 20 and riders paying 12 and 8, two cash rows read "1. …" 12 and "2. …" 8, and no
            // card rows appear when the card total is zero.
            for(int i=0;i<tripDetails.getUserDetails().size();i++) {
                String userName = tripDetails.getUserDetails().get(i).getFirstName() + " " + tripDetails.getUserDetails().get(i).getLastName() + " ";
                if (tripDetails.getCardPayment() > 0d) {
                    items.add(
                            parseHelper.createRow(
                                    (i + 1) + ". " + userName,
                                    currencyFormat.format(tripDetails.getUserDetails().get(i).getCardPayment())
                            ));
                }
                if (tripDetails.getCashPayment() > 0d) {
                    items.add(
                            parseHelper.createRow(
                                    (i + 1) + ". " + userName,
                                    currencyFormat.format(tripDetails.getUserDetails().get(i).getCashPayment())
                            ));
                }
                // A remaining-payment row follows its rider's payment rows whenever that rider
                // still owes a positive amount.
                if (tripDetails.getUserDetails().get(i).getRemainingPayment() > 0d) {
                    items.add(
                            parseHelper.createRow(
                                    resources.getString(R.string.text_remain),
                                    currencyFormat.format(tripDetails.getUserDetails().get(i).getRemainingPayment())
                            ));
                }
            }
        }
        return items;
    }

    /**
     * Cancelled chat listeners are not handled.
     */
    @Override
    public void onCancelled(DatabaseError error) {


    }

    /**
     * Shows the no-internet dialog when the connection drops and dismisses it when it returns.
     */
    @Override
    public void onConnectivityChanged(boolean connected) {
        if (connected) {
            dismissNoInternetDialog();
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Entry point of the data flow: the controller is stored before details are requested, so
     * later drawing code can use it.
     */
    @Override
    public void onMapReady(MapController mapController) {
        this.mapController = mapController;
        setupMapAndFetchDetails();

    }
    /**
     * Follows the base activity's offline handling.
     */
    @Override
    public void onProviderOffline() {
        goOfflineAndOpenDrawer();
    }

    /**
     * Sends a rider's new status for this ride. The toll is included only with status 3, using
     * whatever tollAmount holds at that moment. The progress dialog is closed in both callbacks.
     */
    public void updateUserStatus(String userId, final int status, final int position) {
        AppUtils.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", preferenceHelper.getProviderId());
            jsonObject.put("user_id", userId);
            jsonObject.put("open_ride_id", tripDetails.getId());
            jsonObject.put("token", preferenceHelper.getSessionToken());
            jsonObject.put("status", status);
            if (status == 3) {
                jsonObject.put("toll", tollAmount);
            }
            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            apiService.updateOpenRideUserStatus(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (ParseContent.getInstance().isValidResponse(response)) {
                        if (response.body().isSuccess()) {
                            // Status 1 keeps the rider in the list and only updates the row in
                            // place; any other successful status removes the rider.
                            if (status == 1) {
                                activeUsers.get(position).setStatus(1);
                            } else {
                                // The dropped rider leaves the shown rows and the ride's riders;
                                // the notify below rebinds the later positions.
                                tripDetails.getUserDetails().remove(activeUsers.remove(position));
                                if (tripDetails.getUserDetails().isEmpty()) {
                                    emptyText.setVisibility(View.VISIBLE);
                                } else {
                                    emptyText.setVisibility(View.GONE);
                                }
                                // One seat is freed per removed rider, for example a full 4/4 ride
                                // becomes "3/4 seats" in green.
                                tripDetails.setBookedSeats(tripDetails.getBookedSeats() - 1);
                                statusText.setText(String.format("%s/%s%s", tripDetails.getBookedSeats(), tripDetails.getVehicleCapacity(), " seats"));
                                if (tripDetails.getVehicleCapacity() == tripDetails.getBookedSeats()) {
                                    statusText.setText(R.string.full);
                                    statusText.setTextColor(ContextCompat.getColor(OpenRideDetailsActivity.this, R.color.color_red));
                                } else {
                                    statusText.setTextColor(ContextCompat.getColor(OpenRideDetailsActivity.this, R.color.color_app_wallet_added));
                                }
                            }
                            // Rebinds all rows, so positions captured by the adapter match
                            // activeUsers after a removal.
                            userAdapter.notifyDataSetChanged();
                        } else {
                            AppUtils.showErrorToast(response.body().getErrorCode(), OpenRideDetailsActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    LogHelper.logThrowable(ChangeStatusLogTag.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(OpenRideDetailsActivity.this, 0, t.getMessage());
                }
            });
        } catch (JSONException e) {
            LogHelper.logException(logTag, e);
        }
    }


    /**
     * Shows the GPS dialog when location is turned off and dismisses it when it comes back.
     */
    @Override
    public void onGpsStatusChanged(boolean isGpsEnable) {
        if (isGpsEnable) {
            dismissGpsDialog();
        } else {
            showGpsDisabledDialog();
        }
    }

    /**
     * Follows the base activity's online handling.
     */
    @Override
    public void onProviderOnline() {
        goOnlineAndOpenDrawer();
    }

    /**
     * Plays the slide opposite to the one used when chat opens.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
       overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    /**
     * The booking row is clickable but does nothing; the full-screen icon toggles the info panels.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.llBooking:
                break;
            case R.id.ivFullScreen:
                toggleDetails();
                break;
        }
    }

    /**
     * Reads the extras, asks for the map, binds the views and forwards onCreate to the map view.
     * Without extras, tripId stays null and the details request later sends no ride id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_ride_details);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.open_ride));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tripId = bundle.getString("trip_id");
            unitName = AppUtils.getUnitString(this, bundle.getInt("unit"));
            isOpenRide = bundle.getBoolean("is_open_ride", false);
        }
        currencyFormat = currencyFormatter.getCurrencyFormat(preferenceHelper.getCurrencyCode());

        mapView = findViewById(R.id.mapView);
        mapView.getMapAsync(this);
        timeAndDistanceLayout = findViewById(R.id.llTimeAndDistance);
        userLayout = findViewById(R.id.linUser);
        destinationAddressText = findViewById(R.id.tvFareDest);
        tripTimeText = findViewById(R.id.tvDetailTripTime);
        distanceText = findViewById(R.id.tvDetailDistance);
        statusText = findViewById(R.id.tvStatus);
        sourceAddressText = findViewById(R.id.tvFareSrc);
        dateText = findViewById(R.id.tvDetailDate);
        bookingLayout = findViewById(R.id.llBooking);
        detailsLayout = findViewById(R.id.llDetails);
        fromToLayout = findViewById(R.id.llFromAndTo);
        fullScreenImage = findViewById(R.id.ivFullScreen);
        emptyText = findViewById(R.id.tvNoData);
        userRecyclerView = findViewById(R.id.recyUser);
        // Allocated here so drawMarkers has a list once the map and details arrive.
        mapPoints = new ArrayList();
        bookingLayout.setOnClickListener(this);
        fullScreenImage.setOnClickListener(this);

        mapView.onCreate(savedInstanceState);
    }

    /**
     * Removes this activity's listener from each registered chat reference before the map view is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (DatabaseReference chatReference : chatReferences) {
            chatReference.removeEventListener(this);
        }
        mapView.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Listeners are set again on every resume so connectivity and provider changes reach this
     * screen while it is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();

        setConnectivityListener(OpenRideDetailsActivity.this);
        setProviderListener(OpenRideDetailsActivity.this);
        mapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Walks the chat node's messages and stops at the first unread one of type 11; nothing further
     * is done with it.
     */
    @Override
    public void onDataChange(DataSnapshot chatSnapshot) {
        for (DataSnapshot ds : chatSnapshot.getChildren()) {
            Message message = ds.getValue(Message.class);
            if (message != null && !message.isIs_read() && message.getType() == 11) {
                break;
            }
        }
    }

    /**
     * Toolbar back follows the same path and animation as the system back button.
     */
    @Override
    public void onNavigationBack() {
        onBackPressed();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
