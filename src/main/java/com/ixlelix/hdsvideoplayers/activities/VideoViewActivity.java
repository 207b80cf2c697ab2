/*
 * Plays one video chosen from the Intent's folder list, with the system MediaController for its
 * controls. The start position comes from AppPreferences, and onPause writes the current position
 * back under the same path, so leaving and coming back picks up where playback stopped.
 */
package com.ixlelix.hdsvideoplayers.activities;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixlelix.hdsvideoplayers.R;
import com.ixlelix.hdsvideoplayers.data.MediaFile;
import com.ixlelix.hdsvideoplayers.utils.AppPreferences;

import java.util.ArrayList;

/**
 * Plays FOLDER_ITEMS[ITEM_POSITION] from where it was left, and saves that place when it pauses.
 */
public class VideoViewActivity extends AppCompatActivity {
    VideoView videoView;
    MediaFile videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        ArrayList<MediaFile> folderItems = (ArrayList<MediaFile>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        // Without ITEM_POSITION the first file plays.
        videoFile = folderItems.get(getIntent().getIntExtra("ITEM_POSITION", 0));

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        myToolbar.setTitle(videoFile.getFileName());
        setSupportActionBar(myToolbar);

        videoView = findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoFile.getPath());
        // Zero when nothing is saved for this path. The key is the path, so a renamed file starts
        // from the beginning.
        videoView.seekTo(AppPreferences.getResumePositionByPath(this, videoFile.getPath()));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including the one before the screen closes.
        AppPreferences.setResumePositionByPath(this, videoFile.getPath(), videoView.getCurrentPosition());
    }
}
