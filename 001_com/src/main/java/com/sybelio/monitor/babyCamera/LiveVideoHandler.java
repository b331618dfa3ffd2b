/*
 * Turns messages posted to the live video screen's handler into calls on that activity. It holds
 * the activity only through a weak reference, so messages that arrive after the activity is
 * collected do nothing. Message 0 reads the camera wrapper's current connection status and maps it
 * to a device check, a connecting notice, a password error or a failure notice. Messages 1, 10 and
 * 6 show the video notice, the loading view and the direction view.
 */
package com.sybelio.monitor.babyCamera;

import android.os.Handler;
import android.os.Message;

import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.utils.DebugUtils;

import java.lang.ref.WeakReference;

public class LiveVideoHandler extends Handler {
    private WeakReference<LiveVideoActivity> mWeakReference;

    public LiveVideoHandler(LiveVideoActivity activity) {
        this.mWeakReference = new WeakReference(activity);
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LiveVideoActivity liveViewPlayActivity = mWeakReference.get();
        // Messages are dropped silently if the activity is gone, the message is null, or the
        // activity's cameraWrapper is still null.
        if (liveViewPlayActivity != null && msg != null && liveViewPlayActivity.cameraWrapper != null) {
            DebugUtils.error("LiveVideoHandleMessage:" + msg.what);
            int status;
            switch (msg.what) {
                case 1:
                    liveViewPlayActivity.receiveVideoNotice();
                    break;
                case 0: //连接状态改变
                    // The status is read when the message is handled, not carried in it, so it
                    // reflects the wrapper's latest state even if several change messages were
                    // queued.
                    status = liveViewPlayActivity.getCameraWrapper().getStatus();
                    DebugUtils.error("Handle设备连接成功处理当前状态" + status);
                    if (status == 0) {
                        liveViewPlayActivity.checkIfDeviceTurnOn();
                        return;
                    }
                    if (status == 1) {
                        liveViewPlayActivity.connectingNotice();
                        return;
                    }
                    if (status == 2) {
                        liveViewPlayActivity.connectFailueNotice(false);
                        return;
                    }
                    // Status 3 shows a plain failure on an AP connection and a password error
                    // otherwise, so the isAp flag decides which notice appears.
                    if (status == 3) {
                        if (liveViewPlayActivity.isAp) {
                            liveViewPlayActivity.connectFailueNotice(false);
                            return;
                        } else {
                            liveViewPlayActivity.connectPwdErrorNotice();
                            return;
                        }
                    }
                    if (status == 4) {
                        DebugUtils.error(liveViewPlayActivity.getCameraWrapper().getUid() + "断开连接");
                        liveViewPlayActivity.connectFailueNotice(false);
                        return;
                    }
                    // Only status 5 passes the wrapper's offline flag to the failure notice; every
                    // other failing status passes false.
                    if (status == 5) {
                        liveViewPlayActivity.connectFailueNotice(liveViewPlayActivity.getCameraWrapper().getStatusOffline());
                        return;
                    }
                    // Besides the failure notice, status 6 shows a failure toast built with the
                    // application context.
                    if (status == 6) {
                        liveViewPlayActivity.connectFailueNotice(false);
                        MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.uidNotAvailableAndRetry), MainToastUtil.TOAST_TYPE.FAILURE);
                        return;
                    }
                    if (status == 7) {
                        liveViewPlayActivity.connectFailueNotice(false);
                        return;
                    } else {
                        if (status == 8) {
                            liveViewPlayActivity.connectFailueNotice(false);
                            return;
                        } else {
                            // Statuses outside 0 to 8 are ignored.
                            return;
                        }
                    }
                case 10:
                    liveViewPlayActivity.showLoadingView();
                    break;
                case 6:
                    liveViewPlayActivity.showDirectionView();
                    break;
            }
        }
    }
}
