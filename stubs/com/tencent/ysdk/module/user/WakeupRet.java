package com.tencent.ysdk.module.user;

/**
 * Stand-in for the sign-in service's wake-up answer.
 */
public class WakeupRet {
}
