package com.jalnoria.eber.driver.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.PreferenceHelper;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients and the request bodies. getClient() talks to the API URL that
 * ServerUrls.loadServerUrls sets through setBaseUrl; getClient(url) to any other base URL (the
 * payment, history and Google API URL settings).
 */
public class ApiClient {

    /**
     * Retrofit's baseUrl throws IllegalArgumentException for text that is not an http(s) URL or
     * whose path does not end in '/', so any URL that reaches getClient must meet both.
     */
    private static String baseUrl = PreferenceHelper.URL_NOT_SET;
    private static Retrofit retrofit;
    private static OkHttpClient httpClient;
    private static Gson gson;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            // Cached until setBaseUrl clears it.
            retrofit = getClient(baseUrl);
        }
        return retrofit;
    }

    /**
     * Builds a new Retrofit on every call and keeps none; only the OkHttpClient and the Gson are
     * shared.
     */
    public static synchronized Retrofit getClient(String url) {
        // One OkHttpClient shared by every Retrofit built here, so all of them use one connection
        // pool and one set of threads.
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                // answers on the main thread, as the screens expect
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    /**
     * Sets the base URL of getClient(); the next call builds its client anew.
     */
    public void setBaseUrl(String url) {
        // Locks ApiClient.class, the monitor the static synchronized methods use, so getClient
        // never sees the new baseUrl with the old retrofit still cached.
        synchronized (ApiClient.class) {
            baseUrl = url;
            retrofit = null;
        }
    }

    /**
     * One Gson for all converters; a Gson instance can be shared between threads.
     */
    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static RequestBody makeJSONRequestBody(JSONObject jsonObject) {
        // The body is the JSON's text, encoded as UTF-8 as the media type says.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
    }

    public static RequestBody makeTextRequestBody(String text) {
        // null becomes an empty part rather than an exception. With no charset in text/plain,
        // OkHttp encodes the text as UTF-8 and adds that charset to the type.
        return RequestBody.create(MediaType.parse("text/plain"), text == null ? "" : text);
    }

    public static RequestBody makeTextRequestBody(int value) {
        // 42 is sent as the text 42.
        return makeTextRequestBody(String.valueOf(value));
    }

    /**
     * The image file at path as the multipart part partName.
     */
    public static MultipartBody.Part makeMultipartRequestBody(Context context, String path, String partName) {
        // Only file.getName() is sent as the filename, not the directories in path. The file is
        // read when the request is written, so it must still exist then.
        File file = new File(path);
        return MultipartBody.Part.createFormData(partName, file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
    }

    public static void closeStream(Closeable stream) {
        // null is ignored; a failed close is logged, not thrown.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                LogHelper.logException(ApiClient.class.getSimpleName(), e);
            }
        }
    }
}
