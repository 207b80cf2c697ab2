/*
 * Reuses VideoListAdapter's row building, so the row layout must hold the title and duration views
 * as well as the music info view. It then adds artist and album joined with " | ", as in "Artist |
 * Album".
 */
package com.ixlelix.hdsvideoplayers.view_controllers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixlelix.hdsvideoplayers.R;
import com.ixlelix.hdsvideoplayers.data.MediaFile;

import java.util.ArrayList;

/**
 * ListView adapter for music rows: the video row's title and duration, plus artist | album.
 */
public class MusicListAdapter extends VideoListAdapter {

    public MusicListAdapter(Context context, int layoutId, ArrayList<MediaFile> tracks) {
        super(context, layoutId, tracks);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The parent fills the title and duration, and it reuses convertView when one is given.
        View row = super.getView(position, convertView, parent);
        MediaFile track = getItem(position);
        ((TextView) row.findViewById(R.id.txt_music_info)).setText(track.getArtist() + " | " + track.getAlbum());
        return row;
    }
}
