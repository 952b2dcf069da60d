/*
 * String tags that identify analytics proxies; NONE is the default tag.
 */
package com.talmetec.sdk;

public class AnalyticsChannel {
  public static final String NONE = "NONE";
  public static final String NE = "NE";
  public static final String UMENG = "umeng";

}
