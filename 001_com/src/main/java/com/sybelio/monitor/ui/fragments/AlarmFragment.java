/*
 * Shows the current user's stored alarm records in a paged list that loads 20 rows at a time from
 * the local database as the user scrolls. The user can open an alarm's picture, delete one record
 * by long press, or tick several records and delete them together. allList mirrors what the
 * adapter holds, and its size is the offset of the next query; recordList holds the ticked records
 * that bulk delete acts on. The select button in the top bar steps through a selection state kept
 * in slectStatus, which the cancel and delete handlers reset. Database reads and deletes run on
 * the IO scheduler and report back on the main thread; a new alarm event clears the list and
 * reloads it from the start.
 */
package com.sybelio.monitor.ui.fragments;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.AlarmEntity;
import com.sybelio.monitor.greendao.AlarmEntityDao;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.ui.activity.AlarmPictureActivity;
import com.sybelio.monitor.ui.adpter.AlarmListAdapter;
import com.sybelio.monitor.ui.views.SimpleMiddleDividerItemDecoration;
import com.sybelio.monitor.utils.CheckClick;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.recyclerView_alarm)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    QMUIEmptyView emptyView;
    /**
     * Counts full pages loaded since the last reset. Its only reader tests whether it is still 0,
     * which decides whether an empty result means there are no records at all.
     */
    private int page = 0;//分页加载的页码
    /**
     * Becomes false once a query returns fewer than 20 rows; while it is false, load-more only
     * shows the all-loaded toast. Each reset path sets it back to true.
     */
    private boolean isHaveData = true;
    private AlarmListAdapter alarmListAdapter;
    /**
     * Records the user has ticked, filled one by one by the adapter's selection callback or copied
     * whole from allList on select-all. Bulk delete works on this list.
     */
    private List<AlarmEntity> recordList = new ArrayList<>();
    /**
     * Every record currently shown, in load order. Its size is the offset for the next page query,
     * so it has to be emptied whenever the adapter's data is emptied.
     */
    private List<AlarmEntity> allList = new ArrayList<>();
    /**
     * Labels for the select button, read from a string array. Indices 0, 1 and 2 are used, so the
     * array needs at least three entries.
     */
    private String[] choice;
    private int slectStatus;//0为初始状态（items右下角不会显示checkView的选中状态）。1为显示checkView的未选中状态，2为全选状态
    private Button btn_select;
    private Button btn_allSelect;
    private QMUIAlphaImageButton cancleButton;
    private QMUIAlphaImageButton ivDelete;
    /**
     * The page query in flight, kept so that a new query can dispose it before starting.
     */
    Disposable queryDataSub;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_alarm;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.alarmMessage));
        choice = getResources().getStringArray(R.array.choice);
        btn_select = topbar.addRightTextButton(choice[0], QMUIViewHelper.generateViewId());
        btn_select.setTextColor(Color.WHITE);
        cancleButton = topbar.addLeftImageButton(R.drawable.selector_iv_close_white, QMUIViewHelper.generateViewId());
        cancleButton.setVisibility(View.INVISIBLE);
        // Cancel and delete stay hidden until selection mode begins. These listeners read
        // ivDelete, which is assigned further down; that works because they run only when clicked.
        cancleButton.setOnClickListener(v -> {
            // Leaves selection mode: forgets the ticked records, unticks and hides every checkbox,
            // and restores the first label.
            slectStatus = 0;
            recordList.clear();
            alarmListAdapter.cleanChecks();
            ivDelete.setVisibility(View.GONE);
            cancleButton.setVisibility(View.GONE);
            btn_select.setText(choice[0]);
            alarmListAdapter.setAllSelect(false);
            alarmListAdapter.setAllSelectShowCheckBox(false);
            alarmListAdapter.notifyDataSetChanged();
        });
        btn_select.setOnClickListener(v -> {
            DebugUtils.debug(slectStatus +"////");
            if (alarmListAdapter != null) {
                if (alarmListAdapter.getItemCount() > 0) {
                    alarmListAdapter.cleanChecks();//防止不同状态之间跳转时出现的数据混乱
                    // States cycle 0 → 1 → 2 → 1. The first tap shows empty checkboxes, the next
                    // ticks all and copies allList into recordList, and the next unticks all and
                    // empties recordList. Only cancel or a confirmed delete returns the state to
                    // 0.
                    switch (slectStatus) {
                        case 0:
                            ((TextView) v).setText(choice[1]);
                            //显示checkView的未选中状态
                            ivDelete.setVisibility(View.VISIBLE);
                            cancleButton.setVisibility(View.VISIBLE);
                            alarmListAdapter.setAllSelectShowCheckBox(true);
                            alarmListAdapter.notifyDataSetChanged();
                            slectStatus = 1;
                            break;
                        case 1:
                            ((TextView) v).setText(choice[2]);
                            //显示checkView的选中状态
                            alarmListAdapter.setAllSelect(true);
                            alarmListAdapter.notifyDataSetChanged();
                            recordList.clear();
                            recordList.addAll(allList);
                            slectStatus = 2;
                            break;
                        case 2:
                            ((TextView) v).setText(choice[1]);
                            recordList.clear();
                            alarmListAdapter.setAllSelect(false);
                            alarmListAdapter.notifyDataSetChanged();
                            slectStatus = 1;
                            break;
                    }
                } else {
                    // With nothing loaded, a failure toast is shown instead, limited by
                    // isFastClick so that repeated taps do not stack toasts.
                    if (CheckClick.isFastClick())
                        MainToastUtil.showIconHToast(mActivity, getString(R.string.noLocalVideos), MainToastUtil.TOAST_TYPE.FAILURE);
                }

            }
        });
        ivDelete = topbar.addRightImageButton(R.drawable.selector_iv_delete, QMUIViewHelper.generateViewId());
        ivDelete.setVisibility(View.INVISIBLE);
        ivDelete.setOnClickListener(v -> {
            // Bulk delete needs at least one ticked record; otherwise a toast asks the user to
            // tick some.
            if (recordList.size() > 0) {
                new IOSAlertDialog(mActivity).init()
                        .setTitle(getString(R.string.tips))
                        .setMsg(getString(R.string.ensureDelete))
                        .setPositiveButton(getString(R.string.commit), view -> {
                            //结束这个状态
                            slectStatus = 0;
                            ivDelete.setVisibility(View.GONE);
                            cancleButton.setVisibility(View.GONE);
                            btn_select.setText(choice[0]);
                            //清空全选状态
                            alarmListAdapter.cleanChecks();
                            // allList is emptied here so that the reload after deletion starts at
                            // offset 0.
                            allList.clear();
                            alarmListAdapter.getData().clear();
                            alarmListAdapter.notifyDataSetChanged();
                            //重置其状态
                            alarmListAdapter.setAllSelect(false);
                            alarmListAdapter.setAllSelectShowCheckBox(false);
                            showLoading(getString(R.string.loading));
                            // On the IO thread, each ticked record's picture file is deleted; a
                            // failure on one file is logged without stopping the rest. Then all
                            // ticked rows are removed in one database transaction.
                            Observable<Integer> delete = Observable.create(emitter -> {
                                if (recordList != null && recordList.size() > 0) {
                                    for (AlarmEntity i :
                                            recordList) {
                                        try {
                                            new File(i.getLocalPicturePath()).delete();//游离的file对象调用delete方法，删除本地媒体文件
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    //删除
                                    EntityManager.getInstance().getAlarmEntityDao().deleteInTx(recordList);
                                }
                                // Emits once even when there was nothing to delete, so the success
                                // path always runs and dismisses the loading dialog.
                                emitter.onNext(1);
                            });
                            delete.subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe(disposable -> mDisposable.add(disposable))
                                    .subscribe(integer -> {
                                            // After the rows are gone, paging state is reset and
                                            // the first page is read again. recordList is cleared
                                            // only here, after the background loop has finished
                                            // reading it.
                                            page = 0;
                                            isHaveData = true;
                                            recordList.clear();
                                            queryData(false);
                                            dismissLoading();
                                    }, e -> dismissLoading());

                        }).setClickBlankCancellation(false)
                        .setNegativeButton(getString(R.string.cancel), view -> {
                        })
                        .show();
            } else {
                MainToastUtil.showIconHToast(mActivity, getString(R.string.PleaseTickMessageYouWantToDelect), MainToastUtil.TOAST_TYPE.FAILURE);
            }

        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initRefreshView();
    }

    private void initRefreshView() {
        alarmListAdapter = new AlarmListAdapter();
        alarmListAdapter.setOnItemClickListener((adapter, view, position) -> {
            String path = ((AlarmEntity) adapter.getData().get(position)).getLocalPicturePath();
            DebugUtils.error(path);
            /**判断路径是否为空*/
            if (CommonUtil.isNull(path)){
                return;
            }
            /**解位图文件宽高等信息，测试图片是否已损坏*/
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            //只读取图片宽高等信息，不解码像素
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, newOpts);

            // When BitmapFactory cannot read the file, outWidth and outHeight stay at -1. In that
            // case the file is deleted and the viewer is not opened, while the record stays in the
            // list.
            if (newOpts.mCancel||newOpts.outWidth==-1||newOpts.outHeight==-1){
                DebugUtils.error("表示图片已损毁");
                /**删除已损坏图片*/
                try {
                    new File(path).delete();//游离的file对象调用delete方法，删除本地媒体文件
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // A readable path is passed to AlarmPictureActivity under the extra key PATH.
            Intent intent = new Intent(mActivity,AlarmPictureActivity.class);
            intent.putExtra("PATH",path);
            startActivity(intent);
        });
        alarmListAdapter.setOnItemLongClickListener((adapter, view, i) -> {
            // A position past the end of the data is ignored but still reported as handled.
            if (i > adapter.getData().size()-1){
                return true;
            }
            new IOSAlertDialog(mActivity).init()
                    .setTitle(getString(R.string.tips))
                    .setMsg(getString(R.string.ensureDeleteRecord))
                    .setPositiveButton(getString(R.string.commit), view1 -> {
                        // The record leaves the adapter and allList at once, and the database also
                        // loses one row. allList.size() therefore still lines up with the next
                        // page offset. The file and the row are deleted afterwards on the IO
                        // thread.
                        AlarmEntity localVideoEntity = alarmListAdapter.getData().get(i);
                        alarmListAdapter.remove(i);
                        allList.remove(localVideoEntity);
                        //删除
                        Observable.just(localVideoEntity)
                                .subscribeOn(Schedulers.io())
                                .subscribe(localVideoEntity1 -> {
                                    try {
                                        new File(localVideoEntity1.getLocalPicturePath()).delete();//游离的file对象调用delete方法，删除本地媒体文件
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    EntityManager.getInstance().getAlarmEntityDao().delete(localVideoEntity1);
                                });
                    }).setNegativeButton(getString(R.string.cancel), view1 -> {
            })
                    .show();
            return true;
        });
        //根据回调修改集合recordList的状态
        alarmListAdapter.setSelectChange((localVideoEntity, b) -> {
            try {
                if (b) {//选中
                    recordList.add(localVideoEntity);
                } else {
                    recordList.remove(localVideoEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(alarmListAdapter);
        recyclerView.addItemDecoration(new SimpleMiddleDividerItemDecoration(mActivity));
        // Pull-to-refresh is off, so loading happens only through the footer. The footer also
        // fires when the list is shorter than the screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setOnLoadMoreListener(layout -> {
            if (isHaveData) {
                queryData(true);
            } else {
                MainToastUtil.showTxtToast(mActivity, R.string.AllMessageLoaded, 0);
                layout.finishLoadMore();
            }
        });
        // Fires the load-more listener once. Because isHaveData starts true, this runs the first
        // queryData with isLoadMore set to true.
        refreshLayout.autoLoadMore();
    }


    //分页异步加载数据
    private void queryData(boolean isLoadMore) {
        // Reads the current user's alarms newest first, 20 rows from the number already loaded.
        // After two full pages, for example, it reads rows 40–59.
        if (queryDataSub != null) {
            // Disposing the previous query stops its results from being appended after a reset,
            // where they would land at a stale offset.
            queryDataSub.dispose();
        }
        // The offset is captured on the calling thread before the query is scheduled, so later
        // changes to allList do not affect this read.
        final int offset = allList.size();
        queryDataSub = Observable.create((ObservableEmitter<List<AlarmEntity>> emitter) -> {
            List<AlarmEntity> datas = EntityManager.getInstance().getAlarmEntityDao()
                    .queryBuilder()
                    .where(AlarmEntityDao.Properties.UserAccount.eq(UserManager.getInstance(App.context).getUserEntity().getUserAccount()))
                    .orderDesc(AlarmEntityDao.Properties.TimeStamp)
                    .offset(offset)
                    .limit(20)
                    .list();
            // A null result only completes the stream, so the subscriber is called only with a
            // list.
            if (datas != null) {
                emitter.onNext(datas);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(datas -> {
                    // refreshLayout becomes null when the view bindings are cleared, so a result
                    // that arrives after the view is gone is dropped.
                    if (refreshLayout == null) {
                        return;
                    }
                    refreshLayout.finishLoadMore();
                    if (datas != null) {
                        allList.addAll(datas);
                        alarmListAdapter.addData(datas);
                        // The select button is hidden after any empty page and shown after any
                        // non-empty one.
                        if (datas.size() == 0){
                            btn_select.setVisibility(View.INVISIBLE);
                        }else {
                            btn_select.setVisibility(View.VISIBLE);
                        }
                    }
                    // A page of fewer than 20 rows is the last one. For example, 45 records load
                    // as 20, 20 and 5; the 5-row result ends paging, and the next load-more only
                    // shows a toast.
                    if (datas == null || datas.size() < 20) {
                        isHaveData = false;
                        if (isLoadMore) {
                            MainToastUtil.showTxtToast(mActivity, R.string.AllMessageLoaded, 0);
                        }
                        // The empty view appears only when the very first page comes back empty.
                        // Otherwise the select button is made visible and any empty view is
                        // hidden.
                        if (page == 0 && (datas == null || datas.size() == 0)) {
                            btn_select.setVisibility(View.INVISIBLE);
                            emptyView.setTitleText(getString(R.string.noAlarmRecords));
                            emptyView.show();
                        } else {
                            if (btn_select.getVisibility() != View.VISIBLE) {
                                btn_select.setVisibility(View.VISIBLE);
                            }
                            if (emptyView.isShowing()) {
                                emptyView.hide();
                            }
                        }
                        DebugUtils.error("没有更多数据了" +datas.size());
                    } else {
                        // The page count moves on only after a full page, so a short page is
                        // never skipped or repeated.
                        page++;
                        DebugUtils.error("page" + page);
                    }
                });
    }


    /**
     * 接收到报警回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAlarm(AlarmEntity recordsBean) {
        // A new alarm delivered by EventBus on the main thread drops all loaded rows and reloads
        // from offset 0, so it appears at the top of the newest-first order. Nothing happens
        // before the adapter exists.
        if (alarmListAdapter != null) {
            alarmListAdapter.getData().clear();
            alarmListAdapter.notifyDataSetChanged();
            allList.clear();
            page = 0;
            isHaveData = true;
            queryData(false);
        }
    }

    @Override
    protected boolean userEventbus() {
        return true;
    }


}
