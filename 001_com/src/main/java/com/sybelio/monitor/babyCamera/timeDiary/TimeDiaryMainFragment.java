/*
 * Shows a paged, pull-to-refresh list of a baby camera's diary media, grouped by time, and opens a
 * single-record or multiple-record screen when media is tapped. Every full reload goes through the
 * refresh layout: initView, a chosen filter range, closing the filter and a TimeDiaryRefreshEvent
 * all call autoRefresh, and its listener runs refreshData. Scrolling to the end runs loadMoreData.
 * Both requests share pageIndex, the filter fields and one list that the adapter also displays,
 * and parseListData flattens each server time group into rows appended to that list. Load-more
 * stays disabled until a response reports more pages than the current page number.
 */
package com.sybelio.monitor.babyCamera.timeDiary;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.TimeDiaryElementBean;
import com.sybelio.monitor.bean.TimeDiaryListBean;
import com.sybelio.monitor.bean.TimeDiaryMainDataBean;
import com.sybelio.monitor.bean.TimeDiaryTimeListBean;
import com.sybelio.monitor.eventbus.TimeDiaryRefreshEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.adpter.TimeDiaryMainAdapter;
import com.sybelio.monitor.ui.views.BabyTimeDiaryFilterDialog;
import com.sybelio.monitor.ui.views.MyLinearLayoutManager;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.TimeUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页-时光相册
 */
public class TimeDiaryMainFragment extends BaseFragment implements BabyTimeDiaryFilterDialog.OnDialogCalendarListener {

