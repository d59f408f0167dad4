/*
 * Checks SettingActivity without a server. Each sound switch writes its preference as it changes,
 * and choosing "sq" in the language dialog stores it and restarts from the splash screen. A new
 * settings screen then shows Albanian text, with the notification switch still off. The language
 * is set to English at the start and again at the end.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.components.LanguageDialog;
import com.jalnoria.eber.driver.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import al.speedtaxi.driverapp.R;

/** Settings: Shqip restarts the app in Albanian; the three sound switches are kept for their readers. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void shqipShowsTheAppInAlbanianAndTheSwitchesAreKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper preferences = PreferenceHelper.getInstance(app);
        // Starts from English so that the Albanian strings later can only come from the language
        // change.
        preferences.setLanguageCode("en");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton sound = settings.findViewById(R.id.switchSound);
        CompoundButton pickup = settings.findViewById(R.id.switchPickupAlertSound);
        CompoundButton notification = settings.findViewById(R.id.switchNotificationSound);
        boolean soundWas = preferences.isSoundOn();
        // A click toggles whatever value was saved, so the check compares against the inverse of
        // the earlier value rather than a fixed one.
        sound.performClick();
        pickup.setChecked(false);
        notification.setChecked(false);
        assertEquals(!soundWas, preferences.isSoundOn());
        assertFalse(preferences.isPickupAlertSoundOn());
        assertFalse(preferences.isNotificationSoundOn());
        // Turning pickup back on shows that the listener writes in both directions, not only off.
        pickup.setChecked(true);
        assertTrue(preferences.isPickupAlertSoundOn());

        settings.findViewById(R.id.tvChangeLanguage).performClick();
        LanguageDialog dialog = (LanguageDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rcvCountryCode);
        // The row index is the position of "sq" in the language_code array, which the dialog's
        // rows follow.
        DocumentActivityTest.tap(list, Arrays.asList(app.getResources().getStringArray(R.array.language_code)).indexOf("sq"));
        assertEquals("sq", preferences.getLanguageCode());
        // A language change restarts the app from SplashScreenActivity.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Cilësimet", ((TextView) again.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Zëri i njoftimeve", ((TextView) again.findViewById(R.id.switchNotificationSound)).getText().toString());
        // The switch turned off before the language change still reads as off on the new screen.
        assertFalse(((CompoundButton) again.findViewById(R.id.switchNotificationSound)).isChecked());
        // Leaves the language as the test found it.
        preferences.setLanguageCode("en");
    }
}
