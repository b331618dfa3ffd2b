// Stand-in for the GDT (Tencent ylh) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {
    private Map<String, String> devExtra;

    public Map<String, String> getDevExtra() { return devExtra; }

    public void setDevExtra(Map<String, String> extra) { devExtra = extra; }
    public void setLoginAppId(String id) { }
    public void setLoginOpenid(String id) { }
}
