/*
 * Message under code 207 that bundles a set of readings as nullable boxed fields: eleven Integer
 * values and one Double voltage. Each field has a getter and a setter that returns this, so a
 * sender can fill in just the readings it has in one chained expression. Fields that are never set
 * stay null rather than 0, which lets a receiver tell a missing reading from a zero one.
 */
package com.torlarex.dudu.commonBridge.warp.ex.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CObdInfo extends BaseWarp {
    private Integer oilConsumption;
    private Integer speed;
    private Integer rev;
    private Integer engineOilTemp;
    private Integer temp;
    private Integer oil;
    private Integer instantFuel;
    private Integer inAirPressure;
    private Integer maf;
    private Integer throttlePosition;
    private Integer inAirTemp;
    /**
     * The only Double field, so it alone can hold a fractional value; the Integer fields take
     * whole numbers only.
     */
    private Double voltage;

    public S2CObdInfo() {
        super((short) 207);
    }

    /**
     * Getters return the boxed field as it is, so unboxing the result into an int or double throws
     * NullPointerException when that reading was never set.
     */
    public Integer getEngineOilTemp() {
        return engineOilTemp;
    }

    public Integer getInAirPressure() {
        return inAirPressure;
    }

    public Integer getInAirTemp() {
        return inAirTemp;
    }

    public Integer getInstantFuel() {
        return instantFuel;
    }

    public Integer getMaf() {
        return maf;
    }

    public Integer getOil() {
        return oil;
    }

    public Integer getOilConsumption() {
        return oilConsumption;
    }

    public Integer getRev() {
        return rev;
    }

    public Integer getSpeed() {
        return speed;
    }

    public Integer getTemp() {
        return temp;
    }

    public Integer getThrottlePosition() {
        return throttlePosition;
    }

    public Double getVoltage() {
        return voltage;
    }

    /**
     * Setters accept null, which puts a reading back into the unset state.
     */
    public S2CObdInfo setEngineOilTemp(Integer engineOilTemp) {
        this.engineOilTemp = engineOilTemp;
        return this;
    }

    public S2CObdInfo setInAirPressure(Integer inAirPressure) {
        this.inAirPressure = inAirPressure;
        return this;
    }

    public S2CObdInfo setInAirTemp(Integer inAirTemp) {
        this.inAirTemp = inAirTemp;
        return this;
    }

    public S2CObdInfo setInstantFuel(Integer instantFuel) {
        this.instantFuel = instantFuel;
        return this;
    }

    public S2CObdInfo setMaf(Integer maf) {
        this.maf = maf;
        return this;
    }

    public S2CObdInfo setOil(Integer oil) {
        this.oil = oil;
        return this;
    }

    public S2CObdInfo setOilConsumption(Integer oilConsumption) {
        this.oilConsumption = oilConsumption;
        return this;
    }

    public S2CObdInfo setRev(Integer rev) {
        this.rev = rev;
        return this;
    }

    public S2CObdInfo setSpeed(Integer speed) {
        this.speed = speed;
        return this;
    }

    public S2CObdInfo setTemp(Integer temp) {
        this.temp = temp;
        return this;
    }

    public S2CObdInfo setThrottlePosition(Integer throttlePosition) {
        this.throttlePosition = throttlePosition;
        return this;
    }

    public S2CObdInfo setVoltage(Double voltage) {
        this.voltage = voltage;
        return this;
    }
}
