package com.tencent.ysdk.module.user;

/**
 * Stand-in for the sign-in service's login answer.
 */
public class UserLoginRet {
    public int flag;
}
