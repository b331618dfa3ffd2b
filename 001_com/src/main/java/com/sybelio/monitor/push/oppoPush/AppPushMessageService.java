/*
 * Receives OPPO push data messages and relies on the DataMessageCallbackService base
 * implementation to process them.
 */
package com.sybelio.monitor.push.oppoPush;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class AppPushMessageService extends DataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        dataMessage.getContent();

    }
}
