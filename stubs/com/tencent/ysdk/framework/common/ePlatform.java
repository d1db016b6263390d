package com.tencent.ysdk.framework.common;

/**
 * Stand-in for the sign-in service's login platforms.
 */
public enum ePlatform {
    Guest
}
