/*
 * Lists the documents a driver must provide and lets each one be uploaded with a picture, an
 * identifying number and an expiry date. Startup fills the list from the server, and an empty list
 * counts as complete and moves straight to the main drawer screen. Tapping a row opens an upload
 * dialog. Picking an image goes through a permission check, the camera or the gallery,
 * onActivityResult, a file copy and compression, and ends in a preview. The fields
 * selectedImagePath, pictureUri and expiredDate carry the current dialog's choices from those
 * callbacks to the submit button and then to uploadDocument, which posts a multipart request and
 * patches the row in place.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DocumentsAdapter;

import com.bumptech.glide.Glide;
import com.jalnoria.eber.driver.components.ConfirmDialog;
import com.jalnoria.eber.driver.components.EnableDisableDialog;
import com.jalnoria.eber.driver.components.ImagePickerDialog;
import com.jalnoria.eber.driver.components.MyAppTitleFontTextView;
import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.components.MyFontEdittextView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.Document;
import com.jalnoria.eber.driver.models.responsemodels.DocumentResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.Constants;
import com.jalnoria.eber.driver.utils.ImageCompressTask;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.MediaFileHelper;
import com.google.android.material.textfield.TextInputLayout;

import listeners.ItemClickListener;
import listeners.RecyclerTouchListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DocumentActivity extends BaseActivity {
    /**
     * Read from the "is_click_inside_drawer" extra in onCreate and false until then. When true,
     * back navigation returns normally; otherwise it offers logout.
     */
    private boolean fromDrawer;
    private RecyclerView documentList;
    private DocumentsAdapter documentAdapter;
    /**
     * The same list instance is handed to the adapter, so changes here show after
     * notifyDataSetChanged. Row positions from taps index straight into it.
     */
    private ArrayList<Document> documents;
    private MyFontButton submitButton;
    private ConfirmDialog logoutDialog;
    private ImagePickerDialog imageSourceDialog;

    /**
     * Creates the timestamped files that the camera app writes its picture into.
     */
    public MediaFileHelper imageFileHelper;


    /**
     * At most one upload dialog is shown at a time, because showUploadDialog returns early while
     * one is showing.
     */
    private Dialog uploadDialog;


    /**
     * These views are looked up again each time showUploadDialog builds a new dialog, so they
     * always point at the current dialog.
     */
    private ImageView documentImageView;
    private MyFontEdittextView documentNumberEdit, expireDateEdit;
    /**
     * selectedImagePath is the local file of the picked image, and "" means nothing has been
     * picked. expiredDate holds the expiry in the server format, and "" means no date.
     */
    private String selectedImagePath = "", expiredDate;
    /**
     * The camera output or gallery URI. It is saved under "picUri" so a camera result can still
     * find its file after the activity is recreated.
     */
    private Uri pictureUri;
    private TextInputLayout documentNumberLayout;
    private MyAppTitleFontTextView dialogTitleText;
    /**
     * Shared by the rationale dialog and the settings dialog. It is set back to null on dismiss so
     * the next request builds a new one.
     */
    private EnableDisableDialog permissionDialog;

    /**
     * Request code 4 sends the chosen content back through onActivityResult to onGalleryResult.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 4);
    }

    @Override
    public void onNavigationBack() {
        onBackPressed();
    }

    /**
     * Posts provider_id and session token and appends the returned documents to the list. This
     * runs once from onCreate, so the list starts empty.
     */
    private void fetchDocuments() {
        AppUtils.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", preferenceHelper.getProviderId());
            jsonObject.put("token", preferenceHelper.getSessionToken());
            Call<DocumentResponse> documentCall = ApiClient.getClient().create(ApiService.class).getDocuments(ApiClient.makeJSONRequestBody(jsonObject));
            documentCall.enqueue(new Callback<DocumentResponse>() {
                @Override
                public void onResponse(Call<DocumentResponse> call, Response<DocumentResponse> response) {
                    // An invalid response adds nothing here, but the progress dialog below is
                    // still dismissed.
                    if (parseHelper.isValidResponse(response)) {
                        if (response.body().isSuccess()) {
                            documents.addAll(response.body().getDocuments());
                            // A provider with no required documents counts as fully uploaded, so
                            // the upload flag is set to 1 and this screen is skipped.
                            if (documents.size() == 0) {
                                preferenceHelper.setDocumentsUploaded(1);
                                openMainDrawerActivity();
                            } else {
                                documentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            AppUtils.showErrorToast(response.body().getErrorCode(), DocumentActivity.this);
                        }
                    }
                    AppUtils.dismissProgressDialog();
                }

                // Network failure: the raw throwable message is shown in an error dialog after the
                // progress dialog closes.
                @Override
                public void onFailure(Call<DocumentResponse> call, Throwable t) {
                    LogHelper.logThrowable(DocumentActivity.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(DocumentActivity.this, 0, t.getMessage());
                }
            });

        } catch (JSONException e) {
            LogHelper.logException(logTag, e);
        }
    }

    private void handlePermissionResult(int[] grantResults) {
        // Index 1 is the media or storage permission and index 0 is the camera, matching the array
        // order in chooseImageSource and showCameraPermissionDialog. Reaching the image chooser
        // needs both granted, as chooseImageSource checks both permissions.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            chooseImageSource();
        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showCameraPermissionDialog();
            } else {
                dismissPermissionDialog();
                showAppSettingsDialog();
            }
        } else if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, VERSION.SDK_INT >= VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showCameraPermissionDialog();
            } else {
                dismissPermissionDialog();
                showAppSettingsDialog();
            }
        }
    }


    /**
     * Must run before fetchDocuments, whose callback adds to documents and notifies
     * documentAdapter.
     */
    private void setupRecyclerView() {
        documents = new ArrayList<>();
        documentList = findViewById(R.id.rcvDocumentList);
        documentList.setLayoutManager(new LinearLayoutManager(this));
        documentAdapter = new DocumentsAdapter(this, documents);
        documentList.setAdapter(documentAdapter);
        documentList.addOnItemTouchListener(new RecyclerTouchListener(this, documentList, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position becomes the index into documents used both for the dialog
                // and later for patching the row after upload.
                showUploadDialog(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

        }));
    }


    /**
     * Leaving through submit depends only on the stored upload status. That status is set to 1 by
     * an empty fetch, or is set from isDocumentUploaded in an upload response.
     */
    @Override
    public void onClick(View v) {
        if (R.id.btnSubmitDocument == v.getId()) {
            if (preferenceHelper.getDocumentUploadStatus() == 1) {
                openMainDrawerActivity();
            } else {
                AppUtils.showToast(getResources().getString(R.string.msg_upload_all_document), this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_Document));
        submitButton = findViewById(R.id.btnSubmitDocument);
        submitButton.setOnClickListener(this);
        imageFileHelper = new MediaFileHelper(this);
        // The list and adapter are created before the fetch so the response has somewhere to land.
        setupRecyclerView();
        fetchDocuments();
        if (getIntent() != null) {
            fromDrawer = getIntent().getExtras().getBoolean("is_click_inside_drawer");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the request code both permission requests use. An empty result array comes
        // from a cancelled request and is ignored.
        if (grantResults.length > 0 && requestCode == 3) {
            handlePermissionResult(grantResults);
        }
    }

    /**
     * A null date never counts as expired. The comparison includes the time of day, so an expiry
     * at 23:59:00 today is still valid at 18:00.
     */
    private boolean isDateExpired(Date value) {
        return value != null && value.before(new Date());
    }

    private static void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    }

    private void onDateSelected(DatePickerDialog picker, Calendar cl, DialogInterface d, int w) {
        // The picker's own year, month and day are copied into the Calendar from showDatePicker,
        // so its 23:59:00 time is kept. Nothing is written when the upload dialog is gone.
        if (uploadDialog != null && picker.isShowing()) {
            cl.set(Calendar.YEAR, picker.getDatePicker().getYear());
            cl.set(Calendar.MONTH, picker.getDatePicker().getMonth());
            cl.set(Calendar.DAY_OF_MONTH, picker.getDatePicker().getDayOfMonth());
            expireDateEdit.setText(parseHelper.dateFormat.format(cl.getTime()));
            // The displayed text uses the app's date format; the value sent to the server uses
            // the server's UTC pattern. The Calendar still carries 23:59:00 from showDatePicker,
            // so a picked day expires at the end of that local day.
            expiredDate = parseHelper.serverDateTimeFormat.format(cl.getTime());
        }
    }

    private void onUploadCancelClick(View v) {
        uploadDialog.dismiss();
    }

    private void onImageClick(View v) {
        chooseImageSource();
    }

    private void onExpireDateClick(View v) {
        showDatePicker();
    }

    /**
     * The preview is only updated if the upload dialog is still open when compression finishes.
     * selectedImagePath is swapped for the compressed file path, while Glide shows the original
     * URI scaled to 200 by 200.
     */
    private void showSelectedImage(Uri pictureUri, String image) {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            selectedImagePath = image;
            Glide.with(this)
                    .load(pictureUri)
                    .error(R.drawable.ic_user_placeholder)
                    .override(200, 200)
                    .into(documentImageView);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera output URI so onCameraResult can copy the picture after the activity
        // was recreated.
        pictureUri = savedInstanceState.getParcelable("picUri");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setConnectivityListener(this);
        setProviderListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so the bundle holds the URI when the framework saves it.
        outState.putParcelable("picUri", pictureUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 3 returns from the app settings screen. Calling chooseImageSource re-checks the
            // permissions and either shows the picker or asks again.
            case 3:
                chooseImageSource();
                break;

            // The result code is not checked here. A cancelled gallery returns no data, which
            // onGalleryResult skips.
            case 4:
                onGalleryResult(data);
                break;

            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    onCameraResult();
                } else {
                    // A cancelled camera left its file empty, so there is no picture to send.
                    pictureUri = null;
                }
        }

    }

    /**
     * Copies the camera's output URI into a local file and then compresses it for the preview.
     */
    private void onCameraResult() {
        selectedImagePath = MediaFileHelper.copyUriToFile(this, getContentResolver(), pictureUri).getPath();
        loadImagePath(pictureUri);
    }

    private void onGalleryResult(Intent data) {
        if (data != null) {
            // The gallery URI replaces any earlier camera URI, so uploadDocument can fall back to
            // it if selectedImagePath is empty.
            pictureUri = data.getData();
            selectedImagePath = MediaFileHelper.copyUriToFile(this, getContentResolver(), pictureUri).getPath();
            loadImagePath(pictureUri);
        }
    }

    @Override
    public void onBackPressed() {
        // Opened from the drawer, back closes this screen with a slide-out animation. Otherwise
        // the driver is asked whether to log out instead of leaving.
        if (fromDrawer) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            showLogoutDialog();
        }
    }

    /**
     * Explains the camera and media need. Retry asks for both permissions again with code 3, whose
     * result comes back through onRequestPermissionsResult.
     */
    private void showCameraPermissionDialog() {
        // Keeps a second permission dialog from stacking on top of one already shown.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }

        permissionDialog = new EnableDisableDialog(DocumentActivity.this,
                getResources().getString(R.string.msg_reason_for_camera_permission),
                getString(R.string.text_i_am_sure),
                getString(R.string.text_re_try)) {
            @Override
            public void onDisable() {
                dismissPermissionDialog();
            }

            @Override
            public void onEnable() {
                ActivityCompat.requestPermissions(DocumentActivity.this, new String[]{Manifest.permission.CAMERA, VERSION.SDK_INT >= VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                dismissPermissionDialog();
            }
        };
        permissionDialog.show();
    }

    private void showDatePicker() {
        // The picker opens on today's date. The time is fixed at 23:59:00 so a picked day lasts
        // until the end of that day.
        Calendar cl = Calendar.getInstance();
        cl.set(Calendar.HOUR_OF_DAY, 23);
        cl.set(Calendar.MINUTE, 59);
        cl.set(Calendar.SECOND, 0);
        int y = cl.get(Calendar.YEAR);
        int m = cl.get(Calendar.MONTH);
        int d = cl.get(Calendar.DAY_OF_MONTH);

        // The value reaches the field through the positive button set below, which reads the
        // picker directly through onDateSelected.
        final DatePickerDialog.OnDateSetListener callBack = (view, year, month, dayOfMonth) -> onDateSet(view, year, month, dayOfMonth);

        DatePickerDialog dialog = new DatePickerDialog(this, callBack, y
                , m
                , d);

        dialog.setButton(
                DialogInterface.BUTTON_POSITIVE
                , getResources().getString(R.string.text_select)
                , (p, w) -> onDateSelected(dialog, cl, p, w));

        // earliest selectable expiry date is tomorrow
        // Keeps the earliest selectable day after today. 86400000 ms is one day, so a picker
        // opened at 10:00 on the 5th starts at 10:00 on the 6th. The picker truncates this minimum
        // to a day, so today can never be chosen as an expiry.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() + 86400000L);
        dialog.show();
    }

    /**
     * Shown after a permanent denial. Exit closes every activity in the task, and Settings opens
     * the app settings with code 3 so the return re-checks permissions.
     */
    private void showAppSettingsDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }

        permissionDialog = new EnableDisableDialog(DocumentActivity.this,
                getResources().getString(R.string.msg_permission_notification),
                getResources().getString(R.string.text_exit_caps),
                getResources().getString(R.string.text_settings)) {
            @Override
            public void onDisable() {
                dismissPermissionDialog();
                finishAffinity();
            }

            @Override
            public void onEnable() {
                dismissPermissionDialog();
                startActivityForResult(createAppSettingsIntent(), 3);
            }
        };
        permissionDialog.show();
    }

    /**
     * Builds a fresh dialog for one document, prefills its known values and checks the input
     * before handing it to uploadDocument.
     */
    private void showUploadDialog(int position) {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            return;
        }

        Document document = documents.get(position);
        // Clearing expiredDate means a document without a stored expiry starts with no date, even
        // if the previous dialog set one.
        expiredDate = "";
        // A picture picked in an earlier dialog that was not submitted belongs to no document.
        selectedImagePath = "";
        pictureUri = null;
        uploadDialog = new Dialog(this);
        uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadDialog.setContentView(R.layout.dialog_document_upload);


        documentImageView = uploadDialog.findViewById(R.id.ivDocumentImage);
        documentNumberEdit = uploadDialog.findViewById(R.id.etDocumentNumber);
        expireDateEdit = uploadDialog.findViewById(R.id.etExpireDate);
        documentNumberLayout = uploadDialog.findViewById(R.id.tilDocumentNumber);
        dialogTitleText = uploadDialog.findViewById(R.id.tvDocumentTitle);
        dialogTitleText.setText(document.getName());
        // screen width minus the horizontal margins and paddings around the title
        final int maxDocumentTitleWidth = getResources().getDisplayMetrics().widthPixels -
                (getResources().getDimensionPixelSize(R.dimen.dialog_horizontal_margin) * 2)
                - (getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2)
                - (getResources().getDimensionPixelSize(R.dimen.card_content_padding) * 2)
                - (getResources().getDimensionPixelSize(R.dimen.title_text_padding) * 2)
                - (getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2);
        dialogTitleText.setMaxWidth(maxDocumentTitleWidth);

        MyFontTextView tvOption = uploadDialog.findViewById(R.id.tvOption);
        // Option 1 shows the extra label. INVISIBLE rather than GONE keeps its space so the layout
        // does not shift.
        if (document.getOption() == 1) {
            tvOption.setVisibility(View.VISIBLE);
        } else {
            tvOption.setVisibility(View.INVISIBLE);
        }
        // The stored picture path is relative and is prefixed with the image base URL. A missing
        // or failing picture shows the uploading drawable.
        Glide.with(this)
                .load(Constants.IMAGE_BASE_URL + document.getDocumentPicture())
                .dontAnimate()
                .error(R.drawable.uploading)
                .override(200, 200)
                .placeholder(R.drawable.uploading)
                .into(documentImageView);
        // Prefills the stored expiry and also seeds expiredDate, so an untouched date still passes
        // validation and is sent again.
        if (document.isIsExpiredDate()) {
            expireDateEdit.setVisibility(View.VISIBLE);
            try {
                expireDateEdit.setText(ParseContent.getInstance().dateFormat.format(ParseContent.getInstance().serverDateTimeFormat.parse(document.getExpiredDate())));
                // The date is read back from the shown text, so the submitted value matches what
                // the driver sees in the field.
                Date date = parseHelper.dateFormat.parse(expireDateEdit.getText().toString());
                if (date != null) {
                    // move to the last second of the expiry day
                    date.setTime(date.getTime() + 86399000L);
                    // Same UTC format as the value built in onDateSelected, so both paths send
                    // the server one string format whatever the device locale and time zone.
                    expiredDate = parseHelper.serverDateTimeFormat.format(date);
                }

            } catch (ParseException e) {
                LogHelper.logException(logTag, e);
            }
        }
        if (document.isIsUniqueCode()) {
            documentNumberLayout.setVisibility(View.VISIBLE);
            documentNumberEdit.setText(document.getUniqueCode());
        }
        uploadDialog.findViewById(R.id.btnDialogDocumentSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: the document number, then the expiry date, then the
                // picture, and only the first failure is shown as a toast.
                Date selectedDate = null;
                if (!TextUtils.isEmpty(expiredDate)) {
                    try {
                        // Read back with the ISO-style pattern it was written in, so a stored
                        // expiry that has passed is caught by isDateExpired.
                        selectedDate = parseHelper.serverDateTimeFormat.parse(expiredDate);
                    } catch (ParseException e) {
                        LogHelper.logException(logTag, e);
                    }
                }
                // Whitespace-only input counts as empty, but only documents that require a unique
                // code are checked.
                if (TextUtils.isEmpty(documentNumberEdit.getText().toString().trim()) && document.isIsUniqueCode()) {
                    AppUtils.showToast(getResources().getString(R.string.msg_plz_enter_document_unique_code), DocumentActivity.this);
                } else if ((TextUtils.isEmpty(expiredDate) && document.isIsExpiredDate()) || (isDateExpired(selectedDate))) {
                    AppUtils.showToast(getResources().getString(R.string.msg_plz_enter_document_expire_date), DocumentActivity.this);
                } else if (TextUtils.isEmpty(selectedImagePath) && TextUtils.isEmpty(document.getDocumentPicture())) {
                    AppUtils.showToast(getResources().getString(R.string.msg_plz_select_document_image), DocumentActivity.this);
                } else {
                    uploadDialog.dismiss();
                    // The untrimmed number is sent, and position is the index captured when the
                    // dialog opened.
                    uploadDocument(expiredDate, documentNumberEdit.getText().toString(), document.getId(), position);
                    // Cleared so a later dialog does not pick up this submission's date.
                    expiredDate = "";
                }

            }
        });

        uploadDialog.findViewById(R.id.btnDialogDocumentCancel).setOnClickListener(v -> onUploadCancelClick(v));

        documentImageView.setOnClickListener(v -> onImageClick(v));

        expireDateEdit.setOnClickListener(v -> onExpireDateClick(v));
        // Full-width window with a transparent background so the dialog layout draws its own card.
        // Because it is not cancelable, only the cancel or submit buttons close it.
        final WindowManager.LayoutParams params = uploadDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        uploadDialog.getWindow().setAttributes(params);
        uploadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        uploadDialog.setCancelable(false);
        uploadDialog.show();
    }

    /**
     * Compresses the file at selectedImagePath in the background and passes the resulting path,
     * together with the URI, to showSelectedImage.
     */
    private void loadImagePath(Uri pictureUri) {
        new ImageCompressTask(this).setListener(s -> showSelectedImage(pictureUri, s))
                .execute(selectedImagePath);
    }

    /**
     * Each capture gets a new timestamped file. On Marshmallow and above it is shared through a
     * FileProvider whose authority is the package name, with read and write grants so the camera
     * app can fill it. Older versions pass a plain file URI.
     */
    private void launchCamera() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (AppUtils.isAboveMarshmallow()) {
            pictureUri = FileProvider.getUriForFile(this, getPackageName(), imageFileHelper.createTimestampedImageFile());
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            pictureUri = Uri.fromFile(imageFileHelper.createTimestampedImageFile());
        }
        i.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        // Code 5 leads to onCameraResult only when the camera returns RESULT_OK.
        startActivityForResult(i, 5);
    }

    /**
     * Sends the document id, session token, provider id and number as text parts. The image is
     * attached only when one was picked in this dialog.
     */
    private void uploadDocument(String expiredDate, String documentNumber, String documentId, int position) {
        AppUtils.showProgressDialog(DocumentActivity.this);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("document_id", ApiClient.makeTextRequestBody(documentId));
        map.put("token", ApiClient.makeTextRequestBody(preferenceHelper.getSessionToken()));
        map.put("provider_id", ApiClient.makeTextRequestBody(preferenceHelper.getProviderId()));
        map.put("unique_code", ApiClient.makeTextRequestBody(documentNumber));
        // expired_date is left out entirely when no date was set.
        if (!TextUtils.isEmpty(expiredDate)) {
            map.put("expired_date", ApiClient.makeTextRequestBody(expiredDate));
        }

        Call<Document> documentCall;
        if (!TextUtils.isEmpty(selectedImagePath) || pictureUri != null) {
            String imagePath = selectedImagePath;
            // With a URI but no path, the URI is copied to a file again here.
            if (TextUtils.isEmpty(selectedImagePath)) {
                imagePath = MediaFileHelper.copyUriToFile(this, getContentResolver(), pictureUri).getPath();
            }
            MultipartBody.Part requestImage = ApiClient.makeMultipartRequestBody(this, imagePath, "pictureData");
            documentCall = ApiClient.getClient().create(ApiService.class).postDocument(requestImage, map);
        } else {
            // No image part: only the text fields are posted, as when the document already has a
            // server picture.
            documentCall = ApiClient.getClient().create(ApiService.class).postDocument(null, map);
        }
        documentCall.enqueue(new Callback<Document>() {
            @Override
            public void onResponse(Call<Document> call, Response<Document> response) {
                // Picture state is reset only on a valid response. After a network failure the
                // choice stays in the fields.
                if (parseHelper.isValidResponse(response)) {
                    selectedImagePath = "";
                    pictureUri = null;
                    if (response.body().isSuccess()) {
                        // The row is patched with the server's values rather than the local input,
                        // then redrawn.
                        Document document = documents.get(position);
                        document.setDocumentPicture(response.body().getDocumentPicture());
                        document.setExpiredDate(response.body().getExpiredDate());
                        document.setUniqueCode(response.body().getUniqueCode());
                        document.setIsUploaded(response.body().getIsUploaded());
                        documentAdapter.notifyDataSetChanged();
                        // The server's overall upload status decides whether the submit button may
                        // leave this screen.
                        preferenceHelper.setDocumentsUploaded(response.body().getIsDocumentUploaded());
                    } else {
                        AppUtils.showErrorToast(response.body().getErrorCode(), DocumentActivity.this);
                    }
                }
                AppUtils.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<Document> call, Throwable t) {
                LogHelper.logThrowable(DocumentActivity.class.getSimpleName(), t);
                AppUtils.dismissProgressDialog();
                AppUtils.showErrorDialog(DocumentActivity.this, 0, t.getMessage());
            }
        });

    }

    /**
     * Does nothing when no dialog is showing. Otherwise it dismisses the dialog and drops the
     * reference.
     */
    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    protected void showLogoutDialog() {
        logoutDialog = new ConfirmDialog(this
                , getString(R.string.text_logout)
                , getString(R.string.msg_are_you_sure)
                , getString(R.string.text_yes)
                , getString(R.string.text_no)) {
            @Override
            public void onNo() {
                logoutDialog.dismiss();
            }

            @Override
            public void onYes() {
                logoutDialog.dismiss();
                // Yes closes the dialog before logging the provider out through the base activity.
                logoutProvider(false);
            }
        };
        logoutDialog.show();
    }

    /**
     * Both the camera and image-read permissions must be granted before the camera or gallery
     * choice is shown. Android 13 and above checks READ_MEDIA_IMAGES, and older versions check
     * READ_EXTERNAL_STORAGE.
     */
    protected void chooseImageSource() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, VERSION.SDK_INT >= VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            imageSourceDialog = new ImagePickerDialog(this) {
                @Override
                public void onCamera() {
                    imageSourceDialog.dismiss();
                    launchCamera();
                }

                @Override
                public void onGallery() {
                    imageSourceDialog.dismiss();
                    openGallery();
                }
            };
            imageSourceDialog.show();
        } else {
            // The array order of camera first and media second is what handlePermissionResult
            // relies on when it reads grantResults.
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            VERSION.SDK_INT >= VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE
                    }
                    , 3);
        }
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
    public void onProviderOffline() {
        goOfflineAndOpenDrawer();
    }

    @Override
    public void onGpsStatusChanged(boolean locationProviderEnabled) {
        if (locationProviderEnabled) {
            dismissGpsDialog();
        } else {
            showGpsDisabledDialog();
        }
    }

    @Override
    public void onProviderOnline() {
        goOnlineAndOpenDrawer();
    }
}
