/*
 * Receives Meizu push SDK callbacks for registration, alias, notification and switch events.
 * Registration is the only event that changes shared state, by storing the push id in
 * App.mzPushId. The other events log or defer to the base receiver.
 */
package com.sybelio.monitor.push.mzPush;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.utils.DebugUtils;

public class MzPushMsgReceiver extends MzPushMessageReceiver {
    @Override
    public void onRegisterStatus(Context context, RegisterStatus pushStatus) {
        DebugUtils.debug("魅族Push registerStatus:" + pushStatus.getPushId());
        // App.mzPushId is static, so the latest id reported by the SDK replaces any earlier one
        // for the rest of the process.
        App.mzPushId = pushStatus.getPushId();
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        // Unregistering is only logged, and App.mzPushId keeps the old id.
        DebugUtils.debug("魅族Push onUnRegisterStatus");
    }


    /**
     * 魅族云上注册的别名
     */
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        DebugUtils.debug("魅族Push onSubAliasStatus:" + subAliasStatus.getAlias());
    }

    @Override
    public void onNotifyMessageArrived(Context context, String message) {
        super.onNotifyMessageArrived(context, message);
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        // The base implementation runs before the title is logged, so the SDK's default
        // notification handling is kept.
        super.onNotificationArrived(context, mzPushMessage);
        DebugUtils.debug("魅族Push 接收到通知消息:" + mzPushMessage.getTitle());
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }
}
