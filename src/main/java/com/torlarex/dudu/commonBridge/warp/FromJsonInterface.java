package com.torlarex.dudu.commonBridge.warp;

/**
 * Turns a message's JSON into its class; the converters leave the JSON library to the caller.
 */
public interface FromJsonInterface {
    <T extends BaseWarp> T fromJson(String json, Class<T> clzz);
}
