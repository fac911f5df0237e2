package com.belvazo.msdk.api.sdk;

import android.app.Application;

/**
 * The game's Application, named in the manifest: it sets GDT reporting up and turns it on.
 */
public class GDTApplication extends Application {
    public static boolean isReport = false;

    @Override
    public void onCreate() {
        super.onCreate();
        GDTEventManager.getInstance(this);
        isReport = true;
    }
}
