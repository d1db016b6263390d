package com.tencent.ysdk.module.user;

/**
 * Stand-in for the sign-in service's relation answer.
 */
public class UserRelationRet {
}
