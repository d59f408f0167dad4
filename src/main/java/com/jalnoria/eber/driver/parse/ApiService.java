/*
 * Retrofit interface for the server calls. ApiClient builds an implementation from a Retrofit
 * client, and each method returns an unstarted Call; nothing goes over the network until execute
 * or enqueue runs on it. A Call runs only once, so a retry needs clone(). Bodies come prebuilt
 * from ApiClient's helpers, or as a HashMap that the client's Gson converter writes as JSON. That
 * converter parses each reply into the named model, except for the Google calls, which hand back
 * the raw body.
 */
package com.jalnoria.eber.driver.parse;

import com.jalnoria.eber.driver.models.datamodels.Document;
import com.jalnoria.eber.driver.models.responsemodels.AddWalletResponse;
import com.jalnoria.eber.driver.models.responsemodels.BankDetailResponse;
import com.jalnoria.eber.driver.models.responsemodels.CancellationReasonResponse;
import com.jalnoria.eber.driver.models.responsemodels.CardsResponse;
import com.jalnoria.eber.driver.models.responsemodels.CountriesResponse;
import com.jalnoria.eber.driver.models.responsemodels.DocumentResponse;
import com.jalnoria.eber.driver.models.responsemodels.EarningResponse;
import com.jalnoria.eber.driver.models.responsemodels.GetOpenRideDetailResponse;
import com.jalnoria.eber.driver.models.responsemodels.GetOpenRideListResponse;
import com.jalnoria.eber.driver.models.responsemodels.GetTripsDetailResponse;
import com.jalnoria.eber.driver.models.responsemodels.InvoiceResponse;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.models.responsemodels.NotificationResponse;
import com.jalnoria.eber.driver.models.responsemodels.PaymentResponse;
import com.jalnoria.eber.driver.models.responsemodels.PaypalSupportedCurrencyResponse;
import com.jalnoria.eber.driver.models.responsemodels.PendingScheduleTripResponse;
import com.jalnoria.eber.driver.models.responsemodels.ProviderDataResponse;
import com.jalnoria.eber.driver.models.responsemodels.ProviderDetailResponse;
import com.jalnoria.eber.driver.models.responsemodels.ProviderHubListResponse;
import com.jalnoria.eber.driver.models.responsemodels.RedeemPointHistoryResponse;
import com.jalnoria.eber.driver.models.responsemodels.SearchSendUserResponse;
import com.jalnoria.eber.driver.models.responsemodels.SettingsDetailsResponse;
import com.jalnoria.eber.driver.models.responsemodels.TripHistoryDetailResponse;
import com.jalnoria.eber.driver.models.responsemodels.TripHistoryResponse;
import com.jalnoria.eber.driver.models.responsemodels.TripPathResponse;
import com.jalnoria.eber.driver.models.responsemodels.TripStatusResponse;
import com.jalnoria.eber.driver.models.responsemodels.VerificationResponse;
import com.jalnoria.eber.driver.models.responsemodels.WithdrawRedeemPointResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * The server's calls. Each method is at the path of its own name, relative to the base URL of the
 * client it is created from: POST with a JSON body, multipart for the uploads, GET for the ones
 * without arguments. The Google calls are GETs with query parameters, made on the client of the
 * Google API URL setting.
 */
public interface ApiService {

    // ----------------------------- start and account -----------------------------

    @POST("getSettingDetail")
    Call<SettingsDetailsResponse> getSettingDetail(@Body RequestBody requestBody);

    /**
     * A GET with no parameters, so it sends no body; the reply maps straight into
     * CountriesResponse.
     */
    @GET("getCountries")
    Call<CountriesResponse> getCountries();

    /**
     * The path has no leading slash, so Retrofit resolves it under the base URL's own path: a base
     * ending in /api/ gives /api/login, while a path of /login would resolve from the host root.
     * Retrofit also rejects a base URL that lacks a trailing slash.
     */
    @POST("login")
    Call<ProviderDataResponse> login(@Body RequestBody requestBody);

    /**
     * Shares ProviderDataResponse with login and updateProviderProfile; a field one reply leaves
     * out reads as its Java default instead of failing the parse.
     */
    @POST("register")
    Call<ProviderDataResponse> register(@Body RequestBody requestBody);

