package com.lordevia.HowMuch.network;

import android.content.Context;

import com.lordevia.HowMuch.BuildConfig;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one REST client: Retrofit with Gson over OkHttp, keeping the server's cookies in a
 * PersistentCookieStore. The server is the one named by the system property "howmuch.server"
 * (e.g. http://127.0.0.1:8089) when it is set, BuildConfig.BASE_URL otherwise.
 */
public class NetworkHelper {

    /**
     * The server's date-time format (created_at, schedule times), e.g. "2018-05-01T10:20:30.000Z".
     * The 'Z' is a literal, so times are read and shown as local ones.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    private static PersistentCookieStore cookieStore;
    private static Services services;
    private static String servicesUrl;

    /**
     * (Re)builds the client with the cookies saved in the app's preferences.
     */
    public static synchronized void init(Context context) {
        cookieStore = new PersistentCookieStore(context);
        services = null;
    }

    /**
     * Before init the cookies are kept in memory only. A changed server setting rebuilds the client.
     */
    public static synchronized Services getServices() {
        String url = System.getProperty("howmuch.server", BuildConfig.BASE_URL);
        if (!url.endsWith("/")) {
            url += "/";
        }
        if (services == null || !url.equals(servicesUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().cookieJar(getCookieStore()).build();
            services = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Services.class);
            servicesUrl = url;
        }
        return services;
    }

    public static synchronized PersistentCookieStore getCookieStore() {
        if (cookieStore == null) {
            cookieStore = new PersistentCookieStore(null);
        }
        return cookieStore;
    }

    /**
     * The message of an error reply, {"error": "..."} or {"errors": {field: [messages]}} (both
     * are joined when both come); "Unknown error occurred" when the body is not a JSON object.
     * Reads the error body, which can be read only once.
     */
    public static ErrorResponse parseError(Response<?> response) {
        LinkedTreeMap map = null;
        try {
            Object body = new Gson().fromJson(response.errorBody().string(), Object.class);
            if (body instanceof LinkedTreeMap) {
                map = (LinkedTreeMap) body;
            }
        } catch (IOException | RuntimeException e) {
            // No readable JSON object: the unknown-error text below.
        }
        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.extractErrorStringFroMap(map);
        return errorResponse;
    }
}
