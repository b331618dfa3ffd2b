/*
 * Shows one time-diary entry, a video (type 0) or a picture (any other type), and lets the user
 * play, save, share or delete it. The entry and its type come from the fragment arguments.
 * Download callbacks do not touch the UI themselves; they post codes to MediaHandle, which drives
 * the progress dialog and result toasts only while the fragment is still added. Saving downloads
 * into MyConstans.BabyTimeDiaryImage and then copies into the album. Sharing reuses a file in
 * DCIM/<app name> if it exists, and otherwise downloads a separate copy into
 * MyConstans.PublicBabyTimeDiaryImage. All these paths take their file name from getFileName,
 * which needs url, type and userAccount as set in initTitle.
 */
package com.sybelio.monitor.babyCamera.timeDiary;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.miremex.baseview.BaseTxtImageview;
import com.miremex.iosdialog.DownloadProgressDialog;
import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.TimeDiaryElementBean;
import com.sybelio.monitor.eventbus.TimeDiaryDeleteEvent;
import com.sybelio.monitor.eventbus.TimeDiaryRefreshEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.DownloadFileCallback2;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.SaveMediaUtils;
import com.sybelio.monitor.utils.ShareUtils;
import com.qmuiteam.qmui.util.QMUIViewHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class TimeDiarySingleRecordFragment extends BaseFragment {

    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.img_thumbnail)
    ImageView img_thumbnail;
    @BindView(R.id.img_videoTag)
    ImageView img_videoTag;
    @BindView(R.id.iv_download)
    BaseTxtImageview iv_download;
    @BindView(R.id.iv_delete)
    BaseTxtImageview iv_delete;

    private int type;
    private String url;
    private Button shareBtn;
    private String userAccount;

    private TimeDiaryElementBean timeDiaryElementBean;

    /**
     * Handler that turns message codes into UI work: 0 carries an int progress in obj, 1 closes
     * the progress dialog, 2 and 3 toast success or failure. It holds the fragment only weakly, so
     * a pending message does not keep a destroyed fragment alive.
     */
    public class MediaHandle extends Handler {
        private WeakReference<TimeDiarySingleRecordFragment> mWeakReference;

        public MediaHandle(TimeDiarySingleRecordFragment timeDiarySingleRecordFragment) {
            mWeakReference = new WeakReference<>(timeDiarySingleRecordFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A cleared reference or a detached fragment drops the message, because the dialog and
            // toast calls need a live, attached fragment.
            final TimeDiarySingleRecordFragment fragment = mWeakReference.get();
            if (fragment == null) {
                return;
            }
            if (!fragment.isAdded()) {
                return;
            }

            switch (msg.what) {
                case 0:
                    //下载进度
                    int progress = (int) msg.obj;
                    fragment.updateProgress(progress);
                    break;
                case 1:
                    //关闭下载进度
                    fragment.dismissDialog();
                    break;
                case 2:
                    //下载成功
                    fragment.downloadRes(true);
                    break;
                case 3:
                    //下载出错
                    fragment.downloadRes(false);
                    break;
            }
        }
    }

    /**
     * Created in initView; every download callback checks it for null before posting.
     */
    private MediaHandle mediaHandle;
    /**
     * Non-null only while a download dialog is open; dismissDialog sets it back to null.
     */
    private DownloadProgressDialog progressDialog;


    /**
     * Can be called repeatedly: once the dialog is dismissed the field is null, so later calls do
     * nothing. This matters because onResult posts code 1 twice.
     */
    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShow()) {
            progressDialog.dismissDialog();
            progressDialog = null;
        }
    }

    /**
     * Progress that arrives after the dialog was closed or cancelled is ignored.
     */
    private void updateProgress(int progress) {
        if (progressDialog != null && progressDialog.isShow()) {
            DebugUtils.debug("时光日记下载进度:" + progress);
            progressDialog.setProgress(progress);
        }
    }


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_time_diary_record;
    }


    /**
     * Reads the arguments. type defaults to 0 (video) when absent, and url stays null when no bean
     * is passed, which skips thumbnail loading and saving. It then sets the title and adds the
     * back and share buttons.
     */
    @Override
    protected void initTitle() {
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
            timeDiaryElementBean = (TimeDiaryElementBean) getArguments().getSerializable("timeDiaryElementBean");

            if (timeDiaryElementBean != null) {
                url = timeDiaryElementBean.getRealOssPath();
            }
        }

        // userAccount is used only in the fallback file name built by getFileName.
        userAccount = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
        String title = "";
        if (type == 0) {
            title = getString(R.string.VideoRecord);
        } else {
            title = getString(R.string.PictureRecord);
        }
        topbar.setTitle(title);
        topbar.addLeftBackImageButton().setOnClickListener(view1 -> back());

        shareBtn = topbar.addRightTextButton(R.string.share,
                QMUIViewHelper.generateViewId());
        shareBtn.setTextColor(getRColor(R.color.color_F87));
        shareBtn.setTextSize(17);
        shareBtn.setOnClickListener(view1 -> {
            shareMedia();
        });
    }

    /**
     * Uses type and url, which initTitle reads from the arguments, to show the video badge, load
     * the thumbnail and wire the buttons.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Created before the click subscriptions, so downloads started from them find a handler to
        // post to.
        mediaHandle = new MediaHandle(this);

        img_videoTag.setVisibility(type == 0 ? View.VISIBLE : View.GONE);

        // The same placeholder shows while loading and on error; with no url the view keeps what
        // the layout gives it.
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.col_f9_oval)//错误或无法显示地址时的默认图片
                    .placeholder(R.drawable.col_f9_oval)//加载完成之前显示的图片
                    .centerCrop();
            Glide.with(img_thumbnail)
                    .load(url)//要加载的图片地址
                    .apply(requestOptions)
                    .into(img_thumbnail);

        }

        // throttleFirst keeps only the first click in each one-second window, so a double tap
        // opens one player, starts one download or shows one dialog.
        RxView.clicks(img_videoTag)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Hands the url to VideoPlayFragment, pushes it onto the fragment stack and
                    // switches to it.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    final VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                    videoPlayFragment.setArguments(bundle);
                    getFragmentHelper().addToStack(videoPlayFragment);
                    getFragmentHelper().switchFragment(videoPlayFragment, true);
                });

        RxView.clicks(iv_download)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    downMedia();
                });

        RxView.clicks(iv_delete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    showDeleteDialog();
                });

        // Removes any leftover share copy for this entry. The save button is then disabled when
        // the album copy already exists in DCIM/<app name>.
        delShareMedia();
        iv_download.setEnabled(!fileIsDownload());
    }

    /**
     * The title is the delete string followed by the media word, and the message fills
     * commitDeleteContent with that same word. Only the positive button deletes; cancel just
     * closes the dialog.
     */
    private void showDeleteDialog() {
        String mediaType = type == 0 ? "video" : "picture";
        int toastContentId = R.string.delete;
        int fileTypeSrcId = R.string.video;
        if (mediaType.equals("picture")) {
            fileTypeSrcId = R.string.picture;
        }
        String fileType = getString(fileTypeSrcId);

        String msg = String.format(getString(R.string.commitDeleteContent),
                fileType);

        new IOSAlertDialog(mActivity).init()
                .setTitle((getString(toastContentId)) + fileType)
                .setMsg(msg)
                .setPositiveButton(getString(R.string.commit), v -> {
                    deleteFile();
                }).setNegativeButton(getString(R.string.cancel), v -> {
        }).show();
    }

    private void deleteFile() {
        final String id = timeDiaryElementBean.id + "";
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // On success, listeners get a refresh event and a delete event carrying the id, then the
        // fragment closes. On failure it stays open and shows a toast.
        NetModel.getInstance().deleteBabyTimeDiary(id, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                EventBus.getDefault().post(new TimeDiaryRefreshEvent());
                EventBus.getDefault().post(new TimeDiaryDeleteEvent(id));
                MainToastUtil.showIconHToast(mActivity, getString(R.string.delSuccess),
                        MainToastUtil.TOAST_TYPE.SUCCESS);
                back();
            }

            @Override
            public void onError(Response<BaseBean<String>> response) {
                super.onError(response);
                MainToastUtil.showIconHToast(mActivity, getString(R.string.DeleteFailed),
                        MainToastUtil.TOAST_TYPE.FAILURE);
            }
        });
    }

    /**
     * Saving needs all-files access (MANAGE_EXTERNAL_STORAGE). If it is already granted, the
     * download starts at once. Otherwise the activity asks for it with a reject prompt and a
     * rationale, and gets downloadHasPre as the callback.
     */
    private void downMedia() {
        if (mActivity != null) {
            boolean fileManager = XXPermissions.isGranted(mActivity, "android.permission.MANAGE_EXTERNAL_STORAGE");
            if (fileManager) {
                downloadHasPre();
            } else {
                mActivity.requestPermission(mActivity, this::downloadHasPre, getString(R.string.DownloadTimeDiaryPermissionRejectPrompt), getString(R.string.DownloadTimeDiaryPermissionDescription), "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        }
    }

    /**
     * Any earlier dialog is closed first so only one is tracked. Cancelling from the dialog asks
     * NetModel to cancel the running progress download.
     */
    private void showDownloadingDialog(String fileName) {
        dismissDialog();
        progressDialog = new DownloadProgressDialog(mActivity).init().build(getString(R.string.FileWillSavedToKanHuHiaPath), fileName).setDownloadListen(() -> {
            DebugUtils.error("取消云存储下载");
            NetModel.getInstance().downloadFileReturnProgressCancel();
        });
        progressDialog.show();
    }

    /**
     * Downloads the media to BabyTimeDiaryImage plus the derived name, then saves it to the album.
     * Videos go through saveVideoToAlbum on an io thread; pictures go through
     * SaveTextureViewPhotoSetToast. Results are reported to MediaHandle as code 2 or 3, and code 1
     * closes the dialog.
     */
    private void downloadHasPre() {
        try {

            if (TextUtils.isEmpty(url)) {
                return;
            }
            final String fileName = getFileName();
            final String filePath = MyConstans.BabyTimeDiaryImage + fileName;
            showDownloadingDialog(fileName);
            FileUtil.getInstance(mActivity).createFileFolder(filePath);
            NetModel.getInstance().downloadFileReturnProgress(url, filePath, new DownloadFileCallback2() {

                @Override
                public void onProgress(int progress) {
                    // Progress goes to the handler instead of straight to the dialog, so it passes
                    // MediaHandle's attached check.
                    if (mediaHandle != null) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = progress;
                        mediaHandle.sendMessage(message);
                    }
                }

                @Override
                public void onResult(int res) {
                    try {
                        if (mediaHandle != null) {
                            mediaHandle.sendEmptyMessage(1);
                        }
                        // A result of 0 means the download finished; any other value is handled as
                        // a failure.
                        if (res == 0) {
                            DebugUtils.debug("时光日记下载成功");
                            if (type == 0) {
                                // Saving a video can take time, so it runs on an io thread. The
                                // outcome comes back on the main thread as code 2 for true, and
                                // code 3 for false or an error.
                                Observable.create((ObservableOnSubscribe<Boolean>)
                                        emitter -> {
                                            final Boolean aBoolean = SaveMediaUtils.saveVideoToAlbum(mActivity, filePath, true);
                                            emitter.onNext(aBoolean);
                                            emitter.onComplete();
                                        }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(aBoolean -> {
                                            if (mediaHandle != null) {
                                                mediaHandle.sendEmptyMessage(aBoolean ? 2 : 3);
                                            }
                                        }, e -> {
                                            DebugUtils.error("保存视频出错" + e.getMessage());
                                            if (mediaHandle != null) {
                                                mediaHandle.sendEmptyMessage(3);
                                            }
                                        });
                            } else {
                                SaveMediaUtils.SaveTextureViewPhotoSetToast(filePath, aBoolean -> {
                                    if (mediaHandle != null) {
                                        mediaHandle.sendEmptyMessage(aBoolean ? 2 : 3);
                                    }
                                }, mActivity);
                            }
                        } else {

                            DebugUtils.debug("时光日记下载失败");
                            if (mediaHandle != null) {
                                mediaHandle.sendEmptyMessage(3);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mediaHandle != null) {
                            mediaHandle.sendEmptyMessage(3);
                        }
                    }
                    // Runs after every branch above, including the exception path. The second code
                    // 1 finds progressDialog null and does nothing.
                    if (mediaHandle != null) {
                        mediaHandle.sendEmptyMessage(1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismissDialog();
            if (mediaHandle != null) {
                mediaHandle.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Ignored once the activity is null or finishing. On success the save button is disabled, so
     * the entry is not saved twice from this screen.
     */
    private void downloadRes(boolean success) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        MainToastUtil.showIconHToast(mActivity, success ? getString(R.string.DownloadSuccess) : getString(R.string.cloudVideoDownloadFailureTryAgain),
                success ? MainToastUtil.TOAST_TYPE.SUCCESS : MainToastUtil.TOAST_TYPE.FAILURE);
        if (success) {
            iv_download.setEnabled(false);
        }
    }

    /**
     * Builds the local name. If the URL path has at least four slash-separated parts and its last
     * part contains jpg, png, jpeg, mov or mp4, the name is KHJTD_, then the third-from-last part,
     * then the last part. For example "a/b/M1/d/clip.mp4?t=1" splits into a, b, M1, d, clip.mp4
     * and gives "KHJTD_M1_clip.mp4". Otherwise the name is KHJTD_<account>_<current millis> with
     * .mp4 for type 0 or .jpg.
     */
    private String getFileName() {
        // The query string is dropped before splitting on slashes. A null url gives an empty array
        // and so the fallback name.
        final String[] split = url == null ? new String[0] : url.split("\\?")[0].split("/");
        String endStr = type == 0 ? ".mp4" : ".jpg";
        String fileName = "KHJTD_" + userAccount + "_" + System.currentTimeMillis() + endStr;
        if (split.length > 3) {
            final String macId = split[split.length - 3];
            final String lastSegment = split[split.length - 1];
            if (TextUtils.isEmpty(lastSegment)) {

            } else {
                if (lastSegment.contains("jpg") || lastSegment.contains("png") || lastSegment.contains("jpeg")
                        || lastSegment.contains("mov") || lastSegment.contains("mp4")) {
                    fileName = "KHJTD_" + macId + "_" + lastSegment;
                }
            }
        }

        return fileName;
    }

    /**
     * Looks only for DCIM/<app name>/<derived name>; neither download folder under MyConstans is
     * checked.
     */
    private boolean fileIsDownload() {
        final File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        final File file = new File(externalStoragePublicDirectory, mActivity.getString(R.string.app_name) + File.separator + getFileName());
        return file.exists();
    }

    /**
     * Shares the DCIM copy directly when it exists. Otherwise it fetches a separate copy, after
     * the same all-files access check used for saving. The last argument tells ShareUtils whether
     * the media is a picture (type 1).
     */
    private void shareMedia() {
        boolean downFile = fileIsDownload();
        if (downFile) {
            final File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            final File file = new File(externalStoragePublicDirectory, mActivity.getString(R.string.app_name) + File.separator + getFileName());
            ShareUtils.shareMedia(mActivity, file.getAbsolutePath(), getString(R.string.SharedFailure), type == 1);
        } else {
            if (mActivity != null) {
                boolean fileManager = XXPermissions.isGranted(mActivity, "android.permission.MANAGE_EXTERNAL_STORAGE");
                if (fileManager) {
                    downloadMedia();
                } else {
                    mActivity.requestPermission(mActivity, this::downloadMedia, getString(R.string.ShareTimeDiaryPermissionRejectPrompt), getString(R.string.ShareTimeDiaryPermissionDescription), "android.permission.MANAGE_EXTERNAL_STORAGE");
                }
            }
        }
    }

    /**
     * Clears any older share copy, downloads to PublicBabyTimeDiaryImage and shares the file when
     * the result is 0. A nonzero result or an exception shows the share-failure toast.
     * dismissLoading runs in every case, pairing the showLoading at the start.
     */
    private void downloadMedia() {
        showLoading();
        delShareMedia();
        final String fileName = getFileName();
        final String filePath = MyConstans.PublicBabyTimeDiaryImage + fileName;
        FileUtil.getInstance(mActivity).createFileFolder(filePath);
        NetModel.getInstance().downloadFile(url, filePath, result -> {
            try {
                if (result == 0) {
                    DebugUtils.debug("时光日记下载成功");
                    ShareUtils.shareMedia(mActivity, filePath, getString(R.string.SharedFailure), type == 1);
                } else {
                    DebugUtils.debug("时光日记下载失败");
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.SharedFailure),
                            MainToastUtil.TOAST_TYPE.FAILURE);

                }
            } catch (Exception e) {
                e.printStackTrace();
                MainToastUtil.showIconHToast(mActivity, getString(R.string.SharedFailure),
                        MainToastUtil.TOAST_TYPE.FAILURE);
            }
            dismissLoading();
        });
    }

    /**
     * The path comes from getFileName. It matches an earlier share copy only when the name is
     * taken from the URL, because the timestamp fallback differs on each call.
     */
    private void delShareMedia() {
        final String fileName = getFileName();
        final String filePath = MyConstans.PublicBabyTimeDiaryImage + fileName;

        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
