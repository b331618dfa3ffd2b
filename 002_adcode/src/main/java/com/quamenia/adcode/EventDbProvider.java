package com.quamenia.adcode;

import android.content.Context;

/**
 * 旧事件库的提供者
 */
public abstract class EventDbProvider {
    public abstract EventStore createEventStore(Context context, EventClient client);

    public abstract boolean hasEventDatabase(Context context);

    public abstract String getName();
}
