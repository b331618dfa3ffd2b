/*
 * Abstract base for the app's fragments that runs one setup path through the view lifecycle and
 * offers shared helpers. onCreateView calls initData, optionally registers with EventBus, inflates
 * getContentLayout, binds ButterKnife and takes key focus; onViewCreated then runs initTitle,
 * initView and initNet once per view and calls loadData. loadData calls lazyLoad only once, and
 * only when both the visibility flag and the view flag are true. The visibility flag is set by
 * setUserVisibleHint, onResume, onPause and onHiddenChanged. Rx subscriptions collect in
 * mDisposable, which is cleared when the view is destroyed or a plain loading dialog is dismissed.
 * Navigation, status bar and top bar work is delegated to the hosting BaseActivity.
 */
package com.sybelio.monitor.base;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.miremex.baseview.LoadingView;
import com.miremex.iosdialog.IOSAlertDialog;
import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.ViewWrapper;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FragmentHelper;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * fragment基类
 * Activity隐藏fragment一直会走 onHiddenChanged方法
 */

public abstract class BaseFragment extends Fragment {
    /**
     * One of the two conditions loadData checks; onResume sets it true, onPause sets it false, and
     * setUserVisibleHint and onHiddenChanged set it from their argument.
     */
    protected boolean isVisibleToUser;
    /**
     * Set in onAttach by casting the context, so a host that does not extend BaseActivity throws
     * ClassCastException there; nulled in onDestroy, which is why the helpers below check it for
     * null.
     */
    protected BaseActivity mActivity;
    protected View mContentView;    //布局
    protected boolean isViewInitiated;      //确保initView只执行一次
    /**
     * Unlike isViewInitiated it is not reset in onDestroyView, so lazyLoad runs at most once per
     * fragment instance even when the view is recreated.
     */
    protected boolean isDataInitiated;      //确保lazyLoad只执行一次
    /**
     * Returned by ButterKnife in bindView and released in unbindView from onDestroyView.
     */
    protected Unbinder unbinder;
    protected String Tag;
    /**
     * The loading dialog currently up, or null; showLoading and back use it to tell whether one is
     * showing.
     */
    protected LoadingView tipDialog;
    /**
     * Created in onCreate; holds subscriptions such as the timeout timer and is cleared in
     * onDestroyView and by the dismiss listener of showLoading() and showLoading(String).
     */
    protected CompositeDisposable mDisposable;
    protected FragmentHelper helper;
    protected MyTopBar topBar;
    /**
     * Last type passed to changeStatusBarCol while the host was alive; starts at 0.
     */
    protected int statusBarType = 0;

    /**
     * Told by dismissLoading and by a back key release on the content view; setViewDismiss ignores
     * null, so once set it cannot be removed.
     */
    private ViewDismiss viewDismiss; //dismiss弹窗


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
        //设置日志的tag，如果这个fragment有需求，子类可以override
        this.Tag = getLogTag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before any view exists because showLoading, startTimeOut and onDestroyView all rely
        // on it being non-null.
        mDisposable = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs before inflation, on every view creation, and receives the saved state.
        initData(savedInstanceState);

        // Subclasses opt in by overriding userEventbus; onDestroyView unregisters under the same
        // check, so the override must return the same value both times.
        if (userEventbus()) {
            EventBus.getDefault().register(this);
        }

