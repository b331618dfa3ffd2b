/*
 * Receives OPPO push pass-through data messages and hands them to
 * CompatibleDataMessageCallbackService for processing.
 */
package com.sybelio.monitor.push.oppoPush;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

/**
 * 接收透传消息
 */
public class PushMessageService extends CompatibleDataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        // The base implementation receives the application context rather than the service
        // context.
        super.processMessage(context.getApplicationContext(), dataMessage);
        dataMessage.getContent();
    }
}
