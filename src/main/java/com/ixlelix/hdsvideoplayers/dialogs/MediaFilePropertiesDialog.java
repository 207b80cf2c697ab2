/*
 * Shows a centered, title-less dialog listing one media file's name, location, duration, size and
 * resolution from a PropertiesModel; the OK button or a cancel closes it. The constructor stores
 * the activity and the model, then calls show(), which runs onCreate. onCreate inflates the
 * layout, fills the text views through setView and sizes the window through setDialogPosition. The
 * model's values are shown as given; only the title is derived here.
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
import com.ixlelix.hdsvideoplayers.data.PropertiesModel;

public class MediaFilePropertiesDialog extends Dialog implements android.view.View.OnClickListener {

    PropertiesModel propertiesModel;

    public MediaFilePropertiesDialog(Activity a, PropertiesModel propertiesModel) {
        super(a);
        // Both fields must be assigned before show() below, because show() runs onCreate, which
        // reads them.
        this.c = a;
        this.propertiesModel = propertiesModel;
        show();
    }
    public Activity c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because the framework rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.media_file_properties_dialog);
        findViewById(R.id.ok_button).setOnClickListener(this);
        setView(propertiesModel);
        setDialogPosition();
        setCancelable(true);
    }

    public void setView(PropertiesModel propertiesModel) {
        String fileName = propertiesModel.getFileName();
        // The title drops only the last extension: "clip.final.mp4" gives "clip.final", a name
        // with no dot is shown whole, and ".nomedia" gives an empty title.
        int extensionIndex = fileName.lastIndexOf(".");
        ((TextView)findViewById(R.id.dialog_title)).setText(extensionIndex >= 0 ? fileName.substring(0, extensionIndex) : fileName);
        ((TextView)findViewById(R.id.file_name)).setText(propertiesModel.getFileName());
        ((TextView)findViewById(R.id.file_location)).setText(propertiesModel.getLocation());
        ((TextView)findViewById(R.id.file_duration)).setText(propertiesModel.getDuration());
        ((TextView)findViewById(R.id.file_size)).setText(propertiesModel.getSize());
        ((TextView)findViewById(R.id.file_resolution)).setText(propertiesModel.getResolution());
    }

    public void setDialogPosition() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is the screen width less 8 percent in integer math, so 1080 px gives 1080 - 86
        // = 994 px.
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
        // This runs for any view the listener is attached to, and here that is only the OK button,
        // so every click dismisses.
        dismiss();
    }
}
