package com.sybelio.monitor.babyCamera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.pritarel.Camera;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.TimeDiaryElementBean;
import com.sybelio.monitor.bean.TimeDiaryListBean;
import com.sybelio.monitor.bean.TimeDiaryTimeListBean;
import com.sybelio.monitor.broadcastReceiver.NetWorkBroadcastReceiver;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.ui.views.BannerViewPager;
import com.sybelio.monitor.ui.views.ScaleView;
import com.sybelio.monitor.ui.views.interfaces.LightChangeListener;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.LocationUtil;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.WifiUtilCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveVideoActivity extends BaseActivity implements CameraWrapper.ActivePushCallback, LightChangeListener,
                                                               Camera.onOffLineCallback, Camera.recvVideoCallback, Camera.successCallback, Camera.recvAudioCallback,
                                                               CameraSendCommandBufferCall, NetWorkBroadcastReceiver.NetWorkChangeEvent, WifiUtilCallback, LocationUtil.LocationEvent {

    public CameraWrapper cameraWrapper;

    @BindView(R.ViewIds.surfaceView)                           ScaleView           surfaceView;
    private                                                    boolean             horizontalReverse;
    @BindView(R.ViewIds.timeDiaryBanner)                       BannerViewPager     timeDiaryBanner;
    @BindView(R.ViewIds.ll_timeDiaryNoData)                    LinearLayout        ll_timeDiaryNoData;
    @BindView(R.ViewIds.tv_timeDiaryEmptyData)                 TextView            tv_timeDiaryEmptyData;
    @BindView(R.ViewIds.ll_noOpenCloudGoIt)                    LinearLayout        ll_noOpenCloudGoIt;

    private String UID="";
    private AtomicBoolean isPlayback=new AtomicBoolean(false);

    private long lastOnceOperateTime=0;   //最后一次机器被操作的时间。
    private boolean canMoveVideoViewScroller=true;

    private void setTouchToMoveListener(){
        surfaceView.setIsCanTouch(true);
        surfaceView.setMoveListener((ptzType)->{
            // The operate time is recorded for every swipe, even one that is then blocked or
            // throttled.
            lastOnceOperateTime=System.currentTimeMillis();
            DebugUtils.debug("滑动屏幕旋转摄像机:"+ptzType);
            // Swipes rotate the camera only in live view, never during playback, and only while
            // both scroll flags allow it.
            if(canMoveVideoViewScroller&&!isPlayback.get()&&canScroll){
                currentMoveTime=System.currentTimeMillis();
                // The gap is measured from the previous swipe event, not the previous command.
                // lastMoveTime updates on every event, so events 100 ms apart after the first
                // never send. Only an event more than 200 ms after the one before it sends a
                // command.
                if(currentMoveTime-lastMoveTime>200) {
                    cameraWrapper.getmCamera().setPtz(ptzType, 12);
                    if (cameraWrapper.getDevCap(CameraWrapper.Capability.BALL)) {
                        // Ball-capable devices get stopPzt(80L) right after the move, so a swipe
                        // acts as a short step.
                        stopPzt(80L);
                    }
                }
                lastMoveTime=currentMoveTime;
            }
        },verticalReverse,horizontalReverse);
    }
    private boolean verticalReverse;    //是否垂直翻转？
    private boolean timeDiaryHasData;   //判断时间相册有数据？
    private long currentMoveTime;
    private long lastMoveTime;
    //设置ui 时间相册的成view.
    private void changeTimeDiaryUiVisibility(boolean hasPhoto){
        // Views may be unbound when the network callback arrives.
        if(ll_timeDiaryNoData==null||timeDiaryBanner==null) return;
        ll_timeDiaryNoData.setVisibility(hasPhoto?View.GONE:View.VISIBLE);
        timeDiaryBanner.setVisibility(hasPhoto?View.VISIBLE:View.GONE);
        // An admin whose device status is not 1 gets the cloud prompt instead of the empty text.
        // deviceEntity must be set whenever hasPhoto is false.
        if(!hasPhoto&&deviceEntity.getStatus()!=1&&isAdmin){
            tv_timeDiaryEmptyData.setVisibility(View.GONE);
            ll_noOpenCloudGoIt.setVisibility(View.VISIBLE);
        }else{
            tv_timeDiaryEmptyData.setVisibility(View.VISIBLE);
            ll_noOpenCloudGoIt.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean useEventbus() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.baby_live_video_activity;
    }

    public CameraWrapper getCameraWrapper() {
        return cameraWrapper;
    }

    @Override
    public void success(boolean z) {}

    @Override
    public void wifiConnectFail() {}

    private DeviceEntity deviceEntity;
    private void loadTimeDiary(){

        String currDate= TimeUtil.getCurrDate();

        // All dates from 1970-01-01 to today, first page of at most 100.
        NetModel.getInstance()
                .getBabyTimeDiary(userAccount,UID,"1970-01-01",currDate,1,100,new BaseJsonCallBack<BaseBean<TimeDiaryListBean>>(null) {
                    @Override
                    public void onSuccess(Response<BaseBean<TimeDiaryListBean>> response) {

                        final TimeDiaryListBean data = response.body().getData();
                        final List<TimeDiaryTimeListBean> list = data.list;

                        // timeDiaryHasData counts every entry. It can be true while the view shows
                        // the empty state, because only image entries are displayed.
                        timeDiaryHasData=data.total>0;

                        if(!list.isEmpty()){
                            // Only the first date group is shown, and list and item must be
                            // non-null.
                            final List<TimeDiaryElementBean> item = list.get(0).item;
                            if(!item.isEmpty()){
                                final List<String> pathList=new ArrayList<>();
                                for(TimeDiaryElementBean bean :  item){
                                    if(bean.isImg()){
                                        pathList.add(bean.getRealOssPath());
                                    }
                                }

                                // A group holding only non-image entries shows the empty state.
                                changeTimeDiaryUiVisibility(!pathList.isEmpty());

                                if(!pathList.isEmpty()){
                                    timeDiaryBanner.setData(pathList);
                                }
                            }else{
                                changeTimeDiaryUiVisibility(false);
                            }
                        }else{
                            changeTimeDiaryUiVisibility(false);
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<TimeDiaryListBean>> response) {
                        // A failed request shows the empty state.
                        super.onError(response);
                        changeTimeDiaryUiVisibility(false);
                    }
                });

    }
    private boolean canScroll;

    private String userAccount;
    private boolean isAdmin;

}
