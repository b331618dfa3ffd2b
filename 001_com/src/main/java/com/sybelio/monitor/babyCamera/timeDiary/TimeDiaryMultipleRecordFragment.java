/*
 * Shows a grid of time-diary items, either videos or pictures depending on the "type" argument,
 * from a list handed in through setMediaUrls. Tapping an item opens it in
 * TimeDiarySingleRecordFragment. Choosing delete in the more-options popup switches to a selection
 * mode, and confirming the delete sends the selected ids to the server. selectType holds the
 * current mode and is read by the top-bar buttons and the item click handler, while
 * changeTopBarStatus is the only place that changes it. After a successful delete, or on a
 * TimeDiaryDeleteEvent, matching items are removed from mediaUrls in place and the list is handed
 * back to the adapter. initView reads type and moreOptionsBtn, so initTitle must run before it,
 * and setMediaUrls must be called before either.
 */
package com.sybelio.monitor.babyCamera.timeDiary;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.ChooseBean;
import com.sybelio.monitor.bean.TimeDiaryElementBean;
import com.sybelio.monitor.eventbus.TimeDiaryDeleteEvent;
import com.sybelio.monitor.eventbus.TimeDiaryRefreshEvent;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.port.view.ChooseWindowOnClickListen;
import com.sybelio.monitor.ui.adpter.TimeDiaryMultipleAdapter;
import com.sybelio.monitor.ui.views.AddDevPopTool;
import com.sybelio.monitor.ui.views.GridSpacingItemDecoration;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIViewHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Des:宝宝日记列表界面
 */
public class TimeDiaryMultipleRecordFragment extends BaseFragment implements ChooseWindowOnClickListen {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    private Button cancelBtn;//取消
    private Button selectAllBtn;//全选
    private TimeDiaryMultipleAdapter timeDiaryImageAdapter;
    /**
     * The same list object given to setMediaUrls; deletions clear and refill it in place, so the
     * caller's list changes as well.
     */
    private LinkedList<TimeDiaryElementBean> mediaUrls;
    private QMUIAlphaImageButton moreOptionsBtn;//更多按钮
    private QMUIAlphaImageButton backBtn;
    /**
     * Read from the "type" argument; when no arguments are set it stays 0 and the screen acts as
     * the video list.
     */
    private int type;//0==视频，1==图片

    private List<ChooseBean> chooseBeanList = new ArrayList<>();//更多列表
    private AddDevPopTool addDevPopTool;//更多选项弹窗
    /**
     * Only changeTopBarStatus assigns this field; the item click handler opens items only while it
     * is 0.
     */
    private int selectType = 0;//0 == 不可勾选，1==可以勾选 2==全选

