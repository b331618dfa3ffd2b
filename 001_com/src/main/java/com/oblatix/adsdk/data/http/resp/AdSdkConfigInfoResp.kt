/*
 * Response type of the SDK configuration call: it adds config items, a package list and two
 * integer flags to the fields of BaseResp.
 */
package com.oblatix.adsdk.data.http.resp

import com.oblatix.adsdk.data.model.AdSdkConfigItem
import com.oblatix.adsdk.data.model.PackageName
import com.oblatix.adsdk.http.bean.BaseResp

class AdSdkConfigInfoResp : BaseResp() {

    var sdkConfigVoList: List<AdSdkConfigItem>? = null

    var appList: List<PackageName>? = null

    var adYsFlag: Int = 0

    var adThirdFlag: Int = 0

}
