/*
 * Stand-in for the desktop's use of the control service: it sets itself as the service's callback
 * and records each push as one line ("state true", "info title artist 215", ...).
 */
package com.torlarex.stub;

import android.os.IBinder;
import android.os.RemoteException;

import com.torlarex.dudu.music2.DuduMusic2Callback;
import com.torlarex.dudu.music2.DuduMusic2Interface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ControlClient extends DuduMusic2Callback.Stub {
    public final List<String> pushes = Collections.synchronizedList(new ArrayList<>());
    public final DuduMusic2Interface control;

    public ControlClient(IBinder binder) throws RemoteException {
        control = DuduMusic2Interface.Stub.asInterface(binder);
        control.setCallback(this);
    }

    public boolean received(String push) {
        return pushes.contains(push);
    }

    @Override
    public void musicState(boolean run) {
        pushes.add("state " + run);
    }

    @Override
    public void musicInfo(String title, String artist, int totalSeconds) {
        pushes.add("info " + title + " " + artist + " " + totalSeconds);
    }

    @Override
    public void musicCover(String title, String artist, String cover) {
        pushes.add("cover " + title + " " + (cover == null ? "none" : "given"));
    }

    @Override
    public void musicLrc(String title, String artist, String lrc) {
        pushes.add("lrc " + title + " " + lrc);
    }

    @Override
    public void musicProgress2(int current, int duration) {
        pushes.add("progress " + duration);
    }

    @Override
    public void musicWaveFormData(byte[] data, int samplingRate, int rms) {
        pushes.add("wave " + data.length + " " + samplingRate + " " + rms);
    }
}
