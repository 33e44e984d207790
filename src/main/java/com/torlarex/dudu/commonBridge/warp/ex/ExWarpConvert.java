/*
 * Turns a JSON string into the message object that matches a numeric type code, and leaves the
 * parsing itself to a FromJsonInterface supplied by the caller. Codes 100 to 104 select the C2S
 * classes and codes 200 to 207 select the S2C classes. Each code is the same number that the
 * class's own constructor passes to BaseWarp. Adding a message type means keeping its constructor
 * code and a case here in step.
 */
package com.torlarex.dudu.commonBridge.warp.ex;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;
import com.torlarex.dudu.commonBridge.warp.FromJsonInterface;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SExCmd;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SGetMusicLrcReq;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SKillApp;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SLedSpaceTransform;
import com.torlarex.dudu.commonBridge.warp.ex.c2s.C2SLedSpaceTranslate;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CGetMusicLrcLoaded;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CLedSpaceTransformRes;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CLedSpaceTranslateRes;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CMusicWaveFormData;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CObdInfo;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CObdState;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CTirePressureInfo;
import com.torlarex.dudu.commonBridge.warp.ex.s2c.S2CTirePressureState;

public class ExWarpConvert {
    /**
     * The type code only picks the target class, and json is passed on unchanged, so fromJson
     * decides whether the text is valid. For example, type 206 gives the result of
     * fromJson.fromJson(json, S2CObdState.class).
     */
    public static BaseWarp decodeJson(short type, String json, FromJsonInterface fromJson) {
        switch (type) {
            case 100:
                return fromJson.fromJson(json, C2SLedSpaceTransform.class);
            case 101:
                return fromJson.fromJson(json, C2SLedSpaceTranslate.class);
            case 102:
                return fromJson.fromJson(json, C2SGetMusicLrcReq.class);
            case 103:
                return fromJson.fromJson(json, C2SExCmd.class);
            case 104:
                return fromJson.fromJson(json, C2SKillApp.class);

            case 200:
                return fromJson.fromJson(json, S2CLedSpaceTransformRes.class);
            case 201:
                return fromJson.fromJson(json, S2CLedSpaceTranslateRes.class);
            case 202:
                return fromJson.fromJson(json, S2CTirePressureInfo.class);
            case 203:
                return fromJson.fromJson(json, S2CTirePressureState.class);
            case 204:
                return fromJson.fromJson(json, S2CGetMusicLrcLoaded.class);
            case 205:
                return fromJson.fromJson(json, S2CMusicWaveFormData.class);
            case 206:
                return fromJson.fromJson(json, S2CObdState.class);
            case 207:
                return fromJson.fromJson(json, S2CObdInfo.class);
        }
        // Any code without a case, such as 105 or 208, falls through to null without calling
        // fromJson, so callers must check the result.
        return null;
    }
}
