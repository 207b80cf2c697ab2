/*
 * Application subclass that, besides startup setup, fetches a list of promoted apps from a remote
 * endpoint and shares the results through static lists. Setting a StartAdListener starts the
 * fetch: it cancels any request in flight, clears arrAdDataStart and posts the package name. The
 * asynchronous reply then fills arrAdDataStart and reports to the listener. The static fields live
 * for the whole process, and sPhotoApp keeps the instance for getContext once onCreate has run.
 */
package com.ixlelix.hdsvideoplayers.localads;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.ixlelix.hdsvideoplayers.data.MediaFile;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoApp extends Application {
    /**
     * This list is static, so it is shared across the process and outlives any activity; nothing
     * in this class adds to it.
     */
    public static ArrayList<MediaFile> videoListWithoutAds = new ArrayList<MediaFile>();
    /**
     * FatchStartApps appends to this list, and setStartAdListener empties it before each new
     * fetch.
     */
    public static ArrayList<AdDataStart> arrAdDataStart = new ArrayList<AdDataStart>();
    private static PhotoApp sPhotoApp;
    public static ArrayList<Snaptube_Model> freewifi_data = new ArrayList<Snaptube_Model>();
    private StartAdListener startAdListener;
    /**
     * One client serves every fetch, and startRequest keeps the handle of the latest post so the
     * next fetch can cancel it.
     */
    AsyncHttpClient client_start = new AsyncHttpClient();
    private RequestHandle startRequest;
    private int success;

    public void onCreate() {
        super.onCreate();
        PhotoApp.sPhotoApp = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                final Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // from the start.
        MultiDex.install(this);
    }

    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Posts the package name. When the reply's success field is 1, each entry in data becomes an
     * AdDataStart appended to arrAdDataStart, then onStartAdLoaded is called once after the loop.
     * A reply with any other success value adds nothing and notifies no one.
     */
    public void FatchStartApps() {
        final RequestParams requestParams = new RequestParams();
        requestParams.put("packagename", this.getApplicationContext().getPackageName());
        // The endpoint is read from the startads.url system property, and a built-in default is
        // used when that property is unset.
        this.startRequest = this.client_start.post(System.getProperty("startads.url", "https://adserver.example/localads/getalladsnew.php"), requestParams, new JsonHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Response>>>>> : ", response.toString());
                try {
                    PhotoApp.this.success = response.getInt("success");
                    if (PhotoApp.this.success == 1) {
                        final JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            final JSONObject entry = jsonArray.getJSONObject(i);
                            // The rate is uniform in [4.0, 5.0), so a draw of 0.37 gives 4.37; a
                            // new Random is created for each entry.
                            final double random_number = new Random().nextDouble() + 4.0;
                            final String appName = entry.getString("app_name");
                            final String packageName = entry.getString("package_name");
                            final String appIcon = entry.getString("app_icon");
                            final AdDataStart adDataStart = new AdDataStart();
                            adDataStart.setApp_name(appName);
                            adDataStart.setPackage_name(packageName);
                            adDataStart.setApp_icon(appIcon);
                            adDataStart.setRandom_rate((float) random_number);
                            PhotoApp.arrAdDataStart.add(adDataStart);
                        }
                        if (PhotoApp.this.startAdListener != null) {
                            PhotoApp.this.startAdListener.onStartAdLoaded();
                        }
                    }
                } catch (JSONException ex) {
                    // A missing or mistyped key stops the loop at that entry. Entries added before
                    // it stay in the list, and the listener gets onStartAdError.
                    ex.printStackTrace();
                    if (PhotoApp.this.startAdListener != null) {
                        PhotoApp.this.startAdListener.onStartAdError();
                    }
                }
            }

            public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
                Log.e("Response : ", responseString);
                if (PhotoApp.this.startAdListener != null) {
                    PhotoApp.this.startAdListener.onStartAdError();
                }
            }

            // Each retry the client makes is reported as an error, so a request that later
            // succeeds can deliver onStartAdError before onStartAdLoaded.
            public void onRetry(final int retryNo) {
                super.onRetry(retryNo);
                if (PhotoApp.this.startAdListener != null) {
                    PhotoApp.this.startAdListener.onStartAdError();
                }
            }

            // This overload and the JSONArray one below handle error replies parsed as JSON, and
            // the string overload above handles other replies; all three report onStartAdError.
            public void onFailure(final int statusCode, final Header[] headers, final Throwable e, final JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                if (PhotoApp.this.startAdListener != null) {
                    PhotoApp.this.startAdListener.onStartAdError();
                }
            }

            public void onFailure(final int statusCode, final Header[] headers, final Throwable e, final JSONArray errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                if (PhotoApp.this.startAdListener != null) {
                    PhotoApp.this.startAdListener.onStartAdError();
                }
            }
        });
    }

    /**
     * Replacing the listener cancels the fetch in flight, clears the shared list and starts a
     * fresh fetch; results arrive asynchronously through the new listener.
     */
    public void setStartAdListener(final StartAdListener startAdListener) {
        this.startAdListener = startAdListener;
        // startRequest stays null until the first fetch has been posted.
        if (this.startRequest != null) {
            this.startRequest.cancel(true);
        }
        arrAdDataStart.clear();
        this.FatchStartApps();
    }

    /**
     * Returns the instance saved in onCreate, or null if onCreate has not run yet.
     */
    public Context getContext() {
        return PhotoApp.sPhotoApp;
    }

    /**
     * Describes one promoted app by name, package name, icon string and a display rate. The
     * strings start empty, so the getters return null only if a setter stores null, and
     * random_rate starts at 0.
     */
    public static class AdDataStart {
        float random_rate;
        String app_name;
        String package_name;
        String app_icon;

        public AdDataStart() {
            this.app_name = "";
            this.package_name = "";
            this.app_icon = "";
        }

        public float getRandom_rate() {
            return this.random_rate;
        }

        public void setRandom_rate(float random_rate) {
            this.random_rate = random_rate;
        }

        public String getApp_name() {
            return this.app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return this.package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return this.app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }
    }

    /**
     * Receives each fetch's outcome from the HTTP client's response handler; onStartAdError can
     * arrive more than once for one fetch, and a reply whose success field is not 1 triggers
     * neither callback.
     */
    public interface StartAdListener {
        void onStartAdLoaded();

        void onStartAdError();
    }
}
