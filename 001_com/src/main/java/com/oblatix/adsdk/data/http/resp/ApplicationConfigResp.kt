/*
 * Adds only a nullable package-name list to the fields of BaseResp.
 */
package com.oblatix.adsdk.data.http.resp

import com.oblatix.adsdk.data.model.PackageName
import com.oblatix.adsdk.http.bean.BaseResp

class ApplicationConfigResp : BaseResp() {

    var appList: List<PackageName>? = null

}
