/*
 * Stand-in for the Facebook Audience Network SDK (an ad network): its settings. Test devices
 * change nothing, as the network never fills.
 */
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
