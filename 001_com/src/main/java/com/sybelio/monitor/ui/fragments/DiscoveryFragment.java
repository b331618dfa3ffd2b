/*
 * Lists the user's saved pictures and videos in a three-column grid, grouped under String date
 * titles, and lets the user filter them by day and by device and delete several at once. Every
 * load goes through requestReadImgPer, which checks the storage permission and then runs
 * getImageDataToRefresh. That method reads the list on an io thread and installs it on the main
 * thread. Two parallel sets of state are kept: items and imagePathList for the unfiltered list,
 * and tempItems and tempImagePaths while a date or device filter is set. currentSelectDate and
 * deviceInfoId decide which set each load, delete and click uses, while slectStatus, isShowCheck
 * and the top bar buttons together track selection mode.
 */
package com.sybelio.monitor.ui.fragments;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.hjq.permissions.XXPermissions;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.base.FragmentVisibilityStatusCall;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.base.PermissionRetCall;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.eventbus.DiscoveryRefreshEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.ui.activity.ImageGalleryActivity;
import com.sybelio.monitor.ui.adpter.DeviceVideoFilterAdapter;
import com.sybelio.monitor.ui.adpter.ImageFile;
import com.sybelio.monitor.ui.adpter.ImageFileViewBinder;
import com.sybelio.monitor.ui.adpter.ImageTitleViewBinder;
import com.sybelio.monitor.ui.views.ViewWrapper;
import com.sybelio.monitor.utils.CheckClick;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.SaveMediaUtils;
import com.sybelio.monitor.utils.TimeUtil;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives clicks, long clicks and check changes from the file binder, and show and hide calls
 * when the fragment's visibility changes.
 */
