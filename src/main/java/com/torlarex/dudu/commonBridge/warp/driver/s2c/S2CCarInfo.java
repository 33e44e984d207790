/*
 * Holds a snapshot of vehicle readings: a connect flag, voltage as a double, and ints for oil,
 * temperatures, revolutions, speed, fuel, intake air, mass air flow and throttle. Each value has a
 * getter and a setter that returns this, so a sender can fill the object in one chained
 * expression. Nothing here checks ranges or units.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CCarInfo extends BaseWarp {
    //obd 连接
    private boolean connect=false;

    /**
     * Numeric readings stay 0 when their setter is never called, so a 0 cannot be told apart from
     * an unset value.
     */
    private int oil;
    /**
     * Voltage is the only fractional reading and is kept as a double; the rest are ints.
     */
    private double voltage;
    private int temp;
    private int rev;
    private int speed;
    private int instantFuel;
    private int oilConsumption;

    private int inAirTemp;
    private int inAirPressure;
    private int maf;
    private int throttlePosition;

    //ecu
    private int engineOilTemp;

    /**
     * Passes the fixed short 0xCB to BaseWarp; connect starts false, so an object sent without
     * setConnect(true) reports no connection.
     */
    public S2CCarInfo() {
        super((short) 0xCB);
    }

    public int getEngineOilTemp() {
        return engineOilTemp;
    }

    public int getInAirPressure() {
        return inAirPressure;
    }

    public int getInAirTemp() {
        return inAirTemp;
    }

    public int getInstantFuel() {
        return instantFuel;
    }

    public int getMaf() {
        return maf;
    }

    public int getOil() {
        return oil;
    }

    public int getOilConsumption() {
        return oilConsumption;
    }

    public int getRev() {
        return rev;
    }

    public int getSpeed() {
        return speed;
    }

    public int getTemp() {
        return temp;
    }

    public int getThrottlePosition() {
        return throttlePosition;
    }

    public double getVoltage() {
        return voltage;
    }

    public boolean isConnect() {
        return connect;
    }

    /**
     * Setting connect neither clears nor checks the other readings; they keep whatever was set
     * before.
     */
    public S2CCarInfo setConnect(boolean connect) {
        this.connect = connect;
        return this;
    }

    public S2CCarInfo setEngineOilTemp(int engineOilTemp) {
        this.engineOilTemp = engineOilTemp;
        return this;
    }


    public S2CCarInfo setInAirPressure(int inAirPressure) {
        this.inAirPressure = inAirPressure;
        return this;
    }

    public S2CCarInfo setInAirTemp(int inAirTemp) {
        this.inAirTemp = inAirTemp;
        return this;
    }

    public S2CCarInfo setInstantFuel(int instantFuel) {
        this.instantFuel = instantFuel;
        return this;
    }

    public S2CCarInfo setMaf(int maf) {
        this.maf = maf;
        return this;
    }

    public S2CCarInfo setOil(int oil) {
        this.oil = oil;
        return this;
    }

    public S2CCarInfo setOilConsumption(int oilConsumption) {
        this.oilConsumption = oilConsumption;
        return this;
    }

    public S2CCarInfo setRev(int rev) {
        this.rev = rev;
        return this;
    }

    public S2CCarInfo setSpeed(int speed) {
        this.speed = speed;
        return this;
    }

    public S2CCarInfo setTemp(int temp) {
        this.temp = temp;
        return this;
    }

    public S2CCarInfo setThrottlePosition(int throttlePosition) {
        this.throttlePosition = throttlePosition;
        return this;
    }

    /**
     * Voltage is stored exactly as given, with no rounding.
     */
    public S2CCarInfo setVoltage(double voltage) {
        this.voltage = voltage;
        return this;
    }
}
