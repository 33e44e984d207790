/*
 * Maps a short music message code to the class its JSON payload is parsed into, handing the parse
 * to a caller-supplied FromJsonInterface. Codes from 100 to 106 map to classes in the c2s package
 * and codes from 200 to 208 to classes in the s2c package. The car-info converter reuses the same
 * numbers for other classes, so the caller must pick the converter. Code 200 means S2CMusicState
 * here but S2CCarInfo there.
 */
package com.torlarex.dudu.commonBridge.warp.dcmusic;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;
import com.torlarex.dudu.commonBridge.warp.FromJsonInterface;
import com.torlarex.dudu.commonBridge.warp.dcmusic.c2s.C2SGetMusicList;
import com.torlarex.dudu.commonBridge.warp.dcmusic.c2s.C2SGetMusicListRes;
import com.torlarex.dudu.commonBridge.warp.dcmusic.c2s.C2SMusicCmd;
import com.torlarex.dudu.commonBridge.warp.dcmusic.c2s.C2SPlayMusic;
import com.torlarex.dudu.commonBridge.warp.dcmusic.c2s.OldC2SGetMusicList;
import com.torlarex.dudu.commonBridge.warp.dcmusic.c2s.OldResMusicList;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicCover;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicFftData;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicInfo;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicLrc;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicMode;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicProgress;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicState;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicWaveFormData;

public class DcWarpConvert {

    /**
     * Cases use bare numbers rather than named constants, so the mapping exists only in this
     * switch; e.g. code 204 parses the JSON as S2CMusicProgress.
     */
    public static BaseWarp decodeJson(short messageCode,String json,FromJsonInterface fromJsonInterface){

        switch (messageCode){

            // Cases are not in numeric order; 101 selects OldC2SGetMusicList while 103 selects
            // C2SGetMusicList.
            case 101:{
                return fromJsonInterface.fromJson(json, OldC2SGetMusicList.class);
            }

            case 103:{
                return fromJsonInterface.fromJson(json, C2SGetMusicList.class);
            }

            case 104:{
                return fromJsonInterface.fromJson(json, C2SGetMusicListRes.class);
            }

            case 102:{
                return fromJsonInterface.fromJson(json, C2SPlayMusic.class);
            }

            case 100:{
                return fromJsonInterface.fromJson(json, C2SMusicCmd.class);
            }

            case 106:{
                return fromJsonInterface.fromJson(json, OldResMusicList.class);
            }

            case 200:{
                return fromJsonInterface.fromJson(json, S2CMusicState.class);
            }

            case 201:{
                return fromJsonInterface.fromJson(json, S2CMusicInfo.class);
            }

            case 202:{
                return fromJsonInterface.fromJson(json, S2CMusicCover.class);
            }

            case 203:{
                return fromJsonInterface.fromJson(json, S2CMusicLrc.class);
            }

            case 204:{
                return fromJsonInterface.fromJson(json, S2CMusicProgress.class);
            }

            case 205:{
                return fromJsonInterface.fromJson(json, S2CMusicWaveFormData.class);
            }

            case 207:{
                return fromJsonInterface.fromJson(json, S2CMusicMode.class);
            }

            case 208:{
                return fromJsonInterface.fromJson(json, S2CMusicFftData.class);
            }

            // Unmapped codes, including 105 and 206, return null without calling the parser, so
            // the caller must null-check the result.
            default:
                return null;

        }
    }

}
