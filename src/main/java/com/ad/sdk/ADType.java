/*
 * Ad type names that proxies return from getType; ADManager keys its cached-proxy queues by them
 * and picks the show method from them.
 */
package com.ad.sdk;

public class ADType {
    public static final String SPLASH = "SPLASH";
    public static final String INTERSTITIAL = "INTERSTITIAL";
    public static final String INTERSTITIALPOPUP = "INTERSTITIALPOPUP";
    public static final String INTERSTITIALVIDEO = "INTERSTITIALVIDEO";
    public static final String VIDEO = "VIDEO";
    public static final String BANNER = "BANNER";
}
