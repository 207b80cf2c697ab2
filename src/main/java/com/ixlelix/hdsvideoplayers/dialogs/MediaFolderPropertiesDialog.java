/*
 * Shows a centered, title-less dialog summarising a MediaFolder: its display name, parent
 * location, total duration, total size and file count. The constructor stores the activity and the
 * folder, then calls show(), whose onCreate inflates the layout, fills the fields and sets the
 * window width. Duration and size text come from FileDataHelper's formatters.
 */
package com.ixlelix.hdsvideoplayers.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixlelix.hdsvideoplayers.R;
import com.ixlelix.hdsvideoplayers.data.MediaFolder;
import com.ixlelix.hdsvideoplayers.helperClasses.FileDataHelper;

public class MediaFolderPropertiesDialog extends Dialog implements android.view.View.OnClickListener {

    MediaFolder propertiesModel;

    public MediaFolderPropertiesDialog(Activity a, MediaFolder propertiesModel) {
        super(a);
        // The activity and the folder are assigned before show(), because show() runs onCreate,
        // which reads both.
        this.c = a;
        this.propertiesModel = propertiesModel;
        show();
    }
    public Activity c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.media_folder_properties_dialog);
        findViewById(R.id.ok_button).setOnClickListener(this);
        setView(propertiesModel);
        setDialogPosition();
        setCancelable(true);
    }

    /**
     * The location is the path up to, but not including, its last slash, so "/a/b/Movies" gives
     * "/a/b". The file count is appended to "" because TextView.setText(int) would treat an int as
     * a string resource id.
     */
    public void setView(MediaFolder propertiesModel) {
        ((TextView)findViewById(R.id.dialog_title)).setText(propertiesModel.getDisplayName());
        ((TextView)findViewById(R.id.file_location)).setText(propertiesModel.getPath().substring(0,
                propertiesModel.getPath().lastIndexOf("/")));
        ((TextView)findViewById(R.id.file_duration)).setText(FileDataHelper.getFileDurationFormated(propertiesModel.getMediaDuration()));
        ((TextView)findViewById(R.id.file_size)).setText(FileDataHelper.getFileSize(propertiesModel.getMediaSize()));
        ((TextView)findViewById(R.id.no_of_files)).setText(propertiesModel.getNumberOfMediaFiles()+"");
    }

    public void setDialogPosition() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // This uses the same sizing as the file dialog, 92 percent of the screen width in integer
        // math, so 720 px gives 720 - 57 = 663 px.
        lp.width = c.getResources().getDisplayMetrics().widthPixels
                - (c.getResources().getDisplayMetrics().widthPixels * 8 / 100);
        window.setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                break;

        }
        // Every click this listener receives dismisses the dialog, and only the OK button is
        // registered.
        dismiss();
    }
}
