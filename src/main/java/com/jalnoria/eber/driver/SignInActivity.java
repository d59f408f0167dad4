/*
 * Runs the driver sign-in screen: manual login by email and password, by phone and password, or by
 * phone with an SMS one-time code, plus Facebook and Google login, all sent through one login
 * request. onCreate binds the views, starts in email mode, sets up both social providers and
 * fetches the countries. When the countries arrive, a country is picked from the reverse-geocoded
 * location or from a stored code. The sign-in button and the keyboard Done action check the input
 * for loginType, then either log in or first request a code whose dialog calls login.
 */
package com.jalnoria.eber.driver;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import al.speedtaxi.driverapp.R;

import com.jalnoria.eber.driver.components.CountryCodeDialog;
import com.jalnoria.eber.driver.components.MyAppTitleFontTextView;
import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.components.MyFontEdittextView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.components.OtpVerifyDialog;
import com.jalnoria.eber.driver.components.PinView;
import com.jalnoria.eber.driver.components.VerifyAccountDialog;
import com.jalnoria.eber.driver.models.datamodels.Country;
import com.jalnoria.eber.driver.models.responsemodels.CountriesResponse;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.models.responsemodels.ProviderDataResponse;
import com.jalnoria.eber.driver.models.responsemodels.VerificationResponse;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;
import com.jalnoria.eber.driver.models.validations.Validator;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.InputValidator;
import com.jalnoria.eber.driver.utils.LocationTracker;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import notifier.StatusNotifier;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import updates.TripUpdate;

/**
 * Receives connectivity, provider and GPS events plus location fixes. onResume registers it
 * through the base-class listener setters, so these callbacks follow that call.
 */
