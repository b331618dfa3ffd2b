/*
 * Shows the signed-in account's settings screen and acts on taps on its rows. It fills the
 * nickname, phone and e-mail rows from the UserManager user entity, and opens bind/unbind
 * fragments, dialogs, web pages, log export, logout or account deletion. refreshView is the one
 * place that reads the user and sets row text and visibility. It runs when the view is built, on a
 * WxBindPhoneSuccessEvent and when the fragment is un-hidden, so changes made in screens added
 * with addFragmentToBackStackByHide show on return. refreshView also writes isNotWx, which the
 * delete-account dialog reads later. Avatar changes return through onActivityResult, which shows,
 * stores and uploads the compressed image and then saves the returned image value to the user
 * entity and database.
 */
package com.sybelio.monitor.user_infos;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.AvatorBean;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.eventbus.WxBindPhoneSuccessEvent;
import com.sybelio.monitor.greendao.UserEntityDao;
import com.sybelio.monitor.login.LoginActivity2;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.push.MessageHandler;
import com.sybelio.monitor.ui.dialogs.DelAccountDialog;
import com.sybelio.monitor.ui.dialogs.UpdateDialog;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.GlideEngine;
import com.sybelio.monitor.utils.ImageFileCompressEngine;
import com.sybelio.monitor.utils.ImageFileCropEngine;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.SystemUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Field views are injected by the matching _ViewBinding class, so they are only usable between
 * binding and unbind.
 */