    /**
     * requestOtp and sendVerificationOtp both reply with VerificationResponse, which carries only
     * success and error_code, so a failure is reported only through the code.
     */
    @POST("requestOtp")
    Call<VerificationResponse> requestOtp(@Body RequestBody requestBody);

    /**
     * For a non-2xx HTTP status Retrofit skips the converter: body() is null and the server's text
     * sits in errorBody().
     */
    @POST("forgotPassword")
    Call<IsSuccessResponse> forgotPassword(@Body RequestBody requestBody);

    @POST("updateDeviceToken")
    Call<IsSuccessResponse> updateDeviceToken(@Body RequestBody requestBody);

    @POST("logout")
    Call<IsSuccessResponse> logout(@Body RequestBody requestBody);

    @POST("getDocuments")
    Call<DocumentResponse> getDocuments(@Body RequestBody requestBody);

    /**
     * Multipart upload: pictureData goes as its own part and each map entry becomes a form part
     * named by its key. Retrofit leaves out a null pictureData, so the call can send only the
     * fields. A null map, or a null value inside it, makes Retrofit throw when the request is
     * built. The reply is parsed straight into a Document rather than a wrapper with a success
     * flag.
     */
    @Multipart
    @POST("postDocument")
    Call<Document> postDocument(@Part MultipartBody.Part pictureData, @PartMap Map<String, RequestBody> params);

    @POST("applyReferralCode")
    Call<IsSuccessResponse> applyReferralCode(@Body RequestBody requestBody);

    /**
     * Same part layout as postDocument: the map carries the fields and pictureData, when not null,
     * the image. The reply is the full ProviderDataResponse, the same type as login.
     */
    @Multipart
    @POST("updateProviderProfile")
    Call<ProviderDataResponse> updateProviderProfile(@Part MultipartBody.Part pictureData, @PartMap Map<String, RequestBody> params);

    @POST("sendVerificationOtp")
    Call<VerificationResponse> sendVerificationOtp(@Body RequestBody requestBody);

    @POST("verifyOtp")
    Call<IsSuccessResponse> verifyOtp(@Body RequestBody requestBody);

    @POST("deleteProvider")
    Call<IsSuccessResponse> deleteProvider(@Body RequestBody requestBody);

    @POST("getProviderDetail")
    Call<ProviderDetailResponse> getProviderDetail(@Body RequestBody requestBody);

    @POST("updateProviderOnlineStatus")
    Call<IsSuccessResponse> updateProviderOnlineStatus(@Body RequestBody requestBody);

    // ----------------------------- trips -----------------------------

    @POST("getTripsDetail")
    Call<GetTripsDetailResponse> getTripsDetail(@Body RequestBody requestBody);

    @POST("respondTrip")
    Call<IsSuccessResponse> respondTrip(@Body RequestBody requestBody);

    @POST("respondDispatcherTrip")
    Call<IsSuccessResponse> respondDispatcherTrip(@Body RequestBody requestBody);

    /**
     * getTripStatus, setTripStatus, setOpenRideStatus and updateTripStopAddress all reply with
     * TripStatusResponse, so one handler for its trip, user and waiting-charge fields fits all
     * four.
     */
    @POST("getTripStatus")
    Call<TripStatusResponse> getTripStatus(@Body RequestBody requestBody);

    @POST("setTripStatus")
    Call<TripStatusResponse> setTripStatus(@Body RequestBody requestBody);

    @POST("setOpenRideStatus")
    Call<TripStatusResponse> setOpenRideStatus(@Body RequestBody requestBody);

    @POST("setOpenRideUserStatus")
    Call<IsSuccessResponse> setOpenRideUserStatus(@Body RequestBody requestBody);

    @POST("updateOpenRideUserStatus")
    Call<IsSuccessResponse> updateOpenRideUserStatus(@Body RequestBody requestBody);

    @POST("updateTripStopAddress")
    Call<TripStatusResponse> updateTripStopAddress(@Body RequestBody requestBody);

    @POST("checkDestination")
    Call<IsSuccessResponse> checkDestination(@Body RequestBody requestBody);

