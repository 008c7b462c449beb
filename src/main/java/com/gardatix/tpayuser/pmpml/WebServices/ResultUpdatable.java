/*
 * Receives one service reply, either the body or an error code string.
 */
package com.gardatix.tpayuser.pmpml.WebServices;

public interface ResultUpdatable {

    public void setResult(String result);

}
