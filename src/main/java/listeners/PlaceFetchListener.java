package listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;

/**
 * Receives the place that PlacesSuggestionAdapter.fetchPlace looked up.
 */
public interface PlaceFetchListener extends OnSuccessListener<FetchPlaceResponse> {
}
