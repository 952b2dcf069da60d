package com.ne.sdk.Interface;

/**
 * A plug-in that can tell which optional methods it supports.
 */
public interface IPlugin {
    boolean isSupportMethod(String methodName);
}
