/*
 * Lets a driver view, add or remove the bank account held on the server, together with the
 * identity fields and ID photos the form asks for on most payment gateway types. onCreate binds
 * the form and calls fetchBankDetails. Its response sets paymentGateWayType and, when an account
 * exists, fills and locks the form; applyPaymentGatewayLayout then trims the form for gateway
 * types 11 to 15. The toolbar icon goes through validateInputs (only when no account is loaded)
 * and showPasswordDialog, which calls submitBankDetails when bankDetails is null and
 * deleteBankDetails otherwise. Document photos go from showImageDialog through the camera or
 * gallery result into the tag of each document TextView, and submitBankDetails reads file paths
 * from those tags.
 */
package com.jalnoria.eber.driver;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import al.speedtaxi.driverapp.R;

import com.bumptech.glide.Glide;
import com.jalnoria.eber.driver.components.ConfirmDialog;
import com.jalnoria.eber.driver.components.ImagePickerDialog;
import com.jalnoria.eber.driver.components.MyFontEdittextView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.components.VerifyAccountDialog;
import com.jalnoria.eber.driver.models.datamodels.Bankdetails;
import com.jalnoria.eber.driver.models.responsemodels.BankDetailResponse;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.MediaFileHelper;
import com.google.android.material.textfield.TextInputLayout;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import androidx.appcompat.content.res.AppCompatResources;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own click listener for the date, document and toolbar views, and as the
 * connectivity and provider listener registered in onResume, so onClick and the on...Changed and
 * onProvider... methods are entry points from those sources.
 */
public class BankDetailActivity extends BaseActivity {

    private MyFontEdittextView routingNumberEdit, accountHolderTypeEdit, personalIdEdit,
            addressEdit, stateCodeEdit, postalCodeEdit;
    private MyFontTextView dobText;
    private RadioButton maleRadio;
    private LinearLayout personalIdLayout, dobLayout, accountHolderLayout, addressLayout,
            stateCodeLayout, postalCodeLayout;
    private RadioGroup genderGroup;
    private CardView uploadPhotoCard;
    private MyFontEdittextView accountNumberEdit, accountHolderNameEdit;
    /**
     * Null means the server holds no account for this driver; showPasswordDialog uses this to
     * choose between submitting a new account and deleting the saved one.
     */
    private Bankdetails bankDetails;
    /**
     * Target file URI for the camera, or the URI the gallery returned; updateDocumentPreview reads
     * it after either result. It is kept in the saved instance state so a camera result can still
     * find it if the activity was recreated meanwhile.
     */
    private Uri picUri;
    private MediaFileHelper mediaFileHelper;
    /**
     * Filled by the password dialog's onEnable and sent by both submitBankDetails and
     * deleteBankDetails; social-login drivers never go through the dialog.
     */
    private String password;
    private VerifyAccountDialog passwordDialog;
    /**
     * Each view's tag holds the local file path of its accepted document image, set by
     * onDocumentSubmit. submitBankDetails and validateInputs read the paths from these tags, not
     * from the view text.
     */
    private TextView frontDocView, backDocView, extraDocView;
    private TextView frontDocLabel, backDocLabel, extraDocLabel;
    /**
     * The one document dialog on screen; camera, gallery and crop results find the preview
     * ImageView through it and only update it while it is showing.
     */
    private Dialog imageDialog;
    private TextInputLayout routingNumberLayout;

