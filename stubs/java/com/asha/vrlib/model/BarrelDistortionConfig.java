// Stand-in for MD360 vrlib's BarrelDistortionConfig: whether anti-distortion starts on, and its scale.
package com.asha.vrlib.model;

public class BarrelDistortionConfig {

    private boolean defaultEnabled;
    private float scale = 0.95f;

    public BarrelDistortionConfig setDefaultEnabled(boolean defaultEnabled) {
        this.defaultEnabled = defaultEnabled;
        return this;
    }

    public BarrelDistortionConfig setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public boolean isDefaultEnabled() {
        return defaultEnabled;
    }

    public float getScale() {
        return scale;
    }
}
