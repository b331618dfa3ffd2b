/*
 * Shows an incoming camera alarm and lets the user act on it. The alarm record comes from a
 * serialized "ALARM" extra, or on a cold start from separate string extras; the screen then plays
 * an alarm sound, blinks a light view and shows the type, device name, time and picture. The
 * picture is loaded from an image URL with Glide, or else downloaded from the camera itself
 * (connecting first, with retries, when it is offline), written to a per-device folder, saved to
 * the alarm table and then displayed. onStop and onNewIntent save the alarm and post it on
 * EventBus, but only once a local picture path is set. The buttons dismiss the screen, open live
 * video in one of two viewer activities chosen from the device's capability bits, or unsubscribe
 * the user from this device's alarms through a network call.
 */
package com.sybelio.monitor.push;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.miremex.iosdialog.IOSAlertDialog;
import com.miremex.uitoast.MainToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.pritarel.Camera;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.av_module.WatchVideoActivity;
import com.sybelio.monitor.babyCamera.LiveVideoActivity;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.SharedAccountBean;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.AlarmEntity;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.greendao.DeviceEntityDao;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.AlarmTypeUtils;
import com.sybelio.monitor.utils.BitmapUtils;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.MusicPlayer;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.TimeUtil;
import com.sybelio.monitor.utils.TxtUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AlarmActivity extends BaseActivity {

    @BindView(R.id.iv_alarmImage)
    ImageView ivAlarmImage;
    @BindView(R.id.iv_stopAlarm)
    ImageView ivStopAlarm;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.iv_alarmIcon)
    ImageView ivAlarmIcon;
    @BindView(R.id.tvUid)
    TextView tvName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_alarmTime)
    TextView tvAlarmTime;
    @BindView(R.id.iv_connect)
    ImageView ivConnect;
    @BindView(R.id.iv_light)
    ImageView ivLight;
    @BindView(R.id.cbx_stopMusic)
    CheckBox cbxMusic;
    /**
     * The alarm now on screen. handlerNewAlarm replaces it on every new intent and sets it to null
     * when that intent has no "ALARM" extra; the download code reads and updates it from
     * background threads.
     */
    @Nullable
    private AlarmEntity alarmEntity;
    /**
     * Local device row whose UID matches the alarm, found once in initView. It stays null when no
     * row exists, and isBabyCamera then returns false.
     */
    private DeviceEntity deviceEntity;
    /**
     * Flipped on every 300 ms tick of lightSub, so the light view alternates between visible and
     * invisible.
     */
    private boolean showLight;
    /**
     * lightSub is disposed in onDestroy; downByCameraSub and connectSub are also added to
     * mDisposable when they subscribe.
     */
    private Disposable lightSub,downByCameraSub,connectSub,cloudSub;

    /**
     * Time of the last downFile call in milliseconds, used to drop calls that arrive within 200 ms
     * of the previous one.
     */
    private long lastDownloadTime;

    /**
     * The download folder, the camera handle and the output stream are fields so that downFile's
     * retry code and its onError cleanup can reach the stream and camera opened by an earlier
     * attempt.
     */
    private File dir;
    private com.pritarel.Camera camera;
    private FileOutputStream fileOutputStream;

    private String deviceUid;
    /**
     * Set to true while refreshView checks the box from code, so the change listener does not
     * treat it as a user action.
     */
    private boolean ignore;
    /**
     * Number of activities counted in refreshView; in the connect click, a value above 1 is taken
     * to mean the app's other screens are still alive.
     */
    private int activityNumber;
    /**
     * Defaults to true when the extra is missing, so a cancel then also moves the task to the
     * back.
     */
    private boolean isBackground;//报警进入的页面点击取消是否后台

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_alarm;
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        DebugUtils.error("alarm", "onCreate");

        // When the "ALARM" extra is missing, the record is built below from the push
        // notification's separate string extras.
        alarmEntity = (AlarmEntity) getIntent().getSerializableExtra("ALARM");

        if (alarmEntity == null) {//表示是冷启动
            alarmEntity = new AlarmEntity();
            if (getIntent().getExtras() != null) {
                Bundle extras = getIntent().getExtras();//得到传过来的extas
                Set<String> keySet = extras.keySet();
                if (keySet != null) {
                    for (String key : keySet) {
                        // Unknown keys are ignored. "type" and "timeStamp" arrive as strings and
                        // are parsed only when non-empty; a non-numeric value throws
                        // NumberFormatException out of initView.
                        switch (key) {
                            case "userAccount":
                                alarmEntity.setUserAccount(extras.getString("userAccount"));
                                break;
                            case "imageName":
                                alarmEntity.setImageName(extras.getString("imageName"));
                                break;
                            case "moduleName":
                                alarmEntity.setModuleName(extras.getString("moduleName"));
                                break;
                            case "imageUrl":
                                alarmEntity.setImageUrl(extras.getString("imageUrl"));
                                break;
                            case "type":
                                String type = extras.getString("type");
                                if (!TextUtils.isEmpty(type))
                                    alarmEntity.setType(Integer.parseInt(type));
                                break;
                            case "deviceUid":
                                alarmEntity.setDeviceUid(extras.getString("deviceUid"));
                                break;
                            case "timeStamp":
                                String timeStamp = extras.getString("timeStamp");
                                if (!TextUtils.isEmpty(timeStamp))
                                    alarmEntity.setTimeStamp(Long.parseLong(timeStamp) * 1000);
                                break;
                            case "deviceName":
                                alarmEntity.setDeviceName(extras.getString("deviceName"));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        DebugUtils.debug("推送UId:" + alarmEntity.getDeviceUid() + "时间戳:" + alarmEntity.getTimeStamp());
        // Any account from the push is overwritten by the logged-in user's account, or by an empty
        // string when no user is logged in.
        if (UserManager.getInstance(App.context).getUserEntity() != null) {
            alarmEntity.setUserAccount(UserManager.getInstance(App.context).getUserEntity().getUserAccount());
        } else {
            alarmEntity.setUserAccount("");
        }
        // Only the first matching device row is used; with no UID, deviceEntity stays null.
        if (!TextUtils.isEmpty(alarmEntity.getDeviceUid())) {
            List<DeviceEntity> list = EntityManager.getInstance().getDeviceEntityDao().queryBuilder().where(DeviceEntityDao.Properties.DeviceUid.eq(alarmEntity.getDeviceUid())).list();
            if (!list.isEmpty()) {
                deviceEntity = list.get(0);
            }
        }

        isBackground = getIntent().getBooleanExtra("BACKGROUND",true);
        // The sound keeps playing until the box is unchecked or the activity is destroyed (both
        // call cancelAlarm).
        MusicPlayer.getMediaPlayer(App.context).paly();
        // Runs on the main thread every 300 ms; the null check skips ticks when the view is not
        // bound.
        lightSub = Observable.interval(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
            if (ivLight != null) {
                ivLight.setVisibility(showLight ? View.VISIBLE : View.INVISIBLE);
                showLight = !showLight;
            }
        });
        // The mute box is offered, checked, only when the "alarm_music" preference is true
        // (default true).
        boolean showMusic = SharedPreferencesUtil.getBoolean(mContext, "alarm_music", true);
        if (showMusic) {
            cbxMusic.setVisibility(View.VISIBLE);
            cbxMusic.setChecked(true);
        } else {
            cbxMusic.setVisibility(View.INVISIBLE);
        }
        cbxMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a user uncheck stops the sound. The box is then hidden, so it cannot be
                // turned back on.
                if (!ignore && !isChecked) {
                    MusicPlayer.getMediaPlayer(App.context).cancelAlarm();
                    cbxMusic.setVisibility(View.INVISIBLE);
                }
            }
        });
        // When CameraManager has no wrapper for this UID, one is created from the logged-in user's
        // device list so that downloadPicture can find it later.
        if (!TextUtils.isEmpty(alarmEntity.getDeviceUid())) {
            deviceUid = alarmEntity.getDeviceUid();
            if(CameraManager.getInstance().getCameraWrapper(deviceUid) == null){
                appKillInitDeviceEntity();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen re-renders the alarm and may start the
        // picture download again.
        refreshView(alarmEntity);
    }

    @OnClick({R.id.iv_cancel, R.id.iv_stopAlarm , R.id.iv_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                DebugUtils.error("当前activity数量"+App.getActivityNumber());
                // Sends the whole task to the back when the alarm opened over a backgrounded app,
                // so cancelling does not reveal the app's other screens.
                if (isBackground){
                    //app 在后台的状态
                    moveTaskToBack(true);
                }
                finish();
                break;
            case R.id.iv_connect:
                DebugUtils.error("activityNumber" + activityNumber);
                // The viewer is chosen by device capability: LiveVideoActivity for the camera kind
                // detected by isBabyCamera, WatchVideoActivity otherwise.
                boolean isBaby = isBabyCamera();//婴视宝摄像头
                Activity topActivity = App.getTop2Activity();
                if (topActivity != null && !topActivity.isFinishing()) {
                    // && binds tighter than ||, so this matches a viewer of the right kind just
                    // below this screen. That viewer and this screen are both finished and a new
                    // viewer is started for the alarm's UID, leaving one viewer on the stack.
                    if (!isBaby && topActivity instanceof WatchVideoActivity || isBaby && topActivity instanceof LiveVideoActivity) {
                        //取出最上两个activity 移除一个，然后开启相应的activity
                        topActivity.finish();
                        finish();
                        if (alarmEntity != null) {
                            Intent intent = null;
                            if (isBaby) {
                                intent = new Intent(AlarmActivity.this, LiveVideoActivity.class);
                            } else {
                                intent = new Intent(this, WatchVideoActivity.class);
                            }
                            intent.putExtra("UID", alarmEntity.getDeviceUid());
                            startActivity(intent);
                        }
                        return;
                    }
                }
                // With other activities alive the viewer starts directly. Otherwise the user is
                // restored from preferences, by "account" first and then "account_id"; if both are
                // empty or no user row is found, the screen just closes.
                if (activityNumber > 1) {
                    //app 活着的
                    DebugUtils.error("APP活着*");
                    if (alarmEntity != null) {
                        Intent intent = null;
                        if (isBaby) {
                            intent = new Intent(AlarmActivity.this, LiveVideoActivity.class);
                        } else {
                            intent = new Intent(this, WatchVideoActivity.class);
                        }
                        intent.putExtra("UID", alarmEntity.getDeviceUid());
                        startActivity(intent);
                    }
                    finish();
                } else {
                    String userAccount = SharedPreferencesUtil.getString(mContext, "account", "");
                    String accountID = SharedPreferencesUtil.getString(mContext, "account_id", "");
                    UserEntity entity = null;
                    if (!TextUtils.isEmpty(userAccount)) {
                        entity = EntityManager.getInstance().getUserByAccount(userAccount);
                    } else if (!TextUtils.isEmpty(accountID)) {
                        entity = EntityManager.getInstance().getUserByAccountID(accountID);
                    } else {
                        finish();
                        return;
                    }
                    if (entity == null) {
                        finish();
                        return;
                    }
                    // Puts the restored user into UserManager before the viewer starts.
                    UserManager.getInstance(App.context).setUserEntity(entity);
                    DebugUtils.error("APP死了");
                    if (alarmEntity != null && mContext != null) {
                        Intent intent = null;
                        if (isBaby) {
                            intent = new Intent(mContext, LiveVideoActivity.class);
                        } else {
                            intent = new Intent(mContext, WatchVideoActivity.class);
                        }
                        intent.putExtra("UID", alarmEntity.getDeviceUid());
                        startActivity(intent);
                    }
                    finish();
                }
                break;
            case R.id.iv_stopAlarm:
                deleteReceiver();
                break;
        }
    }

    /**
     * 是否为婴视宝摄像头
     */
    public boolean isBabyCamera() {
        // Reads the device capacity through TxtUtils.getCap and parses it as a bit set. The result
        // is true only when both PrivacyMasking and MaskDetection are set; a missing device, an
        // empty value or a non-numeric value gives false.
        if (deviceEntity == null) {
            return false;
        }
        String cap = TxtUtils.getCap(deviceEntity.getCapacity());
        if (TextUtils.isEmpty(cap)) {
            return false;
        }
        try {
            int capBehit = Integer.parseInt(cap);
            if (CameraWrapper.getDevCap(CameraWrapper.Capability.PrivacyMasking, capBehit) && CameraWrapper.getDevCap(CameraWrapper.Capability.MaskDetection, capBehit)) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows a confirmation dialog. On confirm it calls addOrDeleteAlarmReceiver with 0 for the
     * logged-in user; on success it shows a toast and hides the stop button. With no logged-in
     * user, confirming does nothing.
     */
    private void deleteReceiver() {
        new IOSAlertDialog(this).init()
                .setTitle(getString(R.string.alarmTip))
                .setMsg(getString(R.string.notReceiveAlarm))
                .setPositiveButton(getString(R.string.commit), v -> {
                            UserEntity user = UserManager.getInstance(App.context).getUserEntity();
                            if (user == null) {
                                return;
                            }
                            NetModel.getInstance().addOrDeleteAlarmReceiver(alarmEntity.getDeviceUid(), user.getUserAccount(), 0, new BaseJsonCallBack<BaseBean<List<SharedAccountBean>>>(mContext) {
                                @Override
                                public void onSuccess(Response<BaseBean<List<SharedAccountBean>>> response) {
                                    MainToastUtil.showIconHToast(App.context, App.context.getString(R.string.modifySuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                                    ivStopAlarm.setVisibility(View.INVISIBLE);
                                }
                            });
                        })
                .setNegativeButton(getString(R.string.cancel), v -> {
                })
                .show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new alarm cancels any cloud download still running for the previous one.
        if (cloudSub != null) {
            DebugUtils.warn("cloud", "新报警，取消云下载");
            cloudSub.dispose();
            cloudSub = null;
        }
        // The previous alarm is written to the database and posted on EventBus on the io thread
        // before handlerNewAlarm replaces the field, so it is not lost. handlerNewAlarm runs after
        // both success and failure, so the new alarm is always handled.
        if (alarmEntity != null && !CommonUtil.isNull(alarmEntity.getLocalPicturePath())) {
            Observable.just(alarmEntity).subscribeOn(Schedulers.io()).map(new Function<AlarmEntity, Long>() {
                @Override
                public Long apply(@NonNull AlarmEntity messageEntity) throws Exception {
                    long rowId = EntityManager.getInstance().getAlarmEntityDao().insertOrReplace(messageEntity);
                    EventBus.getDefault().post(messageEntity);
                    return rowId;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(@NonNull Long aLong) throws Exception {
                    handlerNewAlarm(intent);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    handlerNewAlarm(intent);
                }
            });
            return;
        }
        handlerNewAlarm(intent);
    }

    private void handlerNewAlarm(Intent intent) {
        // When the new intent has no "ALARM" extra the field becomes null, and nothing is
        // refreshed or played.
        alarmEntity = (AlarmEntity) intent.getSerializableExtra("ALARM");
        if (alarmEntity != null) {
            if (UserManager.getInstance(App.context).getUserEntity() != null) {
                alarmEntity.setUserAccount(UserManager.getInstance(App.context).getUserEntity().getUserAccount());
            } else {
                alarmEntity.setUserAccount("");
            }
            // A refresh failure is caught so that the sound for the new alarm still starts.
            try {
                refreshView(alarmEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            MusicPlayer.getMediaPlayer(App.context).paly();
        }
    }

    /**
     * Keeps the mute box in line with the preference, records the activity count, then shows the
     * alarm's text and starts loading its picture. A null alarm stops after the count is recorded.
     */
    private void refreshView(@Nullable AlarmEntity aAlarmEntity) {
        boolean showMusic = SharedPreferencesUtil.getBoolean(App.context, "alarm_music", true);
        // A null cbxMusic means the views are no longer bound, so the screen closes instead of
        // updating.
        if (cbxMusic == null) {//点击取消按钮在onStart里面finish了，返回的时候找不到该控件
            finish();
            return;
        }
        if (showMusic) {
            cbxMusic.setVisibility(View.VISIBLE);
            // ignore brackets the setChecked call so the listener skips this change made from
            // code.
            ignore = true;
            cbxMusic.setChecked(true);
            ignore = false;
        } else {
            cbxMusic.setVisibility(View.INVISIBLE);
        }
        activityNumber = App.getActivityNumber();//获取AcitivtyManager中activity数量
        if (aAlarmEntity == null) {
            return;
        }

        // The type label changes only when the type maps to non-empty text; otherwise the layout's
        // previous text stays.
        String text = AlarmTypeUtils.getAlarmType(aAlarmEntity.getType(), false);
        if (!TextUtils.isEmpty(text)) {
            tvType.setText(text);
        }
        // Name fallback order is deviceName, then moduleName, then the UID. For example, an empty
        // deviceName with moduleName "Door" shows "Door".
        if (TextUtils.isEmpty(aAlarmEntity.getDeviceName())) {
            text = aAlarmEntity.getModuleName();
        } else {
            text = aAlarmEntity.getDeviceName();
        }
        if (TextUtils.isEmpty(text))
            text = aAlarmEntity.getDeviceUid();
        tvName.setText(App.context.getString(R.string.deviceNickname) + ":" + text);
        tvAlarmTime.setText(App.context.getString(R.string.alarmTimeTip) + TimeUtil.long2String(aAlarmEntity.getTimeStamp(), "yyyy-MM-dd HH:mm:ss"));
        // A pushed image URL goes straight to Glide; without one the picture is fetched from the
        // camera once storage permission is granted.
        if (!TextUtils.isEmpty(aAlarmEntity.getImageUrl())) {
            downloadFinishLoadImage(aAlarmEntity.getImageUrl());
        } else {
            requestSdPermission();
        }

    }

    private void requestSdPermission() {
        // If permission is already granted the download starts at once; otherwise downloadPicture
        // is passed as the callback to run after the user grants it.
        if (XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE)) {
            downloadPicture();
        } else {

            requestPermission(
                    mContext,
                    this::downloadPicture,
                    getString(R.string.DownLoadWritePicturePermissionRejectPrompt),
                    getString(R.string.DownLoadWritePicturePermissionDescription),
                    Permission.MANAGE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugUtils.error("alarm", "onStop");
        // Saves only alarms that already have a local picture, on the io thread, and ignores
        // errors. The task reads the field rather than its parameter, so it writes whatever
        // alarmEntity holds when the io thread runs.
        if (alarmEntity != null && !CommonUtil.isNull(alarmEntity.getLocalPicturePath())) {
            Observable.just(alarmEntity).subscribeOn(Schedulers.io()).subscribe(new Consumer<AlarmEntity>() {
                @Override
                public void accept(@NonNull AlarmEntity alarmEntity) throws Exception {
                    DebugUtils.error(AlarmActivity.this.alarmEntity.toString());
                    EntityManager.getInstance().getAlarmEntityDao().insertOrReplace(AlarmActivity.this.alarmEntity);
                    EventBus.getDefault().post(AlarmActivity.this.alarmEntity);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {

                }
            });
        }


    }

    @Override
    protected void onDestroy() {
        DebugUtils.error("alarm", "onDestroy");
        // Stops the sound before the base class tears down; lightSub is disposed here because it
        // is not in mDisposable.
        MusicPlayer.getMediaPlayer(App.context).cancelAlarm();
        if (lightSub != null) {
            lightSub.dispose();
        }
        super.onDestroy();
    }

    /**
     * Needs a camera wrapper for the alarm's UID and returns quietly without one. Status 0 counts
     * as online: downFile runs after a 2 s timer. Any other status starts a connection first.
     */
    private void downloadPicture() {
        int count[] = {0};
        DebugUtils.debug("downloadPicture");
        String uid = alarmEntity.getDeviceUid();
        DebugUtils.error(uid);
        CameraWrapper cameraWrapper = CameraManager.getInstance().getCameraWrapper(uid);
        if (cameraWrapper == null) {
            DebugUtils.error("下载的摄像头找不到");
            return;
        }
        if (cameraWrapper.getStatus() == 0) {
            DebugUtils.error("设备在线");
            //设备在线 去下载
            Observable.timer(2, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(@NonNull Long aLong) throws Exception {
                    downFile(cameraWrapper);
                }
            });
        } else {//设备不在线，去连接设备
            DebugUtils.debug("去连接设备");
            connectCamera(count, cameraWrapper);
        }
    }

    /**
     * Initializes a camera for each device in the logged-in user's list whose UID equals
     * deviceUid. An exception, such as from an entry with a null UID, is caught and ends the loop.
     */
    private void appKillInitDeviceEntity() {
        UserEntity entity = UserManager.getInstance(App.context).getUserEntity();
        if(entity != null){
            DebugUtils.debug("连接camera用户"+entity.toString());
            List<DeviceEntity> list = entity.getDeviceEntityList();
            if(list != null && !list.isEmpty()){
                DebugUtils.debug("连接camera设备"+list.size());
                try {
                    for(DeviceEntity deviceEntity:list){
                        if(deviceEntity.getDeviceUid().equals(deviceUid)){
                            CameraManager.getInstance().initCamera(deviceEntity);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Calls reconnect once, then waits for the wrapper's online/offline callback. Online with type
     * 0 starts the download and completes; any other type, or Offline, is an error. retry(5)
     * subscribes again up to five times, which registers the callback again but does not reconnect
     * again. After six failures onError only logs.
     */
    private void connectCamera(int[] aCount, CameraWrapper aCameraWrapper) {
        aCameraWrapper.reconnect();
        //连接失败重试5次
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                aCameraWrapper.setOnOffLineCallback(new com.pritarel.Camera.onOffLineCallback() {
                    @Override
                    public void Online(com.pritarel.Camera camera, int type) {
                        if (type == 0) {
                            downFile(aCameraWrapper);
                            emitter.onComplete();
                        } else {
                            emitter.tryOnError(new Throwable("连接失败" + type));
                        }
                    }

                    @Override
                    public void Offline(com.pritarel.Camera camera) {
                        DebugUtils.error("Offline");
                        emitter.tryOnError(new Throwable("连接失败Offline"));
                    }
                }, false);
            }
        }).retry(5).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                connectSub = d;
                // Added to mDisposable so the base activity can dispose of the connection wait.
                mDisposable.add(d);
            }

            @Override
            public void onNext(@NonNull Integer integer) {
                DebugUtils.error("onNext" + integer);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                DebugUtils.error("onError连接设备失败了，去云下载" + e.getMessage());
                DebugUtils.debug("cloud", "连接失败去下载云存储");
            }

            @Override
            public void onComplete() {
                DebugUtils.error("onComplete");
            }
        });
    }

    /**
     * Downloads the alarm's image file from the camera into the device folder, stores its path in
     * the alarm row and passes it on to be displayed.
     */
    private void downFile(CameraWrapper aCameraWrapper) {
        long nowTime = System.currentTimeMillis();
        // Calls within 200 ms of the previous call are dropped, and the time still updates. For
        // calls at 0, 150 and 300 ms, only the first runs, because 300 is still within 200 ms of
        // 150.
        if (nowTime - lastDownloadTime < 200) {
            lastDownloadTime = nowTime;
            return;
        }
        // Without an image name or UID there is nothing to fetch and no folder to build.
        if (alarmEntity == null || TextUtils.isEmpty(alarmEntity.getImageName()) || TextUtils.isEmpty(alarmEntity.getDeviceUid())) {
            lastDownloadTime = nowTime;
            return;
        }
        lastDownloadTime = nowTime;
        camera = aCameraWrapper.getmCamera();
        File baseDir = new File(MyConstans.DownloadPicturePath);
        // Both checks compare canonical paths. An image name such as "../x.jpg" resolves outside
        // the device folder and is rejected before any file is opened.
        dir = new File(MyConstans.DownloadPicturePath + alarmEntity.getDeviceUid() + "/");
        File file = new File(dir, alarmEntity.getImageName());
        if (!isInside(baseDir, dir) || !isInside(dir, file)) {
            DebugUtils.error("下载路径无效");
            return;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        fileOutputStream = null;

        Observable<String> observable = Observable.create(emitter -> {
            DebugUtils.debug("开始下载文件");
            // Each subscription, retries included, closes the previous stream and truncates the
            // file. If the file cannot be opened, the stream stays null. The first write then
            // throws inside the callback and the download fails through the catch below.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            final FileOutputStream finalFileOutputStream = fileOutputStream;
            // Chunks arrive in the callback with a running offset. Each chunk is appended; the
            // chunk with seek >= total closes the file, stores its path in the alarm row and emits
            // it. For total 1000 and offsets 400, 800, 1000, only the third finishes.
            camera.downLoadFile(alarmEntity.getImageName(), null, new com.pritarel.Camera.downLoadFileCallback() {
                @Override
                public void complete(int type, byte[] data, long total, long seek, Object obj) {
                    try {
                        if (type == 0) {//下载成功
                            if (seek >= total) {
                                finalFileOutputStream.write(data);
                                DebugUtils.debug((int) (seek * 100 / total) + "total" + total);
                                finalFileOutputStream.flush();
                                finalFileOutputStream.close();

                                alarmEntity.setLocalPicturePath(file.getAbsolutePath());
                                long rowId = EntityManager.getInstance().getAlarmEntityDao().insertOrReplace(alarmEntity);
                                DebugUtils.debug(rowId + "alarmEntity:" + alarmEntity.toString());
                                // For three-in-one devices the saved image is processed by
                                // BitmapUtils and written back over the same file at quality 60.
                                if (aCameraWrapper.isThreeCameraDev()) {
                                    //如果是三合一摄像机，需要压缩角标位置
                                    FileUtil.saveBitmapToStorage(BitmapUtils.getThreeCameraAlarmBitmap(file.getAbsolutePath()), file.getAbsolutePath(), 60);
                                }
                                SystemClock.sleep(100);
                                emitter.onNext(file.getAbsolutePath());
                                emitter.onComplete();
                            } else {
                                finalFileOutputStream.write(data);
                                DebugUtils.debug((int) (seek * 100 / total) + "total" + total);
                            }
                        } else {//下载失败
                            // A non-zero result type fails the attempt, which lets retry(3) start
                            // over with a fresh file.
                            DebugUtils.error("result不等于0:" + type);
                            emitter.tryOnError(new Throwable("文件出错"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        camera.cancelDownLoadFile();
                        emitter.tryOnError(new Throwable("文件出错"));
                        DebugUtils.error(e.getMessage() + "文件出错");
                    }
                }
            });
        });
        // retry(3) runs the create block again up to three more times. Only after the last failure
        // does onError run on the main thread.
        observable.retry(3).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                downByCameraSub = d;
                mDisposable.add(d);
            }

            @Override
            public void onNext(@NonNull String aPath) {
                // The finished path is shown only after the storage permission check.
                requestSdReadPermission(aPath);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                DebugUtils.error("下载文件失败 ");
                try {
                    // Cancels the camera transfer, deletes the partial file and clears the local
                    // path, so onStop and onNewIntent do not save an alarm whose picture is
                    // missing.
                    camera.cancelDownLoadFile();
                    fileOutputStream.close();
                    file.delete();
                    alarmEntity.setLocalPicturePath(null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                DebugUtils.debug("cloud", "下载失败下载云存储");
            }

            @Override
            public void onComplete() {
                DebugUtils.error("下载文件onComplete ");
                if (camera != null) {
                    // Ends the camera's download session once the file has been emitted.
                    camera.cancelDownLoadFile();
                }
            }
        });
    }

    /**
     * Resolves both paths canonically and requires the target to start with the base plus a
     * separator. "/a/bc" is therefore not inside "/a/b", and the base itself is not inside itself.
     * Any IOException gives false.
     */
    private static boolean isInside(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Same permission gate as requestSdPermission, with display of the downloaded path as the
     * callback.
     */
    private void requestSdReadPermission(String aPath) {
        if (XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE)) {
            downloadFinishLoadImage(aPath);
        } else {
            requestPermission(
                    mContext,
                    () -> downloadFinishLoadImage(aPath),
                    getString(R.string.DownLoadReadPicturePermissionRejectPrompt),
                    getString(R.string.DownLoadReadPicturePermissionDescription),
                    Permission.MANAGE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Loads either a remote URL or a local file path into the alarm image view.
     */
    private void downloadFinishLoadImage(String aPath) {
        Glide.with(this).load(aPath).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A failed load clears the local path, so the alarm is not saved pointing at an
                // unreadable picture.
                if (alarmEntity != null) {
                    alarmEntity.setLocalPicturePath(null);
                }
                // Returning true tells Glide the failure is handled here, so the target's own
                // failure handling does not run.
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide set the drawable on the image view as usual.
                return false;
            }
        }).into(ivAlarmImage);
    }

}
