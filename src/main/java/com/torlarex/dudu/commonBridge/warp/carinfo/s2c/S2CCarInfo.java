/*
 * Carries speed, rev, water temperature, oil consumption and voltage readings as one
 * server-to-client message whose constructor tags it with S2C_CAR_INFO, filled through chained
 * setters.
 */
package com.torlarex.dudu.commonBridge.warp.carinfo.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;
import com.torlarex.dudu.commonBridge.warp.carinfo.CarInfoCmd;

public class S2CCarInfo extends BaseWarp {

    public S2CCarInfo(){
        super(CarInfoCmd.S2C_CAR_INFO);
    }

    /**
     * Every reading is a boxed type with no default, so an unset reading stays null rather than
     * zero, and unboxing such a getter result into int or double throws NullPointerException.
     */
    private Integer speed;
    private Integer rev;
    private Integer waterTemp;
    private Integer oilConsumption;
    /**
     * Voltage is the only fractional reading, held as Double.
     */
    private Double voltage;

    public Integer getSpeed() {
        return speed;
    }

    public Integer getRev() {
        return rev;
    }

    public Integer getWaterTemp() {
        return waterTemp;
    }

    public Integer getOilConsumption() {
        return oilConsumption;
    }

    public Double getVoltage() {
        return voltage;
    }

    public S2CCarInfo setSpeed(Integer speed) {
        this.speed = speed;
        return this;
    }

    public S2CCarInfo setRev(Integer rev) {
        this.rev = rev;
        return this;
    }

    public S2CCarInfo setWaterTemp(Integer waterTemp) {
        this.waterTemp = waterTemp;
        return this;
    }

    public S2CCarInfo setOilConsumption(Integer oilConsumption) {
        this.oilConsumption = oilConsumption;
        return this;
    }

    public S2CCarInfo setVoltage(Double voltage) {
        this.voltage = voltage;
        return this;
    }

    @Override
    public String toString() {
        // String concatenation prints an unset reading as null, e.g. S2CCarInfo(speed=null,
        // rev=null, ...).
        return "S2CCarInfo(speed=" + this.getSpeed() + ", rev=" + this.getRev() + ", waterTemp=" + this.getWaterTemp() + ", oilConsumption=" + this.getOilConsumption() + ", voltage=" + this.getVoltage() + ")";
    }
}
