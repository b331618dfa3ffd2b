/*
 * Handles MiPush SDK callbacks for pass-through messages, notification arrival and clicks, and
 * command results, and keeps the latest topic, alias, account, registration id and accept-time
 * window in instance fields. Each alias on a message is compared with the account of the logged-in
 * user from UserManager. Pass-through content that matches, or that has no alias, goes to
 * MessageHandler.sendMessage. Notifications for another alias are cleared. A click on a matching
 * notification brings the app forward if an activity is alive, or launches it otherwise.
 */
package com.sybelio.monitor.push;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sybelio.monitor.base.App;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SystemUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    /**
     * These hold the last values reported by the callbacks below, and each one changes only when a
     * later callback overwrites it.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        DebugUtils.error("小米推送透传消息：" + message.toString());
        // Topic takes precedence over alias here, so a message that carries both only updates
        // mTopic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        // Content is forwarded when the alias equals the current account or CommonUtil.isNull
        // treats it as empty. A message for another account is logged and dropped.
        if (UserManager.getInstance(App.context).getUserEntity().getUserAccount().equals(message.getAlias())||CommonUtil.isNull(message.getAlias())){
            MessageHandler.sendMessage(message.getContent());

        }


    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v("小米推送", "onNotificationMessageClicked is called. " + message.toString());
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            // A notification addressed to another account is removed by its notify id instead of
            // opening the app.
            if (!UserManager.getInstance(App.context).getUserEntity().getUserAccount().equals(mAlias)) {
                MiPushClient.clearNotification(App.context, message.getNotifyId());
            }else{
                //切刀前台，不用重启
                if (App.getTopActivity()!=null){
                    // A non-null top activity means the process still holds a screen, so
                    // SystemUtil.setTopApp brings the task forward. Otherwise the package's launch
                    // intent starts the app anew.
                    DebugUtils.error("小米推送：有activity存货，切刀前台");
                    SystemUtil.setTopApp(App.context);
                }else{
                    DebugUtils.error("小米推送：没有activity存货，重启");
                    context.startActivity(context.getPackageManager().getLaunchIntentForPackage("com.sybelio.monitor"));

                }


            }
        }
        Message.obtain();

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v("小米推送", "onNotificationMessageArrived is called. " + message.toString());
        DebugUtils.debug("小米推送"+message.getAlias());
        // On arrival, a notification tagged with an alias other than the logged-in account is
        // cleared at once. Untagged notifications stay.
        if (!TextUtils.isEmpty(message.getAlias()) && !UserManager.getInstance(App.context).getUserEntity().getUserAccount().equals(message.getAlias())) {
            MiPushClient.clearNotification(App.context, message.getNotifyId());
        }
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v("小米推送", "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // These are the first and second command arguments, or null when absent. For example,
        // accept-time carries the start and end times in arguments 0 and 1.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each branch stores the argument only when the result code is 0, so a failed command
        // leaves the previous value in place. The unset commands also store the argument they were
        // given.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0) {
                mAccount = cmdArg1;
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0) {
                mAccount = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        } else {
            message.getReason();
        }


    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v("小米推送", "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // As in the register branch of onCommandResult, the registration id is stored only on
        // success.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else {
            message.getReason();
        }
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);
        // The requested permission names are joined by arrayToString and logged after the
        // superclass call.
        String log = "onRequirePermissions is called. need permission"
                + arrayToString(permissions);
        Log.e("小米推送", log);

    }

    private static String getSimpleDate() {
        // The pattern gives month-day, then hours, minutes and seconds on a 12-hour clock with no
        // AM/PM marker, so morning and evening times print alike.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }

    public String arrayToString(String[] strs) {
        // Each element is followed by a space and the result starts with one, so {"a","b"} gives "
        // a b " and an empty array gives " ". A null array throws NullPointerException at
        // strs.length.
        String joined = " ";
        int length = strs.length;
        for (int i = 0; i < length; i++) {
            joined += strs[i] + " ";
        }
        return joined;

    }


}
