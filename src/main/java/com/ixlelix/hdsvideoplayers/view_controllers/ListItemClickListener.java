package com.ixlelix.hdsvideoplayers.view_controllers;

import android.view.View;

/**
 * Taps on the rows of the recycler adapters: the row itself, or its options button.
 */
public interface ListItemClickListener {
    /**
     * position is the row's adapter position, which matches its index in the list the screen
     * passed in.
     */
    void onItemClicked(int position, View view);

    void onItemOptions(int position, View view);
}
