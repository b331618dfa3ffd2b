/*
 * Request id and method name plus a list of Arg entries, each holding a preset's id, image name,
 * timestamp and name.
 */
package com.sybelio.monitor.newP2PUtil;

import java.util.List;

public class GetPresetBean {
    public int requestId;
    public String methodName;
    public List<Arg> arg;

    public class Arg {
        public Long presetId;
        public String imageName;
        public Long timestamp;
        public String presetName;
    }
}
