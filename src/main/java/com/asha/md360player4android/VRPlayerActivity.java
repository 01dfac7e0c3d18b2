package com.asha.md360player4android;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.asha.md360player4android.config.ViewConfig;
import com.asha.vrlib.MDVRLibrary;

/**
 * Base of the VR video player: sets the player layout, lets the subclass build the library on its
 * GL view, and passes the lifecycle and the touches on the GL view to the library.
 */
public abstract class VRPlayerActivity extends Activity {

    public ViewConfig viewConfig = new ViewConfig();
    public boolean isFirstIn360 = false;
    private MDVRLibrary mVRLibrary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vr_activity_player);

        mVRLibrary = createVRLibrary();
        findViewById(R.id.gl_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mVRLibrary.handleTouchEvent(event);
            }
        });
    }

    protected abstract MDVRLibrary createVRLibrary();

    public MDVRLibrary getVRLibrary() {
        return mVRLibrary;
    }

    public void cancelBusy() {
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVRLibrary.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVRLibrary.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVRLibrary.onDestroy();
    }
}