public class SignInActivity extends BaseActivity implements TextView.OnEditorActionListener, StatusNotifier.Listener,
        LocationTracker.OnLocationChangedListener {

    private static final String TAG = SignInActivity.class.getSimpleName();
    private MyFontButton signInButton, emailButton, phoneButton, otpButton;
    private MyFontEdittextView emailOrPhoneEdit;
    private MyFontEdittextView passwordEdit;
    private TextView forgotPasswordView;
    private MyAppTitleFontTextView registerView;
    private MyFontTextView countryCodeView;
    private TextInputLayout passwordLayout;
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    public GoogleSignInClient googleSignInClient;
    private Location currentLocation;
    /**
     * selectedCountryCode starts empty, so the first equalsIgnoreCase check against a non-empty
     * dial code fails and the code is stored. socialId and socialEmail stay null until a Facebook
     * or Google callback sets them, and login sends them only for social logins.
     */
    private String selectedCountryCode = "", socialId, socialEmail;
    private CountryCodeDialog countryPicker;
    /**
     * Filled by fetchCountries. selectCountryAt and selectCountryByCode index into it, and both
     * treat an empty list as no country being available.
     */
    private ArrayList<Country> countries;
    /**
     * Null until a country is chosen. validateInputs blocks the phone modes while it is null,
     * because requestPhoneVerification and the phone branches of login call methods on it.
     */
    private Country selectedCountry;
    private VerifyAccountDialog forgotPasswordDialog;
    private LocationTracker locationHelper;
    /**
     * Registered as a field initialiser, since the Activity Result API needs registration before
     * the activity starts; each result goes to onGoogleSignInResult.
     */
    private final ActivityResultLauncher<Intent> signInLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> onGoogleSignInResult(result));
    // 1 = email and password, 2 = phone and password, 3 = phone with OTP
    private int loginType;
    /**
     * Kept so a resend can restart the dialog's timer instead of opening a second dialog, and so a
     * successful login can close it.
     */
    private OtpVerifyDialog otpDialog;

    /**
     * Uses the live location only when both coarse and fine location permissions are granted.
     * Otherwise it falls back to the country code held by AppUtils, and with neither nothing is
     * selected here. It is called only once the countries have loaded, so the lookups have a list
     * to search.
     */
    private void detectCountryFromLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationHelper.start();
            // The success listener passes the fix to handleLocation, which stores it as
            // currentLocation. After that, onLocationChanged ignores later fixes.
            locationHelper.addSuccessListener(location -> handleLocation(location));
        } else if (!TextUtils.isEmpty(AppUtils.getCountryCode(this))) {
            selectCountryByCode(AppUtils.getCountryCode(this));
        }
    }

    private void dismissOtpDialog() {
        if (otpDialog != null && otpDialog.isShowing()) otpDialog.dismiss();
    }

    /**
     * Matches case-insensitively after trimming both sides, so "al" finds a country coded "AL ",
     * and the first match wins. With no match, or with an empty list, it falls back to index 0,
     * which selectCountryAt turns into a toast when the list is empty.
     */
    private void selectCountryByCode(String countryCode) {
        for (int index = 0; index < countries.size(); index++) {
            if (countries.get(index).getCountryCode().toUpperCase().trim()
                    .equals(countryCode.toUpperCase().trim())) {
                selectCountryAt(index);
                return;
            }
        }
        selectCountryAt(0);
    }

    /**
     * Posts a password-reset request for the given email, with type 0 and device_type as fixed
     * fields. The reset dialog closes only on success, so after an error the user can correct the
     * email in place. Both callbacks dismiss the progress dialog.
     */
    private void sendForgotPasswordEmail(String email) {
        AppUtils.showProgressDialog(this);
        JSONObject params = new JSONObject();
        try {
            params.put("email", email);
            params.put("type", 0);
            params.put("device_type", "android");

            ApiService api = ApiClient.getClient().create(ApiService.class);
            api.forgotPassword(ApiClient.makeJSONRequestBody(params)).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    // The body is read only after isValidResponse passes. The success flag then
                    // chooses between the server message and an error toast for its error code.
                    if (parseHelper.isValidResponse(response)) {
                        if (response.body().isSuccess()) {
                            if (forgotPasswordDialog != null && forgotPasswordDialog.isShowing()) {
                                forgotPasswordDialog.dismiss();
                            }
                            AppUtils.showMessageToast(response.body().getMessage(), SignInActivity.this);
                        } else {
                            AppUtils.showErrorToast(response.body().getErrorCode(), SignInActivity.this);
                        }
                    }
                    AppUtils.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    LogHelper.logThrowable(SignInActivity.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(SignInActivity.this, 0, t.getMessage());
                }
            });
        } catch (JSONException e) {
            LogHelper.logException(TAG, e);
        }
    }

    /**
     * Asks the Graph API for the id, names and email of the token's user. It then logs out of
     * Facebook and continues as a "facebook" social login.
     */
    private void fetchFacebookProfile(AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject response, GraphResponse graphResponse) {
                AppUtils.dismissProgressDialog();
                try {
                    // Email is optional here; when it is absent, socialEmail keeps its previous
                    // value (null if never set). A missing id throws JSONException, so login is
                    // not called.
                    if (response.has("email")) socialEmail = response.getString("email");
                    socialId = response.getString("id");
                    // The Facebook session ends before the server login, but the id and email that
                    // login needs are already copied into the fields.
                    LoginManager.getInstance().logOut();
                    login("facebook", null);
                } catch (JSONException e) {
                    LogHelper.logException(TAG, e);
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, first_name, last_name, email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Asks the server to send a code to the typed phone number under the selected country's dial
     * code. On success it opens the OTP dialog, or restarts that dialog's timer if it is already
     * showing, which is the resend path. It needs selectedCountry to be non-null, which
     * validateInputs ensures for types 2 and 3.
     */
    private void requestPhoneVerification() {
        AppUtils.showProgressDialog(this);
        JSONObject params = new JSONObject();
        try {
            params.put("phone", emailOrPhoneEdit.getText().toString().trim());
            params.put("country_phone_code", selectedCountry.getCountryphonecode());
            params.put("device_type", "android");

            ApiService api = ApiClient.getClient().create(ApiService.class);
            api.requestOtp(ApiClient.makeJSONRequestBody(params)).enqueue(new Callback<VerificationResponse>() {
                @Override
                public void onResponse(Call<VerificationResponse> call, Response<VerificationResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (parseHelper.isValidResponse(response)) {
                        if (response.body().isSuccess()) {
                            showOtpDialog();
                        } else {
                            AppUtils.showErrorToast(response.body().getErrorCode(), SignInActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<VerificationResponse> call, Throwable t) {
                    LogHelper.logThrowable(TAG, t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(SignInActivity.this, 0, t.getMessage());
                }
            });
        } catch (JSONException e) {
            LogHelper.logException(TAG, e);
        }
    }

    /**
     * Loads the country list. Only a valid response appends the countries and starts country
     * detection. After a failure no country is selected, so validateInputs keeps rejecting phone
     * logins.
     */
    private void fetchCountries() {
        AppUtils.showProgressDialog(this);
        ApiService api = ApiClient.getClient().create(ApiService.class);
        api.getCountries().enqueue(new Callback<CountriesResponse>() {
            @Override
            public void onResponse(Call<CountriesResponse> call, Response<CountriesResponse> response) {
                AppUtils.dismissProgressDialog();
                if (parseHelper.isValidResponse(response)) {
                    countries.addAll(response.body().getCountries());
                    detectCountryFromLocation();
                }
            }

            @Override
            public void onFailure(Call<CountriesResponse> call, Throwable t) {
                LogHelper.logThrowable(TAG, t);
                AppUtils.dismissProgressDialog();
                AppUtils.showErrorDialog(SignInActivity.this, 0, t.getMessage());
            }
        });
    }

    /**
     * Type 3 has no password, so its first step is the code request; login runs later from the OTP
     * dialog with the code. Types 1 and 2 log in straight away with a null otp.
     */
    private void proceedLogin() {
        if (loginType == 3) requestPhoneVerification();
        else login("manual", null);
    }

    /**
     * Signs out of the Google client first, then launches the sign-in intent when sign-out
     * completes. The complete listener fires on failure as well as on success, so the chooser
     * opens either way.
     */
    private void startGoogleSignIn() {
        googleSignInClient.signOut().addOnCompleteListener(SignInActivity.this::launchGoogleSignInIntent);
    }

    /**
     * A failed task shows the cannot-sign-in toast and sends nothing. An exception while reading
     * the account is only logged, and no login request goes out.
     */
    private void handleGoogleSignInResult(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful()) {
            try {
                GoogleSignInAccount account = task.getResult();
                socialId = account.getId();
                socialEmail = account.getEmail();
                login("google", null);
            } catch (Exception e) {
                LogHelper.logException(TAG, e);
            }
        } else {
            AppUtils.showToast(getString(R.string.message_can_not_signin_google), this);
        }
    }

    /**
     * Initialises the Facebook SDK before creating the callback manager and the token tracker. The
     * login result is seen only through the tracker: each change to a non-null, unexpired token
     * triggers fetchFacebookProfile. The tracker runs until onDestroy stops it.
     */
    private void setupFacebookLogin() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginButton facebookLoginButton = findViewById(R.id.btnFbLogin);
        facebookLoginButton.setPermissions(Arrays.asList("email", "public_profile"));
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                if (currentAccessToken != null && !currentAccessToken.isExpired()) {
                    fetchFacebookProfile(AccessToken.getCurrentAccessToken());
                }
            }
        };
        accessTokenTracker.startTracking();
    }

    private void setupGoogleLogin() {
        SignInButton googleButton = findViewById(R.id.btnGoogleLogin);
        googleButton.setSize(SignInButton.SIZE_WIDE);
        googleButton.setOnClickListener(SignInActivity.this::onGoogleButtonClick);
    }

    /**
     * A null fix selects the first country directly. Otherwise the geocoding task reads
     * currentLocation, so the fix must be stored before the task starts.
     */
    private void handleLocation(Location location) {
        currentLocation = location;
        if (location != null) new ReverseGeocodeTask().execute();
        else selectCountryAt(0);
    }

    /**
     * Runs as the sign-out completion listener; the sign-out task itself is never inspected.
     */
    private void launchGoogleSignInIntent(Task<Void> task) {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        signInLauncher.launch(signInIntent);
    }

    private void onGoogleButtonClick(View view) {
        startGoogleSignIn();
    }

    private void onGoogleSignInResult(ActivityResult result) {
        handleGoogleSignInResult(result.getData());
    }

    /**
     * Builds a new picker over the shared countries list each time it opens. Picking a country
     * updates the shown dial code, selectedCountryCode and selectedCountry, then toggles the soft
     * keyboard and closes the picker. Dial-code selections do nothing.
     */
    private void showCountryPicker() {
        countryPicker = null;
        countryPicker = new CountryCodeDialog(SignInActivity.this, countries, null, false) {
            @Override
            public void onCountrySelected(int position, ArrayList<Country> countries) {
                if (!selectedCountryCode.equalsIgnoreCase(countries.get(position).getCountryphonecode())) {
                    selectedCountryCode = countries.get(position).getCountryphonecode();
                }
                countryCodeView.setText(countries.get(position).getCountryphonecode());
                selectedCountry = countries.get(position);
                InputMethodManager imm = (InputMethodManager) SignInActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state rather than forcing it open.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                countryPicker.dismiss();
            }

            @Override
            public void onDialCodeSelected(int position, ArrayList<Country> countries) {
            }
        };
        countryPicker.show();
    }

    /**
     * The email typed in the dialog is validated before anything is sent. An invalid email shows a
     * toast and leaves the dialog open. A valid one starts the request, and the dialog stays up
     * until a successful response dismisses it.
     */
    private void showForgotPasswordDialog() {
        forgotPasswordDialog = new VerifyAccountDialog(this,
                getResources().getString(R.string.text_forgot_password),
                getResources().getString(R.string.text_send),
                getResources().getString(R.string.text_cancel),
                getResources().getString(R.string.text_hint_enter_email), true) {
            @Override
            public void onForgotPassword() {}

            @Override
            public void onDisable() {
                dismiss();
            }

            @Override
            public void onEnable(EditText editText) {
                Validator validator = InputValidator.validateEmail(SignInActivity.this, editText.getText().toString().trim());
                if (!validator.isValid()) {
                    AppUtils.showToast(validator.getErrorMsg(), SignInActivity.this);
                } else {
                    sendForgotPasswordEmail(editText.getText().toString().trim());
                }
            }
        };
        forgotPasswordDialog.show();
    }

    /**
     * Creates the dialog with the dial code on screen and the trimmed phone number. A second call
     * while the dialog is showing only restarts its resend timer.
     */
    private void showOtpDialog() {
        if (otpDialog != null && otpDialog.isShowing()) {
            otpDialog.resetResendTimer();
            return;
        }
        otpDialog = new OtpVerifyDialog(this, false, true,
                countryCodeView.getText().toString(),
                emailOrPhoneEdit.getText().toString().trim()) {
            @Override
            public void onVerify(PinView emailOtpView, PinView phoneOtpView) {
                // The code must fill every PinView cell. For example, with 6 cells a 5-digit entry
                // shows the wrong-OTP toast and no request is sent.
                if (phoneOtpView.getText().toString().trim().length() == phoneOtpView.getItemCount()) {
                    login("manual", phoneOtpView.getText().toString().trim());
                } else {
                    AppUtils.showToast(getResources().getString(R.string.msg_otp_wrong), SignInActivity.this);
                }
            }

            @Override
            public void onResend() {
                requestPhoneVerification();
            }

            @Override
            public void onCancel() {
                // Cancelling closes only the dialog and the keyboard; loginType and the typed
                // phone are kept, so signing in again requests a new code.
                dismiss();
                SignInActivity.this.hideKeyboard();
            }
        };
        otpDialog.show();
    }

    /**
     * Shows and stores the country at position. Callers pass 0 as their fallback, so an empty list
     * shows the enter-country toast instead of indexing into it.
     */
    private void selectCountryAt(int position) {
        if (!countries.isEmpty()) {
            countryCodeView.setText(countries.get(position).getCountryphonecode());
            if (!selectedCountryCode.equalsIgnoreCase(countries.get(position).getCountryphonecode())) {
                selectedCountryCode = countries.get(position).getCountryphonecode();
            }
            selectedCountry = countries.get(position);
        } else {
            AppUtils.showToast(getString(R.string.msg_enter_country), this);
        }
    }

    /**
     * Builds the single login request that every path uses. loginBy "manual" sends the typed
     * password and the field text as email and signs out of FirebaseAuth; any other value sends an
     * empty password with the social id and email. A valid response that parseHelper saves clears
     * the cached trip, routes by profile state, refreshes the Firebase token and closes any OTP
     * dialog.
     */
    private void login(String loginBy, String otp) {
        AppUtils.showProgressDialog(this);
        JSONObject params = new JSONObject();
        try {
            if (loginBy.equalsIgnoreCase("manual")) {
                params.put("password", passwordEdit.getText().toString());
                params.put("email", emailOrPhoneEdit.getText().toString());
                FirebaseAuth.getInstance().signOut();
            } else {
                params.put("password", "");
                params.put("social_unique_id", socialId);
                params.put("email", socialEmail);
            }
            params.put("device_type", "android");
            // The device token, login_by and app version go with every login kind.
            params.put("device_token", preferenceHelper.getDeviceToken());
            params.put("login_by", loginBy);
            params.put("app_version", AppUtils.getAppVersionName(this));

            // Type 2 and type 3 add phone fields on top of the base params built above. Type 1,
            // like social login whatever the selected type, keeps only the email form.
            if (loginType == 2 && loginBy.equalsIgnoreCase("manual")) {
                params.put("country_phone_code", selectedCountry.getCountryphonecode());
                params.put("phone", emailOrPhoneEdit.getText().toString().trim());
                // Overwrites the email put above with null, so the phone number typed into the
                // shared field is not also sent as an email.
                params.put("email", null);
            } else if (loginType == 3 && loginBy.equalsIgnoreCase("manual")) {
                // The otp value is read only for a type 3 manual login, which only the OTP dialog
                // makes; proceedLogin sends type 3 to requestPhoneVerification instead.
                params.put("otp_sms", otp);
                params.put("country_phone_code", selectedCountry.getCountryphonecode());
                params.put("phone", emailOrPhoneEdit.getText().toString().trim());
                params.put("email", null);
            }

            ApiService api = ApiClient.getClient().create(ApiService.class);
            api.login(ApiClient.makeJSONRequestBody(params)).enqueue(new Callback<ProviderDataResponse>() {
                @Override
                public void onResponse(Call<ProviderDataResponse> call, Response<ProviderDataResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // Both checks must pass. A response that saveProviderData rejects leaves the
                    // user on this screen, with the progress dialog already dismissed.
                    if (parseHelper.isValidResponse(response) && parseHelper.saveProviderData(response.body(), true)) {
                        CurrentTrip.getInstance().clearData();
                        routeByProfileState();
                        updateFirebaseToken();
                        // Closing the OTP dialog matters for type 3 logins; for the other kinds
                        // the dialog is null or hidden, and dismissOtpDialog does nothing.
                        dismissOtpDialog();
                    }
                }

                @Override
                public void onFailure(Call<ProviderDataResponse> call, Throwable t) {
                    LogHelper.logThrowable(SignInActivity.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(SignInActivity.this, 0, t.getMessage());
                }
            });
        } catch (JSONException e) {
            LogHelper.logException(TAG, e);
        }
    }

    @Override
    public void onNavigationBack() {}

    /**
     * Clears both fields and their errors before switching, so text typed in one mode never
     * carries into a mode with a different input type. Each branch highlights one of the three
     * buttons and shows the dial-code view only for the phone modes. It also hides the password
     * for the OTP mode and sets loginType to 1, 2 or 3.
     */
    private void selectLoginType(MyFontButton button) {
        emailOrPhoneEdit.setText(null);
        passwordEdit.setText(null);
        emailOrPhoneEdit.setError(null);
        passwordEdit.setError(null);
        if (button.getId() == R.id.btnEmail) {
            emailButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_round_rect_shape_blue_login, null));
            phoneButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_round_rect_shape_gray_login, null));
            otpButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_round_rect_shape_gray_login, null));
            countryCodeView.setVisibility(View.GONE);
            emailOrPhoneEdit.setHint(getString(R.string.text_email));
            emailOrPhoneEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            passwordLayout.setVisibility(View.VISIBLE);
            loginType = 1;
        } else if (button.getId() == R.id.btnPhone) {
            emailButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_round_rect_shape_gray_login, null));
            phoneButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_round_rect_shape_blue_login, null));
            otpButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_round_rect_shape_gray_login, null));
            countryCodeView.setVisibility(View.VISIBLE);
            emailOrPhoneEdit.setHint(getString(R.string.text_phone));
            emailOrPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            passwordLayout.setVisibility(View.VISIBLE);
            loginType = 2;
        } else if (button.getId() == R.id.btnLoginWithOTP) {
            emailButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_round_rect_shape_gray_login, null));
            phoneButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_round_rect_shape_gray_login, null));
            otpButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_round_rect_shape_blue_login, null));
            countryCodeView.setVisibility(View.VISIBLE);
            emailOrPhoneEdit.setHint(getString(R.string.text_phone));
            emailOrPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            passwordLayout.setVisibility(View.GONE);
            loginType = 3;
        }
    }

    /**
     * Needs a focused view for its window token; when no view has focus, nothing happens.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        if (isConnected) dismissNoInternetDialog();
        else showNoInternetDialog();
    }

    @Override
    public void onTripUpdate(TripUpdate trip) {}

    @Override
    public void onProviderOnline() {
        goOnlineAndOpenDrawer();
    }

    @Override
    public void onProviderOffline() {
        goOfflineAndOpenDrawer();
    }

    @Override
    public void onGpsStatusChanged(boolean isLocationEnable) {
        if (isLocationEnable) dismissGpsDialog();
        else showGpsDisabledDialog();
    }

    /**
     * After opening registration, this activity finishes, so going back from registration does not
     * return to this screen.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSignIn) {
            if (validateInputs()) proceedLogin();
        } else if (view.getId() == R.id.btnEmail) {
            selectLoginType(emailButton);
        } else if (view.getId() == R.id.btnPhone) {
            selectLoginType(phoneButton);
        } else if (view.getId() == R.id.btnLoginWithOTP) {
            selectLoginType(otpButton);
        } else if (view.getId() == R.id.tvCountryCode) {
            showCountryPicker();
        } else if (view.getId() == R.id.tvGoRegister) {
            openRegisterActivity();
            finish();
        } else if (view.getId() == R.id.tvForgotPassword) {
            showForgotPasswordDialog();
        }
    }

    /**
     * Runs the checks in a fixed order and reports only the first failure: email for type 1, then
     * a missing country and the phone length for types 2 and 3, then the password for types 1 and
     * 2. Returns true when no message was set. For example, type 3 with a country and a phone of
     * valid length passes with an empty password.
     */
    protected boolean validateInputs() {
        Validator emailValidator = InputValidator.validateEmail(this, emailOrPhoneEdit.getText().toString().trim());
        Validator passwordValidator = InputValidator.validatePassword(this, passwordEdit.getText().toString().trim());
        String errorMessage = null;
        if (loginType == 1 && !emailValidator.isValid()) {
            errorMessage = emailValidator.getErrorMsg();
            emailOrPhoneEdit.setError(errorMessage);
            emailOrPhoneEdit.requestFocus();
        } else if ((loginType == 2 || loginType == 3) && selectedCountry == null) {
            errorMessage = getString(R.string.msg_enter_country);
            AppUtils.showToast(errorMessage, this);
        } else if ((loginType == 2 || loginType == 3)
                && AppUtils.isInvalidLength(emailOrPhoneEdit.getText().toString(),
                preferenceHelper.getMinimumPhoneNumberDigit(), preferenceHelper.getMaximumPhoneNumberDigit())) {
            errorMessage = getString(R.string.msg_enter_valid_number);
            emailOrPhoneEdit.setError(errorMessage);
            emailOrPhoneEdit.requestFocus();
        } else if ((loginType == 1 || loginType == 2)
                && !passwordValidator.isValid()) {
            errorMessage = passwordValidator.getErrorMsg();
            passwordEdit.setError(errorMessage);
            passwordEdit.requestFocus();
            // CLEAR makes the password visibility toggle draw nothing while the error shows. The
            // TextWatcher in onCreate restores MULTIPLY on the next edit.
            passwordLayout.setPasswordVisibilityToggleTintMode(PorterDuff.Mode.CLEAR);
        }
        return TextUtils.isEmpty(errorMessage);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The order of steps matters. countries must exist before fetchCountries fills it, and the
     * views must be bound before selectLoginType and the listeners use them. The Google client
     * must exist before its button can be pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        CurrentTrip.getInstance().clearData();

        locationHelper = new LocationTracker(this);
        locationHelper.setLocationListener(this);

        countries = new ArrayList<>();
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestProfile().build();
        googleSignInClient = GoogleSignIn.getClient(this, options);
        signInButton = findViewById(R.id.btnSignIn);
        emailButton = findViewById(R.id.btnEmail);
        phoneButton = findViewById(R.id.btnPhone);
        otpButton = findViewById(R.id.btnLoginWithOTP);
        passwordLayout = findViewById(R.id.tilPassword);
        forgotPasswordView = findViewById(R.id.tvForgotPassword);
        emailOrPhoneEdit = findViewById(R.id.etEmailOrPhone);
        passwordEdit = findViewById(R.id.etSignInPassword);
        registerView = findViewById(R.id.tvGoRegister);
        countryCodeView = findViewById(R.id.tvCountryCode);

        signInButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        otpButton.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        passwordEdit.setOnEditorActionListener(this);

        // The social and OTP options show only when preferences enable them, and email mode is
        // selected either way.
        findViewById(R.id.llSocialLogin)
                .setVisibility(preferenceHelper.isSocialLoginEnabled() ? View.VISIBLE : View.GONE);
        otpButton.setVisibility(preferenceHelper.isOtpLoginEnabled() ? View.VISIBLE : View.GONE);

        selectLoginType(emailButton);
        setupFacebookLogin();
        setupGoogleLogin();

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                passwordLayout.setPasswordVisibilityToggleTintMode(PorterDuff.Mode.MULTIPLY);
            }
        });
        // The fetch runs last, so country detection starts only after every view is bound.
        fetchCountries();
    }

    @Override
    protected void onDestroy() {
        // Stopping the tracker keeps later token changes from starting a Graph request for a
        // screen that is gone.
        super.onDestroy();
        if (accessTokenTracker != null) accessTokenTracker.stopTracking();
    }

    /**
     * Only Done on the password field submits, which mirrors the sign-in button. Any other action
     * returns false, so the default handling runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getId() == R.id.etSignInPassword) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (validateInputs()) proceedLogin();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (currentLocation == null) {
            currentLocation = location;
            if (location != null) new ReverseGeocodeTask().execute();
            else selectCountryAt(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setConnectivityListener(this);
        setProviderListener(this);
    }

    /**
     * Looks up the country of currentLocation on a background thread, asking the geocoder for one
     * result, and applies it on the main thread.
     */
    protected class ReverseGeocodeTask extends AsyncTask<String, Void, Address> {

        @Override
        protected Address doInBackground(String... params) {
            Geocoder geocoder = new Geocoder(SignInActivity.this, new Locale("en_US"));
            try {
                List<Address> addresses = geocoder.getFromLocation(
                        currentLocation.getLatitude(), currentLocation.getLongitude(), 1);
                // A lookup with no result returns null, and onPostExecute then selects nothing, so
                // any earlier selection stays.
                if (addresses != null && !addresses.isEmpty()) return addresses.get(0);
            } catch (IOException | IllegalArgumentException e) {
                LogHelper.logException(TAG, e);
                // A geocoder error publishes progress so the fallback to the first country runs on
                // the main thread.
                publishProgress();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Address address) {
            if (address != null) {
                // A null country code becomes an empty string, which matches no country and so
                // falls back to the first one.
                String code = address.getCountryCode() == null ? "" : address.getCountryCode();
                selectCountryByCode(code);
            }
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            super.onProgressUpdate(progress);
            selectCountryAt(0);
        }
    }
}
