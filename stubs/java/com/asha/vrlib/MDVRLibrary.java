// Stand-in for MD360 vrlib's MDVRLibrary: a renderer that draws nothing in 3-D. It keeps the display,
// interactive and projection modes, pinch scale, anti-distortion switch and camera values it is given, hands a
// video library (asVideo, built on a GLSurfaceView) a Surface made from a SurfaceTexture, and asks a bitmap
// library's provider (asBitmap) for its picture when built and on notifyPlayerChanged(); the picture handed to
// the callback is kept (getTexture()). Motion interaction is reported as not supported (ifNotSupport) on a
// device without a rotation-vector sensor, as the library does.
package com.asha.vrlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;

import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDHitEvent;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.strategy.projection.AbsProjectionStrategy;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;
import com.asha.vrlib.texture.MD360BitmapTexture;
import com.google.android.apps.muzei.render.GLTextureView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which renders the panorama with OpenGL into the view passed to build() and
 * turns its camera by sensor, drag and pinch, this stub draws nothing and ignores that view.
 * handleTouchEvent() always returns false, pinchEnabled() is ignored, and onResume() and onPause()
 * do nothing. The eye directors, camera values, anti-distortion flag and projection strategy are
 * stored but never applied, and the hotspot listener is never called. The video Surface comes from
 * a SurfaceTexture(0) posted to the main thread, and frames written to it are never shown.
 */
public class MDVRLibrary {

    public static final int INTERACTIVE_MODE_MOTION = 1;
    public static final int INTERACTIVE_MODE_TOUCH = 2;
    public static final int INTERACTIVE_MODE_MOTION_WITH_TOUCH = 3;
    public static final int INTERACTIVE_MODE_CARDBORAD_MOTION = 4;
    public static final int INTERACTIVE_MODE_CARDBORAD_MOTION_WITH_TOUCH = 5;

    public static final int DISPLAY_MODE_NORMAL = 101;
    public static final int DISPLAY_MODE_GLASS = 102;

    public static final int PROJECTION_MODE_SPHERE = 201;
    public static final int PROJECTION_MODE_PLANE_FULL = 209;

