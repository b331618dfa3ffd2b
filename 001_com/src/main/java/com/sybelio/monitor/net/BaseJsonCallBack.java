/*
 * Shows a loading dialog while an OkGo request runs, parses the JSON body into T with Gson, and
 * turns failures into toasts or a forced return to the login screen. convertResponse reads T from
 * the subclass's type argument; for BaseBean results it accepts codes 1 and 200 and throws an
 * IllegalStateException carrying a localized message for any other code. onError then checks the
 * exception type and, for that exception, compares its message with the login-expired and
 * offsite-login strings, so the text chosen in convertResponse decides which branch runs. The
 * static lastDisconnectTime, shared by every instance, limits how often the logout prompt appears.
 */
package com.sybelio.monitor.net;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.miremex.baseview.LoadingView;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.iosdialog.onDismissListen;
import com.miremex.uitoast.MainToastUtil;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.login.LoginActivity2;
import com.sybelio.monitor.push.MessageHandler;
import com.sybelio.monitor.push.MqttPushService;
import com.sybelio.monitor.ui.activity.SplashActivity;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.wxapi.WXEntryActivity;
import com.sybelio.monitor.wxapi.WXPayEntryActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * The subclass must extend this class directly with a parameterized type argument such as
 * BaseBean<Foo>, because convertResponse reads T from the generic superclass by reflection.
 */
public abstract class BaseJsonCallBack<T> extends AbsCallback<T> {
    /**
     * Null when the callback is built with a null activity; every dialog step is then skipped.
     */
    private LoadingView tipDialog;
    private Activity mActivity;
    /**
     * Time in milliseconds of the last logout prompt attempt, shared by all callbacks so that
     * several failing requests don't each open a dialog.
     */
    private static long lastDisconnectTime = 0;

    public BaseJsonCallBack(Activity activity) {
        if (activity != null) {
            mActivity = activity;
            // The dialog appears as soon as the callback is built, before the request starts;
            // onStart shows it again only if it was hidden.
            tipDialog = new LoadingView(activity).showLoading();
            tipDialog.setClickBlankCancellation(false);
            tipDialog.setLoadingDismissListen(new onDismissListen() {
                @Override
                public void onDismiss() {

                }

                @Override
                public void onCancel() {
                    // Cancelling the loading dialog cancels every OkGo request in flight, not just
                    // this one.
                    OkGo.getInstance().cancelAll();
                }
            });
            tipDialog.show();
        }
    }


