/*
 * Checks the landing screen against the stub server: the version label, the sign-in and register
 * buttons, and the language switch. The language part opens the dialog and finds its list by
 * walking the dialog's view tree. It then taps the row for the "sq" code and expects that choice
 * to be saved and the app restarted through the splash screen.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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

import al.speedtaxi.driverapp.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsVersionAndRestartsInTheChosenLanguage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            // The label only has to end with a space and the package's versionName, so any text
            // before it is allowed.
            assertTrue(((TextView) main.findViewById(R.id.tvVersion)).getText().toString().endsWith(" " + version));

            main.findViewById(R.id.tvSingIn).performClick();
            assertEquals(SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            main.findViewById(R.id.tvRegister).performClick();
            assertEquals(RegisterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            main.findViewById(R.id.tvChangeLanguage).performClick();
            LanguageDialog dialog = (LanguageDialog) ShadowDialog.getLatestDialog();
            RecyclerView list = findList(dialog.getWindow().getDecorView());
            String[] codes = app.getResources().getStringArray(R.array.language_code);
            // The row tapped is the code's index in the language_code array, so the list is taken
            // to follow that array's order. An index of -1 would mean the code is absent, which
            // the next assertion rules out.
            int sq = java.util.Arrays.asList(codes).indexOf("sq");
            assertTrue(sq >= 0);
            DocumentActivityTest.tap(list, sq);
            assertEquals("sq", PreferenceHelper.getInstance(app).getLanguageCode());
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
            // The old screen finishes, so the splash restart replaces it rather than stacking on
            // top.
            assertTrue(main.isFinishing());
        }
    }

    /**
     * Depth-first search through the view tree that returns the first RecyclerView it meets, or
     * null when the tree has none.
     */
    private static RecyclerView findList(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
