package com.oblatix.adsdk.data.http.resp;

import com.oblatix.adsdk.data.model.AdSdkConfigItem;
import com.oblatix.adsdk.data.model.PackageName;
import com.oblatix.adsdk.http.bean.BaseRespV3;

import java.util.List;

/**
 * The SDK configuration as the international (v3) API sends it.
 */
public class AdSdkConfigInfoRespV3 extends BaseRespV3<AdSdkConfigInfoRespV3.Data> {

    public static class Data {
        public int adYsFlag;
        public int adThirdFlag;
        public List<AdSdkConfigItem> sdkConfigVoList;
        public List<PackageName> appList;
    }
}
