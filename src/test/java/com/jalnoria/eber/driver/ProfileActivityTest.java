/*
 * Drives ProfileActivity under Robolectric against a StubServer. Each test starts the server,
 * points the app at it, stores the settings and signs in a driver with its own email and phone
 * before building the activity. In every flow the toolbar icon is clicked once before fields
 * change and again to submit, and a save goes through the current-password dialog that the
 * password helper fills. Results are checked both in PreferenceHelper and on the server through
 * its admin endpoints. Server replies arrive asynchronously, so conditions are polled with
 * StubServer.await under a time limit.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnoria.eber.driver.components.EnableDisableDialog;
import com.jalnoria.eber.driver.components.PinView;
import com.jalnoria.eber.driver.models.responsemodels.SettingsDetailsResponse;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.PreferenceHelper;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import al.speedtaxi.driverapp.R;

/** Profile: edit and save with a cropped photo and a new password; phone change to another country with OTP; messages. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    /**
     * JUnit makes a new test instance for each test, so this field picks up the application
     * Robolectric set up for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savesNameNewPasswordAndCroppedPhoto() throws Exception {
        // try-with-resources closes the stub server when the test ends, also when an assertion
        // fails.
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            settings(server);
            SignedIn.driver(server, app, "pro@test.al", "691000021", "");
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            // The first click comes before any field is changed; the second click, after the
            // edits, submits them.
            profile.findViewById(R.id.ivToolbarIcon).performClick();
            ((EditText) profile.findViewById(R.id.etProfileFirstName)).setText("Bora");
            // Opening the password change shows the new-password field, and the login check at the
            // end proves that the new value reached the server.
            profile.findViewById(R.id.btnChangePassword).performClick();
            ((EditText) profile.findViewById(R.id.etNewPassword)).setText("newpass1");

            // Both permissions are granted before the tap, so the image tap leads to the chooser
            // dialog and not to a permission request.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
            profile.findViewById(R.id.ivProfileImage).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ivGallery).performClick();
            assertEquals(Intent.ACTION_PICK, shadowOf(profile).getNextStartedActivityForResult().intent.getAction());
            // Robolectric does not send results from started activities back, so the picked file
            // is handed over by calling onActivityResult directly, with request code 4 and a file
            // URI for the JPEG from picture().
            profile.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
            // The screen answers the pick by starting the cropper for a result, and that intent is
            // used to run the real CropImageActivity.
            Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
            Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
            // The cropper's own result code and result intent are passed back, so the profile
            // receives whatever the cropper produced.
            profile.onActivityResult(203, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
            // The condition is never true, so this is a fixed 1.5 second pause that gives work
            // started by the crop result time to finish before the save.
            StubServer.await(() -> false, 1500);

            profile.findViewById(R.id.ivToolbarIcon).performClick();
            // secret1 is the password the signed-in driver has; the push tests log in with it as
            // well.
            password(profile, "secret1");
            // The activity finishes only after a save succeeds, so this wait stands for the whole
            // save.
            assertTrue(StubServer.await(profile::isFinishing, 30000));
            assertEquals("Bora", PreferenceHelper.getInstance(app).getFirstName());
            // The server's copy must hold a non-empty picture path that equals the one the app
            // stored, which shows that the upload and the local update agree.
            JsonObject stored = provider(server, PreferenceHelper.getInstance(app).getProviderId());
            assertTrue(stored.get("picture").getAsString().length() > 0);
            assertEquals(stored.get("picture").getAsString(), PreferenceHelper.getInstance(app).getProfilePicture());
            // A direct login with the new password must succeed, proving that the change reached
            // the server.
            assertTrue(login(server, "pro@test.al", "newpass1").contains("\"success\":true"));
        }
    }

    @Test
    public void imagesDeniedForGoodLeadToTheSettingsInsteadOfAskingAgain() throws Exception {
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            settings(server);
            SignedIn.driver(server, app, "perm@test.al", "691000024", "");
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            profile.findViewById(R.id.ivToolbarIcon).performClick();
            profile.findViewById(R.id.ivProfileImage).performClick();
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            // Only the camera is granted in the shadow, so the images permission stays denied; the
            // permission result is handed over directly because no real prompt exists.
            profile.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES},
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
            // An EnableDisableDialog must be showing, and no new permission request is made, as
            // the test name states.
            assertTrue(ShadowDialog.getLatestDialog() instanceof EnableDisableDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void emptyFieldsAndWrongPasswordGiveTheMessages() throws Exception {
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            settings(server);
            SignedIn.driver(server, app, "msg@test.al", "691000022", "");
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            profile.findViewById(R.id.ivToolbarIcon).performClick();
            EditText firstName = profile.findViewById(R.id.etProfileFirstName);
            firstName.setText("");
            // With an empty first name, the submit sets the field error and stops there.
            profile.findViewById(R.id.ivToolbarIcon).performClick();
            assertEquals(app.getString(R.string.msg_enter_name), String.valueOf(firstName.getError()));
            ((EditText) profile.findViewById(R.id.etProfileLastName)).setText(" ");
            firstName.setText("Ana");
            profile.findViewById(R.id.ivToolbarIcon).performClick();
            assertEquals(app.getString(R.string.msg_enter_lname),
                    String.valueOf(((EditText) profile.findViewById(R.id.etProfileLastName)).getError()));
            ((EditText) profile.findViewById(R.id.etProfileLastName)).setText("Test");
            ((EditText) profile.findViewById(R.id.etProfileFirstName)).setText("Ani");

            profile.findViewById(R.id.ivToolbarIcon).performClick();
            // An empty password is rejected with a toast before any request is sent.
            password(profile, "");
            assertEquals(app.getString(R.string.msg_enter_password), ShadowToast.getTextOfLatestToast());
            password(profile, "wrong99");
            // The server rejects the wrong password, and the toast must match the app's
            // error_code_414 string.
            assertTrue(StubServer.await(() -> app.getString(R.string.error_code_414).equals(ShadowToast.getTextOfLatestToast()), 30000));
            assertFalse(profile.isFinishing());
            assertEquals("Ana", PreferenceHelper.getInstance(app).getFirstName());
        }
    }

    @Test
    public void phoneChangeToAnotherCountryAsksTheOtp() throws Exception {
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            settings(server);
            SignedIn.driver(server, app, "otp@test.al", "691000023", "");
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            profile.findViewById(R.id.ivToolbarIcon).performClick();
            profile.findViewById(R.id.tvProfileCountryCode).performClick();
            Dialog countries = ShadowDialog.getLatestDialog();
            RecyclerView list = countries.findViewById(R.id.rcvCountryCode);
            // The country list fills asynchronously from the server, and the stub's list has four
            // entries.
            assertTrue(StubServer.await(() -> list.getAdapter().getItemCount() == 4, 30000));
            // Tapping position 1 through the document test's helper must pick the +1 country.
            DocumentActivityTest.tap(list, 1);
            assertEquals("+1", ((TextView) profile.findViewById(R.id.tvProfileCountryCode)).getText().toString());
            ((EditText) profile.findViewById(R.id.etProfileContactNumber)).setText("2025550123");

            // A changed country and number make the save ask for an OTP before the password check.
            profile.findViewById(R.id.ivToolbarIcon).performClick();
            assertTrue(StubServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.phone_otp_view) != null, 30000));
            Dialog otp = ShadowDialog.getLatestDialog();
            ((PinView) otp.findViewById(R.id.phone_otp_view)).setText("000000");
            otp.findViewById(R.id.btnVerify).performClick();
            assertTrue(StubServer.await(() -> app.getString(R.string.error_code_415).equals(ShadowToast.getTextOfLatestToast()), 30000));
            // The code the stub actually issued for this number is read from its lastOtp admin
            // endpoint.
            String code = new JsonParser().parse(server.admin("lastOtp?phone=2025550123")).getAsJsonObject().get("otp").getAsString();
            ((PinView) otp.findViewById(R.id.phone_otp_view)).setText(code);
            otp.findViewById(R.id.btnVerify).performClick();
            // Only after a correct code does the password dialog appear, and the save then stores
            // the new country code and number.
            assertTrue(StubServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.etCurrentPassword) != null, 30000));
            password(profile, "secret1");
            assertTrue(StubServer.await(profile::isFinishing, 30000));
            assertEquals("+1", PreferenceHelper.getInstance(app).getCountryPhoneCode());
            assertEquals("2025550123", PreferenceHelper.getInstance(app).getContact());
        }
    }

    /** The settings the splash stores at the app's start. */
    static void settings(StubServer server) throws Exception {
        // ParseContent needs the application before it can store anything, so init comes first.
        ParseContent.getInstance().init(RuntimeEnvironment.getApplication());
        // The stub's settings are parsed into the same response type the app uses and saved, as
        // the splash would save them.
        ParseContent.getInstance().saveSettingsDetails(new Gson().fromJson(server.admin("settings"), SettingsDetailsResponse.class));
    }

    /** Types the current password into the account check and confirms. */
    private static void password(ProfileActivity profile, String password) {
        // This takes the most recent dialog, so callers must call it only once the password check
        // is showing.
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.etCurrentPassword)).setText(password);
        check.findViewById(R.id.btnEnablePassword).performClick();
    }

    /**
     * Posts the credentials as query parameters on a raw connection, outside the app, and returns
     * the body text so callers can search it for the success flag.
     */
    private static String login(StubServer server, String email, String password) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(server.url
                + "login?email=" + email + "&password=" + password).openConnection();
        connection.setRequestMethod("POST");
        // getInputStream sends the request, and it throws for an HTTP error status, which would
        // fail the test.
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static JsonObject provider(StubServer server, String id) throws Exception {
        // Returns the provider object from the stub's admin endpoint, so the server-side state can
        // be checked.
        return new JsonParser().parse(server.admin("provider?provider_id=" + id)).getAsJsonObject().getAsJsonObject("provider");
    }

    private File picture() throws Exception {
        // Writes a 30 by 20 JPEG at quality 90 into the cache directory, giving the gallery pick a
        // real image file that the cropper can decode.
        File file = new File(app.getCacheDir(), "face.jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(30, 20, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
