package com.tencent.ysdk.module.user;

/**
 * Stand-in for the sign-in service's user listener.
 */
public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnRelationNotify(UserRelationRet ret);

    void OnWakeupNotify(WakeupRet ret);
}
