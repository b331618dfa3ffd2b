/*
 * Holds, as one process-wide instance, the signed-in user's entity and a media folder path built
 * from the account. getUserEntity loads the entity from the local database when it is first
 * needed, choosing a lookup by account or by account ID from the saved login flags. setUserEntity
 * replaces the entity and drops the cached path, so getMediaPath rebuilds it.
 */
package com.sybelio.monitor.manager;

import android.content.Context;
import android.text.TextUtils;

import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.utils.SharedPreferencesUtil;

public class UserManager {

    private static volatile UserManager instance = null;
    private String mediaPath;
    private UserManager() {
    }

    private static Context mContext;
    public static UserManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                    // Only the first getInstance call stores its context; later calls ignore their
                    // argument.
                    mContext = context;
                }
            }
        }
        return instance;
    }

    private UserEntity userEntity;

    public UserEntity getUserEntity() {
        if (userEntity == null) {
            String account = SharedPreferencesUtil.getString(mContext, "account", "");
            String accountID = SharedPreferencesUtil.getString(mContext, "account_id", "");
            boolean isWxLogin = SharedPreferencesUtil.getBoolean(App.context, "has_wx_log_in", false);
            // Example: has_wx_log_in false with account "abc" looks up by account, and true with
            // account_id "42" looks up by ID. Any other mix leaves the entity null, and the lookup
            // runs again on the next call.
            if (!isWxLogin&&!TextUtils.isEmpty(account)) {
                //账号登录
                userEntity = EntityManager.getInstance().getUserByAccount(account);
            } else if (isWxLogin&&!TextUtils.isEmpty(accountID)) {
                //微信登录
                userEntity = EntityManager.getInstance().getUserByAccountID(accountID);
            }
        }
        return userEntity;
    }

    public String getMediaPath() {
        // Needs a logged-in user, since getUserEntity must not be null here. The path is cached
        // and is reset by setUserEntity.
        if (mediaPath == null) {
            mediaPath = MyConstans.KanHuJiaPath + getUserEntity().getUserAccount();
        }
        return mediaPath;
    }

    /**
     * Setting null makes the next getUserEntity reload from the saved preferences.
     */
    public void setUserEntity(UserEntity entity) {
        userEntity = entity;
        mediaPath = null;
    }
}
