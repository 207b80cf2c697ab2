/*
 * Seeds the media store from a real folder's files and runs the splash with storage granted, Wi-Fi
 * and a running config server, then builds MainActivity from the intent the splash started. It
 * prints each folder row with its count and every check_ad_ setting the splash stored.
 */
package com.ixlelix.hdsvideoplayers;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlelix.hdsvideoplayers.activities.MainActivity;
import com.ixlelix.hdsvideoplayers.localads.PhotoApp;
import com.ixlelix.hdsvideoplayers.localads.Snaptube_Model;
import com.ixlelix.hdsvideoplayers.localads.Splash_Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import standin.AdConfigServer;

/**
 * Starts the app under Robolectric as a device would, with the media files found under the folder
 * named by -Dmedia.dir, and prints what the main screen lists. Not a test: plain mvn test does not
 * run it; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Matched against lower-cased names, so extension case is ignored.
     */
    private static final String VIDEO = ".*\\.(mp4|mkv|avi|3gp|webm|mov)$";
    private static final String AUDIO = ".*\\.(mp3|m4a|wav|ogg|flac|aac)$";

    @Test
    public void start() throws Exception {
        AdConfigServer server = new AdConfigServer(AdConfigServer.readData());
        server.start();
        Device.registerMediaStore();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(Paths.get(System.getProperty("media.dir")))) {
            // Sorting the paths makes the order files are added repeatable.
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        for (Path path : files) {
            String name = path.getFileName().toString().toLowerCase();
            // Files with other extensions are skipped.
            if (name.matches(VIDEO) || name.matches(AUDIO)) {
                File file = path.toAbsolutePath().toFile();
                // Real file sizes, but a duration of 0 and no artist or album.
                Device.addMedia(name.matches(AUDIO), file.getPath(), file.length(), 0, null, null);
            }
        }
        Device.grantStorage();
        Device.network(ConnectivityManager.TYPE_WIFI, 0);

        Intent next = Device.nextStarted(Robolectric.buildActivity(Splash_Screen.class).setup().get());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Device.idleFor();
        System.out.println("The splash opened " + next.getComponent().getShortClassName() + ", which lists:");
        RecyclerView list = main.findViewById(R.id.media_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.folder_name)).getText()
                    + ": " + ((TextView) list.getChildAt(i).findViewById(R.id.no_of_videos)).getText());
        }
        System.out.println("Ad settings from the config server:");
        // get(0) throws IndexOutOfBoundsException if the splash stored no settings from the
        // server.
        Snaptube_Model settings = PhotoApp.freewifi_data.get(0);
        // Reads the public fields by reflection and prints only the ad choices, whose names start
        // with check_ad_.
        for (Field field : Snaptube_Model.class.getFields()) {
            if (field.getName().startsWith("check_ad_")) {
                System.out.println("  " + field.getName() + " = " + field.get(settings));
            }
        }
        server.stop();
    }
}
