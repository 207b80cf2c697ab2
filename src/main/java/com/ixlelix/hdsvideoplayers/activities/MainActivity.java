/*
 * Loads every video and audio row of the media store once, in onCreate, into two pairs of parallel
 * lists: a folder's position in a folder list is also the position of its files in the matching
 * list of lists. One RecyclerView shows either a folder list or one video folder's files, and
 * openFolderIndex and showingMusic decide what a row tap or an options tap means. Taps start
 * VideoViewActivity with the open folder's files and a position, or MusicListActivity with a music
 * folder's files. Rename and delete change the disk, the media store and the in-memory lists
 * together, and back leaves a file list for the video folders.
 */
package com.ixlelix.hdsvideoplayers.activities;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlelix.hdsvideoplayers.R;
import com.ixlelix.hdsvideoplayers.activities.adapters.FoldersListRecyclerAdapter;
import com.ixlelix.hdsvideoplayers.activities.adapters.VideosListRecyclerAdapter;
import com.ixlelix.hdsvideoplayers.data.MediaFile;
import com.ixlelix.hdsvideoplayers.data.MediaFolder;
import com.ixlelix.hdsvideoplayers.data.PropertiesModel;
import com.ixlelix.hdsvideoplayers.dialogs.MediaFilePropertiesDialog;
import com.ixlelix.hdsvideoplayers.dialogs.MediaFolderPropertiesDialog;
import com.ixlelix.hdsvideoplayers.helperClasses.FileDataHelper;
import com.ixlelix.hdsvideoplayers.view_controllers.ListItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The main screen: the device's video or music folders, and a video folder's files, in one list.
 */
