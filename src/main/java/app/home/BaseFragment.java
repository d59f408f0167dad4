package app.home;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jalnoria.eber.driver.MainDrawerActivity;

/**
 * Base of the fragments shown in the drawer's content frame; drawerActivity is the drawer that
 * holds them, set when the fragment is attached.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the simple name of the runtime subclass, not BaseFragment.
     */
    protected final String TAG = getClass().getSimpleName();

    public MainDrawerActivity drawerActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a MainDrawerActivity.
        drawerActivity = (MainDrawerActivity) context;
    }
}