public class DiscoveryFragment extends BaseFragment implements ImageFileViewBinder.OnSelectListener, FragmentVisibilityStatusCall {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_emptyStatus)
    RelativeLayout rl_emptyStatus;
    @BindView(R.id.rl_loading)
    RelativeLayout rl_loading;
    @BindView(R.id.tv_selectDate)
    TextView tvSelectDate;
    @BindView(R.id.tv_selectDevice)
    TextView tvSelectDevice;
    @BindView(R.id.ll_selectBox)
    LinearLayout llSelectBox;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    /**
     * Number of grid columns; the span lookup gives each title all of them so it sits on its own
     * row, and each file one cell.
     */
    int SPAN_COUNT = 3;
    MultiTypeAdapter adapter;
    /**
     * Unfiltered list shown when no filter is set: String titles, each followed by the ImageFile
     * entries under it.
     */
    Items items = new Items();

    private Button btn_select;
    /**
     * True while selection mode is on; showSearchView(false) reads it to decide whether to keep
     * the filters.
     */
    private boolean isShowCheck;
    /**
     * Texts from R.array.choice: index 0 is the right button's idle text, 1 and 2 alternate as it
     * toggles select-all, and 3 is the left filter button's text.
     */
    private String[] choice;
    private ImageFileViewBinder imageFileViewBinder;
    private boolean isSelect;
    private Button rightTextButton;
    private QMUIAlphaImageButton ivDelete;
    private QMUIAlphaImageButton leftImageButton;
    /**
     * Right button state: 0 is selection mode off, 1 is selection on with the next tap selecting
     * all, and 2 is after a select-all, with the next tap clearing it.
     */
    private int slectStatus;
    private String videoPath, sysVideoPath;
    /**
     * Paths of only the ImageFile entries in items, in the same order, so an adapter position must
     * be turned into an index here by path, not used directly.
     */
    private ArrayList<String> imagePathList = new ArrayList<>();
    /**
     * Filtered counterpart of items and imagePathList, filled whenever a date or device filter is
     * set and cleared when filtering is turned off.
     */
    private Items tempItems = new Items();
    private ArrayList<String> tempImagePaths = new ArrayList<>();
    /**
     * Wraps the filter box so ObjectAnimator can animate its "height" property.
     */
    private ViewWrapper viewWrapper;
    private boolean isShowingSearch;
    /**
     * Chosen day in milliseconds; zero means no date filter, as the checks in loads and deletes
     * show.
     */
    private long currentSelectDate = 0;
    private List<Object> imageListByDate;
    /**
     * Device filter id; every check compares it with "" to tell whether a device filter is set.
     */
    private String deviceInfoId = "";
    private QMUIListPopup mListPopup;

    /**
     * Handles only the date and device labels; any other bound id matches neither branch and does
     * nothing.
     */
    @OnClick({R.id.tv_selectDate, R.id.tv_selectDevice, 2131298425})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_selectDate) {
            // The picker offers days from 1 January 2022 (Calendar months start at 0) up to now,
            // with only the year, month and day columns turned on.
            Calendar selectedDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            startDate.set(2022, 0, 1);

            //时间选择后回调
            TimePickerView pvCustomTime = new TimePickerBuilder(mActivity, (date, v) -> {
                // Formatting the date to a day string and parsing it back keeps only the day, not
                // the time picked; the list is then reloaded with the new filter.
                String s = TimeUtil.Date2String(date, "yyyy_MM_dd");
                currentSelectDate = TimeUtil.date2Long(s, "yyyy_MM_dd");
                tvSelectDate.setText(s);
                requestReadImgPer();

            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setRangDate(startDate, endDate)
                    .build();
            pvCustomTime.show();

        } else if (id == R.id.tv_selectDevice) {
            showSelectDialog();
        }
    }

    @Override
    public void hide() {

    }

    /**
     * Reloads each time the fragment becomes visible, so files added while it was away appear.
     */
    @Override
    public void show() {
        requestReadImgPer();
    }

    /**
     * Always hides the loading view, so every finished load or delete ends the spinner.
     */
    private void setEmptyStatus(boolean isEmpty) {
        rl_emptyStatus.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        rl_loading.setVisibility(View.GONE);
    }

    /**
     * Delivered on the main thread; a null or finishing activity is skipped because the reload
     * needs it for the permission check and resources.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(DiscoveryRefreshEvent event) {
        if (mActivity != null && !mActivity.isFinishing()) {
            requestReadImgPer();
        }

    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_discovery;
    }

    /**
     * Returns true so BaseFragment treats the fragment as an EventBus user, which refreshEvent
     * depends on.
     */
    @Override
    protected boolean userEventbus() {
        return true;
    }

    @Override
    protected void initTitle() {
        choice = getResources().getStringArray(R.array.choice);
        viewWrapper = new ViewWrapper(llSelectBox);
        topbar.setTitle(getString(R.string.discovery));
        // The left side holds the filter toggle and a close button, hidden at first, that leaves
        // selection mode; the right side holds the select button and a delete button, also hidden
        // at first.
        btn_select = topbar.addLeftTextButton(choice[3], QMUIViewHelper.generateViewId());
        btn_select.setTextColor(Color.WHITE);
        leftImageButton = topbar.addLeftImageButton(R.drawable.selector_iv_close_white, QMUIViewHelper.generateViewId());
        leftImageButton.setVisibility(View.INVISIBLE);

        rightTextButton = topbar.addRightTextButton(choice[0], QMUIViewHelper.generateViewId());
        rightTextButton.setTextColor(Color.WHITE);
        ivDelete = topbar.addRightImageButton(R.drawable.selector_iv_delete, QMUIViewHelper.generateViewId());
        ivDelete.setVisibility(View.INVISIBLE);
        ivDelete.setOnClickListener(v -> {
            // Uses the binder's checked set; an empty set only shows a hint and opens no dialog.
            Set<ImageFile> selectedItem = imageFileViewBinder.getCheckedItems();
            if (selectedItem.size() == 0) {
                MainToastUtil.showIconHToast(mActivity, getString(R.string.chooseNoPicture), MainToastUtil.TOAST_TYPE.INFO);
                return;
            }
            new IOSAlertDialog(mActivity).init().setTitle(getString(R.string.deleteFile)).setMsg(getString(R.string.ensureDelete))
                    .setPositiveButton(getString(R.string.delete), view -> {
                        for (ImageFile imageFile : selectedItem) {
                            DebugUtils.debug(imageFile.fileName);
                        }
                        // Any exception during deletion is logged and the list is reloaded from
                        // the files that remain.
                        try {
                            deleteFiles(selectedItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                            imageFileViewBinder.setCheckedItems(null);
                            requestReadImgPer();
                        }
                    }).setNegativeButton(getString(R.string.cancel), view -> {

            }).setClickBlankCancellation(false).show();

        });
        rightTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugUtils.debug(slectStatus + "////");
                switch (slectStatus) {
                    // Enters selection mode only when the adapter has entries; an empty list shows
                    // a toast instead, throttled by CheckClick.isFastClick.
                    case 0:
                        if (adapter != null) {
                            if (adapter.getItemCount() > 0) {
                                ((TextView) v).setText(choice[1]);
                                // isShowCheck is set before showSearchView(false) so that call
                                // only folds the filter box, keeping the active filter and its
                                // list instead of reloading everything.
                                isShowCheck = true;
                                // With a filter set, the filtered list is reinstalled so the
                                // checkboxes apply to it.
                                if (tempItems.size() > 0) {
                                    adapter.setItems(tempItems);
                                }
                                showSearchView(false);
                                imageFileViewBinder.setShowCheckBox(true);
                                ivDelete.setVisibility(View.VISIBLE);
                                btn_select.setVisibility(View.GONE);
                                leftImageButton.setVisibility(View.VISIBLE);
                                slectStatus = 1;
                            } else {
                                if (CheckClick.isFastClick()) {
                                    MainToastUtil.showIconHToast(mActivity, getString(R.string.noLocalVideos), MainToastUtil.TOAST_TYPE.FAILURE);
                                }
                            }
                        }
                        break;
                    // From state 1 a tap checks every file and shows choice[2]; from state 2 the
                    // next tap unchecks all and returns to state 1 with choice[1].
                    case 1:
                        isShowCheck = true;
                        imageFileViewBinder.setShowCheckBox(true);
                        ((TextView) v).setText(choice[2]);
                        imageFileViewBinder.selectAllOrCancel(true);
                        slectStatus = 2;
                        break;
                    case 2:
                        isShowCheck = true;
                        imageFileViewBinder.setShowCheckBox(true);
                        ((TextView) v).setText(choice[1]);
                        imageFileViewBinder.selectAllOrCancel(false);
                        slectStatus = 1;
                        break;
                }
            }
        });
        // Toggles the filter box; closing it outside selection mode also clears both filters.
        btn_select.setOnClickListener(v -> {
            if (adapter != null) {
                showSearchView(!isShowingSearch);

            }
        });
        // Leaves selection mode: state goes back to 0, the checks are cleared and the buttons
        // restored.
        leftImageButton.setOnClickListener(v -> {
            ivDelete.setVisibility(View.INVISIBLE);
            rightTextButton.setText(choice[0]);
            slectStatus = 0;
            imageFileViewBinder.setCheckedItems(null);
            imageFileViewBinder.setShowCheckBox(false);
            leftImageButton.setVisibility(View.INVISIBLE);
            btn_select.setVisibility(View.VISIBLE);
            // If selection mode began while a filtered list was shown, the filter box is reopened,
            // since entering the mode folded it.
            if (isShowCheck) {
                if (tempItems.size() > 0) {
                    showSearchView(true);
                }
            }
            isShowCheck = false;
        });
        // Registers the fragment for the show and hide callbacks above.
        setFragmentVisibilityStatusCall(this);
    }

    /**
     * Removes each selected file from the shown list and from storage, then refreshes the adapter.
     * With a filter set, only tempItems and tempImagePaths change; otherwise items and
     * imagePathList change, and a title whose group becomes empty is removed with it.
     */
    private void deleteFiles(Set<ImageFile> selectedItem) throws Exception {
        for (ImageFile imageFile : selectedItem) {
            if (currentSelectDate != 0 || !deviceInfoId.equals("")) {
                tempItems.remove(imageFile);
                tempImagePaths.remove(imageFile.path);
            } else {
                int index = items.indexOf(imageFile);
                int size = items.size();
                DebugUtils.debug("index:" + index + "size:" + size);
                // A file with titles on both sides is the only one in its group, so the title
                // before it goes first. Example: for ["d1", f1, "d2", f2], deleting f1 gives index
                // 1 and size 4 with titles at 0 and 2, so "d1" and then f1 are removed, leaving
                // ["d2", f2].
                if (size > 2) {
                    // Because of the index + 1 < size check, a lone file in the last group keeps
                    // its title here: deleting f2 from ["d1", f1, "d2", f2] leaves ["d1", f1,
                    // "d2"], and the trailing title is dropped after the loop.
                    if (index + 1 < size && ((items.get(index - 1) instanceof String) && (items.get(index + 1) instanceof String))) {
                        items.remove(index - 1);
                    }
                }

                // A list of one title and one file ends up empty.
                if (size == 2) {
                    if (items.get(0) instanceof String) {
                        items.remove(0);
                    }
                }
                items.remove(imageFile);
                imagePathList.remove(imageFile.path);
                if (items.size() == 1) {
                    items.clear();
                }
                //如果剩下只有标题，删除标题
            }


            // The file is deleted from disk first, then its MediaStore row is deleted by matching
            // the DATA column to its path; the table is chosen by which folder name the lowercased
            // path contains.
            if (imageFile.file != null && imageFile.file.exists()) {   //从文件中删除
                imageFile.file.delete();
                // 使用 getContentResolver().delete() 删除媒体库记录
                if (!TextUtils.isEmpty(imageFile.path) && imageFile.path.toLowerCase().contains("pictures")
                        && mActivity != null && !mActivity.isFinishing()) {
                    Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    mActivity.getContentResolver().delete(queryUri, MediaStore.Images.Media.DATA + "=?", new String[]{imageFile.path});
                    SaveMediaUtils.updateMediaStore(mActivity, imageFile.path);
                } else if (!TextUtils.isEmpty(imageFile.path) && imageFile.path.toLowerCase().contains("dcim")
                        && mActivity != null && !mActivity.isFinishing()) {
                    // mimeType holds the file name; names ending in mov or mp4 go to the video
                    // table, all others to the image table.
                    String mimeType = imageFile.file.getName();
                    if (mimeType.endsWith("mov") || mimeType.endsWith("mp4")) {
                        Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        mActivity.getContentResolver().delete(queryUri, MediaStore.Video.Media.DATA + "=?", new String[]{imageFile.path});
                        SaveMediaUtils.updateMediaStore(mActivity, imageFile.path);
                    } else {
                        // For other DCIM files, the image table is the external one when storage
                        // is mounted and the internal one otherwise.
                        Uri queryUri = Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)
                                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                        mActivity.getContentResolver().delete(queryUri, MediaStore.Images.Media.DATA + "=?", new String[]{imageFile.path});
                        SaveMediaUtils.updateMediaStore(mActivity, imageFile.path);
                    }

                }
            }
        }
        // Only the last entry is checked: a trailing title with no files after it is dropped,
        // which covers the last-group case above. A failure here is logged and the remaining steps
        // still run.
        try {
            if (currentSelectDate != 0 || !deviceInfoId.equals("")) {
                if (tempItems.size() > 0 && tempItems.get(tempItems.size() - 1) != null && tempItems.get(tempItems.size() - 1) instanceof String) {
                    tempItems.remove(tempItems.size() - 1);
                }
                adapter.setItems(tempItems);
            } else {

                if (items.size() > 0 && items.get(items.size() - 1) != null && items.get(items.size() - 1) instanceof String) {
                    items.remove(items.size() - 1);
                }
                adapter.setItems(items);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checks are cleared and the empty view is shown when nothing remains; slectStatus and the
        // selection buttons are left as they are.
        imageFileViewBinder.setCheckedItems(null);
        setEmptyStatus(adapter.getItemCount() <= 0);
        adapter.notifyDataSetChanged();
        MainToastUtil.showIconHToast(mActivity, R.string.delSuccess, MainToastUtil.TOAST_TYPE.SUCCESS);
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        initRecycler();
        // The first load fills the adapter from an io thread, so it starts once initRecycler has made it.
        requestReadImgPer();
    }

    /**
     * Registers one binder per item class, String for titles and ImageFile for files, and passes
     * the fragment to the file binder as its listener.
     */
    private void initRecycler() {
        adapter = new MultiTypeAdapter();
        adapter.register(String.class, new ImageTitleViewBinder());
        imageFileViewBinder = new ImageFileViewBinder(this);
        adapter.register(ImageFile.class, imageFileViewBinder);
        final GridLayoutManager manager = new GridLayoutManager(mActivity, SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        // 标题项占满整行
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the end of the list get a full row instead of reading beyond it.
                if (position >= adapter.getItemCount()) {
                    return SPAN_COUNT;
                }
                return adapter.getItems().get(position) instanceof String ? SPAN_COUNT : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);


    }

    /**
     * Loads at once when MANAGE_EXTERNAL_STORAGE is granted; otherwise the activity asks for it
     * with the two prompt strings, loading on allow and showing the empty view on refusal.
     */
    public void requestReadImgPer() {


        if (XXPermissions.isGranted(mActivity, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            getImageDataToRefresh();
        } else {
            mActivity.requestPermission(mActivity, new PermissionRetCall() {

                @Override
                public void onAllow() {
                    getImageDataToRefresh();
                }

                @Override
                public void onRefuse(boolean isAlert) {
                    setEmptyStatus(true);
                }
            }, getString(R.string.GetAlbumPermissionRejectPrompt), getString(R.string.GetAlbumPermissionDescription), Manifest.permission.MANAGE_EXTERNAL_STORAGE);

        }


    }

    /**
     * 刷新图片列表
     */
    public void getImageDataToRefresh() {
        DebugUtils.debug("getImageDataToRefresh");
        // The loading view appears only when neither the grid nor the empty view is showing, so a
        // reload over content already on screen keeps that content visible.
        if (rl_loading != null && rl_emptyStatus != null && recyclerView != null && recyclerView.getVisibility() == View.GONE && rl_emptyStatus.getVisibility() == View.GONE) {
            rl_loading.setVisibility(View.VISIBLE);
        }
        Observable<List<Object>> observable = Observable.create(emitter -> {
            // Both folders are worked out on every load from the current user's account and from
            // the public DCIM folder named after the app, then passed to FileUtil with the two
            // filters. A null result becomes an error carrying the noVideos text.
            videoPath = MyConstans.KanHuJiaPath + UserManager.getInstance(App.context).getUserEntity().getUserAccount();
            sysVideoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + mActivity.getString(R.string.app_name);

            List<Object> list = FileUtil.getInstance(App.context).getImageListByDate(currentSelectDate, deviceInfoId, FileUtil.MediaType.ALL, videoPath, sysVideoPath);
            if (list != null) {
                emitter.onNext(list);
                emitter.onComplete();
            } else {
                emitter.tryOnError(new Throwable(getString(R.string.noVideos)));
            }
        });
        // The lists and the adapter are only changed on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Object>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(List<Object> list) {
                        imageListByDate = list;
                        DebugUtils.error("imageListByDate" + imageListByDate.size() + "-------------------------------------------");
                        // A filtered result replaces only the temp lists; items and imagePathList
                        // are left as they were.
                        if (currentSelectDate != 0 || !deviceInfoId.equals("")) {
                            tempItems.clear();
                            tempItems.addAll(imageListByDate);

                            tempImagePaths.clear();
                            for (Object imageObject : imageListByDate) {
                                if (imageObject instanceof ImageFile) {
                                    tempImagePaths.add(((ImageFile) imageObject).path);
                                }
                            }
                            adapter.setItems(tempItems);
                        } else {
                            // An unfiltered load also empties the temp lists, because onClick and
                            // onLongClick use the filtered list whenever tempItems is non-empty.
                            tempItems.clear();
                            tempImagePaths.clear();
                            items.clear();
                            items.addAll(imageListByDate);
                            imagePathList.clear();
                            // Only ImageFile entries add paths, so titles never take up an index
                            // in the gallery list.
                            for (Object imageObject : imageListByDate) {
                                if (imageObject instanceof ImageFile) {
                                    imagePathList.add(((ImageFile) imageObject).path);
                                }
                            }
                            adapter.setItems(items);
                        }
                        setEmptyStatus(adapter.getItemCount() <= 0);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On error, the unfiltered list is emptied and the empty view is shown.
                        DebugUtils.error(throwable.getMessage());
                        items.clear();
                        adapter.setItems(items);
                        setEmptyStatus(true);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onClick(int position, View v) {
        // A non-empty tempItems means the filtered list is on screen. Because position counts
        // titles, the gallery index is found by path. Example: for items ["d1", f1, f2, "d2", f3],
        // tapping f3 at position 4 looks it up in [p1, p2, p3] and sends index 2.
        if (!tempItems.isEmpty()) {
            Intent intent = new Intent(mActivity, ImageGalleryActivity.class);
            intent.putExtra(
                    "image_list", tempImagePaths);
            DebugUtils.error("tempImagePaths" + tempImagePaths.size());
            intent.putExtra("image_positin", tempImagePaths.indexOf(((ImageFile) tempItems.get(position)).path));
            mActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, ImageGalleryActivity.class);
            intent.putExtra(
                    "image_list", imagePathList);
            intent.putExtra("image_positin", imagePathList.indexOf(((ImageFile) items.get(position)).path));
            mActivity.startActivity(intent);
        }

    }

    /**
     * A long press jumps straight to state 1 of selection mode, like the first tap on the right
     * button, but without the empty-list check or folding the filter box.
     */
    @Override
    public void onLongClick(int position, View v) {

        rightTextButton.setText(choice[1]);
        slectStatus = 1;
        isShowCheck = true;
        if (!tempItems.isEmpty()) {
            adapter.setItems(tempItems);
        }
        imageFileViewBinder.setShowCheckBox(true);
        ivDelete.setVisibility(View.VISIBLE);
        btn_select.setVisibility(View.GONE);
        leftImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Check changes need no action here; the binder keeps the checked set that the delete button
     * reads.
     */
    @Override
    public void onCheckChange(int position, boolean checked, View v) {

    }


    /**
     * Opening grows the filter box to 56dp over 300 ms. Closing shrinks it to zero, and outside
     * selection mode it also resets both filters and their labels, clears the temp lists and
     * reloads the full list.
     */
    private void showSearchView(boolean isShow) {
        if (isShow) {
            btn_select.setText(R.string.cancelFiltrate);
            isShowingSearch = true;
            ObjectAnimator.ofInt(viewWrapper,"height",QMUIDisplayHelper.dp2px(mActivity,56)).setDuration(300).start();
        } else {
            if (!isShowCheck){
                btn_select.setText(R.string.filtrate);
                currentSelectDate = 0;
                deviceInfoId = "";
                tempItems.clear();
                tempImagePaths.clear();
                tvSelectDate.setText(getResources().getString(R.string.allDate));
                tvSelectDevice.setText(getResources().getString(R.string.allDevice));
                requestReadImgPer();
            }


            isShowingSearch = false;
            ObjectAnimator.ofInt(viewWrapper,"height",QMUIDisplayHelper.dp2px(mActivity,0)).setDuration(300).start();

        }
    }


    /**
     * Builds the device choices: an all-devices placeholder at index 0, then the user's devices
     * except those whose name starts with "AP_". A device with a null name is kept.
     */
    private void showSelectDialog() {
        List<DeviceEntity> deviceList = new ArrayList<>();

        DeviceEntity allDevice = new DeviceEntity();
        allDevice.setDeviceName(getString(R.string.allDevice));
        deviceList.add(allDevice);

        List<DeviceEntity> deviceEntityList = UserManager.getInstance(App.context).getUserEntity().getDeviceEntityList();
        for (DeviceEntity entity : deviceEntityList) {
            if (entity.getDeviceName() == null || !entity.getDeviceName().startsWith("AP_")) {
                deviceList.add(entity);
            }
        }
        DeviceVideoFilterAdapter adapter = new DeviceVideoFilterAdapter(deviceList);
        mListPopup = new QMUIListPopup(mActivity, 2, adapter);
        mListPopup.create(QMUIDisplayHelper.dp2px(mActivity, 250), QMUIDisplayHelper.dp2px(mActivity, 200), (parent, itemView, position, id) -> {

            DeviceEntity deviceEntity = deviceList.get(position);
            String chosenDeviceInfoId = deviceEntity.getDeviceInfoId();
            String deviceName = deviceEntity.getDeviceName();
            // The label shows the device name, or its id when CommonUtil.isNull reports the name
            // as missing.
            if (CommonUtil.isNull(deviceName)) {
                tvSelectDevice.setText(chosenDeviceInfoId);
            } else {
                tvSelectDevice.setText(deviceName);
            }

            // Index 0 is the placeholder, so choosing it clears the device filter and restores the
            // all-devices label.
            if (position == 0) {
                //全部
                deviceInfoId = "";
                tvSelectDevice.setText(getString(R.string.allDevice));
            } else {
                deviceInfoId = chosenDeviceInfoId;
            }
            requestReadImgPer();
            mListPopup.dismiss();

        });
        mListPopup.setAnimStyle(3);
        mListPopup.setPreferredDirection(1);
        // The popup is shown inside llParent, anchored to the filter box.
        mListPopup.show(llParent, llSelectBox);
    }

}
