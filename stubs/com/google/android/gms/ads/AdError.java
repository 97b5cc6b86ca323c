// Stand-in for the ad service (play-services-ads is not served here): no network, only the
// members that the app calls.
package com.google.android.gms.ads;

public class AdError {}
