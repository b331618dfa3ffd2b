/*
 * A Serializable holder with public fields, plus two helpers that derive a path string and a type
 * flag from them.
 */
package com.sybelio.monitor.bean;

import android.text.TextUtils;

import com.pritarel.Aes;

import java.io.Serializable;

public class TimeDiaryElementBean implements Serializable {

    public String userAccount;
    public String createDate;
    public int id;
    public String deviceUid;
    public int ossType;
    public String ossPath;
    public long createTime;

    public String getRealOssPath() {
        String ret = "";
        if (!TextUtils.isEmpty(ossPath)) {
            // Only reached for a non-empty ossPath; null or "" returns "" without calling
            // Aes.aesDecrypt1.
            ret = Aes.aesDecrypt1(ossPath);
        }
        return ret;
    }

    public boolean isImg() {
        // Only ossType 1 gives true.
        return ossType == 1;
    }
}
