/*
 * Shows a swipeable gallery of local photo and video files whose paths arrive in the fragment
 * arguments, with a page counter, a size label, and share, save and delete actions for the current
 * page. The shared path list feeds ImageAdapter, and each page change refreshes the counter and
 * size from the same list. Saving either goes through a storage-permission check, a background
 * preparation step and then SaveMediaUtils, or copies the file into a per-account folder,
 * depending on showDelete. Deleting removes the path from the list before rebuilding the pages,
 * and closes the screen once nothing is left.
 */
package com.sybelio.monitor.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.hjq.permissions.XXPermissions;
import com.pritarel.Thumbnail;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.av_module.PlayLocalVideoActivity;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.base.PermissionRetCall;
import com.sybelio.monitor.eventbus.DiscoveryRefreshEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.ui.views.PhotoViewPager;
import com.sybelio.monitor.utils.CheckClick;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.SaveMediaUtils;
import com.sybelio.monitor.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GalleryFragment extends BaseFragment {

    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.viewPager)
    PhotoViewPager viewPager;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    @BindView(R.id.img_save)
    ImageView img_save;

    private int index;
    private List<String> data;
    private ImageAdapter adapter;
    private int screenWidth;
    private int picHeight;
    private File deviceFolder;
    private String uid;

    private boolean showDelete;

    @Override
    protected void initTitle() {
        // The left back button calls back(), the same exit that initView and the adapter use when
        // there is nothing to show.
        topbar.setTitle(getString(R.string.videoRecord));
        topbar.addLeftBackImageButton().setOnClickListener(v -> {
            back();
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Keys are read exactly as spelled here. A missing "image_positin" yields 0, and a missing
        // "show_delete" yields true. With no arguments at all, data stays null and initView leaves
        // the screen.
        Bundle extras = getArguments();
        if (extras != null) {
            data = extras.getStringArrayList("image_list");
            index = extras.getInt("image_positin");
            uid = extras.getString("UID");
            showDelete = extras.getBoolean("show_delete", true);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The pager is only wired up when there is at least one path, because
        // initViewPageAdapterData reads data.get(index) straight away.
        if (data != null && !data.isEmpty()) {
            initViewPageAdapterData();
        }
        screenWidth = QMUIDisplayHelper.getScreenWidth(mActivity);
        picHeight = (int) (screenWidth * 0.75);
        // In the non-delete mode, delete is set INVISIBLE rather than GONE, so it keeps its layout
        // space, and the save icon is shown.
        if (!showDelete) {
            ivDelete.setVisibility(View.INVISIBLE);
            img_save.setVisibility(View.VISIBLE);
        }
        // The share button is added to the top bar whatever the data state, so it is created even
        // just before the empty-data exit below.
        Button shareBtn = topbar.addRightTextButton(getString(R.string.share), QMUIViewHelper.generateViewId());
        shareBtn.setTextSize(18);
        shareBtn.setTextColor(getRColor(R.color.color_F87));
        shareBtn.setOnClickListener(v -> sharePicture());
        // 没有可显示的内容时返回
        if (data == null || data.isEmpty()) {
            back();
        }

    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_gallery;
    }

    @OnClick({R.id.iv_delete, R.id.img_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                showDeleteDialog();
                break;
            case R.id.img_save:
                // Saving proceeds only when CheckClick.isFastClick() returns true. The saveIng
                // flag then blocks a second save while one is still running.
                if (!CheckClick.isFastClick()) {
                    return;
                }
                if (saveIng) {
                    return;
                }
                showSaveDialog();
                break;
        }
    }

    private void sharePicture() {
        // The shared file is the one on the current page. The call needs a non-empty data list,
        // because data.get(pos) is read with no bounds check.
        int pos = viewPager.getCurrentItem();
        String path = data.get(pos);
        DebugUtils.error(path);
        File file = new File(path);
        if (file.exists()) {
            // Any path not ending in ".mp4" or ".mov" is shared as an image, so the MIME type
            // chosen in shareImg follows only the extension.
            boolean isJpg = !(path.endsWith(".mp4") || path.endsWith(".mov"));
            try {
                // FileProvider.getUriForFile throws IllegalArgumentException for files outside the
                // provider's configured paths. That and any other exception is printed and the
                // share is skipped silently.
                Uri uri = FileProvider.getUriForFile(App.context, "com.sybelio.monitor.fileProvider", file);
                shareImg(App.context.getString(R.string.share), "subject", "content", uri, isJpg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Set when a save starts and cleared on every finishing path, including refusal, a missing
     * file, an error and completion. It is main-thread UI state that onViewClicked checks.
     */
    private boolean saveIng = false;

    private void showSaveDialog() {
        // The showDelete mode saves into the system album through the permission flow. The other
        // mode copies the file into a folder built from MyConstans.KanHuJiaPath plus the user
        // account.
        if (showDelete) {
            new IOSAlertDialog(mActivity).init().setTitle(getString(R.string.tips))
                    .setMsg(getString(R.string.DoYouWantToSaveFileAlbum))
                    .setPositiveButton(getString(R.string.save), view -> {
                        // The flag is raised before any check, so each early exit below must clear
                        // it again or the save icon would stay blocked.
                        saveIng = true;
                        int pos = viewPager.getCurrentItem();
                        String path = data.get(pos);
                        if (TextUtils.isEmpty(path)) {
                            saveIng = false;
                            MainToastUtil.showIconHToast(mActivity,
                                    getString(R.string.GallerySaveFailure),
                                    MainToastUtil.TOAST_TYPE.FAILURE);
                            return;
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            // The file's own path is passed on. savePermissionIsGranted then
                            // either saves at once or waits for the permission result.
                            savePermissionIsGranted(file.getPath());
                        } else {
                            saveIng = false;
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), view -> {

                    }).show();
        } else {
            new IOSAlertDialog(mActivity).init().setTitle(getString(R.string.tips))
                    .setMsg(getString(R.string.saveToLocal))
                    .setPositiveButton(getString(R.string.commit), view -> {
                        int pos = viewPager.getCurrentItem();
                        String src = data.get(pos);
                        File file = new File(src);
                        if (file.exists()) {
                            String name = file.getName();
                            DebugUtils.error(name);
                            // This local deviceFolder shadows the unused field of the same name,
                            // and it holds the target directory for the copy.
                            String deviceFolder = MyConstans.KanHuJiaPath + UserManager.getInstance(App.context).getUserEntity().getUserAccount();
                            CameraWrapper cameraWrapper = CameraManager.getInstance().getCameraWrapper(uid);
                            // With no CameraWrapper for uid, or a missing source file, the dialog
                            // closes and nothing is copied and no toast appears.
                            if (cameraWrapper != null) {
                                String deviceInfoId = cameraWrapper.getDeviceEntity().getDeviceInfoId();
                                Observable
                                        .just(name)
                                        .subscribeOn(Schedulers.io())
                                        .map(new Function<String, String>() {
                                            @Override
                                            public String apply(String s) throws Exception {
                                                // The copy name is the base name plus "_" plus the
                                                // deviceInfoId plus ".jpg". For example, "snap.png"
                                                // with deviceInfoId "42" becomes "snap_42.jpg". A
                                                // name without a dot makes substring throw, and that
                                                // error reaches the failure toast below.
                                                String copyName = name.substring(0, name.lastIndexOf("."));
                                                DebugUtils.debug(copyName);
                                                copyName = copyName + "_" + deviceInfoId + ".jpg";
                                                DebugUtils.error(copyName);
                                                // The copy runs on the io scheduler inside map, so
                                                // any exception from FileUtil.copyFileToDir ends in
                                                // the error consumer rather than the success toast.
                                                FileUtil.copyFileToDir(src, deviceFolder, copyName);
                                                return s;
                                            }
                                        })
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(s -> {
                                            ToastUtil.showToast(R.string.savePath);
                                        }, throwable -> {
                                            throwable.printStackTrace();
                                            ToastUtil.showToast(R.string.GallerySaveFailure);
                                        });
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), view -> {

                    }).show();

        }

    }

    private void savePermissionIsGranted(String path) {
        // Only MANAGE_EXTERNAL_STORAGE is checked. When it is already granted, the save starts
        // straight away on the calling thread.
        if (XXPermissions.isGranted(mActivity, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            hadPermissionHandel(path);
        } else {
            PermissionRetCall retCall = new PermissionRetCall() {
                @Override
                public void onAllow() {
                    hadPermissionHandel(path);
                }

                @Override
                public void onRefuse(boolean overPermission) {
                    // A refusal only clears saveIng, and no toast is shown. The loading dialog was
                    // never opened on this path, so nothing needs dismissing.
                    saveIng = false;
                }
            };
            mActivity.requestPermission(mActivity, retCall, getString(R.string.DenySDCardReadAndWritePermissions), getString(R.string.ScreenshotPermissionDescription), Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Holds the path being saved across threads. hadPermissionHandel writes it, the io step may
     * replace it, and saveMedia reads it back on the main thread.
     */
    private String saveFilePath = "";

    /**
     * Gets the path to save from. If a same-named file exists under DCIM/<app_name>, it is copied
     * to MyConstans.KanHuJiaPrivatePath plus the account and the copy's path is returned.
     * Otherwise the original's absolute path is returned. For example, "/x/a.jpg" with
     * "DCIM/<app_name>/a.jpg" present yields "<private path><account>/a.jpg". A missing original
     * returns "", which the caller treats as "keep the old path".
     */
    private String delDCIMMedia(String dcimPath) {
        String picDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + mActivity.getString(R.string.app_name);
        File cameraFile = new File(dcimPath);
        if (cameraFile.exists()) {
            File picDir = new File(picDirPath + File.separator + cameraFile.getName());
            // isFile() already implies existence. A directory with that name falls through to the
            // original path.
            if (picDir.isFile() && picDir.exists()) {
                String name = cameraFile.getName();
                File newFile = new File(MyConstans.KanHuJiaPrivatePath + UserManager.getInstance(App.context).getUserEntity().getUserAccount(), name);
                FileUtil.copy(picDir, newFile);
                DebugUtils.debug("删除DCIM中的图片:" + picDir.getAbsolutePath());
                return newFile.getAbsolutePath();
            } else {
                return cameraFile.getAbsolutePath();
            }
        } else {
            return "";
        }
    }

    private void delDCIMMedia2(String dcimPath) {
        String picDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + mActivity.getString(R.string.app_name);
        File cameraFile = new File(dcimPath);
        if (cameraFile.exists()) {
            File picDir = new File(picDirPath + File.separator + cameraFile.getName());
            if (picDir.isFile() && picDir.exists()) {
                picDir.delete();
                DebugUtils.debug("删除DCIM中的图片:" + picDir.getAbsolutePath());
            }
        }
    }


    private void hadPermissionHandel(String path) {
        // The loading dialog opened here is closed either in this chain's onError or by saveMedia,
        // which owns the rest of the save.
        showLoading(getString(R.string.Saving));
        DebugUtils.debug("保存到相册:" + path);
        saveFilePath = path;
        io.reactivex.Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // The DCIM lookup and copy touch the disk, so they run on the io scheduler, and only a
            // non-empty result replaces saveFilePath.
            String newPath = delDCIMMedia(saveFilePath);
            if (!TextUtils.isEmpty(newPath)) {
                saveFilePath = newPath;
            }
            emitter.onNext(true);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    // The subscription is registered with mDisposable as soon as it is made. Its
                    // own onSubscribe is left empty for that reason.
                    mDisposable.add(disposable);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Exactly one onNext is emitted, and it hands off to saveMedia on the main
                        // thread. onComplete stays empty because saveMedia dismisses the loading
                        // dialog and resets saveIng itself.
                        saveMedia();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MainToastUtil.showIconHToast(mActivity,
                                getString(R.string.GallerySaveFailure),
                                MainToastUtil.TOAST_TYPE.FAILURE);
                        dismissLoading();
                        saveIng = false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void saveMedia() {
        // The branch is chosen by extension only. ".mp4" and ".mov" go through the video album
        // save on a background thread, and everything else goes to the image save with a callback.
        if (saveFilePath.endsWith(".mp4") || saveFilePath.endsWith(".mov")) {
            DebugUtils.debug("保存视频文件到相册");
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                boolean saveVideoSuccess = false;
                File videoFile = new File(saveFilePath);
                // A missing file emits false rather than an error, so the user sees the failure
                // toast and onComplete still tidies up.
                if (videoFile.exists()) {
                    saveVideoSuccess = SaveMediaUtils.saveVideoToAlbum(mActivity, saveFilePath, false);
                } else {
                    DebugUtils.debug("文件不存在");
                }
                emitter.onNext(saveVideoSuccess);
                emitter.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> {
                        mDisposable.add(disposable);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // Only a true result posts the refresh event. onComplete, which
                            // follows onNext, dismisses the loading dialog in both cases.
                            if (aBoolean) {
                                MainToastUtil.showIconHToast(mActivity,
                                        getString(R.string.GallerySaveSuccess),
                                        MainToastUtil.TOAST_TYPE.SUCCESS);
                                saveSuccess();
                            } else {
                                MainToastUtil.showIconHToast(mActivity,
                                        getString(R.string.GallerySaveFailure),
                                        MainToastUtil.TOAST_TYPE.FAILURE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            MainToastUtil.showIconHToast(mActivity,
                                    getString(R.string.GallerySaveFailure),
                                    MainToastUtil.TOAST_TYPE.FAILURE);
                            dismissLoading();
                            saveIng = false;
                        }

                        @Override
                        public void onComplete() {
                            dismissLoading();
                            saveIng = false;
                        }
                    });
        } else {
            DebugUtils.debug("保存图片文件到相册");
            // The callback both reports the result and is the only place this branch dismisses
            // loading and clears saveIng, so it has to run for every outcome. Success is reported
            // only while the activity is still alive.
            SaveMediaUtils.SaveTextureViewPhoto(saveFilePath, null, success -> {
                if (success && mActivity != null && !mActivity.isFinishing()) {
                    MainToastUtil.showIconHToast(mActivity,
                            getString(R.string.GallerySaveSuccess),
                            MainToastUtil.TOAST_TYPE.SUCCESS);
                    saveSuccess();
                } else {
                    MainToastUtil.showIconHToast(mActivity,
                            getString(R.string.GallerySaveFailure),
                            MainToastUtil.TOAST_TYPE.FAILURE);
                }
                dismissLoading();
                saveIng = false;
            }, mActivity);
        }
    }

    private void saveSuccess() {
        // Posts a DiscoveryRefreshEvent on the default EventBus for whichever subscribers keep
        // lists of saved media.
        EventBus.getDefault().post(new DiscoveryRefreshEvent());
    }

    private void showDeleteDialog() {
        new IOSAlertDialog(mActivity).init().setTitle(getString(R.string.tips))
                .setMsg(getString(R.string.ensureDelete))
                .setPositiveButton(getString(R.string.commit), (com.miremex.iosdialog.KhjNewAlertDialog.ActionListener) (dialog, which) -> {
                    int pos = viewPager.getCurrentItem();
                    // The path is removed from the shared list first, so the adapter count drops
                    // by one whatever happens to the file on disk.
                    String imgPath = data.remove(pos);
                    File file = new File(imgPath);
                    if (file.exists()) {
                        file.delete();
                        String fileAbpath = file.getAbsolutePath();
                        // Media-store cleanup is chosen by a case-insensitive substring of the
                        // absolute path. A path containing "pictures" is removed from the external
                        // image table, and one containing "dcim" is removed from the video or
                        // image table by its extension. Each removal matches the "_data" column,
                        // and other paths get no cleanup.
                        if (!TextUtils.isEmpty(fileAbpath) && fileAbpath.toLowerCase().contains("pictures")) {
                            if (mActivity != null && !mActivity.isFinishing()) {
                                Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                mActivity.getContentResolver().delete(localUri, "_data=?", new String[]{fileAbpath});
                                SaveMediaUtils.updateMediaStore(mActivity, fileAbpath);
                            }
                        } else if (!TextUtils.isEmpty(fileAbpath) && fileAbpath.toLowerCase().contains("dcim")) {
                            if (mActivity != null && !mActivity.isFinishing()) {
                                String name = file.getName();
                                if (name.endsWith("mov") || name.endsWith("mp4")) {
                                    Uri localUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                    mActivity.getContentResolver().delete(localUri, "_data=?", new String[]{fileAbpath});
                                    SaveMediaUtils.updateMediaStore(mActivity, fileAbpath);
                                } else {
                                    Uri localUri;
                                    String state = Environment.getExternalStorageState();
                                    // A DCIM image is looked up in the external image table when
                                    // storage is mounted, and in the internal table otherwise.
                                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                                        localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                    } else {
                                        localUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                                    }
                                    mActivity.getContentResolver().delete(localUri, "_data=?", new String[]{fileAbpath});
                                    SaveMediaUtils.updateMediaStore(mActivity, fileAbpath);
                                }
                            }
                        }
                    }
                    // The refresh event is posted even when the file was already gone, because the
                    // list entry has still been removed.
                    EventBus.getDefault().post(new DiscoveryRefreshEvent());
                    // Because getItemPosition returns POSITION_NONE, this rebuilds every page from
                    // the shortened list, so later items shift down into place.
                    adapter.notifyDataSetChanged();
                    // ViewPager clamps an index past the end to the last page. With three items
                    // and the last one deleted, pos 2 clamps to index 1, and the counter below
                    // reads "2/2".
                    viewPager.setCurrentItem(pos);
                    dialog.dismiss();
                    // 相册内容被删完了,关闭页面
                    if (data.isEmpty()) {
                        finish();
                    } else {
                        // The counter and size must be refreshed by hand here, because clamping to
                        // the same position may not fire onPageSelected.
                        tvCount.setText((viewPager.getCurrentItem() + 1) + "/" + data.size());
                        File current = new File(data.get(viewPager.getCurrentItem()));
                        // Sizes use decimal units. For example, 250000 bytes gives 0.25 and shows
                        // "250.0KB", while 2500000 bytes shows "2.50MB".
                        double currentM = (double) current.length() / 1000000.0;
                        tvSize.setText(currentM < 1 ? new DecimalFormat("0.0").format(currentM * 1000) + "KB" : new DecimalFormat("0.00").format(currentM) + "MB");
                    }
                    MainToastUtil.showIconHToast(mActivity, R.string.delSuccess,
                            MainToastUtil.TOAST_TYPE.SUCCESS);
                })
                .setNegativeButton(getString(R.string.cancel), view -> {

                }).show();

    }

    /**
     * 初始化ViewPager
     */
    private void initViewPageAdapterData() {

        // The counter is 1-based. index must be within data, because data.get(index) is read
        // before the pager is even set up.
        tvCount.setText((index + 1) + "/" + data.size());
        File file = new File(data.get(index));
        double fileM = (double) file.length() / 1000000.0;
        if (fileM < 1) {
            DecimalFormat df = new DecimalFormat("0.0");
            String formate = df.format(fileM * 1000);
            tvSize.setText(formate + "KB");
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            String formate = df.format(fileM);
            tvSize.setText(formate + "MB");
        }
        // The save icon's visibility is set for the first page, and onPageSelected repeats this
        // for every later page.
        isCanSaveMedia(file);
        adapter = new ImageAdapter();
        viewPager.setAdapter(adapter);
        // setCurrentItem runs before the listener is added, so the first page's labels come from
        // the code above rather than from onPageSelected.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Each page change reads data live, so after a deletion the counter and size
                // reflect the shortened list.
                tvCount.setText((pos + 1) + "/" + data.size());
                File file = new File(data.get(pos));
                double fileM = (double) file.length() / 1000000.0;
                if (fileM < 1) {
                    DecimalFormat df = new DecimalFormat("0.0");
                    String formate = df.format(fileM * 1000);
                    tvSize.setText(formate + "KB");
                } else {
                    DecimalFormat df = new DecimalFormat("0.00");
                    String formate = df.format(fileM);
                    tvSize.setText(formate + "MB");
                }
                isCanSaveMedia(file);
                viewPager.invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void isCanSaveMedia(File file) {
        DebugUtils.debug("加载文件地址：" + file.getAbsolutePath());
        // In showDelete mode, every loaded page makes the save icon visible. In the other mode
        // initView has already shown it.
        if (showDelete) {
            img_save.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 适配器
     */
    public class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count is read straight from the shared list, so a removal shows up once
            // notifyDataSetChanged runs.
            return data.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_viewpager_image, container, false);
            // 获得视图中的图片和播放图标的实例
            PhotoView iv_photoView = (PhotoView) view.findViewById(R.id.iv_image);
            ImageView ivPlayIcon = (ImageView) view.findViewById(R.id.iv_playIcon);


            // A null list or a null entry leaves the screen, but the page view is still returned.
            // That view is never added to the container.
            if (data == null || data.get(position) == null) {
                back();
                return view;
            }

            // Videos are recognised only by the ".mp4" or ".mov" suffix, the same test that
            // sharePicture and saveMedia use.
            if (data.get(position).endsWith(".mp4") || data.get(position).endsWith(".mov")) {
                io.reactivex.Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
                    // A 400x300 thumbnail is decoded on the io scheduler. A null bitmap emits
                    // nothing, so the page simply stays blank.
                    Bitmap vBitmap = Thumbnail.getThumbnail(data.get(position), 400, 300);
                    if (vBitmap != null) {
                        emitter.onNext(vBitmap);
                    }
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bitmap -> {
                            iv_photoView.setImageBitmap(bitmap);
                        });

                iv_photoView.setOnClickListener(v -> {
                    // Taps after the fragment is detached are ignored, so no activity is started
                    // from a dead fragment.
                    if (isDetached()) {
                        return;
                    }
                    Intent intent = new Intent(mActivity, PlayLocalVideoActivity.class);
                    intent.putExtra("videoPath", data.get(position));
                    startActivity(intent);
                });
            } else {
                // Images hide the play icon, which is visible by default for video pages, and load
                // the path through Glide.
                ivPlayIcon.setVisibility(View.INVISIBLE);
                Glide.with(iv_photoView).load(data.get(position)).into(iv_photoView);
            }
            // 将整个视图为ViewPager的一个item，并返回
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 将视图移除容器
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager treat every page as gone on
            // notifyDataSetChanged, which is what lets deletions rebuild the pages.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object for each page is the inflated view itself, as returned by
            // instantiateItem.
            return view == object;
        }
    }

    /**
     * 分享图片
     *
     * @param chooserTitle 方式选择的标题
     * @param subject      主题
     * @param text         内容
     * @param uri          URI
     */
    private void shareImg(String chooserTitle, String subject, String text, Uri uri, boolean isImg) {
        // A null URI ends the share silently, and subject and text are attached only when they are
        // non-empty.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (isImg) {
            intent.setType("image/*");
        } else {
            intent.setType("video/*");
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        if (subject != null && !"".equals(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        if (text != null && !"".equals(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }

        // 设置弹出框标题
        if (chooserTitle != null && !"".equals(chooserTitle)) {
            // 自定义标题
            startActivity(Intent.createChooser(intent, chooserTitle));
        } else {
            // 系统默认标题
            startActivity(intent);
        }
    }
}
