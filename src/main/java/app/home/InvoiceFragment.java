/*
 * Shows the driver the invoice of the current trip and drives its payment and completion against
 * the server. Creating the view enqueues loadInvoice. Its response fills the screen through
 * bindInvoice and then picks the next payment step: makePayment for a trip not yet ended, or
 * confirmCardPayment for an ended trip whose payment status is 0. Both can hand a Stripe
 * confirmation to drawerActivity.stripe, whose outcome returns in onActivityResult and goes either
 * to notifyPaymentComplete, which reloads the invoice, or to handlePaymentFailure. The toolbar's
 * done icon calls finishTrip.
 */
package app.home;

import al.speedtaxi.driverapp.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InvoiceAdapter;
import app.adapter.ProgressListener;

import com.jalnoria.eber.driver.PaymentActivity;
import com.jalnoria.eber.driver.components.CustomCircularProgressView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.components.MyFontTextViewMedium;
import com.jalnoria.eber.driver.models.datamodels.CityType;
import com.jalnoria.eber.driver.models.datamodels.Trip;
import com.jalnoria.eber.driver.models.responsemodels.CardsResponse;
import com.jalnoria.eber.driver.models.responsemodels.InvoiceResponse;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.models.responsemodels.PaymentResponse;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.ServerUrls;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.StripeIntent;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * drawerActivity and TAG are not declared here and are inherited from BaseFragment, so every
 * request and view update depends on drawerActivity being set before onCreateView.
 */
public class InvoiceFragment extends BaseFragment {
    /**
     * Last trip returned by getInvoice and null until the first successful load; bindInvoice and
     * makePayment read it without a null check, so they must only be reached from that response.
     */
    Trip trip;
    private TextView paymentModeText;
    private TextView invoiceNumberText, distanceText, timeText, totalText,
            totalLabelText;
    private MyFontTextViewMedium tripTypeText;
    private MyFontTextView minFareText;
    private ImageView paymentImage;
    private RecyclerView invoiceList;
    /**
     * Currency format for the preference currency code, set in onViewCreated and used for the
     * total, the minimum fare and the invoice item list.
     */
    private NumberFormat numberFormat;
    private View divider;
    /**
     * Fragment-owned progress dialog, separate from the one AppUtils shows; only loadInvoice uses
     * it, through showProgress and hideProgress.
     */
    private Dialog progressDialog;
    /**
     * Spinner inside progressDialog; hideProgress dismisses the dialog only when both fields have
     * been set.
     */
    private CustomCircularProgressView progressView;

    /**
     * Receives the Stripe confirmation started by makePayment or confirmCardPayment. Only status
     * Succeeded is reported as complete. Any other status, such as a cancelled authentication, is
     * sent to the server as a failure. If drawerActivity.stripe is null the result is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (drawerActivity.stripe != null) {
            drawerActivity.stripe.onPaymentResult(requestCode, data,
                    new ApiResultCallback<PaymentIntentResult>() {
                        @Override
                        public void onSuccess(PaymentIntentResult result) {
                            if (result.getIntent().getStatus()
                                    == StripeIntent.Status.Succeeded) {
                                // notifyPaymentComplete opens its own progress dialog and, on
                                // success, reloads the invoice, and the refreshed trip then
                                // decides whether anything is left to pay.
                                notifyPaymentComplete();
                            } else {
                                handlePaymentFailure();
                                AppUtils.showToast(InvoiceFragment.this.getString(R.string.error_payment_cancel),
                                        drawerActivity);
                            }
                        }

                        @Override
                        public void onError(@NonNull Exception e) {
                            // Closes the dialog that confirmCardPayment leaves open while Stripe
                            // confirms, before handlePaymentFailure opens another.
                            AppUtils.dismissProgressDialog();
                            AppUtils.showToast(e.getMessage(), drawerActivity);
                            handlePaymentFailure();
                        }
                    });
        }
    }

    /**
     * Toolbar done handler registered in onViewCreated; it calls finishTrip whatever the payment
     * state of the trip.
     */
    private void onDoneClicked(View view) {
        finishTrip();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoice, container,
                false);
        // The request is asynchronous, and bindInvoice in its response needs the views looked up
        // below and numberFormat from onViewCreated, so those must be ready before the callback
        // runs.
        loadInvoice();
        paymentImage = view.findViewById(R.id.ivPaymentImage);
        paymentModeText = view.findViewById(R.id.tvPaymentWith);
        invoiceNumberText = view.findViewById(R.id.tvInvoiceNumber);
        tripTypeText = view.findViewById(R.id.tvInvoiceTripType);
        minFareText = view.findViewById(R.id.tvInvoiceMinFareApplied);
        distanceText = view.findViewById(R.id.tvInvoiceDistance);
        timeText = view.findViewById(R.id.tvInvoiceTripTime);
        totalText = view.findViewById(R.id.tvInvoiceTotal);
        totalLabelText = view.findViewById(R.id.tvTotalText);

