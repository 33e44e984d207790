// What the control service pushes to its client.
package com.torlarex.dudu.music2;

interface DuduMusic2Callback {
    void musicState(boolean run);
    void musicInfo(String title, String artist, int totalSeconds);
    void musicCover(String title, String artist, String cover);
    void musicLrc(String title, String artist, String lrc);
    void musicProgress2(int current, int duration);
    void musicWaveFormData(in byte[] data, int samplingRate, int rms);
}
