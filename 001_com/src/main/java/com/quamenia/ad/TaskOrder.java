package com.quamenia.ad;

/**
 * Order in which queued tasks run.
 */
public enum TaskOrder {
    FIFO,
    LIFO,
}
