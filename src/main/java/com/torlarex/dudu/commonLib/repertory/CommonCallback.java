/*
 * Reports a request result: code 0 with data, otherwise an error code, a message and null data.
 */
package com.torlarex.dudu.commonLib.repertory;

public interface CommonCallback<T>{
    void callback(int code, String msg, T resultData);
}
