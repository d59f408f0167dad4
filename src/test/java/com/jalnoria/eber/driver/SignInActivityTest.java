/*
 * Drives SignInActivity against a stub server that setUp seeds with a driver, Ana, reachable by
 * email or phone with the password secret1. The tests sign in by email, by phone, by phone OTP,
 * with a password mailed from the forgot-password dialog, and through Google and Facebook
 * hand-offs. They also check refusals: no country found, a wrong password and empty fields. A
 * success means DocumentActivity opened, a session token was stored and the server's provider id
 * was saved; each test opens its own screen, and tearDown closes it and the server.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import al.speedtaxi.driverapp.R;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.jalnoria.eber.driver.components.PinView;
import com.jalnoria.eber.driver.models.responsemodels.SettingsDetailsResponse;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The sign-in jobs of SignInActivity against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    private static final String EMAIL = "driver@example.com";
    private static final String PHONE = "2025550101";
    private Application app;
    private StubServer server;
    /**
     * Kept so that tearDown can close the screen; it stays null when a test never opened one.
     */
    private ActivityController<SignInActivity> controller;
    private SignInActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        server.connect(app);
        // ParseContent gets the server's settings before any screen opens, so the screen can read
        // them at once.
        ParseContent.getInstance().init(app);
        ParseContent.getInstance().saveSettingsDetails(new Gson().fromJson(server.admin("settings"),
                SettingsDetailsResponse.class));
        // The + of the country code is sent encoded as %2B.
        server.admin("createProvider?first_name=Ana&email=" + EMAIL + "&password=secret1&phone=" + PHONE
                + "&country_phone_code=%2B1");
    }

    @After
    public void tearDown() {
        // A screen left open would still follow Facebook's token in the next test.
        if (controller != null) controller.pause().stop().destroy();
        server.close();
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(SignInActivity.class).setup();
        activity = controller.get();
        TextView code = activity.findViewById(R.id.tvCountryCode);
        // Waits until the screen has filled the country code, which arrives asynchronously.
        assertTrue(StubServer.await(() -> code.getText().length() > 0, 10000));
    }

    private void signIn(int typeButton, String id, String password) {
        // The sign-in mode is chosen before the fields are filled and submitted.
        activity.findViewById(typeButton).performClick();
        ((EditText) activity.findViewById(R.id.etEmailOrPhone)).setText(id);
        ((EditText) activity.findViewById(R.id.etSignInPassword)).setText(password);
        activity.findViewById(R.id.btnSignIn).performClick();
    }

    private void assertSignedIn() throws Exception {
        // a new driver's first step: the documents
        assertEquals(DocumentActivity.class.getName(), awaitNextScreen().getComponent().getClassName());
        // The session token must be non-empty, not merely present.
        assertFalse(PreferenceHelper.getInstance(app).getSessionToken().isEmpty());
        assertEquals(new JsonParser().parse(server.admin("provider?email=" + EMAIL)).getAsJsonObject()
                .getAsJsonObject("provider").get("_id").getAsString(), PreferenceHelper.getInstance(app).getProviderId());
    }

    /** The next screen the app opens. */
    private Intent awaitNextScreen() throws InterruptedException {
        Intent[] next = new Intent[1];
        // await's result is ignored: on timeout this returns null, and the callers assert on that.
        StubServer.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    private String errorText(int code) {
        // getIdentifier returns 0 when no error_code_<code> string exists, and the key itself is
        // then returned, for example "error_code_999", which no toast will match.
        int id = app.getResources().getIdentifier("error_code_" + code, "string", app.getPackageName());
        return id == 0 ? "error_code_" + code : app.getString(id);
    }

    @Test
    public void signsInByEmailAndPassword() throws Exception {
        open();
        signIn(R.id.btnEmail, EMAIL, "secret1");
        assertSignedIn();
    }

    @Test
    public void signsInByPhoneAndPassword() throws Exception {
        open();
        signIn(R.id.btnPhone, PHONE, "secret1");
        assertSignedIn();
    }

    @Test
    public void signsInByPhoneWithOtp() throws Exception {
        open();
        // OTP sign-in takes no password; the server sends a code instead.
        signIn(R.id.btnLoginWithOTP, PHONE, "");
        assertTrue(StubServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.phone_otp_view) != null, 10000));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The stub server records the last code sent to this phone, so the test enters the real
        // one.
        String otp = new JsonParser().parse(server.admin("lastOtp?phone=" + PHONE)).getAsJsonObject().get("otp").getAsString();
        ((PinView) sheet.findViewById(R.id.phone_otp_view)).setText(otp);
        sheet.findViewById(R.id.btnVerify).performClick();
        assertSignedIn();
    }

    @Test
    public void phoneSignInWithNoCountryFoundAsksForOne() throws Exception {
        // a location fix for which no address is found selects no country
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.33);
        here.setLongitude(19.82);
        here.setTime(System.currentTimeMillis());
        // A fresh GPS fix with location permission granted makes the screen look up a country from
        // that fix.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(SignInActivity.class).setup();
        activity = controller.get();
        // A fixed 1.5 s pause lets the location lookup finish before signing in.
        StubServer.await(() -> false, 1500);
        signIn(R.id.btnPhone, PHONE, "secret1");
        // The toast is checked at once, with no wait, because the refusal comes before any
        // request.
        assertEquals(app.getString(R.string.msg_enter_country), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServerError() throws Exception {
        open();
        signIn(R.id.btnEmail, EMAIL, "wrong99");
        // 414 is the server's code for a wrong password, and the toast shows its localized text.
        assertTrue(StubServer.await(() -> errorText(414).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreMarked() throws Exception {
        open();
        signIn(R.id.btnEmail, "", "");
        assertEquals(app.getString(R.string.msg_enter_email),
                String.valueOf(((EditText) activity.findViewById(R.id.etEmailOrPhone)).getError()));
        // Phone mode with a number but no password gets as far as the password check.
        signIn(R.id.btnPhone, PHONE, "");
        assertEquals(app.getString(R.string.msg_enter_password),
                String.valueOf(((EditText) activity.findViewById(R.id.etSignInPassword)).getError()));
        // A short pause so that any request that slipped through would have started a screen.
        StubServer.await(() -> false, 300);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordMailsANewOne() throws Exception {
        open();
        activity.findViewById(R.id.tvForgotPassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.etCurrentPassword);
        // the email keyboard, a text one
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.getInputType());
        email.setText(EMAIL);
        dialog.findViewById(R.id.btnEnablePassword).performClick();
        assertTrue(StubServer.await(() -> !dialog.isShowing(), 10000));
        assertEquals(app.getString(R.string.message_code_102), ShadowToast.getTextOfLatestToast());
        String mail = new JsonParser().parse(server.admin("lastMail?email=" + EMAIL)).getAsJsonObject()
                .get("message").getAsString();
        // The new password is the mail's last word, after its final space.
        String password = mail.substring(mail.lastIndexOf(' ') + 1);
        signIn(R.id.btnEmail, EMAIL, password);
        assertSignedIn();
    }

    @Test
    public void googleSignInHandsOffAndLogsInWithTheAccount() throws Exception {
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-1001", null, "gus@example.com",
                "Gus", "Gus", "", null, Long.MAX_VALUE / 2000, "g-1001", new java.util.HashSet<>());
        // The Google driver is matched by social_unique_id, which is the account's id, encoded for
        // the query.
        server.admin("createProvider?first_name=Gus&login_by=google&phone=2025550102&country_phone_code=%2B1"
                + "&social_unique_id=" + java.net.URLEncoder.encode(account.getId(), "UTF-8"));
        open();
        // a tap lands on the button inside Google's SignInButton
        ((ViewGroup) activity.findViewById(R.id.btnGoogleLogin)).getChildAt(0).performClick();
        assertTrue(StubServer.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 5000));
        Intent handOff = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Drops the screens started so far, so that awaitNextScreen sees only the one after login.
        shadowOf(app).clearNextStartedActivities();

        // What the account chooser hands back: the driver's Google account.
        shadowOf(activity).receiveResult(handOff, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        assertNotNull(awaitNextScreen());
        assertEquals("google", PreferenceHelper.getInstance(app).getLoginBy());
    }

    @Test
    public void facebookSignInHandsOffAndLogsInWithTheAccount() throws Exception {
        // fb-2002 is both the driver's social_unique_id and the user id of the token set below.
        server.admin("createProvider?first_name=Fay&login_by=facebook&phone=2025550103&country_phone_code=%2B1"
                + "&social_unique_id=fb-2002");
        FacebookGraph.addAccount("fb-token", "fb-2002", "fay@example.com");
        open();
        activity.findViewById(R.id.btnFbLogin).performClick();
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities();

        // What the Facebook screen hands back: the driver's access token.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", app.getString(R.string.facebook_app_id),
                "fb-2002", null, null, null, AccessTokenSource.CHROME_CUSTOM_TAB, null, null, null));
        assertNotNull(awaitNextScreen());
        assertEquals("facebook", PreferenceHelper.getInstance(app).getLoginBy());
        // After logging in, the screen must have cleared the token.
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