    /**
     * Reads the stored path into TripPathResponse, while setTripPath below gets back only success
     * and message.
     */
    @POST("getTripPath")
    Call<TripPathResponse> getTripPath(@Body RequestBody requestBody);

    @POST("setTripPath")
    Call<IsSuccessResponse> setTripPath(@Body RequestBody requestBody);

    @POST("completeTrip")
    Call<IsSuccessResponse> completeTrip(@Body RequestBody requestBody);

    @POST("completeOpenRide")
    Call<IsSuccessResponse> completeOpenRide(@Body RequestBody requestBody);

    @POST("getCancellationReasons")
    Call<CancellationReasonResponse> getCancellationReasons(@Body RequestBody requestBody);

    @POST("cancelTrip")
    Call<IsSuccessResponse> cancelTrip(@Body RequestBody requestBody);

    @POST("cancelOpenRide")
    Call<IsSuccessResponse> cancelOpenRide(@Body RequestBody requestBody);

    @POST("twilioCall")
    Call<IsSuccessResponse> twilioCall(@Body RequestBody requestBody);

    @POST("contactUser")
    Call<IsSuccessResponse> contactUser(@Body RequestBody requestBody);

    @POST("getInvoice")
    Call<InvoiceResponse> getInvoice(@Body RequestBody requestBody);

    /**
     * payTripPayment, payOpenRideTripPayment, completeStripePayment and failStripePayment all
     * reply with PaymentResponse. Its paymentMethod and clientSecret stay null whenever the reply
     * omits them.
     */
    @POST("payTripPayment")
    Call<PaymentResponse> payTripPayment(@Body RequestBody requestBody);

    @POST("payOpenRideTripPayment")
    Call<PaymentResponse> payOpenRideTripPayment(@Body RequestBody requestBody);

    /**
     * Replies with CardsResponse, not PaymentResponse, unlike the Stripe completion calls below
     * it.
     */
    @POST("getStripePaymentIntent")
    Call<CardsResponse> getStripePaymentIntent(@Body RequestBody requestBody);

    @POST("completeStripePayment")
    Call<PaymentResponse> completeStripePayment(@Body RequestBody requestBody);

    @POST("failStripePayment")
    Call<PaymentResponse> failStripePayment(@Body RequestBody requestBody);

    @POST("submitRating")
    Call<IsSuccessResponse> submitRating(@Body RequestBody requestBody);

    @POST("getPendingScheduleTrips")
    Call<PendingScheduleTripResponse> getPendingScheduleTrips(@Body RequestBody requestBody);

    @POST("respondToScheduleTrip")
    Call<IsSuccessResponse> respondToScheduleTrip(@Body RequestBody requestBody);

    @POST("getOpenRides")
    Call<GetOpenRideListResponse> getOpenRides(@Body RequestBody requestBody);

    @POST("getOpenRideDetail")
    Call<GetOpenRideDetailResponse> getOpenRideDetail(@Body RequestBody requestBody);

    @POST("getTripHistory")
    Call<TripHistoryResponse> getTripHistory(@Body RequestBody requestBody);

    @POST("getTripDetails")
    Call<TripHistoryDetailResponse> getTripDetails(@Body RequestBody requestBody);

    // ----------------------------- money -----------------------------

    @POST("getCards")
    Call<CardsResponse> getCards(@Body RequestBody requestBody);

    /**
     * Overload of getCards on the same path. Java picks it when the argument's static type is
     * HashMap, and the Gson converter then writes the map as a JSON object, dropping entries whose
     * value is null because Gson skips nulls by default. A RequestBody argument picks the overload
     * above, whose body goes out as built.
     */
    @POST("getCards")
    Call<CardsResponse> getCards(@Body HashMap<String, Object> params);

    @POST("addCard")
    Call<IsSuccessResponse> addCard(@Body RequestBody requestBody);

    /**
     * Another HashMap body written as JSON by Gson; the reply reuses CardsResponse.
     */
    @POST("getAddCardUrl")
    Call<CardsResponse> getAddCardUrl(@Body HashMap<String, Object> params);

    @POST("deleteCard")
    Call<IsSuccessResponse> deleteCard(@Body RequestBody requestBody);