        invoiceList = view.findViewById(R.id.rcvInvoice);
        divider = view.findViewById(R.id.viewDiv);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        numberFormat = drawerActivity.currencyFormatter.getCurrencyFormat(drawerActivity
                .preferenceHelper.getCurrencyCode());
        // The total row stays hidden until bindInvoice has a total to show.
        totalLabelText.setVisibility(View.GONE);
        totalText.setVisibility(View.GONE);
        drawerActivity.setToolbarStyle(false, R.color.color_white,
                0);
        // Marks locally that no trip is active and resets the stored trip status to 0 as soon as
        // the invoice opens, before payment or finishTrip have succeeded.
        drawerActivity.preferenceHelper.putTripActive(false);

        drawerActivity.preferenceHelper.putTripStatus(0);

        drawerActivity.setToolbarTitle(drawerActivity.getResources().getString(R.string.text_invoice));
        drawerActivity.setToolbarIcon(AppCompatResources.getDrawable(drawerActivity, R.drawable.ic_done_black_24dp),
                InvoiceFragment.this::onDoneClicked);

        invoiceList.setLayoutManager(new LinearLayoutManager(drawerActivity));
        invoiceList.setNestedScrollingEnabled(false);
    }

    /**
     * Asks the server to charge the trip and branches on the reply. Payment status 2 or isSuccess
     * false goes to handlePaymentFailure, status 1 reloads the invoice, and any other status needs
     * a Stripe confirmation of the returned payment method and client secret, with an empty
     * payment method treated as a failure. Called only from loadInvoice for a trip not yet ended.
     */
    private void makePayment() {
        AppUtils.showProgressDialog(drawerActivity);
        JSONObject jsonObject = new JSONObject();
        try {
            // provider_id, token and trip_id are read from preferenceHelper on each call;
            // notifyPaymentComplete, confirmCardPayment and handlePaymentFailure send the same
            // provider id under the key user_id instead.
            jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());

            Call<PaymentResponse> responseCall;
            // Open rides use a separate endpoint and send toll_amount 0; other trips send
            // tip_amount 0.
            if (trip.isOpenRide()) {
                jsonObject.put("toll_amount", 0);
                responseCall = ApiClient.getClient()
                        .create(ApiService.class)
                        .payOpenRideTripPayment(ApiClient.makeJSONRequestBody(jsonObject));
            } else {
                jsonObject.put("tip_amount", 0);
                responseCall = ApiClient.getClient()
                        .create(ApiService.class)
                        .payTripPayment(ApiClient.makeJSONRequestBody(jsonObject));
            }
            responseCall.enqueue(new Callback<PaymentResponse>() {
                @Override
                public void onResponse(@NonNull Call<PaymentResponse> call,
                                       @NonNull Response<PaymentResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // A reply ParseContent rejects ends here, with the dialog already dismissed
                    // and nothing reported to the server.
                    if (!ParseContent.getInstance().isSuccessful(response)) {
                        return;
                    }
                    assert response.body() != null;
                    if (response.body().isSuccess()) {
                        if (response.body().getPaymentStatus() == 2) {
                            handlePaymentFailure();
                        } else if (response.body().getPaymentStatus() == 1) {
                            // Status 1 reloads the invoice; each reload that again finds the trip
                            // not ended calls makePayment once more.
                            loadInvoice();
                        } else {
                            if (TextUtils.isEmpty(response.body().getPaymentMethod())) {
                                handlePaymentFailure();
                            } else {
                                if (drawerActivity.stripe != null) {
                                    ConfirmPaymentIntentParams confirmPaymentIntentParams =
                                            ConfirmPaymentIntentParams
                                                    .createWithPaymentMethodId(response.body()
                                                            .getPaymentMethod(), response.body()
                                                            .getClientSecret());
                                    // The confirmation result is delivered back to this fragment's
                                    // onActivityResult.
                                    drawerActivity.stripe.confirmPayment(InvoiceFragment.this,
                                            confirmPaymentIntentParams);
                                } else {
                                    // Without a Stripe instance only a toast is shown and no
                                    // server call follows.
                                    AppUtils.showToast(getString(R.string.msg_error_stripe), drawerActivity);
                                }
                            }
                        }
                    } else {
                        handlePaymentFailure();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<PaymentResponse> call,
                                      @NonNull Throwable t) {
                    LogHelper.logThrowable(InvoiceFragment.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    // Network failures show an error dialog but do not call handlePaymentFailure.
                    AppUtils.showErrorDialog(getActivity(), 0, t.getMessage());
                }
            });
        } catch (JSONException e) {
            LogHelper.logException(TAG, e);
        }

    }

    /**
     * Tells the server a Stripe confirmation succeeded, sending type 11, trip id, provider id as
     * user_id and token, then reloads the invoice so the refreshed trip decides the next step.
     * Called only from onActivityResult.
     */
    private void notifyPaymentComplete() {
        AppUtils.showProgressDialog(drawerActivity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());
            jsonObject.put("user_id", drawerActivity.preferenceHelper.getProviderId());
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            Call<PaymentResponse> call = ApiClient.getClient()
                    .create(ApiService.class)
                    .completeStripePayment(ApiClient.makeJSONRequestBody(jsonObject));
            call.enqueue(new Callback<PaymentResponse>() {
                @Override
                public void onResponse(@NonNull Call<PaymentResponse> call,
                                       @NonNull Response<PaymentResponse> response) {
                    AppUtils.dismissProgressDialog();

                    if (drawerActivity.parseHelper.isSuccessful(response)) {
                        assert response.body() != null;
                        if (response.body().isSuccess()) {
                            loadInvoice();

                        } else {
                            AppUtils.showErrorToast(response.body().getErrorCode(),
                                    drawerActivity);
                        }
                    }

                }

                @Override
                public void onFailure(@NonNull Call<PaymentResponse> call,
                                      @NonNull Throwable t) {
                    LogHelper.logThrowable(PaymentActivity.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(getActivity(), 0, t.getMessage());
                }
            });
        } catch (JSONException e) {
            LogHelper.logException(TAG, e);
        }

    }

    /**
     * Completes the trip on the server. On success an open ride clears the shared current trip and
     * returns to the map, while any other trip opens feedback. Reached only from the toolbar done
     * icon.
     */
    private void finishTrip() {
        AppUtils.showProgressDialog(drawerActivity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
            ApiClient.getClient().create(ApiService.class)
                    .completeTrip(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback<IsSuccessResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<IsSuccessResponse> call,
                                               @NonNull Response<IsSuccessResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (!ParseContent.getInstance().isSuccessful(response)) {
                                return;
                            }

                            if (response.body().isSuccess()) {
                                // trip is null when the invoice did not load
                                if (trip != null && trip.isOpenRide()) {
                                    drawerActivity.currentTrip.clearData();
                                    drawerActivity.openMapFragment(false);
                                } else if (isAdded()) {
                                    drawerActivity.openFeedback();
                                }
                            } else {
                                AppUtils.showErrorToast(response.body()
                                        .getErrorCode(), drawerActivity);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<IsSuccessResponse> call,
                                              @NonNull Throwable t) {
                            LogHelper.logThrowable(InvoiceFragment.class.getSimpleName(), t);
                            AppUtils.dismissProgressDialog();
                            AppUtils.showErrorDialog(getActivity(), 0, t.getMessage());
                        }
                    });
        } catch (JSONException e) {
            LogHelper.logException(TAG, e);
        }

    }

    /**
     * Fills the invoice views from trip and the city fare settings in cityType, copies time,
     * distance and unit to the CurrentTrip singleton, and builds the line list through
     * parseHelper.getInvoiceItems. Requires trip, numberFormat and all views to be set; called
     * only from the loadInvoice response.
     */
    private void bindInvoice(final CityType cityType) {
        String unit = AppUtils.getUnitString(drawerActivity, trip.getUnit());
        // The min-fare line and divider are only ever made visible here and never hidden, so when
        // the minimum fare was not used they keep their layout visibility.
        if (trip.getIsMinFareUsed() == 1) {
            minFareText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            // Reads as the start_min_fare text, the city minimum fare in the currency format, then
            // the text_applied text, joined by single spaces.
            minFareText.setText(String.format("%s %s %s", drawerActivity.getResources()
                            .getString(R.string.start_min_fare),
                    numberFormat.format(cityType.getMinFare()), drawerActivity
                            .getResources().getString(R.string.text_applied)));
        }
        // Payment mode 1 shows cash and every other value shows card; open rides override this
        // further down.
        if (trip.getPaymentMode() == 1) {
            paymentImage.setImageDrawable(AppCompatResources.getDrawable(drawerActivity,
                    R.drawable.cash));
            paymentModeText.setText(drawerActivity.getResources().getString(R.string
                    .text_payment_with_cash));
        } else {
            paymentImage.setImageDrawable(AppCompatResources.getDrawable(drawerActivity,
                    R.drawable.card));
            paymentModeText.setText(drawerActivity.getResources().getString(R.string
                    .text_payment_with_card));
        }
        invoiceNumberText.setText(trip.getInvoiceNumber());
        // Distance and time both go through ParseContent's shared decimalFormat, followed by the
        // unit string for trip.getUnit() and the minutes label respectively.
        distanceText.setText(String.format("%s %s",
                ParseContent.getInstance().decimalFormat.format(trip.getTotalDistance()),
                unit));
        timeText.setText(String.format("%s %s", ParseContent.getInstance().decimalFormat.format(trip.getTotalTime()), drawerActivity
                .getResources().getString(R.string.text_unit_mins)));
        totalText.setText(numberFormat.format(trip.getTotal()));
        totalText.setVisibility(View.VISIBLE);
        totalLabelText.setVisibility(View.VISIBLE);

        // Written into the CurrentTrip singleton, so these values stay reachable outside this
        // fragment.
        CurrentTrip.getInstance().setTotalTime(trip.getTotalTime());
        CurrentTrip.getInstance().setTotalDistance(trip.getTotalDistance());
        CurrentTrip.getInstance().setUnit(trip.getUnit());

        // Trip types 11, 12 and 13 always get the fixed-price label; any other type shows it only
        // when isFixedFare is true. For example, type 12 with isFixedFare false still shows the
        // label, while type 1 with isFixedFare false hides it.
        switch (trip.getTripType()) {
            case 11:
                tripTypeText.setVisibility(View.VISIBLE);
                tripTypeText.setText(drawerActivity.getResources().getString(R.string.text_fixed_price));
                break;
            case 12:
                tripTypeText.setVisibility(View.VISIBLE);
                tripTypeText.setText(drawerActivity.getResources().getString(R.string.text_fixed_price));
                break;
            case 13:
                tripTypeText.setVisibility(View.VISIBLE);
                tripTypeText.setText(drawerActivity.getResources().getString(R.string.text_fixed_price));
                break;

            default:
                if (trip.isFixedFare()) {
                    tripTypeText.setVisibility(View.VISIBLE);
                    tripTypeText.setText(drawerActivity.getResources().getString(R.string.text_fixed_price));
                } else {
                    tripTypeText.setVisibility(View.GONE);
                }
                break;
        }

        // For open rides the label set above is replaced with the open-ride text, and cash is
        // shown whatever the payment mode.
        if (trip.isOpenRide()) {
            if (!TextUtils.isEmpty(tripTypeText.getText().toString().trim())) {
                String.valueOf(tripTypeText.getText());
            }
            tripTypeText.setText(drawerActivity.getResources().getString(R.string.open_ride));
            paymentImage.setImageDrawable(AppCompatResources.getDrawable(drawerActivity,
                    R.drawable.cash));
            paymentModeText.setText(drawerActivity.getResources().getString(R.string
                    .text_payment_with_cash));
        }

        // The adapter is rebuilt on every bind, so each reload replaces the whole list.
        if (invoiceList != null) {
            InvoiceAdapter invoiceAdapter = new InvoiceAdapter(drawerActivity.parseHelper.getInvoiceItems(drawerActivity,
                    trip, cityType, numberFormat));
            invoiceList.setAdapter(invoiceAdapter);
        }
    }

    /**
     * For an ended trip still at payment status 0, requests a Stripe payment intent and confirms
     * it with the returned payment method and client secret. isSuccess false, a non-empty error
     * text or an empty payment method goes to handlePaymentFailure. When confirmation starts, the
     * progress dialog is left open here.
     */
    private void confirmCardPayment() {
        AppUtils.showProgressDialog(drawerActivity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());
            jsonObject.put("user_id", drawerActivity.preferenceHelper.getProviderId());
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            // Uses ServerUrls.paymentUrl as the base, while the other requests in this class use
            // the default client.
            ApiClient.getClient(ServerUrls.paymentUrl)
                    .create(ApiService.class)
                    .getStripePaymentIntent(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback<CardsResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<CardsResponse> call,
                                               @NonNull Response<CardsResponse> response) {
                            if (drawerActivity.parseHelper.isSuccessful(response)) {
                                assert response.body() != null;
                                // A reply with isSuccess true but a non-empty error still counts
                                // as a failure.
                                if (response.body().isSuccess()
                                        && TextUtils.isEmpty(response.body().getError())) {
                                    if (TextUtils.isEmpty(response.body()
                                            .getPaymentMethod())) {
                                        AppUtils.dismissProgressDialog();
                                        handlePaymentFailure();
                                    } else {
                                        if (drawerActivity.stripe != null) {
                                            ConfirmPaymentIntentParams confirmPaymentIntentParams =
                                                    ConfirmPaymentIntentParams
                                                            .createWithPaymentMethodId(response.body()
                                                                    .getPaymentMethod(), response.body()
                                                                    .getClientSecret());
                                            drawerActivity.stripe.confirmPayment(InvoiceFragment.this,
                                                    confirmPaymentIntentParams);
                                        } else {
                                            AppUtils.dismissProgressDialog();
                                            AppUtils.showToast(getString(R.string.msg_error_stripe),
                                                    drawerActivity);
                                        }
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    handlePaymentFailure();
                                }
                                // Shown for any non-empty error, so such a reply gives both the
                                // failure report above and this toast.
                                if (!TextUtils.isEmpty(response.body().getError())) {
                                    AppUtils.showToast(response.body().getError(),
                                            drawerActivity);
                                }
                            } else {
                                AppUtils.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<CardsResponse> call,
                                              @NonNull Throwable t) {
                            AppUtils.dismissProgressDialog();
                            LogHelper.logThrowable(PaymentActivity.class.getSimpleName(), t);
                            AppUtils.showErrorDialog(getActivity(), 0, t.getMessage());
                        }
                    });
        } catch (JSONException e) {
            LogHelper.logException(TAG, e);
        }

    }

    /**
     * Reports a failed or cancelled Stripe payment to the server with the same body as
     * notifyPaymentComplete. It does not reload the invoice, and only an unsuccessful reply is
     * surfaced, as an error toast. Called from makePayment, confirmCardPayment and both
     * onActivityResult callbacks.
     */
    private void handlePaymentFailure() {
        AppUtils.showProgressDialog(drawerActivity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());
            jsonObject.put("user_id", drawerActivity.preferenceHelper.getProviderId());
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            ApiClient.getClient().create(ApiService.class)
                    .failStripePayment(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback<PaymentResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<PaymentResponse> call,
                                               @NonNull Response<PaymentResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (drawerActivity.parseHelper.isSuccessful(response)) {
                                assert response.body() != null;
                                if (!response.body().isSuccess()) {
                                    AppUtils.showErrorToast(response.body().getErrorCode(),
                                            drawerActivity);
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<PaymentResponse> call,
                                              @NonNull Throwable t) {
                            LogHelper.logThrowable(PaymentActivity.class.getSimpleName(), t);
                            AppUtils.dismissProgressDialog();
                            AppUtils.showErrorDialog(getActivity(), 0, t.getMessage());
                        }
                    });
        } catch (JSONException e) {
            LogHelper.logException(TAG, e);
        }

    }

    /**
     * Fetches the invoice and is where the payment flow returns: onCreateView, makePayment status
     * 1 and notifyPaymentComplete all call it, and each successful load rebinds the screen and
     * picks the next step from the refreshed trip.
     */
    private void loadInvoice() {
        // Closes any AppUtils dialog left by the caller, then shows this fragment's own dialog,
        // which hideProgress closes in both callbacks.
        AppUtils.dismissProgressDialog();
        showProgress(drawerActivity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
            ApiClient.getClient().create(ApiService.class)
                    .getInvoice(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback<InvoiceResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<InvoiceResponse> call,
                                               @NonNull Response<InvoiceResponse> response) {
                            if (ParseContent.getInstance().isSuccessful(response)) {
                                assert response.body() != null;
                                if (response.body().isSuccess()) {
                                    trip = response.body().getTrip();
                                    // The trip time zone is copied to the activity's current trip
                                    // before binding.
                                    drawerActivity.currentTrip.setTimeZone(trip.getTimezone());
                                    bindInvoice(response.body().getTripService());
                                    // Not ended: charge through makePayment. Ended with payment
                                    // status 0: confirm by card. Ended with any other status: the
                                    // screen is only bound; for example, isTripEnd 1 with payment
                                    // status 1 starts no request.
                                    if (trip.getIsTripEnd() == 0) {
                                        makePayment();
                                    } else {
                                        if (trip.getPaymentStatus() == 0) {
                                            confirmCardPayment();
                                        }

                                    }
                                } else {
                                    AppUtils.showErrorToast(response.body()
                                            .getErrorCode(), drawerActivity);
                                }
                            }
                            // Runs for every response, including ones ParseContent rejects, and
                            // after makePayment or confirmCardPayment have opened their AppUtils
                            // dialog, which this does not close.
                            hideProgress();
                        }

                        @Override
                        public void onFailure(@NonNull Call<InvoiceResponse> call,
                                              @NonNull Throwable t) {
                            LogHelper.logThrowable(InvoiceFragment.class.getSimpleName(), t);
                            hideProgress();
                            AppUtils.showErrorDialog(getActivity(), 0, t.getMessage());
                        }
                    });
        } catch (JSONException e) {
            LogHelper.logException(TAG, e);
        }

    }

    /**
     * Any exception from dismiss is logged and not rethrown.
     */
    public void hideProgress() {
        try {
            if (progressDialog != null && progressView != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            LogHelper.logException(TAG, e);
        }

    }

    /**
     * Precondition: context must be an AppCompatActivity, as it is cast without a check. Does
     * nothing while the activity is finishing or while a dialog from an earlier call is still
     * showing, so repeated loads do not stack dialogs.
     */
    public void showProgress(Context context) {
        if (!((AppCompatActivity) context).isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            progressDialog = new Dialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.circuler_progerss_bar_two);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressView = progressDialog.findViewById(R.id.ivProgressBarTwo);
            progressView.addListener(new ProgressListener() {
                @Override
                public void onAnimationReset() {

                }

                @Override
                public void onProgressUpdate(float progress) {

                }

                @Override
                public void onProgressEnd(float progress) {

                }

                @Override
                public void onModeChanged(boolean isIndeterminate) {

                }
            });
            progressView.startAnimation();
            // Not cancelable, full height and with zero dim, so it covers the screen without
            // darkening it.
            progressDialog.setCancelable(false);
            WindowManager.LayoutParams layoutParams = progressDialog.getWindow().getAttributes();
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            progressDialog.getWindow().setAttributes(layoutParams);
            progressDialog.getWindow().setDimAmount(0);
            progressDialog.show();
        }
    }

}
