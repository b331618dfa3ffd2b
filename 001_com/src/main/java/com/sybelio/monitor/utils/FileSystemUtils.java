/*
 * Asks the user whether to format a camera's SD card when the camera wrapper says its file system
 * can be updated and the device reports a card, then runs the format and shows the result.
 * Showings are counted in shared preferences under a key built from the uid and firmware version.
 * With limit set, the prompt is skipped once three showings are stored. The confirming activity is
 * kept in a static field from the confirm tap until the format result has been handled.
 */
package com.sybelio.monitor.utils;

import android.content.Context;

import com.miremex.iosdialog.IOSAlertDialog;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class FileSystemUtils {
    /**
     * Shared by every call, so a later confirm overwrites the activity held by an earlier one that
     * has not finished.
     */
    static BaseActivity baseActivity;

    /**
     * The lock covers only the check and the count update, because the dialog and the format run
     * later through callbacks.
     */
    public synchronized static void CheckFileSystem(Context context, CameraWrapper cameraWrapper, boolean limit) {
        if (null == cameraWrapper || null == context) {
            DebugUtils.debug("context or cameraWrapper == null");
            return;
        }
        if (cameraWrapper.getCanUpdateFileSystem() && cameraWrapper.getDeviceInfo().hasSdcard) {
            DebugUtils.debug("需要格式化SD卡");
            // number of times the format prompt was shown for this device and firmware
            int SDCARDSHOWDILOGCONT = SharedPreferencesUtil.getInt(context, cameraWrapper.getUid() + " = " + cameraWrapper.getDeviceInfo().firmwareVersion, 0);
            // Example: stored counts 0, 1 and 2 still show the prompt and become 1, 2 and 3, so
            // the fourth call with limit true returns here. With limit false the prompt always
            // shows and the count keeps rising.
            if (SDCARDSHOWDILOGCONT >= 3 && limit) {
                DebugUtils.debug("SDCARDSHOWDILOGCONT > 3");
                return;
            }
            // Pre-increment, so the stored value includes this showing.
            SharedPreferencesUtil.setInt(context, cameraWrapper.getUid() + " = " + cameraWrapper.getDeviceInfo().firmwareVersion, ++SDCARDSHOWDILOGCONT);
            new IOSAlertDialog(context).init().setTitle(CommonUtil.getString(R.string.tips)).setMsg(CommonUtil.getString(R.string.NeedSDCard)).setPositiveButton(CommonUtil.getString(R.string.commit), view -> {
                DebugUtils.debug("确定格式化SD卡");
                if (context instanceof BaseActivity) {
                    // Kept in a static field so the later callbacks can reach it. Each confirm
                    // replaces it, and it is cleared once the format result is handled.
                    baseActivity = (BaseActivity) context;
                    if (baseActivity != null)
                        //弹出加载条
                        baseActivity.showLoading(context.getString(R.string.Formatting));
                } else {
                    DebugUtils.debug("强转错误");
                }

                // The format callback may arrive on another thread, so the result is re-emitted on
                // the main thread before any dialog or loading call.
                cameraWrapper.getmCamera().formatSdcard((result) -> {
                    Observable.just(result).observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                }
                            })
                            .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                    // doFinally runs after the subscriber has handled the value,
                                    // so baseActivity is still set when it is read in the result
                                    // handler.
                                    if (baseActivity != null) {
                                        baseActivity.dismissLoading();
                                    }
                                    baseActivity = null;
                                }
                            })
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer result) throws Exception {
                                    String confirmInfo;
                                    // Only 0 counts as success. It clears the wrapper flag, so
                                    // later checks on this wrapper skip the prompt. Any other code
                                    // is reported as a failure.
                                    if (result == 0) {
                                        confirmInfo = App.context.getString(R.string.formatSuccess);
                                        cameraWrapper.setCanUpdateFileSystem(false);
                                    } else {
                                        confirmInfo = App.context.getString(R.string.formatFailure);
                                    }
                                    // If the context was not a BaseActivity the field is null and
                                    // the result dialog is still shown. Otherwise it is skipped
                                    // while the activity is finishing.
                                    if (baseActivity == null || !baseActivity.isFinishing()) {
                                        new IOSAlertDialog(context).init().setTitle(CommonUtil.getString(R.string.tips)).setMsg(confirmInfo).setPositiveButton(CommonUtil.getString(R.string.commit), view -> {
                                        }).show();
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Errors are only logged, and the loading indicator is still
                                    // dismissed by doFinally.
                                    DebugUtils.debug("FileSystemUtils Consumer Throwable 71 = " + throwable.getMessage());
                                }
                            });
                });
            }).setNegativeButton(CommonUtil.getString(R.string.cancel), view -> {
            }).setClickBlankCancellation(false).show();
        }
    }
}
