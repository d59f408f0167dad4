/*
 * Shows the current trip's rider with a rating bar and a comment field, and sends the rating when
 * the submit button is tapped. The rider's name and picture come from the drawer's currentTrip,
 * while the trip id sent comes from the preference helper, so the two must refer to the same trip.
 * Once the server returns a response that isSuccessful accepts, whether the rating succeeded or
 * was refused, the drawer's trip data is cleared and the map fragment opens. A transport failure
 * only shows an error and leaves the screen in place for another try.
 */
package app.home;

import al.speedtaxi.driverapp.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.components.MyFontEdittextView;
import com.jalnoria.eber.driver.components.MyFontTextViewMedium;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The trip's rating screen, shown after the invoice: the provider rates the trip's rider and may
 * add a comment. Once the rating is answered the trip is forgotten and the home map shows; a refusal
 * (already rated, trip gone) is shown first, as the trip is already closed on the server.
 */
public class FeedbackFragment extends BaseFragment {
    private ImageView userImage;
    private MyFontTextViewMedium userNameText;
    private RatingBar ratingBar;
    private MyFontEdittextView commentEdit;
    private MyFontButton submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        userImage = view.findViewById(R.id.ivUserImage);
        userNameText = view.findViewById(R.id.tvUserName);
        ratingBar = view.findViewById(R.id.rbFeedback);
        commentEdit = view.findViewById(R.id.etFeedbackComment);
        submitButton = view.findViewById(R.id.btnSubmitFeedback);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets the toolbar left by the previous screen: white style, feedback title and no icon.
        drawerActivity.setToolbarStyle(false, R.color.color_white, 0);
        drawerActivity.setToolbarTitle(getString(R.string.text_feedback));
        drawerActivity.setToolbarIcon(null, null);
        userNameText.setText(String.format("%s %s", drawerActivity.currentTrip.getUserFirstName(),
                drawerActivity.currentTrip.getUserLastName()));
        // Glide ties the load to this fragment's lifecycle and shows the placeholder until the
        // picture arrives.
        Glide.with(this).load(drawerActivity.currentTrip.getUserProfileImage())
                .placeholder(R.drawable.ic_user_placeholder).into(userImage);
        // The submit button is the only view wired to this fragment's onClick.
        submitButton.setOnClickListener(this);
    }

    /**
     * A rating of zero counts as no rating, and nothing is sent.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmitFeedback) {
            // The rating is compared exactly against 0, so any nonzero value is sent.
            if (ratingBar.getRating() != 0) {
                submitFeedback();
            } else {
                AppUtils.showToast(getString(R.string.msg_give_ratting), drawerActivity);
            }
        }
    }

    private void submitFeedback() {
        AppUtils.showProgressDialog(drawerActivity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", drawerActivity.preferenceHelper.getProviderId());
            jsonObject.put("trip_id", drawerActivity.preferenceHelper.getTripId());
            // The comment is sent as typed, which is an empty string when the field is blank.
            jsonObject.put("review", commentEdit.getText().toString());
            jsonObject.put("token", drawerActivity.preferenceHelper.getSessionToken());
            // getRating returns a float, so the rating goes out as a JSON number, for example 4.0
            // for four stars.
            jsonObject.put("rating", ratingBar.getRating());
            ApiClient.getClient().create(ApiService.class)
                    .submitRating(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback<IsSuccessResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<IsSuccessResponse> call,
                                               @NonNull Response<IsSuccessResponse> response) {
                            AppUtils.dismissProgressDialog();
                            // When isSuccessful rejects the response, the dialog closes but the
                            // trip is kept and the screen stays.
                            if (drawerActivity.parseHelper.isSuccessful(response)) {
                                if (response.body().isSuccess()) {
                                    AppUtils.showToast(drawerActivity.getString(R.string.text_succesfully_rated),
                                            drawerActivity);
                                } else {
                                    AppUtils.showErrorToast(response.body().getErrorCode(),
                                            drawerActivity);
                                }
                                // This runs after a success and after a refusal alike, so the trip
                                // is dropped either way before the map opens.
                                drawerActivity.clearTripData();
                                drawerActivity.openMapFragment(false);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<IsSuccessResponse> call,
                                              @NonNull Throwable t) {
                            LogHelper.logThrowable(TAG, t);
                            AppUtils.dismissProgressDialog();
                            // The screen stays in place, so the provider can tap submit again.
                            AppUtils.showErrorDialog(drawerActivity, 0, t.getMessage());
                        }
                    });
        } catch (JSONException e) {
            LogHelper.logException(TAG, e);
        }
    }
}
