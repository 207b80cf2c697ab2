package com.ixlelix.hdsvideoplayers;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.MediaStoreProvider;

/** What a device gives the app under Robolectric: permissions, a network, media, time. */
public final class Device {
    /**
     * Holds static helpers only.
     */
    private Device() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantStorage() {
        shadowOf((android.app.Application) context()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void network(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected network of the given type and subtype. TYPE_MOBILE with NETWORK_TYPE_EDGE
        // makes T2S_Connectivity report slow.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    public static void registerMediaStore() {
        // Registered under the "media" authority, so MediaStore URIs through the app's resolver
        // reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Adds a row as the device's scanner would; artist and album only for audio. */
    public static void addMedia(boolean audio, String path, long size, int duration, String artist, String album) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        // The name is the path after its last '/': "/x/Movies/a.mp4" gives "a.mp4".
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1));
        values.put(MediaStore.MediaColumns.SIZE, size);
        values.put(MediaStore.MediaColumns.DURATION, duration);
        if (audio) {
            values.put(MediaStore.Audio.Media.ARTIST, artist);
            values.put(MediaStore.Audio.Media.ALBUM, album);
        }
        Uri uri = audio ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        context().getContentResolver().insert(uri, values);
    }

    /** Runs the main looper, its delays and answers from other threads, until done or 20 s pass. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // 20000 ms of real time.
        long deadline = System.currentTimeMillis() + 20000;
        boolean isDone;
        while (!(isDone = done.getAsBoolean()) && System.currentTimeMillis() < deadline) {
            // Each pass moves the looper clock 100 ms, then sleeps 10 ms so other threads can post
            // their answers.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Gives the last check, so false means the time ran out.
        return isDone;
    }

    /** Runs what the main looper has due within the next second: layouts, posts, ad answers. */
    public static void idleFor() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The next activity that the given one starts, waiting for it as idleUntil does. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // An array, because the lambda can only capture an effectively final variable.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
