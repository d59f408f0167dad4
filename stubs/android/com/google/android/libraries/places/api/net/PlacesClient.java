// Stand-in for com.google.android.libraries.places.api.net.PlacesClient (Places SDK, not served in a
// version that builds here: see Places). Without the Places service no prediction can be made from the
// typed text alone, so every query answers with an empty prediction list and every fetchPlace fails
// with an ApiException (API_NOT_CONNECTED). Both come back as real, completed Tasks.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class PlacesClient {

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
            FindAutocompletePredictionsRequest request) {
        return Tasks.forResult(new FindAutocompletePredictionsResponse(Collections.emptyList()));
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        return Tasks.forException(new ApiException(
                new Status(CommonStatusCodes.API_NOT_CONNECTED, "The Places SDK is not in this build.")));
    }
}
