/*
 * Shows one share entry, a MultiSharedAccountBean passed in the arguments, and acts on it. For the
 * device owner, the two checkboxes change the shared user's control and message permissions at
 * once through NetModel, and the cancel row revokes that user's access. In recipient mode
 * ("acceptManager"), only an exit button is shown. Exiting calls unShareDevice with the current
 * user's own account. It then clears local state on the io scheduler: it removes the camera and
 * the database row, stores a preference value, deletes media and resets the cached device list.
 * Back on the main thread it posts FinishWatchEvent and RefreshDeviceListEvent and leaves the
 * screen.
 */
package com.sybelio.monitor.shareDevice;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miremex.baseview.MaskCheckBox;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.MultiSharedAccountBean;
import com.sybelio.monitor.bean.SharedAccountBean;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.eventbus.FinishWatchEvent;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.SharedPreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceShareInfoFragment extends BaseFragment {

    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.iv_avator)
    ImageView iv_avator;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.cbx_Control)
    MaskCheckBox cbx_Control;
    @BindView(R.id.cbx_SwitchMessage)
    MaskCheckBox cbx_SwitchMessage;
    @BindView(R.id.tv_cancelShare)
    TextView tv_cancelShare;
    @BindView(R.id.tv_exitShare)
    TextView tv_exitShare;
    @BindView(R.id.ll_cbxParent)
    LinearLayout ll_cbxParent;
    @BindView(R.id.rl_cancelShared)
    RelativeLayout rl_cancelShared;

    private String uid;
    /**
     * Holds the entry read from the "sharedAccountBean" argument. Its UID, account and flags drive
     * every request made here.
     */
    private MultiSharedAccountBean sharedAccountBean;
    /**
     * True when the current user is the recipient of the share rather than its owner. It comes
     * from the "acceptManager" argument and defaults to false.
     */
    private boolean acceptManager;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_share_info;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.deviceShareTitle));
        topbar.addLeftBackImageButton().setOnClickListener(v -> {
            back();
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if(getArguments() != null){
            sharedAccountBean =
                    (MultiSharedAccountBean)getArguments().getSerializable("sharedAccountBean");
            // When arguments exist, they must hold "sharedAccountBean", because getDeviceUid is
            // called on it without a null check.
            uid = sharedAccountBean.getDeviceUid();
            boolean sharedManager =
                    getArguments().getBoolean("sharedManager", false);
            acceptManager =
                    getArguments().getBoolean("acceptManager", false);

            // "isMeEnter" only changes the title and has no effect on behaviour.
            boolean isMeEnter = getArguments().getBoolean("isMeEnter", false);
            if(isMeEnter){
                topbar.setTitle(getString(R.string.ShareManagement));
            }

            if(sharedManager) {
                rl_head.setBackgroundColor(getResources().getColor(R.color.color_F5));
            }

            // Recipient mode hides the permission checkboxes and the revoke row and shows the exit
            // button, so only exit can be used.
            if(acceptManager){
                ll_cbxParent.setVisibility(View.GONE);
                rl_cancelShared.setVisibility(View.GONE);
                tv_exitShare.setVisibility(View.VISIBLE);
            }
        }

        if(sharedAccountBean != null){
            // Shows the phone number when it is non-empty and otherwise falls back to the account
            // name.
            tv_phone.setText( !TextUtils.isEmpty(sharedAccountBean.getUserPhone())?
                    sharedAccountBean.getUserPhone() :sharedAccountBean.getUserAccount());
            // The initial checked states are set before the listeners are attached, so loading the
            // screen sends no modify request. The authorize and annunciator strings must be
            // non-null because equals is called on them.
            cbx_Control.setChecked(sharedAccountBean.getauthorize().equals("1"));
            cbx_SwitchMessage.setChecked(sharedAccountBean.getAnnunciator().equals("1"));
            cbx_Control.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Each toggle sends a request at once with the shared user's account, not the
                // current user's. For example, unchecking sends "0".
                switchControl(uid, sharedAccountBean.getUserAccount(), isChecked ? "1" : "0");
            });
            cbx_SwitchMessage.setOnCheckedChangeListener((buttonView, isChecked) -> {
                switchMessage(uid, sharedAccountBean.getUserAccount(), isChecked ? "1" : "0");
            });
            tv_cancelShare.setOnClickListener(v -> {
                showConfirmDialog(sharedAccountBean);
            });
            tv_exitShare.setOnClickListener(v -> {
                showExitSharedDialog(sharedAccountBean);
            });
        }
    }

    private void showExitSharedDialog(MultiSharedAccountBean bean) {
        // No dialog is shown once the activity has started finishing.
        if (mActivity.isFinishing()) {
            return;
        }

        new IOSAlertDialog(mActivity).init()
                .setTitle(getString(R.string.tips))
                .setMsg(getString(R.string.CommitExitSuccess))
                .setPositiveButton(getString(R.string.commit), (com.miremex.iosdialog.KhjNewAlertDialog.ActionListener) (dialog, which) ->{
                    // Passes the current user's own account, so this removes the current user from
                    // the device's share rather than anyone else.
                    NetModel.getInstance().unShareDevice(bean.getDeviceUid(),
                            UserManager.getInstance(App.context).getUserEntity().getUserAccount(),
                            new BaseJsonCallBack<BaseBean<String>>(mActivity){
                                @Override
                                public void onSuccess(Response<BaseBean<String>> response) {
                                    CameraWrapper cameraWrapper = CameraManager.getInstance()
                                            .getCameraWrapper(bean.getDeviceUid());
                                    // With no cached CameraWrapper for this UID, no local cleanup,
                                    // events or back navigation happen; only the dialog is
                                    // dismissed.
                                    if(cameraWrapper != null){
                                        // The database, preference and file work runs on the io
                                        // scheduler, and the result is observed on the main thread
                                        // so the UI calls below are valid.
                                        Observable.just(cameraWrapper.getDeviceEntity()).subscribeOn(Schedulers.io()).map(deviceEntity -> {
                                            CameraManager.getInstance().removeCamera(deviceEntity.getDeviceUid());
                                            EntityManager.getInstance().getDeviceEntityDao().deleteByKey(deviceEntity.getId());
                                            // Stores a fixed string under the device UID key.
                                            SharedPreferencesUtil.setString(App.context, deviceEntity.getDeviceUid(), "888888");
                                            FileUtil.getInstance(App.context).deleteAllMediaFiles(UserManager.getInstance(App.context).getMediaPath(),
                                                    deviceEntity.getDeviceInfoId());//删除这个设备下所有的媒体文件和信息
                                            // Resets the user's cached device list after the row
                                            // is deleted, so later reads do not return the removed
                                            // device.
                                            UserManager.getInstance(App.context).getUserEntity().resetDeviceEntityList();
                                            return deviceEntity;
                                        }).observeOn(AndroidSchedulers.mainThread()).subscribe((DeviceEntity deviceEntity)->{
                                            // Tells other screens to stop watching and to reload
                                            // the device list before this fragment goes back.
                                            EventBus.getDefault().post(new FinishWatchEvent());
                                            EventBus.getDefault().post(new RefreshDeviceListEvent());
                                            MainToastUtil.showIconVToast(mActivity,R.string.ExitSuccess,MainToastUtil.TOAST_TYPE.SUCCESS);
                                            back();
                                        });
                                    }
                                    // Runs right after subscribing, so the dialog closes before
                                    // the background cleanup finishes.
                                    dialog.dismiss();
                                }

                                @Override
                                public void onError(Response<BaseBean<String>> response) {
                                    // The base callback's error handling runs first, then this
                                    // closes the dialog and shows a network error toast.
                                    super.onError(response);
                                    dialog.dismiss();
                                    MainToastUtil.showIconVToast(mActivity,R.string.netError,MainToastUtil.TOAST_TYPE.FAILURE);
                                }
                            });


                }).setNegativeButton(getString(R.string.cancel), v -> {

                }
        ).setClickBlankCancellation(false).show();
    }

    /**
     * Confirms and then revokes the shared user's access to the device. The uid field and that
     * user's account are sent to unShareDevice.
     */
    private void showConfirmDialog(MultiSharedAccountBean bean) {
        if (mActivity.isFinishing()) {
            return;
        }

        new IOSAlertDialog(mActivity).init()
                .setTitle(getString(R.string.tips))
                .setMsg(getString(R.string.areYouSureUnshare))
                .setPositiveButton(getString(R.string.commit), (com.miremex.iosdialog.KhjNewAlertDialog.ActionListener) (dialog, which) ->{
                        NetModel.getInstance().unShareDevice(uid, bean.getUserAccount(),
                                new BaseJsonCallBack<BaseBean<String>>(mActivity){
                                    @Override
                                    public void onSuccess(Response<BaseBean<String>> response) {
                                        // On success the dialog closes, a toast appears and the
                                        // fragment goes back. On error the user stays here with a
                                        // failure toast.
                                        dialog.dismiss();
                                        MainToastUtil.showIconVToast(mActivity,
                                                R.string.unshareDeviceSuccess,MainToastUtil.TOAST_TYPE.SUCCESS);
                                        back();
                                    }

                                    @Override
                                    public void onError(Response<BaseBean<String>> response) {
                                        super.onError(response);
                                        dialog.dismiss();
                                        MainToastUtil.showIconVToast(mActivity,
                                                R.string.unshareDeviceFailure,MainToastUtil.TOAST_TYPE.FAILURE);
                                    }
                                });
                }).setNegativeButton(getString(R.string.cancel), v -> {

                }
        ).setClickBlankCancellation(false).show();
    }

    /**
     * The third parameter carries the new control flag, "1" or "0", from cbx_Control. If any
     * argument is empty, no request is sent and a failure toast appears.
     */
    private void switchControl(String dUid, String account, String annunciator){
        if(TextUtils.isEmpty(annunciator)
                || TextUtils.isEmpty(account)
                || TextUtils.isEmpty(dUid)){
            MainToastUtil.showIconVToast(mActivity, R.string.modifyFailure,
                    MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        // Only success is handled here; any failure is left to BaseJsonCallBack's default
        // handling. The checkbox keeps its new state either way.
        NetModel.getInstance().modifyAuthorize(dUid, account, annunciator,
                new BaseJsonCallBack<BaseBean<List<SharedAccountBean>>>(mActivity){
                    @Override
                    public void onSuccess(Response<BaseBean<List<SharedAccountBean>>> response) {
                        MainToastUtil.showIconVToast(mActivity, R.string.modifySuccess,
                                MainToastUtil.TOAST_TYPE.SUCCESS);
                    }
                });

    }
    /**
     * Sends the new message flag, "1" or "0", for the shared account. If any argument is empty it
     * stops with a failure toast, as switchControl does.
     */
    private void switchMessage(String dUid, String account, String annunciator){
        if(TextUtils.isEmpty(account)
                || TextUtils.isEmpty(annunciator)
                || TextUtils.isEmpty(dUid)){
            MainToastUtil.showIconVToast(mActivity, R.string.modifyFailure,
                    MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }

        NetModel.getInstance().modifyAnnunciator(dUid, account, annunciator,
                new BaseJsonCallBack<BaseBean<List<SharedAccountBean>>>(mActivity){
                    @Override
                    public void onSuccess(Response<BaseBean<List<SharedAccountBean>>> response) {
                        MainToastUtil.showIconVToast(mActivity,
                                R.string.modifySuccess,MainToastUtil.TOAST_TYPE.SUCCESS);
                    }
                });
    }
}
