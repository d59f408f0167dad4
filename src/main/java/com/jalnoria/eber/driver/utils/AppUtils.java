package com.jalnoria.eber.driver.utils;

import al.speedtaxi.driverapp.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import com.jalnoria.eber.driver.BaseActivity;
import com.jalnoria.eber.driver.MainActivity;
import com.jalnoria.eber.driver.components.CustomCircularProgressView;
import com.jalnoria.eber.driver.components.MessageDialog;

import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import callback.CircularProgressListener;

/**
 * {@link AppUtils} is the utility class of this application.
 */
public abstract class AppUtils {

    /**
     * These dialogs are held statically so only one of each shows at a time. They keep a reference
     * to an activity until they are dismissed.
     */
    private static CustomCircularProgressView progressView;
    private static Dialog progressDialog;
    private static MessageDialog errorDialog;
    private static Dialog secondaryDialog;

    /**
     * Method getBitmapFromResource used for get bitmap from drawable.
     */
    public static Bitmap getBitmapFromResource(Context context, int drawableRes) {
        // Uses the drawable's intrinsic size, so a drawable without one makes createBitmap throw.
        Drawable drawable = AppCompatResources.getDrawable(context, drawableRes);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Method isUpdateRequired is used to check app update status.
     */
    public static boolean isUpdateRequired(Context context, String version) {

        // Compares the given version with the installed version, part by part. Example: "1.2.0"
        // against an installed "1.1.0" returns true.
        String appVersionName = getAppVersionName(context);

        String[] latestParts = version.split("\\.");
        String[] installedParts = appVersionName.split("\\.");

        if (latestParts.length == installedParts.length) {
            for (int i = 0; i < latestParts.length; i++) {
                // Parts are compared as numbers, so "10" ranks above "9". A part that is not
                // numeric throws NumberFormatException.
                if (Double.parseDouble(latestParts[i]) > Double.parseDouble(installedParts[i])) {
                    return true;
                } else if (Integer.valueOf(latestParts[i]).equals(Integer.valueOf(installedParts[i]))) {

                } else {
                    return false;
                }
            }
        } else {
            // Any difference in the number of parts counts as an update being required, for
            // example "1.1" against "1.1.0".
            return true;
        }
        return false;
    }

    /**
     * Method isAboveMarshmallow is used to check device is above marshmallow.
     */
    public static boolean isAboveMarshmallow() {
        // Strictly greater than 23, so Marshmallow (API 23) itself returns false.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
    }

    /**
     * Method dismissErrorDialog is used to dismiss error dialog;
     */
    public static void dismissErrorDialog() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    /**
     * Method drawableToBitmap is used to convert drawable to bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables with no intrinsic size, such as solid colours, are drawn into a 1x1 bitmap,
        // because createBitmap rejects zero sizes.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Method toSpanned is used to convert html string to text.
     */
    @SuppressWarnings("deprecation")
    public static Spanned toSpanned(String htmlString) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(htmlString);
        }
    }

    /**
     * Method getAppVersionName is used to get application version name.
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.logException(BaseActivity.class.getName(), e);
        }
        return versionName;

    }

    /**
     * Method getOrdinal is used for to convert number to suffix string.
     */
    public static String getOrdinal(int number) {
        String suffix = "th";
        // Numbers 11 to 13 always take "th". Examples: 11 gives "11th", 21 gives "21st", 112 gives
        // "112nd".
        if (number < 11 || number > 13) {
            switch (number % 10) {
                case 1:
                    suffix = "st";
                    break;
                case 2:
                    suffix = "nd";
                    break;
                case 3:
                    suffix = "rd";
            }
        }

        return String.valueOf(number) + suffix;
    }

    /**
     * Method getCountryCode is used for getting country iso code.
     */
    public static String getCountryCode(Context context) {
        String countryCode = "";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Tries the network country first, then the device locale, and finally falls back to "US".
        // The result is always upper case.
        if (manager != null && !TextUtils.isEmpty(manager.getNetworkCountryIso())) {
            countryCode = manager.getNetworkCountryIso();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
            } else {
                Locale locale = context.getResources().getConfiguration().locale;
                countryCode = locale.getCountry();
            }
        }
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "us";


        }
        return countryCode.toUpperCase();
    }

    /**
     * Method getTimeZoneId is used for getting time zone id.
     */
    public static String getTimeZoneId() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getID();
    }

    /**
     * Method dismissProgressDialog is used to dismiss progress dialog;
     */
    public static void dismissProgressDialog() {
        try {
            // Nothing is dismissed unless both fields are set.
            if (progressDialog != null && progressView != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            LogHelper.logException("Utils", e);
        } finally {
            // The fields are cleared even if dismiss throws, so the next show call builds a new
            // dialog.
            progressDialog = null;
            progressView = null;
        }
    }

    // Other names used for dismissProgressDialog.
    public static void hideProgressDialog() {
        dismissProgressDialog();
    }

    public static void removeCustomProgressDialog() {
        dismissProgressDialog();
    }

    /**
     * Method dismissSecondaryDialog is used to dismiss the secondary dialog;
     */
    public static void dismissSecondaryDialog() {
        try {
            if (secondaryDialog != null && secondaryDialog.isShowing()) {
                secondaryDialog.dismiss();
            }
        } catch (Exception e) {
            LogHelper.logException("Utils", e);
        }
    }

    /**
     * Method isGpsEnabled is used to check GPS is enable of not.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    /**
     * Method isNetworkAvailable is used to check internet is available of not.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isNetWorkActive = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            isNetWorkActive = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        }
        return isNetWorkActive;
    }

    /**
     * Method isScreenOn is used to check screen is on/off.
     */
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Throws if the power service is unavailable, because there is no null check here.
        return powerManager.isInteractive();
    }

    /**
     * Method isInvalidLength is used to validate input length.
     */
    public static boolean isInvalidLength(String text, int minLength, int maxLength) {
        // Throws on null text. Length is measured after trimming, and both bounds are inclusive of
        // valid lengths.
        return text.trim().length() < minLength || text.trim().length() > maxLength;
    }

    /**
     * Method callPhone is used to call from device to specific mobile no.
     */
    public static void callPhone(Context context, String strPhone) {
        if (!TextUtils.isEmpty(strPhone)) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + strPhone));
            context.startActivity(Intent.createChooser(callIntent, context.getString(R.string.text_call_via)));
        }
    }

    /**
     * Method openWhatsApp is used to open WhatsApp and whatsApp chat window.
     */
    public static void openWhatsApp(Context context, String contactNumber) {
        if (!TextUtils.isEmpty(contactNumber)) {
            Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW);
            StringBuilder uriBuilder = new StringBuilder();
            uriBuilder.append("https://api.whatsapp.com/send?phone=");
            uriBuilder.append(contactNumber);
            uriBuilder.append("&text=");
            uriBuilder.append(context.getString(R.string.text_whatsapp_msg));
            whatsAppIntent.setData(Uri.parse(uriBuilder.toString()));
            context.startActivity(whatsAppIntent);
        }
    }

    /**
     * Method formatDuration is used to format seconds to hr and min.
     */
    public static String formatDuration(final long seconds) {
        // Seconds are dropped. Example: 3725 gives "1 hr 2 min".
        long hours = seconds / 3600;
        long minute = (seconds % 3600) / 60;
        return hours + " hr " + minute + " min";
    }

    /**
     * Method showProgressDialog is used to show loading progress while a request going.
     */
    public static void showProgressDialog(final Activity activity) {
        // Returns early while a dialog is already showing, so repeated calls do not stack dialogs.
        if (progressDialog!= null && progressDialog.isShowing()) {
            return;
        }
        if (!activity.isFinishing()) {
            progressDialog = new Dialog(activity);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.circuler_progerss_bar_two);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressView = progressDialog.findViewById(R.id.ivProgressBarTwo);
            progressView.addListener(new CircularProgressListener() {
                @Override
                public void onAnimationReset() {
                }

                @Override
                public void onProgressUpdate(float progress) {
                }

                @Override
                public void onProgressEnd(float progress) {
                }

                @Override
                public void onModeChanged(boolean show) {
                }
            });
            progressView.startAnimation();
            progressDialog.setCancelable(false);
            WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            progressDialog.getWindow().setAttributes(lp);
            // Full height with no dim, so the screen stays visible while touches are blocked and
            // the dialog cannot be cancelled.
            progressDialog.getWindow().setDimAmount(0);
            progressDialog.show();
        }
    }

    // Another name used for showProgressDialog.
    public static void showCustomProgressDialog(final Activity activity) {
        showProgressDialog(activity);
    }

    /**
     * Method showErrorDialog is used to show error dialog.
     */
    public static void showErrorDialog(final Activity activity, final int errorCode, String errorMessage) {
        String message = "";
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }
        // Non-zero codes map to the string "message_code_<code>". Code 0 with a connection shows
        // the host error. With no connection the message stays empty and no dialog is shown.
        if (errorCode != 0 && isNetworkAvailable(activity.getApplicationContext())) {
            String messageCode = "message_code_" + errorCode;
            if (!activity.isFinishing()) {
                message = activity.getResources().getString(activity.getResources()
                        .getIdentifier(messageCode, "string", activity.getPackageName()));
            }
        } else if (errorCode == 0 && isNetworkAvailable(activity.getApplicationContext())) {
            message = activity.getString(R.string.text_host_error);
        }

        // The dialog object is assigned even when it is not shown. The next call replaces it
        // because isShowing is false.
        errorDialog = new MessageDialog(activity, message) {
            @Override
            public void onConfirmed() {
                AppUtils.dismissErrorDialog();
            }
        };
        if (!Objects.equals(message, "")) {
            errorDialog.show();
        }
    }

    /**
     * Method showErrorToast is used to show error code in toast.
     */
    public static void showErrorToast(int error, Context context) {

        String errorMsg = "error_code_" + error;
        try {
            Toast.makeText(context, context.getResources().getString(context.getResources().getIdentifier(errorMsg, "string",
                    context.getPackageName())), Toast.LENGTH_SHORT).show();


            // These two codes log the user out and restart at MainActivity with the task cleared.
            if (error == 451 || error == 479) {
                PreferenceHelper.getInstance(context).logout();
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        } catch (Resources.NotFoundException e) {
            showToast(errorMsg, context);
        }
    }

    /**
     * Method getUnitString is used to get unit string.
     */
    public static String getUnitString(Context context, final int unitCode) {
        String unitString = "unit_code_" + unitCode;
        // Throws Resources.NotFoundException when there is no "unit_code_<code>" string.
        return context.getResources().getString(context.getResources().getIdentifier(unitString, "string",
                context.getPackageName()));
    }

    /**
     * Method showHttpErrorDialog is used to show http error in a dialog.
     */
    public static void showHttpErrorDialog(final Activity activity, final int errorCode) {
        String strErrorCode;
        strErrorCode = "http_error_" + errorCode;
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }
        if (!activity.isFinishing()) {
            strErrorCode = activity.getResources().getString(activity.getResources()
                    .getIdentifier(strErrorCode, "string", activity.getPackageName()));
            errorDialog = new MessageDialog(activity, strErrorCode) {
                @Override
                public void onConfirmed() {
                    AppUtils.dismissErrorDialog();
                }
            };
            errorDialog.show();
        }
    }

    /**
     * Method showMessageToast is used to show message in toast.
     */
    public static void showMessageToast(String code, Context context) {
        String msgCode = "message_code_" + code;
        try {
            Toast.makeText(context, context.getResources().getString(context.getResources().getIdentifier(msgCode, "string",
                    context.getPackageName())), Toast.LENGTH_SHORT).show();
        } catch (Resources.NotFoundException ignored) {
        }
    }

    /**
     * Method showToast is used for show toast with message.
     */
    public static void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Method onTripDataUpdated is called after the trip's total distance and time are updated in
     * CurrentTrip. Nothing else is done here: the trip screen reads CurrentTrip when it shows them.
     */
    public static void onTripDataUpdated() {
    }

    /**
     * Method getRateSuffix is used to show rate string.
     */
    public static String getRateSuffix(double rate, final String unit) {
        // Example: 1.0 gives "/km", 2.5 gives "/2.5kms", and rates below 1 give an empty string
        // (assuming unit is "km").
        if (rate < 1.0) {
            return "";
        } else {
            if (rate == 1.0) {
                return "/" + unit;
            } else {
                return "/" + rate + unit + "s";
            }
        }
    }

    /**
     * Method shortenAddress is used to shorten address is viewable format.
     */
    public static String shortenAddress(String fullAddress) {

        String address = "";
        if (!TextUtils.isEmpty(fullAddress)) {
            String[] strings = fullAddress.split(",");
            String firstChar = fullAddress.substring(0, 1);
            boolean isNumeric;
            try {
                Integer.valueOf(firstChar);
                isNumeric = true;
            } catch (NumberFormatException e) {
                isNumeric = false;
            }
            int size = strings.length;
            // Keeps at most the first two comma-separated parts. A two-part address keeps both
            // parts only when it starts with a digit. Example: "Main St, City" gives "Main St".
            if (isNumeric) {
                if (size == 1) {
                    address = fullAddress;
                } else if (size == 2) {
                    address = fullAddress;
                } else {
                    address = strings[0] + "," + strings[1];
                }
            } else {
                if (size == 1) {
                    address = fullAddress;
                } else if (size == 2) {
                    address = strings[0];
                } else {
                    address = strings[0] + "," + strings[1];
                }
            }
        }
        return address.trim();
    }


}
