/*
 * Lists one device's locally stored pictures or MP4 recordings in a grid grouped under date
 * headers, opens the gallery on a tap, and deletes checked files when asked through the event bus.
 * initData reads the media kind from the TYPE argument and looks up the device id from the host
 * activity's uid. initView builds the grid and loads it, and onStart and each date event load it
 * again. Two list pairs hold the state: items with videoPathList for the unfiltered view, and
 * tempItems with tempVideoPaths once a date is chosen. Whether currentSelectDate is zero decides
 * which pair each click, delete and reload uses.
 */
package com.sybelio.monitor.av_module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.eventbus.SelectDateEvent;
import com.sybelio.monitor.eventbus.SelectToDeleteEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.ui.activity.ImageGalleryActivity;
import com.sybelio.monitor.ui.adpter.ImageFile;
import com.sybelio.monitor.ui.adpter.ImageFileViewBinder;
import com.sybelio.monitor.ui.adpter.ImageTitleViewBinder;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoRecordFragment extends BaseFragment implements ImageFileViewBinder.OnSelectListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Number of grid columns; a date header string spans all of them and each file takes one.
     */
    private int SPAN_COUNT = 3;
    private MultiTypeAdapter adapter;
    /**
     * Unfiltered adapter contents: String date headers interleaved with ImageFile entries.
     * videoPathList holds the same files' paths in the same order for the gallery.
     */
    private Items items = new Items();
    /**
     * Adapter contents while a date filter is active, paired with tempVideoPaths in the same way.
     */
    private Items tempItems = new Items();
    private ArrayList<String> tempVideoPaths = new ArrayList<>();
    private ArrayList<String> videoPathList = new ArrayList<>();
    private String uid;
    private List<Object> imageListByDate;
    private ImageFileViewBinder imageFileViewBinder;
    private String deviceInfoId;
    /**
     * Zero means no date filter; any other value selects the filtered list pair.
     */
    private long currentSelectDate = 0;
    private String videoPath;
    private int mediaTypeCode;//0为图片  1为视频
    /**
     * Media codes matched against the TYPE argument and against SelectToDeleteEvent.type, which
     * decides whether this fragment reacts to a delete event.
     */
    public static int PICTURE = 0;
    public static int MP4 = 1;
    public FileUtil.MediaType type;


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_video_record;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected boolean userEventbus() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The fragment needs arguments. A missing TYPE defaults to PICTURE, and a value that is
        // neither code leaves type unset.
        int type = getArguments().getInt("TYPE", PICTURE);
        mediaTypeCode = type;
        if (type == PICTURE) {
            this.type = FileUtil.MediaType.JPG;
        } else if (type == MP4) {
            this.type = FileUtil.MediaType.MP4;
        }
        // The host must be a DeviceMediaActivity, and CameraManager must already hold a wrapper
        // for that uid, or these casts and calls fail.
        uid = ((DeviceMediaActivity) getAppActivity()).getUid();
        deviceInfoId = CameraManager.getInstance().getCameraWrapper(uid).getDeviceEntity().getDeviceInfoId();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initRecycler();
        // First load with the current date, zero at this point; onStart loads again with the same
        // date.
        getImageDataToRefresh(currentSelectDate);
    }

    private void initRecycler() {
        adapter = new MultiTypeAdapter();
        adapter.register(String.class, new ImageTitleViewBinder());
        imageFileViewBinder = new ImageFileViewBinder(this);
        adapter.register(ImageFile.class, imageFileViewBinder);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, items [d1, a, b, c, d] give d1 a row of its own, then a, b and c
                // share one row and d sits alone on the next.
                return adapter.getItems().get(position) instanceof String ? SPAN_COUNT : 1;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    //点击查看图片
    @Override
    public void onClick(int position, View view) {
        // The position refers to whichever list the adapter shows. indexOf maps that file's path
        // to its place in the matching path list, which becomes the gallery's starting image.
        if (currentSelectDate != 0) {//日期筛选后,最新数据不为null,改为用tempItems取的数据
            Intent intent = new Intent(mActivity, ImageGalleryActivity.class);
            intent.putExtra("image_list", tempVideoPaths);
            DebugUtils.error("tempImagePaths" + tempVideoPaths.size());
            // If the tapped path is not in tempVideoPaths, indexOf gives -1 and that value is
            // passed on unchanged.
            intent.putExtra("image_positin", tempVideoPaths.indexOf(((ImageFile) tempItems.get(position)).path));
            mActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, ImageGalleryActivity.class);
            intent.putExtra("image_list", videoPathList);
            intent.putExtra("image_positin", videoPathList.indexOf(((ImageFile) items.get(position)).path));
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void onCheckChange(int position, boolean isCheck, View view) {


    }

    /**
     * A long press only asks the host activity to enter selection mode; which item was pressed is
     * not used.
     */
    @Override
    public void onLongClick(int position, View view) {
        ((DeviceMediaActivity) mActivity).prepareSelect();
    }


    /**
     * 获取本地图片数据
     */
    private void getImageDataToRefresh(long currentSelectDate) {

        // The files are read on the io scheduler. The lists and adapter items are filled on the main
        // thread, one load at a time, and notifyDataSetChanged runs on the main thread, in onNext.
        Observable.create(e -> {

            // The storage folder is the constant base path plus the signed-in account name,
            // rebuilt on the io thread at every load.
            videoPath = MyConstans.KanHuJiaPath + UserManager.getInstance(App.context).getUserEntity().getUserAccount();
            // The query uses the field currentSelectDate, while the parameter chooses which list
            // pair receives the result.
            List<Object> result = FileUtil.getInstance(App.context).getImageListByDate(this.currentSelectDate, deviceInfoId, type, videoPath);
            // onNext is emitted from inside this main-thread task. notifyDataSetChanged in the
            // observer therefore runs only after the new items are in place.
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
            imageListByDate = result;
            if (imageListByDate != null) {
                // With a filter active, only the temp pair is replaced and the unfiltered pair is
                // left untouched.
                if (currentSelectDate != 0) {
                    tempItems.clear();
                    tempItems.addAll(imageListByDate);
                    tempVideoPaths.clear();
                    for (Object object : imageListByDate) {
                        if (object instanceof ImageFile) {
                            tempVideoPaths.add(((ImageFile) object).path);
                        }
                    }
                    adapter.setItems(tempItems);
                } else {
                    items.clear();
                    items.addAll(imageListByDate);
                    videoPathList.clear();
                    for (Object object : imageListByDate) {
                        if (object instanceof ImageFile) {
                            videoPathList.add(((ImageFile) object).path);
                        }
                    }
                    adapter.setItems(items);
                }
                // The emitted value only signals that new data is set; the observer ignores it.
                e.onNext(new Long(1));
                e.onComplete();
            } else {
                // A null result empties only the unfiltered list and shows it.
                items.clear();
                adapter.setItems(items);
                e.onNext(new Long(1));
                e.onComplete();
            }
            });
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failing query is only logged; the lists keep whatever they held.
                        DebugUtils.error("没有获取到影像");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Takes each checked file out of the list pair in use, deletes it from disk, then shows the
     * updated list and resets the checks. In the unfiltered list it also drops a date header left
     * with no files; in the filtered list headers stay as they are.
     */
    private void deleteFiles(Set<ImageFile> checkedItems) {
        Iterator<ImageFile> iterator = checkedItems.iterator();
        int size;
        while (iterator.hasNext()) {
            ImageFile next = iterator.next();
            DebugUtils.error(next.fileName);
            if (currentSelectDate != 0) {//日期筛选了数据
                tempItems.remove(next);
                tempVideoPaths.remove(next.path);
            } else {
                int index = items.indexOf(next);
                // size is read before this file or its header is removed, so the checks below see
                // the list as it was at the start of this iteration.
                size = items.size();
                DebugUtils.debug("index:" + index + "size:" + size);
                // 前后都是日期标签或其后无项时,移除前一个日期标签
                if (size > 2 && index > 0) {
                    // A file between two headers, or after a header at the end of the list, is the
                    // only one of its date, so its header goes too. For example, removing a from
                    // [d1, a, d2, b] leaves [d2, b].
                    if ((items.get(index - 1) instanceof String) && ((index + 1) == size || items.get(index + 1) instanceof String)) {
                        // The header goes first, by index. The file itself is removed afterwards
                        // by value, so the shifted index does not matter.
                        items.remove(index - 1);
                    }
                }
                // 只剩两项时移除开头的日期标签
                if (size == 2) {
                    // Example: [d1, a] loses d1 here and a just below, leaving an empty list.
                    if (items.get(0) instanceof String) {
                        items.remove(0);
                    }
                }
                items.remove(next);
                // If the file is not in items, indexOf gave -1, neither header rule fires, and
                // these removals change nothing.
                videoPathList.remove(next.path);
                // 只剩一项时清空
                if (size == 1) {
                    // With size 1 the list held only this file and no header, and clear leaves it
                    // empty.
                    items.clear();
                }

            }
            File file = next.file;
            // The file is removed from disk in both modes, and only when it is set and still
            // exists.
            if (file != null && file.exists()) {
                file.delete();
            }
        }
        // The adapter is pointed back at the list pair that matches the current filter before the
        // redraw.
        if (currentSelectDate == 0) {
            adapter.setItems(items);
        } else {
            adapter.setItems(tempItems);
        }
        // The selection is reset after deletion, then the whole grid is redrawn.
        imageFileViewBinder.setCheckedItems(null);

        adapter.notifyDataSetChanged();

    }

    //删除选项对话框
    private void showDeleteDialog() {
        Set<ImageFile> checkedItems = imageFileViewBinder.getCheckedItems();

        // An empty selection only shows a toast; no dialog opens.
        if (checkedItems.size() == 0) {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.chooseNoPicture), MainToastUtil.TOAST_TYPE.INFO);
        } else {
            new IOSAlertDialog(mActivity)
                    .init()
                    .setTitle(getString(R.string.deleteFile))
                    .setMsg(getString(R.string.ensureDelete))
                    .setPositiveButton(App.context.getString(R.string.delete), (IOSAlertDialog.ActionListener) (dialog, which) -> {
                        // This loop only logs the names; deletion itself happens in deleteFiles.
                        Iterator<ImageFile> iterator = checkedItems.iterator();
                        while (iterator.hasNext()) {
                            ImageFile next = iterator.next();
                            DebugUtils.debug(next.fileName);
                        }
                        // Files are deleted only from the positive button. Cancel does nothing,
                        // and taps outside the dialog do not close it.
                        deleteFiles(checkedItems);
                        dialog.dismiss();
                    })
                    .setNegativeButton(App.context.getString(R.string.cancel), v -> {

                    })
                    .setClickBlankCancellation(false)
                    .show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads with the current date filter, so files changed while the fragment was
        // hidden show up.
        getImageDataToRefresh(currentSelectDate);
    }

    //日期选择回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateSelected(SelectDateEvent dateEvent) {
        // A nonzero date switches clicks, deletes and loads to the filtered list pair; a date of
        // zero switches back to the unfiltered pair.
        currentSelectDate = dateEvent.date;
        DebugUtils.error("日期" + currentSelectDate);
        getImageDataToRefresh(currentSelectDate);
    }

    //删除选项回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedToDelete(SelectToDeleteEvent deleteEvent) {
        // Events carry a media code, and only an event whose code matches this fragment's TYPE is
        // handled.
        if (deleteEvent.type == mediaTypeCode) {
            switch (deleteEvent.selectStatus) {
                case DELETE:
                    showDeleteDialog();
                    break;
                case READY:
                    // Entering selection with a filter active shows the filtered list again before
                    // the checkboxes appear.
                    if (currentSelectDate != 0) {
                        adapter.setItems(tempItems);
                    }
                    imageFileViewBinder.setShowCheckBox(true);
                    break;
                case SELECT_ALL:
                    imageFileViewBinder.selectAllOrCancel(true);
                    break;
                case CANCEL_ALL:
                    imageFileViewBinder.selectAllOrCancel(false);
                    break;
                case CLEAR:
                    // CLEAR both resets the checked set and hides the checkboxes, ending selection
                    // mode.
                    imageFileViewBinder.setCheckedItems(null);
                    imageFileViewBinder.setShowCheckBox(false);
                    break;
                default:
                    break;
            }
        }
    }
}