    /**
     * These fields are filled by TimeDiaryMainFragment_ViewBinding and set back to null on unbind,
     * which is why later callbacks check refreshLayout for null.
     */
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_screeningTime)
    LinearLayout ll_screeningTime;
    @BindView(R.id.img_closeScreeningTime)
    ImageView img_closeScreeningTime;
    @BindView(R.id.tv_screeningTime)
    TextView tv_screeningTime;

    /**
     * 婴儿设备id
     */
    private String uid;

    //获取时光相册接口请求入参 start
    private int pageIndex = 1;
    /**
     * 是否过滤数据
     */
    private boolean filterData = false;
    /**
     * 筛选开始时间
     */
    private String startRangeTime;
    /**
     * 筛选结束时间
     */
    private String endRangeTime;

    /**
     * 分页大小
     */
    private int pageSize = 10;
    //获取时光相册接口请求入参 end

    /**
     * 总页数
     */
    private int totalPage;
    /**
     * 是否有更多数据
     */
    private boolean hasMoreDate;

    /**
     * The adapter receives this same list in initRecyclerView. Refresh clears it, load-more
     * appends to it, and each change is followed by setNewData.
     */
    public List<TimeDiaryMainDataBean> timeDiaryMainDataBeanList;
    private TimeDiaryMainAdapter timeDiaryImageAdapter;

    /**
     * Kept so a tap while the dialog is still showing does not open a second one.
     */
    private BabyTimeDiaryFilterDialog babyTimeDiaryFilterDialog;

    /**
     * Read from the signed-in user in initView and sent with every diary request.
     */
    private String userAccount;

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.TimeDiary));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
        // With no argument bundle, uid stays null. A bundle without the key gives an empty string.
        if (getArguments() != null) {
            uid = getArguments().getString("UID", "");
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        timeDiaryMainDataBeanList = new ArrayList<>();
        userAccount = UserManager.getInstance(App.context).getUserEntity().getUserAccount();

        // Closing the filter drops the range from the next request but keeps startRangeTime and
        // endRangeTime, so setScreeningTime can still read them.
        img_closeScreeningTime.setOnClickListener(v -> {
            filterData = false;
            setScreeningTime(false);
            //刷新数据
            refreshLayout.autoRefresh();
        });

        initRecyclerView();

        refreshLayout.setOnRefreshListener(refreshLayout -> refreshData());
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadMoreData());
        // Load-more stays off until a response reports more than one page.
        refreshLayout.setEnableLoadMore(false);

        // autoRefresh fires the refresh listener set above, so the first page loads through
        // refreshData.
        refreshLayout.autoRefresh();
    }

    private void initRecyclerView() {
        timeDiaryImageAdapter = new TimeDiaryMainAdapter(timeDiaryMainDataBeanList, mActivity);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(timeDiaryImageAdapter);
        // One listener serves both media rows. The id of the clicked child view decides whether
        // the image list or the video list is opened.
        timeDiaryImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            // Ignores a position past the current data, such as a click that arrives after a
            // refresh has shrunk the list.
            if (position >= timeDiaryImageAdapter.getData().size()) {
                return;
            }

            // Any exception while reading the row or switching fragments is printed, and the click
            // then does nothing more.
            try {
                TimeDiaryMainDataBean timeDiaryMainDataBean = timeDiaryImageAdapter.getData().get(position);

                if (view.getId() == R.id.rl_mediaParent) {
                    // More than one image opens the list screen with all of them. Exactly one
                    // opens the single screen with that element, passed as a Serializable.
                    if (timeDiaryMainDataBean.imageUrlList.size() > 1) {//列表展示
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1); //0视频 1图片
                        TimeDiaryMultipleRecordFragment timeDiaryMultipleRecordFragment = new TimeDiaryMultipleRecordFragment();
                        timeDiaryMultipleRecordFragment.setMediaUrls(timeDiaryMainDataBean.imageUrlList);
                        timeDiaryMultipleRecordFragment.setArguments(bundle);
                        getFragmentHelper().addToStack(timeDiaryMultipleRecordFragment);
                        getFragmentHelper().switchFragment(timeDiaryMultipleRecordFragment, true);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1); //0视频 1图片
                        bundle.putSerializable("timeDiaryElementBean", timeDiaryMainDataBean.imageUrlList.get(0));
                        TimeDiarySingleRecordFragment timeDiarySingleRecordFragment = new TimeDiarySingleRecordFragment();
                        timeDiarySingleRecordFragment.setArguments(bundle);
                        getFragmentHelper().addToStack(timeDiarySingleRecordFragment);
                        getFragmentHelper().switchFragment(timeDiarySingleRecordFragment, true);
                    }
                } else if (view.getId() == R.id.rl_parent) {
                    // Same split as the image branch, using type 0 and the video list.
                    if (timeDiaryMainDataBean.videoUrlList.size() > 1) {//列表展示
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 0); //0视频 1图片
                        TimeDiaryMultipleRecordFragment timeDiaryMultipleRecordFragment = new TimeDiaryMultipleRecordFragment();
                        timeDiaryMultipleRecordFragment.setMediaUrls(timeDiaryMainDataBean.videoUrlList);
                        timeDiaryMultipleRecordFragment.setArguments(bundle);
                        getFragmentHelper().addToStack(timeDiaryMultipleRecordFragment);
                        getFragmentHelper().switchFragment(timeDiaryMultipleRecordFragment, true);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 0); //0视频 1图片
                        bundle.putSerializable("timeDiaryElementBean", timeDiaryMainDataBean.videoUrlList.get(0));
                        TimeDiarySingleRecordFragment timeDiarySingleRecordFragment = new TimeDiarySingleRecordFragment();
                        timeDiarySingleRecordFragment.setArguments(bundle);
                        getFragmentHelper().addToStack(timeDiarySingleRecordFragment);
                        getFragmentHelper().switchFragment(timeDiarySingleRecordFragment, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // The shared list is cleared only when the response arrives. On error the shown rows stay.
        pageIndex = 1;
        // Without a filter, the request runs from 1970-01-01 to today and so covers every entry.
        // With a filter, it uses the dates chosen in the dialog.
        String endTime = filterData ? endRangeTime : TimeUtil.getCurrDate();
        String startTime = filterData ? startRangeTime : "1970-01-01";

        NetModel.getInstance().getBabyTimeDiary(userAccount, uid, startTime, endTime, pageIndex, pageSize, new BaseJsonCallBack<BaseBean<TimeDiaryListBean>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<TimeDiaryListBean>> response) {
                TimeDiaryListBean timeDiaryListBean = response.body().getData();
                // Responses that arrive after the activity or the views are gone change nothing,
                // not even the refresh indicator.
                if (mActivity != null && !mActivity.isFinishing() && refreshLayout != null) {
                    // A null list leaves the shown rows and the empty view unchanged, but the
                    // refresh indicator is still finished below.
                    if (timeDiaryListBean.list != null) {
                        List<TimeDiaryTimeListBean> data = timeDiaryListBean.list;
                        totalPage = timeDiaryListBean.totalPages;
                        // Pages are numbered from 1. With totalPages 3, page 1 enables load-more
                        // and page 3 disables it.
                        hasMoreDate = totalPage > pageIndex ? true : false;
                        refreshLayout.setEnableLoadMore(hasMoreDate);
                        timeDiaryMainDataBeanList.clear();

                        if (!data.isEmpty()) {
                            parseListData(data);
                        }
                        timeDiaryImageAdapter.setNewData(timeDiaryMainDataBeanList);
                        // The empty view is shown only when the first page produced no rows.
                        ll_empty.setVisibility(timeDiaryMainDataBeanList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean<TimeDiaryListBean>> response) {
                super.onError(response);
                // Only the indicator is finished here. pageIndex is already 1, and the old rows
                // stay.
                if (mActivity != null && !mActivity.isFinishing()) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }
            }
        });
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // The page number is advanced before the request and is reverted in onError, so the
        // next load-more asks for the same page again.
        pageIndex++;
        String endTime = filterData ? endRangeTime : TimeUtil.getCurrDate();
        String startTime = filterData ? startRangeTime : "1970-01-01";
        NetModel.getInstance().getBabyTimeDiary(userAccount, uid, startTime, endTime, pageIndex, pageSize, new BaseJsonCallBack<BaseBean<TimeDiaryListBean>>(null) {
            @Override
            public void onSuccess(Response<BaseBean<TimeDiaryListBean>> response) {
                TimeDiaryListBean timeDiaryListBean = response.body().getData();
                if (mActivity != null && !mActivity.isFinishing()) {
                    if (timeDiaryListBean.list != null) {
                        List<TimeDiaryTimeListBean> data = timeDiaryListBean.list;
                        totalPage = timeDiaryListBean.totalPages;
                        // For example, with totalPages 2, loading page 2 makes 2 > 2 false and
                        // turns load-more off.
                        hasMoreDate = totalPage > pageIndex ? true : false;
                        refreshLayout.setEnableLoadMore(hasMoreDate);

                        // New rows are appended after those already shown. Nothing is cleared on
                        // this path.
                        if (!data.isEmpty()) {
                            parseListData(data);
                        }
                        timeDiaryImageAdapter.setNewData(timeDiaryMainDataBeanList);
                        ll_empty.setVisibility(timeDiaryMainDataBeanList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean<TimeDiaryListBean>> response) {
                super.onError(response);
                pageIndex--;
                if (mActivity != null && !mActivity.isFinishing()) {
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Each group becomes a header row of itemType 0 holding the group's time, then at most one
     * image row (itemType 1) and one video row (itemType 2). For example, a group with two images
     * and one video adds three rows: the header, one row holding both images, and one row holding
     * the video. A group with no items adds only its header.
     */
    private void parseListData(List<TimeDiaryTimeListBean> data) {
        for (TimeDiaryTimeListBean timeDiaryTimeListBean : data) {
            TimeDiaryMainDataBean timeDiaryMainDataBean = new TimeDiaryMainDataBean();
            timeDiaryMainDataBean.time = timeDiaryTimeListBean.getTimeLong();
            timeDiaryMainDataBean.itemType = 0;
            timeDiaryMainDataBeanList.add(timeDiaryMainDataBean);

            List<TimeDiaryElementBean> childItems = timeDiaryTimeListBean.item;
            if (!childItems.isEmpty()) {
                LinkedList<TimeDiaryElementBean> imageUrlsList = new LinkedList<>();
                LinkedList<TimeDiaryElementBean> videoUrlsList = new LinkedList<>();
                for (TimeDiaryElementBean timeDiaryElementBean : childItems) {
                    // Any element whose isImg is false goes to the video list.
                    if (timeDiaryElementBean.isImg()) {
                        imageUrlsList.add(timeDiaryElementBean);
                    } else {
                        videoUrlsList.add(timeDiaryElementBean);
                    }
                }

                if (!imageUrlsList.isEmpty()) {
                    TimeDiaryMainDataBean timeDiaryMainDataBean_image = new TimeDiaryMainDataBean();
                    timeDiaryMainDataBean_image.itemType = 1;
                    timeDiaryMainDataBean_image.imageUrlList = imageUrlsList;
                    timeDiaryMainDataBeanList.add(timeDiaryMainDataBean_image);
                }

                if (!videoUrlsList.isEmpty()) {
                    TimeDiaryMainDataBean timeDiaryMainDataBean_video = new TimeDiaryMainDataBean();
                    timeDiaryMainDataBean_video.itemType = 2;
                    timeDiaryMainDataBean_video.videoUrlList = videoUrlsList;
                    timeDiaryMainDataBeanList.add(timeDiaryMainDataBean_video);
                }
            }
        }
    }

    /**
     * The binding class wires this handler through a debouncing click listener.
     */
    @OnClick({R.id.ll_timeFiltering})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_timeFiltering:
                showTimeFilterDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 打开筛选时间对话框
     */
    private void showTimeFilterDialog() {
        // A new dialog is built only when none is currently showing, so repeated taps do not stack
        // dialogs.
        if (babyTimeDiaryFilterDialog == null || !babyTimeDiaryFilterDialog.isShowing()) {
            babyTimeDiaryFilterDialog = new BabyTimeDiaryFilterDialog(mActivity);
            babyTimeDiaryFilterDialog.setOnDialogCalendarListener(this);
            babyTimeDiaryFilterDialog.show();
        }
    }

    @Override
    public void onSelTimeRange(String startDate, String endDate) {
        DebugUtils.debug("选中时间：" + startDate + " end:" + endDate);
        // The range is stored before autoRefresh, so refreshData sends these dates with page 1.
        filterData = true;
        startRangeTime = startDate;
        endRangeTime = endDate;

        setScreeningTime(true);

        refreshLayout.autoRefresh();
    }

    /**
     * 设置筛选时间
     */
    private void setScreeningTime(boolean show) {
        ll_screeningTime.setVisibility(show ? View.VISIBLE : View.GONE);
        // If both ends are the same date, one date is shown. Otherwise the start date, the
        // localized "to" text and the end date are joined. A call with false still sets the text,
        // so both fields must be non-null whenever this runs.
        if (startRangeTime.equals(endRangeTime)) {
            tv_screeningTime.setText(startRangeTime);
        } else {
            tv_screeningTime.setText(startRangeTime + getString(R.string.To) + endRangeTime);
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_main_time_diary;
    }

    @Override
    protected boolean userEventbus() {
        return true;
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the refresh layout can be touched
     * here. The null check covers an event that arrives after the views were unbound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDataEvent(TimeDiaryRefreshEvent timeDiaryRefreshEvent) {
        if (timeDiaryRefreshEvent != null) {
            //刷新数据
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

}
