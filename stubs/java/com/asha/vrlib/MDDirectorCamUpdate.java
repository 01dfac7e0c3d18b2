// Stand-in for MD360 vrlib's MDDirectorCamUpdate: the camera values set through MDVRLibrary.updateCamera().
package com.asha.vrlib;

public class MDDirectorCamUpdate {

    private float lookX;
    private float lookY;
    private float yaw;
    private float roll;

    public MDDirectorCamUpdate setLookX(float lookX) {
        this.lookX = lookX;
        return this;
    }

    public MDDirectorCamUpdate setLookY(float lookY) {
        this.lookY = lookY;
        return this;
    }

    public MDDirectorCamUpdate setYaw(float yaw) {
        this.yaw = yaw;
        return this;
    }

    public MDDirectorCamUpdate setRoll(float roll) {
        this.roll = roll;
        return this;
    }

    public float getLookX() {
        return lookX;
    }

    public float getLookY() {
        return lookY;
    }

    public float getYaw() {
        return yaw;
    }

    public float getRoll() {
        return roll;
    }
}
