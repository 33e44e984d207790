/*
 * Event carrying a repeat-mode int; same-package code sets the field directly, since it has no
 * setter.
 */
package com.torlarex.dudu.music2.service.music;

public class MSEventPlayConfig {

    int repeatMode;

    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public String toString() {
        return "MSEventPlayConfig{" +
                "repeatMode=" + repeatMode +
                '}';
    }
}
