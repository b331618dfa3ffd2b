/*
 * Lists the recorded videos on a connected camera's storage card for one selected day, marks the
 * ones already saved in a per-user local folder, and downloads chosen ones there while showing a
 * progress dialog. The selected day is held in end, in seconds at the start of the day. initData
 * sets it, initView shows it and triggers the first refresh, and the arrow buttons, the date
 * picker and the picture tab read or change it. refresh restarts the camera's file listing and
 * rebuilds dataList, while load-more appends further pages; both convert and filter each camera
 * entry the same way. The download path shares the file, fileOutputStream, progressDialog and
 * downloadSubscrition fields between hasPerDownLoad, showDownloadingDialog and cancelDownload.
 */
package com.sybelio.monitor.deviceSettings;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.DownloadProgressDialog;
import com.miremex.uitoast.MainToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.XXPermissions;
import com.pritarel.Camera;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.PlayLocalVideoActivity;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.bean.FileInfoWrapper;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.ui.adpter.SDVideoAdapter;
import com.sybelio.monitor.ui.views.SimpleMiddleDividerItemDecoration;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * camera, cameraWrapper, mActivity, mDisposable, tipDialog and the loading helpers are not
 * declared here; they come from BaseDeviceSetFragment or its parents.
 */
public class MediaFragment extends BaseDeviceSetFragment {

