/*
 * Wraps a single car type number in a server-to-client message tagged with S2C_CAR_TYPE.
 */
package com.torlarex.dudu.commonBridge.warp.carinfo.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;
import com.torlarex.dudu.commonBridge.warp.carinfo.CarInfoCmd;

public class S2CCarType extends BaseWarp {
    public S2CCarType(){
        super(CarInfoCmd.S2C_CAR_TYPE);
    }

    /**
     * Boxed, so it stays null until set; unboxing it to int while null throws
     * NullPointerException.
     */
    private Integer type;

    public Integer getType() {
        return type;
    }

    public S2CCarType setType(Integer type) {
        this.type = type;
        return this;
    }

    @Override
    public String toString() {
        return "S2CCarType(type=" + this.getType() + ")";
    }
}
