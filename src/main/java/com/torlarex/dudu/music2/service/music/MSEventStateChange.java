/*
 * Event carrying a run flag, set directly by same-package code and read through isRun.
 */
package com.torlarex.dudu.music2.service.music;

public class MSEventStateChange {
    boolean run;

    public boolean isRun() {
        return run;
    }

    @Override
    public String toString() {
        return "MSEventStateChange{" +
                "run=" + run +
                '}';
    }
}
