/*
 * Response envelope of the Taobao IP lookup: a status code plus the parsed data payload.
 */
package com.oblatix.adsdk.data.http.resp;

import com.oblatix.adsdk.data.model.IpInfoByTaoBao;

public class GetIpInfoByTaoBaoResp {
    public int code;
    public IpInfoByTaoBao data;
}