    private final Context context;
    private int displayMode;
    private int interactiveMode;
    private int projectionMode;
    private final IOnSurfaceReadyCallback surfaceReadyCallback;
    private final IBitmapProvider bitmapProvider;
    private final INotSupportCallback notSupportCallback;
    private final IMDProjectionFactory projectionFactory;
    private AbsProjectionStrategy projectionStrategy;
    private final List<MD360Director> directors = new ArrayList<>();
    private final MDDirectorCamUpdate camUpdate = new MDDirectorCamUpdate();
    private float pinchScale;
    private boolean antiDistortionEnabled;
    private IEyePickListener2 eyePickListener;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private Bitmap texture;
    private boolean bitmapRequested;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MDVRLibrary(Builder builder) {
        this.context = builder.context;
        this.displayMode = builder.displayMode;
        this.interactiveMode = builder.interactiveMode;
        this.projectionMode = builder.projectionMode;
        this.surfaceReadyCallback = builder.surfaceReadyCallback;
        this.bitmapProvider = builder.bitmapProvider;
        this.notSupportCallback = builder.notSupportCallback;
        this.projectionFactory = builder.projectionFactory;
        this.pinchScale = builder.pinchConfig != null ? builder.pinchConfig.getDefaultValue() : 1;
        this.antiDistortionEnabled = builder.barrelDistortionConfig != null
                && builder.barrelDistortionConfig.isDefaultEnabled();
        if (builder.directorFactory != null) {
            directors.add(builder.directorFactory.createDirector(0));
            directors.add(builder.directorFactory.createDirector(1));
        }
        if (projectionFactory != null) {
            projectionStrategy = projectionFactory.createStrategy(projectionMode);
        }
        checkInteractiveSupport(interactiveMode);
        if (surfaceReadyCallback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (surfaceTexture == null) {
                        surfaceTexture = new SurfaceTexture(0);
                        surface = new Surface(surfaceTexture);
                        surfaceReadyCallback.onSurfaceReady(surface);
                    }
                }
            });
        }
        requestBitmap();
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private void checkInteractiveSupport(int mode) {
        if (notSupportCallback == null || mode == INTERACTIVE_MODE_TOUCH) {
            return;
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) == null) {
            notSupportCallback.onNotSupport(mode);
        }
    }

    /**
     * Asks the bitmap provider for its picture (once for requests made together).
     */
    private void requestBitmap() {
        if (bitmapProvider == null || bitmapRequested) {
            return;
        }
        bitmapRequested = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                bitmapRequested = false;
                bitmapProvider.onProvideBitmap(new MD360BitmapTexture.Callback() {
                    @Override
                    public void texture(Bitmap bitmap) {
                        texture = bitmap;
                    }
                });
            }
        });
    }

    /**
     * The picture the bitmap provider handed over last (null before).
     */
    public Bitmap getTexture() {
        return texture;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getInteractiveMode() {
        return interactiveMode;
    }

    public int getProjectionMode() {
        return projectionMode;
    }

    public AbsProjectionStrategy getProjectionStrategy() {
        return projectionStrategy;
    }

    public List<MD360Director> getDirectors() {
        return directors;
    }

    public void switchDisplayMode(Context context, int mode) {
        displayMode = mode;
    }

    public void switchProjectionMode(Context context, int mode) {
        if (mode == projectionMode) {
            return;
        }
        projectionMode = mode;
        projectionStrategy = projectionFactory != null ? projectionFactory.createStrategy(mode) : null;
    }

    public void switchInteractiveMode(Context context, int mode) {
        if (mode == interactiveMode) {
            return;
        }
        interactiveMode = mode;
        checkInteractiveSupport(mode);
    }

    public void setAntiDistortionEnabled(boolean enabled) {
        antiDistortionEnabled = enabled;
    }

    public boolean isAntiDistortionEnabled() {
        return antiDistortionEnabled;
    }

    public void setPinchScale(float scale) {
        pinchScale = scale;
    }

    public float getPinchScale() {
        return pinchScale;
    }

    public MDDirectorCamUpdate updateCamera() {
        return camUpdate;
    }

    /**
     * The content changed: a bitmap library asks its provider again.
     */
    public void notifyPlayerChanged() {
        requestBitmap();
    }

    /**
     * The texture's size; nothing is drawn, so there is nothing to resize.
     */
    public void onTextureResize(float width, float height) {
    }

    public void setEyePickChangedListener(IEyePickListener2 listener) {
        eyePickListener = listener;
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
    }

    /**
     * Drags and pinches would move the 3-D camera; there is none, so the event is not used.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }

    public interface IBitmapProvider {
        void onProvideBitmap(MD360BitmapTexture.Callback callback);
    }

    public interface IEyePickListener2 {
        void onHotspotHit(MDHitEvent hitEvent);
    }

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface INotSupportCallback {
        void onNotSupport(int mode);
    }

    public static class Builder {
        private final Context context;
        private int displayMode = DISPLAY_MODE_NORMAL;
        private int interactiveMode = INTERACTIVE_MODE_MOTION;
        private int projectionMode = PROJECTION_MODE_SPHERE;
        private IOnSurfaceReadyCallback surfaceReadyCallback;
        private IBitmapProvider bitmapProvider;
        private INotSupportCallback notSupportCallback;
        private MDPinchConfig pinchConfig;
        private MD360DirectorFactory directorFactory;
        private IMDProjectionFactory projectionFactory;
        private BarrelDistortionConfig barrelDistortionConfig;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder displayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public Builder interactiveMode(int interactiveMode) {
            this.interactiveMode = interactiveMode;
            return this;
        }

        public Builder projectionMode(int projectionMode) {
            this.projectionMode = projectionMode;
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            this.surfaceReadyCallback = callback;
            return this;
        }

        public Builder asBitmap(IBitmapProvider provider) {
            this.bitmapProvider = provider;
            return this;
        }

        public Builder ifNotSupport(INotSupportCallback callback) {
            this.notSupportCallback = callback;
            return this;
        }

        public Builder pinchConfig(MDPinchConfig config) {
            this.pinchConfig = config;
            return this;
        }

        /**
         * Pinch zoom works through handleTouchEvent, which the stand-in does not use.
         */
        public Builder pinchEnabled(boolean enabled) {
            return this;
        }

        public Builder directorFactory(MD360DirectorFactory factory) {
            this.directorFactory = factory;
            return this;
        }

        public Builder projectionFactory(IMDProjectionFactory factory) {
            this.projectionFactory = factory;
            return this;
        }

        public Builder barrelDistortionConfig(BarrelDistortionConfig config) {
            this.barrelDistortionConfig = config;
            return this;
        }

        public MDVRLibrary build(GLSurfaceView glSurfaceView) {
            return new MDVRLibrary(this);
        }

        public MDVRLibrary build(GLTextureView glTextureView) {
            return new MDVRLibrary(this);
        }
    }
}
