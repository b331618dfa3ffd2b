/*
 * Shows an alarm snapshot full-screen and lets the user share it or jump to cloud playback of the
 * alarm moment. With an AlarmEntity extra, it finds or builds the matching database row on an IO
 * thread, checks storage permission, and downloads the image from the device. If the device status
 * is not 0 it connects first. The image is written chunk by chunk under a per-device folder, its
 * local path is stored, and Glide displays it. Without an entity it only displays the PATH extra.
 * alarmEntity, path, camera and fileOutputStream are shared across IO, device-callback and main
 * threads, and onStop writes alarmEntity back to the database.
 */
package com.sybelio.monitor.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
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
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.pritarel.Camera;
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
import com.sybelio.monitor.greendao.AlarmEntityDao;
import com.sybelio.monitor.utils.BitmapUtils;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * 报警图片预览
 */
public class AlarmPictureActivity2 extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.iv_picture)
    PhotoView ivPicture;
    /**
     * Starts as the intent extra, is then replaced by the stored or freshly copied row in
     * notFindLoadlPath, and gains a local picture path once a download succeeds.
     */
    private AlarmEntity alarmEntity;
    /**
     * Taken from the ISOPENCLOUD extra; only when true is the cloud-record link shown and wired.
     */
    private boolean isOpenCloud = false;
    private CameraWrapper cameraWrapper;
    private Camera camera;
    private File dir;
    /**
     * Kept as a field so the download's onError can close whichever stream is open at that moment.
     */
    private FileOutputStream fileOutputStream;
    /**
     * The image shown and shared: first the PATH extra, then overwritten with whatever path Glide
     * last loaded successfully.
     */
    private String path;
    private Button shardBtn;
    @BindView(R.id.ll_gotoCloudRecord)
    LinearLayout ll_gotoCloudRecord;
    /**
     * Set to true when no stored row matched the alarm and a new entity was built from the extra.
     */
    private AtomicBoolean isAddEntity = new AtomicBoolean(false);

    @BindView(R.id.qmloading)
    QMUILoadingView qmloading;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_alarm_picture;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar.setTitle(getString(R.string.alarmPicture));
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // The share button is created at runtime, so it needs an id generated here rather than one
        // from the layout.
        final int VIEW_ID_SHARD = QMUIViewHelper.generateViewId();
        shardBtn = topbar.addRightTextButton(getString(R.string.share), VIEW_ID_SHARD);
        shardBtn.setTextColor(getRColor(R.color.color_F87));
        shardBtn.setTextSize(17);
        shardBtn.setOnClickListener(v -> {
            sharePicture();
        });
        Intent intent = getIntent();
        alarmEntity = (AlarmEntity) intent.getSerializableExtra("ALARMENTITY");
        isOpenCloud = intent.getBooleanExtra("ISOPENCLOUD", false);
        path = intent.getStringExtra("PATH");
        // An entity means the image must come from the device; otherwise the caller's PATH is
        // displayed directly after the permission check.
        if (alarmEntity != null) {
            cameraWrapper = CameraManager.getInstance().getCameraWrapper(alarmEntity.getDeviceUid());
            notFindLoadlPath();
        } else {
            requestSdReadPermission(path);
        }
        // Called on both branches, but it only wires the cloud-record link and loads no image.
        imageLoadFinish();
    }

    private void imageLoadFinish() {
        if (isOpenCloud) {
            ll_gotoCloudRecord.setVisibility(View.VISIBLE);
            // The click succeeds only if the entity has a non-empty uid, a positive timestamp and
            // a matching admin camera; any other case shows the jump-failure toast.
            ll_gotoCloudRecord.setOnClickListener(v -> {
                List<CameraWrapper> allDeviceList = CameraManager.getInstance().getAdminCameras();
                CameraWrapper cameraWrapper = getDevices(allDeviceList, alarmEntity != null ? alarmEntity.getDeviceUid() : null);
                if (alarmEntity != null && !TextUtils.isEmpty(alarmEntity.getDeviceUid()) && cameraWrapper != null && alarmEntity.getTimeStamp() > 0) {
                    // When this check is true, the recharge dialog is shown instead of any player
                    // being opened.
                    if (cameraWrapper.Sel4GDevMandatoryRechargeReturnStatus()) {
                        DebugUtils.warn("4G设备 4G连接方式没充值流量不打开视频流;");
                        showRequireShopFlow(cameraWrapper.getUid());
                    } else {
                        Intent intent;
                        if (cameraWrapper.isBabyCamera()) {
                            intent = new Intent(mContext, LiveVideoActivity.class);
                        } else {
                            intent = new Intent(mContext, WatchVideoActivity.class);
                        }
                        intent.putExtra("UID", alarmEntity.getDeviceUid());
                        // These extras ask the player to open the cloud alarm record at the
                        // alarm's timestamp.
                        intent.putExtra("gotoCloudAlarmRecord", true);
                        intent.putExtra("gotoCloudAlarmRecordTime", alarmEntity.getTimeStamp());
                        startActivity(intent);
                    }
                } else {
                    MainToastUtil.showIconHToast(mContext, getString(R.string.jumpFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                }
            });
        }
    }

    /**
     * Both confirming and dismissing open ContainerActivity with FLAG_NETWORK and finish this screen, so
     * the dialog cannot be left without leaving. Blank clicks do not cancel it.
     */
    public void showRequireShopFlow(String uid) {
        // Skips the dialog when the activity is already finishing, because a dialog cannot attach
        // to a closing window.
        if (mContext != null && !mContext.isFinishing()) {
            new IOSAlertDialog(mContext).init().setTitle(App.context.getString(R.string.tips)).setMsg(App.context.getString(R.string.requireShopFlow))
                    .setPositiveButton(App.context.getString(R.string.commit), v -> {
                        Intent intent = new Intent(mContext, ContainerActivity.class);
                        intent.putExtra("FLAG", ContainerActivity.FLAG_NETWORK);
                        intent.putExtra("UID", uid);
                        mContext.startActivity(intent);
                        mContext.finish();
                    })
                    .setIosDialogDismissListen(() -> {
                        Intent intent = new Intent(mContext, ContainerActivity.class);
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
     * Linear search by exact uid equality that returns the first match. An empty or null uid, or
     * no match, gives null. allDeviceList must not be null, since the for-each loop would throw.
     */
    private CameraWrapper getDevices(List<CameraWrapper> allDeviceList, String deviceUid) {
        if (TextUtils.isEmpty(deviceUid)) {
            return null;
        }
        for (CameraWrapper cameraWrapper1 : allDeviceList) {
            if (cameraWrapper1.getUid().equals(deviceUid)) {
                return cameraWrapper1;
            }
        }
        return null;
    }

    /**
     * Runs only when a wrapper was found for the uid. The lookup uses uid plus timestamp, so an
     * alarm already stored keeps its saved fields. If the query throws, for instance because
     * unique() meets several rows, the error is only printed and no download starts.
     */
    private void notFindLoadlPath() {
        if (cameraWrapper != null) {
            DebugUtils.debug("有SD卡去设备下载");
            Observable.create(emitter -> {
                AlarmEntity entity = EntityManager.getInstance().getAlarmEntityDao().queryBuilder()
                        .where(AlarmEntityDao.Properties.DeviceUid.eq(alarmEntity.getDeviceUid()), AlarmEntityDao.Properties.TimeStamp.eq(alarmEntity.getTimeStamp()))
                        .unique();
                // The copy leaves the local picture path unset, so the download fills it and
                // onStop can persist it.
                if (entity == null) {
                    isAddEntity.set(true);
                    entity = new AlarmEntity();
                    entity.setImageName(alarmEntity.getImageName());
                    entity.setImageUrl(alarmEntity.getImageUrl());
                    entity.setDeviceName(alarmEntity.getDeviceName());
                    entity.setModuleName(alarmEntity.getModuleName());
                    entity.setType(alarmEntity.getType());
                    entity.setTimeStamp(alarmEntity.getTimeStamp());
                    entity.setUserAccount(alarmEntity.getUserAccount());
                    entity.setDeviceUid(alarmEntity.getDeviceUid());
                    // alarmEntity is reassigned on the IO thread; later main-thread code reads
                    // this new object.
                    alarmEntity = entity;
                } else {
                    alarmEntity = entity;
                }
                emitter.onNext(entity);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> requestSdPermission(), e -> e.printStackTrace());
        }
    }

    /**
     * Sharing needs a non-empty path that exists on disk. Every other case, including a
     * FileProvider failure, ends in the same share-failed toast.
     */
    private void sharePicture() {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                try {
                    // The authority string must match the provider declared for the app;
                    // getUriForFile throws when the file lies outside that provider's configured
                    // roots, and the catch below handles it.
                    Uri uri = FileProvider.getUriForFile(App.context, "com.sybelio.monitor.fileProvider", file);
                    // The literal subject and content are non-empty, so both the subject and text
                    // extras get set.
                    shareImg(App.context.getString(R.string.share), "subject", "content", uri, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    MainToastUtil.showIconHToast(mContext, getString(R.string.SharedFailure), MainToastUtil.TOAST_TYPE.FAILURE);
                }
            } else {
                MainToastUtil.showIconHToast(mContext, getString(R.string.SharedFailure), MainToastUtil.TOAST_TYPE.FAILURE);
            }
        } else {
            MainToastUtil.showIconHToast(mContext, getString(R.string.SharedFailure), MainToastUtil.TOAST_TYPE.FAILURE);
        }
    }

    /**
     * A null uri does nothing. Empty or null subject, content and title are simply left out, and a
     * non-empty title wraps the send intent in a chooser.
     */
    private void shareImg(String dlgTitle, String subject,
                          String content, Uri uri, boolean isImage) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (isImage) {
            intent.setType("image/*");
        } else {
            intent.setType("video/*");
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (subject != null && !"".equals(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (content != null && !"".equals(content)) {
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }

        // 设置弹出框标题
        if (dlgTitle != null && !"".equals(dlgTitle)) { // 自定义标题
            startActivity(Intent.createChooser(intent, dlgTitle));
        } else { // 系统默认标题
            startActivity(intent);
        }
    }

    //请求写的权限
    private void requestSdPermission() {
        // Download needs MANAGE_EXTERNAL_STORAGE. If it is granted the download starts at once;
        // otherwise downloadPicture is passed to requestPermission, together with the rejection
        // prompt and description texts.
        if (XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE)) {
            downloadPicture();
        } else {
            requestPermission(mContext, this::downloadPicture, getString(R.string.DownLoadWritePicturePermissionRejectPrompt)
                    , getString(R.string.DownLoadWritePicturePermissionDescription), Permission.MANAGE_EXTERNAL_STORAGE);
        }
    }

    private void downloadPicture() {
        // A one-element array, so the lambdas in connectCamera can increment this
        // connection-attempt counter across retries.
        int[] index = {0};
        DebugUtils.debug("downloadPicture");
        if (cameraWrapper == null) {
            DebugUtils.error("下载的摄像头找不到");
            return;
        }
        // Status 0 is treated as online and downloads straight away; any other status connects
        // first.
        if (cameraWrapper.getStatus() == 0) {
            DebugUtils.error("设备在线");
            downFile(cameraWrapper);
        } else {
            DebugUtils.debug("去连接设备");
            connectCamera(index, cameraWrapper);
        }
    }

    private Disposable connectSub;
    private Disposable downByCameraSub;

    /**
     * Saves the image under the download root, then the device uid, then the entity's image name,
     * creating the folder if needed. A rerun for the same alarm overwrites the earlier file.
     */
    private void downFile(CameraWrapper cameraWrapper) {
        DebugUtils.debug("downFile" + alarmEntity.toString());
        camera = cameraWrapper.getmCamera();
        dir = new File(MyConstans.DownloadPicturePath + alarmEntity.getDeviceUid() + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, alarmEntity.getImageName());
        fileOutputStream = null;
        // There is no subscribeOn, so this block runs on the calling thread: the main thread from
        // downloadPicture, or the timer thread when reached from connectCamera.
        Observable.create((ObservableEmitter<String> emitter) -> {
            DebugUtils.debug("开始下载文件");
            // A retry re-runs this block, so the previous stream is closed before the file is
            // reopened and truncated.
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            fileOutputStream = new FileOutputStream(file);
            // The callback captures this local copy, so chunks keep going to the stream opened for
            // this attempt even if a later attempt replaces the field.
            FileOutputStream finalFileOutputStream = fileOutputStream;
            camera.downLoadFile(alarmEntity.getImageName(), null, new Camera.downLoadFileCallback() {
                @Override
                public void complete(int result, byte[] bytes, long total, long seek, Object o) {
                    // The callback fires once per chunk. total is the file size and seek the
                    // bytes so far. For example, total=1000 and seek=400 logs 40; once seek
                    // reaches total the chunk is the last one.
                    try {
                        // A non-zero result fails the attempt, which the retry below may re-run.
                        if (result == 0) {
                            // Last chunk: write it, then flush and close. Next, store the path and
                            // upsert the row. For three-camera devices, the file is also
                            // overwritten with a processed bitmap at quality 60. After a 100 ms
                            // pause, the path is emitted.
                            if (seek >= total) {
                                finalFileOutputStream.write(bytes);
                                DebugUtils.debug((int) (seek * 100 / total) + "total" + total);
                                finalFileOutputStream.flush();
                                finalFileOutputStream.close();
                                alarmEntity.setLocalPicturePath(file.getAbsolutePath());
                                long id = EntityManager.getInstance().getAlarmEntityDao().insertOrReplace(alarmEntity);
                                DebugUtils.debug(id + "alarmEntity:" + alarmEntity.toString());
                                if (cameraWrapper.isThreeCameraDev()) {
                                    Bitmap bitmap = BitmapUtils.getThreeCameraAlarmBitmap(file.getAbsolutePath());
                                    FileUtil.saveBitmapToStorage(bitmap, file.getAbsolutePath(), 60);
                                }
                                SystemClock.sleep(100);
                                emitter.onNext(file.getAbsolutePath());
                                emitter.onComplete();
                            } else {
                                finalFileOutputStream.write(bytes);
                                DebugUtils.debug((int) (seek * 100 / total) + "total" + total);
                            }
                        } else {
                            DebugUtils.error("result不等于0:" + result);
                            Throwable throwable = new Throwable("文件出错");
                            // tryOnError is used because the emitter may already be terminated or
                            // disposed; in that case the error is dropped instead of being sent to
                            // the global RxJava handler.
                            emitter.tryOnError(throwable);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The device transfer is cancelled before the error is signalled, so no
                        // more chunks arrive for the broken stream.
                        camera.cancelDownLoadFile();
                        Throwable throwable = new Throwable("文件出错");
                        emitter.tryOnError(throwable);
                        DebugUtils.error(e.getMessage() + "文件出错");
                    }
                }
            });
        }).retry(3, t -> !(t instanceof FileNotFoundException))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        downByCameraSub = d;
                        // Adding to mDisposable ties this download to the base activity's
                        // disposable collection.
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(String path) {
                        // The path goes through the same permission-gated Glide load used for the
                        // PATH extra.
                        requestSdReadPermission(path);
                        qmloading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugUtils.error("下载文件失败 ");
                        qmloading.setVisibility(View.GONE);
                        MainToastUtil.showIconHToast(mContext, getString(R.string.ImageDownloadFailed), MainToastUtil.TOAST_TYPE.FAILURE);
                        try {
                            camera.cancelDownLoadFile();
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                            file.delete();
                            alarmEntity.setLocalPicturePath(null);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                        DebugUtils.error("下载文件onComplete ");
                        qmloading.setVisibility(View.GONE);
                        // The device transfer is cancelled once the stream has completed.
                        if (camera != null) camera.cancelDownLoadFile();

                    }
                });
    }

    //请求读的权限
    private void requestSdReadPermission(String path) {
        // Same permission as the download; on grant or approval the image at path is loaded into
        // the PhotoView.
        if (XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE)) {
            downloadFinishLoadImage(path);
        } else {
            requestPermission(mContext, () -> downloadFinishLoadImage(path), getString(R.string.DownLoadReadPicturePermissionRejectPrompt)
                    , getString(R.string.DownLoadReadPicturePermissionDescription), Permission.MANAGE_EXTERNAL_STORAGE);
        }
    }

    private void downloadFinishLoadImage(String path) {
        Glide.with(mContext)
                .load(path)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Clearing the local path stops onStop from persisting it. Returning true
                        // tells Glide the failure is handled, so the target's own failure handling
                        // is skipped.
                        if (alarmEntity != null)
                            alarmEntity.setLocalPicturePath(null);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Only a path that actually displayed becomes the one the share button
                        // uses; returning false lets Glide set the image.
                        AlarmPictureActivity2.this.path = path;
                        return false;
                    }
                }).into(ivPicture);
    }


    @Override
    protected void onStop() {
        super.onStop();
        DebugUtils.error("alarm", "onStop");
        // Each time the activity stops with a local path set, the entity is upserted on an IO
        // thread and posted on EventBus. Errors are swallowed by the empty handler.
        if (alarmEntity != null && !CommonUtil.isNull(alarmEntity.getLocalPicturePath()))
            Observable.just(alarmEntity)
                    .subscribeOn(Schedulers.io())
                    .subscribe(alarmEntity1 -> {
                        DebugUtils.error(alarmEntity.toString());
                        EntityManager.getInstance().getAlarmEntityDao().insertOrReplace(alarmEntity);
                        EventBus.getDefault().post(alarmEntity);
                    }, throwable -> {
                    });
    }

    /**
     * connect() is called once. Each subscription, including every retry, re-registers the
     * online/offline callback and bumps the attempt counter. Online with code 0 schedules downFile
     * one second later and completes; any other code, or Offline, errors. retry(5) allows six
     * attempts in all.
     */
    private void connectCamera(int[] index, CameraWrapper cameraWrapper) {
        cameraWrapper.connect();
        Observable.create((ObservableEmitter<Integer> emitter) -> {
            DebugUtils.warn("尝试连接次数" + index[0]++);
            DebugUtils.debug("*" + Thread.currentThread().getName());
            cameraWrapper.setOnOffLineCallback(new Camera.onOffLineCallback() {
                @Override
                public void Online(Camera camera, int i) {
                    DebugUtils.debug("报警Online" + i + "*" + Thread.currentThread().getName());
                    if (i == 0) {
                        // The one-second delay runs on RxJava's computation scheduler, so downFile
                        // starts there rather than on the main thread.
                        Observable.timer(1, TimeUnit.SECONDS).subscribe(aLong -> {
                            downFile(cameraWrapper);
                        });
                        emitter.onComplete();
                    } else {
                        Throwable throwable = new Throwable("连接失败" + i);
                        emitter.tryOnError(throwable);
                    }
                }

                @Override
                public void Offline(Camera camera) {
                    DebugUtils.error("Offline");
                    Throwable throwable = new Throwable("连接失败Offline");
                    emitter.tryOnError(throwable);
                }
            }, false);
        }).retry(5)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        connectSub = d;
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(Integer o) {
                        DebugUtils.error("onNext" + o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the sixth failed attempt the error is only logged, and nothing
                        // here hides the loading view.
                        DebugUtils.error("onError连接设备失败了，去云下载" + e.getMessage());
                        DebugUtils.debug("cloud", "连接失败去下载云存储");
                    }

                    @Override
                    public void onComplete() {
                        DebugUtils.error("onComplete");
                    }
                });
    }


}
