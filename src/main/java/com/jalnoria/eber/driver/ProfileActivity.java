/*
 * Shows the signed-in driver's stored profile and lets the driver edit and save it, or delete the
 * account. onCreate fills the fields from preferenceHelper and locks them. The first toolbar-icon
 * click unlocks them; the next click validates the fields, requests an SMS code if the phone
 * number changed, asks manual-login users for their current password, and finally posts a
 * multipart update. A new photo goes from camera or gallery through the crop activity and
 * compression into picturePath, which updateProfile uploads when set. Permission requests, returns
 * from settings, picks, captures and crops all come back through request codes that
 * onActivityResult and onRequestPermissionsResult dispatch.
 */
package com.jalnoria.eber.driver;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import al.speedtaxi.driverapp.R;

import com.bumptech.glide.Glide;
import com.jalnoria.eber.driver.components.CountryCodeDialog;
import com.jalnoria.eber.driver.components.ConfirmDialog;
import com.jalnoria.eber.driver.components.EnableDisableDialog;
import com.jalnoria.eber.driver.components.ImagePickerDialog;
import com.jalnoria.eber.driver.components.MyFontEdittextView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.components.MyFontTextViewMedium;
import com.jalnoria.eber.driver.components.OtpVerifyDialog;
import com.jalnoria.eber.driver.components.PinView;
import com.jalnoria.eber.driver.components.VerifyAccountDialog;
import com.jalnoria.eber.driver.models.datamodels.Country;
import com.jalnoria.eber.driver.models.responsemodels.CountriesResponse;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.models.responsemodels.ProviderDataResponse;
import com.jalnoria.eber.driver.models.responsemodels.VerificationResponse;
import com.jalnoria.eber.driver.models.validations.Validator;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.Constants;
import com.jalnoria.eber.driver.utils.ImageCompressTask;
import com.jalnoria.eber.driver.utils.InputValidator;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.MediaFileHelper;
import com.google.android.material.textfield.TextInputLayout;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends BaseActivity {

    private ImageView profileImageView;
    /**
     * Edit fields filled from preferenceHelper. The email field stays disabled even in edit mode,
     * and newPasswordInput is enabled or disabled only by the change-password button and the
     * login-type check.
     */
    private MyFontEdittextView firstNameInput, lastNameInput, emailInput, phoneInput,
            addressInput, zipCodeInput, bioInput, newPasswordInput;
    private MediaFileHelper mediaFileHelper;
    /**
     * False until the first toolbar-icon click. While it is false, that icon unlocks the fields
     * instead of saving. It is also set to true on restore when a photo URI was saved.
     */
    private boolean isEditing;
    /**
     * Raw list that loadCountries appends to and that is handed to CountryCodeDialog. It is empty
     * until the countries request succeeds, so a picker opened before that gets an empty list.
     */
    private ArrayList countries;
    private MyFontTextViewMedium countryCodeView;
    private LinearLayout newPasswordLayout;
    /**
     * URI of the camera output file or of the gallery pick, passed to the crop activity. It is
     * kept in the saved state under "picUri", so a capture still maps to its file if the activity
     * is recreated.
     */
    private Uri pictureUri;
    private ImagePickerDialog imagePickerDialog;
    private MyFontTextView deleteAccountView;
    /**
     * Shared by the rationale dialog and the app-settings dialog. Each show method returns early
     * while one of them is showing, so only one permission dialog is up at a time.
     */
    private EnableDisableDialog permissionDialog;
    /**
     * picturePath stays empty until a crop succeeds, and updateProfile sends a picture part only
     * when it is non-empty. currentPassword is set by the verify-account dialog and read by
     * deleteAccount and updateProfile.
     */
    private String picturePath = "", currentPassword;
    private ConfirmDialog deleteAccountDialog;
    private VerifyAccountDialog verifyAccountDialog;
    private TextInputLayout passwordLayout;
    private Button changePasswordButton;
    private OtpVerifyDialog otpDialog;
    /**
     * Country code concatenated with phone number; for example, a code shown as "91" and the
     * number "9876543210" give "919876543210". It is set after a successful OTP check and compared
     * on later saves so that pair is not verified again. It is cleared to empty after a rejected
     * or incomplete OTP.
     */
    private String savedPhoneCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_profile));
        // The pencil icon with this activity as its listener; onClick matches the toolbar icon id
        // to switch between entering edit mode and saving.
        setToolbarIcon(AppCompatResources.getDrawable(this, R.drawable.ic_mode_edit_black_24dp), this);
        mediaFileHelper = new MediaFileHelper(this);
        isEditing = false;
        emailInput = findViewById(R.id.etProfileEmail);
        firstNameInput = findViewById(R.id.etProfileFirstName);
        lastNameInput = findViewById(R.id.etProfileLastName);
        addressInput = findViewById(R.id.etProfileAddress);
        zipCodeInput = findViewById(R.id.etProfileZipCode);
        phoneInput = findViewById(R.id.etProfileContactNumber);
        bioInput = findViewById(R.id.etProfileBio);
        newPasswordInput = findViewById(R.id.etNewPassword);
        countryCodeView = findViewById(R.id.tvProfileCountryCode);
        countryCodeView.setOnClickListener(this);
        profileImageView = findViewById(R.id.ivProfileImage);
        newPasswordLayout = findViewById(R.id.llNewPassword);
        passwordLayout = findViewById(R.id.tilPassword);
        countries = new ArrayList();
        profileImageView.setOnClickListener(this);
        changePasswordButton = findViewById(R.id.btnChangePassword);
        changePasswordButton.setOnClickListener(this);
        deleteAccountView = findViewById(R.id.tvDeleteAccount);
        deleteAccountView.setOnClickListener(this);
        populateFields();
        // Must run after the setOnClickListener calls above, because setting a click listener
        // makes a view clickable again; in this order the profile image starts out unclickable.
        setFieldsEnabled(false);
        loadCountries();
        // Any login type other than "manual" has its new-password section hidden and disabled;
        // verifyPasswordThen likewise skips the password dialog for such accounts.
        if (!TextUtils.equals("manual", preferenceHelper.getLoginBy())) {
            hideNewPasswordSection();
        }
        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Restores the visibility toggle after validateInputs set it to CLEAR for an
                // invalid password, because CLEAR draws it transparent; the next edit makes it
                // visible again.
                passwordLayout.setPasswordVisibilityToggleTintMode(PorterDuff.Mode.MULTIPLY);
            }
        });
        // Without long-press there is no paste menu, so text can only be typed.
        phoneInput.setLongClickable(false);

        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole text is wiped, not just the zero: typing "0" first, or putting a 0 in
                // front of "512", leaves an empty field. The nested setText("") calls this
                // listener once more with empty text, which does not start with "0", so the
                // recursion stops.
                if (phoneInput.getText().toString().startsWith("0")) {
                    phoneInput.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Opens the cropper on the image with guidelines shown; its result arrives with
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE and goes to handleCropResult.
     */
    private void startCrop(Uri uri) {
        CropImage
                .activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    /**
     * Posts the entered SMS code together with the current code and number. On success it starts
     * the password step and save, records the pair in savedPhoneCode and closes the OTP dialog. On
     * rejection it shows the server's error code and clears savedPhoneCode.
     */
    private void verifyOtp(final String otp) {
        AppUtils.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_register", true);
            jsonObject.put("type", 2);
            jsonObject.put("country_phone_code", countryCodeView.getText().toString());
            jsonObject.put("phone", phoneInput.getText().toString());
            jsonObject.put("otp_sms", otp);
            ApiClient.getClient().create(ApiService.class).verifyOtp(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.dismissProgressDialog();
                    // When isSuccessful returns false, nothing more happens here and the OTP
                    // dialog stays open.
                    if (parseHelper.isSuccessful(response)) {
                        if (response.body() != null && ((IsSuccessResponse) response.body()).isSuccess()) {
                            // This either opens the password dialog (manual login) or starts
                            // updateProfile at once; savedPhoneCode is set right after, without
                            // waiting for the save response.
                            verifyPasswordThen(false);
                            savedPhoneCode = countryCodeView.getText().toString() + phoneInput.getText().toString();
                            dismissOtpDialog();
                        } else {
                            AppUtils.showErrorToast(((IsSuccessResponse) response.body()).getErrorCode(), ProfileActivity.this);
                            // Clearing savedPhoneCode makes the next save request a new OTP for
                            // this number.
                            savedPhoneCode = "";
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    LogHelper.logThrowable(logTag, t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(ProfileActivity.this, 0, t.getMessage());

                }
            });
        } catch (JSONException e) {
            LogHelper.logException(logTag, e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3, the combined camera and storage request, is handled. An empty
        // result array, which Android delivers when the request is interrupted, is ignored.
        if (grantResults.length > 0) {
            if (requestCode == 3) {
                handlePermissionResult(grantResults);
            }
        }
    }

    /**
     * System picker for images with request code 4; onActivityResult sends that result to
     * onGalleryPicked.
     */
    private void openGallery() {
        startActivityForResult(new Intent(
                Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 4);
    }

    private void dismissDeleteDialog() {
        // The field is nulled after dismissing, so showDeleteAccountDialog builds a fresh dialog
        // next time.
        if (deleteAccountDialog != null && deleteAccountDialog.isShowing()) {
            deleteAccountDialog.dismiss();
            deleteAccountDialog = null;
        }
    }

    private void dismissOtpDialog() {
        // The reference is kept, but showOtpDialog checks isShowing, so a later call still builds
        // a new dialog.
        if (otpDialog != null && otpDialog.isShowing()) {
            otpDialog.dismiss();
        }
    }

    /**
     * Sends the session token, provider id, social id and the password from the verify dialog to
     * delete the provider. On success it clears the stored login with preferenceHelper.logout and
     * opens the main activity. For non-manual logins currentPassword may still be null, and
     * org.json's put with a null value leaves the "password" key out.
     */
    private void deleteAccount() {
        AppUtils.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", preferenceHelper.getSessionToken());
            jsonObject.put("provider_id", preferenceHelper.getProviderId());
            jsonObject.put("social_id", preferenceHelper.getSocialId());
            jsonObject.put("password", currentPassword);
            ApiClient.getClient().create(ApiService.class).deleteProvider(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.dismissProgressDialog();
                    if (ParseContent.getInstance().isSuccessful(response)) {
                        if (response.body() != null) {
                            if (((IsSuccessResponse) response.body()).isSuccess()) {
                                preferenceHelper.logout();
                                openMainActivity();
                            } else {
                                // A body whose isSuccess is false shows the server error code as a
                                // toast, and the driver stays on this screen.
                                AppUtils.showErrorToast(((IsSuccessResponse) response.body()).getErrorCode(), ProfileActivity.this);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    LogHelper.logThrowable(logTag, t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(ProfileActivity.this, 0, t.getMessage());

                }
            });

        } catch (Exception e) {
            LogHelper.logException(logTag, e);
        }
    }

    /**
     * Picks the next step after the camera and storage request: both granted opens the picker;
     * otherwise the rationale dialog is shown while the system still allows a rationale, and the
     * app-settings dialog is shown once it does not.
     */
    private void handlePermissionResult(int[] grantResults) {
        // Index 0 is CAMERA and index 1 the storage or media-images permission, matching the order
        // requested. The picker needs both; with camera granted, a denied index 1 is handled last.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            showImagePickerDialog();
        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // shouldShowRequestPermissionRationale returns false after a permanent "don't ask
            // again" denial, and from then on only the system settings screen can grant the
            // permission.
            boolean triggerCameraPermission = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA);
            if (triggerCameraPermission) {
                showCameraPermissionDialog();
            } else {
                // Any open rationale dialog is closed first, because showAppSettingsDialog returns
                // early while permissionDialog is showing.
                dismissPermissionDialog();
                showAppSettingsDialog();
            }
        } else if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
            boolean storagePermission = false;

            // From Android 13 (TIRAMISU) image access uses READ_MEDIA_IMAGES instead of
            // READ_EXTERNAL_STORAGE, so the rationale check follows whichever permission was
            // actually requested.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                storagePermission = ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                storagePermission = ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_MEDIA_IMAGES);
            }
            if (storagePermission) {
                // The camera rationale dialog is reused for storage; its retry requests both
                // permissions again.
                showCameraPermissionDialog();
            } else {
                dismissPermissionDialog();
                showAppSettingsDialog();
            }
        }
    }

    /**
     * Fetches the country list once at creation for the country-code picker. Failure shows an
     * error dialog; the progress dialog is dismissed on failure and, on a response, only inside
     * the success branch.
     */
    private void loadCountries() {
        AppUtils.showProgressDialog(this);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call call = apiService.getCountries();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                LogHelper.logThrowable(ProfileActivity.class.getSimpleName(), t);
                AppUtils.dismissProgressDialog();
                AppUtils.showErrorDialog(ProfileActivity.this, RESULT_CANCELED,
                        t.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) {
                if (parseHelper.isSuccessful(response)) {
                    AppUtils.dismissProgressDialog();
                    // addAll appends to the existing list rather than replacing it.
                    countries.addAll(((CountriesResponse) response.body()).getCountries());

                    Iterator iterator = countries.iterator();

                    // advances up to the country matching the saved phone code
                    while (iterator.hasNext() && !TextUtils.equals(((Country) iterator.next()).getCountryphonecode(), preferenceHelper.getCountryPhoneCode())) {

                    }

                }

            }
        });
    }

    /**
     * On a successful crop it first stores the cropped file's real path and then compresses that
     * file. When compression finishes, the preview shows the cropped URI and picturePath switches
     * to the compressed file that updateProfile uploads. A crop error shows its message as a
     * toast; any other result code does nothing.
     */
    private void handleCropResult(int resultCode, Intent data) {
        final CropImage.ActivityResult result = CropImage.getActivityResult(data);
        if (resultCode == RESULT_OK) {
            // Because the uncompressed path is set first, a save made before compression finishes
            // uploads the cropped file as it is.
            picturePath = mediaFileHelper.getRealPathFromUri(result.getUri());

            ImageCompressTask imageCompressTask = new ImageCompressTask(this);
            imageCompressTask.setListener(new ImageCompressTask.CompressionListener() {
                @Override
                public void onCompressed(String filePath) {
                    loadProfileImage(result.getUri());
                    picturePath = filePath;
                }
            });
            imageCompressTask.execute(picturePath);
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            AppUtils.showToast(result.getError().getMessage(), this);
        }
    }

    /**
     * pictureUri was set by launchCamera before the capture, or restored by onRestoreInstanceState
     * if the activity was recreated in between.
     */
    private void onCameraCaptured() {
        startCrop(pictureUri);
    }

    private void onGalleryPicked(Intent data) {
        // A pick that returns no Intent is ignored and pictureUri keeps its previous value.
        if (data != null) {
            pictureUri = data.getData();
            startCrop(pictureUri);
        }
    }

    /**
     * Explains why camera and storage access are needed. Its enable button requests both again
     * with code 3, so the answer returns through onRequestPermissionsResult to
     * handlePermissionResult. It does nothing while another permission dialog is up.
     */
    private void showCameraPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }

        permissionDialog = new EnableDisableDialog(this,
                getResources().getString(R.string.msg_reason_for_camera_permission),
                getString(R.string.text_i_am_sure),
                getString(R.string.text_re_try)) {

            @Override
            public void onEnable() {
                // Keep camera first and storage second: handlePermissionResult reads grantResults
                // by those indexes.
                ActivityCompat
                        .requestPermissions(ProfileActivity.this, new String[]{Manifest.permission.CAMERA, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                dismissPermissionDialog();
            }

            @Override
            public void onDisable() {
                dismissPermissionDialog();
            }
        };
        permissionDialog.show();
    }

    /**
     * Asks for confirmation only while the activity is not finishing, and never opens a second
     * copy. Yes leads to verifyPasswordThen(true), which ends in deleteAccount.
     */
    private void showDeleteAccountDialog() {
        if (!isFinishing()) {
            if (deleteAccountDialog != null && deleteAccountDialog.isShowing()) {
                return;
            }
            deleteAccountDialog = new ConfirmDialog(this,
                    getString(R.string.text_delete_account),
                    getString(R.string.msg_are_you_sure_delete_account),
                    getString(R.string.text_yes),
                    getString(R.string.text_no)) {

                @Override
                public void onYes() {
                    // The confirm dialog is closed and nulled before the password step begins.
                    dismissDeleteDialog();
                    verifyPasswordThen(true);
                }

                @Override
                public void onNo() {
                    dismissDeleteDialog();
                }
            };
            deleteAccountDialog.show();
        }
    }

    /**
     * Opens the SMS code dialog for the current code and number. If it is already open, as after a
     * resend, it only restarts the resend timer. Resend calls requestPhoneVerification, which
     * comes back here on success.
     */
    private void showOtpDialog() {
        if (otpDialog != null && otpDialog.isShowing()) {
            otpDialog.resetResendTimer();
            return;
        }
        otpDialog = new OtpVerifyDialog(this, false, true, countryCodeView.getText().toString(), phoneInput.getText().toString()) {
            @Override
            public void onCancel() {
                dismiss();
                hideKeyboard();
            }

            @Override
            public void onVerify(PinView emailOtpView, PinView phoneOtpView) {
                // A code counts as complete when its trimmed length equals the PinView's box
                // count; with 6 boxes, 6 digits are sent, while 5 digits show the wrong-OTP toast
                // and clear savedPhoneCode.
                if (phoneOtpView.getText().toString().trim().length() == phoneOtpView.getItemCount()) {
                    verifyOtp(phoneOtpView.getText().toString());
                } else {
                    AppUtils.showToast(ProfileActivity.this.getResources().getString(R.string.msg_otp_wrong), ProfileActivity.this);
                    savedPhoneCode = "";
                }
            }

            @Override
            public void onResend() {
                requestPhoneVerification();
            }
        };
        otpDialog.show();
    }

    /**
     * Shown once a permission can no longer be requested from within the app. Settings opens the
     * app's system settings with request code 3; Exit calls finishAffinity, which finishes this
     * activity and the activities below it in the task that share its affinity.
     */
    private void showAppSettingsDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }

        permissionDialog = new EnableDisableDialog(this,
                getResources().getString(R.string.msg_permission_notification),
                getResources().getString(R.string.text_exit_caps),
                getResources().getString(R.string.text_settings)) {

            @Override
            public void onEnable() {
                dismissPermissionDialog();
                startActivityForResult(createAppSettingsIntent(), 3);
            }

            @Override
            public void onDisable() {
                dismissPermissionDialog();
                finishAffinity();
            }
        };
        permissionDialog.show();
    }

    /**
     * Gates deletion and saving. For login type "manual" it asks for the current password, stores
     * it in currentPassword and then runs deleteAccount or updateProfile. Other login types skip
     * the dialog and run the action at once. An empty entry keeps the dialog open and shows a
     * toast.
     */
    private void verifyPasswordThen(final boolean shouldDeleteAccount) {
        if (TextUtils.equals("manual", preferenceHelper.getLoginBy())) {
            verifyAccountDialog = new VerifyAccountDialog(this,
                    getResources().getString(R.string.text_verify_account),
                    getResources().getString(R.string.text_yes),
                    getResources().getString(R.string.text_no),
                    getResources().getString(R.string.text_pass_current_hint), false) {
                @Override
                public void onForgotPassword() {
                    // Forgot-password only closes the dialog; nothing is sent.
                    dismiss();
                }

                @Override
                public void onEnable(EditText editText) {
                    currentPassword = editText.getText().toString();
                    if (!currentPassword.isEmpty()) {
                        verifyAccountDialog.dismiss();
                        if (shouldDeleteAccount) {
                            deleteAccount();
                        } else {
                            updateProfile();
                        }
                    } else {
                        AppUtils.showToast(ProfileActivity.this.getString(R.string.msg_enter_password), ProfileActivity.this);
                    }
                }

                @Override
                public void onDisable() {
                    dismiss();
                }
            };
            verifyAccountDialog.show();
        } else {
            if (shouldDeleteAccount) {
                deleteAccount();
            } else {
                updateProfile();
            }
        }
    }

    /**
     * Toggles the editable fields together with their touch focusability, so a locked field cannot
     * take the keyboard. Email is forced off in both modes. newPasswordInput itself is not
     * touched; only its layout and the change-password button follow isEnabled.
     */
    private void setFieldsEnabled(boolean isEnabled) {
        firstNameInput.setEnabled(isEnabled);
        lastNameInput.setEnabled(isEnabled);
        bioInput.setEnabled(isEnabled);
        addressInput.setEnabled(isEnabled);
        phoneInput.setEnabled(isEnabled);
        countryCodeView.setEnabled(isEnabled);
        zipCodeInput.setEnabled(isEnabled);
        // Clickability of the photo gates the image picker, so photos can only be changed in edit
        // mode.
        profileImageView.setClickable(isEnabled);
        firstNameInput.setFocusableInTouchMode(isEnabled);
        lastNameInput.setFocusableInTouchMode(isEnabled);
        bioInput.setFocusableInTouchMode(isEnabled);
        addressInput.setFocusableInTouchMode(isEnabled);
        phoneInput.setFocusableInTouchMode(isEnabled);
        zipCodeInput.setFocusableInTouchMode(isEnabled);

        emailInput.setEnabled(false);
        emailInput.setFocusableInTouchMode(false);
        changePasswordButton.setEnabled(isEnabled);
        passwordLayout.setEnabled(isEnabled);
    }

    /**
     * Copies stored driver data into the fields and loads the profile picture from IMAGE_BASE_URL
     * plus the stored picture path, sized 200x200 with a placeholder. It is called only from
     * onCreate, so edits that were never saved do not survive leaving the screen.
     */
    private void populateFields() {
        firstNameInput.setText(preferenceHelper.getFirstName());
        lastNameInput.setText(preferenceHelper.getLastName());
        addressInput.setText(preferenceHelper.getAddress());
        bioInput.setText(preferenceHelper.getBio());
        emailInput.setText(preferenceHelper.getEmail());
        phoneInput.setText(preferenceHelper.getContact());
        bioInput.setText(preferenceHelper.getBio());
        countryCodeView.setText(preferenceHelper.getCountryPhoneCode());
        zipCodeInput.setText(preferenceHelper.getZipCode());
        Glide.with(ProfileActivity.this).load(Constants.IMAGE_BASE_URL + preferenceHelper.getProfilePicture()).dontAnimate().placeholder(R.drawable.ic_user_placeholder).override(200, 200).into(profileImageView);
    }

    private void loadProfileImage(Uri uri) {
        // The placeholder drawable is shown if the cropped URI cannot be loaded.
        Glide.with(ProfileActivity.this).load(uri).error(R.drawable.ic_user_placeholder).into(profileImageView);

    }

    private void launchCamera() {
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (AppUtils.isAboveMarshmallow()) {
            String packageName = getApplicationContext().getPackageName();
            // The package name serves as the FileProvider authority, so the manifest's provider
            // must declare that same authority.
            pictureUri = FileProvider.getUriForFile(ProfileActivity.this, packageName, mediaFileHelper.createTimestampedImageFile());
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            pictureUri = Uri.fromFile(mediaFileHelper.createTimestampedImageFile().getAbsoluteFile());
        }
        // pictureUri is stored before launch so onCameraCaptured can crop the file the camera
        // wrote.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        startActivityForResult(cameraIntent, 5);
    }

    private void hideNewPasswordSection() {
        newPasswordInput.setEnabled(false);
        newPasswordLayout.setVisibility(View.GONE);
    }

    /**
     * Builds text parts from the fields plus the token and provider id, and adds the picture as
     * part "pictureData" when picturePath is set. old_password carries the verified password for
     * manual logins and an empty string otherwise; new_password is sent even when empty. If the
     * response is successful and saveProviderData returns true, the screen closes with
     * onBackPressed; otherwise it stays in edit mode.
     */
    private void updateProfile() {
        HashMap<String, RequestBody> hashMap = new HashMap<>();
        MultipartBody.Part pictureRequestBody = null;
        hideKeyboard();
        AppUtils.showProgressDialog(this);
        if (TextUtils.equals("manual", preferenceHelper.getLoginBy())) {
            hashMap.put("old_password", ApiClient.makeTextRequestBody(currentPassword));
        } else {
            hashMap.put("old_password", ApiClient.makeTextRequestBody(""));
        }
        hashMap.put("first_name", ApiClient.makeTextRequestBody(firstNameInput.getText()
                .toString()));
        hashMap.put("last_name", ApiClient.makeTextRequestBody(lastNameInput.getText()
                .toString()));
        hashMap.put("new_password", ApiClient.makeTextRequestBody(newPasswordInput.getText()
                .toString()));

        hashMap.put("phone", ApiClient.makeTextRequestBody(phoneInput.getText()
                .toString()));
        hashMap.put("bio", ApiClient.makeTextRequestBody(bioInput.getText()
                .toString()));
        hashMap.put("provider_id", ApiClient.makeTextRequestBody(preferenceHelper.getProviderId()));
        hashMap.put("address", ApiClient.makeTextRequestBody(addressInput.getText()
                .toString()));
        hashMap.put("zipcode", ApiClient.makeTextRequestBody(zipCodeInput.getText()
                .toString()));
        hashMap.put("country_phone_code", ApiClient.makeTextRequestBody(countryCodeView.getText()
                .toString()));
        hashMap.put("token", ApiClient.makeTextRequestBody(preferenceHelper.getSessionToken()));

        if (!TextUtils.isEmpty(picturePath)) {
            // The file read here is the compressed one if compression has already replaced
            // picturePath.
            pictureRequestBody = ApiClient.makeMultipartRequestBody(this, picturePath, "pictureData");
            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            Call call = apiService.updateProviderProfile(pictureRequestBody, hashMap);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    LogHelper.logThrowable(ProfileActivity.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(ProfileActivity.this, RESULT_CANCELED,
                            t.getMessage());

                }

                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.dismissProgressDialog();
                    if (parseHelper.isSuccessful(response)
                            && parseHelper.saveProviderData((ProviderDataResponse) response.body(), false)) {
                        onBackPressed();
                    }
                }
            });
        } else {
            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            // pictureRequestBody is still null on this branch, so no picture is passed with the
            // update.
            Call call = apiService.updateProviderProfile(pictureRequestBody, hashMap);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    LogHelper.logThrowable(ProfileActivity.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(ProfileActivity.this, RESULT_CANCELED,
                            t.getMessage());

                }

                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.dismissProgressDialog();
                    if (parseHelper.isSuccessful(response)
                            && parseHelper.saveProviderData((ProviderDataResponse) response.body(), false)) {
                        onBackPressed();
                    }
                }
            });
        }

    }

    /**
     * Asks the server to send an SMS code to the entered number and, on success, opens or
     * refreshes the OTP dialog. accumulate on a new JSONObject stores each key once, just as put
     * would, because no key repeats.
     */
    private void requestPhoneVerification() {
        AppUtils.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("phone", phoneInput.getText());
            jsonObject.accumulate("country_phone_code", countryCodeView.getText().toString());
            jsonObject.accumulate("type", 0);
            jsonObject.put("device_type", "android");
            ApiClient.getClient().create(ApiService.class).sendVerificationOtp(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.dismissProgressDialog();
                    if (parseHelper.isSuccessful(response)) {
                        if (((VerificationResponse) response.body()).isSuccess()) {
                            showOtpDialog();
                        } else {
                            AppUtils.showErrorToast(((VerificationResponse) response.body()).getErrorCode(), ProfileActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    LogHelper.logThrowable(ProfileActivity.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(ProfileActivity.this, 0, t.getMessage());

                }
            });
        } catch (JSONException exception) {
            LogHelper.logException(logTag, exception);
        }

    }

    private void dismissPermissionDialog() {
        // The field is nulled so the next show method builds a fresh dialog.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    public void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus; then there is no window token and
        // nothing is hidden.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, focusing and marking that
     * field: first name, last name, empty phone, phone length against the stored minimum and
     * maximum digits, then the new password only when one was typed. Returns true when no error
     * was set.
     */
    protected boolean validateInputs() {
        // The password validator runs even for an empty field, but its result is used only when
        // the trimmed input is non-empty.
        Validator passwordValidator = InputValidator.validatePassword(this,
                newPasswordInput.getText().toString().trim());
        String error = null;
        if (TextUtils.isEmpty(firstNameInput.getText().toString().trim())) {
            error = getString(R.string.msg_enter_name);
            firstNameInput.requestFocus();
            firstNameInput.setError(error);
        } else if (TextUtils.isEmpty(lastNameInput.getText().toString().trim())) {
            error = getString(R.string.msg_enter_lname);
            lastNameInput.requestFocus();
            lastNameInput.setError(error);
        } else if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            error = getString(R.string.msg_enter_number);
            phoneInput.setError(error);
            phoneInput.requestFocus();
        } else if (AppUtils.isInvalidLength(phoneInput.getText().toString(), preferenceHelper.getMinimumPhoneNumberDigit(), preferenceHelper.getMaximumPhoneNumberDigit())) {
            error = getString(R.string.msg_enter_valid_number);
            phoneInput.requestFocus();
            phoneInput.setError(error);
        } else if (!TextUtils.isEmpty(newPasswordInput.getText().toString().trim())
                && !passwordValidator.isValid()) {
            error = passwordValidator.getErrorMsg();
            newPasswordInput.requestFocus();
            newPasswordInput.setError(error);
            // CLEAR hides the visibility toggle while the error shows; the new-password watcher
            // sets MULTIPLY again after the next edit.
            passwordLayout.setPasswordVisibilityToggleTintMode(PorterDuff.Mode.CLEAR);
        }

        return TextUtils.isEmpty(error);
    }

    /**
     * Opens the camera and gallery chooser only when the camera permission and the storage
     * permission for this Android version are both granted. Otherwise it requests both with code
     * 3, whose answer reaches handlePermissionResult.
     */
    protected void showImagePickerDialog() {
        boolean storagePermission = false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            storagePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            storagePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED;
        }
        if (ContextCompat
                .checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && storagePermission) {
            imagePickerDialog = new ImagePickerDialog(this) {
                @Override
                public void onGallery() {
                    imagePickerDialog.dismiss();
                    openGallery();
                }

                @Override
                public void onCamera() {
                    imagePickerDialog.dismiss();
                    launchCamera();
                }
            };
            imagePickerDialog.show();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
        }
    }

    @Override
    public void onConnectivityChanged(boolean isNetworkAvailable) {
        // Called for network changes once onResume registers this activity as the connectivity
        // listener.
        if (isNetworkAvailable) {
            dismissNoInternetDialog();
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Provider status callbacks, registered in onResume, go straight to the base activity's
     * offline and online handlers.
     */
    @Override
    public void onProviderOffline() {
        goOfflineAndOpenDrawer();
    }

    @Override
    public void onGpsStatusChanged(boolean isGpsOn) {
        if (isGpsOn) {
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
        // Routes results by request code: 4 is the gallery pick, the cropper's own code is the
        // crop, 5 is the camera capture, and 3 is the return from app settings.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                // The result code is not checked here; a pick without data is dropped in
                // onGalleryPicked.
                onGalleryPicked(data);
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // crop activity result
                handleCropResult(resultCode, data);
                break;
            case 5:
                // Only a completed capture starts cropping; a cancelled capture leaves pictureUri
                // set but does nothing further.
                if (resultCode == RESULT_OK) {
                    onCameraCaptured();
                }
                break;
            // Code 3 comes back from the app settings screen opened by showAppSettingsDialog;
            // the picker is re-attempted, which asks for permissions again if they are still
            // missing.
            case 3:
                showImagePickerDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The slide-out animation runs on every back, including the close after a successful save.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        // One handler for every view registered with this activity, chosen by view id.
        int id = view.getId();
        if (id == R.id.ivProfileImage) {
            showImagePickerDialog();
        } else if (id == R.id.btnChangePassword) {
            if (newPasswordInput.isEnabled()) {
                // Cancelling clears the typed password, so updateProfile then sends an empty
                // new_password.
                newPasswordInput.setEnabled(false);
                changePasswordButton.setText(getResources().getString(R.string.text_change));
                newPasswordInput.getText().clear();
            } else {
                newPasswordInput.setEnabled(true);
                changePasswordButton.setText(getResources().getString(R.string.text_cancel));
                newPasswordInput.requestFocus();
            }
        } else if (id == R.id.ivToolbarIcon) {
            // In edit mode the same icon saves. After validation, a changed phone number must pass
            // SMS verification unless it matches the pair already verified in this session.
            if (isEditing) {
                if (validateInputs()) {
                    if (preferenceHelper.isProviderPhoneVerification()) {
                        // An unchanged code and number need no OTP and go straight to the password
                        // step.
                        if (TextUtils.equals(phoneInput.getText().toString(), preferenceHelper.getContact())
                                && TextUtils.equals(countryCodeView.getText().toString(), preferenceHelper.getCountryPhoneCode())) {
                            verifyPasswordThen(false);
                        } else if (TextUtils.equals(savedPhoneCode, countryCodeView.getText().toString() + phoneInput.getText().toString())) {
                            verifyPasswordThen(false);
                        } else {
                            requestPhoneVerification();
                        }
                    } else {
                        verifyPasswordThen(false);
                    }
                }
            } else {
                // Entering edit mode saves nothing; the toolbar icon switches to the done
                // drawable.
                setFieldsEnabled(true);
                isEditing = true;
                setToolbarIcon(AppCompatResources.getDrawable(this, R.drawable.ic_done_black_24dp), this);
            }
        } else if (id == R.id.tvDeleteAccount) {
            showDeleteAccountDialog();
        } else if (id == R.id.tvProfileCountryCode) {
            showCountryPicker();
        }
    }

    /** The country code of the phone, chosen from the loaded countries (clickable in edit mode). */
    private void showCountryPicker() {
        // The picker replaces only the code text and keeps the number, so changing just the code
        // still triggers SMS verification on save when phone verification is on.
        new CountryCodeDialog(this, countries, null, false) {
            @Override
            public void onCountrySelected(int position, ArrayList<Country> items) {
                countryCodeView.setText(items.get(position).getCountryphonecode());
                dismiss();
            }

            // Dial-code selection is ignored; only onCountrySelected changes the code.
            @Override
            public void onDialCodeSelected(int position, ArrayList<Country> items) {
            }
        }.show();
    }

    @Override
    protected void onResume() {
        // The listeners are set again on every resume so connectivity and provider status
        // callbacks reach this screen while it is in front.
        super.onResume();
        setConnectivityListener(this);
        setProviderListener(this);

    }

    @Override
    public void onNavigationBack() {
        onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A non-null URI means a camera or gallery flow was under way, so edit mode is turned back
        // on and the photo result can be saved.
        pictureUri = savedInstanceState.getParcelable("picUri");
        if (pictureUri != null) {
            setFieldsEnabled(true);
            isEditing = true;
            setToolbarIcon(AppCompatResources.getDrawable(this, R.drawable.ic_done_black_24dp), this);

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // pictureUri may be null here; getParcelable then gives null on restore and edit mode is
        // not restored.
        outState.putParcelable("picUri", pictureUri);
        super.onSaveInstanceState(outState);
    }

}
