/*
 * Exercises the video search screen, the music folder list and the video and music players under
 * Robolectric, against a media store seeded before each test. fillMediaStore registers four videos
 * in two folders and three tracks. It gives ShadowMediaPlayer each track's length so players can
 * prepare, and it records every MediaPlayer created in players, so lastPlayer reaches the newest
 * one. Ad settings live in the static PhotoApp.freewifi_data, which setAds replaces, so a test
 * calls it before building the activity it affects. Screens are driven by menu clicks and row
 * clicks, and each next activity is built from the intent the previous one started.
 */
package com.ixlelix.hdsvideoplayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlelix.hdsvideoplayers.activities.MainActivity;
import com.ixlelix.hdsvideoplayers.activities.MusicListActivity;
import com.ixlelix.hdsvideoplayers.activities.MusicPlayerActivity;
import com.ixlelix.hdsvideoplayers.activities.VideoSearchResultsActivity;
import com.ixlelix.hdsvideoplayers.activities.VideoViewActivity;
import com.ixlelix.hdsvideoplayers.data.MediaFile;
import com.ixlelix.hdsvideoplayers.localads.PhotoApp;
import com.ixlelix.hdsvideoplayers.localads.Snaptube_Model;
import com.ixlelix.hdsvideoplayers.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayerAndSearchTest {
    /**
     * These paths serve both as media store entries and as ShadowMediaPlayer data sources, so a
     * player given a track path finds its 3000 ms info; indexes 1 and 2 are the tracks the player
     * test taps.
     */
    private static final String[] TRACKS = {"/sdcard/Music/one.mp3", "/sdcard/Music/two.mp3", "/sdcard/Music/three.mp3"};
    /**
     * An instance field, so each test starts with an empty list; it fills in creation order
     * through the create listener set in fillMediaStore.
     */
    private final ArrayList<MediaPlayer> players = new ArrayList<>();

    @Before
    public void fillMediaStore() {
        // The list is static and outlives a test, so clearing it means no ad settings exist unless
        // the test calls setAds.
        PhotoApp.freewifi_data.clear();
        Device.registerMediaStore();
        // The first argument is false for videos and true for tracks, as StartApp passes
        // name.matches(AUDIO). Each video lasts 60000 ms. "Beach.mp4" and "beach_day.mp4" differ
        // in case and sit in different folders, so the search test can check that matching crosses
        // both.
        Device.addMedia(false, "/sdcard/Movies/holiday.mp4", 100, 60000, null, null);
        Device.addMedia(false, "/sdcard/Movies/Beach.mp4", 100, 60000, null, null);
        Device.addMedia(false, "/sdcard/Camera/beach_day.mp4", 100, 60000, null, null);
        Device.addMedia(false, "/sdcard/Camera/clip.mp4", 100, 60000, null, null);
        for (String track : TRACKS) {
            Device.addMedia(true, track, 100, 3000, "Artist", "Album");
            // MediaInfo(3000, 0) gives a 3000 ms duration with no preparation delay; broken.mp3 in
            // aTrackThatCannotBePlayedSaysSo is given no such entry, and that test expects
            // playback to fail.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        // The listener runs for each new player, so the last element of players is always the most
        // recently created one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * Leaves exactly one Snaptube_Model holding the given banner and audio-list choices;
     * activities built afterwards see only these values.
     */
    private static void setAds(String banner, String audioList) {
        PhotoApp.freewifi_data.clear();
        Snaptube_Model settings = new Snaptube_Model();
        settings.check_ad_banner = banner;
        settings.check_ad_audiolist_adapter = audioList;
        PhotoApp.freewifi_data.add(settings);
    }

    /**
     * Idling first lets the toolbar menu with the search action exist; setQuery with false types
     * without submitting, so results come from text changes alone, and the view is returned so a
     * test can type again.
     */
    private static SearchView search(VideoSearchResultsActivity activity, String query) {
        Device.idleFor();
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        searchView.setQuery(query, false);
        return searchView;
    }

    @Test
    public void searchFindsVideosAcrossFoldersAndOpensOneInItsFolder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_search);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoSearchResultsActivity.class.getName(), open.getComponent().getClassName());
        VideoSearchResultsActivity activity = Robolectric.buildActivity(VideoSearchResultsActivity.class, open).setup().get();
        // The leading space and capitals expect the query to be trimmed and matched regardless of
        // case: "Beach.mp4" and "beach_day.mp4" match, "holiday.mp4" and "clip.mp4" do not, giving
        // the count of 2.
        search(activity, " BEACH");
        ListView results = activity.findViewById(R.id.PhoneVideoList);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_message).getVisibility());
        assertEquals(2, results.getAdapter().getCount());
        // populateItems makes the ListView create its rows without a layout pass, so getChildAt
        // below returns them.
        shadowOf(results).populateItems();
        assertEquals("beach_day.mp4", ((TextView) results.getChildAt(1).findViewById(R.id.txtTitle)).getText().toString());
        // The 60000 ms duration is expected as minutes and seconds, "01:00".
        assertEquals("01:00", ((TextView) results.getChildAt(1).findViewById(R.id.txtduration)).getText().toString());

        shadowOf(results).performItemClick(1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        // The intent carries beach_day.mp4's Camera folder, beach_day.mp4 then clip.mp4, rather
        // than the search results, and position 0 is its index within that folder.
        assertEquals(0, play.getIntExtra("ITEM_POSITION", -1));
        ArrayList<MediaFile> folder = (ArrayList<MediaFile>) play.getSerializableExtra("FOLDER_ITEMS");
        assertEquals(2, folder.size());
        assertEquals("clip.mp4", folder.get(1).getFileName());
    }

    @Test
    public void anEmptyOrFruitlessQueryShowsTheEmptyMessage() {
        VideoSearchResultsActivity activity = Robolectric.buildActivity(VideoSearchResultsActivity.class).setup().get();
        SearchView searchView = search(activity, "beach");
        // A blank query after a match expects the results hidden, not every video listed.
        searchView.setQuery("  ", false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_message).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.PhoneVideoList).getVisibility());
        searchView.setQuery("zebra", false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_message).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.PhoneVideoList).getVisibility());
        // Only the latest toast is checked, the one raised by "zebra".
        assertEquals("Nothing", ShadowToast.getTextOfLatestToast());
    }

    /** The music folder's files, as the main screen hands them to MusicListActivity. */
    private static Intent openMusicFolder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_music);
        Device.idleFor();
        RecyclerView folders = main.findViewById(R.id.media_list);
        // The first folder row after switching to music is expected to count the three TRACKS as
        // "3 songs".
        assertEquals("3 songs", ((TextView) folders.getChildAt(0).findViewById(R.id.no_of_videos)).getText().toString());
        folders.getChildAt(0).findViewById(R.id.folder_item_row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicListActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The track list after layout, with all three rows on screen whatever the banners. */
    private static ListView laidOutTracks(MusicListActivity activity, String banner) {
        Device.idleFor();
        ListView tracks = activity.findViewById(R.id.phone_music_list_1);
        // The banner value is the assertion message so a failure names the ad case; a positive
        // height shows the banners left the list room for all three rows.
        assertTrue(banner, tracks.getHeight() > 0);
        assertEquals(banner, 3, tracks.getChildCount());
        return tracks;
    }

    @Test
    public void theMusicListShowsTheTracksAndItsBanners() {
        Intent folder = openMusicFolder();
        // Each row holds an ad setting followed by the two banner containers it is expected to
        // fill; the names are resolved through getIdentifier, and each container should hold
        // exactly one child.
        String[][] slots = {{"admob", "l_adview", "l_adview2"}, {"fb", "adViewContainer", "adViewContainer2"}};
        for (String[] slot : slots) {
            // The audio-list setting stays "off" so only the banner choice varies between runs.
            setAds(slot[0], "off");
            MusicListActivity activity = Robolectric.buildActivity(MusicListActivity.class, folder).setup().get();
            for (int i = 1; i < 3; i++) {
                int id = activity.getResources().getIdentifier(slot[i], "id", activity.getPackageName());
                assertEquals(slot[0], 1, ((android.view.ViewGroup) activity.findViewById(id)).getChildCount());
            }
            laidOutTracks(activity, slot[0]);
        }
        // For "startapp" the banners are expected to become visible instead of being added as
        // child views.
        setAds("startapp", "off");
        MusicListActivity activity = Robolectric.buildActivity(MusicListActivity.class, folder).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startapp_banner).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startapp_banner2).getVisibility());

        ListView tracks = laidOutTracks(activity, "startapp");
        assertEquals("two.mp3", ((TextView) tracks.getChildAt(1).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Artist | Album", ((TextView) tracks.getChildAt(1).findViewById(R.id.txt_music_info)).getText().toString());
        assertEquals("Music", ((Toolbar) activity.findViewById(R.id.my_toolbar)).getTitle());

        shadowOf(tracks).performItemClick(1);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The position passed on is the tapped row's index, 1, which is two.mp3's index in the
        // folder list.
        assertEquals(1, player.getIntExtra("ITEM_POSITION", -1));
    }

    @Test
    public void aMusicListWithNoTracksClosesAtOnce() {
        // Two cases, an empty FOLDER_ITEMS list and no extra at all; both expect the activity to
        // finish at once with RESULT_OK.
        Intent empty = new Intent(Device.context(), MusicListActivity.class).putExtra("FOLDER_ITEMS", new ArrayList<MediaFile>());
        for (Intent open : new Intent[]{empty, new Intent(Device.context(), MusicListActivity.class)}) {
            MusicListActivity activity = Robolectric.buildActivity(MusicListActivity.class, open).setup().get();
            assertTrue(activity.isFinishing());
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void theVideoPlayerResumesWhereItWasLeft() {
        Intent open = new Intent(Device.context(), VideoViewActivity.class);
        MediaFile video = new MediaFile();
        video.setPath("/sdcard/Movies/holiday.mp4");
        video.setFileName("holiday.mp4");
        ArrayList<MediaFile> folder = new ArrayList<>();
        // A blank entry at index 0 makes the test fail if the player ignores ITEM_POSITION 1 and
        // opens the first entry.
        folder.add(new MediaFile());
        folder.add(video);
        open.putExtra("FOLDER_ITEMS", folder).putExtra("ITEM_POSITION", 1);
        // The stored 42000 ms is expected as the starting position when the player opens this
        // path.
        AppPreferences.setResumePositionByPath(Device.context(), video.getPath(), 42000);

        ActivityController<VideoViewActivity> controller = Robolectric.buildActivity(VideoViewActivity.class, open).setup();
        VideoView videoView = controller.get().findViewById(R.id.video_view);
        assertEquals(video.getPath(), shadowOf(videoView).getVideoPath());
        assertEquals(42000, videoView.getCurrentPosition());
        assertEquals("holiday.mp4", ((Toolbar) controller.get().findViewById(R.id.my_toolbar)).getTitle());

        // After seeking to 50000 ms, pausing the activity is expected to overwrite the stored
        // 42000 with the new position.
        videoView.seekTo(50000);
        controller.pause();
        assertEquals(50000, AppPreferences.getResumePositionByPath(Device.context(), video.getPath()));
    }

    /**
     * Throws IndexOutOfBoundsException if no player has been created yet.
     */
    private MediaPlayer lastPlayer() {
        return players.get(players.size() - 1);
    }

    @Test
    public void theMusicPlayerPlaysTheTappedTrackWhateverTheListAds() {
        // Reuses the list MainActivity hands to MusicListActivity, so tracks keep TRACKS order and
        // position 1 is two.mp3.
        Intent open = new Intent(Device.context(), MusicPlayerActivity.class)
                .putExtra("FOLDER_ITEMS", openMusicFolder().getSerializableExtra("FOLDER_ITEMS"))
                .putExtra("ITEM_POSITION", 1);
        // Only the audio-list ad setting varies here; banners stay "off".
        for (String value : new String[]{"admob", "fb", "startapp", "off"}) {
            setAds("off", value);
            ActivityController<MusicPlayerActivity> controller = Robolectric.buildActivity(MusicPlayerActivity.class, open).setup();
            MusicPlayerActivity activity = controller.get();
            assertEquals(DataSource.toDataSource(TRACKS[1]), shadowOf(lastPlayer()).getDataSource());
            assertTrue(lastPlayer().isPlaying());
            assertEquals("two.mp3", ((TextView) activity.findViewById(R.id.track_title)).getText().toString());

            Device.idleFor();
            RecyclerView tracks = activity.findViewById(R.id.track_list);
            // Tapping row 2 is expected to create a new player for TRACKS[2] and release the
            // previous one, which is why players.size() - 2 is checked for END; players keeps
            // growing across loop runs.
            tracks.getChildAt(2).findViewById(R.id.music_item_row).performClick();
            Device.idleFor();
            assertEquals(value, DataSource.toDataSource(TRACKS[2]), shadowOf(lastPlayer()).getDataSource());
            assertTrue(value, lastPlayer().isPlaying());
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 2)).getState());

            activity.findViewById(R.id.play_pause).performClick();
            assertEquals(false, lastPlayer().isPlaying());
            // Destroying the activity is expected to release the current player too.
            controller.destroy();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(lastPlayer()).getState());
        }
    }

    @Test
    public void aTrackThatCannotBePlayedSaysSo() {
        MediaFile broken = new MediaFile();
        broken.setPath("/sdcard/Music/broken.mp3");
        broken.setFileName("broken.mp3");
        ArrayList<MediaFile> folder = new ArrayList<>();
        folder.add(broken);
        Intent open = new Intent(Device.context(), MusicPlayerActivity.class).putExtra("FOLDER_ITEMS", folder);
        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class, open).setup().get();
        assertEquals("Cannot play broken.mp3", ShadowToast.getTextOfLatestToast());
        assertEquals("Play", ((TextView) activity.findViewById(R.id.play_pause)).getText().toString());
    }
}
