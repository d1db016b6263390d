package com.tencent.ysdk.module.antiaddiction.listener;

/**
 * Stand-in for the listener of the service's real-name registration window.
 */
public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
