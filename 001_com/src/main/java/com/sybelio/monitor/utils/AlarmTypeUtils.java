package com.sybelio.monitor.utils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;

/**
 * Names an alarm by its type code: 1 motion, 2 sound, 4 crying, 5 object, 6 face, 7 person; above
 * 0xff a sensor (IoT device). Any other code reads as motion.
 */
public class AlarmTypeUtils {

    /**
     * @param isShort true for the name alone, false for the name after the "type" label
     */
    public static String getAlarmType(int type, boolean isShort) {
        int name;
        if (type > 0xff) {
            name = R.string.iotDevice;
        } else {
            switch (type) {
                case 2:
                    name = R.string.voiceDetect;
                    break;
                case 4:
                    name = R.string.cry;
                    break;
                case 5:
                    name = R.string.object;
                    break;
                case 6:
                    name = R.string.faceDetect;
                    break;
                case 7:
                    name = R.string.peopleDetect;
                    break;
                default:
                    name = R.string.moveDetect;
                    break;
            }
        }
        String text = App.context.getString(name);
        return isShort ? text : App.context.getString(R.string.type) + text;
    }
}
