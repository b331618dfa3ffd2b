/*
 * Lists the accounts a device is shared with and lets the owner add shares, remove them, or change
 * an account's permission. refresh fetches the list for the logged-in user and uid, then uses its
 * size to set sharedCounts, avaliableCounts (maxShareNum minus shared), the count label, and
 * whether the list or the empty view shows. It runs when the view is created and each time the
 * fragment is shown again. The two share entries open the QR fragment or an account-sharing screen
 * unless avaliableCounts is 0, and the result listeners update the same counters.
 */
package com.sybelio.monitor.shareDevice;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.MultiSharedAccountBean;
import com.sybelio.monitor.bean.SharedAccountBean;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.adpter.SharedAccountAdapter;
import com.sybelio.monitor.ui.dialogs.ShareDialog;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import java.util.List;

public class ShareManagerFragment extends BaseFragment {

    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.ll_scanQrCodeShare)
    LinearLayout ll_scanQrCodeShare;
    @BindView(R.id.ll_accountShare)
    LinearLayout ll_accountShare;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_canShare)
    TextView tv_canShare;
    @BindView(R.id.ll_emptyView)
    LinearLayout ll_emptyView;
    /**
     * Rows are SharedAccountBean; the whole list is replaced by setNewData from refresh,
     * modifyAuthorize or the account-share listener.
     */
    private SharedAccountAdapter adapter;
    private boolean isBaby;
    /**
     * Mirrors the size of the last list received and is adjusted locally after an unshare.
     */
    private int sharedCounts;
    private static final int maxShareNum = 10;
    /**
     * Stays -1 until a list arrives; the share entries block only on 0, so they stay usable before
     * the first response.
     */
    private int avaliableCounts = -1;
    /**
     * Format string with two arguments: the shared count and the fixed "10".
     */
    private String CanShareStr;
    private String uid;
    private String deviceName;


    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.shareManage));
        topbar.addLeftBackImageButton().setOnClickListener(v -> {
            back();
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_share_manager;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (getArguments() != null) {
            isBaby = getArguments().getBoolean("isBaby");
        }
        CanShareStr = getString(R.string.CanShare);
        // Placeholder label of "0" and "10" until refresh returns.
        tv_canShare.setText(String.format(CanShareStr, "0", "10"));
        adapter = new SharedAccountAdapter(isBaby);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);

        // The tapped child's id picks the action; the lambda's adapter parameter hides the field
        // of the same name.
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            SharedAccountBean accountBean = (SharedAccountBean) adapter.getItem(position);
            switch (view1.getId()) {
                case R.id.iv_delete:
                    showConfirmDialog(accountBean);
                    break;
                case R.id.tv_functions:
                    showFunctionSelectDialog(accountBean, view1);
                    break;
                case R.id.rl_itemParent:
                    // Copies the row's fields into a MultiSharedAccountBean and passes it as a
                    // Serializable under "sharedAccountBean".
                    if (accountBean != null) {
                        MultiSharedAccountBean sharedAccountBean = new MultiSharedAccountBean();
                        sharedAccountBean.setauthorize(accountBean.getauthorize());
                        sharedAccountBean.setUserAccount(accountBean.getUserAccount());
                        sharedAccountBean.setUserPhone(accountBean.getUserPhone());
                        sharedAccountBean.setUserImages(accountBean.getUserImages());
                        sharedAccountBean.setAnnunciator(accountBean.getAnnunciator());
                        sharedAccountBean.setDeviceUid(accountBean.getDeviceUid());
                        sharedAccountBean.setDeviceName(accountBean.getDeviceName());
                        DeviceShareInfoFragment fragment = new DeviceShareInfoFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("sharedAccountBean", sharedAccountBean);
                        fragment.setArguments(bundle);
                        getFragmentHelper().addToStack(fragment);
                        getFragmentHelper().switchFragment(fragment, true, "DeviceShareInfoFragment");
                    }
                    break;
            }
        });

        refresh(true);
    }

    private void showConfirmDialog(final SharedAccountBean accountBean) {
        // No dialog is built once the activity is finishing.
        if (!mActivity.isFinishing()) {
            new IOSAlertDialog(mActivity)
                    .init()
                    .setTitle(getString(R.string.tips))
                    .setMsg(getString(R.string.areYouSureUnshare))
                    .setPositiveButton(getString(R.string.commit), (com.miremex.iosdialog.KhjNewAlertDialog.ActionListener) (dialog, which) -> {
                        NetModel.getInstance().unShareDevice(uid, accountBean.getUserAccount(), new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                            @Override
                            public void onSuccess(Response<BaseBean<String>> response) {
                                // On success, the row is removed locally without a new fetch, and
                                // the counts are moved by one; with 3 shared accounts the label
                                // becomes 2 of 10 and avaliableCounts goes from 7 to 8.
                                dialog.dismiss();
                                adapter.getData().remove(accountBean);
                                MainToastUtil.showIconHToast(App.context, getString(R.string.unshareDeviceSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                                avaliableCounts++;
                                sharedCounts--;
                                tv_canShare.setText(String.format(CanShareStr, sharedCounts, "10"));
                                adapter.notifyDataSetChanged();
                                // When the last share is removed, the list hides and the empty
                                // view appears.
                                recyclerView.setVisibility(sharedCounts > 0 ? View.VISIBLE : View.GONE);
                                ll_emptyView.setVisibility(sharedCounts > 0 ? View.GONE : View.VISIBLE);
                            }

                            @Override
                            public void onError(Response<BaseBean<String>> response) {
                                super.onError(response);
                                // On failure, the dialog still closes, and the list and counters
                                // are left unchanged.
                                dialog.dismiss();
                                MainToastUtil.showIconHToast(App.context, getString(R.string.unshareDeviceFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                            }
                        });

                    })
                    .setNegativeButton(getString(R.string.cancel), v -> {
                    })
                    .setClickBlankCancellation(false).show();

        }
    }

    private void showFunctionSelectDialog(final SharedAccountBean accountBean, View view) {
        // The popup lists R.array.functionsOld; the tapped index i is the permission value sent to
        // the server.
        String[] functions = App.context.getResources().getStringArray(R.array.functionsOld);
        ArrayAdapter<String> adapterPopup = new ArrayAdapter<>(mActivity, R.layout.item_simple, R.id.tv_name, functions);
        QMUIListPopup listPopup = new QMUIListPopup(mActivity, 1, adapterPopup);
        listPopup.create(QMUIDisplayHelper.dp2px(mActivity, 250), QMUIDisplayHelper.dp2px(mActivity, 200), new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                DebugUtils.debug("authorize", accountBean.getauthorize() + "*" + functions[i]);
                // getauthorize must hold a decimal integer, since it is parsed to compare with i;
                // a row with "1" and a tap on index 0 sends "0", while tapping the current level
                // only closes the popup.
                if (i != Integer.parseInt(accountBean.getauthorize())) {
                    DebugUtils.debug("修改权限");
                    NetModel.getInstance().modifyAuthorize(uid, accountBean.getUserAccount(), String.valueOf(i), new BaseJsonCallBack<BaseBean<List<SharedAccountBean>>>(mActivity) {
                        @Override
                        public void onSuccess(Response<BaseBean<List<SharedAccountBean>>> response) {
                            List<SharedAccountBean> data = response.body().getData();
                            // The server returns the whole updated list; the counters are not
                            // recomputed here because a permission change does not change the
                            // count.
                            if (data != null) {
                                adapter.setNewData(data);
                            }
                        }
                    });
                }
                // The popup closes whether or not a request was made.
                listPopup.dismiss();
            }
        });

        listPopup.setAnimStyle(3);

        // Anchored to the tapped view inside llParent.
        listPopup.show(llParent, view);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            // uid is read here without a default, so it is null when the key is missing.
            uid = getArguments().getString("UID");
        }
        // Any exception in this lookup, for example when no camera wrapper exists for uid, is
        // caught and printed, leaving deviceName null.
        try {
            deviceName = CameraManager.getInstance().getCameraWrapper(uid).getDeviceEntity().getDeviceName();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.ll_scanQrCodeShare, R.id.ll_accountShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_scanQrCodeShare:
                // 0 means the list loaded with maxShareNum entries, so no new share is offered.
                if (avaliableCounts == 0) {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.addSharedFull), MainToastUtil.TOAST_TYPE.INFO);
                } else {
                    // The QR fragment gets isBaby and UID, which it reads to pick its layout and
                    // request.
                    ShareDeviceErweimaFragment fragment = new ShareDeviceErweimaFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBaby", isBaby);
                    bundle.putString("UID", uid);
                    fragment.setArguments(bundle);
                    getFragmentHelper().addToStack(fragment);
                    getFragmentHelper().switchFragment(fragment, true);
                }
                break;
            case R.id.ll_accountShare:
                if (avaliableCounts == 0) {
                    MainToastUtil.showIconHToast(App.context, getString(R.string.addSharedFull), MainToastUtil.TOAST_TYPE.INFO);
                } else {
                    shareToUser();
                }
                break;
        }
    }

    private void shareToUser() {
        // Without isBaby, a ShareDialog collects the account; its listener sets the counters from
        // the returned list and then re-fetches it quietly with refresh(false).
        if (!isBaby) {
            ShareDialog shareDialog = new ShareDialog();
            Bundle bundle = new Bundle();
            bundle.putString("UID", uid);
            shareDialog.setArguments(bundle);
            shareDialog.setActivity(mActivity);
            shareDialog.setListener(result -> {
                if (result != null) {
                    sharedCounts = result.size();
                    tv_canShare.setText(String.format(CanShareStr, sharedCounts, "10"));
                    avaliableCounts = maxShareNum - sharedCounts;
                    recyclerView.setVisibility(sharedCounts > 0 ? View.VISIBLE : View.GONE);
                    ll_emptyView.setVisibility(sharedCounts > 0 ? View.GONE : View.VISIBLE);
                    refresh(false);
                }
            });
            shareDialog.show(getFragmentManager(), "ShareDialog");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("UID", uid);
            AccountShareDeviceFragment fragment = new AccountShareDeviceFragment();
            fragment.setArguments(bundle);
            // With isBaby, the returned list is used directly; a result of 4 entries sets
            // sharedCounts to 4 and avaliableCounts to 6.
            fragment.setListener(result -> {
                if (result != null) {
                    sharedCounts = result.size();
                    avaliableCounts = maxShareNum - sharedCounts;
                    tv_canShare.setText(String.format(CanShareStr, sharedCounts, "10"));
                    adapter.setNewData(result);
                    recyclerView.setVisibility(sharedCounts > 0 ? View.VISIBLE : View.GONE);
                    ll_emptyView.setVisibility(sharedCounts > 0 ? View.GONE : View.VISIBLE);
                }
            });
            getFragmentHelper().addToStack(fragment);
            getFragmentHelper().switchFragment(fragment, true);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again after a pushed fragment pops, so shares made or removed there appear in the
        // list.
        if (!hidden) {
            refresh(true);
        }
    }

    /**
     * isNeedTips decides whether mActivity or null is given to BaseJsonCallBack.
     */
    private void refresh(boolean isNeedTips) {
        String userAccount = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
        // The list is requested for the logged-in account together with this device's uid.
        NetModel.getInstance().getDeviceSharedUserList(userAccount, uid, new BaseJsonCallBack<BaseBean<List<SharedAccountBean>>>(isNeedTips ? mActivity : null) {
            @Override
            public void onSuccess(Response<BaseBean<List<SharedAccountBean>>> response) {
                List<SharedAccountBean> data = response.body().getData();

                // The tv_canShare check skips the update when unbind has already nulled the views
                // before the response arrives.
                if (data != null && tv_canShare != null) {
                    sharedCounts = data.size();
                    tv_canShare.setText(String.format(CanShareStr, sharedCounts, "10"));
                    avaliableCounts = maxShareNum - sharedCounts;
                    adapter.setNewData(data);
                    recyclerView.setVisibility(sharedCounts > 0 ? View.VISIBLE : View.GONE);
                    ll_emptyView.setVisibility(sharedCounts > 0 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<BaseBean<List<SharedAccountBean>>> response) {
                super.onError(response);
                // On error, the empty view is shown and the counters keep their last values.
                if (recyclerView != null && ll_emptyView != null) {
                    recyclerView.setVisibility(View.GONE);
                    ll_emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


}
