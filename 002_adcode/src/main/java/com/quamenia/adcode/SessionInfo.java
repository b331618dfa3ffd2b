/*
 * Records one session's id, start time, running counters and a JSON event list; the id is a hash
 * of the current time, a configured uuid and a random UUID.
 */
package com.quamenia.adcode;

import java.util.UUID;

import org.json.JSONArray;

public class SessionInfo
{
   public final String sessionId ;
   public final Long startTime ;
   public String currentId ;  //是用UUID生成的
   public Long currentStart ;
   public Long durationMs ;
   public Long pausedTime ;
   public Long endTime ;
   public final  JSONArray events  ;

   public SessionInfo()
    {
        sessionId = this.generateSessionId() ;
        startTime = AdValidator.now();

        currentId = sessionId;
        currentStart = startTime;

        durationMs = 0L;
        pausedTime = 0L;
        endTime = 0L;

        events = new JSONArray() ;
    }

    public Long getDuration() {
        // endTime starts at 0, so until it is set the result is negative, e.g. startTime 1000
        // gives -1000; a null endTime throws on unboxing.
        return  endTime - startTime ;
    }

    //根据当前的时间，以及参数混合生成的
    public final String generateSessionId()
    {
        String ctx ;

        ctx = System.currentTimeMillis() + SdkManager.Holder.INSTANCE.config.uuid + UUID.randomUUID().toString() ;

        return  HashUtil.hash(ctx) ;
    }
}
