/*
 * Shows video files in a RecyclerView with a thumbnail, title, duration and resume-progress bar,
 * and sends each row tap through an optional interstitial before acting on it. The provider comes
 * from check_ad_vidlist_adapter in the first entry of PhotoApp.freewifi_data, and each
 * onCreateViewHolder call reloads the chosen Google or Facebook interstitial into fields the whole
 * adapter shares. A tap stores its video and row in adapter fields, then shows a ready ad if there
 * is one; the ad's close callback reads those fields later, and without an ad the action runs at
 * once. In multi-selection mode that action is a long click on the row; otherwise it is
 * onItemClicked with the file's own index. getSelected and deselectAll read and clear the
 * selection flags kept on each MediaFile.
 */
package com.ixlelix.hdsvideoplayers.activities.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlelix.hdsvideoplayers.R;
import com.ixlelix.hdsvideoplayers.data.MediaFile;
import com.ixlelix.hdsvideoplayers.helperClasses.FileDataHelper;
import com.ixlelix.hdsvideoplayers.localads.PhotoApp;
import com.ixlelix.hdsvideoplayers.utils.AppPreferences;
import com.ixlelix.hdsvideoplayers.view_controllers.ListItemClickListener;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.util.ArrayList;

public class VideosListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Holds MediaFile entries and possibly other objects; only MediaFile entries are bound,
     * collected as selected, or cleared.
     */
    ArrayList<Object> moviesList;
    private Context mContext;
    private ListItemClickListener listItemClickListener;

    static final String TAG = "VideosListRecycler";


    private final int ITEM_TYPE_DATA = 0;
    private final int ITEM_TYPE_AD = 1;
    private final int AD_POSITION = 6;
    private final int AD_POSITION_EVERY_COUNT = 7;


    private static final String FB_NATIVE_AD_ID = "YOUR_FB_NATIVE_AD_ID";

    /**
     * Set from outside. While it is true, a tap (or the close of the ad that tap triggered)
     * long-clicks the row instead of calling onItemClicked, which hands the tap to whatever
     * handles the row's long clicks.
     */
    public boolean isMultiSelectionMode = false;
    /**
     * Video and row view from the last tap, read by the ad callbacks after the ad closes; a newer
     * tap replaces them before a pending ad reports.
     */
    MediaFile clickedVideoFile;
    View clickedView, parentView;
    /**
     * Facebook interstitial shared by all rows and rebuilt on each holder creation when the
     * provider is fb.
     */
    private InterstitialAd interstitialAd;
    /**
     * Google interstitial shared by all rows and rebuilt on each holder creation when the provider
     * is admob.
     */
    public com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Created once per adapter and shown on a tap when the provider is startapp.
     */
    public StartAppAd startAppAd;

    public VideosListRecyclerAdapter(Context mContext, ArrayList<Object> moviesList, ListItemClickListener listItemClickListener) {
        this.moviesList = moviesList;
        this.mContext = mContext;
        this.listItemClickListener = listItemClickListener;
        startAppAd = new StartAppAd(this.mContext);
    }


    /**
     * Builds a fresh request and loads it into mInterstitialAd; admob_inter must have created the
     * ad first, and the close handler calls this again so the next tap has an ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater.from(parent.getContext()).
                inflate(R.layout.video_list_item, parent, false);
        // Runs on every holder creation, so the shared interstitial is rebuilt and reloaded each
        // time the RecyclerView needs a new row view.
        if (PhotoApp.freewifi_data != null && PhotoApp.freewifi_data.size() > 0) {
            if (PhotoApp.freewifi_data.get(0).check_ad_vidlist_adapter.equals("admob")) {
                admob_inter();

            }
            if (PhotoApp.freewifi_data.get(0).check_ad_vidlist_adapter.equals("fb")) {
                loadfbinter();

            }

        }
        // Ad rows get the banner layout in a NativeAdViewHolder; every other view type gets a
        // video row.
        if (viewType == ITEM_TYPE_AD) {
            View adItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_row, parent, false);
            return new NativeAdViewHolder(adItemView);
        } else {
            View dataItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
            return new VideosListRecyclerAdapter.MyViewHolder(dataItemView);

        }
    }

    /**
     * Creates the Facebook interstitial for fb_inter from the first config entry and starts
     * loading it; taps before the load finishes skip the ad.
     */
    public void loadfbinter() {
        interstitialAd = new InterstitialAd(mContext, PhotoApp.freewifi_data.get(0).fb_inter);
        try {
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback

                    if (isMultiSelectionMode) {
                        // In multi-selection mode, the dismissed ad passes the tap to the stored
                        // row's long-click handling instead of opening the video.
                        parentView.performLongClick();
                    } else {

                        // Reports the file's own index rather than the adapter position.
                        listItemClickListener.onItemClicked(clickedVideoFile.getFileIndex(), clickedView);
                    }
                    // Starts the next load right after dismissal; until it finishes, taps go
                    // straight through.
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
        try {
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(mContext);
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
                    // On close, the stored tap is acted on, long-click in multi-selection mode and
                    // open otherwise, then a new ad is requested.
                    if (isMultiSelectionMode) {
                        parentView.performLongClick();
                    } else {

                        listItemClickListener.onItemClicked(clickedVideoFile.getFileIndex(), clickedView);
                    }
                    requestNewInterstitial();
                }

            });

            requestNewInterstitial();
        } catch (Exception e) {

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Only video rows are bound; ad rows keep whatever their layout shows.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = (MyViewHolder) holder;

            MediaFile file = (MediaFile) moviesList.get(position);
            // The list position passed here is used only by the options icon; row taps use the
            // file's own index.
            myHolder.setData(position, file);


        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        if (moviesList == null) {
            return 0;
        } else {
            return moviesList.size();
        }
    }

    /**
     * Walks the whole list, skips entries that aren't MediaFile, and returns a new list of the
     * selected files in list order. For example, with files at 0 and 2 selected and an ad entry at
     * 1, it returns those two files; with nothing selected it returns an empty list.
     */
    public ArrayList<MediaFile> getSelected() {
        ArrayList<MediaFile> selected = new ArrayList<>();
        for (int i = 0; i < moviesList.size(); i++) {

            if (moviesList.get(i) instanceof MediaFile) {
                if (((MediaFile) moviesList.get(i)).isSelected()) {
                    selected.add((MediaFile) moviesList.get(i));

                }
            }
        }
        return selected;
    }

    /**
     * Clears the selected flag on every MediaFile, then redraws all rows so setData paints their
     * backgrounds white again.
     */
    public void deselectAll() {
        for (int i = 0; i < moviesList.size(); i++) {
            if (moviesList.get(i) instanceof MediaFile) {
                if (((MediaFile) moviesList.get(i)).isSelected()) {
                    ((MediaFile) moviesList.get(i)).setSelected(false);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only an element that is itself a RecyclerView instance becomes an ad row; MediaFile
        // entries and anything else use the data type.
        if (moviesList.get(position) instanceof RecyclerView) {
            return ITEM_TYPE_AD;
        }
        return ITEM_TYPE_DATA;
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
     * An inner class, so its listeners can read and write the adapter's shared click state,
     * selection mode and ad objects.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle, progressPercentTv;
        TextView txtduration;
        ImageView thumbImage;

        SeekBar progressBar;
        View progressView;
        ImageView videoOptions;
        View parentView;

        public MyViewHolder(View view) {
            super(view);

            txtTitle = view.findViewById(R.id.txtTitle);
            progressPercentTv = view.findViewById(R.id.progress_percent);
            txtduration = view.findViewById(R.id.txtduration);
            thumbImage = view.findViewById(R.id.imgIcon);
            progressBar = view.findViewById(R.id.progress_seekbar);
            // The seek bar only displays the resume point, so it is disabled to stop users from
            // dragging it.
            progressBar.setEnabled(false);
            progressView = view.findViewById(R.id.progress_layout);
            // Each holder keeps its own row, so a recycled row's click handler acts on the video
            // bound to it last.
            parentView = view.findViewById(R.id.video_item_row);
            videoOptions = view.findViewById(R.id.video_options);
            // setClipToOutline exists only from API 21, so on older devices the thumbnail isn't
            // clipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                thumbImage.setClipToOutline(true);
            }

        }

        public void setData(final int position, final MediaFile video) {

            // Glide loads a frame from the video path only when no thumbnail bitmap is cached;
            // otherwise the cached bitmap is shown, in place of any load left from a recycled row.
            if (video.getThumbnailBitmap() == null) {
                Glide.with(thumbImage.getContext())
                        .load(video.getPath())
                        .centerCrop()
                        .placeholder(R.drawable.ic_video_item_place_holder)
                        .crossFade()
                        .error(R.drawable.ic_video_item_place_holder)
                        .into(thumbImage);
            } else {
                Glide.clear(thumbImage);
                thumbImage.setImageBitmap(video.getThumbnailBitmap());
            }

            // Selected files get a light grey row and others a white one; this is set on every
            // bind because a recycled row would otherwise keep its previous colour.
            parentView.setBackgroundColor(video.isSelected() ? Color.LTGRAY : Color.WHITE);
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remembered before any ad shows because the ad callbacks read these fields.
                    clickedVideoFile = video;
                    // Copies this holder's row into the adapter field so the ad callbacks can
                    // long-click it later.
                    VideosListRecyclerAdapter.this.parentView = parentView;
                    if (PhotoApp.freewifi_data != null && PhotoApp.freewifi_data.size() > 0) {
                        if (PhotoApp.freewifi_data.get(0).check_ad_vidlist_adapter.equals("admob")) {
                            // A loaded Google ad is shown and the action waits for onAdClosed;
                            // otherwise the action runs now.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                if (isMultiSelectionMode) {


                                    parentView.performLongClick();
                                } else {

                                    // clickedView is passed as the view but is never assigned in
                                    // this class, so it is null here.
                                    listItemClickListener.onItemClicked(clickedVideoFile.getFileIndex(), clickedView);
                                }
                            }
                        } else if (PhotoApp.freewifi_data.get(0).check_ad_vidlist_adapter.equals("fb")) {
                            // A Facebook ad that was never created or hasn't finished loading is
                            // skipped, and the action runs now.
                            if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                                if (isMultiSelectionMode) {


                                    parentView.performLongClick();
                                } else {

                                    listItemClickListener.onItemClicked(clickedVideoFile.getFileIndex(), clickedView);
                                }
                            } else {
                                interstitialAd.show();
                            }
                        } else if (PhotoApp.freewifi_data.get(0).check_ad_vidlist_adapter.equalsIgnoreCase("startapp")) {
                            // StartApp calls back both when its ad closes and when none could be
                            // shown, and both paths run the action, so the tap is handled either
                            // way.
                            startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                                    if (isMultiSelectionMode) {


                                        parentView.performLongClick();
                                    } else {

                                        listItemClickListener.onItemClicked(clickedVideoFile.getFileIndex(), clickedView);
                                    }
                                }

                                @Override
                                public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {

                                }

                                @Override
                                public void adClicked(com.startapp.sdk.adsbase.Ad ad) {

                                }

                                @Override
                                public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                                    if (isMultiSelectionMode) {


                                        parentView.performLongClick();
                                    } else {

                                        listItemClickListener.onItemClicked(clickedVideoFile.getFileIndex(), clickedView);
                                    }
                                }
                            });
                        } else if (PhotoApp.freewifi_data.get(0).check_ad_vidlist_adapter.equals("off")) {
                            // With "off", the action runs without any ad.
                            if (isMultiSelectionMode) {


                                parentView.performLongClick();
                            } else {

                                listItemClickListener.onItemClicked(clickedVideoFile.getFileIndex(), clickedView);
                            }

                        } else {
                            // An unknown provider value also runs the action without an ad.
                            if (isMultiSelectionMode) {


                                parentView.performLongClick();
                            } else {

                                listItemClickListener.onItemClicked(clickedVideoFile.getFileIndex(), clickedView);
                            }
                        }
                    } else {
                        // With no config list or an empty one, the tap is handled directly.
                        if (isMultiSelectionMode) {


                            parentView.performLongClick();
                        } else {

                            listItemClickListener.onItemClicked(clickedVideoFile.getFileIndex(), clickedView);
                        }

                    }

                }
            });


            videoOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The options icon skips ads and passes the bound list position to
                    // onItemOptions.
                    listItemClickListener.onItemOptions(position, view);
                }
            });

            txtTitle.setText(video.getFileName());
            txtTitle.setSelected(true);
            // The bar's maximum is the duration, so a resume point of 60000 with a duration of
            // 240000 fills half the bar.
            progressBar.setMax(video.getDuration());
            // A stored resume point above zero shows the progress row; zero or less hides it,
            // which also resets a recycled row that showed progress before.
            int progress = AppPreferences.getResumePositionByPath(thumbImage.getContext(), video.getPath());
            if (progress > 0) {
                // The percentage is resume point over duration, e.g. 30000 of 120000 gives 25%; a
                // duration of 0 gives 0%, as the seek bar shows.
                float percentage = video.getDuration() > 0 ? (progress / ((float) video.getDuration())) * 100 : 0;
                progressPercentTv.setText(Math.round(percentage) + "%");
                progressBar.setProgress(progress);
                progressView.setVisibility(View.VISIBLE);
            } else {
                progressView.setVisibility(View.GONE);
            }

            txtduration.setText(FileDataHelper.getFileDurationFormated(video.getDuration()));

        }
    }
}