public class UserInfoFragment extends BaseFragment {


    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.iv_userHead)
    ImageView iv_userHead;
    @BindView(R.id.tv_phoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_nickName)
    TextView tvNickname;
    @BindView(R.id.rl_email)
    RelativeLayout rlEmail;
    @BindView(R.id.rl_modifyPwd)
    RelativeLayout rlModifyPwd;
    @BindView(R.id.tv_loginOut)
    TextView tv_loginOut;
    @BindView(R.id.rl_delAccount)
    RelativeLayout rl_delAccount;
    @BindView(R.id.rl_changeUserHead)
    RelativeLayout rl_changeUserHead;
    @BindView(R.id.rl_exportCatchLog)
    RelativeLayout rl_exportCatchLog;

    /**
     * Cached copy of the current user; refreshView replaces it on every refresh, and onViewClicked
     * reads it to choose bind or unbind screens.
     */
    private UserEntity userEntity;
    /**
     * Written only by refreshView. It is false only when has_wx_log_in is set and both phone and
     * e-mail are empty. showDelAccountDialog reads it to choose between DelAccountDialog and
     * direct deletion.
     */
    private boolean isNotWx=false;

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.accontSetting));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    /**
     * getOrderInfo below is an EventBus subscriber, so it only receives WxBindPhoneSuccessEvent
     * while this fragment is registered with the bus.
     */
    @Override
    protected boolean userEventbus() {
        return true;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // refreshView runs before the abroad check, so the abroad layout changes are applied on
        // top of the refreshed rows. Later refreshes do not undo them.
        refreshView();
        // When abroad, the phone row is hidden and the e-mail row loses its compound drawables.
        // onViewClicked also ignores e-mail taps in this case.
        if (SystemUtil.isAbroad()) {
            rlPhone.setVisibility(View.GONE);
            tvEmail.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Called on first view, after a WeChat bind event and whenever the fragment is shown again. It
     * re-reads the user from UserManager each time. It sets the password row's visibility each
     * time, and only ever shows the log row; nothing here resets that.
     */
    private void refreshView() {
        // The entity is dereferenced straight away, so getUserEntity must return a non-null user
        // whenever this runs.
        userEntity = UserManager.getInstance(App.context).getUserEntity();
        DebugUtils.error(userEntity.toString());
        tvNickname.setText(userEntity.getUserAccount());
        if (CommonUtil.isNull(userEntity.getUserPhone())) {
            tvPhoneNum.setText(R.string.notBind);
        } else {
            tvPhoneNum.setText(userEntity.getUserPhone());
        }
        // true unless a WeChat login has neither a phone nor an e-mail bound
        boolean noBindPhoneOrEmail=true;
        if (CommonUtil.isNull(userEntity.getUserEmail())) {
            tvEmail.setText(R.string.notBind);
        } else {
            tvEmail.setText(userEntity.getUserEmail());
        }
        // Worked cases: flag false leaves the value true; flag true with phone empty and e-mail
        // set gives true; flag true with both empty gives false.
        if (SharedPreferencesUtil.getBoolean(App.context,"has_wx_log_in",false)){
            boolean isPhoneExist = userEntity != null && !TextUtils.isEmpty(userEntity.getUserPhone());
            boolean isEmailExist = userEntity != null && !TextUtils.isEmpty(userEntity.getUserEmail());
            noBindPhoneOrEmail = isPhoneExist || isEmailExist;
        }
        isNotWx=noBindPhoneOrEmail;

        // The row is made visible first on every call, so binding a phone or e-mail and refreshing
        // brings it back. It is hidden under the same condition that makes isNotWx false.
        rlModifyPwd.setVisibility(View.VISIBLE);
        if(SharedPreferencesUtil.getBoolean(App.context,"has_wx_log_in",false)){
            if(userEntity!=null&&
                    TextUtils.isEmpty(userEntity.getUserPhone())&&
                    TextUtils.isEmpty(userEntity.getUserEmail())){
                rlModifyPwd.setVisibility(View.GONE);
            }
        }

        if(DebugUtils.isRecordLog){
            rl_exportCatchLog.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The sticky event is removed so it is not delivered again when the fragment registers later.
     * The screen then re-reads the user to show the newly bound value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOrderInfo(WxBindPhoneSuccessEvent event) {
        if (event!=null){
            EventBus.getDefault().removeStickyEvent(event);
        }
        refreshView();
    }

    /**
     * Runs directly when storage permission is already held, or as the grant callback passed to
     * the activity's requestPermission.
     */
    private void exportCatLog(){
        DebugUtils.getInstance().exportLog();
        ToastUtil.showToast("导出成功");
    }

    @OnClick({R.id.rl_phone, R.id.rl_email,
            R.id.rl_modifyPwd, R.id.tv_loginOut, R.id.rl_delAccount,R.id.rl_exportCatchLog,R.id.tv_privacyPolicy,R.id.tv_userAgreement,R.id.rl_PersonalInformationCollectionChecklist,R.id.rl_ListOfThirdPartyInformationSharing})
    public void onViewClicked(View view) {
        // The ids handled here are the ones listed in @OnClick. The _ViewBinding class attaches a
        // listener to each of them that calls this method.
        switch (view.getId()) {
            case R.id.rl_phone:
                // Opens the bind screen when no phone is set and the unbind screen otherwise. The
                // current fragment is hidden rather than removed, so onHiddenChanged refreshes it
                // on return.
                if (CommonUtil.isNull(userEntity.getUserPhone())) {
                    addFragmentToBackStackByHide(this, new PhoneBindFragment(), "PhoneBindFragment");
                } else {
                    addFragmentToBackStackByHide(this, new UnbindPhoneFragment(), "ChangePhoneFragment");
                }
                break;
            case R.id.rl_email:
                // Abroad, the e-mail row is inert: the tap returns before any fragment is added.
                if (SystemUtil.isAbroad()) {
                    return;
                }
                if (CommonUtil.isNull(userEntity.getUserEmail())) {
                    addFragmentToBackStackByHide(this, new EmailBindFragment(), "PhoneBindFragment");
                } else {
                    addFragmentToBackStackByHide(this, new UnbindEmailFragment(), "UnbindEmailFragment");
                }
                break;
            case R.id.rl_modifyPwd:
                showModifyDialog();
                break;
            case R.id.tv_loginOut:
                // Logout happens only from the positive button of the confirmation dialog; the
                // negative button just closes it.
                new IOSAlertDialog(mActivity).init()
                        .setTitle(getString(R.string.ensureLogout))
                        .setMsg(getString(R.string.quitCurrentUser))
                        .setPositiveButton(getString(R.string.commit), v -> {
                            logout();
                        })
                        .setNegativeButton(getString(R.string.cancel), v -> {

                        })
                        .show();
                break;
            case R.id.rl_delAccount:
                showDelAccountDialog();
                break;
            case R.id.rl_exportCatchLog:
                // Checks MANAGE_EXTERNAL_STORAGE through XXPermissions. Otherwise it asks through
                // the activity with a denial message and a rationale, and exportCatLog runs only
                // after a grant.
                if(XXPermissions.isGranted(mActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")){
                    exportCatLog();
                }else {
                    mActivity.requestPermission(mActivity,this::exportCatLog,"拒绝权限无法导出日志","导出异常日志需要读写存储权限", "android.permission.MANAGE_EXTERNAL_STORAGE");
                }
                break;
            case R.id.tv_privacyPolicy:
                // The four document rows each open a fixed web page through openAppInBrowser.
                openAppInBrowser("http://www.camera-app.example/smart-camera-ucenter/privacyPolicy2024");
                break;
            case R.id.tv_userAgreement:
                openAppInBrowser("http://www.camera-app.example/smart-camera-ucenter/h5");
                break;
            case R.id.rl_PersonalInformationCollectionChecklist:
                openAppInBrowser("https://www.camera-app.example/PersonalInformationCollectionChecklist.html");
                break;
            case R.id.rl_ListOfThirdPartyInformationSharing:
                openAppInBrowser("https://www.camera-app.example/ThirdPartyInformation.html");
                break;
        }
    }



    private void showModifyDialog() {
        UpdateDialog delAccountDialog = new UpdateDialog();
        delAccountDialog.show(getFragmentManager(), "UpdateDialog");
    }

    /**
     * The confirm button is set with setCommitDelay(3). The dialog is shown only while the
     * activity is not finishing.
     */
    private void showDelAccountDialog() {
        IOSAlertDialog dialog=new IOSAlertDialog(mActivity).init()
                .setTitle(mActivity.getString(R.string.logoutAccount))
                .setMsg(mActivity.getString(R.string.LogoutDes))
                .setTitleTextSize(20)
                .setGravity(Gravity.CENTER)
                .setPositiveButton(mActivity.getString(R.string.commit), v -> {
                    // The value comes from the most recent refreshView run, not from a fresh read
                    // of the user.
                    boolean isNotEmpty=isNotWx;
                    if(isNotEmpty){
                        DelAccountDialog dd = new DelAccountDialog();
                        dd.show(getFragmentManager(), "DelAccountDialog");
                    }else{
                        // 获取用户账号
                        UserEntity userEntity = UserManager.getInstance(App.context).getUserEntity();
                        String account = userEntity.getUserAccount();
                        if (CommonUtil.isNull(account)) {
                            MainToastUtil.showIconHToast(App.context,
                                    getString(R.string.pleaseInputAccount), MainToastUtil.TOAST_TYPE.FAILURE);
                            return;
                        }
                        // 请求注销接口
                        // 成功后跳转 登录界面
                        NetModel.getInstance().deleteUser(account,"", new BaseJsonCallBack<BaseBean<String>>(getActivity()) {
                            @Override
                            public void onSuccess(Response<BaseBean<String>> response) {
                                // The database delete runs on Schedulers.io and the result is
                                // observed on the main thread, because the subscriber touches
                                // toasts and activities.
                                Observable
                                        .create((ObservableOnSubscribe<Boolean>) emitter -> {
                                            // 在子线程删除数据库信息
                                            UserEntity unique = EntityManager.getInstance().getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.UserAccount.eq(account)).unique();
                                            EntityManager.getInstance().getUserEntityDao().delete(unique);
                                            emitter.onNext(true);
                                            emitter.onComplete();
                                        })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(b -> {
                                            // 注销成功
                                            DebugUtils.debug("注销账户删除账号相关信息");
                                            MainToastUtil.showIconHToast(App.context,
                                                    getString(R.string.LogoutSuccessful), MainToastUtil.TOAST_TYPE.SUCCESS);
                                            // 跳转登录界面
                                            if (mActivity != null) {
                                                Intent intent = new Intent(mActivity, LoginActivity2.class);
                                                mActivity.startActivity(intent);
                                                MessageHandler.stopPush();
                                                CameraManager.getInstance().releaseAll();
                                                // Clears both login flags and the stored account and
                                                // password before App.finishAll, so the login
                                                // activity started just above is the screen left.
                                                SharedPreferencesUtil.setBoolean(getActivity(), "has_log_in", false);
                                                SharedPreferencesUtil.setBoolean(App.context, "has_wx_log_in", false);
                                                SharedPreferencesUtil.setString(App.context, "account", "");
                                                SharedPreferencesUtil.setString(App.context, "pwd", "");
                                                App.finishAll();
                                            }
                                        }, throwable -> {
                                            DebugUtils.error(throwable.getMessage());
                                            MainToastUtil.showIconHToast(App.context,
                                                    getString(R.string.LogoutFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                                        });
                            }



                            // Adds nothing to the base callback's error handling, so a failed
                            // server delete leaves local data and the session unchanged.
                            @Override
                            public void onError(Response<BaseBean<String>> response) {
                                super.onError(response);
                            }
                        });
                    }


                })
                .setNegativeButton(getString(R.string.cancel), v -> {

                }).setCommitDelay(3);
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Navigation and local clean-up do not wait for the server: loginOut is fired with an
        // empty success handler and a null-context callback. Stored account and password are left
        // in place here, unlike in account deletion.
        startActivity(LoginActivity2.class);
        // Sets clear_web_cache and clears has_log_in and has_wx_log_in, so the next start is
        // treated as logged out.
        SharedPreferencesUtil.setBoolean(App.context, "clear_web_cache",true);
        SharedPreferencesUtil.setBoolean(App.context, "has_log_in", false);
        SharedPreferencesUtil.setBoolean(App.context, "has_wx_log_in", false);
        NetModel.getInstance().loginOut(
                new BaseJsonCallBack<BaseBean<String>>(null) {
                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
                    }
                });
        MessageHandler.stopPush();
        CameraManager.getInstance().releaseAll();
        App.finishAll();
    }


    private void requestPermission() {
        // Checks READ_MEDIA_IMAGES through XXPermissions. If it is missing, it asks through the
        // activity and passes selectPhoto as the grant callback.
        if(XXPermissions.isGranted(mActivity, "android.permission.READ_MEDIA_IMAGES")){
            selectPhoto();
        }else{
            mActivity.requestPermission(mActivity,this::selectPhoto,getString(R.string.ApplyForHeadSculpturePermissionRejectPrompt),
                    getString(R.string.ApplyForHeadSculpturePermissionDescription), "android.permission.READ_MEDIA_IMAGES");
        }
    }



    /**
     * Opens the gallery for one image with the camera entry disabled, cropping through
     * ImageFileCropEngine(96, 96) and compressing through ImageFileCompressEngine. The compress
     * path that onActivityResult reads comes from that engine. Request code 188 must match the
     * case in onActivityResult.
     */
    private void selectPhoto() {
        PictureSelector.create(UserInfoFragment.this)
                .openGallery(SelectMimeType.ofImage())
                .isDisplayCamera(false) //关闭拍照功能
                .setImageEngine(GlideEngine.createGlideEngine())//图片加载引擎，自己定
                .isPreviewImage(true)
                .setCropEngine(new ImageFileCropEngine(96, 96))
                .setCompressEngine(new ImageFileCompressEngine()) //图片压缩引擎，自己定义的
                .isCameraRotateImage(false)//当有裁剪框时，拍照后的图片是否根据手机拍照旋转角度自动矫正图片
                .setSelectionMode(SelectModeConfig.SINGLE)
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the avatar and stored path stay unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Waits 500 ms and then runs on the main thread before reading the selection
                    // and touching the ImageView.
                    Observable
                            .timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    // Single selection mode means the list normally holds one
                                    // item. Each entry is still handled the same way.
                                    for (LocalMedia localMedia : PictureSelector.obtainSelectorList(data)) {
                                        RequestOptions requestOptions = new RequestOptions()
                                                .circleCrop()
                                                .error(R.drawable.default_user_head);
                                        // The compress path can be null. The file check below
                                        // covers both null and a missing file, and in those cases
                                        // the image is shown and its path stored but nothing is
                                        // uploaded.
                                        String compressImagePath = localMedia.getCompressPath();
                                        Glide.with(UserInfoFragment.this)
                                                .load(compressImagePath)
                                                .apply(requestOptions).into(iv_userHead);
                                        // The path is saved before the upload is attempted, so it
                                        // is kept even if the upload fails.
                                        SharedPreferencesUtil.setString(mActivity, "avator_path", compressImagePath);
                                        DebugUtils.error("compressPath" + compressImagePath);
                                        File file = compressImagePath == null ? null : new File(compressImagePath);
                                        if (file != null && file.exists()) {
                                            DebugUtils.error("图片存在");
                                            NetModel.getInstance().uploadAvator(new BaseJsonCallBack<BaseBean<AvatorBean>>(mActivity) {
                                                @Override
                                                public void onSuccess(Response<BaseBean<AvatorBean>> response) {
                                                    // Writes the returned userImages into the shared
                                                    // UserManager entity and persists it with a DAO
                                                    // update, then deletes the selector's image cache.
                                                    AvatorBean avatorBean = response.body().getData();
                                                    UserManager.getInstance(App.context).getUserEntity().setUserImages(avatorBean.userImages);
                                                    DebugUtils.error("设置Url地址" + avatorBean.userImages);
                                                    EntityManager.getInstance().getUserEntityDao().update(UserManager.getInstance(App.context).getUserEntity());
                                                    PictureFileUtils.deleteCacheDirFile(mActivity, SelectMimeType.ofImage());
                                                }
                                            }, file);
                                        } else {
                                            DebugUtils.error("图片还没有压缩成");
                                        }
                                    }

                                }
                            });

                    break;
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Un-hiding happens when a screen added with addFragmentToBackStackByHide is popped, so
        // the rows show any phone or e-mail change made there.
        if (!hidden) {
            refreshView();
        }
    }
}
