/*
 * Shows one camera device's SD-card pictures for a single day in a three-column grid, downloading
 * each picture into a local per-device folder before it appears. initData fixes that folder and
 * the day in `end`. onStart and the day controls call queryData, which checks storage permission;
 * hasPerQueryData then starts a camera listing, and downloadPictures fetches the returned files
 * one at a time, adding each saved path to both the adapter and nameList. Scrolling to the bottom
 * runs loadMore, which asks the camera for further batches. Every Rx subscription goes into
 * mDisposable, which each new query clears before starting.
 */
package com.sybelio.monitor.deviceSettings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.uitoast.MainToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.hjq.permissions.XXPermissions;
import com.pritarel.Camera;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.base.ViewDismiss;
import com.sybelio.monitor.ui.adpter.SdcardPictureListAdapter;
import com.sybelio.monitor.ui.fragments.GalleryFragment;
import com.sybelio.monitor.ui.views.ruler.utils.DateUtils;
import com.sybelio.monitor.utils.BitmapUtils;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.TimeUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements ViewDismiss and registers itself through setViewDismiss in initView, so
 * LoadingDismiss below is the hook for that interface.
 */
public class PictureFragment extends BaseDeviceSetFragment implements ViewDismiss{


    @BindView(R.id.rl_date)
    RelativeLayout rlDate;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb_picture)
    RadioButton rbPicture;
    @BindView(R.id.rb_video)
    RadioButton rbVideo;
    @BindView(R.id.tv_calendar)
    TextView tvCalendar;
    @BindView(R.id.iv_pre)
    ImageView ivPre;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.tv_emptyTxt)
    TextView tv_emptyTxt;
    @BindView(R.id.img_noCard)
    ImageView img_noCard;
    @BindView(R.id.img_noData)
    ImageView img_noData;
    @BindView(R.id.ll_emptyStatus)
    LinearLayout ll_emptyStatus;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_topbar)
    RelativeLayout rl_topbar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;



    private SdcardPictureListAdapter adapter;
    private Disposable disposable;
    /**
     * Set to true when the camera reports its last batch (result 1) or when a query or load-more
     * fails, and reset to false by every new query; hasPerLoadMore reads it to stop asking the
     * camera. It is written inside camera callbacks and read from UI handlers.
     */
    private AtomicBoolean noMoreFile=new AtomicBoolean(false);
    /**
     * Absolute paths of the downloaded pictures, in the same order as the adapter's data, because
     * the gallery receives this whole list plus the tapped grid position.
     */
    private ArrayList<String> nameList = new ArrayList<>();
    /**
     * The shown day as seconds since the epoch at its local midnight. It is multiplied by 1000
     * wherever it meets millisecond values, and is passed in seconds to the camera list calls and
     * to MediaFragment under "DATE".
     */
    long end;
    private String dirAbsolutePath;
    /**
     * Per-device folder DownloadPicturePath + "Shooting/<uid>/". Every download target is created
     * inside it, and isInsideDir checks file names against its canonical path.
     */
    private File dir;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A new CompositeDisposable for this instance; the query, load-more and download chains
        // all add their subscriptions to it, so one clear() stops them together.
        mDisposable=new CompositeDisposable();

        dir = new File(MyConstans.DownloadPicturePath+"Shooting/" +cameraWrapper.getDeviceEntity().getDeviceUid()+"/");
        // The folder must exist before getDownloadObservable opens a FileOutputStream in it; the
        // result of mkdirs is not checked.
        if (!dir.exists())
            dir.mkdirs();
        String format = "yyyy_MM_dd";
        // Formatting today as yyyy_MM_dd and parsing it back drops the time of day. For example,
        // 15:30 on some day becomes that day's 00:00 local time in milliseconds, and the division
        // below turns it into seconds.
        String time = TimeUtil.Date2String(new Date(),format);
        DebugUtils.error("今天"+time);
        end= TimeUtil.date2Long(time,format)/1000;
        DebugUtils.error("今天"+end);
        // When arguments exist, "DATE" replaces today; it is read in seconds, matching how this
        // class writes it for MediaFragment. Bundle.getLong gives 0 if the key is absent.
        if(getArguments()!=null){
            end=getArguments().getLong("DATE");
            DebugUtils.error("end"+end);
        }
        DebugUtils.error("end"+end);
        dirAbsolutePath = dir.getAbsolutePath();
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initRecycler();
        initRefreshLayout();

        // `end` is stored in seconds, so it is scaled back to milliseconds for formatting and for
        // comparison with getTodayStart.
        String time = TimeUtil.long2String(end*1000,"yyyy-MM-dd");
        DebugUtils.error(time);
        tvCalendar.setText(time);
        // The two conditions are complementary. A past day shows both arrows, while today or a
        // later day hides next, so stepping forward stops at today. Example: yesterday's midnight
        // is below today's start, so next is visible.
        if(end*1000< DateUtils.getTodayStart(System.currentTimeMillis()))
        {
            ivNext.setVisibility(View.VISIBLE);
            ivPre.setVisibility(View.VISIBLE);
        }
        if(end*1000>=DateUtils.getTodayStart(System.currentTimeMillis()))
        {
            ivNext.setVisibility(View.INVISIBLE);
            ivPre.setVisibility(View.VISIBLE);
        }

        // Picking video replaces this fragment with MediaFragment for the same day, passed as
        // seconds under "DATE". Picking pictures only logs, because this fragment already lists
        // pictures.
        radioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_picture:
                    DebugUtils.error("rb_picture");
                    break;
                case R.id.rb_video:
                    MediaFragment fragment = new MediaFragment();
                    Bundle bundle = new Bundle();
                    bundle.putLong("DATE", end);
                    fragment.setArguments(bundle);
                    getFragmentHelper().detachAndAddNewToStack(
                            this, fragment,"MediaFragment");
                    DebugUtils.error("rb_video");
                    break;
            }
        });

        setViewDismiss(this);
        //适配沉浸式状态栏
        ViewGroup.LayoutParams param= rl_topbar.getLayoutParams();
        // The top bar grows by the status-bar height on top of 48dp, and its top padding is status
        // bar plus 10dp, so its content starts below the status bar.
        param.height= mActivity.statusBarHeight+ QMUIDisplayHelper.dp2px(mActivity,48);
        rl_topbar.setPadding(rl_topbar.getPaddingLeft(),
                mActivity.statusBarHeight+ QMUIDisplayHelper.dp2px(mActivity,10),
                rl_topbar.getPaddingRight(), rl_topbar.getPaddingBottom());
        rl_topbar.setLayoutParams(param);


    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from GalleryFragment reloads the day's list from the
        // first batch.
        queryData();
    }

    private void queryData() {
        // With the permission already held the query runs at once; otherwise hasPerQueryData is
        // handed to requestPermission as the callback, along with the prompt and description
        // strings.
        if(XXPermissions.isGranted(mActivity,"android.permission.MANAGE_EXTERNAL_STORAGE")){
            hasPerQueryData();
        }else{
            mActivity.requestPermission(mActivity, this::hasPerQueryData,
                    getString(R.string.DownloadSdCardPicturePermissionRejectPrompt),
                    getString(R.string.DownloadSdCardPicturePermissionDescription), "android.permission.MANAGE_EXTERNAL_STORAGE");
        }
    }

    private void loadMore() {
        // Same permission gate as queryData, with hasPerLoadMore as the callback.
        if(XXPermissions.isGranted(mActivity,"android.permission.MANAGE_EXTERNAL_STORAGE")){
            hasPerLoadMore();
        }else{
            mActivity.requestPermission(mActivity, this::hasPerLoadMore,
                    getString(R.string.DownloadSdCardPicturePermissionRejectPrompt),
                    getString(R.string.DownloadSdCardPicturePermissionDescription), "android.permission.MANAGE_EXTERNAL_STORAGE");
        }
    }

    private void hasPerLoadMore() {
        // Once the last batch has been seen, no camera call is made; the toast shows and the
        // footer animation is ended by hand, since no Rx chain will reach doFinally.
        if (noMoreFile.get()) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.PictureLoadMoreEnd),
                    MainToastUtil.TOAST_TYPE.SUCCESS);
            refreshLayout.finishLoadMore();
            return;
        }
        DebugUtils.error("onLoadMore");
        Observable.create((ObservableOnSubscribe<List<Camera.fileInfo>>) e -> {
            // Only hasPerQueryData calls listJpegFileStart; here listJpegfile is called alone with
            // the same `end`.
            camera.listJpegfile(end, (result, infos) -> {
                            DebugUtils.debug("result: " + result);
                            // Result 0 emits the batch (or nothing if infos is null) and
                            // completes. Result 1 with files marks the end and emits them. Result
                            // 1 with no files, or any result of 2 or more, fails with the
                            // filesChanged text, which onError recognises by comparing strings.
                            if (result < 2) {
                                if (result == 0) {
                                    if (infos != null) {
                                        noMoreFile.set(false);
                                        e.onNext(Arrays.asList(infos));
                                    }
                                    e.onComplete();
                                } else if (result == 1) {
                                    if (infos == null) {
                                        String info = App.context.getString(R.string.filesChanged);
                                        e.tryOnError(new Throwable(info));
                                    } else {
                                        noMoreFile.set(true);
                                        e.onNext(Arrays.asList(infos));
                                        e.onComplete();
                                    }
                                }
                            } else {
                                String info = App.context.getString(R.string.filesChanged);
                                e.tryOnError(new Throwable(info));
                            }
                        });
                }).map(fileInfoList -> {
            downloadPictures(fileInfoList);
            return fileInfoList;
        }).observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> refreshLayout.finishLoadMore())
                .subscribe(new Observer<List<Camera.fileInfo>>() {

                    @Override
                    public void onSubscribe(Disposable dd) {
                        mDisposable.add(dd);
                    }

                    @Override
                    public void onNext(List<Camera.fileInfo> fileInfoList) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        noMoreFile.set(true);
                        String message = e.getMessage();
                        if (getString(R.string.filesChanged).equals(message)) {
                            MainToastUtil.showIconHToast(App.context,
                                    getString(R.string.filesChanged),
                                    MainToastUtil.TOAST_TYPE.FAILURE);
                        }
                    }

                    @Override
                    public void onComplete() {
                        DebugUtils.error("onComplete");
                    }
                });
    }

    private void hasPerQueryData() {
        // A missing wrapper or any status other than 0 is treated as a broken connection; the
        // method returns before clearing anything, so the current grid stays.
        if (cameraWrapper==null||cameraWrapper.getStatus() != 0) {
            MainToastUtil.showIconHToast(mActivity,
                    getString(R.string.devConnectBreakReconnectTips),
                    MainToastUtil.TOAST_TYPE.FAILURE);
            return;
        }
        DebugUtils.error("queryData"+end);
        // Reset order: clear pending subscriptions, including in-flight download chains, then
        // empty the adapter and nameList together so their indexes stay aligned, then allow
        // load-more again.
        mDisposable.clear();
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        nameList.clear();
        noMoreFile.set(false);
        showLoading();
        DebugUtils.debug("start list jpeg");
        Observable.create((ObservableOnSubscribe<List<Camera.fileInfo>>) e -> {
                        // listJpegFileStart with the day's `end` comes before the first
                        // listJpegfile, which delivers the first batch to the callback below.
                        camera.listJpegFileStart(end);
                        camera.listJpegfile(end,
                                (result, infos) -> {
                                    DebugUtils.debug("result: " + result);
                                    if (result < 2) {
                                        if (result == 0) {
                                            //有更多文件
                                            noMoreFile.set(false);
                                            if (infos != null) {
                                                List<Camera.fileInfo> fileList = Arrays.asList(infos);
                                                DebugUtils.error("数量"+fileList.size());
                                                e.onNext(fileList);
                                                e.onComplete();
                                            }
                                        } else if (result == 1) {
                                            //后面已无文件
                                            noMoreFile.set(true);
                                            if (infos != null) {
                                                List<Camera.fileInfo> fileList = Arrays.asList(infos);
                                                DebugUtils.error("数量"+fileList.size());
                                                e.onNext(fileList);
                                                noMoreFile.set(true);
                                                e.onComplete();
                                            } else {
                                                // "6" is the code for a day with no files; onError
                                                // matches it to show the no-picture state.
                                                String template = "6";
                                                e.tryOnError(new Throwable(template));
                                                DebugUtils.error("数量0");
                                            }
                                        }
                                    } else {
                                        // Codes of 2 or more travel as their decimal text, e.g.
                                        // result 4 becomes "4", which onError turns into the
                                        // SD-card-not-read state; any other code shows a generic
                                        // query-failure toast.
                                        String template = "" + result;
                                        e.tryOnError(new Throwable(template));
                                        DebugUtils.error("出错");
                                    }
                                });
                })
                .map(fileInfoList -> {
                    DebugUtils.error("map处理");
                    // The listing's loading indicator is dismissed here, and downloadPictures
                    // shows its own when the download chain is subscribed.
                    dismissLoading();
                    downloadPictures(fileInfoList);
                    return fileInfoList;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() ->
                        refreshLayout.finishRefresh()
                )
                .subscribe(new Observer<List<Camera.fileInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<Camera.fileInfo> pictureBeans) {
                        DebugUtils.warn("数据l"+pictureBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        noMoreFile.set(true);
                        ll_emptyStatus.setVisibility(View.VISIBLE);
                        String message = e.getMessage();
                        if (message.equals("4")) {
                            img_noData.setVisibility(View.GONE);
                            img_noCard.setVisibility(View.VISIBLE);
                            tv_emptyTxt.setText(getString(R.string.SDCardInformationNotRead));
                            tv_emptyTxt.setTextColor(getRColor(R.color.colorText666));

                        } else if (message.equals("6")) {
                            adapter.setNewData(null);
                            img_noData.setVisibility(View.VISIBLE);
                            img_noCard.setVisibility(View.GONE);
                            tv_emptyTxt.setText(getString(R.string.TempNoPicture));
                            tv_emptyTxt.setTextColor(getRColor(R.color.colorText666));

                        } else {
                            MainToastUtil.showIconHToast(App.context,
                                    getString(R.string.queryFailure),
                                    MainToastUtil.TOAST_TYPE.FAILURE);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // A completed first batch means there are files to show, so the
                        // empty-status area from an earlier failed day is hidden.
                        ll_emptyStatus.setVisibility(View.GONE);
                    }
                });
    }

    private void initRecycler() {
        // Three-column vertical grid. A tap opens GalleryFragment with the whole nameList and the
        // tapped position; that is valid because onNext below appends to nameList and the adapter
        // in the same step.
        adapter = new SdcardPictureListAdapter(R.layout.item_image_file);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            GalleryFragment fragment = new GalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("image_list", nameList);
            bundle.putInt("image_positin", position);
            bundle.putBoolean("show_delete", false);
            bundle.putString("UID",uid);
            fragment.setArguments(bundle);
            getFragmentHelper().addToStack(fragment);
            getFragmentHelper().switchFragment(fragment, true,"GalleryFragment");
        });
    }

    private void initRefreshLayout() {
        // Only load-more is enabled and pull-down refresh is off. With auto load-more allowed even
        // when the content does not fill the screen, a short first batch can trigger
        // hasPerLoadMore straight away.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());
        ClassicsFooter footer = new ClassicsFooter(mActivity);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableRefresh(false);
    }

    /**
     * 下载图片
     */
    private void downloadPictures(List<Camera.fileInfo> fileList) {
        DebugUtils.error("downloadPictures");
        Observable.fromIterable(fileList)
                .doOnSubscribe(disposable -> {
                    DebugUtils.debug("doOnSubscribe");
                    showLoading();
                })
                .doOnSubscribe(disposable -> mDisposable.add(disposable))
                .map(fileInfo -> {
                    DebugUtils.debug(fileInfo.filename);
                    return fileInfo;
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .concatMap(fileInfo -> getDownloadObservable(fileInfo.filename))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    dismissLoading();
                    DebugUtils.error("取消dispose后");
                    camera.cancelDownLoadFile();
                })
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        // Appending to both lists in the same call keeps grid position i and
                        // nameList index i pointing at the same file.
                        nameList.add(s);
                        adapter.addData(s);
                        DebugUtils.warn("添加一台设备"+s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugUtils.error(e.getMessage() + "出错");
                    }

                    @Override
                    public void onComplete() {
                        DebugUtils.error("结束下载了");
                    }
                });
    }

    /**
     * 获取下载图片的Observable
     *
     * @param fileName 文件名
     * @return Observable对象
     */
    private Observable<String> getDownloadObservable(String fileName) {
        DebugUtils.error(fileName);
        File file = new File(dir, fileName);
        // A name that resolves outside dir, such as one containing "../", gives an empty
        // Observable, so concatMap simply moves on to the next file.
        if (!isInsideDir(file)) {
            DebugUtils.error("文件名无效:" + fileName);
            return Observable.empty();
        }
        // The output stream is opened before subscription. If opening fails, the stream stays null
        // and the callback takes its else branch, so no path is emitted.
        if (!file.exists()) {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            FileOutputStream finalFileOutputStream = fileOutputStream;
            return Observable.create(emitter -> {
                camera.downLoadFile(fileName, null, new Camera.downLoadFileCallback() {

                            @Override
                            public void complete(int result, byte[] data, long total, long index, Object reserve) {
                                try {
                                    if (result == 0 && finalFileOutputStream != null) {
                                        if (index < total) {
                                            finalFileOutputStream.write(data);
                                            int percent = (int) (100 * index / total);
                                            DebugUtils.debug(percent + "total" + total);
                                            return;
                                        }

                                        finalFileOutputStream.write(data);
                                        int percent = (int) (100 * index / total);
                                        DebugUtils.debug(percent + "total" + total);
                                        finalFileOutputStream.flush();
                                        finalFileOutputStream.close();

                                        // The file is complete and closed before this step, so the
                                        // re-save for three-camera devices reads the whole image
                                        // from the same path and overwrites it, passing 60 to
                                        // saveBitmapToStorage.
                                        camera.cancelDownLoadFile();
                                        //三目摄像机的图片需要裁剪后重新保存
                                        if (cameraWrapper!=null && cameraWrapper.isThreeCameraDev()) {
                                            FileUtil.saveBitmapToStorage(BitmapUtils.getThreeCameraAlarmBitmap(file.getAbsolutePath()),
                                                    file.getAbsolutePath(), 60);
                                        }
                                        emitter.onNext(file.getAbsolutePath());
                                        emitter.onComplete();
                                    } else {
                                        // A non-zero result or a missing stream completes with no
                                        // path, so nothing is added to the grid, and the partial
                                        // file is removed.
                                        emitter.onComplete();
                                        DebugUtils.error("result不等于0:" + result);
                                        finalFileOutputStream.close();
                                        file.delete();
                                    }
                                } catch (Exception e) {
                                    // On any write or close exception the stream is closed
                                    // quietly, the partial file deleted and the transfer
                                    // cancelled; completing instead of erroring lets the remaining
                                    // downloads go on.
                                    e.printStackTrace();
                                    DebugUtils.error(e.getMessage() + "文件出错");
                                    try {
                                        if (finalFileOutputStream != null) {
                                            finalFileOutputStream.close();
                                        }
                                    } catch (IOException ignored) {
                                    }
                                    file.delete();
                                    camera.cancelDownLoadFile();
                                    emitter.onComplete();
                                }
                            }
                        });
            });
        } else {
            return Observable.create(emitter -> {
                // A file already on disk is emitted without downloading, so on a later query only
                // new names reach the camera.
                camera.cancelDownLoadFile();
                emitter.onNext(file.getAbsolutePath());
                emitter.onComplete();
            });
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * stops a sibling folder such as ".../uid12" from matching base ".../uid1"; an IOException
     * counts as outside.
     */
    private boolean isInsideDir(File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_picture;
    }


    @OnClick({R.id.iv_pre, R.id.tv_calendar, R.id.iv_back, R.id.iv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pre:
                // One day is 60*60*24 = 86400 seconds, so `end` moves to the previous day; the new
                // day is then queried from its first batch.
                end-= 60*60*24;
                tvCalendar.setText(DateUtils.getDateByCurrentTiem(end*1000));
                // Stepping back can only make the day earlier, so next is shown when the day is
                // before today and never hidden here.
                if(end*1000<DateUtils.getTodayStart(System.currentTimeMillis()))
                {
                    ivNext.setVisibility(View.VISIBLE);
                }
                DebugUtils.error(end+"*"+DateUtils.getTodayStart(System.currentTimeMillis()));
                queryData();
                break;
            case R.id.iv_next:
                // Stepping forward by 86400 seconds; on reaching today, next is hidden so the user
                // cannot go past it.
                end+= 60*60*24;
                tvCalendar.setText(DateUtils.getDateByCurrentTiem(end*1000));
                if(end*1000>=DateUtils.getTodayStart(System.currentTimeMillis()))
                {
                    ivNext.setVisibility(View.INVISIBLE);
                }
                DebugUtils.error(end*1000+"*"+DateUtils.getTodayStart(System.currentTimeMillis()));
                queryData();
                break;
            case R.id.tv_calendar:
                // The picker's range runs from 1 January 2022 (Calendar month 0 is January) to the
                // current moment, and it opens on the date parsed from the label with pattern
                // yyyy-MM-dd.
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                startDate.set(2022, 0, 1);
                String time = tvCalendar.getText().toString();
                 long selectEnd = TimeUtil.date2Long(time,"yyyy-MM-dd");
                DebugUtils.error("选择的时间"+selectEnd+"*"+time);
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.setTimeInMillis(selectEnd);
                TimePickerView pvTime = new TimePickerBuilder(mActivity, (date, v) -> {
                    // The picked date is formatted and parsed back to drop its time of day, then
                    // stored in seconds, e.g. noon on a day becomes that day's midnight divided by
                    // 1000; the arrows follow the same rule as in initView.
                    String format = "yyyy-MM-dd";
                    String dateX= TimeUtil.Date2String(date,format);
                    long pickedMillis = TimeUtil.date2Long(dateX, format);
                    end=pickedMillis/1000;
                    DebugUtils.error(pickedMillis+"选择的");
                    DebugUtils.warn(DateUtils.getTodayStart(System.currentTimeMillis())+"当天");
                    tvCalendar.setText(dateX);
                    if(pickedMillis<DateUtils.getTodayStart(System.currentTimeMillis()))
                    {
                        ivNext.setVisibility(View.VISIBLE);
                        ivPre.setVisibility(View.VISIBLE);
                    }
                    if(pickedMillis>=DateUtils.getTodayStart(System.currentTimeMillis()))
                    {
                        ivNext.setVisibility(View.INVISIBLE);
                        ivPre.setVisibility(View.VISIBLE);
                    }
                    queryData();
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setRangDate(startDate, endDate).setDate(selectedDate) .build();
                pvTime.show();
                break;
            case R.id.iv_back:
                // While the loading dialog is showing, the back icon only dismisses it; a second
                // press leaves the fragment.
                if (tipDialog!=null && tipDialog.isShowing()) {
                    dismissLoading();
                } else {
                    back();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the storage permission held, the per-device folder is passed to FileUtil.deleteFile
        // when the view goes away.
        if(XXPermissions.isGranted(mActivity,"android.permission.MANAGE_EXTERNAL_STORAGE")){
            if(dir!=null)
           FileUtil.deleteFile(dir);
        }
    }


    @Override
    public void LoadingDismiss() {
        DebugUtils.debug("LoadingDismiss");
    }
}
