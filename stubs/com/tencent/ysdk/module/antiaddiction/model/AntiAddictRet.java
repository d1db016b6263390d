package com.tencent.ysdk.module.antiaddiction.model;

/**
 * Stand-in for the anti-addiction service's notice.
 */
public class AntiAddictRet {
    public int ret;
    public int type;
    public int modal;
    public String url;
    public String title;
    public String content;
}
