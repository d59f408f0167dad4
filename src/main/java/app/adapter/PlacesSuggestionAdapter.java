/*
 * Feeds an autocomplete text view with Google Places predictions. Filtering starts an asynchronous
 * prediction request shaped by the optional country and location bias. When the response arrives,
 * the shared predictions list is refilled and the rows refreshed; each filter pass itself reports
 * only the predictions already held. A chosen row's place id can be passed to fetchPlace to get
 * that place's id, name and coordinates. Both requests carry the autocomplete session token from
 * CurrentTrip, so the suggestions and the final fetch belong to one session.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import listeners.PlaceFetchListener;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.PreferenceHelper;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlacesSuggestionAdapter extends BaseAdapter implements Filterable {

    private final CharacterStyle boldStyle = new StyleSpan(Typeface.BOLD);
    private final LayoutInflater inflater;
    PlacesClient placesClient;
    private RectangularBounds bounds;
    private String country;
    private final ArrayList predictions;
    private final List placeFields;

    public PlacesSuggestionAdapter(Context context) {

        // Places must be initialized with the stored key before a client is created. The check
        // skips the setup when it has already been done in this process.
        if (!Places.isInitialized()) {
            Places.initialize(context, PreferenceHelper.getInstance(context).getPlacesApiKey());
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        placesClient = Places.createClient(context);
        predictions = new ArrayList<>();
        // fetchPlace asks for only these three fields, so the Place it returns carries the id,
        // name and coordinates.
        placeFields =
                Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
    }

    private void requestPredictions(CharSequence fullText) {
        // The request uses whatever bounds and country were last stored by setLocationBias and
        // setCountry, so they should be set before the user types.
        FindAutocompletePredictionsRequest request =
                FindAutocompletePredictionsRequest.builder()

                        .setLocationBias(bounds)
                        .setCountry(country)
                        .setSessionToken(
                                CurrentTrip
                                        .getInstance()
                                        .getAutocompleteSessionToken())
                        .setQuery(fullText.toString())
                        .build();

        // A failure is only logged, and the predictions list is left as it was.
        placesClient
                .findAutocompletePredictions(request)
                .addOnSuccessListener(
                        response ->
                                updatePredictions(response))
                .addOnFailureListener(
                        exception ->
                                logError(exception));
    }

    private void updatePredictions(FindAutocompletePredictionsResponse response) {
        // The same list object is cleared and refilled, not replaced, so the reference handed out
        // by performFiltering keeps pointing at current data.
        predictions.clear();
        predictions.addAll(response.getAutocompletePredictions());
        notifyDataSetChanged();
    }

    private static void logError(Exception exception) {

        LogHelper.logException("AutoComplete", exception);
    }

    public void fetchPlace(
            String placeId,
            PlaceFetchListener listener) {
        FetchPlaceRequest request =
                FetchPlaceRequest.builder(placeId, placeFields)
                        .setSessionToken(
                                CurrentTrip.getInstance()
                                        .getAutocompleteSessionToken())
                        .build();

        // Only a success listener is attached, so the listener is never called when the fetch
        // fails.
        placesClient.fetchPlace(request).addOnSuccessListener(listener);
    }

    @Override
    public int getCount() {
        return predictions.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return (AutocompletePrediction) predictions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        PlaceViewHolder holder;

        // Rows are reused through the holder stored as the view's tag, so findViewById runs only
        // when a new row is inflated.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_autocomplete_list, parent, false);
            holder = new PlaceViewHolder();
            holder.nameView = view.findViewById(R.id.tvPlaceName);
            holder.addressView = view.findViewById(R.id.tvPlaceAddress);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PlaceViewHolder) view.getTag();
        }

        AutocompletePrediction item = getItem(position);
        // boldStyle is applied to the parts of the primary and secondary text that match the typed
        // query.
        holder.nameView.setText(item.getPrimaryText(boldStyle));
        holder.addressView.setText(item.getSecondaryText(boldStyle));

        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Picking a suggestion puts the prediction's full text into the text field, not
                // the object's toString.
                return (resultValue instanceof AutocompletePrediction)
                        ? ((AutocompletePrediction) resultValue).getFullText(null)
                        : super.convertResultToString(resultValue);
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();

                if (constraint != null) {
                    // The request is asynchronous; the current predictions are returned
                    // and the list is refreshed once the response arrives.
                    requestPredictions(constraint);
                    // Because the request is asynchronous, this count is the size of the previous
                    // response, not of the results for this constraint.
                    filterResults.values = predictions;
                    filterResults.count = predictions.size();
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // A non-empty result refreshes the rows. An empty or missing one invalidates the
                // adapter's data.
                if (results != null && results.count > 0) notifyDataSetChanged();
                else notifyDataSetInvalidated();
            }
        };
    }

    /**
     * Returns an empty string when there are no predictions. Otherwise the position must lie
     * within the current list.
     */
    public String getPlaceId(int position) {
        if (predictions != null && !predictions.isEmpty())
            return ((AutocompletePrediction) predictions.get(position)).getPlaceId();
        else return "";
    }

    public void setLocationBias(RectangularBounds bounds) {
        this.bounds = bounds;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    private static class PlaceViewHolder {
        MyFontTextView nameView;
        MyFontTextView addressView;
    }
}
