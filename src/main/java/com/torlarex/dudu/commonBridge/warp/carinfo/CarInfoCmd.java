/*
 * Holds the numeric codes shared by car-info messages: a nested set of car type numbers and the
 * short message codes from 200 to 206.
 */
package com.torlarex.dudu.commonBridge.warp.carinfo;

public interface CarInfoCmd {

    interface CarType{
        int AC822X = 104;
        int A800V = 102;
        int MX6DQ = 100;
        int ZOTYE_M12 = 103;
        int FYT7862 = 105;
    }

    short S2C_CAR_INFO = 200;
    short S2C_CAR_TP = 201;
    short S2C_STATE = 202;

    short S2C_CAR_TYPE = 204;
    short S2C_CAR_KEY = 205;
    short S2C_CAR_DOOR = 206;

}
