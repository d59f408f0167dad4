/*
 * Drives the driver's sign-up documents screen and the referral step under Robolectric against a
 * StubServer started for each test. Each test connects the app to the server, signs a driver in
 * through SignedIn.driver, builds the activity, and then acts through clicks, list taps and
 * activity or permission results handed in directly. Outcomes are read from the latest toast, from
 * PreferenceHelper values polled with StubServer.await, from the latest dialog and from the last
 * activity started. The helpers open a row's dialog with a generated JPEG attached, pick a future
 * expiry and submit it. They also tap list rows with synthetic touch events, and DrawerTest reuses
 * that tap helper.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.components.EnableDisableDialog;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.utils.PreferenceHelper;

import okhttp3.RequestBody;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import al.speedtaxi.driverapp.R;

/** Documents (list, upload with expiry date, submit), then the referral step, then the drawer. */
@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {

    /**
     * Submitting before the documents are uploaded only toasts. Row 1 sent without an expiry is
     * refused and then sent with one, and row 0 gets a document number before it is sent. Once the
     * stored upload status is 1, the same button starts MainDrawerActivity.
     */
    @Test
    public void uploadsTheDocumentWithItsExpiryAndSubmits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            // Connecting comes before sign-in and before the screen is built, since both talk to
            // this server.
            server.connect(app);
            SignedIn.driver(server, app, "doc@test.al", "691000001", "");
            DocumentActivity screen = documents(app);
            RecyclerView list = screen.findViewById(R.id.rcvDocumentList);

            // Pressed with nothing uploaded, the button must give the upload-all toast.
            screen.findViewById(R.id.btnSubmitDocument).performClick();
            assertEquals(app.getString(R.string.msg_upload_all_document), ShadowToast.getTextOfLatestToast());

            // open taps row 1 and then hands in a picture result, so the dialog has an image but
            // no expiry date yet.
            Dialog upload = open(screen, list, 1, app);
            upload.findViewById(R.id.btnDialogDocumentSubmit).performClick();
            assertEquals(app.getString(R.string.msg_plz_enter_document_expire_date), ShadowToast.getTextOfLatestToast());
            // submit picks an expiry a year ahead, sends the document and waits for the dialogs to
            // close.
            submit(upload);
            ((android.widget.TextView) open(screen, list, 0, app).findViewById(R.id.etDocumentNumber)).setText("DL-1");
            submit((Dialog) ShadowDialog.getLatestDialog());
            // The upload status is polled for up to 10 s, since the uploads answer asynchronously.
            assertTrue(StubServer.await(() -> PreferenceHelper.getInstance(app).getDocumentUploadStatus() == 1, 10000));

            screen.findViewById(R.id.btnSubmitDocument).performClick();
            // lastStarted drains every started intent and checks only the newest one.
            assertEquals(MainDrawerActivity.class.getName(), lastStarted(app).getComponent().getClassName());
        }
    }

    /**
     * Two checks on a referral code read from a second provider created through the admin
     * endpoint. An unknown code shows the invalid-referral view. The real code sets the referral
     * flag, toasts message_code_103 and starts the drawer, which is then built to show it sets up.
     */
    @Test
    public void referralCodeIsCheckedThenAppliedAndTheDrawerOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            // createProvider answers with JSON that holds the new provider's referral_code, and
            // the driver under test enters that code later.
            String code = new org.json.JSONObject(server.admin("createProvider?first_name=Ref&password=secret1"
                    + "&phone=691000009&email=ref@test.al")).getJSONObject("provider").getString("referral_code");
            // This driver signs in with is_document_uploaded=1 passed as extra data.
            SignedIn.driver(server, app, "new@test.al", "691000002", "is_document_uploaded=1");
            RefferralApplyActivity screen = Robolectric.buildActivity(RefferralApplyActivity.class).setup().get();
            View invalid = screen.findViewById(R.id.llInvalidReferral);

            ((android.widget.TextView) screen.findViewById(R.id.etReferralCode)).setText("NOPE");
            screen.findViewById(R.id.btnReferralSubmit).performClick();
            // The invalid view's visibility is polled, because the check answers asynchronously.
            assertTrue(StubServer.await(() -> invalid.getVisibility() == View.VISIBLE, 10000));

            ((android.widget.TextView) screen.findViewById(R.id.etReferralCode)).setText(code);
            screen.findViewById(R.id.btnReferralSubmit).performClick();
            assertTrue(StubServer.await(() -> PreferenceHelper.getInstance(app).getIsReferralApplied() == 1, 10000));
            assertEquals(app.getString(R.string.message_code_103), ShadowToast.getTextOfLatestToast());
            assertEquals(MainDrawerActivity.class.getName(), lastStarted(app).getComponent().getClassName());
            // Building the drawer here shows it sets up with the state the referral step left
            // behind.
            Robolectric.buildActivity(MainDrawerActivity.class).setup();
        }
    }

    /**
     * Skip also sets the referral flag to 1, toasts message_code_104 and opens the drawer.
     */
    @Test
    public void theReferralStepCanBeSkipped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            SignedIn.driver(server, app, "skip@test.al", "691000005", "is_document_uploaded=1");
            Robolectric.buildActivity(RefferralApplyActivity.class).setup().get()
                    .findViewById(R.id.btnReferralSkip).performClick();
            assertTrue(StubServer.await(() -> PreferenceHelper.getInstance(app).getIsReferralApplied() == 1, 10000));
            assertEquals(app.getString(R.string.message_code_104), ShadowToast.getTextOfLatestToast());
            assertEquals(MainDrawerActivity.class.getName(), lastStarted(app).getComponent().getClassName());
        }
    }

    /**
     * A document uploaded straight through the API with an expiry that has already passed does not
     * count as an expiry in the dialog. Reopening that row and submitting still asks for a date.
     */
    @Test
    public void aStoredExpiryThatHasPassedIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            SignedIn.driver(server, app, "old@test.al", "691000003", "");
            PreferenceHelper preferences = PreferenceHelper.getInstance(app);
            ApiService api = ApiClient.getClient().create(ApiService.class);
            // The document list is fetched with the driver's id and token, and the second entry's
            // id is taken. Row 1 is the one tapped on the screen later.
            String registration = api.getDocuments(ApiClient.makeJSONRequestBody(new JSONObject()
                    .put("provider_id", preferences.getProviderId()).put("token", preferences.getSessionToken())))
                    .execute().body().getDocuments().get(1).getId();
            // Each form field goes as a text part keyed by its field name. expired_date carries a
            // past instant in ISO form.
            Map<String, RequestBody> earlier = new HashMap<>();
            earlier.put("document_id", ApiClient.makeTextRequestBody(registration));
            earlier.put("token", ApiClient.makeTextRequestBody(preferences.getSessionToken()));
            earlier.put("provider_id", ApiClient.makeTextRequestBody(preferences.getProviderId()));
            earlier.put("expired_date", ApiClient.makeTextRequestBody("2020-01-31T23:59:00.000Z"));
            // The picture goes as the pictureData file part. The upload must report success before
            // the screen is opened, so the stored expiry is in place when the list loads.
            assertTrue(api.postDocument(ApiClient.makeMultipartRequestBody(app, picture(app).getPath(), "pictureData"),
                    earlier).execute().body().isSuccess());

            DocumentActivity screen = documents(app);
            RecyclerView list = screen.findViewById(R.id.rcvDocumentList);
            open(screen, list, 1, app).findViewById(R.id.btnDialogDocumentSubmit).performClick();
            assertEquals(app.getString(R.string.msg_plz_enter_document_expire_date), ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * A picture picked in row 1's dialog, which is then cancelled, must not carry over. The dialog
     * of row 2 opened next has no picture, so submitting it toasts the select-image message.
     */
    @Test
    public void aPictureOfACancelledDialogIsNotSentWithTheNextDocument() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            SignedIn.driver(server, app, "stale@test.al", "691000004", "");
            DocumentActivity screen = documents(app);
            RecyclerView list = screen.findViewById(R.id.rcvDocumentList);
            Dialog first = open(screen, list, 1, app);
            // An await whose condition is always false is a plain wait that always runs its full
            // 1.5 s. It lets work queued by the picture result run before the cancel.
            StubServer.await(() -> false, 1500);
            first.findViewById(R.id.btnDialogDocumentCancel).performClick();
            // Row 2 is tapped without any picture result, so its dialog holds only what carried
            // over.
            tap(list, 2);
            ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogDocumentSubmit).performClick();
            assertEquals(app.getString(R.string.msg_plz_select_document_image), ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * After the image view of row 2's dialog is clicked, a result with the camera denied and media
     * images granted must leave an EnableDisableDialog showing.
     */
    @Test
    public void aCameraDeniedForGoodLeadsToTheSettingsInsteadOfAskingAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            SignedIn.driver(server, app, "cam@test.al", "691000006", "");
            DocumentActivity screen = documents(app);
            RecyclerView list = screen.findViewById(R.id.rcvDocumentList);
            tap(list, 2);
            ShadowDialog.getLatestDialog().findViewById(R.id.ivDocumentImage).performClick();
            // The shadow app's grant matches the result passed next, in which only the camera is
            // denied.
            shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
            // The result is handed in directly with request code 3. The two arrays pair each
            // permission with its outcome by index.
            screen.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES},
                    new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
            assertTrue(ShadowDialog.getLatestDialog() instanceof EnableDisableDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** The sign-up documents screen of the signed-in driver, once its three documents are listed. */
    private static DocumentActivity documents(Application app) throws Exception {
        DocumentActivity screen = Robolectric.buildActivity(DocumentActivity.class,
                new Intent(app, DocumentActivity.class).putExtra("is_click_inside_drawer", false)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcvDocumentList);
        // Waits up to 10 s for all three rows to be listed, because the tests index rows 0 to 2.
        assertTrue(StubServer.await(() -> list.getAdapter().getItemCount() == 3, 10000));
        return screen;
    }

    /**
     * Taps the row and captures its dialog right away, so the returned reference is that row's
     * dialog and not a later one. It then hands the screen an OK result with request code 4
     * carrying the picture's file uri.
     */
    private static Dialog open(DocumentActivity screen, RecyclerView list, int position, Application app) throws Exception {
        tap(list, position);
        Dialog upload = ShadowDialog.getLatestDialog();
        screen.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(app))));
        return upload;
    }

    /** Picks an expiry date a year ahead and sends the document. */
    private static void submit(Dialog upload) throws Exception {
        // Clicking the expiry field opens a DatePickerDialog, which the cast then expects as the
        // latest dialog.
        upload.findViewById(R.id.etExpireDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A date one year on is always in the future: it keeps the same day and month and only the
        // year goes up by one.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        picker.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This fixed 1.5 s wait lets the date choice settle before the send.
        StubServer.await(() -> false, 1500);
        upload.findViewById(R.id.btnDialogDocumentSubmit).performClick();
        // Waits up to 5 s for both the upload dialog and the newest dialog to close. The result is
        // ignored, so a timeout does not fail here, and the caller's later assertions catch it.
        StubServer.await(() -> !upload.isShowing() && !ShadowDialog.getLatestDialog().isShowing(), 5000);
        StubServer.await(() -> false, 1500);
    }

    /**
     * Drains the queue of started activities and keeps the last one, discarding earlier starts. It
     * fails if nothing was started.
     */
    private static Intent lastStarted(Application app) {
        Intent last = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            last = next;
        }
        assertNotNull(last);
        return last;
    }

    /**
     * Writes a 20x20 JPEG into the cache directory under a fixed name, so each call overwrites the
     * same file.
     */
    private static File picture(Application app) throws Exception {
        File file = new File(app.getCacheDir(), "licence.jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A tap on a list row, as the app's RecyclerTouchListener reads it. */
    static void tap(RecyclerView list, int position) {
        // The list is measured and laid out at 1000 by 4000 px so that rows get bounds and view
        // holders. Without a layout, findViewHolderForAdapterPosition has no laid-out children to
        // return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // The touch lands at the row's centre. For example, a row at top 200 with height 100 is
        // hit at y 250.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, are dispatched to the list as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