    @Override
    protected void initTitle() {
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
        String title;
        if (type == 0) {
            title = getString(R.string.VideoRecord);
        } else {
            title = getString(R.string.PictureRecord);
        }
        topbar.setTitle(title);
        backBtn = topbar.addLeftBackImageButton();
        backBtn.setOnClickListener(v -> {
            back();
        });

        moreOptionsBtn = topbar.addRightImageButton(R.drawable.topbar_more_options, QMUIViewHelper.generateViewId());
        moreOptionsBtn.setOnClickListener(v -> {
            showOptions();
        });

        // Cancel goes back to mode 0 and hides the checkboxes.
        cancelBtn = topbar.addLeftTextButton(getString(R.string.cancel), QMUIViewHelper.generateViewId());
        cancelBtn.setTextSize(17);
        cancelBtn.setTextColor(getRColor(R.color.color_222));
        cancelBtn.setOnClickListener(v -> {
            changeTopBarStatus(0);
            if (timeDiaryImageAdapter != null) {
                timeDiaryImageAdapter.setSelectShowCheckBox(false);
                timeDiaryImageAdapter.notifyDataSetChanged();
            }
        });

        selectAllBtn = topbar.addRightTextButton(getString(R.string.selectALL), QMUIViewHelper.generateViewId());
        selectAllBtn.setTextSize(17);
        selectAllBtn.setTextColor(getRColor(R.color.color_222));
        selectAllBtn.setOnClickListener(v -> {
            if (timeDiaryImageAdapter != null) {
                // Toggles between mode 2, all selected, and mode 1, none forced; in mode 0 the
                // button is hidden, so only the checkbox flag is reapplied.
                if (selectType == 2) {
                    changeTopBarStatus(1);
                    timeDiaryImageAdapter.setAllSelect(false);
                } else if (selectType == 1) {
                    changeTopBarStatus(2);
                    timeDiaryImageAdapter.setAllSelect(true);
                }
                timeDiaryImageAdapter.setSelectShowCheckBox(true);
                timeDiaryImageAdapter.notifyDataSetChanged();
            }
        });
        //删除选中项
        RxView.clicks(tv_delete)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    // throttleFirst lets one tap through per second, so a quick double tap on
                    // delete opens only one dialog.
                    showDeleteDialog();
                });
        // Both text buttons start hidden and appear only when changeTopBarStatus enters mode 1 or
        // 2.
        selectAllBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
    }

    private void showDeleteDialog() {
        // The same word fills both the dialog title and the formatted message, for example "video"
        // on the video list.
        String title = type == 0 ? getString(R.string.video) : getString(R.string.picture);
        new IOSAlertDialog(mActivity).init()
                .setTitle(getString(R.string.delete) + title)
                .setMsg(String.format(getString(R.string.DeleteTheSelectedItem), title))
                .setPositiveButton(getString(R.string.commit), v -> {
                    deleteFile();
                })
                .setNegativeButton(getString(R.string.cancel), v -> {
                }).show();
    }

    /**
     * 根据选择的item 删除文件
     */
    @SuppressWarnings("ConstantConditions")
    private void deleteFile() {
        if (timeDiaryImageAdapter == null)
            return;
        // The ids come back as one comma-separated string, which the success handler below splits;
        // an empty string means nothing is selected, and a toast is shown with no request sent.
        String ids = timeDiaryImageAdapter.getSelectList();
        if (!TextUtils.isEmpty(ids)) {
            NetModel.getInstance().deleteBabyTimeDiary(ids, new BaseJsonCallBack<BaseBean<String>>(mActivity) {
                @Override
                public void onSuccess(Response<BaseBean<String>> response) {
                    // Posts a TimeDiaryRefreshEvent so that any subscriber can reload after the
                    // server confirms the delete.
                    EventBus.getDefault().post(new TimeDiaryRefreshEvent());
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.delSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                    if (mediaUrls != null) {
                        LinkedList<TimeDiaryElementBean> lists = new LinkedList<>();
                        List<Integer> stringIds = new ArrayList<>();
                        // For example "3, 7,x" yields [3, 7]: each piece is trimmed, and "x" is
                        // logged and skipped, so it matches no item.
                        for (String id : ids.split(",")) {
                            try {
                                stringIds.add(Integer.parseInt(id.trim()));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // bean.id is boxed to Integer here, so contains compares by value; the
                        // kept items go into a temporary list so mediaUrls is never changed while
                        // it is being iterated.
                        for (TimeDiaryElementBean bean : mediaUrls) {
                            if (!stringIds.contains(bean.id)) {
                                lists.add(bean);
                            }
                        }
                        // Clearing and refilling keeps the same list object instead of assigning a
                        // new one, so the shared reference stays valid.
                        mediaUrls.clear();
                        mediaUrls.addAll(lists);
                        // Leaves selection mode once the list has been updated.
                        changeTopBarStatus(0);
                        if (timeDiaryImageAdapter != null) {
                            timeDiaryImageAdapter.setSelectShowCheckBox(false);
                            timeDiaryImageAdapter.setNewData(mediaUrls);
                        }
                    }
                }

                @Override
                public void onError(Response<BaseBean<String>> response) {
                    super.onError(response);
                    MainToastUtil.showIconHToast(mActivity, getString(R.string.PleaseSelectNeedDeleteContent), MainToastUtil.TOAST_TYPE.FAILURE);
                }
            });
        } else {
            MainToastUtil.showIconHToast(mActivity, getString(R.string.PleaseSelectNeedDeleteContent), MainToastUtil.TOAST_TYPE.FAILURE);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initRecyclerView();
        // mediaUrls must already be set, and type must already be read by initTitle, because
        // initRecyclerView used type.
        timeDiaryImageAdapter.setNewData(mediaUrls);
        chooseBeanList.add(new ChooseBean(R.drawable.delete_alarm_area_icon, getString(R.string.delete)));
        // The popup is anchored to moreOptionsBtn, which initTitle creates, and it reports picks
        // to onClick below.
        addDevPopTool = new AddDevPopTool(moreOptionsBtn, chooseBeanList, this, mActivity);
    }

    /**
     * 显示更多内容
     */
    private void showOptions() {
        // Skips showing the popup while the activity is finishing, since a window cannot be
        // attached to a finishing activity.
        if (addDevPopTool != null && mActivity != null && !mActivity.isFinishing()) {
            addDevPopTool.showSpinWindow(mActivity);
        }
    }

    private void initRecyclerView() {
        // The second argument is true for the video list (type 0) and false for pictures.
        timeDiaryImageAdapter = new TimeDiaryMultipleAdapter(mActivity, type == 0);
        // Uses three columns, and vertical scrolling is allowed only when there are more than
        // three items, which is more than one row.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return timeDiaryImageAdapter.getData().size() > 3;
            }
        };
        GridSpacingItemDecoration verticalItemDecorationStart = new GridSpacingItemDecoration(mActivity, 10, 0, 0,
                4, 3);
        recyclerView.addItemDecoration(verticalItemDecorationStart);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(timeDiaryImageAdapter);
        timeDiaryImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Ignores positions past the end of the data, for example a click that arrives after
            // the list has shrunk.
            if (position >= timeDiaryImageAdapter.getData().size())
                return;
            // In selection modes 1 and 2 this listener does nothing.
            if (selectType == 0) {//查看
                try {
                    TimeDiaryElementBean mediaUri = timeDiaryImageAdapter.getData().get(position);
                    switch (view.getId()) {
                        case R.id.iv_image:
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", type);
                            // The tapped bean is passed whole as a Serializable, with the type,
                            // and the new fragment is pushed on the stack before being switched
                            // in.
                            bundle.putSerializable("timeDiaryElementBean", mediaUri);
                            TimeDiarySingleRecordFragment fragment = new TimeDiarySingleRecordFragment();
                            fragment.setArguments(bundle);
                            getFragmentHelper().addToStack(fragment);
                            getFragmentHelper().switchFragment(fragment, true);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_multiple_time_diary_record;
    }

    @Override
    protected boolean userEventbus() {
        return true;
    }

    /**
     * 选择
     */
    @Override
    public void onClick(String tag) {
        // The popup list holds only the delete entry, so the tag is not checked and any pick
        // enters selection mode 1.
        changeTopBarStatus(1);
        if (timeDiaryImageAdapter != null) {
            timeDiaryImageAdapter.setSelectShowCheckBox(true);
            timeDiaryImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 修改顶部状态栏
     *
     * @param status 0 查询，1 可选择 未全选 2 可选择 全选
     */
    private void changeTopBarStatus(int status) {
        // Any status other than 0, 1 or 2 only updates selectType and leaves every view as it was.
        selectType = status;
        if (status == 0) {
            backBtn.setVisibility(View.VISIBLE);
            moreOptionsBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.GONE);
            selectAllBtn.setVisibility(View.GONE);
            tv_delete.setVisibility(View.GONE);
        } else if (status == 1) {
            backBtn.setVisibility(View.GONE);
            moreOptionsBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.VISIBLE);
            selectAllBtn.setVisibility(View.VISIBLE);
            // The select-all button reads "select all" in mode 1 and "cancel all" in mode 2, which
            // matches its toggle in initTitle.
            selectAllBtn.setText(getString(R.string.selectALL));
            tv_delete.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            backBtn.setVisibility(View.GONE);
            moreOptionsBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.VISIBLE);
            selectAllBtn.setVisibility(View.VISIBLE);
            selectAllBtn.setText(getString(R.string.CancelAllSelect));
            tv_delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the main thread, because it changes mediaUrls and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDataEvent(TimeDiaryDeleteEvent event) {
        if (event != null && mediaUrls != null) {
            try {
                // A non-numeric event id throws here, and it is logged with nothing removed.
                int id = Integer.parseInt(event.id);
                // Removing through the iterator avoids a ConcurrentModificationException and
                // removes every item with the id, not just the first.
                Iterator<TimeDiaryElementBean> iterator = mediaUrls.iterator();
                while (iterator.hasNext()) {
                    TimeDiaryElementBean next = iterator.next();
                    if (next.id == id) {
                        iterator.remove();
                    }
                }
                if (timeDiaryImageAdapter != null) {
                    timeDiaryImageAdapter.setNewData(mediaUrls);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the reference without copying it; it must be called before initView, which passes
     * this list to the adapter.
     */
    public void setMediaUrls(LinkedList<TimeDiaryElementBean> mediaUrls) {
        this.mediaUrls = mediaUrls;
    }
}
