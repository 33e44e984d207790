/*
 * Reports four boolean ready flags (info, tire pressure, door and fk) as one server-to-client
 * message tagged with S2C_STATE.
 */
package com.torlarex.dudu.commonBridge.warp.carinfo.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;
import com.torlarex.dudu.commonBridge.warp.carinfo.CarInfoCmd;

public class S2CCarState extends BaseWarp {

    public S2CCarState(){
        super(CarInfoCmd.S2C_STATE);
    }

    /**
     * Every flag starts false, so an instance whose flags were never set reports nothing ready.
     */
    private boolean infoReady = false;
    private boolean tirePressureReady = false;
    private boolean doorReady = false;
    private boolean fkReady = false;

    public boolean isDoorReady() {
        return doorReady;
    }

    public boolean isFkReady() {
        return fkReady;
    }

    public boolean isInfoReady() {
        return infoReady;
    }

    public boolean isTirePressureReady() {
        return tirePressureReady;
    }

    /**
     * Setters return this so several flags can be set in one chain, e.g.
     * setInfoReady(true).setDoorReady(true).
     */
    public S2CCarState setDoorReady(boolean doorReady) {
        this.doorReady = doorReady;
        return this;
    }

    public S2CCarState setFkReady(boolean fkReady) {
        this.fkReady = fkReady;
        return this;
    }

    public S2CCarState setInfoReady(boolean infoReady) {
        this.infoReady = infoReady;
        return this;
    }

    public S2CCarState setTirePressureReady(boolean tirePressureReady) {
        this.tirePressureReady = tirePressureReady;
        return this;
    }

    @Override
    public String toString() {
        // Prints the flags in declaration order (info, tire pressure, door, fk), not in the order
        // the getters appear above.
        return "S2CCarState(infoReady=" + this.isInfoReady() + ", tirePressureReady=" + this.isTirePressureReady() + ", doorReady=" + this.isDoorReady() + ", fkReady=" + this.isFkReady() + ")";
    }
}