public class MainActivity extends AppCompatActivity implements ListItemClickListener {
    Toolbar myToolbar;
    RecyclerView mediaListView;
    /**
     * Paired with videoFilesWithFolders by index, as readMedia builds them; the audio pair below
     * keeps the same rule.
     */
    ArrayList<MediaFolder> videoFolders = new ArrayList<>();
    ArrayList<ArrayList<MediaFile>> videoFilesWithFolders = new ArrayList<>();
    ArrayList<MediaFolder> audioFolders = new ArrayList<>();
    ArrayList<ArrayList<MediaFile>> audioFilesWithFolders = new ArrayList<>();
    /**
     * Which folder list is shown. It matters only while openFolderIndex is -1, because only video
     * folders open inside this screen.
     */
    boolean showingMusic;
    /** The video folder whose files are listed, or -1 while folders are listed. */
    int openFolderIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        mediaListView = findViewById(R.id.media_list);
        mediaListView.setLayoutManager(new LinearLayoutManager(this));
        // Both kinds are read up front, so switching between video and music from the menu runs no
        // new query.
        readMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, videoFolders, videoFilesWithFolders);
        readMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, audioFolders, audioFilesWithFolders);
        showFolders(false);
    }

    /**
     * Reads the media store's files and groups them by folder: the position of each folder in
     * folders is the position of its file list in filesWithFolders.
     */
    private void readMedia(Uri uri, boolean audio, ArrayList<MediaFolder> folders, ArrayList<ArrayList<MediaFile>> filesWithFolders) {
        // The columns are read by position below, so their order is fixed: indexes 0 to 4 for
        // every row, and 5 and 6 for artist and album.
        String[] proj = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DURATION,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM};
        // Video queries ask for only the first five columns, leaving out artist and album.
        Cursor cursor = getContentResolver().query(uri, audio ? proj : Arrays.copyOf(proj, 5), null, null, null);
        // With no cursor the lists stay empty and the screen shows no folders.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            MediaFile mediaFile = new MediaFile();
            mediaFile.setId(cursor.getInt(0));
            mediaFile.setPath(cursor.getString(1));
            mediaFile.setFileName(cursor.getString(2));
            mediaFile.setSize(cursor.getLong(3));
            mediaFile.setDuration(cursor.getInt(4));
            if (audio) {
                mediaFile.setArtist(cursor.getString(5));
                mediaFile.setAlbum(cursor.getString(6));
            }
            // A file's folder is the parent of its path, and folders are matched by that path
            // string.
            File folderFile = new File(mediaFile.getPath()).getParentFile();
            mediaFile.setFolderPath(folderFile.getPath());
            mediaFile.setFolderName(folderFile.getName());

            // A linear search that stops at folders.size() when the path is new. For rows in /a,
            // /a and /b the folders get indexes 0, 0 and 1.
            int folderIndex = 0;
            while (folderIndex < folders.size() && !folders.get(folderIndex).getPath().equals(folderFile.getPath())) {
                folderIndex++;
            }
            MediaFolder mediaFolder;
            // Only an existing folder is counted up here, because a new MediaFolder already starts
            // its count at 1.
            if (folderIndex < folders.size()) {
                mediaFolder = folders.get(folderIndex);
                mediaFolder.setNumberOfMediaFiles(mediaFolder.getNumberOfMediaFiles() + 1);
            } else {
                mediaFolder = new MediaFolder();
                mediaFolder.setPath(folderFile.getPath());
                mediaFolder.setDisplayName(folderFile.getName());
                folders.add(mediaFolder);
                // The empty file list goes in at the same index as the folder. folderIndex
                // equalled folders.size() before the add, so it now points at both.
                filesWithFolders.add(new ArrayList<MediaFile>());
            }
            mediaFolder.setMediaSize(mediaFolder.getMediaSize() + mediaFile.getSize());
            mediaFolder.setMediaDuration(mediaFolder.getMediaDuration() + mediaFile.getDuration());
            // fileIndex is the file's position in its folder's list, taken before the add, so the
            // third file of a folder gets 2.
            mediaFile.setFolderIndex(folderIndex);
            mediaFile.setFileIndex(filesWithFolders.get(folderIndex).size());
            filesWithFolders.get(folderIndex).add(mediaFile);
        }
        cursor.close();
    }

    /**
     * Resets openFolderIndex so that taps and options act on folders again.
     */
    private void showFolders(boolean music) {
        showingMusic = music;
        openFolderIndex = -1;
        myToolbar.setTitle(R.string.app_name);
        // The adapter gets its own list, holding the same folder objects.
        mediaListView.setAdapter(new FoldersListRecyclerAdapter(this, music ? "song" : "video",
                new ArrayList<Object>(music ? audioFolders : videoFolders), this));
    }

    /**
     * Only video folders open here. The adapter gets a copy of the file list, so a removal from
     * videoFilesWithFolders shows only after this runs again.
     */
    private void showFolder(int folderIndex) {
        openFolderIndex = folderIndex;
        myToolbar.setTitle(videoFolders.get(folderIndex).getDisplayName());
        mediaListView.setAdapter(new VideosListRecyclerAdapter(this,
                new ArrayList<Object>(videoFilesWithFolders.get(folderIndex)), this));
    }

    @Override
    public void onItemClicked(int position, View view) {
        // In a file list the player gets every file of the folder plus the tapped position, not a
        // single file.
        if (openFolderIndex >= 0) {
            Intent intent = new Intent(this, VideoViewActivity.class);
            intent.putExtra("FOLDER_ITEMS", videoFilesWithFolders.get(openFolderIndex));
            intent.putExtra("ITEM_POSITION", position);
            startActivity(intent);
        } else if (showingMusic) {
            Intent intent = new Intent(this, MusicListActivity.class);
            // A music folder opens in its own screen instead of in this list.
            intent.putExtra("FOLDER_ITEMS", audioFilesWithFolders.get(position));
            startActivity(intent);
        } else {
            showFolder(position);
        }
    }

    @Override
    public void onItemOptions(final int position, View view) {
        // A folder's options open only its properties dialog, while a file gets a popup of
        // properties, rename and delete.
        if (openFolderIndex < 0) {
            new MediaFolderPropertiesDialog(this, (showingMusic ? audioFolders : videoFolders).get(position));
            return;
        }
        final MediaFile video = videoFilesWithFolders.get(openFolderIndex).get(position);
        final ListPopupWindow options = new FileDataHelper().createFileSelectionOptions(this, view);
        options.setOnItemClickListener((parent, item, which, id) -> {
            options.dismiss();
            // Options 0, 1 and 2 are properties, rename and delete, in the popup's order.
            if (which == 0) {
                showProperties(video);
            } else if (which == 1) {
                rename(video, position);
            } else {
                delete(video, position);
            }
        });
        options.show();
    }

    private void showProperties(MediaFile video) {
        // Stays empty when the file cannot be read, so the dialog shows a blank resolution.
        String resolution = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getPath());
            // Width and height are joined as, for example, "1280 x 720".
            resolution = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) + " x "
                    + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            retriever.release();
        } catch (Exception e) {
            // A file that cannot be read shows no resolution.
        }
        new MediaFilePropertiesDialog(this, new PropertiesModel(video.getFileName(), video.getFolderPath(),
                FileDataHelper.getFileDurationFormated(video.getDuration()), FileDataHelper.getFileSize(video.getSize()), resolution));
    }

    /**
     * Renames the file on disk, then its media store row and its row in the list; a name that is
     * taken or empty leaves all three as they are.
     */
    private void rename(final MediaFile video, final int position) {
        final EditText input = new EditText(this);
        final AlertDialog dialog = new FileDataHelper().createRenameDialog(this, video.getFileName(), input);
        // The dialog is shown before its positive button is fetched, because an AlertDialog has no
        // buttons until it is shown.
        dialog.show();
        // This listener replaces the button's own one, which would have closed the dialog, so the
        // dismiss at the end is done by hand.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            File from = new File(video.getPath());
            // The new name is trimmed and kept in the same folder. An empty name makes the target
            // the folder itself, which exists, so the rename fails.
            File to = new File(from.getParent(), input.getText().toString().trim());
            // An existing target is refused first, so renameTo never replaces another file. The
            // store and the list change only after the disk rename succeeds.
            if (!to.exists() && from.renameTo(to)) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, to.getPath());
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, to.getName());
                // The row is found by its _ID, which the rename leaves as it is.
                getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values,
                        MediaStore.MediaColumns._ID + "=?", new String[]{String.valueOf(video.getId())});
                // The adapter's copied list holds this same MediaFile, so updating it in place and
                // notifying its row is enough. The folder path stays as it was.
                video.setFileName(to.getName());
                video.setPath(to.getPath());
                mediaListView.getAdapter().notifyItemChanged(position);
            } else {
                Toast.makeText(this, getString(R.string.rename_failed, video.getFileName()), Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        });
    }

    /**
     * Deletes the file, its media store row and its row in the list, and takes it out of its
     * folder's totals.
     */
    private void delete(MediaFile video, int position) {
        // A failed delete changes nothing else.
        if (!new File(video.getPath()).delete()) {
            Toast.makeText(this, getString(R.string.delete_failed, video.getFileName()), Toast.LENGTH_SHORT).show();
            return;
        }
        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns._ID + "=?", new String[]{String.valueOf(video.getId())});
        // Removing a file shifts the later ones down, so their fileIndex values are renumbered
        // from position on. Deleting index 0 of a, b, c gives b 0 and c 1.
        ArrayList<MediaFile> files = videoFilesWithFolders.get(openFolderIndex);
        files.remove(position);
        for (int i = position; i < files.size(); i++) {
            files.get(i).setFileIndex(i);
        }
        MediaFolder folder = videoFolders.get(openFolderIndex);
        // The folder's totals lose the file's count, bytes and duration.
        folder.setNumberOfMediaFiles(folder.getNumberOfMediaFiles() - 1);
        folder.setMediaSize(folder.getMediaSize() - video.getSize());
        folder.setMediaDuration(folder.getMediaDuration() - video.getDuration());
        // Rebuilds the adapter, because its copy of the file list still holds the deleted file.
        showFolder(openFolderIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the player, the rows show the resume progress it saved.
        mediaListView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Music and videos both go back to a folder list and close any open folder.
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(this, VideoSearchResultsActivity.class));
                return true;
            case R.id.action_music:
                showFolders(true);
                return true;
            case R.id.action_videos:
                showFolders(false);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // An open file list is always a video folder, so back returns to the video folders.
        if (openFolderIndex >= 0) {
            showFolders(false);
        } else {
            super.onBackPressed();
        }
    }
}
