/*
 * Carries six boolean door flags as one server-to-client message. The no-argument constructor
 * fixes the message code, so any instance built through it carries S2C_CAR_DOOR. Flags are filled
 * through chained setters and read through the is-getters.
 */
package com.torlarex.dudu.commonBridge.warp.carinfo.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;
import com.torlarex.dudu.commonBridge.warp.carinfo.CarInfoCmd;

public class S2CCarDoor extends BaseWarp {


    public S2CCarDoor(){
        super(CarInfoCmd.S2C_CAR_DOOR);
    }

    /**
     * Each flag starts false, so a flag that is never set reads as false.
     */
    private boolean doorBack = false;
    private boolean doorEngine = false;
    private boolean doorFl = false;
    private boolean doorFr = false;
    private boolean doorRl = false;
    private boolean doorRr = false;

    public boolean isDoorBack() {
        return doorBack;
    }

    public boolean isDoorEngine() {
        return doorEngine;
    }

    public boolean isDoorFl() {
        return doorFl;
    }

    public boolean isDoorFr() {
        return doorFr;
    }

    public boolean isDoorRl() {
        return doorRl;
    }

    public boolean isDoorRr() {
        return doorRr;
    }

    /**
     * Each setter returns this so calls can be chained, e.g. new
     * S2CCarDoor().setDoorFl(true).setDoorRr(true).
     */
    public S2CCarDoor setDoorBack(boolean doorBack) {
        this.doorBack = doorBack;
        return this;
    }

    public S2CCarDoor setDoorEngine(boolean doorEngine) {
        this.doorEngine = doorEngine;
        return this;
    }

    public S2CCarDoor setDoorFl(boolean doorFl) {
        this.doorFl = doorFl;
        return this;
    }

    public S2CCarDoor setDoorFr(boolean doorFr) {
        this.doorFr = doorFr;
        return this;
    }

    public S2CCarDoor setDoorRl(boolean doorRl) {
        this.doorRl = doorRl;
        return this;
    }

    public S2CCarDoor setDoorRr(boolean doorRr) {
        this.doorRr = doorRr;
        return this;
    }

    @Override
    public String toString() {
        // Builds the text from the getters in field order; with only doorFl set it reads
        // S2CCarDoor(doorBack=false, doorEngine=false, doorFl=true, doorFr=false, doorRl=false,
        // doorRr=false).
        return "S2CCarDoor(doorBack=" + this.isDoorBack() + ", doorEngine=" + this.isDoorEngine() + ", doorFl=" + this.isDoorFl() + ", doorFr=" + this.isDoorFr() + ", doorRl=" + this.isDoorRl() + ", doorRr=" + this.isDoorRr() + ")";
    }
}
