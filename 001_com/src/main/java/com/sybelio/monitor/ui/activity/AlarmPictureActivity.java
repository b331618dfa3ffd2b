/*
 * Displays one alarm snapshot, lets the user share it and, for devices with cloud storage, links
 * to the cloud recording at the alarm's time. initView reads the alarm entity, the cloud flag and
 * the picture path from the intent and loads the picture. The cloud-record link is shown only
 * after a successful load. Sharing a local path goes straight to sharePicture. An http path is
 * first downloaded by sharedHttpPicture, which repoints path at the local copy and stores it on
 * the entity before sharing, so path is mutable state shared by the share button and the download
 * callback.
 */
package com.sybelio.monitor.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.hjq.permissions.XXPermissions;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.av_module.WatchVideoActivity;
import com.sybelio.monitor.babyCamera.LiveVideoActivity;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.AlarmEntity;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.TimeUtil;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * description: 告警图片
 */
public class AlarmPictureActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.iv_picture)
    PhotoView ivPicture;
    @BindView(R.id.ll_gotoCloudRecord)
    LinearLayout ll_gotoCloudRecord;
    private AlarmEntity alarmEntity;
    private boolean isOpenCloud = false;//设备是否开启了云存储
    /**
     * Holds either a local file path or an http URL; sharedHttpPicture replaces a URL with the
     * downloaded file's path.
     */
    private String path;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_alarm_picture;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar.setTitle(getString(R.string.alarmPicture));
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        Button button=topbar.addRightTextButton(getString(R.string.share),QMUIViewHelper.generateViewId());
        button.setTextColor(getRColor(R.color.color_F87));
        button.setTextSize(17f);
        button.setOnClickListener(v -> {
            // Taps do nothing while path is empty, and any path starting with http is treated as
            // remote.
            if (!TextUtils.isEmpty(path)) {
                if(!path.startsWith("http")){
                    sharePicture();
                }else {
                    sharedHttpPicture();
                }
            }
        });
        // A null entity makes http sharing end in the failure toast, and a false or missing
        // ISOPENCLOUD keeps the cloud link hidden.
        alarmEntity = (AlarmEntity) getIntent().getSerializableExtra("ALARMENTITY");
        isOpenCloud = getIntent().getBooleanExtra("ISOPENCLOUD", false);
        path = getIntent().getStringExtra("PATH");
        Glide.with(this).load(path)
            .listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide handle the failure as usual; imageLoadFinish is
                    // not called, so the cloud link never appears.
                    return false;
                }
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false after the callback still lets Glide set the drawable on the
                    // PhotoView.
                    imageLoadFinish();
                    return false;
                }
            }).into(ivPicture);
    }

    private void imageLoadFinish() {
        // This runs only after the image has loaded, so the link stays hidden when the picture
        // fails.
        if (isOpenCloud) {
            ll_gotoCloudRecord.setVisibility(View.VISIBLE);
            ll_gotoCloudRecord.setOnClickListener(view -> {
                CameraWrapper devices = getDevices(CameraManager.getInstance().getAdminCameras(), alarmEntity.getDeviceUid());
                // The jump needs the alarm's device to be among the admin cameras and a timestamp
                // above zero; otherwise only a failure toast is shown.
                if(alarmEntity == null || TextUtils.isEmpty(alarmEntity.getDeviceUid()) || devices == null || alarmEntity.getTimeStamp()<=0) {
                    MainToastUtil.showIconHToast(mContext, getString(R.string.jumpFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                }else {
                    if (devices.Sel4GDevMandatoryRechargeReturnStatus()){//4G设备 4G连接方式没充值流量不打开视频流
                        DebugUtils.warn("4G设备 4G连接方式没充值流量不打开视频流;");
                        showRequireShopFlow(devices.getUid());
                    }else {
                        Intent intent;
                        // Baby cameras open a separate live-video screen; both screens receive the
                        // same extras.
                        if(devices.isBabyCamera()){//宝贝摄像头的直播视频
                            intent=new Intent(mContext, LiveVideoActivity.class);
                        }else {
                            intent=new Intent(mContext, WatchVideoActivity.class);
                        }
                        intent.putExtra("UID", alarmEntity.getDeviceUid());
                        // These extras pass the device uid, a request for cloud alarm playback and
                        // the alarm time to the video screen.
                        intent.putExtra("gotoCloudAlarmRecord", true);
                        intent.putExtra("gotoCloudAlarmRecordTime", alarmEntity.getTimeStamp());
                        startActivity(intent);
                    }
                }
            });
        }
    }
    public void showRequireShopFlow(final String uid) {
        // Nothing is shown when mContext is null or the activity is already finishing.
        if(mContext != null && !mContext.isFinishing()){
            // Confirming and dismissing both open ContainerActivity with FLAG_NETWORK and finish this
            // screen. Tapping outside cannot dismiss it.
            new IOSAlertDialog(mContext)
                .init()
                .setTitle(App.context.getString(R.string.tips))
                .setMsg(App.context.getString(R.string.requireShopFlow))
                .setPositiveButton(App.context.getString(R.string.commit), view -> {
                    Intent intent =new Intent(mContext, ContainerActivity.class);
                    intent.putExtra("FLAG", ContainerActivity.FLAG_NETWORK);
                    intent.putExtra("UID", uid);
                    mContext.startActivity(intent);
                    mContext.finish();
                }).setIosDialogDismissListen(() -> {
                    Intent intent =new Intent(mContext, ContainerActivity.class);
                    intent.putExtra("FLAG", ContainerActivity.FLAG_NETWORK);
                    intent.putExtra("UID", uid);
                    mContext.startActivity(intent);
                    mContext.finish();
                })
                .setClickBlankCancellation(false)
                .show();
        }
    }
    /**
     * Linear search that returns the first wrapper whose uid equals deviceUid, or null for an
     * empty uid or when nothing matches.
     */
    private CameraWrapper getDevices(List<CameraWrapper> wrapperList, String deviceUid) {
        if(TextUtils.isEmpty(deviceUid)) return null;
        for (CameraWrapper wrapper : wrapperList) {
            if (wrapper.getUid().equals(deviceUid)) {
                return wrapper;
            }
        }
        return null;
    }
    /**共享http类型图片*/
    private void sharedHttpPicture() {
        showLoading(getString(R.string.loading));
        // The file is written only when MANAGE_EXTERNAL_STORAGE is granted, and the entity is
        // needed for the file name and for saving the local path.
        if (!XXPermissions.isGranted(mContext, "android.permission.MANAGE_EXTERNAL_STORAGE") || alarmEntity==null) {
            dismissLoading();
            sharedFailure();
            return;
        }
        // The copy goes into a folder for the current account, named from the current date-time,
        // an underscore and the device uid, e.g. a uid ABC123 gives a name ending in _ABC123.jpg.
        String filePath=MyConstans.KanHuJiaPath+UserManager.getInstance(App.context).getUserEntity().getUserAccount()+"/";
        String fileName = TimeUtil.getCurrDateTime()+"_"+alarmEntity.getDeviceUid()+".jpg";
        String localPath=filePath+fileName;
        NetModel.getInstance().downloadFile(path, localPath, errCode -> {
            // An error code of 0 means the download succeeded; any other value goes to the failure
            // branch.
            if (errCode == 0) {
                dismissLoading();
                // Repointing path makes sharePicture open the local copy, and later taps share the
                // file without downloading again as long as the local path does not start with
                // http.
                path =localPath;
                if(alarmEntity != null) {
                    alarmEntity.setLocalPicturePath(localPath);
                    // The local path is saved on an io thread, off the thread that runs the
                    // callback; errors are only printed.
                    Observable.just(alarmEntity)
                        .subscribeOn(Schedulers.io())
                        .subscribe(entity -> {
                            EntityManager.getInstance().getAlarmEntityDao().insertOrReplace(this.alarmEntity);
                            DebugUtils.error(this.alarmEntity.toString());
                        }, Throwable::printStackTrace);
                }
                DebugUtils.debug("云存储http图片下载完成,本地路径:"+path);
                sharePicture();
            } else {
                DebugUtils.debug("云存储下载失败");
                dismissLoading();
                sharedFailure();
            }
        });
    }
    /**共享图片*/
    private void sharePicture(){
        // A missing file, or one that FileProvider cannot map to a URI, ends in the failure toast
        // instead of the share sheet.
        File file=new File(path);
        if(file.exists()){
            try {
                // 获取文件对应的Uri
                Uri imgUri = FileProvider.getUriForFile(App.context, "com.sybelio.monitor.fileProvider", file);
                // getUriForFile throws when the authority or the file's location does not fit the
                // app's FileProvider setup, and the catch below handles that. The subject and text
                // extras are the literal words subject and content.
                shareImg(App.context.getString(R.string.share),"subject","content",imgUri,true);
            } catch (Exception e) {
                e.printStackTrace();
                sharedFailure();
            }
        }else {
            sharedFailure();
        }
    }
    private void sharedFailure(){
        // Every share failure ends here: missing permission or entity, a download error, a missing
        // file or a URI error.
        MainToastUtil.showIconHToast(mContext, getString(R.string.SharedFailure), MainToastUtil.TOAST_TYPE.FAILURE);
    }
    /**
     * 系统分享图片文件
     *
     * @param dlgTitle  分享对话框标题
     * @param subject   主题
     * @param content   内容
     * @param uri       图片文件Uri
     * @param isImage   是否是image
     */
    private void shareImg(String dlgTitle, String subject, String content, Uri uri,boolean isImage) {
        // A null uri returns silently, with no toast.
        if (uri == null) {
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        if(isImage){
            shareIntent.setType("image/*");
        }else {
            shareIntent.setType("video/*");
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // An empty subject or text is left out of the intent instead of being sent as an empty
        // extra.
        if (subject != null && !"".equals(subject)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (content != null && !"".equals(content)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        }
        // 设置弹出框标题
        if (dlgTitle != null && !"".equals(dlgTitle)) { // 自定义标题
            // With a title, a chooser is shown, even when the user has set a default app for
            // sending.
            startActivity(Intent.createChooser(shareIntent, dlgTitle));
        } else { // 系统默认标题
            startActivity(shareIntent);
        }
    }
}