        mContentView = createContentView(container);
        // bindView binds to mContentView, so it must be assigned on the line above first.
        bindView(mContentView);
        getFocus();
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An exception from any subclass setup hook is caught and logged, so the fragment stays on
        // screen instead of crashing.
        try {
            if (!isViewInitiated) {//fragment被重新add时 无需重新 initTitle  initView 等操作
                initTitle();
                initView(view);
                initNet();
            }
            // Set after the hooks so the loadData call below can already fire lazyLoad if the
            // fragment is visible.
            isViewInitiated = true;

            loadData(); //初始化数据
            if (mContentView != null) {
                // Looks up a view with id topbar in the layout and has the activity adjust its
                // height; this local shadows the topBar field, which is left unchanged.
                MyTopBar topBar = mContentView.findViewById(R.id.topbar);
                if (topBar != null) {
                    reTopBarHei(topBar);
                }
            }
        } catch (Exception e) {
            DebugUtils.error("fragment初始化异常" + e.getMessage());
        }
    }

    /**
     * 记录可见状态并尝试懒加载
     *
     * @param isVisibleToUser 是否显示出来了
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Paged containers may call this before the view exists; loadData then does nothing until
        // onViewCreated sets isViewInitiated.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Turns hidden into visibility, tells the registered callback, and on hiding also closes
        // any loading dialog.
        isVisibleToUser = !hidden;
        if (fragmentVisibilityStatusCall != null) {
            if (isVisibleToUser) {
                fragmentVisibilityStatusCall.show();
            } else {
                fragmentVisibilityStatusCall.hide();
            }
        }
        if (hidden) {
            dismissLoading();
        }
    }

    //在onResume中记录当前可见
    @Override
    public void onResume() {
        super.onResume();
        isVisibleToUser = true;
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisibleToUser = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes every held subscription but keeps the container usable, so a recreated
        // view can add new ones.
        if (mDisposable != null) {
            mDisposable.clear();
        }
        if (userEventbus()) {
            EventBus.getDefault().unregister(this);
        }

        dismissLoading();
        // unbindView relies on the unbinder from bindView; nulling the view and resetting
        // isViewInitiated makes the next onViewCreated rerun initTitle, initView and initNet.
        unbindView(mContentView);
        mContentView = null;
        isViewInitiated = false;
    }

    @Override
    public void onDestroy() {
        mActivity = null;
        super.onDestroy();
    }

    /**
     * 修改状态栏的的图标颜色
     */
    public void changeStatusBarCol(int type) {
        // Returns without storing the type when the host is gone or finishing.
        if (mActivity == null || mActivity.isFinishing()) return;
        statusBarType = type;
        mActivity.changeStatusBarCol(type);
    }

    /**
     * 重新设置topbar高度
     */
    public void reTopBarHei(MyTopBar topBar) {
        if (mActivity == null || mActivity.isFinishing() || topBar == null) return;
        mActivity.changeTopBarHeight(topBar);
    }

    /**
     * 创建绘制布局
     *
     * @param container 父布局
     */
    private View createContentView(ViewGroup container) {
        // Inflates against container without attaching, since the fragment manager adds the
        // returned view itself.
        View view = getLayoutInflater().inflate(getContentLayout(), container, false);
        if (view == null) {
            new IllegalArgumentException("getContentLayout must View or LayoutId");
        }

        return view;
    }

    /**
     * fragment管理
     */
    protected FragmentHelper getFragmentHelper() {
        // Null once detached; each navigation wrapper below checks this and then does nothing.
        if (mActivity != null) {
            return mActivity.getFragmentHelper();
        }
        return null;
    }

    protected void addFragment(Fragment fragment) {
        if (null != getFragmentHelper()) {
            getFragmentHelper().addFragment(fragment);
        }
    }

    protected void addFragment(Fragment fragment, String newName) {
        if (null != getFragmentHelper()) {
            getFragmentHelper().addFragment(fragment, newName);
        }
    }

    protected void addFragmentToBackStackByHide(Fragment from, Fragment to) {
        if (null != getFragmentHelper()) {
            getFragmentHelper().addFragmentToBackStackByHide(from, to);
        }
    }

    protected void addFragmentToBackStackByHide(Fragment from, Fragment to, String newName) {
        if (null != getFragmentHelper()) {
            getFragmentHelper().addFragmentToBackStackByHide(from, to, newName);
        }
    }

    protected void addFragmentByReplace(Fragment from, Fragment to) {
        if (null != getFragmentHelper()) {
            getFragmentHelper().addFragmentByReplace(from, to);
        }
    }

    protected void addFragmentByReplace(Fragment from, Fragment to, String newName) {
        if (null != getFragmentHelper()) {
            getFragmentHelper().addFragmentByReplace(from, to, newName);
        }
    }

    protected void detachFragment(Fragment fragment) {
        if (null != getFragmentHelper()) {
            getFragmentHelper().detachFragment(fragment);
        }
    }

    protected void detachFragment(String tag) {
        if (null != getFragmentHelper()) {
            getFragmentHelper().detachFragment(tag);
        }
    }

    /**
     * 先detach原fragment，再根据tag查找新fragment
     *
     * @param currentFragment 当前fragment
     * @param newFragmentName 需要显示的fragment名称
     */
    protected Fragment detachFragmentAndFind(Fragment currentFragment, String newFragmentName) {
        if (null != getFragmentHelper()) {
            return getFragmentHelper().detachFragmentAndFind(currentFragment, newFragmentName);
        }
        return null;
    }

    protected void switchFragment(Fragment targetFragment) {
        if (null != getFragmentHelper()) {
            // Always passes true as the second argument.
            getFragmentHelper().switchFragment(targetFragment, true);
        }
    }


    /**
     * 共用返回键的方法：加载框显示时先关闭加载框，否则交给activity处理
     */
    protected void back() {
        // Back first closes an open loading dialog; only when none is showing is it forwarded to
        // the activity.
        if (tipDialog != null && tipDialog.isShowing()) {
            dismissLoading();
        } else if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    /**
     * 得到布局的layout id
     */
    protected abstract int getContentLayout();

    /**
     * 供子类fragment复写设置日志tag
     */
    protected String getLogTag() {
        return "BaseFragment";
    }

    /**
     * 初始化数据
     */
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 初始化标题控件
     */
    protected abstract void initTitle();

    /**
     * 初始化控件
     *
     * @param rootView 布局
     */
    protected void initView(View rootView) {

    }

    /**
     * 初始化网络链接
     */
    protected void initNet() {

    }


    /**
     * Fragment数据的懒加载
     */
    protected void lazyLoad() {

    }

    /**
     * activity onBackPressed
     */
    public void onBackPressed() {

    }

    /**
     * Binds the concrete subclass's ButterKnife fields to mContentView rather than to the
     * parameter, so mContentView must be set before the call.
     */
    protected void bindView(View view) {
        //使用ButterKnife
        unbinder = ButterKnife.bind(BaseFragment.this, mContentView);
    }


    /**
     * 可见且视图已初始化时，只执行一次lazyLoad方法
     */
    private void loadData() {

        // Example: setUserVisibleHint(true) before the view exists does nothing; onViewCreated
        // then sets isViewInitiated and its loadData runs lazyLoad and sets isDataInitiated, so
        // the following onResume skips it.
        if (isVisibleToUser && isViewInitiated && !isDataInitiated) {
            isDataInitiated = true;
            lazyLoad();
        }

    }

    protected void unbindView(View view) {
        // unbinder is only set in bindView, so this assumes bindView ran for the current view.
        unbinder.unbind();
    }

    protected boolean userEventbus() {
        return false;
    }

    /**
     * 启动一个Activity
     */
    public final void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * 启动一个Activity
     */
    public final void startActivity(Class<?> cls, Bundle param) {
        // The host activity is the Intent context; when detached nothing starts, and extras are
        // added only for a non-null bundle.
        if (getAppActivity() != null) {
            Intent intent = new Intent(getAppActivity(), cls);
            if (param != null) {
                intent.putExtras(param);
            }
            startActivity(intent);
        }
    }


    public void setText(TextView view, CharSequence text) {
        // A null view or null text leaves the current text as it is.
        if (view != null && text != null) {
            view.setText(text);
        }
    }


    public void finish() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    protected void showLoading() {
        // isAdded keeps a dialog from being built for a detached fragment; a call while one is
        // showing is ignored.
        if (isAdded()) {
            if (tipDialog != null && tipDialog.isShowing()) {
                return;
            }

            // Tapping outside does not close the dialog; when it is dismissed, every subscription
            // in mDisposable is cleared, cancelling running requests and timers of this fragment.
            tipDialog = new LoadingView(mActivity).showLoading();
            tipDialog.setClickBlankCancellation(false);
            tipDialog.setLoadingDismissListen(() -> {
                mDisposable.clear();
            });
            tipDialog.show();
        }
    }

    protected void showLoading(String tip) {
        if (isAdded()) {
            if (tipDialog != null && tipDialog.isShowing()) {
                return;
            }
            tipDialog = new LoadingView(mActivity).showLoading();
            // Same as showLoading() with a tip message set before showing.
            tipDialog.setTipMsg(tip);
            tipDialog.setClickBlankCancellation(false);
            tipDialog.setLoadingDismissListen(() -> {
                mDisposable.clear();
            });
            tipDialog.show();
        }
    }

    /**
     * Like showLoading(), but dismissing the dialog disposes only the given subscription instead
     * of clearing mDisposable; a null disposable is accepted.
     */
    public void showLoading(Disposable disposable) {
        if (isAdded()) {
            if (tipDialog != null && tipDialog.isShowing()) {
                return;
            }

            tipDialog = new LoadingView(mActivity).showLoading();
            tipDialog.setClickBlankCancellation(false);
            tipDialog.setLoadingDismissListen(() -> {
                if (disposable != null) {
                    disposable.dispose();
                }
            });
            tipDialog.show();
        }
    }

    public void dismissLoading() {
        if (isAdded()) {
            // tipDialog is nulled so the next showLoading builds a new dialog; viewDismiss is told
            // even when no dialog was open.
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismissDialog();
                tipDialog = null;
            }
            if (viewDismiss != null) {
                viewDismiss.LoadingDismiss();
            }
        }
    }

    /**
     * 使用属性动画显示/隐藏View
     *
     * @param dpValue 高度
     * @param flag    显示/隐藏
     */
    protected void showViewAnimation(ViewWrapper view, Context context, int dpValue, boolean flag) {
        if (flag) {//显示view
            // Animates the wrapper's height property over 300 ms to dpValue in pixels when showing
            // (48 dp at density 2 gives 96 px) and to 0 when hiding.
            ObjectAnimator.ofInt(view, "height", QMUIDisplayHelper.dp2px(context, dpValue))
                    .setDuration(300).start();
        } else {//隐藏view
            ObjectAnimator.ofInt(view, "height", QMUIDisplayHelper.dp2px(context, 0))
                    .setDuration(300).start();
        }

    }

    protected void openBrowser(String url) {
        // Asks for confirmation first; only the positive button builds an ACTION_VIEW intent for
        // the url, and the negative button just closes the dialog.
        if (!mActivity.isFinishing()) {
            DebugUtils.debug("打开浏览器");
            new IOSAlertDialog(mActivity).init().setTitle(getString(R.string.tips))
                    .setMsg(getString(R.string.JumpToBrowserTips))
                    .setPositiveButton(App.context.getString(R.string.commit), v -> {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                    }).setNegativeButton(App.context.getString(R.string.cancel), v -> {
            }).setClickBlankCancellation(false).show();
        }
    }

    /**
     * Keeps the first id of a list split first on ';' and then on ','. Example: "a,b;c" gives
     * "a,b" after the first split and "a" after the second; "a,b" gives "a"; "a" comes back
     * unchanged. A null uid throws NullPointerException.
     */
    protected String loadUid(String uid) {
        if (uid.contains(";")) {
            String[] uidGroups = uid.split(";");
            if (uidGroups.length > 1) {
                uid = uidGroups[0];
                if (uid.contains(",")) {
                    String[] uids = uid.split(",");
                    if (uids.length > 1) {
                        uid = uids[0];
                    }
                }
            }
        } else if (uid.contains(",")) {
            String[] uids = uid.split(",");
            if (uids.length > 1) {
                uid = uids[0];
            }
        }
        return uid;
    }


    //获取焦点
    private void getFocus() {
        if (mContentView != null) {
            // Focus in touch mode lets the root view receive key events through the listener
            // below.
            mContentView.setFocusableInTouchMode(true);
            mContentView.requestFocus();
            mContentView.setOnKeyListener((v, keyCode, event) -> {
                // Only the back key release notifies viewDismiss; returning false leaves the event
                // unconsumed, so the activity still handles back.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {//监听返回键
                    DebugUtils.debug("fragment back");
                    if (viewDismiss != null) {
                        viewDismiss.LoadingDismiss();
                    }
                }
                return false;
            });
        }
    }


    protected void openAppInBrowser(String url) {
        if (mActivity != null) {
            mActivity.openAppInBrowser(url);
        }
    }
    public void setIfAllowDetach(boolean ifAllowDetach) {
        this.ifAllowDetach = ifAllowDetach;
    }

    //是否可以detach加载其他页面，默认true可detach
    public boolean ifAllowDetach = true;

    /**
     * A null argument is ignored, keeping the listener already set.
     */
    public void setViewDismiss(ViewDismiss viewDismiss) {
        if (viewDismiss != null) {
            this.viewDismiss = viewDismiss;
        }
    }

    public final Activity getAppActivity() {
        return mActivity;
    }

    public int getRColor(int id) {
        return getResources().getColor(id);
    }

    public Drawable getRDrawable(int id) {
        return getResources().getDrawable(id);
    }

    /**
     * Fragment显示/隐藏的状态监测
     */

    private FragmentVisibilityStatusCall fragmentVisibilityStatusCall;

    /**
     * onHiddenChanged calls show or hide on this; passing null stops the notifications.
     */
    public void setFragmentVisibilityStatusCall(FragmentVisibilityStatusCall fragmentVisibilityStatusCall) {
        this.fragmentVisibilityStatusCall = fragmentVisibilityStatusCall;
    }

    /**
     * Handle of the one pending timeout; it is also added to mDisposable, so onDestroyView or a
     * plain loading dismissal cancels it too.
     */
    private Disposable timeoutDisposable;

    protected void startTimeOut(int second, TimeoutListener listener) {
        // Only one timeout runs at a time: a pending one is disposed before the new one starts.
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
        // Emits once after the given seconds and calls the listener on the main thread;
        // startTimeOut(10, l) calls l.timeout() ten seconds later unless cancelled.
        timeoutDisposable = Observable.timer(second, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
            DebugUtils.debug("超时回调");
            if (listener != null) {
                listener.timeout();
            }
        });

        mDisposable.add(timeoutDisposable);
    }

    protected void cancelTimeOut() {
        // Disposing does not remove the handle from mDisposable; it stays there until the next
        // clear.
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
    }
}
