/*
 * Collects a new driver's details, checks them on the device and posts them to the register
 * endpoint. onCreate wires the views and fetches the country list, whose reply preselects the
 * device's country; the picker dialog can change that choice. Tapping register runs validateInputs
 * and sends the request only if it passes. A successful reply, once saved as provider data, clears
 * any current trip and routes the driver onward.
 */
package com.jalnoria.eber.driver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import al.speedtaxi.driverapp.R;

import com.jalnoria.eber.driver.components.CountryCodeDialog;
import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.components.MyFontEdittextView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.Country;
import com.jalnoria.eber.driver.models.responsemodels.CountriesResponse;
import com.jalnoria.eber.driver.models.responsemodels.ProviderDataResponse;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;
import com.jalnoria.eber.driver.models.validations.Validator;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.InputValidator;
import com.jalnoria.eber.driver.utils.LogHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers a new driver with e-mail, password and phone. The reply is stored like a sign-in, and
 * the driver goes on to the first step still open (documents, referral or the drawer).
 */
public class RegisterActivity extends BaseActivity {

    private static final String TAG = RegisterActivity.class.getSimpleName();
    private MyFontEdittextView firstNameInput, lastNameInput, emailInput, passwordInput, phoneInput;
    private MyFontTextView countryCodeView;
    /**
     * Filled once by fetchCountries; it stays empty if that call fails.
     */
    private ArrayList<Country> countries;
    /**
     * Null until a country is preselected or picked; validateInputs refuses to register while it
     * is null, and register() reads it without a check.
     */
    private Country selectedCountry;
    /**
     * Kept in a field so the selection callback can dismiss the dialog that invoked it.
     */
    private CountryCodeDialog countryPicker;

    private void fetchCountries() {
        // The progress dialog is dismissed in both callbacks, before the success check.
        AppUtils.showProgressDialog(this);
        ApiService api = ApiClient.getClient().create(ApiService.class);
        api.getCountries().enqueue(new Callback<CountriesResponse>() {
            @Override
            public void onResponse(Call<CountriesResponse> call, Response<CountriesResponse> response) {
                AppUtils.dismissProgressDialog();
                if (parseHelper.isSuccessful(response)) {
                    // Appended to the list created in onCreate; the device's ISO code then picks
                    // the default entry.
                    countries.addAll(response.body().getCountries());
                    selectCountryByCode(AppUtils.getCountryCode(RegisterActivity.this));
                }
            }

            @Override
            public void onFailure(Call<CountriesResponse> call, Throwable t) {
                LogHelper.logThrowable(TAG, t);
                AppUtils.dismissProgressDialog();
                AppUtils.showErrorDialog(RegisterActivity.this, 0, t.getMessage());
            }
        });
    }

    /**
     * The country of the device's ISO code, or the first of the server's list.
     */
    private void selectCountryByCode(String countryCode) {
        for (int index = 0; index < countries.size(); index++) {
            // The match ignores case, so a device code "al" matches "AL"; a null device code
            // matches nothing and falls through to the first country.
            if (countries.get(index).getCountryCode().equalsIgnoreCase(countryCode)) {
                selectCountryAt(index);
                return;
            }
        }
        // Also reached with an empty list, where selectCountryAt shows a toast instead.
        selectCountryAt(0);
    }

    private void selectCountryAt(int position) {
        // Index 0 of an empty list would throw, so the empty case only asks the driver to pick a
        // country and leaves selectedCountry unchanged.
        if (!countries.isEmpty()) {
            selectedCountry = countries.get(position);
            countryCodeView.setText(selectedCountry.getCountryphonecode());
        } else {
            AppUtils.showToast(getString(R.string.msg_enter_country), this);
        }
    }

    private void showCountryPicker() {
        // A new dialog is built each time over the same countries list, so it shows whatever the
        // fetch has added.
        countryPicker = new CountryCodeDialog(RegisterActivity.this, countries, null, false) {
            @Override
            public void onCountrySelected(int position, ArrayList<Country> countries) {
                // Uses the list the dialog passes back, read at the given position.
                selectedCountry = countries.get(position);
                countryCodeView.setText(selectedCountry.getCountryphonecode());
                countryPicker.dismiss();
            }

            @Override
            public void onDialCodeSelected(int position, ArrayList<Country> countries) {
            }
        };
        countryPicker.show();
    }

