package com.ad.sdk.base;

/**
 * video ad result
 */
public class VideoResult {
}
