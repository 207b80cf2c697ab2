/*
 * Queries the device's external video store once when the screen opens, groups the returned videos
 * by the folder each path sits in, and filters those videos by file name as the user types into a
 * search field that starts expanded. setMediaFolderData fills two parallel lists: folder summaries
 * and per-folder file lists. The query listener scans the file lists, and each hit records its
 * folder and its position inside that folder. A tap then opens the player with the whole folder
 * list and a start index. Collapsing the search closes the screen.
 */
package com.ixlelix.hdsvideoplayers.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.ixlelix.hdsvideoplayers.R;
import com.ixlelix.hdsvideoplayers.data.MediaFile;
import com.ixlelix.hdsvideoplayers.data.MediaFolder;
import com.ixlelix.hdsvideoplayers.view_controllers.VideoListAdapter;

import java.util.ArrayList;

public class VideoSearchResultsActivity extends AppCompatActivity {
    ListView videoListView;
    VideoListAdapter videoListAdapter = null;
    int count;
    private Cursor mediaCursor;
    /**
     * Static, so each load of this screen replaces the folder list for the whole process; entry i
     * describes the same folder as entry i of mediaFilesWithFolders.
     */
    public static ArrayList<MediaFolder> mediaFolders;
    /**
     * One file list per folder, in the same order as mediaFolders; both the search and the tap
     * handler index into it.
     */
    ArrayList<ArrayList<MediaFile>> mediaFilesWithFolders = new ArrayList<>();
    /**
     * Search hits; the adapter is built over this exact list object, so it is cleared and refilled
     * in place rather than replaced.
     */
    ArrayList<MediaFile> filteredMediaFiles = new ArrayList<>();
    SearchView searchView;
    Toolbar myToolbar;
    TextView emptyResultTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);
        videoListView = findViewById(R.id.PhoneVideoList);
        emptyResultTv = findViewById(R.id.empty_message);
        // The grouped lists must exist before the search listener runs, since every keystroke
        // scans them.
        init_phone_video_grid();
        setUpActionBar();
    }

    public void setUpActionBar() {

        // Up navigation is enabled and the title hidden; a tap on the up arrow reaches
        // onOptionsItemSelected as android.R.id.home.
        myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        ActionBar bar = getSupportActionBar();
        bar.setHomeButtonEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowTitleEnabled(false);

    }

    private void init_phone_video_grid() {
        System.gc();
        String[] proj = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION
        };

        // managedQuery hands the cursor's lifecycle to the activity; with no selection or sort
        // order, every external video row comes back in the provider's default order.
        mediaCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                proj, null, null, null);
        count = mediaCursor.getCount();
        setMediaFolderData();
    }

    private void setMediaFolderData() {
        // Both lists are rebuilt from scratch, so the grouping starts empty; the loop needs a
        // cursor positioned before its first row, as a fresh query is.
        mediaFilesWithFolders = new ArrayList<>();
        mediaFolders = new ArrayList<>();
        if ( mediaCursor!=null && count > 0) {
            // index counts folders created so far, so it always equals the position the next new
            // folder's file list will take.
            int index = 0;
            while (mediaCursor.moveToNext()) {
                MediaFolder mediaFolder = new MediaFolder();
                MediaFile mediaFile = new MediaFile();

                String videoPath = mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String videoDisplayName = mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

                mediaFile.setId(mediaCursor.getInt(mediaCursor
                        .getColumnIndex(MediaStore.Video.Media._ID)));
                mediaFile.setSize( mediaCursor.getLong(mediaCursor
                        .getColumnIndex(MediaStore.Video.Media.SIZE)));
                mediaFile.setDuration(mediaCursor.getInt(mediaCursor
                        .getColumnIndex(MediaStore.Video.Media.DURATION)));
                mediaFile.setFileName(videoDisplayName);
                mediaFile.setPath(videoPath);

                // The folder path is the file path with '/' plus the display name removed: for
                // '/sdcard/Movies/clip.mp4' and 'clip.mp4' this gives '/sdcard/Movies', and the
                // text after the last slash, 'Movies', becomes the folder's display name.
                mediaFolder.setPath(videoPath.replace("/"+videoDisplayName, ""));
                mediaFile.setFolderPath(mediaFolder.getPath());
                mediaFolder.setDisplayName( mediaFolder.getPath() .substring( mediaFolder.getPath() .lastIndexOf("/") + 1));
                mediaFile.setFolderName(mediaFolder.getDisplayName());

                boolean hasFolderInList = false;
                int folderIndex = 0;
                // Linear scan of known folders by exact path; on a match the folder's count, size
                // and duration grow by this file, and the file joins the list at the same index.
                for (MediaFolder mediaFolderTemp : mediaFolders) {
                    if (mediaFolderTemp.getPath().equals(mediaFolder.getPath())) {
                        mediaFolderTemp.setNumberOfMediaFiles(mediaFolderTemp.getNumberOfMediaFiles() + 1);
                        mediaFolderTemp.setMediaSize(mediaFolderTemp.getMediaSize() + mediaFile.getSize());
                        mediaFolderTemp.setMediaDuration(mediaFolderTemp.getMediaDuration() + mediaFile.getDuration());
                        mediaFilesWithFolders.get(folderIndex).add(mediaFile);
                        hasFolderInList = true;
                        break;
                    }
                    folderIndex++;
                }
                // First file seen in this folder: a new file list is appended at position index,
                // and the new folder starts with this file's size and duration.
                if (!hasFolderInList) {
                    mediaFilesWithFolders.add(new ArrayList<MediaFile>());
                    mediaFilesWithFolders.get(index).add(mediaFile);
                    index++;
                    mediaFolder.setMediaSize(mediaFolder.getMediaSize() + mediaFile.getSize());
                    mediaFolder.setMediaDuration(mediaFolder.getMediaDuration() + mediaFile.getDuration());
                    mediaFolders.add(mediaFolder);
                }
            }



        }
    }



    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate menu resource file.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        // Find the search item and expand it
        MenuItem item = menu.findItem(R.id.action_search);
        // Expanding the action view at creation shows the search field open at once instead of as
        // an icon.
        item.expandActionView();
        // Retrieve the SearchView and give it focus
        searchView = (SearchView) item.getActionView();
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();

        searchView.setActivated(true);
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {


                // Returning false leaves submit to the SearchView's default handling; results
                // already update on every keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke reruns the full scan. The hit list is emptied first, then the
                // trimmed query is matched in lower case as a substring of each file name, so '
                // Cat ' matches 'MyCat.mp4'.
                filteredMediaFiles.clear();
                String nextQuery = newText.trim();
                if (!nextQuery.isEmpty()) {
                    for (int i = 0; i < mediaFilesWithFolders.size(); i++) {
                        for (int j = 0; j < mediaFilesWithFolders.get(i).size(); j++) {
                            if (mediaFilesWithFolders.get(i).get(j).getFileName().toLowerCase().contains(nextQuery.toLowerCase())) {
                                // Each hit stores its folder and position so the tap handler can
                                // find its folder list again without searching.
                                mediaFilesWithFolders.get(i).get(j).setFolderIndex(i);
                                mediaFilesWithFolders.get(i).get(j).setFileIndex(j);
                                filteredMediaFiles.add(mediaFilesWithFolders.get(i).get(j));
                            }
                        }
                    }
                    if (filteredMediaFiles.size() > 0) {
                        // The adapter is created on the first non-empty result and kept; later
                        // searches only notify it, because it shares filteredMediaFiles.
                        if (videoListAdapter == null) {
                            videoListAdapter = new VideoListAdapter(VideoSearchResultsActivity.this, R.layout.video_list_item, filteredMediaFiles);
                            videoListView.setAdapter(videoListAdapter);
                            videoListView.setOnItemClickListener(videogridlistener);
                        } else
                            videoListAdapter.notifyDataSetChanged();

                        videoListView.setVisibility(View.VISIBLE);
                        emptyResultTv.setVisibility(View.GONE);

                    } else {
                        // No match: the adapter is told the shared list is now empty, then the
                        // list is hidden behind the empty message and a short toast.
                        if (videoListAdapter != null)
                            videoListAdapter.notifyDataSetChanged();
                        videoListView.setVisibility(View.GONE);


                        emptyResultTv.setVisibility(View.VISIBLE);
                        Toast.makeText(VideoSearchResultsActivity.this,"Nothing",Toast.LENGTH_SHORT).show();

                    }
                } else {
                    // A blank or whitespace-only query shows the empty message rather than the
                    // full video list.
                    if (videoListAdapter != null)
                        videoListAdapter.notifyDataSetChanged();

                     emptyResultTv.setVisibility(View.VISIBLE);
                    videoListView.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Collapsing the search field ends this activity; returning true from both callbacks lets
        // the expand and the collapse go ahead.
        MenuItemCompat.setOnActionExpandListener(item,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        // Leave the screen when the search collapses
                        VideoSearchResultsActivity.this.finish();
                        return true; // Return true to collapse action view
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true; // Return true to expand action view
                    }
                });


        return true;
    }
    /**
     * Maps a tapped result back to its folder. ITEM_POSITION is the file's index inside that
     * folder, and FOLDER_ITEMS is the folder's whole file list, which goes through the
     * Serializable overload of putExtra. Example: a hit stored with folder 2, file 5 sends
     * position 5 and the third folder's list.
     */
    private AdapterView.OnItemClickListener videogridlistener = new AdapterView.OnItemClickListener() {
        public void onItemClick(
                AdapterView parent, View v, int position, long id) {
            Intent intent = new Intent(VideoSearchResultsActivity.this, VideoViewActivity.class);
            intent.putExtra("ITEM_POSITION", filteredMediaFiles.get(position).getFileIndex());
            intent.putExtra("FOLDER_ITEMS", mediaFilesWithFolders.get(filteredMediaFiles.get(position).getFolderIndex()));
            startActivityForResult(intent, 100);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // The up arrow behaves like the back key and closes this screen.
            case android.R.id.home:
                onBackPressed(); // close this activity
                return true;
            // A tap on the search item itself only shows a toast; typing is handled by the
            // expanded view.
            case R.id.action_search:
                Toast.makeText(getApplicationContext(), "Search", Toast.LENGTH_SHORT).show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
