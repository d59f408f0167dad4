package updates;

/**
 * A change of the current trip, handed to a StatusNotifier.Listener.
 */
public class TripUpdate {
}
