/*
 * Splash activity that waits briefly, checks storage permissions and connectivity, fetches an ad
 * configuration for this package from a remote endpoint, and may show one splash interstitial
 * before opening MainActivity. onCreate schedules the start, and a permission grant re-enters the
 * same flow through onRequestPermissionsResult. getdata_Snaptube stores the parsed records in the
 * static PhotoApp.freewifi_data list, then picks an ad network from the first record's
 * check_ad_splash value and hands off to Admob_callSplashAd, loadfbinter or a StartApp ad. Ad
 * close, ad failure, request failure and parse errors all end by starting MainActivity and
 * finishing this activity, while the showingAd overlay stays visible as a loaded ad waits to be
 * shown.
 */
package com.ixlelix.hdsvideoplayers.localads;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixlelix.hdsvideoplayers.R;
import com.ixlelix.hdsvideoplayers.activities.MainActivity;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the splash flow state; the ad objects are created lazily, only on the path the remote
 * config selects.
 */
public class Splash_Screen extends AppCompatActivity {
    /**
     * One HTTP client for the config request; its callbacks arrive on the handler overloads in
     * getdata_Snaptube.
     */
    AsyncHttpClient client_snaptube = new AsyncHttpClient();
    /**
     * Keeps the last parsed "success" value from the config response; it stays 0 until a response
     * is parsed.
     */
    int success = 0;
    ImageView icon;
    /**
     * Created in onCreate so it already exists if the config later selects "startapp".
     */
    private StartAppAd startAppAd;
    private Context mContext;
    /**
     * Overlay shown between an interstitial loading and being shown; onBackPressed reads its
     * visibility.
     */
    private LinearLayout showingAd;
    private com.facebook.ads.InterstitialAd interstitialAd;
    public InterstitialAd mInterstitialAd;