    private void register() {
        AppUtils.showProgressDialog(this);
        JSONObject params = new JSONObject();
        try {
            params.put("first_name", firstNameInput.getText().toString().trim());
            params.put("last_name", lastNameInput.getText().toString().trim());
            params.put("email", emailInput.getText().toString().trim());
            params.put("password", passwordInput.getText().toString());
            // selectedCountry is non-null here because onClick calls register() only after
            // validateInputs passes.
            params.put("country_phone_code", selectedCountry.getCountryphonecode());
            params.put("phone", phoneInput.getText().toString().trim());
            params.put("login_by", "manual");
            params.put("device_token", preferenceHelper.getDeviceToken());
            params.put("device_type", "android");
            params.put("app_version", AppUtils.getAppVersionName(this));

            ApiService api = ApiClient.getClient().create(ApiService.class);
            api.register(ApiClient.makeJSONRequestBody(params)).enqueue(new Callback<ProviderDataResponse>() {
                @Override
                public void onResponse(Call<ProviderDataResponse> call, Response<ProviderDataResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // Routing happens only when the reply is successful and saveProviderData
                    // accepts it; otherwise the screen stays as it is.
                    if (parseHelper.isSuccessful(response) && parseHelper.saveProviderData(response.body(), true)) {
                        // Trip data left from an earlier session is cleared before the driver is
                        // routed to the next step.
                        CurrentTrip.getInstance().clearData();
                        routeByProfileState();
                        updateFirebaseToken();
                    }
                }

                @Override
                public void onFailure(Call<ProviderDataResponse> call, Throwable t) {
                    LogHelper.logThrowable(TAG, t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(RegisterActivity.this, 0, t.getMessage());
                }
            });
        } catch (JSONException e) {
            LogHelper.logException(TAG, e);
        }
    }

    /**
     * Checks run in the order of the fields, and only the first failure is marked and focused.
     */
    protected boolean validateInputs() {
        // Both validators run up front even when an earlier check fails; with an empty first name
        // and a bad e-mail, only the first-name field is marked.
        Validator emailValidator = InputValidator.validateEmail(this, emailInput.getText().toString().trim());
        Validator passwordValidator = InputValidator.validatePassword(this, passwordInput.getText().toString().trim());
        String errorMessage = null;
        if (TextUtils.isEmpty(firstNameInput.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_enter_name);
            firstNameInput.setError(errorMessage);
            firstNameInput.requestFocus();
        } else if (TextUtils.isEmpty(lastNameInput.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_enter_lname);
            lastNameInput.setError(errorMessage);
            lastNameInput.requestFocus();
        } else if (!emailValidator.isValid()) {
            errorMessage = emailValidator.getErrorMsg();
            emailInput.setError(errorMessage);
            emailInput.requestFocus();
        } else if (!passwordValidator.isValid()) {
            errorMessage = passwordValidator.getErrorMsg();
            passwordInput.setError(errorMessage);
            passwordInput.requestFocus();
        } else if (selectedCountry == null) {
            errorMessage = getString(R.string.msg_enter_country);
            AppUtils.showToast(errorMessage, this);
        } else if (AppUtils.isInvalidLength(phoneInput.getText().toString().trim(),
                preferenceHelper.getMinimumPhoneNumberDigit(), preferenceHelper.getMaximumPhoneNumberDigit())) {
            // The length bounds come from the preferences, so the allowed phone length is set
            // outside this screen.
            errorMessage = getString(R.string.msg_enter_valid_number);
            phoneInput.setError(errorMessage);
            phoneInput.requestFocus();
        }
        // Passes only when no branch set a message.
        return TextUtils.isEmpty(errorMessage);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnRegister) {
            // Nothing is sent when a check fails; the failing field or toast already shows why.
            if (validateInputs()) register();
        } else if (view.getId() == R.id.tvCountryCode) {
            showCountryPicker();
        }
    }

    @Override
    public void onNavigationBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and the transition override then replaces the default
        // exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initToolbar();
        setToolbarTitle(getString(R.string.text_register));
        firstNameInput = findViewById(R.id.etRegisterFirstName);
        lastNameInput = findViewById(R.id.etRegisterLastName);
        emailInput = findViewById(R.id.etRegisterEmail);
        passwordInput = findViewById(R.id.etRegisterPassword);
        phoneInput = findViewById(R.id.etRegisterPhone);
        countryCodeView = findViewById(R.id.tvCountryCode);
        MyFontButton registerButton = findViewById(R.id.btnRegister);
        registerButton.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        // Created before fetchCountries, whose callback appends to it, and before the picker can
        // read it.
        countries = new ArrayList<>();
        fetchCountries();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume; onConnectivityChanged then shows or hides the no-internet
        // dialog.
        setConnectivityListener(this);
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        if (isConnected) dismissNoInternetDialog();
        else showNoInternetDialog();
    }
}