    /**
     * Stays 0 until fetchBankDetails gets a successful response. Values 11 to 15 switch the form
     * to the short layout, the short validation, the bank_code key and an upload without document
     * files.
     */
    private int paymentGateWayType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_detail);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_bank_detail));
        mediaFileHelper = new MediaFileHelper(this);
        accountHolderLayout = findViewById(R.id.llAcHolder);
        addressLayout = findViewById(R.id.llAddress);
        postalCodeLayout = findViewById(R.id.llPostalCode);
        stateCodeLayout = findViewById(R.id.llStateCode);
        genderGroup = findViewById(R.id.rgGender);
        uploadPhotoCard = findViewById(R.id.cvUploadPhoto);
        accountNumberEdit = findViewById(R.id.etAccountNumber);
        accountHolderNameEdit = findViewById(R.id.etAccountHolderName);
        routingNumberEdit = findViewById(R.id.etRoutingNumber);
        routingNumberLayout = findViewById(R.id.tilRoutingNumber);
        accountHolderTypeEdit = findViewById(R.id.etAccountHolderType);
        personalIdEdit = findViewById(R.id.etPersonalIdNumber);
        addressEdit = findViewById(R.id.etAddress);
        stateCodeEdit = findViewById(R.id.etStateCode);
        postalCodeEdit = findViewById(R.id.etPostalCode);
        personalIdLayout = findViewById(R.id.llPersonalId);
        frontDocLabel = findViewById(R.id.tvFrontDoc);
        frontDocView = findViewById(R.id.tvFrontDocView);
        backDocLabel = findViewById(R.id.tvBackDoc);
        backDocView = findViewById(R.id.tvBackDocView);
        extraDocLabel = findViewById(R.id.tvExtraDoc);
        extraDocView = findViewById(R.id.tvExtraDocView);
        frontDocLabel.setOnClickListener(this);
        frontDocView.setOnClickListener(this);
        backDocLabel.setOnClickListener(this);
        backDocView.setOnClickListener(this);
        extraDocLabel.setOnClickListener(this);
        extraDocView.setOnClickListener(this);
        maleRadio = findViewById(R.id.rbMale);
        dobLayout = findViewById(R.id.llDob);
        dobText = findViewById(R.id.tvDob);
        dobText.setOnClickListener(this);
        // Runs before fetchBankDetails so the initial lock state and toolbar icon are set before
        // the response arrives; a saved account later locks the form again through
        // setAccountSaved(true).
        setFieldsLocked(preferenceHelper.getProviderType() == 1);
        fetchBankDetails();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera target written in onSaveInstanceState, so onCameraResult can copy
        // the photo after the activity was recreated.
        picUri = savedInstanceState.getParcelable("picUri");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listeners are registered again on each resume, so this activity receives
        // connectivity and provider status callbacks while it is in front.
        setConnectivityListener(this);
        setProviderListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so the URI is part of the state bundle the framework keeps.
        outState.putParcelable("picUri", picUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNavigationBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the left-slide exit animation for both the system back key and the toolbar back
        // arrow, since onNavigationBack calls this method.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvDob) {
            showDatePicker();
        } else if (id == R.id.ivToolbarIcon) {
            // A new account must pass validateInputs before the password prompt; with a saved
            // account the icon acts as delete, so nothing is checked.
            if (bankDetails == null) {
                if (validateInputs()) {
                    showPasswordDialog();
                }
            } else {
                showPasswordDialog();
            }
        } else if (id == R.id.tvFrontDoc || id == R.id.tvFrontDocView) {
            // The label and the "view" text of each document share one handler, which passes the
            // TextView whose tag receives the chosen image path.
            showImageDialog(frontDocView, getResources().getString(R.string.text_upload_photo_id_front));
        } else if (id == R.id.tvBackDoc || id == R.id.tvBackDocView) {
            showImageDialog(backDocView, getResources().getString(R.string.text_upload_photo_id_back));
        } else if (id == R.id.tvExtraDoc || id == R.id.tvExtraDocView) {
            showImageDialog(extraDocView, getResources().getString(R.string.text_upload_photo_additional));
        }
    }

    /**
     * A connection state of true hides the no-internet dialog and false shows it.
     */
    @Override
    public void onConnectivityChanged(boolean isConnected) {
        if (isConnected) {
            dismissNoInternetDialog();
        } else {
            showNoInternetDialog();
        }
    }

    @Override
    public void onProviderOffline() {
        goOfflineAndOpenDrawer();
    }

    @Override
    public void onGpsStatusChanged(boolean isGpsEnabled) {
        if (isGpsEnabled) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                // Gallery results are handled whatever the result code; onGalleryPicked does
                // nothing when no Intent came back.
                onGalleryPicked(data);
                break;

            case 5:
                // The camera writes into picUri and returns no data, so only RESULT_OK tells that
                // the file is there to copy.
                if (resultCode == RESULT_OK) {
                    onCameraResult();
                }
                break;

            // Crop results carry their URI in the Intent; onCropResult handles both success and
            // the crop error code.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                onCropResult(resultCode, data);
                break;
        }
    }

    private void fetchBankDetails() {
        AppUtils.showProgressDialog(this);
        JSONObject jsonParams = new JSONObject();

        try {
            jsonParams.put("provider_id", preferenceHelper.getProviderId());
            jsonParams.put("token", preferenceHelper.getSessionToken());

            Call<BankDetailResponse> bankResponseCall =
                    ApiClient.getClient().create(ApiService.class).getBankDetail(ApiClient.makeJSONRequestBody(jsonParams));
            bankResponseCall.enqueue(new Callback<BankDetailResponse>() {
                @Override
                public void onResponse(Call<BankDetailResponse> call, Response<BankDetailResponse> response) {
                    // The gateway type is taken from every successful response, even when no
                    // account exists, so the layout and validation rules match the server before
                    // the driver types anything.
                    if (parseHelper.isSuccessful(response)) {
                        paymentGateWayType = response.body().getPaymentGatewayType();
                        if (response.body().isSuccess()) {
                            bankDetails = response.body().getBankdetails();
                            accountHolderNameEdit.setText(bankDetails.getAccountHolderName());
                            // Shows eight asterisks in front of whatever account number text the
                            // server sent, so the field never shows an unmasked value from this
                            // response.
                            accountNumberEdit.setText(String.format("%s%s", "********", bankDetails.getAccountNumber()));
                            routingNumberEdit.setText(bankDetails.getRoutingNumber());
                            accountHolderTypeEdit.setText(bankDetails.getAccountHolderType());
                            // Locks the fields and hides the date-of-birth and personal ID rows;
                            // for provider types other than 1 the toolbar icon becomes the close
                            // icon that leads to deletion.
                            setAccountSaved(true);
                        }
                        // Runs whether or not an account was found, so an empty form for types 11
                        // to 15 is trimmed as well.
                        applyPaymentGatewayLayout();
                    }
                    // Dismissed after both branches, including an unsuccessful response, so the
                    // progress dialog from fetchBankDetails does not stay on screen.
                    AppUtils.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<BankDetailResponse> call, Throwable t) {
                    LogHelper.logThrowable(BankDetailActivity.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    // Network failures leave paymentGateWayType at 0, so the full form and full
                    // validation stay in effect.
                    AppUtils.showErrorDialog(BankDetailActivity.this, 0, t.getMessage());
                }
            });

        } catch (JSONException e) {
            LogHelper.logException(logTag, e);
        }
    }

    /**
     * On success the form is cleared and bankDetails set to null so the next confirm submits a
     * new account.
     */
    private void deleteBankDetails() {
        AppUtils.showProgressDialog(this);
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("provider_id", preferenceHelper.getProviderId());
            jsonParams.put("token", preferenceHelper.getSessionToken());
            // The password from the dialog and the social id are both sent; the server decides
            // which of them to check.
            jsonParams.put("password", password);
            jsonParams.put("social_unique_id", preferenceHelper.getSocialId());
            // The gateway type read by fetchBankDetails is echoed back so the delete targets the
            // same gateway.
            jsonParams.put("payment_gateway_type", paymentGateWayType);
            Call<IsSuccessResponse> bankDeleteCall =
                    ApiClient.getClient().create(ApiService.class).deleteBankDetail(ApiClient.makeJSONRequestBody(jsonParams));
            bankDeleteCall.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    if (parseHelper.isSuccessful(response)) {
                        if (response.body().isSuccess()) {
                            // Unlocks and clears the form for a new entry; bankDetails is cleared
                            // next, so the following toolbar tap validates and submits instead of
                            // deleting.
                            setAccountSaved(false);
                            bankDetails = null;
                        } else {
                            // A refusal such as a wrong password leaves bankDetails set, so the
                            // driver can try the delete again.
                            AppUtils.showErrorToast(response.body().getErrorCode(), BankDetailActivity.this);
                        }
                    }
                    AppUtils.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    LogHelper.logThrowable(BankDetailActivity.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(BankDetailActivity.this, 0, t.getMessage());
                }
            });
        } catch (JSONException e) {
            LogHelper.logException(logTag, e);
        }

    }

    private void submitBankDetails() {

        AppUtils.showProgressDialog(this);
        // Built as multipart text parts because the same request can carry up to three image
        // files.
        HashMap<String, RequestBody> params = new HashMap<String, RequestBody>();
        params.put("account_holder_name", ApiClient.makeTextRequestBody(accountHolderNameEdit.getText().toString()));
        params.put("account_number", ApiClient.makeTextRequestBody( accountNumberEdit.getText().toString()));
        params.put("personal_id_number", ApiClient.makeTextRequestBody( personalIdEdit.getText().toString()));
        // The holder type is always sent as this constant; accountHolderTypeEdit only shows the
        // value loaded from the server.
        params.put("account_holder_type", ApiClient.makeTextRequestBody("individual"));
        // The same field is sent under bank_code for types 11 to 15 and under routing_number for
        // every other type, matching the hint applyPaymentGatewayLayout sets.
        if (paymentGateWayType == 11
                || paymentGateWayType == 12
                || paymentGateWayType == 13
                || paymentGateWayType == 14
                || paymentGateWayType == 15) {
            params.put("bank_code", ApiClient.makeTextRequestBody(routingNumberEdit.getText().toString()));
        } else {
            params.put("routing_number", ApiClient.makeTextRequestBody(routingNumberEdit.getText().toString()));
        }
        // The date text is sent as onDateSet formatted it, day-month-year with no zero padding.
        params.put("dob", ApiClient.makeTextRequestBody(dobText.getText().toString()));
        params.put("address", ApiClient.makeTextRequestBody(addressEdit.getText().toString()));
        params.put("state", ApiClient.makeTextRequestBody(stateCodeEdit.getText().toString()));
        // Any state other than male checked, including no button checked, is sent as female.
        params.put("gender", ApiClient.makeTextRequestBody(maleRadio.isChecked() ? "male" : "female"));
        params.put("postal_code", ApiClient.makeTextRequestBody( postalCodeEdit.getText().toString()));
        params.put("social_unique_id", ApiClient.makeTextRequestBody( preferenceHelper.getSocialId()));
        params.put("password", ApiClient.makeTextRequestBody( password));
        params.put("token", ApiClient.makeTextRequestBody( preferenceHelper.getSessionToken()));
        params.put("provider_id", ApiClient.makeTextRequestBody( preferenceHelper.getProviderId()));
        params.put("payment_gateway_type", ApiClient.makeTextRequestBody(paymentGateWayType));

        Call<IsSuccessResponse> bankDetailResponseCall;

        if (paymentGateWayType == 11
                || paymentGateWayType == 12
                || paymentGateWayType == 13
                || paymentGateWayType == 14
                || paymentGateWayType == 15) {
            // Types 11 to 15 hide the upload card, so no document parts are sent.
            bankDetailResponseCall =
                    ApiClient.getClient().create(ApiService.class).addBankDetail(params, null, null, null);
        } else {
            // Each part comes from the file path stored in a document view's tag by
            // onDocumentSubmit; validateInputs has already required all three on this path.
            bankDetailResponseCall = ApiClient.getClient().create(ApiService.class).addBankDetail(params,
                    ApiClient.makeMultipartRequestBody(this, (String) frontDocView.getTag(), "front"),
                    ApiClient.makeMultipartRequestBody(this, (String) backDocView.getTag(), "back"),
                    ApiClient.makeMultipartRequestBody(this, (String) extraDocView.getTag(), "additional"));
        }

        bankDetailResponseCall.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                // Dismissed before the branches so the progress dialog closes whatever the
                // outcome.
                AppUtils.dismissProgressDialog();
                if (parseHelper.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        AppUtils.showMessageToast(response.body().getMessage(), BankDetailActivity.this);
                        // A successful save leaves the screen with the message from the server.
                        onBackPressed();
                    } else if (!TextUtils.isEmpty(response.body().getStripeError())) {
                        showErrorDialog(response.body().getStripeError());
                    } else {
                        AppUtils.showErrorToast(response.body().getErrorCode(), BankDetailActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                LogHelper.logThrowable(BankDetailActivity.class.getSimpleName(), t);
                AppUtils.dismissProgressDialog();
                AppUtils.showErrorDialog(BankDetailActivity.this, 0, t.getMessage());
            }
        });
    }

    /**
     * Checks fields in screen order and stops at the first failure, moving focus to that field
     * where it is an input, then shows the message in a toast. It returns true only when no check
     * failed.
     */
    protected boolean validateInputs() {
        String error = null;
        if (paymentGateWayType == 11
                || paymentGateWayType == 12
                || paymentGateWayType == 13
                || paymentGateWayType == 14
                || paymentGateWayType == 15) {
            // Types 11 to 15 only need a non-blank account number and bank code; lengths are not
            // checked.
            if (accountNumberEdit.getText().toString().trim().isEmpty()) {
                error = getString(R.string.msg_plz_valid_account_number);
                accountNumberEdit.requestFocus();
            } else if (routingNumberEdit.getText().toString().trim().isEmpty()) {
                error = getString(R.string.msg_plz_valid_bank_code);
                routingNumberEdit.requestFocus();
            }
        } else {
            if (TextUtils.isEmpty(accountHolderNameEdit.getText().toString())) {
                error = getString(R.string.msg_plz_account_name);
                accountHolderNameEdit.requestFocus();
            } else if (accountNumberEdit.getText().toString().length() != 12) {
                error = getString(R.string.msg_plz_valid_account_number);
                accountNumberEdit.requestFocus();
            } else if (routingNumberEdit.getText().toString().length() != 9) {
                error = getString(R.string.msg_plz_valid_routing_number);
                routingNumberEdit.requestFocus();
            } else if (personalIdEdit.getText().toString().length() != 4) {
                error = getString(R.string.msg_plz_valid_personal_id_number);
                personalIdEdit.requestFocus();
            } else if (TextUtils.equals(dobText.getText().toString(),
                    getResources().getString(R.string.text_dob))) {
                error = getString(R.string.msg_add_dob);
            } else if (TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
                error = getString(R.string.msg_valid_address);
                addressEdit.requestFocus();
            } else if (TextUtils.isEmpty(stateCodeEdit.getText().toString().trim())) {
                error = getString(R.string.msg_valid_state_code);
                stateCodeEdit.requestFocus();
            } else if (TextUtils.isEmpty(postalCodeEdit.getText().toString().trim())) {
                error = getString(R.string.msg_valid_postal_code);
                postalCodeEdit.requestFocus();
            } else if (TextUtils.isEmpty((CharSequence) frontDocView.getTag())) {
                error = getString(R.string.text_upload_photo_id_front);
            } else if (TextUtils.isEmpty((CharSequence) backDocView.getTag())) {
                error = getString(R.string.text_upload_photo_id_back);
            } else if (TextUtils.isEmpty((CharSequence) extraDocView.getTag())) {
                error = getString(R.string.text_upload_photo_additional);
            }
        }
        // Only one message is shown at a time, for the first field that failed.
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Switches the form between showing a saved account (true) and accepting a new one (false),
     * and always applies the gateway layout last.
     */
    private void setAccountSaved(boolean isSaved) {
        if (isSaved) {
            dobLayout.setVisibility(View.GONE);
            personalIdLayout.setVisibility(View.GONE);
            // The close icon that triggers deletion is only set for provider types other than 1;
            // type 1 keeps whatever icon setFieldsLocked left.
            if (preferenceHelper.getProviderType() != 1) {
                setToolbarIcon(AppCompatResources.getDrawable(this, R.drawable.ic_close_black_24dp), this);
            }
            setFieldsLocked(true);
        } else {
            dobLayout.setVisibility(View.VISIBLE);
            personalIdLayout.setVisibility(View.VISIBLE);
            // Clears the values loaded by fetchBankDetails, including the masked account number,
            // so they cannot be resubmitted as typed input.
            personalIdEdit.getText().clear();
            routingNumberEdit.getText().clear();
            accountHolderTypeEdit.getText().clear();
            accountHolderNameEdit.getText().clear();
            accountNumberEdit.getText().clear();
            setFieldsLocked(preferenceHelper.getProviderType() == 1);
        }
        // Must run after the rows were made visible above, so that for types 11 to 15 the
        // date-of-birth and personal ID rows are hidden again.
        applyPaymentGatewayLayout();
    }

    /**
     * Only hides views and never makes them visible, so once a type 11 to 15 response has arrived
     * the gender, address and upload sections stay hidden for the rest of the activity's life.
     */
    private void applyPaymentGatewayLayout() {
        if (paymentGateWayType == 11
                || paymentGateWayType == 12
                || paymentGateWayType == 13
                || paymentGateWayType == 14
                || paymentGateWayType == 15) {
            routingNumberLayout.setHint(R.string.hint_bank_code);
            // Bank codes may contain letters, so the input changes from the layout's default to
            // plain text without suggestions.
            routingNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            accountHolderLayout.setVisibility(View.GONE);
            personalIdLayout.setVisibility(View.GONE);
            dobLayout.setVisibility(View.GONE);
            maleRadio.setVisibility(View.GONE);
            genderGroup.setVisibility(View.GONE);
            postalCodeLayout.setVisibility(View.GONE);
            stateCodeLayout.setVisibility(View.GONE);
            uploadPhotoCard.setVisibility(View.GONE);
        }
    }

    /**
     * true locks the inputs, and false unlocks them and puts the done
     * icon in the toolbar. Provider type 1 therefore starts with a locked form and no done icon.
     */
    private void setFieldsLocked(boolean isLocked) {
        accountNumberEdit.setEnabled(!isLocked);
        accountHolderNameEdit.setEnabled(!isLocked);
        accountHolderTypeEdit.setEnabled(!isLocked);
        routingNumberEdit.setEnabled(!isLocked);
        personalIdEdit.setEnabled(!isLocked);
        dobText.setEnabled(!isLocked);
        if (!isLocked)
            setToolbarIcon(AppCompatResources.getDrawable(this, R.drawable.ic_done_black_24dp), this);
    }

    /**
     * Shows the camera or gallery chooser only when both the camera and the image-read permission
     * are already granted; otherwise it asks for both, and the driver taps the image again to get
     * the chooser.
     */
    protected void checkPermissions() {
        int cameraCheck =
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA);
        String imagePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 (TIRAMISU) and later, image reading needs READ_MEDIA_IMAGES instead of
            // READ_EXTERNAL_STORAGE.
            imagePermission = Manifest.permission.READ_MEDIA_IMAGES;
        }
        int imageCheck =
                ContextCompat
                        .checkSelfPermission(this,
                                imagePermission);
        if (cameraCheck == PackageManager.PERMISSION_GRANTED
                && imageCheck == PackageManager.PERMISSION_GRANTED) {

            // Each choice closes the chooser before starting the camera or gallery activity, whose
            // result comes back through onActivityResult.
            ImagePickerDialog imagePickerDialog = new ImagePickerDialog(this) {
                @Override
                public void onGallery() {
                    dismiss();
                    openGallery();
                }

                @Override
                public void onCamera() {
                    dismiss();
                    launchCamera();
                }
            };
            imagePickerDialog.show();
        } else {
            // Both permissions are asked for in one request with code 3.
            ActivityCompat.requestPermissions(this, new String[]
                            {
                                    Manifest.permission.CAMERA,
                                    imagePermission
                            },
                    3);
        }
    }

    /**
     * Drivers with an empty social id must type their current password first; the dialog's confirm
     * action then saves or deletes depending on bankDetails, just as the social branch below does.
     */
    private void showPasswordDialog() {
        if (TextUtils.isEmpty(preferenceHelper.getSocialId())) {
            passwordDialog =
                    new VerifyAccountDialog(BankDetailActivity.this,
                            getResources().getString(R.string.text_verify_account),
                            getResources().getString(R.string.text_yes),
                            getResources().getString(R.string.text_no),
                            getResources().getString(R.string.text_pass_current_hint), false) {
                        @Override
                        public void onDisable() {
                            dismiss();
                        }

                        @Override
                        public void onForgotPassword() {
                            dismiss();
                        }

                        @Override
                        public void onEnable(EditText v) {
                            // An empty password keeps the dialog open with a toast; the dialog is
                            // only dismissed when some text was entered.
                            password = v.getText().toString();
                            if (!password.isEmpty()) {
                                passwordDialog.dismiss();
                                if (bankDetails == null) {
                                    submitBankDetails();
                                } else {
                                    deleteBankDetails();
                                }
                            } else {
                                AppUtils.showToast(getString(R.string.msg_enter_password), BankDetailActivity.this);
                            }
                        }
                    };
            passwordDialog.show();
        } else {
            // Social-login drivers skip the password dialog; with no saved account it saves, else deletes.
            if (bankDetails == null) {
                submitBankDetails();
            } else {
                deleteBankDetails();
            }
        }
    }

    private void showDatePicker() {
        // The dialog opens on today's date; the maximum set below limits which dates can actually
        // be picked.
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int date = calendar.get(Calendar.DATE);

        DatePickerDialog.OnDateSetListener listener =
                (datePicker, selectedYear, selectedMonth, selectedDay) -> onDateSet(datePicker, selectedYear, selectedMonth, selectedDay);

        DatePickerDialog dialog = new DatePickerDialog(this, listener, year, month, date);

        // the latest selectable birth date is 13 years ago
        final Calendar minDate = Calendar.getInstance();
        // Subtracting 13 from the year field of today's date: on 10 June 2024 the latest birth
        // date allowed is 10 June 2011.
        minDate.set(Calendar.YEAR, minDate.get(Calendar.YEAR) - 13);
        dialog.getDatePicker().setMaxDate(minDate.getTimeInMillis());
        dialog.show();
    }

    private void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
        // The month is zero-based in the callback, so 1 is added: 5 March 2000 arrives as (2000,
        // 2, 5) and is written as "5-3-2000".
        dobText.setText(String.format("%s-%s-%s", selectedDay, (selectedMonth + 1), selectedYear));
    }

    private void showImageDialog(TextView docIcon, String heading) {
        // Returns early so a second tap cannot open another dialog over the one whose preview the
        // picker results update.
        if (imageDialog != null && imageDialog.isShowing()) {
            return;
        }
        imageDialog = new Dialog(this);
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageDialog.setContentView(R.layout.dialog_bank_document_upload);
        TextView title = imageDialog.findViewById(R.id.tvDocumentTitle);
        title.setText(heading);
        ImageView uploadImageView = imageDialog.findViewById(R.id.ivDocumentImage);
        // An accepted image for this document is shown again and copied to the preview's tag, so
        // Submit works without picking again.
        if (!TextUtils.isEmpty((CharSequence) docIcon.getTag())) {
            Glide.with(this).load(
                    docIcon.getTag().toString())
                    .error(R.drawable.ic_add_image).into(uploadImageView);
            uploadImageView.setTag(docIcon.getTag().toString());
        }
        // Tapping the preview goes through checkPermissions, which leads to the camera or gallery
        // and back to the preview through onActivityResult.
        uploadImageView.setOnClickListener(v -> onDocumentImageClick(v));

        imageDialog.findViewById(R.id.btnDialogDocumentSubmit).setOnClickListener(
                view -> onDocumentSubmit(uploadImageView, docIcon, view));

        imageDialog.findViewById(R.id.btnDialogDocumentCancel).setOnClickListener(
                view -> onDocumentCancel(view));

        // The dialog can only be closed with Submit or Cancel, so results that arrive while it is
        // showing always have a target.
        imageDialog.setCancelable(false);
        WindowManager.LayoutParams lp = imageDialog.getWindow().getAttributes();
        // Widens the window to full width; with a transparent background only the layout's own
        // card shape is visible.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        imageDialog.getWindow().setAttributes(lp);
        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageDialog.show();
    }

    private void onDocumentCancel(View view) {
        imageDialog.dismiss();
    }

    private void onDocumentSubmit(ImageView uploadImageView, TextView docIcon, View view) {
        // Only a preview whose tag holds a copied file path can be accepted; the path moves to the
        // document view, which then shows the view label.
        if (!TextUtils.isEmpty((CharSequence) uploadImageView.getTag())) {
            docIcon.setTag(uploadImageView.getTag());
            docIcon.setText(getResources().getString(R.string.text_view));
            imageDialog.dismiss();
        } else {
            AppUtils.showToast(getResources().getString(R.string.msg_add_document_image), this);
        }
    }

    private void onDocumentImageClick(View v) {
        checkPermissions();
    }

    /**
     * Request code 4 is the one onActivityResult routes to onGalleryPicked.
     */
    private void openGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 4);
    }

    private void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (AppUtils.isAboveMarshmallow()) {
            // Where AppUtils.isAboveMarshmallow holds, the camera gets a FileProvider content URI
            // under the package name as authority, with read and write grants so the camera app
            // can write into it; otherwise a plain file URI is used.
            picUri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName(),
                    mediaFileHelper.createTimestampedImageFile());
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            picUri = Uri.fromFile(mediaFileHelper.createTimestampedImageFile());
        }
        // The camera writes the full-size photo to picUri, and onCameraResult reads it from there
        // once request code 5 returns.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        startActivityForResult(cameraIntent,
                5);
    }

    private void onCameraResult() {
        updateDocumentPreview();
    }

    private void onGalleryPicked(Intent data) {
        if (data != null) {
            picUri = data.getData();
            updateDocumentPreview();
        }
    }

    /**
     * On success the cropped image is copied to a local file, the preview shows the crop, and the
     * tag takes the copy's path; the tag is only set while the dialog is showing and the copy
     * succeeded.
     */
    private void onCropResult(int resultCode, Intent data) {
        CropImageView.CropResult result = CropImage.getActivityResult(data);
        if (resultCode == RESULT_OK) {
            Uri resultUri = result.getUri();
            File compressFile = MediaFileHelper.copyUriToFile(this, getContentResolver(), resultUri);
            if (imageDialog != null && imageDialog.isShowing() && compressFile != null) {
                ImageView docImageView = imageDialog.findViewById(R.id.ivDocumentImage);
                Glide.with(this)
                        .load(resultUri)
                        .error(R.drawable.ic_user_placeholder).into(docImageView);
                docImageView.setTag(compressFile.getPath());
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // The crop error code comes with a throwable in the result, whose message is shown.
            Toast.makeText(this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies whatever picUri points to into a local file, because the upload needs a file path and
     * not a content URI. The preview loads the original URI, while the tag keeps the copy's path
     * for onDocumentSubmit.
     */
    private void updateDocumentPreview() {
        File compressFile = MediaFileHelper.copyUriToFile(this, getContentResolver(), picUri);
        if (imageDialog != null && imageDialog.isShowing() && compressFile != null) {
            ImageView docImageView = imageDialog.findViewById(R.id.ivDocumentImage);
            Glide.with(this)
                    .load(picUri)
                    .error(R.drawable.ic_user_placeholder).into(docImageView);
            docImageView.setTag(compressFile.getPath());
        }
    }

    /**
     * Shows server error text in a ConfirmDialog with the yes (retry) button hidden, so OK is the
     * only choice and it just closes the dialog.
     */
    private void showErrorDialog(String message) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, getResources().getString(R.string.text_error),
                message, getResources().getString(R.string.text_retry),
                getResources().getString(R.string.text_ok)) {
            @Override
            public void onYes() {
                dismiss();
            }

            @Override
            public void onNo() {
                dismiss();
            }
        };
        confirmDialog.yesButton.setVisibility(View.GONE);
        confirmDialog.show();
    }
}
