/*
 * Handles the server's reply to a trip-completion request that TripFragment sends with a toll
 * amount. A reply ParseContent accepts is passed to TaskRunner for the fragment's activity. On
 * isSuccess the toll is stored on the fragment's trip and goToInvoice is called; otherwise an
 * error toast appears.
 */
package app.home;

import al.speedtaxi.driverapp.R;

import androidx.annotation.NonNull;

import app.task.TaskRunner;

import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TripCompleteCallback implements Callback<IsSuccessResponse> {

    final TripFragment fragment;
    /**
     * Toll sent with the request, applied to fragment.trip only after a successful reply.
     */
    final double tollAmount;

    TripCompleteCallback(TripFragment fragment, double tollAmount) {
        this.fragment = fragment;
        this.tollAmount = tollAmount;
    }

    @Override
    public void onResponse(@NonNull Call<IsSuccessResponse> call,
                           @NonNull Response<IsSuccessResponse> response) {
        AppUtils.dismissProgressDialog();
        if (!ParseContent.getInstance().isSuccessful(response)) {
            return;
        }
        TaskRunner.of(fragment.drawerActivity).execute(() -> handleTollResponse(response, tollAmount));
    }

    private void handleTollResponse(Response<IsSuccessResponse> response, double tollAmount) {
        assert response.body() != null;
        if (response.body().isSuccess()) {
            fragment.trip.setTollAmount(tollAmount);
            fragment.goToInvoice();
        } else {
            AppUtils.showErrorToast(response.body().getErrorCode(),
                    fragment.drawerActivity);
            // Resets the job button to the end-trip label after a rejected reply.
            fragment.jobStatusButton.setText(fragment.drawerActivity.getResources().getString(R.string.text_end_trip));
        }
    }

    @Override
    public void onFailure(@NonNull Call<IsSuccessResponse> call,
                          @NonNull Throwable t) {
        LogHelper.logThrowable(TripFragment.class.getSimpleName(), t);
        AppUtils.dismissProgressDialog();
        AppUtils.showErrorDialog(fragment.getActivity(), 0, t.getMessage());
    }
}
