/*
 * Callback contract for reacting after the privacy check has completed.
 */
package com.ne.sdk.Interface;

/**
 * 隐私处理接口
 */
public interface IPrivacyEventHandler {
    void onPrivacyChecked();
}
