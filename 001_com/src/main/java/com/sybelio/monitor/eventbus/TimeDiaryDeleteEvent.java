package com.sybelio.monitor.eventbus;

/**
 * A time-diary record was deleted (its id).
 */
public class TimeDiaryDeleteEvent {
    public String id;

    public TimeDiaryDeleteEvent(String id) {
        this.id = id;
    }
}
