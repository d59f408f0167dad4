/*
 * Lets a user inside PaymentActivity find another user by phone number and send that user an
 * amount. Search checks the number's length against minimum and maximum digit counts from
 * preferences, then posts a lookup request. On success it shows the found user's name, email,
 * phone and photo and keeps that user. Send then passes the trimmed amount and that user's id to
 * the abstract onSend. The close button calls the abstract onDismiss instead of dismiss, so the
 * subclass decides how the dialog closes.
 */
package com.jalnoria.eber.driver.components;

import al.speedtaxi.driverapp.R;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jalnoria.eber.driver.PaymentActivity;
import com.jalnoria.eber.driver.models.datamodels.User;
import com.jalnoria.eber.driver.models.responsemodels.SearchSendUserResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.Constants;
import com.jalnoria.eber.driver.utils.GlideHelper;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.PreferenceHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SendMoneyDialog extends Dialog {
    private final MyFontButton closeButton;
    private final MyFontButton searchButton;
    private final MyFontEdittextView countryCodeView;
    private final MyFontEdittextView contactNumberInput;
    private final LinearLayout detailsLayout;
    private final MyFontButton sendButton;
    private final MyFontTextView phoneView;
    private final MyFontTextView emailView;
    private final MyFontEdittextView moneyInput;
    private final MyFontTextView userNameView;
    private final CircleImageView userImageView;
    private final MyTitleFontTextView noItemView;
    /**
     * The request needs this activity's preferenceHelper and parseHelper fields, not just a plain
     * Context.
     */
    private final PaymentActivity activity;
    /**
     * Set only by a successful search and not cleared by a later failed one, so send uses the last
     * user found.
     */
    private User user;

    public SendMoneyDialog(PaymentActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_send_money);
        this.activity = activity;
        closeButton = findViewById(R.id.btnDisablePassword);
        searchButton = findViewById(R.id.btnSearchUser);
        sendButton = findViewById(R.id.btnSend);
        countryCodeView = findViewById(R.id.tvCountryCode);
        userNameView = findViewById(R.id.tvUserName);
        emailView = findViewById(R.id.tvEmail);
        phoneView = findViewById(R.id.tvPhoneNumber);
        contactNumberInput = findViewById(R.id.etContactNumber);
        moneyInput = findViewById(R.id.etMoney);
        detailsLayout = findViewById(R.id.llUserDetails);
        userImageView = findViewById(R.id.ivUserImage);
        noItemView = findViewById(R.id.tvNoItemBooking);
        // Close, search and send are the only click handlers. The dialog's cancel behaviour is
        // left at the Dialog default.
        closeButton.setOnClickListener(this::onClose);
        countryCodeView.setText(PreferenceHelper.getInstance(activity).getCountryCode());
        searchButton.setOnClickListener(view -> onSearchUser(activity, view));
        sendButton.setOnClickListener(view -> onSendMoney(activity, view));
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(wlp);
    }

    private void onClose(View view) {
        onDismiss();
    }

    private void onSearchUser(PaymentActivity activity, View view) {
        // The length is checked on the untrimmed text. A number that fails shows an inline error
        // and takes focus, and no request is sent.
        if (AppUtils.isInvalidLength(contactNumberInput.getText().toString(),
                PreferenceHelper.getInstance(activity).getMinimumPhoneNumberDigit()
                , PreferenceHelper.getInstance(activity).getMaximumPhoneNumberDigit())) {
            contactNumberInput.setError(activity.getResources().getString(R.string.msg_enter_valid_number));
            contactNumberInput.requestFocus();
        } else {
            searchUser();
        }
    }

    private void onSendMoney(PaymentActivity activity, View view) {
        // An empty or whitespace-only amount is rejected. No other check is made on the amount
        // here.
        if (!TextUtils.isEmpty(moneyInput.getText().toString().trim())) {
            onSend(moneyInput.getText().toString().trim(), user.getId());
        } else {
            moneyInput.setError(activity.getResources().getString(R.string.msg_plz_enter_valid));
            moneyInput.requestFocus();
        }

    }

    private void searchUser() {
        AppUtils.showProgressDialog(activity);
        // The body carries type 2, the current user's id and the trimmed number. put can throw
        // JSONException, which is caught at the end of the method.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 2);
            jsonObject.put("user_id", activity.preferenceHelper.getUserId());
            jsonObject.put("phone", contactNumberInput.getText().toString().trim());
            Call<SearchSendUserResponse> call =
                    ApiClient.getClient().create(ApiService.class).searchSendUser(ApiClient.makeJSONRequestBody(jsonObject));
            // On Android, Retrofit runs enqueue off the main thread and calls back on the main
            // thread, so the callbacks can update views directly.
            call.enqueue(new Callback<SearchSendUserResponse>() {
                @Override
                public void onFailure(Call<SearchSendUserResponse> call, Throwable t) {
                    LogHelper.logThrowable(PaymentActivity.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    // A network failure hides the progress dialog, then shows the throwable's
                    // message in an error dialog.
                    AppUtils.showErrorDialog(activity, 0, t.getMessage());
                }

                @Override
                public void onResponse(Call<SearchSendUserResponse> call, Response<SearchSendUserResponse> response) {
                    // When isValidResponse is false, nothing in the dialog changes, and only the
                    // progress dialog is dismissed below.
                    if (activity.parseHelper.isValidResponse(response)) {
                        if (response.body().getSuccess()) {
                            detailsLayout.setVisibility(View.VISIBLE);
                            user = response.body().getUserDetail();
                            userNameView.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
                            emailView.setText(user.getEmail());
                            phoneView.setText(String.format("%s %s", user.getCountryPhoneCode(), user.getPhone()));
                            // The picture path is appended to the base image URL and loaded at 200
                            // by 200 pixels, with a placeholder shown while it loads.
                            GlideHelper.getRequestManager(activity)
                                    .load(Constants.IMAGE_BASE_URL + user.getPicture())
                                    .dontAnimate()
                                    .placeholder(R.drawable.ic_user_profile_holder)
                                    .override(200, 200)
                                    .into(userImageView);
                            noItemView.setVisibility(View.GONE);
                        } else {
                            // An unsuccessful lookup shows a toast for the error code, hides the
                            // details panel and shows the empty-result label.
                            AppUtils.showErrorToast(response.body().getErrorCode(), activity);
                            detailsLayout.setVisibility(View.GONE);
                            noItemView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Reached after both the success and the error branches, so the progress
                    // dialog closes whenever a response arrives.
                    AppUtils.dismissProgressDialog();
                }
            });
        } catch (JSONException e) {
            LogHelper.logException(PaymentActivity.class.getSimpleName(), e);
        }
    }

    public abstract void onDismiss();

    public abstract void onSend(String amount, String id);
}
