/*
 * Stores one equalizer band as a centre frequency kept as text and a level kept as a boxed short,
 * so either may be null; the setters return the object so calls chain.
 */
package com.torlarex.dudu.music2.repertory.db.entiy;

public class MyEqualizer {
    private String centerFreq;
    private Short bandLevel;

    public MyEqualizer(String centerFreq, Short bandLevel) {
        this.centerFreq = centerFreq;
        this.bandLevel = bandLevel;
    }

    public MyEqualizer() {
    }

    public Short getBandLevel() {
        return this.bandLevel;
    }

    public String getCenterFreq() {
        return this.centerFreq;
    }

    public MyEqualizer setBandLevel(Short bandLevel) {
        this.bandLevel = bandLevel;
        return this;
    }

    public MyEqualizer setCenterFreq(String centerFreq) {
        this.centerFreq = centerFreq;
        return this;
    }
}
