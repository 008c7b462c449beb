/*
 * Receives a reply along with the id of the request that produced it.
 */
package com.gardatix.tpayuser.pmpml.WebServices;

public interface ResultUpdatable1 {
    public void setResult(String result,String id);
}
