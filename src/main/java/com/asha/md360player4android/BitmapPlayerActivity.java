/*
 * Shows one picture as a 360° sphere in the library's motion-with-touch mode with pinch zoom.
 * onCreate goes fullscreen, builds the library in bitmap mode on the GL view and routes that
 * view's touches to it. The library then asks for the bitmap, and loadImage decodes the path from
 * the Intent's data with Glide and hands the result back. The lifecycle callbacks forward resume,
 * pause and destroy to the library.
 */
package com.asha.md360player4android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.texture.MD360BitmapTexture;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows one photo as a 360° sphere through the library in bitmap mode. The Uri is a plain path.
 */
public class BitmapPlayerActivity extends Activity {

    private MDVRLibrary mVRLibrary;

    /**
     * The Uri must carry a file path, since loadImage reads only getPath() of the data.
     */
    public static void startBitmap(Context context, Uri uri) {
        Intent intent = new Intent(context, BitmapPlayerActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vr_activity_bitmap);

        mVRLibrary = MDVRLibrary.with(this)
                .interactiveMode(MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH)
                .pinchEnabled(true)
                .asBitmap(new MDVRLibrary.IBitmapProvider() {
                    @Override
                    public void onProvideBitmap(MD360BitmapTexture.Callback callback) {
                        // Called by the library when it needs the texture; the callback stays with
                        // the Glide target until the decode finishes.
                        loadImage(callback);
                    }
                })
                .build((GLSurfaceView) findViewById(R.id.gl_view));
        findViewById(R.id.gl_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The library's return value decides whether the GL view consumes the event.
                return mVRLibrary.handleTouchEvent(event);
            }
        });
    }

    private void loadImage(final MD360BitmapTexture.Callback callback) {
        // Large panoramas are scaled down to fit a GL texture; small ones keep their size.
        Glide.with(this)
                .asBitmap()
                .load(getIntent().getData().getPath())
                .override(2048)
                .downsample(DownsampleStrategy.CENTER_INSIDE)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The progress view is hidden only once a bitmap has arrived.
                        findViewById(R.id.progress).setVisibility(View.GONE);
                        // The library gets the bitmap's size before the bitmap itself; for example
                        // an 8192 x 4096 panorama fitted inside 2048 x 2048 arrives as 2048 x
                        // 1024.
                        mVRLibrary.onTextureResize(resource.getWidth(), resource.getHeight());
                        callback.texture(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The library is resumed, paused and destroyed in step with the activity.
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
