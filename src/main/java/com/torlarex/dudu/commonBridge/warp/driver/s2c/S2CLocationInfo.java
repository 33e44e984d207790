/*
 * Holds a bearing as a float, a speed as an int and an altitude as a double, each with a setter
 * that returns this for chaining.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CLocationInfo extends BaseWarp {
    private float bearing;
    private int speed;
    /**
     * Altitude starts at -1, not 0, until setAltitude is called.
     */
    private double altitude=-1;

    public S2CLocationInfo() {
        super((short) 0xCE);
    }

    public double getAltitude() {
        return altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public int getSpeed() {
        return speed;
    }

    public S2CLocationInfo setAltitude(double altitude) {
        this.altitude = altitude;
        return this;
    }

    public S2CLocationInfo setBearing(float bearing) {
        this.bearing = bearing;
        return this;
    }

    public S2CLocationInfo setSpeed(int speed) {
        this.speed = speed;
        return this;
    }
}
