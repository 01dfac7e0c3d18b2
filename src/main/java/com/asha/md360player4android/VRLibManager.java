package com.asha.md360player4android;

import android.app.Activity;

import com.asha.vrlib.MDVRLibrary;
import com.google.android.apps.muzei.render.GLTextureView;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one bitmap-mode library per GLTextureView of a list and passes the activity's lifecycle to
 * all of them.
 */
public class VRLibManager {

    private Activity activity;
    private List<MDVRLibrary> libs = new ArrayList<>();
    private boolean isResumed;

    public VRLibManager(Activity activity) {
        this.activity = activity;
    }

    public MDVRLibrary create(MDVRLibrary.IBitmapProvider provider, GLTextureView textureView) {
        MDVRLibrary lib = MDVRLibrary.with(activity)
                .asBitmap(provider)
                .build(textureView);
        // A library made while the screen is shown starts at once, like the ones made before.
        if (isResumed) {
            lib.onResume(activity);
        }
        libs.add(lib);
        return lib;
    }

    public void fireResumed() {
        isResumed = true;
        for (MDVRLibrary lib : libs) {
            lib.onResume(activity);
        }
    }

    public void firePaused() {
        isResumed = false;
        for (MDVRLibrary lib : libs) {
            lib.onPause(activity);
        }
    }

    public void fireDestroy() {
        for (MDVRLibrary lib : libs) {
            lib.onDestroy();
        }
        libs.clear();
    }
}
