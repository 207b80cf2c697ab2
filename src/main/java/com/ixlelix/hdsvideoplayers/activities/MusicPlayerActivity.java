/*
 * Plays one track at a time from the folder's audio files passed in the Intent, starting at the
 * given position, and lists the same files so that a tap switches tracks. A single MediaPlayer
 * field is released and replaced on each play, left null after a failure, and released when the
 * screen is destroyed. The play/pause button acts only while a player exists.
 */
package com.ixlelix.hdsvideoplayers.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlelix.hdsvideoplayers.R;
import com.ixlelix.hdsvideoplayers.activities.adapters.AudiosListRecyclerAdapter;
import com.ixlelix.hdsvideoplayers.data.MediaFile;
import com.ixlelix.hdsvideoplayers.view_controllers.ListItemClickListener;

import java.util.ArrayList;

/**
 * Plays FOLDER_ITEMS[ITEM_POSITION] and lists the folder's tracks; tapping one plays it.
 */
public class MusicPlayerActivity extends AppCompatActivity implements ListItemClickListener {
    ArrayList<MediaFile> audioList;
    /**
     * Null before the first play, after a failed play, and after destroy.
     */
    MediaPlayer mediaPlayer;
    TextView trackTitle, trackArtist;
    Button playPauseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        audioList = (ArrayList<MediaFile>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        trackTitle = findViewById(R.id.track_title);
        trackArtist = findViewById(R.id.track_artist);
        playPauseButton = findViewById(R.id.play_pause);
        playPauseButton.setOnClickListener(v -> {
            // After a failed play there is no player, so the button does nothing.
            if (mediaPlayer == null) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
            // The label follows the player's state after the toggle: Pause while playing, Play
            // while paused.
            playPauseButton.setText(mediaPlayer.isPlaying() ? R.string.pause : R.string.play);
        });
        RecyclerView trackList = findViewById(R.id.track_list);
        trackList.setLayoutManager(new LinearLayoutManager(this));
        trackList.setAdapter(new AudiosListRecyclerAdapter(this, new ArrayList<Object>(audioList), this));
        // Without ITEM_POSITION the first track plays.
        play(getIntent().getIntExtra("ITEM_POSITION", 0));
    }

    private void play(int position) {
        MediaFile track = audioList.get(position);
        // Name and artist are set before the attempt, so a track that fails still shows which one
        // it was.
        trackTitle.setText(track.getFileName());
        trackArtist.setText(track.getArtist());
        // The old player is released first, so two tracks never play at once.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(track.getPath());
            // prepare blocks until the file is ready, and any failure lands in the catch.
            mediaPlayer.prepare();
            mediaPlayer.start();
            playPauseButton.setText(R.string.pause);
        } catch (Exception e) {
            releasePlayer();
            playPauseButton.setText(R.string.play);
            Toast.makeText(this, getString(R.string.cannot_play, track.getFileName()), Toast.LENGTH_SHORT).show();
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onItemClicked(int position, View view) {
        play(position);
    }

    /**
     * Tracks have no options on this screen, so an options tap is ignored.
     */
    @Override
    public void onItemOptions(int position, View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing stops playback when the screen goes away.
        releasePlayer();
    }
}
