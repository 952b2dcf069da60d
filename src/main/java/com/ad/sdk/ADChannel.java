/*
 * Channel names keying the proxy registry and strategy entries; NONE means no channel was found.
 */
package com.ad.sdk;

public class ADChannel {
    public static final String GDT = "GDT";
    public static final String GOOGLE = "GOOGLE";
    public static final String CSJ = "CSJ";
    public static final String UNITYADS = "unityad";
    public static final String NONE = "NONE";
}
