/*
 * Holds an Intent and an extras Bundle together as public final fields set once in the
 * constructor; neither is null-checked.
 */
package com.ixlelix.hdsvideoplayers.localads;

import android.content.Intent;
import android.os.Bundle;

public final class LaunchArgs {
    public final Intent intent;
    public final Bundle extras;

    public LaunchArgs(Intent intent, Bundle extras) {
        this.intent = intent;
        this.extras = extras;
    }
}
