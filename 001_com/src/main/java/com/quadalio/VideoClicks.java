package com.quadalio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class VideoClicks.
 */
public class VideoClicks implements Serializable {

    /**
     * The click through.
     */
    public String clickThrough;

    /**
     * The click tracking.
     */
    public List<String> clickTrackings;

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Trackings appear joined with no separator.
        return "VideoClicks [clickThrough=" + clickThrough + ", clickTracking=[" + joinClickTrackings(clickTrackings) + "]]";
    }

    /**
     * Gets the click tracking.
     *
     * @return the click tracking
     */
    public List<String> getClickTrackings() {
        // The list is created lazily, so this never returns null and callers can add to it
        // directly.
        if (clickTrackings == null) clickTrackings = new ArrayList<String>();
        return clickTrackings;
    }

    /**
     * Concatenates the entries with no separator, so ["a","b"] gives "ab". A null list gives "".
     */
    public final String joinClickTrackings(List<String> click_trackings) {
        StringBuffer sb = new StringBuffer();
        if (click_trackings == null) return "";
        for (int i = 0; i < click_trackings.size(); i++) {
            sb.append(click_trackings.get(i).toString());
        }
        return sb.toString();
    }

    /**
     * Sets the click through.
     *
     * @param clickThrough the new click through
     */
    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    /**
     * Gets the click through.
     *
     * @return the click through
     */
    public String getClickThrough() {
        return clickThrough;
    }

}