    @POST("setDefaultCard")
    Call<IsSuccessResponse> setDefaultCard(@Body RequestBody requestBody);

    /**
     * Replies with CardsResponse, while addWalletWithPaymentIntent below has its own
     * AddWalletResponse.
     */
    @POST("addWalletAmount")
    Call<CardsResponse> addWalletAmount(@Body RequestBody requestBody);

    @POST("addWalletWithPaymentIntent")
    Call<AddWalletResponse> addWalletWithPaymentIntent(@Body RequestBody requestBody);

    /**
     * HashMap body like getAddCardUrl, so null-valued entries are left out of the JSON.
     */
    @POST("sendRequiredParams")
    Call<CardsResponse> sendRequiredParams(@Body HashMap<String, Object> params);

    /**
     * The second no-argument GET, so it carries no body.
     */
    @GET("getPaypalSupportedCurrency")
    Call<PaypalSupportedCurrencyResponse> getPaypalSupportedCurrency();

    @POST("searchSendUser")
    Call<SearchSendUserResponse> searchSendUser(@Body RequestBody requestBody);

    @POST("sendMoneyToFriend")
    Call<IsSuccessResponse> sendMoneyToFriend(@Body RequestBody requestBody);

    /**
     * Parses into RedeemPointHistoryResponse, the same type as getRedeemPointHistory, so both
     * histories share one model.
     */
    @POST("getWalletHistory")
    Call<RedeemPointHistoryResponse> getWalletHistory(@Body RequestBody requestBody);

    @POST("getRedeemPointHistory")
    Call<RedeemPointHistoryResponse> getRedeemPointHistory(@Body RequestBody requestBody);

    /**
     * The reply's total_redeem_point is the balance left after the withdrawal.
     */
    @POST("withdrawRedeemPoint")
    Call<WithdrawRedeemPointResponse> withdrawRedeemPoint(@Body RequestBody requestBody);

    @POST("getBankDetail")
    Call<BankDetailResponse> getBankDetail(@Body RequestBody requestBody);

    /**
     * Parameter order sets part order: the map's fields first, then front, back and additional.
     * Retrofit skips any of the three image parts passed as null, so a request may carry fewer
     * than three images.
     */
    @Multipart
    @POST("addBankDetail")
    Call<IsSuccessResponse> addBankDetail(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part front,
                                          @Part MultipartBody.Part back, @Part MultipartBody.Part additional);

    @POST("deleteBankDetail")
    Call<IsSuccessResponse> deleteBankDetail(@Body RequestBody requestBody);

    /**
     * getWeeklyEarning and getOpenRideWeeklyEarning both parse into EarningResponse.
     */
    @POST("getWeeklyEarning")
    Call<EarningResponse> getWeeklyEarning(@Body RequestBody requestBody);

    @POST("getOpenRideWeeklyEarning")
    Call<EarningResponse> getOpenRideWeeklyEarning(@Body RequestBody requestBody);

    // ----------------------------- other screens -----------------------------

    @POST("getNotifications")
    Call<NotificationResponse> getNotifications(@Body RequestBody requestBody);

    @POST("getProviderHubList")
    Call<ProviderHubListResponse> getProviderHubList(@Body RequestBody requestBody);

    // ----------------------------- Google web services -----------------------------

    @GET("getGoogleDirection")
    Call<ResponseBody> getGoogleDirection(@QueryMap Map<String, String> params);

    /**
     * Like the other Google calls, the reply stays a raw ResponseBody for the caller to parse.
     * That body holds its connection until it is closed or fully read, for example by string().
     */
    @GET("getDirections")
    Call<ResponseBody> getDirections(@QueryMap Map<String, String> params);

    /**
     * The QueryMap entries become URL query parameters encoded by Retrofit; a null key or value
     * makes Retrofit throw when the request is built.
     */
    @GET("getGoogleDistanceMatrix")
    Call<ResponseBody> getGoogleDistanceMatrix(@QueryMap Map<String, String> params);

    /**
     * Follows the same pattern as the calls above it: a GET with a query map, returning the raw
     * body.
     */
    @GET("getGoogleGeocode")
    Call<ResponseBody> getGoogleGeocode(@QueryMap Map<String, String> params);
}
