/*
 * String keys and defaults for stored settings, plus keys and codes for the media broadcast. Each
 * key's value is its own name. Each `SDATA_` key is paired with a `_DEFAULT` constant of the type
 * it holds. Code reads a setting by passing both the key and its default, as `MediaScanner` does
 * with `SharedPreUtil.getBoolean(SDATA_HULVE_0, SDATA_HULVE_0_DEFAULT)`. No constant here is
 * computed or changed at run time.
 */
package com.torlarex.dudu.music2.common;

public class Constants {
    /* ----------------------------------- 网络媒体接口 ------------------------------------*/
    public final static String DUDU_ACTION = "com.torlarex.dudu.media.action";
    public final static String DUDU_ACTION_MACTION = "DUDU_ACTION_MACTION";
    public final static String DUDU_ACTION_TYPE = "DUDU_ACTION_TYPE";

    //MACTION
    public final static int DUDU_ACTION_MACTION_PLAY = 100;

    //TYPE
    public final static int DUDU_ACTION_TYPE_DCMUSIC = 100;
    /**
     * The TYPE codes start at 100, the same number as `DUDU_ACTION_MACTION_PLAY`, so a code only
     * has meaning together with the key it was read under.
     */
    public final static int DUDU_ACTION_TYPE_QTFM = 101;

    /* ----------------------------------- 常规配置标识 ------------------------------------*/

    public static final String SDATA_LAST_PLAY_SONG = "SDATA_LAST_PLAY_SONG";
    //重复播放模式
    public static final String SDATA_REPEAT_TYPE = "SDATA_REPEAT_TYPE";
    /**
     * The stored repeat mode is an int, and 0 is what callers fall back to when none is saved.
     */
    public static final int SDATA_REPEAT_TYPE_DEFAULT = 0;
    //上次听的歌曲位置
    public static final String SDATA_LAST_PLAY_SONG_POSTION = "SDATA_LAST_PLAY_SONG_POSTION";
    //自动播放
    public static final String SDATA_AUTO_PLAY = "SDATA_AUTO_PLAY";
    /**
     * Auto play starts on by default, while jumping to the playing screen starts off.
     */
    public static final boolean SDATA_AUTO_PLAY_DEFAULT = true;
    //自动跳转到播放器
    public static final String SDATA_AUTO_TO_PLAYING_UI = "SDATA_AUTO_TO_PLAYING_UI";
    public static final boolean SDATA_AUTO_TO_PLAYING_UI_DEFAULT = false;

    //歌单标识
    public static final String SDATA_SONG_LIST_MARK = "SDATA_SONG_LIST_MARK";
    public static final String SONG_LIST_MARK_FAV = "SL_FAV";
    public static final String SONG_LIST_MARK_ALL = "SL_ALL";
    public static final String SONG_LIST_MARK_FOLDER = "SL_FOLDER:";

    //祛短音
    public static final String SDATA_HULVE_0 = "SDATA_HULVE_0";
    /**
     * When this is true, `MediaScanner` skips parsed songs whose duration is below 5000. Files
     * under 512000 bytes are skipped whatever this is set to.
     */
    public static final boolean SDATA_HULVE_0_DEFAULT = false;

    //第一位文件名作为标题
    public static final String SDATA_SCAN_FILENAME_TITLE_FRIST = "SDATA_SCAN_FILENAME_TITLE_FRIST";
    public static final boolean SDATA_SCAN_FILENAME_TITLE_FRIST_DEFAULT = true;

    //换肤相关
    public static final String SDATA_NOW_SKIN = "SDATA_NOW_SKIN";
    /**
     * Skins are stored by name as strings, one key for the current skin and one for the night
     * skin, each with its own default name.
     */
    public static final String SDATA_NOW_SKIN_DEFAULT = "skin_default";
    public static final String SDATA_NIGHT_SKIN = "SDATA_NIGHT_SKIN";
    public static final String SDATA_NIGHT_SKIN_DEFAULT = "skin_night";

    //均衡器开启
    public static final String SDATA_EQUALIZER_OPEN = "SDATA_EQUALIZER_OPEN";
    public static final boolean SDATA_EQUALIZER_OPEN_DEFAULT = false;
    //显示歌词背景
    public static final String SDATA_VIS_OPEN_BG = "SDATA_VIS_OPEN_BG";
    public static final boolean SDATA_VIS_OPEN_BG_DEFAULT = true;
    /**
     * The two background colours are stored as packed int values, unlike the boolean switches
     * around them.
     */
    public static final String SDATA_VIS_OPEN_BG_TOP_COLOR = "SDATA_VIS_OPEN_BG_TOP_COLOR";
    public static final int SDATA_VIS_OPEN_BG_TOP_COLOR_DEFAULT = 0xFF2196F4;
    public static final String SDATA_VIS_OPEN_BG_BOTTOM_COLOR = "SDATA_VIS_OPEN_BG_BOTTOM_COLOR";
    public static final int SDATA_VIS_OPEN_BG_BOTTOM_COLOR_DEFAULT = 0xFF1565C0;
    //是否显示歌词时间
    public static final String SDATA_VIS_OPEN_L = "SDATA_VIS_OPEN_L";
    /**
     * Each of the lyric-time, spectrum and cover switches has a matching `_CC` key, and all six
     * default to true.
     */
    public static final boolean SDATA_VIS_OPEN_L_DEFAULT = true;
    public static final String SDATA_VIS_OPEN_L_CC = "SDATA_VIS_OPEN_L_CC";
    public static final boolean SDATA_VIS_OPEN_L_CC_DEFAULT = true;
    //是否显示频谱
    public static final String SDATA_VIS_OPEN_CB = "SDATA_VIS_OPEN_CB";
    public static final boolean SDATA_VIS_OPEN_CB_DEFAULT = true;
    public static final String SDATA_VIS_OPEN_CB_CC = "SDATA_VIS_OPEN_CB_CC";
    public static final boolean SDATA_VIS_OPEN_CB_CC_DEFAULT = true;
    //是否显示封面
    public static final String SDATA_VIS_OPEN_C = "SDATA_VIS_OPEN_C";
    public static final boolean SDATA_VIS_OPEN_C_DEFAULT = true;
    public static final String SDATA_VIS_OPEN_C_CC = "SDATA_VIS_OPEN_C_CC";
    public static final boolean SDATA_VIS_OPEN_C_CC_DEFAULT = true;


    /**
     * This switch defaults to true like most flags here. Only the short-song filter, the equalizer
     * and auto-jump default to false.
     */
    public static final String SDATA_CHANGE_SONG_TOAST = "SDATA_CHANGE_SONG_TOAST";
    public static final boolean SDATA_CHANGE_SONG_TOAST_DEFAULT = true;
    
}
