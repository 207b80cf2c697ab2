/*
 * Robolectric tests that run MainActivity against a media store filled before each test. Three
 * videos in Movies exist on disk, while one Camera video and one Music audio row have no file
 * behind them. The helpers let the main looper run so the RecyclerView lays out its rows before
 * they are read. The tests cover the folder list, opening a folder and playing, saved progress,
 * scrolling, folder and file options, each list ad setting, and size and duration formatting.
 */
package com.ixlelix.hdsvideoplayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlelix.hdsvideoplayers.activities.MainActivity;
import com.ixlelix.hdsvideoplayers.activities.VideoViewActivity;
import com.ixlelix.hdsvideoplayers.data.MediaFile;
import com.ixlelix.hdsvideoplayers.helperClasses.FileDataHelper;
import com.ixlelix.hdsvideoplayers.localads.PhotoApp;
import com.ixlelix.hdsvideoplayers.localads.Snaptube_Model;
import com.ixlelix.hdsvideoplayers.utils.AppPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Each test gets a fresh temporary folder as its storage root, deleted afterwards.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private File movies;

    @Before
    public void fillMediaStore() throws Exception {
        // The settings list is cleared so that no ad settings carry over from another test.
        PhotoApp.freewifi_data.clear();
        Device.registerMediaStore();
        movies = storage.newFolder("Movies");
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            File video = new File(movies, name);
            // These files must exist on disk, because rename and delete act on the real files.
            assertTrue(video.createNewFile());
            // Each is 1048576 bytes, one megabyte, and 60000 ms, one minute, long.
            Device.addMedia(false, video.getPath(), 1048576, 60000, null, null);
        }
        // This row has no file behind it, which is enough for listing.
        Device.addMedia(false, storage.getRoot() + "/Camera/clip.mp4", 512, 5000, null, null);
        // The only audio row, so it appears only among the music folders.
        Device.addMedia(true, storage.getRoot() + "/Music/song.mp3", 2048, 3000, "Artist", "Album");
    }

    /**
     * Idles the looper after finding the list, so pending layout has run and row lookups find
     * their holders.
     */
    private static RecyclerView list(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.media_list);
        Device.idleFor();
        return list;
    }

    /**
     * Only laid-out rows have a holder, so a row off screen must be scrolled into view first.
     */
    private static View row(MainActivity main, int position) {
        return list(main).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The tap goes to the folder_item_row view inside the row, not to the row itself.
     */
    private static MainActivity openFolder(MainActivity main, int position) {
        row(main, position).findViewById(R.id.folder_item_row).performClick();
        Device.idleFor();
        return main;
    }

    @Test
    public void listsTheVideoFoldersWithTheirCounts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two video folders: Movies, from the first rows inserted, then Camera. The audio folder
        // is not among them.
        assertEquals(2, list(main).getAdapter().getItemCount());
        assertEquals("Movies", text(row(main, 0), R.id.folder_name));
        assertEquals("3 videos", text(row(main, 0), R.id.no_of_videos));
        assertEquals("Camera", text(row(main, 1), R.id.folder_name));
        assertEquals("1 video", text(row(main, 1), R.id.no_of_videos));

        // Switching to music and back rebuilds the folder list each time.
        shadowOf(main).clickMenuItem(R.id.action_music);
        assertEquals("Music", text(row(main, 0), R.id.folder_name));
        shadowOf(main).clickMenuItem(R.id.action_videos);
        assertEquals("3 videos", text(row(main, 0), R.id.no_of_videos));
    }

    @Test
    public void aFolderShowsItsVideosAndAVideoPlaysAtItsPosition() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = openFolder(controller.get(), 0);
        // The open folder's name replaces the title.
        assertEquals("Movies", main.getSupportActionBar().getTitle());
        // Files keep the order of their rows, so b.mp4 is second.
        assertEquals("b.mp4", text(row(main, 1), R.id.txtTitle));

        row(main, 1).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the tapped position along with the whole folder list.
        assertEquals(1, play.getIntExtra("ITEM_POSITION", -1));
        ArrayList<MediaFile> items = (ArrayList<MediaFile>) play.getSerializableExtra("FOLDER_ITEMS");
        assertEquals("b.mp4", items.get(1).getFileName());

        // 15000 of b.mp4's 60000 ms is saved, which should show as 25%.
        AppPreferences.setResumePositionByPath(main, items.get(1).getPath(), 15000);
        // Pausing and resuming runs onResume, which refreshes the rows.
        controller.pause().resume();
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.progress_layout).getVisibility());
        assertEquals("25%", text(row(main, 1), R.id.progress_percent));
        // a.mp4 has no saved position, so its row hides the progress.
        assertEquals(View.GONE, row(main, 0).findViewById(R.id.progress_layout).getVisibility());

        // Back returns to the video folders with the counts unchanged.
        main.onBackPressed();
        assertEquals("3 videos", text(row(main, 0), R.id.no_of_videos));
    }

    @Test
    public void aScrolledRowOpensItsOwnVideo() {
        for (int i = 0; i < 30; i++) {
            // Thirty more videos go into a third folder, Long, which comes after Movies and Camera
            // and so opens at position 2.
            Device.addMedia(false, storage.getRoot() + "/Long/video" + i + ".mp4", 100, 1000, null, null);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openFolder(main, 2);
        // Forty scrolls of 100 px bring the last row, 29, into the laid-out range.
        for (int i = 0; i < 40; i++) {
            list(main).scrollBy(0, 100);
        }
        assertEquals("video29.mp4", text(row(main, 29), R.id.txtTitle));
        row(main, 29).performClick();
        // The tapped row sends its own position, 29, and not that of a reused holder.
        assertEquals(29, shadowOf(main).getNextStartedActivity().getIntExtra("ITEM_POSITION", -1));
    }

    @Test
    public void folderPropertiesShowTheFolderTotals() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main, 0).findViewById(R.id.folder_options).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Movies", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // The folder dialog's location is expected to be the storage root, the parent of Movies.
        assertEquals(storage.getRoot().getPath(), ((TextView) dialog.findViewById(R.id.file_location)).getText().toString());
        // Three one-minute videos total 180000 ms, shown as 03:00, and 3 × 1048576 bytes are shown
        // as 3 MB.
        assertEquals("03:00", ((TextView) dialog.findViewById(R.id.file_duration)).getText().toString());
        assertEquals("3 MB", ((TextView) dialog.findViewById(R.id.file_size)).getText().toString());
        assertEquals("3", ((TextView) dialog.findViewById(R.id.no_of_files)).getText().toString());
    }

    private static void chooseOption(MainActivity main, int position, int option) {
        row(main, position).findViewById(R.id.video_options).performClick();
        ListPopupWindow options = ShadowListPopupWindow.getLatestListPopupWindow();
        // The popup always has three options: properties, rename and delete.
        assertEquals(3, options.getListView().getCount());
        options.performItemClick(option);
        // Lets the chosen option's dialog or change run.
        Device.idleFor();
    }

    @Test
    public void videoOptionsShowPropertiesRenameAndDelete() throws Exception {
        MainActivity main = openFolder(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
        String path = new File(movies, "a.mp4").getPath();
        // Metadata is registered for a.mp4's path so that the properties dialog can show a
        // resolution.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        chooseOption(main, 0, 0);
        Dialog properties = ShadowDialog.getLatestDialog();
        // The dialog title is expected without the extension.
        assertEquals("a", ((TextView) properties.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(movies.getPath(), ((TextView) properties.findViewById(R.id.file_location)).getText().toString());
        assertEquals("01:00", ((TextView) properties.findViewById(R.id.file_duration)).getText().toString());
        assertEquals("1 MB", ((TextView) properties.findViewById(R.id.file_size)).getText().toString());
        assertEquals("1280 x 720", ((TextView) properties.findViewById(R.id.file_resolution)).getText().toString());

        chooseOption(main, 0, 1);
        android.app.AlertDialog rename = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) shadowOf(rename).getView();
        // b.mp4 already exists, so this rename must fail and leave a.mp4 in place.
        input.setText("b.mp4");
        rename.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("a taken name keeps the file", new File(path).exists());
        // A second try, this time with a free name.
        chooseOption(main, 0, 1);
        rename = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(rename).getView()).setText("renamed.mp4");
        rename.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idleFor();
        assertFalse(new File(path).exists());
        assertTrue(new File(movies, "renamed.mp4").exists());
        // The row shows the new name without the list being rebuilt.
        assertEquals("renamed.mp4", text(row(main, 0), R.id.txtTitle));
        // The media store row is found by its new path and carries the new name.
        try (Cursor row = main.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, MediaStore.MediaColumns.DATA + "=?",
                new String[]{new File(movies, "renamed.mp4").getPath()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("renamed.mp4", row.getString(0));
        }

        // Deleting the renamed file removes it from the disk, the list and the store.
        chooseOption(main, 0, 2);
        assertFalse(new File(movies, "renamed.mp4").exists());
        assertEquals(2, list(main).getAdapter().getItemCount());
        assertEquals("b.mp4", text(row(main, 0), R.id.txtTitle));
        // After the delete, c.mp4 has moved to position 1, and tapping it sends 1.
        row(main, 1).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("ITEM_POSITION", -1));
        try (Cursor videos = main.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            // Four video rows were inserted and one is gone.
            assertEquals(3, videos.getCount());
        }
        main.onBackPressed();
        // The folder's count drops from 3 to 2.
        assertEquals("2 videos", text(row(main, 0), R.id.no_of_videos));
    }

    @Test
    public void everyListAdSettingStillOpensTheTappedItem() throws Exception {
        // Each value of the two list ad settings is tried with a fresh activity. The value is
        // passed as the assertion message, so a failure names it.
        for (String value : new String[]{"admob", "fb", "startapp", "off"}) {
            PhotoApp.freewifi_data.clear();
            Snaptube_Model settings = new Snaptube_Model();
            settings.check_ad_insta = value;
            settings.check_ad_vidlist_adapter = value;
            PhotoApp.freewifi_data.add(settings);
            MainActivity main = openFolder(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
            assertEquals(value, "Movies", main.getSupportActionBar().getTitle());
            row(main, 2).performClick();
            // Waits for the start, which may come only after looper work, instead of reading it at
            // once.
            Intent play = Device.nextStarted(main);
            assertEquals(value, 2, play.getIntExtra("ITEM_POSITION", -1));
        }
    }

    @Test
    public void sizesAndDurationsAreFormatted() {
        // Zero shows as a bare "0", 1023 bytes stay in bytes with a grouping comma, 1572864 is 1.5
        // × 1048576 and shows as 1.5 MB, and 2 × 1024³ shows as 2 GB.
        assertEquals("0", FileDataHelper.getFileSize(0));
        assertEquals("1,023 B", FileDataHelper.getFileSize(1023));
        assertEquals("1.5 MB", FileDataHelper.getFileSize(1572864));
        assertEquals("2 GB", FileDataHelper.getFileSize(2L * 1024 * 1024 * 1024));
        // 125000 ms is 2 min 5 s, shown as "02:05". 3725000 ms is 1 h 2 min 5 s, so the hours are
        // added in front.
        assertEquals("02:05", FileDataHelper.getFileDurationFormated(125000));
        assertEquals("01:02:05", FileDataHelper.getFileDurationFormated(3725000));
    }
}
