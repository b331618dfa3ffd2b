package com.sybelio.monitor.deviceSettings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.miremex.uitoast.MainToastUtil;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.CrerteOrderInfo;
import com.sybelio.monitor.bean.IpAddressBean;
import com.sybelio.monitor.bean.WeiXinOrder;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.eventbus.CloudServiceEvent;
import com.sybelio.monitor.eventbus.FlowServiceOpenSuccessEvent;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.scancode.NewQrCodeActivity;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.PayResult;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NetWorkFlowServiceFragment extends BaseFragment {
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Device UID that orders and the store page are tied to; refreshView replaces it with its
     * argument once the ICCID lookup has finished.
     */
    private String uid;
    /**
     * Null or empty makes refreshView look the ICCID up from the camera's device entity;
     * createFlowOrder overwrites it with the page's "iccid" query value.
     */
    private String iccid;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.progressBar)
    QMUIProgressBar progressBar;
    private boolean isBack = false;
    /**
     * Kept across calls of showPayDialog: it is only overwritten when a later page link carries a
     * non-empty couponId.
     */
    public String couponId;

    /**
     * Filled by the first getInstance call and never cleared here, so uid, iccid and couponId stay
     * with this object for later uses.
     */
    private static NetWorkFlowServiceFragment instance;
    private IWXAPI api;
    private String plan_id;
    private String day;
    private String serviceProviderPrice;
    /**
     * When non-empty it replaces the built-in store address, and it must already hold a query
     * string because refreshView appends its parameters with "&".
     */
    public String jumpUrl;
    private boolean flag;
    /**
     * Start time of initWebView; onProgressChanged subtracts it to log how long the first page
     * took to reach 100 percent.
     */
    private long initialTime;


    /**
     * The context argument is not used. The first call builds one shared instance with no camera
     * yet and keeps it in a static field; refreshView(uid) gives it one, and the ICCID then comes
     * from that camera. Every later call returns that same object.
     */
    public static NetWorkFlowServiceFragment getInstance(Context context) {
        if (instance == null) {
            instance = new NetWorkFlowServiceFragment(context, null, null);
        }
        return instance;
    }

    /**
     * Sets uid and iccid directly, so a caller that already knows the ICCID skips the lookup in
     * refreshView.
     */
    public NetWorkFlowServiceFragment(Context context, String uid, String iccid) {
        this.uid = uid;
        this.iccid = iccid;
        this.isBack = true;
        DebugUtils.error("CloudServiceFragment:构造");
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_cloud;
    }

    @Override
    protected boolean userEventbus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initTitle() {
        // jumpUrl is read from the "jumpUrl" argument here, with an empty default, and refreshView
        // uses it when building the page address.
        if (getArguments() != null) {
            jumpUrl = getArguments().getString("jumpUrl", "");
        }
        topbar.setTitle(getString(R.string.KanHuJiaMall));
        topbar.addLeftBackImageButton().setOnClickListener(view -> {
            if (webView != null) {
                // The page's home, diagnosis and order routes count as top-level views, so back
                // from them closes the screen even when WebView history remains.
                if (webView.canGoBack() && !webView.getUrl().contains("/index.html#/home") && !webView.getUrl().contains("/index.html#/diagnosis") && !webView.getUrl().contains("/index.html#/order")) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initWebView();

    }

    /**
     * Stays true for 2 seconds after initWebView, so an onResume arriving right after the first
     * load does not load the page a second time.
     */
    private boolean isFirst = true;
    private boolean isRefresh = true;

    private void initWebView() {
        initialTime = System.currentTimeMillis();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DebugUtils.error("shouldOverrideUrlLoading" + url);
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    if (uri.getScheme().equals("js")) {
                        if (uri.getAuthority().equals("scanQrCode")) {
                            scanQrCode();
                        } else if (uri.getAuthority().equals("fourGDataPay")) {
                            DebugUtils.error("支付");
                            showPayDialog(uri);
                        } else if (uri.getAuthority().equals("openBrowserRealName")) {
                            DebugUtils.error("打开系统浏览器实名认证");
                            openBrowserRealName(url);
                        } else if (uri.getAuthority().equals("uploadWeb")) {
                            if (webView != null) {
                                webView.reload();
                            }
                        }
                        return true;
                    } else if (url.startsWith("weixin://wap/pay") ||
                            url.startsWith("weixin://dl/business") ||
                            url.contains("alipays://platformapi/startApp") ||
                            url.contains(("alipays://platformapi/startapp")) ||
                            url.toLowerCase().contains(("alipays://platformapi/startapp")) ||
                            url.toLowerCase().startsWith("weixin://biz/ww/kefu")) {
                        // Payment and chat links are passed to an external app through
                        // ACTION_VIEW, because the WebView cannot open these schemes itself.
                        try {
                            if (mActivity == null || mActivity.isFinishing()) {
                                return true;
                            }
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            mActivity.startActivity(intent);

                            // For the two business chat links the screen also closes, and
                            // App.mainRvListRefresh is set so the previous screen knows to refresh
                            // its list.
                            if(url.contains("weixin://dl/business") || url.contains("weixin://biz/ww/kefu")){
                                //返回页面刷新云服务列表
                                App.mainRvListRefresh = true;
                                isRefresh = false;
                                mActivity.finish();
                            }
                        } catch (ActivityNotFoundException e) {
                            MainToastUtil.showIconHToast(mActivity, getString(R.string.PleaseInstallAlipayFirstAndTryAgain), MainToastUtil.TOAST_TYPE.FAILURE);
                        }
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so a page with a certificate problem is not
                // shown.
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                DebugUtils.debug(url);
                if (url.contains(".png")) {
                    // The asset name is the last path segment, lowercased: ".../a/Back.png" maps
                    // to "img/back.png". A URL with a query, such as "x.png?v=1", maps to
                    // "img/x.png?v=1", and when that asset cannot be opened the request goes to
                    // the network.
                    String imgName = url.substring(url.lastIndexOf("/") + 1).toLowerCase();
                    String localPath = "img/" + imgName;
                    DebugUtils.debug("图名" + imgName);
                    return getWebResourceResponse(localPath, "image/png");
                } else if (url.contains("jquery-3.3.1.min.js")) {
                    return getWebResourceResponse("js/jquery-3.3.1.min.js", "text/javascript");
                } else if (url.contains("zepto.min.js")) {
                    return getWebResourceResponse("js/zepto.min.js", "text/javascript");
                } else if (url.contains("orderList.css")) {
                    return getWebResourceResponse("css/orderList.css", "text/css");
                } else if (url.contains("v=2.css")) {
                    return getWebResourceResponse("css/v=2.css", "text/css");
                } else if (url.contains("v=9.css")) {
                    return getWebResourceResponse("css/v=9.css", "text/css");
                }
                return null;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    DebugUtils.debug(newProgress);
                    // Images stay blocked until progress reaches 100, so text and layout load
                    // first; unblocking here then fetches the pictures.
                    if (newProgress >= 100) {
                        if (webView != null) {
                            progressBar.setVisibility(View.GONE);
                            webView.getSettings().setBlockNetworkImage(false);
                            long endTime = System.currentTimeMillis();
                            DebugUtils.warn("加载时间" + (endTime - initialTime));
                        }
                    }
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Paired with the unblock in onProgressChanged: network images are held back only during
        // the first page load.
        webSettings.setBlockNetworkImage(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // The key listener handles the hardware back key with the same top-level rules as the
        // toolbar button.
        webView.setOnKeyListener(backlistener);
        // When uid is still null, as with an instance from getInstance, this returns at once and
        // nothing loads until refreshView is called with a UID.
        refreshView(uid);
        webView.postDelayed(() -> {
            isFirst = false;
        }, 2000);
    }

    private WebResourceResponse getWebResourceResponse(String localPath, String type) {
        // An asset that cannot be opened gives null, which makes the WebView load that URL from
        // the network.
        try {
            AssetManager assetManager = App.context.getAssets();
            InputStream inputStream = assetManager.open(localPath);
            DebugUtils.debug("webview", "shouldInterceptRequest: localPath " + localPath);
            return new WebResourceResponse(type, "UTF-8", inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            DebugUtils.error("找不到文件" + localPath);
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first 2 seconds, each resume rebuilds the URL and reloads, so the page
        // reflects orders made in other apps or screens.
        if (!isFirst) {
            refreshView(uid);
        }
    }

    /**
     * 刷新WebView界面
     *
     * @param uid 设备UID号
     */
    public void refreshView(String uid) {
        // An empty UID loads nothing and leaves the current page and fields as they are.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // The ICCID lookup runs on the io thread. When the field is empty, it is filled from the
        // device entity, or set to "" if none is found. When the field is already set, the lookup
        // is skipped. The field value is emitted.
        Observable.create((ObservableEmitter<String> emitter) -> {
            String defaultIccid = "";
            if (TextUtils.isEmpty(iccid)) {
                if (CameraManager.getInstance().getCameraWrapper(uid) != null && CameraManager.getInstance().getCameraWrapper(uid).getDeviceEntity() != null) {
                    DeviceEntity deviceEntity = CameraManager.getInstance().getCameraWrapper(uid).getDeviceEntity();
                    if (deviceEntity != null) {
                        String iccid = deviceEntity.getIccid();
                        if (iccid != null && !TextUtils.isEmpty(iccid)) {
                            defaultIccid = iccid;
                        }
                    }
                }
                DebugUtils.debug("ICCID = " + defaultIccid);
                iccid = defaultIccid;
            }
            emitter.onNext(iccid);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(iccid1 -> {
                    // The uid field changes only here, on the main thread, after the lookup has
                    // succeeded.
                    this.uid = uid;
                    String vName = App.getPackageVersionName();
                    if (TextUtils.isEmpty(vName)) {
                        vName = "";
                    }
                    UserEntity userAccount1 = UserManager.getInstance(App.context).getUserEntity();
                    String account = "";
                    if (userAccount1 != null) {
                        account = userAccount1.getUserAccount();
                    }
                    // The default address carries the iccid field, app version and user account; a
                    // missing version or account is sent as an empty value.
                    String url = "https://api.vendor.example/smart-camera-ucenter" + "/flow_recharge.do?" + "iccid=" + iccid + "&v3=v3" + "&version=" + vName + "&userAccount=" + account;
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        // For example, jumpUrl "X?a=1" becomes
                        // "X?a=1&iccid=...&v3=v3&version=...&userAccount=...".
                        url = jumpUrl + "&iccid=" + iccid1 + "&v3=v3" + "&version=" + vName + "&userAccount=" + account;
                    }
                    DebugUtils.debug(url);
                    if (webView != null) {
                        webView.loadUrl(url);
                        // History is cleared 1 second after the load starts, so the back handlers
                        // find nothing earlier to return to and close the screen.
                        webView.postDelayed(() -> {
                            try {
                                if (webView != null) {
                                    webView.clearHistory();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }, 1000);
                    }
                }, throwable -> {
                    // A failed lookup is only logged; the page is not loaded.
                    DebugUtils.error(throwable.getMessage());
                }
        );

    }

    /**
     * 扫码
     */
    private void scanQrCode() {
        // The scanner starts only once the camera permission is granted; a denial shows a toast,
        // and a permanent denial also opens the app's permission settings.
        XXPermissions.with(this).permission(Permission.CAMERA).request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                scan();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.denyCameraAuthority), MainToastUtil.TOAST_TYPE.FAILURE);
                    //如果是被永久拒绝就跳转到应用权限系统设置页面
                    if (mActivity != null && !mActivity.isFinishing()) {
                        XXPermissions.startPermissionActivity(mActivity, permissions);
                    }
                } else {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.denyCameraAuthority), MainToastUtil.TOAST_TYPE.FAILURE);
                }
            }
        });


    }

    /**
     * 创建流量订单
     *
     * @param uri
     * @param payType 0支付宝，1微信支付
     */
    private void createFlowOrder(Uri uri, int payType) {
        // Each matching query value is copied into a field, so values from earlier calls stay when
        // the link leaves a parameter out.
        Set<String> set = uri.getQueryParameterNames();
        for (String s : set) {
            String value = uri.getQueryParameter(s);
            DebugUtils.debug(s + ":" + value);
            if ("iccid".equals(s)) {
                iccid = value;
                DebugUtils.error(iccid + "SIM卡号");
            }
            if ("plan_id".equals(s)) {
                plan_id = value;
                DebugUtils.error(plan_id + "plan_id");
            }
            if ("day".equals(s)) {
                day = value;
                DebugUtils.error(day + "day");

            }
            if ("serviceProviderPrice".equals(s)) {
                if (!TextUtils.isEmpty(value)) {
                    // The first two characters are dropped before trimming: "P: 9.9" becomes "
                    // 9.9" and then "9.9". An empty value leaves the field as it was.
                    serviceProviderPrice = value.substring(2).trim();
                    DebugUtils.error(serviceProviderPrice + "serviceProviderPrice");
                }

            }
        }

        showLoading(mActivity.getString(R.string.loading));
        // The client's public IP is fetched first and sent along with the order, so the order
        // request waits for this response.
        NetModel.getInstance().UrlGet("http://pv.sohu.com/cityjson?ie=utf-8", s -> {
            dismissLoading();
            try {
                if (!TextUtils.isEmpty(s)) {
                    String substring = s.substring(s.indexOf("{"));
                    String substring1 = substring.substring(0, substring.length() - 1);
                    Gson gson = new Gson();
                    IpAddressBean ipAddressBean = gson.fromJson(substring1, IpAddressBean.class);
                    String ipaddr = ipAddressBean.getCip();

                    // The server's order id and data total are merged with the page values into
                    // one map, which FlowOrderWxPay or FlowOrderAliPay sends as the second order
                    // request.
                    NetModel.getInstance().flowCreateOrder(iccid, plan_id, ipaddr, new BaseJsonCallBack<BaseBean<CrerteOrderInfo>>(null) {
                        @Override
                        public void onSuccess(Response<BaseBean<CrerteOrderInfo>> response) {
                            CrerteOrderInfo data = response.body().getData();
                            if (data != null) {
                                HashMap<String, String> orderInfo = new HashMap<>();
                                orderInfo.put("deviceUid", uid);
                                orderInfo.put("serviceProviderOrderId", data.getId());
                                orderInfo.put("day", day);
                                orderInfo.put("serviceProviderPrice", String.valueOf(serviceProviderPrice));
                                orderInfo.put("iccid", iccid);
                                orderInfo.put("total_data", String.valueOf(data.getTotal_data()));
                                orderInfo.put("payPrice", String.valueOf(serviceProviderPrice));
                                // A payType other than 0 or 1 builds the map but starts no
                                // payment.
                                if (payType == 1) {
                                    orderInfo.put("payType", "1");
                                    FlowOrderWxPay(orderInfo);
                                } else if (payType == 0) {
                                    orderInfo.put("payType", "0");
                                    FlowOrderAliPay(orderInfo);
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(Error);
            }

        });

    }

    /**
     * 支付宝下流量订单
     *
     * @param orderInfo
     */
    private void FlowOrderAliPay(HashMap<String, String> orderInfo) {
        // The server returns a signed order string that PayTask.payV2 takes as it is.
        NetModel.getInstance().addFlowOrder(orderInfo, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                String orderString = response.body().getData();
                DebugUtils.error(orderString);
                // 必须异步调用
                Thread payThread = new Thread(() -> {
                    PayTask alipay = new PayTask(mActivity);
                    Map<String, String> result = alipay.payV2(orderString, true);
                    DebugUtils.debug("msp", result.toString());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                });
                payThread.start();
            }
        });
    }

    /**
     * 微信付款
     *
     * @param orderInfo
     */
    private void FlowOrderWxPay(Map<String, String> orderInfo) {
        NetModel.getInstance().addFlowOrder(orderInfo, new BaseJsonCallBack<BaseBean<WeiXinOrder>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<WeiXinOrder>> response) {
                WeiXinOrder data = response.body().getData();
                DebugUtils.error(data.toString());
                api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
                // When registerApp returns false, no request is sent and a toast asks for WeChat
                // to be installed.
                if (api.registerApp("YOUR_WECHAT_APP_ID")) {
                    Thread thread = new Thread(() -> {
                        // Every PayReq field comes from the server's response, so the request is
                        // sent as the server signed it.
                        PayReq request = new PayReq();
                        request.appId = data.getAppid();
                        request.partnerId = data.getPartnerid();
                        request.prepayId = data.getPrepayid();
                        request.packageValue = data.getPackages();
                        request.nonceStr = data.getNoncestr();
                        request.timeStamp = data.getTimestamp();
                        request.sign = data.getSign();
                        api.sendReq(request);

                        // The event is posted as soon as the request is sent, before any payment
                        // result arrives. Posting it sticky means a subscriber that registers
                        // later still receives it.
                        EventBus.getDefault().postSticky(new CloudServiceEvent(uid, -30, -30));
                    });
                    thread.start();
                } else {
                    MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.PleaseInstallWechatFirstAndTryAgain), MainToastUtil.TOAST_TYPE.FAILURE);
                }

            }
        });


    }

    /**
     * 流量服务下单成功后的消息
     *
     * @param flowServiceOpenSuccessEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void flowServiceOpenSuccess(FlowServiceOpenSuccessEvent flowServiceOpenSuccessEvent) {
        if (flowServiceOpenSuccessEvent != null) {
            // The sticky event is removed once handled, so it is not delivered again the next time
            // this fragment registers with EventBus.
            EventBus.getDefault().removeStickyEvent(flowServiceOpenSuccessEvent);
        }
        if (webView != null && !mActivity.isFinishing()) {
            webView.clearHistory();
            webView.reload();
        }
    }

    /**
     * Message code that mHandler shows as a failure toast.
     */
    private final int Error = 10;
    private View.OnKeyListener backlistener = (v, keyCode, event) -> {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // Besides the toolbar's top-level routes, the mall home route also closes the screen
            // here.
            if (webView != null && webView.canGoBack() && !webView.getUrl().contains("/index.html#/home") && !webView.getUrl().contains("/index.html#/diagnosis") && !webView.getUrl().contains("/index.html#/order") && !webView.getUrl().contains("/mall-h5/#/pages/index/index")) {
                webView.goBack();
            } else {
                finish();
            }
            // Consuming the key down stops the activity from handling back on its own; key up and
            // other keys return false and pass through.
            return true;
        }
        return false;
    };


    /**
     * Created with no Looper argument, so it uses the looper of the thread that constructs the
     * fragment; the Alipay threads post here to reach that thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    if (mActivity == null) {
                        return;
                    }
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    DebugUtils.error(resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success and failure open the same screen with the same extras, differing
                        // only in "RESULT".
                        Intent intent = new Intent(mActivity, PaymentResultActivity.class);
                        intent.putExtra("RESULT", true);
                        intent.putExtra("UID", uid);
                        intent.putExtra("RECORD_TYPE", -30);
                        intent.putExtra("STORAGE_TIME", -30);
                        startActivity(intent);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Intent intent = new Intent(mActivity, PaymentResultActivity.class);
                        intent.putExtra("RESULT", false);
                        intent.putExtra("UID", uid);
                        intent.putExtra("RECORD_TYPE", -30);
                        intent.putExtra("STORAGE_TIME", -30);
                        startActivity(intent);
                    }
                    break;
                }
                case Error:
                    MainToastUtil.showIconHToast(mActivity, mActivity.getString(R.string.error), MainToastUtil.TOAST_TYPE.FAILURE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Request code that scan passes to startActivityForResult for the scanner screen.
     */
    private int REQUEST_CODE = 156;

    private void scan() {
        Intent intent = new Intent(mActivity, NewQrCodeActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }


    /**
     * 按网页传入的套餐参数下单并发起支付
     *
     * @param uri 参数
     */
    public void showPayDialog(Uri uri) {
        Set<String> set = uri.getQueryParameterNames();
        String packagePrice = "";
        String packageName = "";
        String flowSize = "";
        String packageCode = "";
        String iccid = "";
        String periodSize = "";
        String periodType = "";
        String payType = "";
        boolean isCycle = false;

        // Every known parameter is read into a local, so this iccid shadows the field and does not
        // change it.
        for (String s : set) {
            String value = uri.getQueryParameter(s);
            DebugUtils.debug(s + ":" + value);
            if ("packagePrice".equals(s)) {
                DebugUtils.debug("套餐价格=" + value);
                packagePrice = value;
            }
            if ("packageName".equals(s)) {
                DebugUtils.debug("套餐名=" + value);
                packageName = value;
            }
            if ("flowSize".equals(s)) {
                DebugUtils.debug("套餐流量大小/MB=" + value);
                flowSize = value;
            }
            if ("packageCode".equals(s)) {
                DebugUtils.debug("套餐代码=" + value);
                packageCode = value;
            }
            if ("iccid".equals(s)) {
                DebugUtils.debug("流量卡Iccid=" + value);
                iccid = value;
            }
            if ("msisdn".equals(s)) {
                DebugUtils.debug("卡号=" + value);
            }
            if ("periodSize".equals(s)) {
                DebugUtils.debug("套餐有效时长=" + value);
                periodSize = value;
            }
            if ("isCycle".equals(s)) {
                // Only the exact text "true" turns on the recurring agreement path.
                isCycle = value.equals("true");
            }
            if ("periodType".equals(s)) {
                DebugUtils.debug("有效期类型=" + value);
                periodType = value;
            }
            if ("payType".equals(s)) {
                payType = value;
            }
            if ("renewPrice".equals(s)) {

            }
            if ("couponId".equals(s)) {
                if (!TextUtils.isEmpty(value)) {
                    couponId = value;

                }
            }

        }
        DebugUtils.debug("couponId:" + couponId);
        String account = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
        // Without a flow size and price no order can be built, so the page gets an error toast and
        // nothing is sent.
        if (TextUtils.isEmpty(flowSize) || TextUtils.isEmpty(packagePrice)) {
            MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.InterfaceOpenFailure), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        // Only "ALIPAY", in any letter case, takes the Alipay paths; any other payType, including
        // a missing one, takes the WeChat path.
        if (payType.equalsIgnoreCase("ALIPAY")) {
            if (isCycle) {
                // flowSize must parse as an int and packagePrice as a double, for example "1024"
                // and "9.9".
                NetModel.getInstance().flowCyclePaySignAgreement(uid, iccid, account, Integer.parseInt(flowSize), Double.parseDouble(packagePrice), packageCode, packageName, periodSize, periodType, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
                        try {
                            String data1 = response.body().getData();
                            // For a recurring plan the server sends back a link, which is opened
                            // with ACTION_VIEW so the payment app handles the signing.
                            Uri uri = Uri.parse(data1);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.PleaseInstallAlipayFirstAndTryAgain), MainToastUtil.TOAST_TYPE.FAILURE);
                        }
                    }
                });

            } else {
                // The 0 in this call and the 1 in the WeChat call below set which payment the
                // server prepares the order for.
                NetModel.getInstance().add_fourGDataOrder(uid, iccid, Integer.parseInt(flowSize), packageCode, Double.parseDouble(packagePrice), 0, periodSize, periodType, packageName, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
                        String orderString = response.body().getData();
                        DebugUtils.error(orderString);
                        // 必须异步调用
                        Thread payThread = new Thread(() -> {
                            PayTask alipay = new PayTask(mActivity);
                            Map<String, String> result = alipay.payV2(orderString, true);
                            DebugUtils.debug("msp", result.toString());

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        });
                        payThread.start();
                    }
                });
            }

        } else {
            NetModel.getInstance().add_fourGDataOrder(uid, iccid, Integer.parseInt(flowSize), packageCode, Double.parseDouble(packagePrice), 1, periodSize, packageName, periodType, new BaseJsonCallBack<BaseBean<WeiXinOrder>>(mActivity) {
                @Override
                public void onSuccess(Response<BaseBean<WeiXinOrder>> response) {
                    WeiXinOrder data = response.body().getData();
                    DebugUtils.error(data.toString());
                    api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
                    if (api.registerApp("YOUR_WECHAT_APP_ID")) {
                        Thread thread = new Thread(() -> {
                            PayReq request = new PayReq();
                            request.appId = data.getAppid();
                            request.partnerId = data.getPartnerid();
                            request.prepayId = data.getPrepayid();
                            request.packageValue = data.getPackages();
                            request.nonceStr = data.getNoncestr();
                            request.timeStamp = data.getTimestamp();
                            request.sign = data.getSign();
                            api.sendReq(request);
                            EventBus.getDefault().postSticky(new CloudServiceEvent(uid, -30, -30));
                        });
                        thread.start();
                    } else {
                        MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.PleaseInstallWechatFirstAndTryAgain), MainToastUtil.TOAST_TYPE.FAILURE);
                    }


                }
            });
        }

    }

    /**
     * js打开系统默认浏览器跳转到H5实名认证
     *
     * @param value
     */
    public void openBrowserRealName(String value) {
        try {
            String substring = value
                    .substring(value.indexOf("url=") + 4);
            DebugUtils.debug("实名认证地址=" + substring);
            openBrowser(substring);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isBack = false;
        // While the activity is not finishing, each pause drops history and cache, so the next
        // resume starts from a clean load.
        if (webView != null && !mActivity.isFinishing()) {
            webView.clearHistory();
            webView.clearCache(true);

        }

    }

    @Override
    public void onDestroyView() {
        if (webView != null && !mActivity.isFinishing()) {
            webView.clearHistory();
            webView.clearCache(true);
        }
        super.onDestroyView();
        // Posted after the view is gone, so device-list screens can refresh plan or order changes
        // made here.
        EventBus.getDefault().post(new RefreshDeviceListEvent());
    }

    public void jumpWxSmallApp() {
        api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");

        if (api.registerApp("YOUR_WECHAT_APP_ID")) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始ID
            // The mini program path carries the iccid field: for iccid "X" it is
            // "/pages/index/index?mobile=X".
            req.path = "/pages/index/index?mobile=" + iccid;
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } else {
            MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.PleaseInstallWechatFirstAndTryAgain), MainToastUtil.TOAST_TYPE.FAILURE);
        }
    }

}