    //请求之前调用
    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (tipDialog != null && !tipDialog.isShowing()) {
            // Showing can throw if the activity's window is gone; the error is printed and the
            // request goes on.
            try {

                tipDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }


            DebugUtils.debug(" tipDialog.show()");
        }
    }

    //请求出错
    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        //设置wifi不返回异常
        if (!App.isConfigWifi) {
            Throwable throwable = response.getException();
            if (throwable != null)
                throwable.printStackTrace();
            // The network exception types are checked first. An IllegalStateException here
            // normally carries a message from convertResponse, and its text picks the branch
            // below.
            if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
                //域名不正确
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.checkNetwork), MainToastUtil.TOAST_TYPE.FAILURE);
            } else if (throwable instanceof SocketTimeoutException) {
                //请求超时
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.netTimeOut), MainToastUtil.TOAST_TYPE.FAILURE);
            } else if (throwable instanceof HttpException) {
                //服务器发生错误
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.serverError), MainToastUtil.TOAST_TYPE.FAILURE);
            } else if (throwable instanceof StorageException) {
                //手机没有sd卡
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.sdcardNotAvailable), MainToastUtil.TOAST_TYPE.FAILURE);
            } else if (throwable instanceof IllegalStateException) {
                //自定义异常
                String message = throwable.getMessage();
                // A null or empty message shows nothing.
                if (message != null && !TextUtils.isEmpty(message)) {
                    // Matching is by the localized text: a code 10110 response, turned into the
                    // loginExpired string by convertResponse, lands here and starts the logout
                    // flow.
                    if (message.equals(App.context.getString(R.string.loginExpired))) {
                        Activity activity = App.getTopActivity();
                        if (activity != null) {
                            try {

                                // selAppVersion is zeroed only on this expired-login path, not on
                                // the offsite-login one.
                                MqttPushService.selAppVersion = 0;
                                loginError(message, activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                                App.finishAll();
                                Intent intent = new Intent(App.context, LoginActivity2.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.context.startActivity(intent);
                            }

                        } else {
                            Intent intent = new Intent(App.context, LoginActivity2.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.context.startActivity(intent);
                            DebugUtils.error("activity栈为空，启动登录");
                        }
                    } else if (message.equals(App.context.getString(R.string.offsiteLanding))) {//异地登录
                        Activity activity = App.getTopActivity();
                        if (activity != null) {
                            try {

                                // Offsite login shows the login-expired text in the dialog, not
                                // the offsite text.
                                loginError(App.context.getString(R.string.loginExpired), activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                                App.finishAll();
                                Intent intent = new Intent(App.context, LoginActivity2.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.context.startActivity(intent);
                                DebugUtils.error("activity栈为空，启动登录");
                            }

                        } else {
                            Intent intent = new Intent(App.context, LoginActivity2.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.context.startActivity(intent);
                            DebugUtils.error("activity栈为空，启动登录");
                        }
                    } else if (!message.equals(App.context.getString(R.string.notAvailable))) {
                        //activity不可用不显示
                        MainToastUtil.showIconHToast(App.context, message, MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                }
            } else {
                //其他的客户端错误
                MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.error), MainToastUtil.TOAST_TYPE.FAILURE);
            }
            // onFinish also dismisses the dialog if it is still showing, so both paths leave it
            // closed.
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismissDialog();
            }
        } else {

            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismissDialog();

            }

        }

    }

    /**
     * Ends the session unless the top activity is the splash, login or either WeChat entry screen.
     * In the background, the login flags are cleared, the cameras released and login started at
     * once. In the foreground, a confirm dialog does the same, at most once per 3000 ms window.
     */
    private void loginError(String message, Activity activity) throws Exception {
        if (activity instanceof SplashActivity
                || activity instanceof LoginActivity2
                || activity instanceof WXEntryActivity
                || activity instanceof WXPayEntryActivity) {

        } else {
            if (App.isIsRunInBackground()) {
                SharedPreferencesUtil.setBoolean(App.context, "clear_web_cache", true);
                SharedPreferencesUtil.setBoolean(App.context, "has_log_in", false);
                SharedPreferencesUtil.setBoolean(App.context, "has_wx_log_in", false);
                CameraManager.getInstance().releaseAll();
                activity.startActivity(new Intent(App.getTopActivity(), LoginActivity2.class));
                App.finishAll();
            } else {
                long nowTime = System.currentTimeMillis();
                DebugUtils.error("登录出错" + message + "*" + TimeUtil.getCurrDateTime(nowTime) + "*上一次" + lastDisconnectTime);
                // Example: errors arrive at 10000 and 11500 ms. The second is within 3000 ms, so
                // only the timestamp moves to 11500. One at 14000 is again within 3000 ms of that
                // and is also skipped, so a steady stream of errors under 3 s apart shows no new
                // dialog.
                if (nowTime - lastDisconnectTime < 3000) {
                    lastDisconnectTime = nowTime;
                    DebugUtils.error("小于三秒，不做事");
                } else {
                    lastDisconnectTime = nowTime;
                    DebugUtils.error("lastDisconnectTime" + lastDisconnectTime);
                    // Push is stopped before the dialog appears, even if the dialog is then not
                    // shown.
                    MessageHandler.stopPush();
                    IOSAlertDialog iosAlertDialog = new IOSAlertDialog(activity)
                            .init()
                            .setTitle(App.context.getString(R.string.tips))
                            .setMsg(message)
                            .setPositiveButton(App.context.getString(R.string.commit), (View v) -> {

                                SharedPreferencesUtil.setBoolean(App.context, "clear_web_cache", true);
                                SharedPreferencesUtil.setBoolean(App.context, "has_log_in", false);
                                SharedPreferencesUtil.setBoolean(App.context, "has_wx_log_in", false);

                                CameraManager.getInstance().releaseAll();
                                activity.startActivity(new Intent(App.getTopActivity(), LoginActivity2.class));
                                App.finishAll();
                            })
                            .setIosDialogDismissListen(() -> {
                                SharedPreferencesUtil.setBoolean(App.context, "clear_web_cache", true);
                                SharedPreferencesUtil.setBoolean(App.context, "has_log_in", false);
                                SharedPreferencesUtil.setBoolean(App.context, "has_wx_log_in", false);
                                MessageHandler.stopPush();
                                CameraManager.getInstance().releaseAll();
                                activity.startActivity(new Intent(App.getTopActivity(), LoginActivity2.class));
                                App.finishAll();
                            }).setClickBlankCancellation(false);

                    // A finishing activity gets no dialog, yet push is already stopped and the
                    // timestamp already updated.
                    if (!activity.isFinishing()) {
                        iosAlertDialog.show();
                    }
                }
            }
        }
    }

    //请求结束之后
    @Override
    public void onFinish() {
        super.onFinish();
        if (tipDialog != null && tipDialog.isShowing()) {
            // Dismissal is guarded because the dialog window may already be detached when the
            // request ends.
            try {

                tipDialog.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) {
        // A missing body becomes the serverError text, which onError shows as a toast.
        if (response.body() == null) {
            //后台信息为空
            throw new IllegalStateException(App.context.getString(R.string.serverError));
        }
        // Example: for new BaseJsonCallBack<BaseBean<UserInfo>>(activity){}, type is
        // BaseBean<UserInfo> and rawType is BaseBean. A plain class argument such as String fails
        // the check below.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (!(type instanceof ParameterizedType))
            throw new IllegalStateException("没有填写泛型参数!");
        Type rawType = ((ParameterizedType) type).getRawType();
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
        ResponseBody body = response.body();
        if (body == null)
            throw new IllegalStateException(App.context.getString(R.string.serverError));
        Gson gson = new Gson();
        JsonReader jsonReader = new JsonReader(body.charStream());
        // Any type other than BaseBean is returned as parsed, with no result-code check.
        if (rawType != BaseBean.class) {
            T t = gson.fromJson(jsonReader, type);
            response.close();
            return t;
        } else {
            BaseBean baseBean = (BaseBean) gson.fromJson(jsonReader, type);
            response.close();
            // Gson gives null for an empty JSON document, which is reported as a server error.
            if (baseBean == null)
                throw new IllegalStateException(App.context.getString(R.string.serverError));
            int code = baseBean.getCode();
            // Code 0 yields the same paramsError text as code 10100.
            if (code == 0) {
                //当code为0时，说明服务器数据没有正确，直接抛出异常

                throw new IllegalStateException(App.context.getString(R.string.paramsError));
            } else if (code == 1 || code == 200) {
                return (T) baseBean;
            } else {
                String message;
                // Each known code maps to a localized message thrown as IllegalStateException.
                // onError receives it and compares the text, so codes 10110 and 10117 trigger
                // logout and 10114 stays silent.
                switch (code) {
                    case 10109:
                        //用户未注册
                        message = App.context.getString(R.string.userUnregistered);
                        throw new IllegalStateException(message);
                    case 10103:
                        //密码错误
                        message = App.context.getString(R.string.pwdError);
                        throw new IllegalStateException(message);
                    case 10107:
                        //手机号码已经被占用
                        message = App.context.getString(R.string.phoneNumberBound);
                        throw new IllegalStateException(message);
                    case 10108:
                        //验证码错误
                        message = App.context.getString(R.string.verificationCodeError);
                        throw new IllegalStateException(message);
                    case 10102:
                        //邮件账户已经被使用
                        message = App.context.getString(R.string.emailUsed);
                        throw new IllegalStateException(message);
                    case 10101:
                        //设备已被绑定
                        message = App.context.getString(R.string.deviceAlreadyBound);
                        throw new IllegalStateException(message);
                    case 10100: {
                        //参数错误
                        message = App.context.getString(R.string.paramsError);
                        throw new IllegalStateException(message);
                    }
                    case 10105: {
                        // Permission denial also posts RefreshDeviceListEvent before throwing, so
                        // listeners can reload the device list.
                        EventBus.getDefault().post(new RefreshDeviceListEvent());
                        //没有权限
                        message = App.context.getString(R.string.permissionDenied);
                        throw new IllegalStateException(message);
                    }
                    case 10110: {
                        //登录过期
                        message = App.context.getString(R.string.loginExpired);
                        throw new IllegalStateException(message);
                    }
                    case 10118: {
                        //验证码获取过于频繁
                        message = App.context.getString(R.string.getVcodeError);
                        throw new IllegalStateException(message);
                    }
                    case 10104: {
                        //分享码过期
                        message = App.context.getString(R.string.shareCodeTimeOut);
                        throw new IllegalStateException(message);
                    }
                    case 10106: {
                        //不能重复分享
                        message = App.context.getString(R.string.notRepeatShare);
                        throw new IllegalStateException(message);
                    }
                    case 10112: {
                        //分享超过上限
                        message = App.context.getString(R.string.shareReachMax);
                        throw new IllegalStateException(message);
                    }
                    case 10114: {
                        //功能过暂不可用
                        message = App.context.getString(R.string.notAvailable);
                        throw new IllegalStateException(message);
                    }
                    case 10116: {
                        //邮件账号已经被绑定，不能解绑
                        message = App.context.getString(R.string.unbindEmailError);
                        throw new IllegalStateException(message);
                    }
                    case 10117: {
                        //异地登陆
                        message = App.context.getString(R.string.offsiteLanding);
                        throw new IllegalStateException(message);
                    }
                    default:
                        message = baseBean.getMessage() + " Code:" + baseBean.getCode();
                        //其他的错误信息直接使用后台返回的
                        throw new IllegalStateException(message);
                }
            }
        }
    }
}
