/*
 * Holds a weather report: city, district and weather as strings and an integer temperature. Each
 * field is set through a setter that returns this, so all of them can be filled in one chain.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CWeatherInfo extends BaseWarp {
    private String city;
    private String district;
    /**
     * Temperature stays 0 when never set, which cannot be told apart from a real reading of 0.
     */
    private int temperature;
    private String weather;

    public S2CWeatherInfo() {
        super((short) 0xD2);
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public int getTemperature() {
        return temperature;
    }

    public String getWeather() {
        return weather;
    }

    public S2CWeatherInfo setCity(String city) {
        this.city = city;
        return this;
    }

    public S2CWeatherInfo setDistrict(String district) {
        this.district = district;
        return this;
    }

    public S2CWeatherInfo setTemperature(int temperature) {
        this.temperature = temperature;
        return this;
    }

    public S2CWeatherInfo setWeather(String weather) {
        this.weather = weather;
        return this;
    }
}
