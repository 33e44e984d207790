/*
 * Holds a trip summary: whether a trip is active, its start time as a long, distance in metres,
 * and maximum and average speed. Every field starts at false or 0, and each setter returns this
 * for chaining.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CTripInfo extends BaseWarp {
    //是否正在行程中
    private boolean triping = false;
    //开始时间
    private long tripStartTime = 0;
    //行驶距离  单位 m
    private int distance = 0;
    //最大速度
    private int maxSpeed = 0;
    //平均速度
    private int averageSpeed = 0;

    /**
     * The setters do not relate the fields to each other, so averageSpeed is not checked against
     * maxSpeed, and triping false can still carry a start time.
     */
    public S2CTripInfo() {
        super((short) 0xD4);
    }

    public int getAverageSpeed() {
        return averageSpeed;
    }

    public int getDistance() {
        return distance;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public long getTripStartTime() {
        return tripStartTime;
    }

    public boolean isTriping() {
        return triping;
    }

    public S2CTripInfo setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
        return this;
    }

    public S2CTripInfo setDistance(int distance) {
        this.distance = distance;
        return this;
    }

    public S2CTripInfo setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
        return this;
    }

    public S2CTripInfo setTripStartTime(long tripStartTime) {
        this.tripStartTime = tripStartTime;
        return this;
    }

    public S2CTripInfo setTriping(boolean triping) {
        this.triping = triping;
        return this;
    }
}
