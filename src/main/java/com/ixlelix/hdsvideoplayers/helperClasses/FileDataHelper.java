/*
 * Formats file sizes and durations for display, and builds the per-file options popup and the
 * rename dialog. The two formatters are static and depend only on their argument. The two builders
 * need an instance and only construct their widgets; showing them and handling selections is left
 * to the caller.
 */
package com.ixlelix.hdsvideoplayers.helperClasses;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.SimpleAdapter;

import com.ixlelix.hdsvideoplayers.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileDataHelper {


    /**
     * The unit comes from the base-1024 logarithm truncated to an int, and the value prints with
     * grouping and at most one decimal. For example, 1536 gives a log of about 1.06, unit index 1
     * and value 1.5, so "1.5 KB"; 1023 gives "1,023 B". Zero or negative sizes return "0" with no
     * unit.
     */
    public static String getFileSize(long size) {
        if(size <= 0)
            return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Milliseconds are split into hours, minutes and seconds by division and remainder, so each
     * part stays in range, and hours are shown only when nonzero. For example, 3725000 gives
     * "01:02:05" and 65000 gives "01:05"; hours are not capped, so 100 hours prints three digits.
     */
    public static String getFileDurationFormated(int durationMillis) {
        int hours = durationMillis / 3600000;
        int minuts = (durationMillis % 3600000) / 60000;
        int seconds = (durationMillis % 60000) / 1000;
        String durationModified;
        if(hours > 0) {
            durationModified = String.format("%02d:%02d:%02d", hours, minuts, seconds);
        } else {
            durationModified = String.format("%02d:%02d", minuts, seconds);
        }
        return durationModified;
    }

    public ListPopupWindow createFileSelectionOptions(Context context, View anchorView) {
        ListPopupWindow listPopupWindow = new ListPopupWindow(context);
        List<Map<String, String>> menuItemsData = new ArrayList<Map<String, String>>();
        if(menuItemsData.isEmpty()) {
            Map<String, String> item;
            menuItemsData.clear();
            item = new HashMap<String, String>();
            item.put("item_title", "Properties");
            menuItemsData.add(item);
            item = new HashMap<String, String>();
            item.put("item_title", "Rename");
            menuItemsData.add(item);
            item = new HashMap<String, String>();
            item.put("item_title", "Delete");
            menuItemsData.add(item);
        }
        // Each map's "item_title" value is bound to the item_text view of media_menu_item. The
        // list order Properties, Rename, Delete gives those items adapter positions 0, 1 and 2.
        SimpleAdapter adapter = new SimpleAdapter(context, menuItemsData, R.layout.media_menu_item, new String[] { "item_title"}, new int[] {R.id.item_text});
        listPopupWindow.setAnchorView(anchorView);
        listPopupWindow.setAdapter(adapter);
        // This converts 130 dp to pixels, rounding to the nearest value, so a density of 2.0 gives
        // 260.5 and then 260 px.
        int dp130 = (int) (130 * context.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
        listPopupWindow.setWidth(dp130);
        // Offsetting by the anchor width minus the popup width lines the popup's right edge up
        // with the anchor's right edge. An anchor not yet laid out has width 0, which gives a
        // negative offset.
        listPopupWindow.setHorizontalOffset(anchorView.getWidth() - listPopupWindow.getWidth());
        return listPopupWindow;
    }
    /**
     * Prefills the caller's EditText with the current name and places it in a dialog whose Ok and
     * Cancel buttons have no listeners of their own. The returned dialog is not shown here. The
     * EditText must not already have a parent view, since a view can be added to only one parent.
     */
    public AlertDialog createRenameDialog(Context context, String existingFileName, EditText input) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rename file");
        input.setText(existingFileName);
        builder.setView(input);

        builder.setPositiveButton("Ok", null);
        builder.setNegativeButton("Cancel", null);
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }
}
