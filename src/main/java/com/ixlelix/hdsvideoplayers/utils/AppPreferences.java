package com.ixlelix.hdsvideoplayers.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved settings: the position, in milliseconds, at which each video resumes, keyed by its path.
 */
public class AppPreferences {
    private static SharedPreferences getResumePositions(Context context) {
        // Resume positions have their own preference file, so path keys cannot clash with other
        // settings.
        return context.getSharedPreferences("resume_positions", Context.MODE_PRIVATE);
    }

    public static int getResumePositionByPath(Context context, String path) {
        // A path with nothing saved gives 0, the start of the video.
        return getResumePositions(context).getInt(path, 0);
    }

    public static void setResumePositionByPath(Context context, String path, int position) {
        // apply() saves in the background, but the new value can be read at once.
        getResumePositions(context).edit().putInt(path, position).apply();
    }
}
