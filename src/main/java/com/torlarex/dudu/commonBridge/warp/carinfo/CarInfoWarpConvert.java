/*
 * Turns a JSON payload into the car-info message object that matches its short message code,
 * leaving the parsing itself to a JSON parser the caller supplies.
 */
package com.torlarex.dudu.commonBridge.warp.carinfo;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;
import com.torlarex.dudu.commonBridge.warp.FromJsonInterface;
import com.torlarex.dudu.commonBridge.warp.carinfo.s2c.S2CCarDoor;
import com.torlarex.dudu.commonBridge.warp.carinfo.s2c.S2CCarInfo;
import com.torlarex.dudu.commonBridge.warp.carinfo.s2c.S2CCarKey;
import com.torlarex.dudu.commonBridge.warp.carinfo.s2c.S2CCarState;
import com.torlarex.dudu.commonBridge.warp.carinfo.s2c.S2CCarTirePressure;
import com.torlarex.dudu.commonBridge.warp.carinfo.s2c.S2CCarType;

public class CarInfoWarpConvert {

    /**
     * The switch picks the target class from the CarInfoCmd code and hands json and that class to
     * fromJsonInterface.fromJson; that parser builds and fills the object, so bad JSON behaves
     * however the parser does. For example, code 206 yields an S2CCarDoor.
     */
    public static BaseWarp decodeJson(short messageCode,String json,FromJsonInterface fromJsonInterface){

        switch (messageCode){

            case CarInfoCmd.S2C_CAR_INFO:{
                return fromJsonInterface.fromJson(json, S2CCarInfo.class);
            }

            case CarInfoCmd.S2C_CAR_TP:{
                return fromJsonInterface.fromJson(json, S2CCarTirePressure.class);
            }

            case CarInfoCmd.S2C_STATE:{
                return fromJsonInterface.fromJson(json, S2CCarState.class);
            }

            case CarInfoCmd.S2C_CAR_TYPE:{
                return fromJsonInterface.fromJson(json, S2CCarType.class);
            }

            case CarInfoCmd.S2C_CAR_KEY:{
                return fromJsonInterface.fromJson(json, S2CCarKey.class);
            }


            case CarInfoCmd.S2C_CAR_DOOR:{
                return fromJsonInterface.fromJson(json, S2CCarDoor.class);
            }

            // Codes with no mapping, such as 203, return null without calling the parser, so
            // callers must check for null.
            default:
                return null;

        }


    }

}
