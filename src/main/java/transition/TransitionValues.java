package transition;

import android.view.View;

import androidx.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds a View together with a map of values captured for it.
 */
public class TransitionValues {

    /**
     * The View whose values are captured.
     */
    public View view;

    /**
     * The captured values, keyed by name.
     */
    public final Map<String, Object> values = new HashMap<>();

    /**
     * Transitions associated with this View.
     */
    final ArrayList<Transition> targetedTransitions = new ArrayList<>();

    /**
     * Construct a TransitionValues object with the View target that
     * these values are associated with.
     */
    public TransitionValues(View view) {
        this.view = view;
    }

    /**
     * The view is compared by identity and the values by map content.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TransitionValues)) {
            return false;
        }
        TransitionValues that = (TransitionValues) other;
        return this.view == that.view &&
                this.values.equals(that.values);
    }

    /**
     * Needs a non-null view. This hash also supplies the hex code in toString.
     */
    @Override
    public int hashCode() {
        int result = view.hashCode();
        result = 31 * result + values.hashCode();
        return result;
    }

    @Override
    public String toString() {
        String returnValue = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        returnValue += "    view = " + view + "\n";
        returnValue += "    values:";
        for (String s : values.keySet()) {
            returnValue += "    " + s + ": " + values.get(s) + "\n";
        }
        return returnValue;
    }
}
