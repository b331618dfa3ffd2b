package com.oblatix.ezvizlog;

/**
 * How an event is sent: NORMAL waits for the timer, INSTANT is sent right after it is stored.
 */
public enum LogType {
    NORMAL,
    INSTANT
}
