/*
 * Supplies ServerRequest's Gson, optional token header and base URL; only gson() must be
 * implemented.
 */
package com.torlarex.dudu.commonLib.repertory;

import com.google.gson.Gson;

public interface ServerRequestHandle {

    Gson gson();

    default String token(){
        return null;
    }
    default String serverUrl(){
        return ServerConstant.SERVER_URL;
    }
}
