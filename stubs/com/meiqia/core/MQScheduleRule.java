package com.meiqia.core;

/**
 * Stand-in for the chat service's schedule rules.
 */
public enum MQScheduleRule {
    REDIRECT_GROUP
}
