/*
 * Carries a key value and an optional type as a server-to-client message tagged with S2C_CAR_KEY.
 */
package com.torlarex.dudu.commonBridge.warp.carinfo.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;
import com.torlarex.dudu.commonBridge.warp.carinfo.CarInfoCmd;

public class S2CCarKey extends BaseWarp {
    public S2CCarKey(){
        super(CarInfoCmd.S2C_CAR_KEY);
    }


    /**
     * type is boxed and stays null when unset, while key is a primitive int defaulting to 0, so an
     * unset key cannot be told apart from key 0.
     */
    private Integer type;
    private int key;

    public int getKey() {
        return key;
    }

    public Integer getType() {
        return type;
    }

    public S2CCarKey setKey(int key) {
        this.key = key;
        return this;
    }

    public S2CCarKey setType(Integer type) {
        this.type = type;
        return this;
    }

    @Override
    public String toString() {
        return "S2CCarKey(type=" + this.getType() + ", key=" + this.getKey() + ")";
    }
}
