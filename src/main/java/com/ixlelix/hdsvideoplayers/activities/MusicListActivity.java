/*
 * Shows the audio tracks of one folder, received as a serialized MediaFile list under
 * FOLDER_ITEMS, in a list whose rows open MusicPlayerActivity. Each row passes the same list and
 * the tapped position. onCreate sets up the toolbar first, because both the title line and
 * onResume read myToolbar. It then fills the list and finally fills two banner slots, choosing the
 * ad kind from the first entry of PhotoApp.freewifi_data. An empty list makes the screen close
 * itself with RESULT_OK, and back, the home arrow and _onBackPressed all end in onBackPressed.
 */
package com.ixlelix.hdsvideoplayers.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixlelix.hdsvideoplayers.R;
import com.ixlelix.hdsvideoplayers.data.MediaFile;
import com.ixlelix.hdsvideoplayers.localads.PhotoApp;
import com.ixlelix.hdsvideoplayers.utils.AdmobAdsHelper;
import com.ixlelix.hdsvideoplayers.view_controllers.MusicListAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MusicListActivity extends AppCompatActivity {

    Bundle getBundle;
    ArrayList<MediaFile> audioList = new ArrayList<>();
    ListView musicListView;
    MusicListAdapter musicListAdapter;
    Toolbar myToolbar;
    String FolderName;
    AdmobAdsHelper admobAdsHelper;

    /**
     * Adds an AdMob banner, using the first freewifi_data entry's banner id, to the l_adview
     * layout. Any exception, for example from an empty freewifi_data list or a missing view, is
     * caught and dropped, so the rest of the screen still shows.
     */
    public void loadbanner() {
        try {
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getApplicationContext());
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(PhotoApp.freewifi_data.get(0).admob_bannerid);
            adView.setAdSize(AdSize.BANNER);
            adView.loadAd(adRequest);
            LinearLayout layout = (LinearLayout) findViewById(R.id.l_adview);
            layout.addView(adView);
        } catch (Exception e) {
        }
    }

    /**
     * Facebook counterpart of loadbanner for the adViewContainer slot; the view is added to the
     * container before loadAd is called, and failures are likewise ignored.
     */
    public void loadfbbanner() {
        try {
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, PhotoApp.freewifi_data.get(0).fb_bannerid,
                    com.facebook.ads.AdSize.BANNER_320_50);
            RelativeLayout container = (RelativeLayout) findViewById(R.id.adViewContainer);
            container.addView(adView);
            adView.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * Same as loadbanner but for the second slot, l_adview2, so a single banner id fills both
     * slots.
     */
    public void loadbanner2() {
        try {
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getApplicationContext());
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(PhotoApp.freewifi_data.get(0).admob_bannerid);
            adView.setAdSize(AdSize.BANNER);
            adView.loadAd(adRequest);
            LinearLayout layout = (LinearLayout) findViewById(R.id.l_adview2);
            layout.addView(adView);
        } catch (Exception e) {
        }
    }

    /**
     * Second Facebook slot, adViewContainer2, built the same way as loadfbbanner.
     */
    public void loadfbbanner2() {
        try {
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, PhotoApp.freewifi_data.get(0).fb_bannerid,
                    com.facebook.ads.AdSize.BANNER_320_50);
            RelativeLayout container = (RelativeLayout) findViewById(R.id.adViewContainer2);
            container.addView(adView);
            adView.loadAd();

        } catch (Exception e) {
        }
    }



    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        // Must run before the title is set below, since this is where myToolbar gets assigned.
        setUpActionBar();
        getBundle = getIntent().getExtras();
        audioList = (ArrayList<MediaFile>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        // An absent FOLDER_ITEMS list counts as empty, and only a track gives the folder name, so
        // the empty-list check in init_phone_music_grid closes the screen.
        if (audioList == null) {
            audioList = new ArrayList<>();
        }
        if (audioList.size() > 0) {
            FolderName = audioList.get(0).getFolderName();
        }
        // FolderName stays null when the list is empty, and the screen closes in that case anyway.
        myToolbar.setTitle(FolderName);

        musicListView = (ListView) findViewById(R.id.phone_music_list_1);
        musicListView.setVisibility(View.VISIBLE);
        // If this finishes the activity, control still returns here and the ad code below still
        // runs.
        init_phone_music_grid();

        // The ad network is picked by the string check_ad_banner: "admob", "fb" or "startapp". Any
        // other value, or a null or empty freewifi_data, shows no banners, and the startapp case
        // only makes layouts already in the view visible.
        if (PhotoApp.freewifi_data != null && PhotoApp.freewifi_data.size() > 0) {

            if (PhotoApp.freewifi_data.get(0).check_ad_banner.equals("admob")) {
                loadbanner();
                loadbanner2();
            } else if (PhotoApp.freewifi_data.get(0).check_ad_banner.equals("fb")) {
                loadfbbanner();
                loadfbbanner2();
            } else if (PhotoApp.freewifi_data.get(0).check_ad_banner.equals("startapp")) {

                LinearLayout mainBanner = (LinearLayout) findViewById(R.id.startapp_banner);
                mainBanner.setVisibility(View.VISIBLE);
                LinearLayout mainBanner2 = (LinearLayout) findViewById(R.id.startapp_banner2);
                mainBanner2.setVisibility(View.VISIBLE);
            }
        }



    }

    public void setUpActionBar() {


        myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        ActionBar supportActionBar = getSupportActionBar();

        // These make the toolbar show an up arrow, whose clicks arrive in onOptionsItemSelected as
        // android.R.id.home.
        supportActionBar.setHomeButtonEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);

    }


    // Opens the music player at the tapped track of this folder
    private AdapterView.OnItemClickListener musicgridlistener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    Intent audioIntent = new Intent(getApplicationContext(), MusicPlayerActivity.class);

                    audioIntent.putExtra("ITEM_POSITION", position);
                    // The whole list is sent along with the index. Because the adapter is built on
                    // audioList, position 2 means audioList.get(2).
                    audioIntent.putExtra("FOLDER_ITEMS", audioList);

                    startActivityForResult(audioIntent, 100);


                }
            };


    private void init_phone_music_grid() {
        System.gc();
        // With no tracks, the screen reports RESULT_OK to its caller and closes instead of showing
        // an empty list.
        if (audioList.size() <= 0) {
            setResult(RESULT_OK);
            onBackPressed();
        } else {

            musicListAdapter = new MusicListAdapter(this, R.layout.music_list_item, audioList);

            musicListView.setAdapter(musicListAdapter);
            musicListView.setOnItemClickListener(musicgridlistener);


        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the folder title each time the screen returns to the front, such as after
        // coming back from the player.
        myToolbar.setTitle(FolderName);
    }

    @Override
    public void onBackPressed() {

        finish();
        super.onBackPressed();
    }

    /**
     * Click handler that takes a View, in the form an android:onClick layout attribute expects; it
     * behaves like the back key.
     */
    public void _onBackPressed(View v) {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow enabled in setUpActionBar acts as back; every other item goes to the
            // default handler.
            case android.R.id.home:

                onBackPressed();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


}
