/*
 * Holds a camera distance and a camera speed, each set through a setter that returns this so the
 * calls can be chained.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

/*摄像信息*/
public class S2CCameraInfo extends BaseWarp {
    /**
     * Starts at -1 rather than 0 until setCameraDist is called.
     */
    private int cameraDist=-1;
    private int cameraSpeed;

    public S2CCameraInfo() {
        super((short) 0xD3);
    }

    public int getCameraDist() {
        return cameraDist;
    }

    public int getCameraSpeed() {
        return cameraSpeed;
    }

    public S2CCameraInfo setCameraDist(int cameraDist) {
        this.cameraDist = cameraDist;
        return this;
    }

    public S2CCameraInfo setCameraSpeed(int cameraSpeed) {
        this.cameraSpeed = cameraSpeed;
        return this;
    }
}
