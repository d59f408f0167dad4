package notifier;

import updates.TripUpdate;

/**
 * Holds the listener of trip updates that a screen can take part in.
 */
public class StatusNotifier {

    /**
     * Only the callback type is declared here. Implementers get each TripUpdate through
     * onTripUpdate.
     */
    public interface Listener {
        void onTripUpdate(TripUpdate trip);
    }
}
