/*
 * An ArrayAdapter of MediaFile that builds its own rows from the layout id it is given and reuses
 * a recycled row when the ListView passes one. It fills the title and the formatted duration, for
 * example 125000 ms as "02:05".
 */
package com.ixlelix.hdsvideoplayers.view_controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixlelix.hdsvideoplayers.R;
import com.ixlelix.hdsvideoplayers.data.MediaFile;
import com.ixlelix.hdsvideoplayers.helperClasses.FileDataHelper;

import java.util.ArrayList;

/**
 * ListView adapter for video rows: the file name and its duration.
 */
public class VideoListAdapter extends ArrayAdapter<MediaFile> {
    private final int layoutId;

    public VideoListAdapter(Context context, int layoutId, ArrayList<MediaFile> videos) {
        super(context, layoutId, videos);
        // Kept because getView inflates rows itself instead of using ArrayAdapter's default view.
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is refilled as it is, so every view set here must be set for every
        // position.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        MediaFile video = getItem(position);
        ((TextView) row.findViewById(R.id.txtTitle)).setText(video.getFileName());
        ((TextView) row.findViewById(R.id.txtduration)).setText(FileDataHelper.getFileDurationFormated(video.getDuration()));
        return row;
    }
}
