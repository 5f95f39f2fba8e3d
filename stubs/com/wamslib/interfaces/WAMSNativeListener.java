/*
 * Stand-in for the WAMS ad mediation library (not served by any registry here): told when native
 * ad loading is over.
 */
package com.wamslib.interfaces;

public interface WAMSNativeListener {
    void onWAMSNativeReady(String actionId);
}
