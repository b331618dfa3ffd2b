/*
 * Reports one ad event by building a tracker URL from the ad ids, the event name, a timestamp and
 * two numeric flags. The event name comes from TrackerEvent's lower-case toString, and the query
 * string is appended to AdManager2.trackerUrl(). The request sends no body, and the reply text is
 * returned unparsed.
 */
package com.quamenia.ad;

import java.util.Locale;

import org.json.JSONException;

public class TrackerRequest extends JsonRequest {

    public enum TrackerEvent {
        REQUEST,
        FILL,
        IMP,
        CLK,
        SHAKE,
        START,
        END,
        CLOSE,
        DOWNSTART,
        REWARD,
        DOWNEND,
        INSTSTART,
        INSTEND,
        INSTOPEN,
        DEEPLINK,
        DPFAIL,
        VIDEOSTART,
        VIDEOMIDDLE,
        VIDEOEND,
        VIDEOQUARTER,
        VIDEOTHREEQUARTERS,
        VIDEOFULL,
        VIDEOCANCELFULL,
        SKIP,
        UNMUTE,
        MUTE,
        VIDEOLOADED,
        VIDEOLOADERR,
        CALLBACK,
        VIDEOPAUSE,
        VIDEOGOON,
        VIDEOCLOSE,
        BIDDINGSUCCESS,
        BIDDINGSUCCESSREVENUE,
        DEEPLINKSTART,
        DEEPLINKEND,
        ;

        @Override
        public String toString() {
            return super.toString().toLowerCase(Locale.ROOT);
        }
    }

    public TrackerRequest(String zxPosID, String adRequestID, String requestBy, String deliverID,
                          String adnRequestID, TrackerEvent type, long time, int isJh,
                          float ce, Result2.ResponseListener<String> listener, Result2.ErrorListener errorListener) {
        // The response listener is not handed on; only errors are reported.
        super(0,
                AdManager2.trackerUrl() + String.format(Locale.getDefault(),
                        "tracker?slotid=%1$s&rid=%2$s&b=%3$s&d=%4$s&pv=%5$s&trackertype=%6$s&ts=%7$s&isJh=%8$s&ce=%9$s",
                        zxPosID, adRequestID, requestBy, deliverID,
                        adnRequestID, type.toString(), time, isJh, ce
                ),
                null,
                errorListener
        );
    }

    @Override
    public Object parseBody(String body) throws JSONException {
        return body;
    }

    @Override
    public String getBody() {
        return null;
    }
}