    @BindView(R.id.tv_calendar)
    TextView tvCalendar;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb_picture)
    RadioButton rbPicture;
    @BindView(R.id.rb_video)
    RadioButton rbVideo;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private SDVideoAdapter videoAdapter;
    /**
     * Set by the camera listing callbacks: false after a page that may be followed by more, and
     * true after the last page or a failed refresh. When it is true, the load-more handler only
     * shows a toast.
     */
    private AtomicBoolean noMoreFile = new AtomicBoolean(false);
    private List<FileInfoWrapper> dataList;
    /**
     * Set to true by changeToFileName whenever it converts a path-shaped name, and never reset in
     * this class. After any conversion, every download therefore requests the entry's
     * originFilename instead of its converted filename.
     */
    private boolean isSpecialFile;
    /**
     * Start of the selected day in seconds, not milliseconds. It is multiplied by 1000 wherever it
     * meets a millisecond API, and passed unchanged to the camera listing calls.
     */
    long end = 0;
    /**
     * Absolute paths of files already saved locally for the selected day. queryDownloadedVideo
     * rebuilds it, and entries are checked against it to set hasDownload.
     */
    private List<String> downLoadedFiles = new ArrayList<>();
    /**
     * Per-user download folder, created in initData; every local target path is built under it.
     */
    private File deviceFolder;
    private String deviceInfoId;
    @BindView(R.id.rl_topbar)
    RelativeLayout rl_topbar;
    @BindView(R.id.ll_emptyStatus)
    LinearLayout ll_emptyStatus;
    @BindView(R.id.img_noCard)
    ImageView img_noCard;
    @BindView(R.id.img_noData)
    ImageView img_noData;
    @BindView(R.id.tv_emptyTxt)
    TextView tv_emptyTxt;
    @BindView(R.id.iv_pre)
    ImageView ivPre;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_date)
    RelativeLayout rlDate;
    /**
     * Kept apart from mDisposable so cancelDownload can dispose only the running download.
     */
    private Disposable downloadSubscrition;

    @Override
    protected void initTitle() {

    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_media;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without a camera wrapper there is no device id or camera to list, so the fragment shows
        // an error toast and leaves.
        if (cameraWrapper != null) {
            deviceInfoId = cameraWrapper.getDeviceEntity().getDeviceInfoId();
            dataList = new ArrayList<>();
            // The folder name joins the constant base path with the logged-in account, so each
            // account keeps its own downloads; mkdirs also creates missing parents.
            deviceFolder = new File(MyConstans.KanHuJiaPath + UserManager.getInstance(App.context).getUserEntity().getUserAccount());
            if (!deviceFolder.exists()) {
                deviceFolder.mkdirs();
            }
            // Formatting now as "yyyy_MM_dd" and parsing it back drops the time of day, giving
            // today's start in milliseconds; dividing by 1000 turns that into seconds.
            String today = TimeUtil.Date2String(new Date(), "yyyy_MM_dd");
            DebugUtils.error("今天" + today);
            end = TimeUtil.date2Long(today, "yyyy_MM_dd") / 1000;
            // A "DATE" argument, like the one PictureFragment receives when the tabs switch,
            // overrides today so the same day stays selected. Bundle.getLong yields 0 if the key
            // is absent.
            if (getArguments() != null) {
                end = getArguments().getLong("DATE");
                DebugUtils.error("end" + end);
            }
            DebugUtils.error("end" + end);
        } else {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.LoadError), MainToastUtil.TOAST_TYPE.FAILURE);
            back();
        }
    }

    /**
     * 查询已经下载的视频
     */
    private void queryDownloadedVideo() {
        //查询已经下载的视频
        filesListByDate = FileUtil.getInstance(App.context).getFilesListByDate(end * 1000, deviceFolder.getAbsolutePath(), deviceInfoId);
        // Cleared before refilling so the check reflects only the latest query; a null result
        // leaves the list empty.
        if (downLoadedFiles != null) {
            downLoadedFiles.clear();
        }
        if (filesListByDate != null) {
            for (File f : filesListByDate) {
                DebugUtils.debug("downloadFile" + f.getAbsolutePath());
                downLoadedFiles.add(f.getAbsolutePath());
            }
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        videoAdapter = new SDVideoAdapter();
        initRefreshLayout();

        String currentIem = TimeUtil.long2String(end * 1000, "yyyy-MM-dd");
        DebugUtils.error(currentIem);
        tvCalendar.setText(currentIem);

        // The next arrow shows only for days before today and is hidden from today on, so the user
        // cannot step into the future. The previous arrow stays visible in both cases.
        if (end * 1000 < DateUtils.getTodayStart(System.currentTimeMillis())) {
            ivNext.setVisibility(View.VISIBLE);
            ivPre.setVisibility(View.VISIBLE);
        }
        if (end * 1000 >= DateUtils.getTodayStart(System.currentTimeMillis())) {
            ivNext.setVisibility(View.INVISIBLE);
            ivPre.setVisibility(View.VISIBLE);
        }
        // Only the download icon is handled, and a tap on an entry already marked hasDownload does
        // nothing.
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_download:
                        FileInfoWrapper fileInfoWrapper = (FileInfoWrapper) adapter.getData().get(position);
                        if (fileInfoWrapper != null) {
                            if (!fileInfoWrapper.hasDownload) {
                                downLoad(position);
                            }
                        }
                        break;
                }
            }
        });

        // Choosing the picture tab passes end to a new PictureFragment through the "DATE" argument
        // and swaps this fragment out. The video case only logs, because this fragment already
        // shows videos.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_picture:
                        PictureFragment pictureFragment = new PictureFragment();
                        Bundle bundle = new Bundle();
                        bundle.putLong("DATE", end);
                        pictureFragment.setArguments(bundle);
                        getFragmentHelper().detachAndAddNewToStack(MediaFragment.this, pictureFragment, "PictureFragment");
                        break;
                    case R.id.rb_video:
                        DebugUtils.error("rb_video");
                        break;
                }
            }
        });

        // The top bar grows by the status bar height: its height becomes status bar plus 48dp and
        // its top padding status bar plus 10dp, so its content sits below the status bar.
        ViewGroup.LayoutParams lp = rl_topbar.getLayoutParams();
        lp.height = mActivity.statusBarHeight + QMUIDisplayHelper.dp2px(mActivity, 48);
        rl_topbar.setPadding(rl_topbar.getPaddingLeft(), QMUIDisplayHelper.dp2px(mActivity, 10) + mActivity.statusBarHeight, rl_topbar.getPaddingRight(), rl_topbar.getPaddingBottom());
        rl_topbar.setLayoutParams(lp);
    }

    /**
     * Must run after videoAdapter is created, because it attaches the adapter and ends with the
     * first refresh.
     */
    private void initRefreshLayout() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(videoAdapter);

        // Pull-to-refresh is off. New listings come from refresh, which date changes trigger,
        // while the footer loads further pages.
        refreshLayout.setEnableRefresh(false);
        recyclerView.addItemDecoration(new SimpleMiddleDividerItemDecoration(mActivity));
        /**
         * 上拉加载
         */
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            // After the last page this only shows a toast and releases the footer at once, without
            // calling the camera.
            if (noMoreFile.get()) {
                MainToastUtil.showIconHToast(mActivity, getString(R.string.VideoLoadMoreEnd), MainToastUtil.TOAST_TYPE.SUCCESS);
                refreshLayout1.finishLoadMore();
            } else {
                DebugUtils.error("onLoadMore");
                //查询已经下载的视频
                queryDownloadedVideo();

                // Unlike refresh, this calls listvideoFile without listVideoFileStart and does not
                // clear dataList, so the page it receives is added to the entries already shown.
                Observable.create((ObservableOnSubscribe<List<Camera.fileInfo>>) e -> {
                    camera.listvideoFile(end, (flag, files) -> {
                        DebugUtils.debug("result: " + flag);
                        // Each callback emits at most one batch and then ends the stream. Flag 0
                        // keeps paging open, flag 1 marks the last page, and a null file array
                        // under either flag only completes. A flag of 2 or more fails with the
                        // filesChanged message, which onError matches to show its toast.
                        if (flag < 2) {
                            if (flag == 0) {
                                if (files != null) {
                                    noMoreFile.set(false);
                                    e.onNext(Arrays.asList(files));
                                }
                                e.onComplete();
                            } else if (flag == 1) {
                                if (files != null) {
                                    noMoreFile.set(true);
                                    e.onNext(Arrays.asList(files));
                                    e.onComplete();
                                } else {
                                    e.onComplete();
                                }
                            }
                        } else {
                            e.tryOnError(new Throwable(getString(R.string.filesChanged)));
                        }
                    });
                }).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(refreshLayout1::finishLoadMore)
                        .subscribe(new Observer<List<Camera.fileInfo>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable.add(d);
                            }

                            @Override
                            public void onNext(List<Camera.fileInfo> fileInfos) {

                                for (Camera.fileInfo fileInfo : fileInfos) {
                                    try {
                                        String dateTimeStr = changeToFileName(fileInfo.filename);
                                        // The target path is the folder, then the converted name
                                        // without its extension, an underscore, the device id and
                                        // ".mp4": a converted name "a_b.mp4" with id D gives
                                        // "<folder>/a_b_D.mp4". A name without any dot makes the
                                        // substring throw, and the catch below skips just that
                                        // entry.
                                        String absolutePath = deviceFolder.getAbsolutePath() + "/" + dateTimeStr.substring(0, dateTimeStr.lastIndexOf(".")) + "_" +
                                                cameraWrapper.getDeviceEntity().getDeviceInfoId() + ".mp4";
                                        // Three-camera devices get a "_three.mp4" suffix instead,
                                        // so their saved files are named apart from the plain
                                        // form.
                                        if (cameraWrapper.isThreeCameraDev()) {
                                            absolutePath = deviceFolder.getAbsolutePath() + "/" + dateTimeStr.substring(0, dateTimeStr.lastIndexOf(".")) + "_" +
                                                    cameraWrapper.getDeviceEntity().getDeviceInfoId() + "_three.mp4";
                                        }
                                        FileInfoWrapper fileInfoWrapper = new FileInfoWrapper(dateTimeStr, absolutePath, fileInfo.filename);

                                        if (downLoadedFiles != null && downLoadedFiles.contains(fileInfoWrapper.downloadedName)) {
                                            fileInfoWrapper.hasDownload = true;
                                        }

                                        // Parses the converted name dateTimeStr. Entries whose
                                        // time is not after the start of the selected day are
                                        // dropped.
                                        long dataTime = getFileTime(dateTimeStr);
                                        if (dataTime > end) {
                                            dataList.add(fileInfoWrapper);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // The whole accumulated dataList is handed to the adapter again,
                                // not just the new page, so the list shows every page loaded so
                                // far.
                                videoAdapter.setNewData(dataList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only the filesChanged failure is reported; any other error ends
                                // silently once doFinally has released the footer.
                                if (getString(R.string.filesChanged).equals(e.getMessage())) {
                                    MainToastUtil.showIconHToast(mActivity, getString(R.string.filesChanged), MainToastUtil.TOAST_TYPE.FAILURE);
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        });

        // Classic footer with auto load-more, even when the list does not fill the screen, so a
        // short first page still triggers the next request.
        ClassicsFooter classicsFooter = new ClassicsFooter(mActivity);
        refreshLayout.setRefreshFooter(classicsFooter);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refresh();
    }


    private void refresh() {
        // The adapter is emptied before the camera answers, so the previous day's entries are not
        // shown while loading.
        videoAdapter.setNewData(null);
        DebugUtils.error("onRefresh:" + end);
        //查询已经下载的视频
        queryDownloadedVideo();
        // Both steps inside create run at subscription. listVideoFileStart restarts the camera's
        // listing at end, and dataList is cleared so this listing replaces earlier pages rather
        // than extending them.
        Observable.create((ObservableOnSubscribe<List<Camera.fileInfo>>) e -> {
            camera.listVideoFileStart(end);
            dataList.clear();
            camera.listvideoFile(end, (flag, files) -> {
                DebugUtils.debug("result: " + flag);
                // Same flag handling as load-more, except that a last page with no files fails
                // with "0" and a flag of 2 or more fails with "4". onError turns these codes into
                // empty-state views.
                if (flag < 2) {
                    if (flag == 0) {
                        noMoreFile.set(false);
                        if (files != null) {
                            e.onNext(Arrays.asList(files));
                        }
                        e.onComplete();
                    } else if (flag == 1) {
                        noMoreFile.set(true);
                        if (files != null) {
                            e.onNext(Arrays.asList(files));
                            noMoreFile.set(true);
                            e.onComplete();
                        } else {
                            e.tryOnError(new Throwable("0"));
                        }
                    }
                } else {
                    e.tryOnError(new Throwable("4"));
                }
            });
        }).doOnSubscribe(disposable -> {
            ll_emptyStatus.setVisibility(View.GONE);
            showLoading();
            DebugUtils.error(Thread.currentThread().getName());
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> dismissLoading())
                .subscribe(new Observer<List<Camera.fileInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<Camera.fileInfo> fileInfos) {
                        for (Camera.fileInfo fileInfo : fileInfos) {
                            try {
                                String dateTimeStr = changeToFileName(fileInfo.filename);
                                String absolutePath = deviceFolder.getAbsolutePath() + "/" + dateTimeStr.substring(0, dateTimeStr.lastIndexOf(".")) + "_" +
                                        cameraWrapper.getDeviceEntity().getDeviceInfoId() + ".mp4";
                                if (cameraWrapper.isThreeCameraDev()) {
                                    absolutePath = deviceFolder.getAbsolutePath() + "/" + dateTimeStr.substring(0, dateTimeStr.lastIndexOf(".")) + "_" +
                                            cameraWrapper.getDeviceEntity().getDeviceInfoId() + "_three.mp4";
                                }
                                FileInfoWrapper fileInfoWrapper = new FileInfoWrapper(dateTimeStr, absolutePath, fileInfo.filename);

                                if (downLoadedFiles != null && downLoadedFiles.contains(absolutePath)) {
                                    fileInfoWrapper.hasDownload = true;
                                }

                                // Same cut-off as in load-more: with end at S seconds, an entry
                                // parsed to S plus 3600 is kept, while one whose name does not
                                // parse gets 0 from getFileTime and is dropped.
                                long dataTime = getFileTime(dateTimeStr);
                                if (dataTime > end) {
                                    dataList.add(fileInfoWrapper);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        videoAdapter.setNewData(dataList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Code "0" shows the no-data image with the TempNoVideo text, and code "4"
                        // shows the no-card image with the SDCardInformationNotRead text. In both
                        // cases noMoreFile becomes true, so load-more stops asking the camera.
                        ll_emptyStatus.setVisibility(View.VISIBLE);
                        if (e.getMessage().equals("0")) {
                            img_noData.setVisibility(View.VISIBLE);
                            img_noCard.setVisibility(View.GONE);
                            tv_emptyTxt.setText(getString(R.string.TempNoVideo));
                            tv_emptyTxt.setTextColor(getRColor(R.color.colorText666));
                        } else if (e.getMessage().equals("4")) {
                            img_noData.setVisibility(View.GONE);
                            img_noCard.setVisibility(View.VISIBLE);
                            tv_emptyTxt.setText(getString(R.string.SDCardInformationNotRead));
                            tv_emptyTxt.setTextColor(getRColor(R.color.colorText666));
                        }
                        noMoreFile.set(true);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void playViedo(int position) {
        FileInfoWrapper fileInfoWrapper = (FileInfoWrapper) videoAdapter.getData().get(position);
        Bundle bundle = new Bundle();
        if (fileInfoWrapper.hasDownload) {
            //播放本地视频
            String path = fileInfoWrapper.downloadedName;
            Intent intent = new Intent(mActivity, PlayLocalVideoActivity.class);
            intent.putExtra("videoPath", path);
            startActivity(intent);
        } else {
            WatchVideoRecordFragment watchVideoRecordFragment = new WatchVideoRecordFragment();
            bundle.putString("NAME", dataList.get(position).filename);
            watchVideoRecordFragment.setArguments(bundle);
            getFragmentHelper().addToStack(watchVideoRecordFragment);
            getFragmentHelper().switchFragment(watchVideoRecordFragment, true);
        }
    }

    /**
     * Downloads need MANAGE_EXTERNAL_STORAGE. If it is not yet granted, the activity asks for it
     * with the two prompt strings and runs the same download from its callback.
     */
    private void downLoad(int position) {
        if (XXPermissions.isGranted(mActivity, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            hasPerDownLoad(position);
        } else {
            mActivity.requestPermission(mActivity, () -> {
                hasPerDownLoad(position);
            }, getString(R.string.DownloadCloudVideoPermissionRejectPrompt), getString(R.string.DownloadSdCardVideoPermissionDescription), Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        }
    }

    /**
     * The target path comes from the entry's downloadedName; an empty one stops here with a
     * missing-file toast.
     */
    private void hasPerDownLoad(int position) {
        String downloadName = dataList.get(position).downloadedName;
        if (TextUtils.isEmpty(downloadName)) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.TheFileIsMissing), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        DebugUtils.error("下载存储的文件名:" + downloadName);
        try {
            // The target file is created and opened before the Observable is built.
            // showDownloadingDialog reads file's name at subscription, and the camera callback
            // writes into fileOutputStream. Opening a FileOutputStream truncates any earlier
            // content.
            file = new File(downloadName);
            if (!file.exists()) {
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            MainToastUtil.showIconHToast(mActivity, getString(R.string.errorOccured), MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }


        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            String filename;
            // isSpecialFile chooses the name sent to the camera: originFilename once any path has
            // been converted, the wrapper's filename otherwise.
            if (isSpecialFile) {
                filename = dataList.get(position).originFilename;
            } else {
                filename = dataList.get(position).filename;
            }
            DebugUtils.error("下载存储的文件名:" + filename);
            // The camera callback delivers the file in chunks; an rs of 0 means a chunk arrived,
            // and any other value is a failure. Exceptions thrown while writing are only logged,
            // so the stream then neither completes nor fails by itself.
            camera.downLoadFile(filename, null, (rs, fileData, totalSize, downloadSize, tag2) -> {
                try {
                    if (rs == 0) {
                        // When the received count reaches the total, the last chunk is written and
                        // the stream completes before the file is flushed and closed. Otherwise
                        // the percent is downloadSize*100/totalSize: 512 of 2048 bytes gives 25.
                        // This division only runs while downloadSize is below totalSize.
                        if (downloadSize >= totalSize) {
                            fileOutputStream.write(fileData);
                            e.onComplete();
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } else {
                            fileOutputStream.write(fileData);
                            e.onNext((int) (downloadSize * 100 / totalSize));
                        }
                    } else {
                        // On failure the partial file is closed and deleted, so
                        // queryDownloadedVideo does not later find a truncated video.
                        e.tryOnError(new Throwable(getString(R.string.errorOccured)));
                        fileOutputStream.close();
                        file.delete();
                    }
                } catch (Exception ee) {
                    DebugUtils.error(ee.getMessage());
                }
            });
        }).doOnSubscribe(disposable -> {
            //显示弹框
            showDownloadingDialog();
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                })
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so cancelDownload can dispose this subscription alone.
                        downloadSubscrition = d;
                    }

                    @Override
                    public void onNext(Integer percent) {
                        // Progress is dropped once the fragment is no longer added, and only
                        // reaches a dialog that is still showing.
                        if (!isAdded()) {
                            return;
                        }
                        if (progressDialog != null && progressDialog.isShow()) {
                            progressDialog.setProgress(percent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast uses the application context, which does not depend on the
                        // fragment being attached. The camera transfer is then cancelled and the
                        // dialog closed.
                        MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.errorOccured), MainToastUtil.TOAST_TYPE.FAILURE);
                        camera.cancelDownLoadFile();
                        DebugUtils.error("下载相册视频错误:" + e.getMessage());
                        if (progressDialog != null && progressDialog.isShow()) {
                            progressDialog.dismissDialog();
                        }
                    }

                    @Override
                    public void onComplete() {
                        DebugUtils.error("下载完成**********************************************");
                        ToastUtil.showToast(R.string.savePath);
                        // The toast and the camera cancel happen even when the fragment is gone;
                        // only the dialog and list updates below need it added.
                        camera.cancelDownLoadFile();
                        if (!isAdded()) {
                            return;
                        }
                        if (progressDialog != null && progressDialog.isShow()) {
                            progressDialog.dismissDialog();
                        }

                        if (isAdded() && recyclerView != null) {
                            //查询已经下载的视频
                            queryDownloadedVideo();
                            for (FileInfoWrapper fileInfoWrapper : dataList) {
                                if (downLoadedFiles.contains(fileInfoWrapper.downloadedName)) {
                                    fileInfoWrapper.hasDownload = true;
                                }
                            }
                            videoAdapter.setNewData(dataList);
                        }
                    }
                });
    }

    /**
     * Built at subscription from file, which hasPerDownLoad must set first; the dialog's cancel
     * action runs cancelDownload.
     */
    private void showDownloadingDialog() {
        progressDialog = new DownloadProgressDialog(mActivity).init().build(getString(R.string.FileWillSavedToKanHuHiaPath), file.getName())
                .setDownloadListen(() -> {
                    DebugUtils.error("取消云存储下载");
                    cancelDownload();
                });
        progressDialog.show();
    }


    /**
     * Stops the camera transfer, disposes the subscription so no more events arrive, closes the
     * stream and deletes the partial file. Each step checks for null, so it still works if the
     * download never started.
     */
    private void cancelDownload() {
        if (camera != null) {
            camera.cancelDownLoadFile();
        }
        if (downloadSubscrition != null) {
            downloadSubscrition.dispose();
        }
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (file != null) {
            file.delete();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_calendar, R.id.iv_pre, R.id.iv_next, 2131297401})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back first dismisses a showing tipDialog through dismissLoading, and only leaves
                // the screen when none is showing.
                if (tipDialog != null && tipDialog.isShowing()) {
                    dismissLoading();
                } else {
                    back();
                }
                break;
            case R.id.iv_pre:
                // One day is 24 * 3600 = 86400 seconds, since end is in seconds. The label is
                // rebuilt from end * 1000 milliseconds and the new day is listed. Stepping back
                // always lands before today's start, so the next arrow becomes visible.
                end -= 24 * 3600;
                tvCalendar.setText(DateUtils.getDateByCurrentTiem(end * 1000));
                if (end * 1000 < DateUtils.getTodayStart(System.currentTimeMillis())) {
                    ivNext.setVisibility(View.VISIBLE);
                }
                DebugUtils.error(end + "*" + DateUtils.getTodayStart(System.currentTimeMillis()));
                refresh();
                break;
            case R.id.iv_next:
                end += 24 * 3600;
                tvCalendar.setText(DateUtils.getDateByCurrentTiem(end * 1000));
                // Moving forward hides the next arrow again once end reaches today's start, so the
                // user cannot pass today.
                if (end * 1000 >= DateUtils.getTodayStart(System.currentTimeMillis())) {
                    ivNext.setVisibility(View.INVISIBLE);
                }
                DebugUtils.error(end * 1000 + "*" + DateUtils.getTodayStart(System.currentTimeMillis()));
                refresh();
                break;
            case R.id.tv_calendar:
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                // Calendar months count from 0; the picker range runs from this fixed start up to
                // the current time.
                startDate.set(2022, 0, 1);

                // The picker opens on the day shown in the label, parsed back from its
                // "yyyy-MM-dd" text.
                String calendarStr = tvCalendar.getText().toString();
                long calendarLong = TimeUtil.date2Long(calendarStr, "yyyy-MM-dd");
                DebugUtils.error("选择的时间" + calendarLong + "*" + calendarStr);

                Calendar selectedDate = Calendar.getInstance();
                selectedDate.setTimeInMillis(calendarLong);

                TimePickerView pvTime = new TimePickerBuilder(mActivity, (date, v) -> {//选中事件回调
                    // Formatting and reparsing as "yyyy-MM-dd" drops the picked time of day, so
                    // end becomes the chosen day's start in seconds. The arrows then follow the
                    // same rule as in initView, and the day is listed again.
                    String timestamp = TimeUtil.Date2String(date, "yyyy-MM-dd");
                    long timestampLong = TimeUtil.date2Long(timestamp, "yyyy-MM-dd");
                    end = timestampLong / 1000;
                    DebugUtils.error(timestampLong + "选择的");
                    DebugUtils.warn(DateUtils.getTodayStart(System.currentTimeMillis()) + "当天");
                    tvCalendar.setText(timestamp);
                    if (timestampLong < DateUtils.getTodayStart(System.currentTimeMillis())) {
                        ivNext.setVisibility(View.VISIBLE);
                        ivPre.setVisibility(View.VISIBLE);
                    }
                    if (timestampLong >= DateUtils.getTodayStart(System.currentTimeMillis())) {
                        ivNext.setVisibility(View.INVISIBLE);
                        ivPre.setVisibility(View.VISIBLE);
                    }
                    refresh();
                }) //年月日时分秒 的显示与否，不设置则默认全部显示
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(startDate, endDate)
                        .setDate(selectedDate).build();
                pvTime.show();
                break;
        }
    }

    /**
     * Download state shared by hasPerDownLoad, showDownloadingDialog, cancelDownload and the
     * camera callback. Each new download overwrites these fields, so they describe only the latest
     * one.
     */
    private FileOutputStream fileOutputStream;
    private File file;
    private DownloadProgressDialog progressDialog;
    /**
     * Last result of the local file query, which queryDownloadedVideo uses to refill
     * downLoadedFiles.
     */
    private List<File> filesListByDate;

    /**
     * 把设备上形如 "yyyyMMdd/x/xxxHHmmss..." 的路径转换成 yyyy_MM_dd_HH_mm_ss.mp4
     */
    private String changeToFileName(String fileName) {
        // Names that are empty, lack "/" or have fewer than three segments come back unchanged,
        // and isSpecialFile is not touched.
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.contains("/")) {
                String[] strings = fileName.split("/");
                if (strings.length >= 3) {
                    String part1 = strings[0];
                    String year = "";
                    String month = "";
                    String day = "";
                    // The first segment gives the year from characters 0 to 3, the month from 4 to
                    // 5, and the day from 6 to the end, so a longer segment puts its extra
                    // characters into the day. A segment shorter than eight characters leaves all
                    // three empty.
                    if (part1.length() >= 8) {
                        year = part1.substring(0, 4);
                        month = part1.substring(4, 6);
                        day = part1.substring(6);
                    }

                    // The middle segment is not used.
                    String part2 = strings[2];
                    String hour = "";
                    String minute = "";
                    String sec = "";
                    // The third segment skips its first three characters: for "rec1230450" the
                    // hour is "12", the minute "30" and the second "45". It needs at least ten
                    // characters, otherwise the time parts stay empty.
                    if (part2.length() >= 10) {
                        hour = part2.substring(3, 5);
                        minute = part2.substring(5, 7);
                        sec = part2.substring(7, 9);
                    }

                    fileName = year + "_" + month + "_" + day + "_" + hour + "_" + minute + "_" + sec + ".mp4";
                    isSpecialFile = true;
                }
            }
        }
        return fileName;
    }

    /**
     * Returns 0 unless the name contains "_" and ends in ".mp4"; replace removes every ".mp4" in
     * the name, not just the suffix.
     */
    private long getFileTime(String fileName) {
        long dataTime = 0;
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.contains("_") && fileName.endsWith(".mp4")) {
                String fileDateStr = fileName.replace(".mp4", "");
                dataTime = TimeUtil.DateTime2Long(fileDateStr);
                // The parsed value is divided by 1000 to match the seconds scale of end. A result
                // of zero or less becomes 0, which never passes the check against a positive end.
                if (dataTime > 0) {
                    dataTime = dataTime / 1000;
                } else {
                    dataTime = 0;
                }
            }
        }
        return dataTime;
    }
}
