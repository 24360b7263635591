// Stand-in for StartApp's StartAppAd (com.startapp.sdk.adsbase): this stand-in shows no splash ad.
package com.startapp.sdk.adsbase;

public class StartAppAd {
    public static void disableSplash() {
    }
}
