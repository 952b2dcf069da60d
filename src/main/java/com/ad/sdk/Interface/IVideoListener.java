/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.ad.sdk.Interface;

public interface IVideoListener {
}
