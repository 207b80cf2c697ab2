/*
 * Shows a list of media folders in a RecyclerView and sends each folder tap through an optional
 * full-screen interstitial before reporting it to a ListItemClickListener. The ad provider comes
 * from check_ad_insta in the first entry of PhotoApp.freewifi_data, and each new row holder loads
 * a Google or Facebook interstitial into fields the whole adapter shares. A tap stores its
 * position and view in adapter fields, then shows a loaded ad if there is one; the ad's close
 * callback reads those fields later to deliver the click. With no ad ready, no config, or ads
 * turned off, the click is delivered at once. Taps on the options icon go straight to
 * onItemOptions.
 */
package com.ixlelix.hdsvideoplayers.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlelix.hdsvideoplayers.R;
import com.ixlelix.hdsvideoplayers.data.MediaFolder;
import com.ixlelix.hdsvideoplayers.localads.PhotoApp;
import com.ixlelix.hdsvideoplayers.view_controllers.ListItemClickListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.util.ArrayList;

public class FoldersListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Holds MediaFolder entries and possibly other objects; getItemViewType sorts them into data
     * and ad rows, and onBindViewHolder casts every data row to MediaFolder.
     */
    ArrayList<Object> foldersList;
    private ListItemClickListener listItemClickListener;
    private Context mContext;
    static final String TAG = "FoldersListRecycler";
    /**
     * Singular noun added after each folder's file count; setData adds an s when the count is
     * above one.
     */
    String type;
    /**
     * Facebook interstitial shared by all rows; each new MyViewHolder replaces it when the
     * provider is fb, so a tap sees the one created last.
     */
    private InterstitialAd interstitialAd;
    /**
     * Google interstitial shared by all rows, replaced by each new MyViewHolder when the provider
     * is admob.
     */
    public com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Position and view of the last tap. The click handler writes them before any ad shows, and
     * the ad close callbacks read them, so a later tap overwrites what a pending ad will report.
     */
    int position;
    View view;

    private final int ITEM_TYPE_DATA = 0;
    private final int ITEM_TYPE_AD = 1;
    /**
     * Created once per adapter and shown on a tap when the provider is startapp.
     */
    public StartAppAd startAppAd;

    public FoldersListRecyclerAdapter(Context mContext, String type, ArrayList<Object> foldersList, ListItemClickListener listItemClickListener){
        this.foldersList = foldersList;
        this.mContext = mContext;
        this.type = type;
        this.listItemClickListener = listItemClickListener;
        startAppAd = new StartAppAd(this.mContext);
    }

    /**
     * Builds a fresh request and loads it into mInterstitialAd, so admob_inter must have created
     * that ad first; it runs at setup and again after each close so the next tap can show a new
     * ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Creates the Facebook interstitial for the fb_inter unit id in the first config entry and
     * starts loading it; taps that come before the load finishes skip the ad.
     */
    public void loadfbinter() {
        interstitialAd = new InterstitialAd(mContext, PhotoApp.freewifi_data.get(0).fb_inter);
        try {
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                // Closing the ad is what opens the folder: it reports the position and view stored
                // by the last tap.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback

                    listItemClickListener.onItemClicked(position, view);
                    // Starts loading the next ad right after dismissal; until that load finishes,
                    // taps go straight through.
                    interstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };
            interstitialAd.setAdListener(interstitialAdListener);

            interstitialAd.loadAd();
        } catch (Exception e) {

        }
    }

    /**
     * Sets up the Google interstitial with main_inter_id from the first config entry, attaches the
     * close handler and issues the first load; an exception during setup is swallowed.
     */
    private void admob_inter() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(mContext);
        try {
            mInterstitialAd.setAdUnitId(PhotoApp.freewifi_data.get(0).main_inter_id);


            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdClosed() {

                    // The stored tap is delivered once the user closes the ad, then a new ad is
                    // requested for the next tap.
                    listItemClickListener.onItemClicked(position, view);
                    requestNewInterstitial();
                }

            });

            requestNewInterstitial();
        } catch (Exception e) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad rows get the banner layout in a NativeAdViewHolder; every other view type gets a
        // folder row.
        if (viewType == ITEM_TYPE_AD) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_row, parent, false);
            return new NativeAdViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_list_item, parent, false);
            return new MyViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // Only folder rows are bound; ad rows keep whatever their layout shows.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = (MyViewHolder) holder;

            MediaFolder folder = (MediaFolder) foldersList.get(position);
            // The row's click listeners capture this adapter position, so if items move, the row
            // must be rebound before taps report the right index.
            myHolder.setData(holder.getAdapterPosition(), folder);

        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        if (foldersList == null) {
            return 0;
        } else {
            return foldersList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only an element that is itself a RecyclerView instance becomes an ad row; MediaFolder
        // entries and anything else use the data type.
        if (foldersList.get(position) instanceof RecyclerView) {
            return ITEM_TYPE_AD;
        }
        return ITEM_TYPE_DATA;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever items before it are added or
        // removed.
        return position;
    }

    /**
     * Keeps a reference to the banner row's ad container view.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout nativeAdContainer;

        /**
         * Initialize and declare UI layouts
         */
        NativeAdViewHolder(@NonNull View itemView) {
            super(itemView);
            nativeAdContainer = itemView.findViewById(R.id.fbBannerAdContainer);
        }
    }

    /**
     * An inner class, so its listeners can read and write the adapter's shared click state and ad
     * objects.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView folderName, videos;
        ImageView folderOptions;
        View parentView;

        public MyViewHolder(View view) {
            super(view);
            folderName = view.findViewById(R.id.folder_name);
            videos = view.findViewById(R.id.no_of_videos);
            parentView = view.findViewById(R.id.folder_item_row);
            folderOptions = view.findViewById(R.id.folder_options);
            // Each holder creation reloads the chosen provider's interstitial, so several holders
            // issue several loads and only the ad object created last stays in the field.
            if (PhotoApp.freewifi_data != null && PhotoApp.freewifi_data.size() > 0) {
                if (PhotoApp.freewifi_data.get(0).check_ad_insta.equals("admob")) {
                    admob_inter();

                }
                if (PhotoApp.freewifi_data.get(0).check_ad_insta.equals("fb")) {
                    loadfbinter();

                }

            }
        }

        public void setData(final int position, MediaFolder folder) {
            folderName.setText(folder.getDisplayName());
            // For example, with type "video", 3 files show "3 videos", 1 file shows "1 video" and
            // 0 files show "0 video", because only counts above one add the s.
            String type = " " + FoldersListRecyclerAdapter.this.type;
            if (folder.getNumberOfMediaFiles() > 1) {
                type = type + "s";
            }
            videos.setText(folder.getNumberOfMediaFiles() + type);

            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Remember the clicked item so the ad close callbacks can open it
                    FoldersListRecyclerAdapter.this.position = position;
                    FoldersListRecyclerAdapter.this.view = view;
                    // With no config list or an empty one, the tap opens the folder directly.
                    if (PhotoApp.freewifi_data != null && PhotoApp.freewifi_data.size() > 0) {
                        if (PhotoApp.freewifi_data.get(0).check_ad_insta.equals("admob")) {
                            // A ready Google ad is shown and the click waits for onAdClosed;
                            // otherwise the folder opens now.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();

                            } else {
                                listItemClickListener.onItemClicked(position, view);
                            }
                        } else if (PhotoApp.freewifi_data.get(0).check_ad_insta.equals("fb")) {
                            // A Facebook ad that was never created or hasn't finished loading is
                            // skipped.
                            if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                                listItemClickListener.onItemClicked(position, view);
                            } else {
                                interstitialAd.show();
                            }
                        } else if (PhotoApp.freewifi_data.get(0).check_ad_insta.equalsIgnoreCase("startapp")) {
                            // StartApp calls back both when its ad closes and when none could be
                            // shown, and both paths open the folder, so the tap is delivered
                            // either way.
                            startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                                    listItemClickListener.onItemClicked(position, view);
                                }

                                @Override
                                public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {

                                }

                                @Override
                                public void adClicked(com.startapp.sdk.adsbase.Ad ad) {

                                }

                                @Override
                                public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                                    listItemClickListener.onItemClicked(position, view);
                                }
                            });
                        } else if (PhotoApp.freewifi_data.get(0).check_ad_insta.equals("off")) {
                            // Both "off" and any unknown provider value skip ads.
                            listItemClickListener.onItemClicked(position, view);
                        } else {
                            listItemClickListener.onItemClicked(position, view);
                        }
                    } else {
                        listItemClickListener.onItemClicked(position, view);

                    }

                }
            });

            folderOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The options icon skips ads and passes the position captured at bind time to
                    // onItemOptions.
                    listItemClickListener.onItemOptions(position, view);
                }
            });
        }
    }
}
