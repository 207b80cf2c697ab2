/*
 * Binds a mixed list of audio files and ad placeholders to a RecyclerView, and passes each row tap
 * through an optional interstitial before running the real action. A setting read from the first
 * entry of PhotoApp.freewifi_data picks which interstitial is loaded when holders are created and
 * which one is shown on tap. At click time the tapped file, view and row are saved in adapter
 * fields, so the ad's close callback can replay the tap afterwards. The replayed action is a long
 * click on the row in multi-selection mode, otherwise onItemClicked with the file's index.
 * getSelected and deselectAll read and reset selection flags on the files.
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
import com.ixlelix.hdsvideoplayers.data.MediaFile;
import com.ixlelix.hdsvideoplayers.helperClasses.FileDataHelper;
import com.ixlelix.hdsvideoplayers.localads.PhotoApp;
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

public class AudiosListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final String TAG = "AudiosListRecycler";
    /**
     * Holds MediaFile rows and ad entries side by side; positions here are adapter positions, so
     * each lookup checks the element type.
     */
    ArrayList<Object> moviesList;
    private Context mContext;
    private ListItemClickListener listItemClickListener;
    /**
     * Pending tap, saved at click time; the ad callbacks read these fields later, so they hold the
     * most recent tap.
     */
    MediaFile clickedAudioFile;
    View clickedView, parentView;


    private final int ITEM_TYPE_DATA = 0;
    private final int ITEM_TYPE_AD = 1;

    /**
     * Set from outside; when true, a tap is replayed as a long click on the row instead of an item
     * click.
     */
    public boolean isMultiSelectionMode = false;

    public com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    //FaceBookAd
    private InterstitialAd interstitialAd;
    public StartAppAd startAppAd;

    public AudiosListRecyclerAdapter(Context context, ArrayList<Object> moviesList, ListItemClickListener listItemClickListener) {
        this.moviesList = moviesList;
        this.mContext = context;
        this.listItemClickListener = listItemClickListener;
        // Created up front because the startapp branch of the click handler uses it directly.
        startAppAd = new StartAppAd(context);
    }

    /**
     * Loads a fresh request into mInterstitialAd, so admob_inter must have created that object
     * first.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_list_item, viewGroup, false);
        // Each new holder, of either type, rebuilds the interstitial named by the setting and
        // starts loading it, replacing the previous instance; with no setting data, no ad is
        // prepared.
        if (PhotoApp.freewifi_data!=null && PhotoApp.freewifi_data.size() > 0 ){
            if (PhotoApp.freewifi_data.get(0).check_ad_audiolist_adapter.equals("admob")){
                admob_inter();
            }
            if (PhotoApp.freewifi_data.get(0).check_ad_audiolist_adapter.equals("fb")){
                loadfbinter();
            }
        }
        // viewType comes from getItemViewType: ad entries get the banner row layout and its
        // holder, and everything else gets the music row.
        switch (viewType) {
            case ITEM_TYPE_AD:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_ad_row, viewGroup, false);
                return new NativeAdViewHolder(v);
            case ITEM_TYPE_DATA:
            default:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_list_item, viewGroup, false);
                return new MyViewHolder(v);

        }

    }

    public void loadfbinter() {
        // The placement id comes from the same settings entry, so this is reached only after the
        // size check in onCreateViewHolder.
        interstitialAd = new InterstitialAd(mContext, PhotoApp.freewifi_data.get(0).fb_inter);
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
                // Once the ad is dismissed, the saved tap is replayed and the next ad starts
                // loading, so a later tap can show one.
                public void onInterstitialDismissed(Ad ad) {
                    if (isMultiSelectionMode)
                        parentView.performLongClick();
                    else {
                        listItemClickListener.onItemClicked(clickedAudioFile.getFileIndex(), clickedView);
                    }
                    interstitialAd.loadAd();
                }
                // A failed load leaves isAdLoaded false, so the click handler skips the ad and
                // acts at once.
                public void onError(Ad ad, AdError adError) {
                }
                public void onAdLoaded(Ad ad) {}
                public void onAdClicked(Ad ad) {}
                public void onLoggingImpression(Ad ad) {}
            });
            interstitialAd.loadAd();
        } catch (Exception e)
        {

        }
    }

    private void admob_inter() {
        try {
            // A new interstitial is built on each call, using the unit id from the settings entry;
            // any exception during setup is swallowed.
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId(PhotoApp.freewifi_data.get(0).main_inter_id);
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                }
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }
                // Closing the ad replays the saved tap and requests the next ad.
                public void onAdClosed() {
                    if (isMultiSelectionMode)
                        parentView.performLongClick();
                    else {
                        listItemClickListener.onItemClicked(clickedAudioFile.getFileIndex(), clickedView);
                    }
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();
        } catch (Exception e)
        {

        }

    }




    /**
     * Only data rows are bound; ad holders are left as inflated.
     */
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MyViewHolder) {
            MediaFile audio = (MediaFile) moviesList.get(position);
            ((MyViewHolder) viewHolder).setData(position, audio);
        }
    }

    public int getItemCount() {
        // A null list counts as empty.
        return (moviesList == null) ? 0 : moviesList.size();
    }

    /**
     * Returns the selected files in list order, skipping ad entries; for [selected A, ad,
     * unselected B] it returns [A].
     */
    public ArrayList<MediaFile> getSelected() {
        ArrayList<MediaFile> list = new ArrayList<>();
        for (int i = 0; i < moviesList.size(); i++) {
            if (moviesList.get(i) instanceof MediaFile)
                if (((MediaFile) moviesList.get(i)).isSelected())
                    list.add((MediaFile) moviesList.get(i));
        }
        return list;
    }

    /**
     * Clears every selection flag, then refreshes all rows, since any of them may have changed.
     */
    public void deselectAll() {
        for (int i = 0; i < moviesList.size(); i++) {
            if (moviesList.get(i) instanceof MediaFile)
                if (((MediaFile) moviesList.get(i)).isSelected())
                    ((MediaFile) moviesList.get(i)).setSelected(false);
        }
        notifyDataSetChanged();

    }

    /**
     * An entry that is itself a RecyclerView is treated as an ad row; every other object becomes a
     * data row and is cast to MediaFile when bound.
     */
    public int getItemViewType(int index) {
        int type;

        if (moviesList.get(index) instanceof RecyclerView)
            type = ITEM_TYPE_AD;
        else
            type = ITEM_TYPE_DATA;

        return type;
    }

    /**
     * Holds the container from banner_ad_row; nothing in this adapter fills it.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout nativeAdContainer;

        NativeAdViewHolder(@NonNull View itemView) {
            super(itemView);
            nativeAdContainer = itemView.findViewById(R.id.fbBannerAdContainer);
        }
    }


    /**
     * Inner class, so its click handler can reach the adapter's pending-tap fields and ad objects.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtduration, musicInfo;
        ImageView thumbImage;

        /**
         * Row root; this field shadows the adapter's parentView, and the click handler copies it
         * there.
         */
        View parentView;

        public MyViewHolder(View v) {
            super(v);
            txtTitle = v.findViewById(R.id.txtTitle);
            musicInfo = v.findViewById(R.id.txt_music_info);
            txtduration = v.findViewById(R.id.txtduration);
            thumbImage = v.findViewById(R.id.imgIcon);
            parentView = v.findViewById(R.id.music_item_row);

        }

        public void setData(int index, final MediaFile audioFile) {
            // The listener is replaced on every bind, so a recycled row carries the file it
            // currently shows.
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pending state is stored before any ad is shown, because the ad callbacks
                    // replay the tap from these fields.
                    clickedAudioFile = audioFile;
                    clickedView = v;
                    AudiosListRecyclerAdapter.this.parentView = parentView;
                    if (PhotoApp.freewifi_data!=null && PhotoApp.freewifi_data.size() > 0) {
                        // With the admob setting, a loaded ad is shown and its close callback
                        // performs the action; if no ad has loaded yet, the action runs now.
                        if (PhotoApp.freewifi_data.get(0).check_ad_audiolist_adapter.equals("admob")) {
                            if (mInterstitialAd.isLoaded())
                                mInterstitialAd.show();
                            else if (isMultiSelectionMode)
                                parentView.performLongClick();
                            else {

                                listItemClickListener.onItemClicked(clickedAudioFile.getFileIndex(), clickedView);
                            }
                        } else if (PhotoApp.freewifi_data.get(0).check_ad_audiolist_adapter.equals("fb")) {
                            // The fb branch follows the same pattern, and also covers the case
                            // where no ad object was created.
                            if (interstitialAd != null && interstitialAd.isAdLoaded())
                                interstitialAd.show();
                            else if (isMultiSelectionMode)
                                parentView.performLongClick();
                            else {
                                listItemClickListener.onItemClicked(clickedAudioFile.getFileIndex(), clickedView);
                            }
                        } else if (PhotoApp.freewifi_data.get(0).check_ad_audiolist_adapter.equalsIgnoreCase("startapp")) {
                            startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                                    if (isMultiSelectionMode)
                                        parentView.performLongClick();
                                    else
                                        listItemClickListener.onItemClicked(clickedAudioFile.getFileIndex(), clickedView);
                                }

                                @Override
                                public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {

                                }

                                @Override
                                public void adClicked(com.startapp.sdk.adsbase.Ad ad) {

                                }

                                @Override
                                public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                                    if (isMultiSelectionMode)
                                        parentView.performLongClick();
                                    else
                                        listItemClickListener.onItemClicked(clickedAudioFile.getFileIndex(), clickedView);
                                }
                            });
                        }
                        else if (PhotoApp.freewifi_data.get(0).check_ad_audiolist_adapter.equals("off")) {
                            // 'off', any unrecognised value and missing setting data all act on
                            // the tap at once.
                            if (isMultiSelectionMode)
                                parentView.performLongClick();
                            else
                                listItemClickListener.onItemClicked(clickedAudioFile.getFileIndex(), clickedView);
                        } else {
                            if (isMultiSelectionMode)
                                parentView.performLongClick();
                            else
                                listItemClickListener.onItemClicked(clickedAudioFile.getFileIndex(), clickedView);
                        }
                    } else {
                        if (isMultiSelectionMode)
                            parentView.performLongClick();
                        else
                            listItemClickListener.onItemClicked(clickedAudioFile.getFileIndex(), clickedView);
                    }
                }
            });
            // Shown as 'artist | album'.
            musicInfo.setText(audioFile.getArtist() + " | " + audioFile.getAlbum());


            // Glide loads the thumbnail from the file path, showing the placeholder while loading
            // and on failure.
            Glide.with(thumbImage.getContext())
                    .load(audioFile.getPath())
                    .centerCrop()
                    .placeholder(R.drawable.ic_music_item_place_holder)
                    .crossFade()
                    .error(R.drawable.ic_music_item_place_holder)
                    .into(thumbImage);
            txtTitle.setText(audioFile.getFileName());
            // The selected state lets the title scroll when the layout gives it marquee
            // ellipsizing.
            txtTitle.setSelected(true);
            txtduration.setText(FileDataHelper.getFileDurationFormated(audioFile.getDuration()));

        }
    }
}
