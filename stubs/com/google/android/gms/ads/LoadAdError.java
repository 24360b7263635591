// Stand-in for AdMob's LoadAdError (com.google.android.gms.ads): handed to a listener when a load fails.
package com.google.android.gms.ads;

public class LoadAdError {
}
