package com.sybelio.monitor.deviceSettings;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.miremex.uitoast.MainToastUtil;
import com.em.ads.core.reward.EmRewardServerCallBackInf;
import com.em.ads.core.reward.EmRewardVideo;
import com.em.ads.core.reward.EmRewardVideoListener;
import com.em.ads.model.consts.EmAdError;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.base.FragmentVisibilityStatusCall;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.AdvertisementController;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

/**
 * Implements the visibility callback so that show() can submit a reward that was earned while the
 * fragment was not visible.
 */
public class AdWebFragment extends BaseFragment implements FragmentVisibilityStatusCall {
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.progressBar)
    QMUIProgressBar progressBar;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.webView)
    WebView webView;

    /********** 控制当前是否发放奖励**********/
    /**
     * 是否可以发放奖励
     **/
    private boolean distributeRewards = false;
    /**
     * 广告的类型，0表示正常观看 1表示加餐
     **/
    private int adType = 0;
    /**
     * 广告的日期，类型1时需要此参数
     **/
    private String rewardsDate = "";
    /********** 控制当前是否发放奖励**********/
    private EmRewardVideo rewarded;
    /**
     * Set on the first click of the current ad, so the click report is sent at most once per
     * showVideoAd call. showVideoAd resets it for each new ad.
     */
    private boolean videoClick = false;
    /**
     * Read in initTitle. It is appended to the page URL, sent with each reward request, and handed
     * on in onStop when it is non-empty.
     */
    private String userAccount;

    //网页加载时间计时
    private long initialTime;

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.TaskStr) + getString(R.string.CenterStr));
        // Back in the top bar first steps back through web history and only closes the screen when
        // there is no page to return to.
        topbar.addLeftBackImageButton().setOnClickListener(v -> {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
        // The clear_web_cache flag works once: it is reset before the cache is cleared. If webView
        // is null the condition fails and the flag stays set for the next time.
        if (SharedPreferencesUtil.getBoolean(mActivity, "clear_web_cache", false) && webView != null) {
            SharedPreferencesUtil.setBoolean(App.context, "clear_web_cache", false);
            webView.clearCache(true); //清除网页访问留下的缓存
            //由于内核缓存是全局的因此这个方法不仅仅针对webview而是针对整个应用程序
            webView.clearFormData();      //清除自动完成填充的表单数据
        }

        userAccount = UserManager.getInstance(App.context).getUserEntity().getUserAccount();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        initWebView();
        // Registers this fragment as the visibility callback. onDestroyView clears it so no
        // callback reaches a torn-down view.
        setFragmentVisibilityStatusCall(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void show() {
        // Submits any reward that is still pending. addReward does nothing while distributeRewards
        // is false.
        addReward();
    }

    @Override
    public void hide() {
    }
    public void refreshView() {
        // The account is concatenated as is: an account "abc" ends the URL with "phone=abc", and a
        // null account gives "phone=null".
        String url = "https://mall.shop.example/integral/#/?enableCode=false&phone=" + userAccount;
        DebugUtils.debug(url);
        webView.loadUrl(url);
        // Clears back-navigation entries one second after the load starts. The null check covers a
        // view released within that second.
        webView.postDelayed(() -> {
            if (webView != null){
                webView.clearHistory();
            }
        },1000);
    }
    private void initWebView() {
        // Start time for the load-time log written when progress reaches 100.
        initialTime = System.currentTimeMillis();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //通过scheme拦截，拿到相应的js调用
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    if (!TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getAuthority())) {
                        if (uri.getScheme().equals("js")) {
                            if (uri.getAuthority().equals("lookAd")) {
                                DebugUtils.debug("Thread:" + Thread.currentThread().getName());
                                showVideoAd(uri);
                            }
                            return true;
                        }
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            /**
             *  证书校验失败时取消加载
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled rather than continued, so the
                // page stays unloaded.
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Returning null lets the WebView fetch every request from the network itself.
                return null;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    DebugUtils.debug(newProgress);
                    // When the page is complete, the progress bar is hidden and the images blocked
                    // during setup are allowed. The elapsed time is measured from initialTime.
                    if (newProgress >= 100) {
                        progressBar.setVisibility(View.GONE);
                        webView.getSettings().setBlockNetworkImage(false);
                        long loadTime = System.currentTimeMillis() - initialTime;
                        DebugUtils.warn("\u52a0\u8f7d\u65f6\u95f4" + loadTime);

                    }

                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Forwards each page console message to the debug log with its level, source and
                // line.
                DebugUtils.debug("console", "[" + consoleMessage.messageLevel() + "] " + consoleMessage.message()
                        + "(" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
                return super.onConsoleMessage(consoleMessage);
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);    //让js中的localStorage类可以使用。
        // Combined with the clearing in onPause and onDestroyView, every visit fetches fresh
        // content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        //设置不开启图片自动加载，加载完成后再开启
        settings.setBlockNetworkImage(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);   //支持viewport
        settings.setLoadWithOverviewMode(true);   // 缩放至屏幕的大小
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        //使当前页面获得焦点
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setOnKeyListener(backlistener);
        // Loads the page last, so the clients and settings above already apply to the first
        // request.
        refreshView();
    }

    /**
     * Handles only a key-down Back while web history exists: it goes back and consumes the event.
     * Otherwise it returns false and lets the host handle Back.
     */
    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        DebugUtils.error("\u62e6\u622a\u6309\u952eb");
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Opens filePath from the app assets and wraps the stream as a response with the given MIME
     * type and UTF-8 encoding. If the asset cannot be opened it logs the error and returns null.
     * The opened stream is handed to the response.
     */
    private WebResourceResponse getWebResourceResponse(String filePath, String mimeType) {
        WebResourceResponse response = null;
        String localPath = filePath;
        InputStream is;
        try {
            is = App.context.getAssets().open(localPath);
            DebugUtils.debug("webview", "shouldInterceptRequest: localPath " + localPath);
            response = new WebResourceResponse(mimeType, "UTF-8", is);
        } catch (IOException e) {
            e.printStackTrace();
            DebugUtils.error("\u627e\u4e0d\u5230\u6587\u4ef6" + localPath);
        }
        return response;
    }

    /**
     * Runs the given script in the page and logs the value it returns, which the WebView delivers
     * as a JSON-encoded string.
     */
    private void callJsMethod(String method) {
        webView.evaluateJavascript(method, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                DebugUtils.error("js \u8fd4\u56de\u7684\u7ed3\u679c" + s);
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_cloud;
    }

    @Override
    public void onDestroyView() {
        // Clears history and cache when the view goes away, before super runs, while the bound
        // view is still set.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true); //清除网页访问留下的缓存
            //由于内核缓存是全局的因此这个方法不仅仅针对webview而是针对整个应用程序
        }
        // The ad object is created and owned by this fragment, so it is destroyed here along with
        // the view.
        if (rewarded != null) {
            rewarded.destroy();
        }
        // Unregisters before super.onDestroyView so no visibility callback reaches a destroyed
        // view.
        setFragmentVisibilityStatusCall(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears on every pause, so returning to the screen has no back history or cached content
        // to use.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true); //清除网页访问留下的缓存
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs only when an account was read in initTitle. An empty or null account skips the
        // call.
        if (!TextUtils.isEmpty(userAccount)) {
            AdvertisementController.gotoAdHub(App.context, userAccount);
        }
    }

    /**
     * Starts one ad request for a lookAd link. The ad is only loaded here: showing it waits for
     * onAdSucceed, and the reward waits for onAdReward followed by onAdClose or show().
     */
    private void showVideoAd(Uri uri) {
        // The loading indicator is dismissed in onAdSucceed or onAdFailed, whichever arrives.
        showLoading(getString(R.string.loading));
        // The ad object and its listener are created once and reused by later requests, so the
        // listener always reads the current field values.
        if (rewarded == null) {
            rewarded = new EmRewardVideo(mActivity, new EmRewardVideoListener() {
                @Override
                public void onAdSucceed() {
                    DebugUtils.debug("\u52a0\u8f7d\u6210\u529f");
                    dismissLoading();
                    // The ad may finish loading after the activity has started closing; showing it
                    // then is skipped.
                    if (mActivity == null || mActivity.isFinishing())
                        return;
                    // 在广告缓存完成后，调用广告展示接口，展示广告
                    if (rewarded != null) {
                        rewarded.show();
                    } else {
                        DebugUtils.debug("\u5e7f\u544a\u5931\u6548\u52a0\u8f7d\u5931\u8d25");
                        MainToastUtil.showIconHToast(mActivity, getString(R.string.LoadingFailedPleaseTryAgainLater), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onAdExposure() {
                    DebugUtils.debug("onAdExposure");
                    // The second argument marks the event: 0 when loading starts, 1 on exposure, 2
                    // on the first click, 3 when a reward is submitted.
                    AdvertisementController.adsReport(4, 1);
                }

                @Override
                public void onAdClicked() {
                    // 记录广告被点击的行为
                    DebugUtils.debug("\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u70b9\u51fb");
                    if (!videoClick) {
                        videoClick = true;
                        AdvertisementController.adsReport(4, 2);
                    }
                }

                // Closing the ad submits the reward if onAdReward set the flag. Otherwise
                // addReward does nothing.
                @Override
                public void onAdClose() {
                    //提交奖励
                    addReward();
                }

                @Override
                public void onAdFailed(EmAdError emAdError) {
                    if (emAdError != null) {
                        DebugUtils.debug("\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u52a0\u8f7d\u5931\u8d25 code:" + emAdError.code + " msg:" + emAdError.msg);
                    }
                    dismissLoading();
                    if (mActivity == null || mActivity.isFinishing())
                        return;
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.LoadingFailedPleaseTryAgainLater), MainToastUtil.TOAST_TYPE.FAILURE);
                }

                @Override
                public void onAdReward() {
                    DebugUtils.debug("\u5956\u52b1\u4e86");
                    // The flag stays true until addReward uses it, so several reward callbacks
                    // still count as one reward.
                    if (!distributeRewards) {
                        distributeRewards = true;
                    }
                }

                @Override
                public void onVideoSkip() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onRewardServerInf(EmRewardServerCallBackInf rewardServerCallBackInf) {
                }
            });
        }
        // Reset on each request so a dated earlier request does not carry over. rewardsDate is not
        // cleared, but it is only read when adType is 1.
        adType = 0;
        rewarded.loadOnly();  // 只进行广告主动加载，不展示
        videoClick = false;
        AdvertisementController.adsReport(4, 0);

        Set<String> strings = uri.getQueryParameterNames();
        for (String key : strings) {
            String value = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(value)) {
                if ("date".equals(key)) {
                    if (!TextUtils.isEmpty(value)) {
                        adType = 1;
                        rewardsDate = value;
                        //观看第二个广告
                    }
                }
            }
        }
    }

    /**
     * show() and onAdClose can both call this. Clearing the flag before the request means only the
     * first call sends anything. A failed request shows a network toast, and a successful response
     * is ignored.
     */
    private void addReward() {
        if (distributeRewards) {
            AdvertisementController.adsReport(4, 3);
            distributeRewards = false;
            // Type 0 uses the normal endpoint with the account only. Type 1 uses the second
            // endpoint and also sends rewardsDate.
            if (adType == 0) {
                //看第一个广告
                NetModel.getInstance().adNormalSee(userAccount, new BaseJsonCallBack<BaseBean<String>>(null) {
                    @Override
                    public void onError(Response<BaseBean<String>> response) {
                        super.onError(response);
                        MainToastUtil.showIconHToast(mActivity, R.string.checkNetwork, MainToastUtil.TOAST_TYPE.FAILURE);
                    }

                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
                    }
                });
            } else {
                //看第二个广告
                NetModel.getInstance().moreSee(userAccount, rewardsDate, new BaseJsonCallBack<BaseBean<String>>(null) {
                    @Override
                    public void onError(Response<BaseBean<String>> response) {
                        super.onError(response);
                        MainToastUtil.showIconHToast(mActivity, R.string.checkNetwork, MainToastUtil.TOAST_TYPE.FAILURE);
                    }

                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
                    }
                });
            }

        }
    }
}