    /**
     * This reuses mInterstitialAd, so Admob_callSplashAd must have created it before this is
     * called.
     */
    public void requestNewInterstitial() {
        // Loads into the same instance, so whatever listener Admob_callSplashAd attached handles
        // this load too.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so these two calls
        // stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        startAppAd = new StartAppAd(this);
        setContentView(R.layout.activity_splash);
        // Set before the delayed task is posted because checkPermission reads mContext when that
        // task runs.
        mContext = this;
        showingAd = findViewById(R.id.showingAd);


        // The one-second delay keeps the splash layout on screen before any permission or network
        // work begins.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Permissions are checked only above API 21; on API 21 and below the flow goes
                    // straight to the connectivity check.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

                        if (checkPermission()) {
                            if (T2S_Connectivity.isConnectedFast(Splash_Screen.this)) {
                                getdata_Snaptube();

                            } else {
                                // Offline, MainActivity opens after a further 2000 ms, so the
                                // splash lasts about three seconds in total.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        nextActivity();
                                    }
                                }, 2000);
                            }

                        } else {
                            // The user's answer returns to onRequestPermissionsResult, which
                            // continues with the same connectivity branch as below.
                            requestPermission();

                        }
                    } else {
                        if (T2S_Connectivity.isConnectedFast(Splash_Screen.this)) {
                            getdata_Snaptube();

                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    nextActivity();
                                }
                            }, 2000);
                        }

                    }
                } catch (Exception e) {

                }
            }
        }, 1000);


    }

    /**
     * Finishing removes the splash from the back stack, so Back from MainActivity does not return
     * here.
     */
    public void nextActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }



    // Loads the remote ad configuration for this package, then shows the configured splash ad.
    private void getdata_Snaptube() {


        RequestParams params = new RequestParams();

        // The package name is sent as the "packagename" form field so the server can return this
        // app's configuration.
        params.put("packagename", getApplicationContext().getPackageName());

        // The endpoint is read from the "adconfig.url" system property, falling back to the
        // built-in default; a JSON object body reaches the first onSuccess below.
        client_snaptube.post(System.getProperty("adconfig.url", "https://adconfig.example/projectmanage/manage/adserviceapi.php"), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.e("Response ", response.toString());
                try {
                    // A missing or non-integer "success" key throws JSONException, which the catch
                    // below turns into a plain start of MainActivity.
                    success = response.getInt("success");
                    // Only a success value of 1 reads the config. Any other value goes on to
                    // MainActivity without an ad.
                    if (success == 1) {
                        // Cleared first so records from an earlier response do not remain ahead of
                        // the new ones at index 0.
                        PhotoApp.freewifi_data.clear();
                        JSONArray jsonarray = response.getJSONArray("data");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobj = jsonarray.getJSONObject(i);
                            Log.i("ARRAY : ", "" + jsonobj);

                            // getString throws JSONException on any missing key, so one incomplete
                            // record sends the whole response to the catch path, leaving the list
                            // with only the records added before it.
                            String app_id = jsonobj.getString("app_id");
                            String splash_id = jsonobj.getString("splash_id");
                            String main_inter_id = jsonobj.getString("main_inter_id");
                            String native_id = jsonobj.getString("native_id");
                            String admob_bannerid = jsonobj.getString("admob_bannerid");
                            String check_ad_banner = jsonobj.getString("check_ad_banner");
                            String check_ad_native = jsonobj.getString("check_ad_native");
                            String check_gamezop_btn = jsonobj.getString("check_gamezop_btn");
                            String gamezop_url = jsonobj.getString("gamezop_url");
                            String check_qureka_btn = jsonobj.getString("check_qureka_btn");
                            String qureka_url = jsonobj.getString("qureka_url");
                            String startapp_id = jsonobj.getString("startapp_id");
                            String check_ad_splash = jsonobj.getString("check_ad_splash");
                            String check_ad_main_act = jsonobj.getString("check_ad_main_act");
                            String check_ad_audiolist_adapter = jsonobj.getString("check_ad_audiolist_adapter");
                            String check_ad_insta = jsonobj.getString("check_ad_insta");
                            String check_ad_vidlist_adapter = jsonobj.getString("check_ad_vidlist_adapter");
                            String fb_inter = jsonobj.getString("fb_inter");
                            String fb_bannerid = jsonobj.getString("fb_bannerid");
                            String native_banner = jsonobj.getString("native_banner");
                            String fb_native = jsonobj.getString("fb_native");
                            String privacypolicy = jsonobj.getString("privacypolicy");
                            String moreapps = jsonobj.getString("moreapps");

                            Snaptube_Model snaptube_model = new Snaptube_Model();
                            snaptube_model.setApp_id(app_id);
                            snaptube_model.setSplash_id(splash_id);
                            snaptube_model.setMain_inter_id(main_inter_id);
                            snaptube_model.setNative_id(native_id);
                            snaptube_model.setAdmob_bannerid(admob_bannerid);
                            snaptube_model.setCheck_ad_banner(check_ad_banner);
                            snaptube_model.setCheck_ad_native(check_ad_native);
                            snaptube_model.setCheck_gamezop_btn(check_gamezop_btn);
                            snaptube_model.setGamezop_url(gamezop_url);
                            snaptube_model.setCheck_qureka_btn(check_qureka_btn);
                            snaptube_model.setQureka_url(qureka_url);
                            snaptube_model.setStartapp_id(startapp_id);
                            snaptube_model.setCheck_ad_splash(check_ad_splash);
                            snaptube_model.setCheck_ad_main_act(check_ad_main_act);
                            snaptube_model.setCheck_ad_audiolist_adapter(check_ad_audiolist_adapter);
                            snaptube_model.setCheck_ad_insta(check_ad_insta);
                            snaptube_model.setCheck_ad_vidlist_adapter(check_ad_vidlist_adapter);
                            snaptube_model.setFb_inter(fb_inter);
                            snaptube_model.setFb_bannerid(fb_bannerid);
                            snaptube_model.setNative_banner(native_banner);
                            snaptube_model.setFb_native(fb_native);
                            snaptube_model.setPrivacypolicy(privacypolicy);
                            snaptube_model.setMoreapps(moreapps);

                            // Each successful response replaces the records of the shared static
                            // list, and later reads all use index 0.
                            PhotoApp.freewifi_data.add(snaptube_model);

                            // Reads record 0's startapp_id; on the first pass that is the record
                            // just added.
                            StartAppSDK.init(Splash_Screen.this, PhotoApp.freewifi_data.get(0).startapp_id, true);

                        }
                        // AdMob is initialized after the loop with the app_id of record 0, before
                        // any AdMob ad is requested.
                        MobileAds.initialize(Splash_Screen.this, PhotoApp.freewifi_data.get(0).app_id);

                        // Connectivity is checked again here because it may have changed while the
                        // request was in flight.
                        if (T2S_Connectivity.isConnectedFast(Splash_Screen.this)) {

                            // Matching ignores case, so "AdMob" or "ADMOB" selects this branch
                            // just as "admob" does.
                            if (PhotoApp.freewifi_data.get(0).check_ad_splash.equalsIgnoreCase("admob")) {
                                Admob_callSplashAd();
                            } else if (PhotoApp.freewifi_data.get(0).check_ad_splash.equalsIgnoreCase("fb")) {
                                loadfbinter();
                            } else if (PhotoApp.freewifi_data.get(0).check_ad_splash.equalsIgnoreCase("startapp")) {
                                // Both adHidden and adNotDisplayed open MainActivity, so the flow
                                // continues whether or not the StartApp ad appears.
                                startAppAd.showAd(new AdDisplayListener() {
                                    @Override
                                    public void adHidden(Ad ad) {
                                        Intent dashboard = new Intent(Splash_Screen.this, MainActivity.class);
                                        dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(dashboard);
                                        finish();
                                    }

                                    @Override
                                    public void adDisplayed(Ad ad) {

                                    }

                                    @Override
                                    public void adClicked(Ad ad) {

                                    }

                                    @Override
                                    public void adNotDisplayed(Ad ad) {
                                        Intent dashboard = new Intent(Splash_Screen.this, MainActivity.class);
                                        dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(dashboard);
                                        finish();
                                    }
                                });

                            } else if (PhotoApp.freewifi_data.get(0).check_ad_splash.equalsIgnoreCase("off")) {

                                Intent dashboard = new Intent(Splash_Screen.this, MainActivity.class);
                                dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(dashboard);
                                finish();

                            } else {
                                Intent dashboard = new Intent(Splash_Screen.this, MainActivity.class);
                                dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(dashboard);
                                finish();
                            }

                        } else {
                            // Offline at this point, the config is still stored but no ad is
                            // requested.
                            nextActivity();
                        }
                    } else {
                        // Reached when "success" is anything other than 1, for example 0.
                        nextActivity();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Check1258", "onSuccess: " + e);

                    // Parse errors still open MainActivity, using the same no-animation flag as
                    // the ad paths.
                    Intent dashboard = new Intent(Splash_Screen.this, MainActivity.class);

                    dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(dashboard);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // A failure with a text body navigates first and only then logs the body.
                nextActivity();
                Log.e("Response : ", res);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                nextActivity();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONArray errorResponse) {
                // A failure whose body parses as a JSON array also just moves on.
                nextActivity();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // A top-level JSON array is not parsed as configuration; only a JSON object with
                // "success" and "data" is read.
                nextActivity();
            }

            @Override
            public void onFinish() {
                // No extra work on finish; navigation is done in the success and failure callbacks
                // themselves.
                super.onFinish();
            }
        });
    }

    public void loadfbinter() {

        // Uses record 0's fb_inter value as the placement id, so getdata_Snaptube must have filled
        // the list first.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, PhotoApp.freewifi_data.get(0).fb_inter);
        interstitialAd.loadAd();

        try{
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    // Closing the ad is what moves the user on to MainActivity.
                    Intent dashboard = new Intent(Splash_Screen.this, MainActivity.class);
                    dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(dashboard);
                    finish();

                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    // A load or show error skips the ad and opens MainActivity directly.
                    Intent dashboard = new Intent(Splash_Screen.this, MainActivity.class);
                    dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(dashboard);
                    finish();
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {

                    // The overlay stays up for 5000 ms before the ad is shown; hiding it with Back
                    // does not cancel the posted show.
                    showingAd.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showingAd.setVisibility(View.GONE);
                            interstitialAd.show();
                        }
                    }, 5000);


                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }
            });
        }catch (Exception e){

        }
    }

    public void Admob_callSplashAd() {
        // A new instance on each call replaces any earlier one held in mInterstitialAd.
        mInterstitialAd = new InterstitialAd(this);

        try{
            // The unit id is taken from main_inter_id of record 0.
            mInterstitialAd.setAdUnitId(PhotoApp.freewifi_data.get(0).main_inter_id);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The AdMob path waits 2000 ms with the overlay visible, shorter than the 5000
                    // ms of the Facebook path.
                    showingAd.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showingAd.setVisibility(View.GONE);
                            mInterstitialAd.show();
                        }
                    }, 2000);

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // The toast shows only the numeric error code passed to onAdFailedToLoad, for
                    // example "3".
                    Toast.makeText(mContext, i + "", Toast.LENGTH_SHORT).show();
                    Intent dashboard = new Intent(Splash_Screen.this, MainActivity.class);
                    dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(dashboard);
                    finish();
                }

                @Override
                public void onAdClosed() {
                    // Closing the interstitial continues to MainActivity, ending the splash.
                    Intent dashboard = new Intent(Splash_Screen.this, MainActivity.class);
                    dashboard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(dashboard);
                    finish();
                }

            });
        }catch (Exception e){

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private boolean checkPermission() {
        // Both storage permissions must be granted for the flow to skip the request dialog.
        int result = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        int write = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        // Asks for both permissions in one dialog; the answer arrives with
        // PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * The value 1 only ties requestPermission to onRequestPermissionsResult; no other request code
     * is used in this activity.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Indexes 0 and 1 follow the order of the request array, read first and write
                // second, and both must be granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    if (T2S_Connectivity.isConnectedFast(Splash_Screen.this)) {
                        getdata_Snaptube();

                    } else {
                        // Offline after a grant, MainActivity opens after 2000 ms, matching the
                        // delay used in onCreate.
                        new Handler().postDelayed(Splash_Screen.this::nextActivity, 2000);
                    }

                } else {
                    // A denial closes the splash without opening MainActivity.
                    finish();
                }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never leaves the splash; it only hides the ad overlay when
        // it is visible.
        if (showingAd.getVisibility() == View.VISIBLE) {
            showingAd.setVisibility(View.GONE);
        }
    }

}
