// The control service's binder: player commands and the one callback that gets the player's state.
package com.torlarex.dudu.music2;

import com.torlarex.dudu.music2.DuduMusic2Callback;

interface DuduMusic2Interface {
    void musicPre();
    void musicNext();
    void musicPlay();
    void musicPause();
    void musicPlayOrPause();
    void setCallback(DuduMusic2Callback callback);
}
