/*
 * Runs an Android service that keeps one Paho MQTT connection for the logged-in account, using the
 * account as the client id. initMQTT builds per-account topic names and the client. The client's
 * callback routes arrived messages by topic: alarms become a notification and a
 * MessageHandler.sendAlarm call, share and advertising content goes to MessageHandler, and
 * device-bind results go into App.deviceConfigSucUid. Connecting goes through reconnectClient,
 * with the service itself as the action listener. On success it starts a 10-second connection
 * check, sets disconnect buffering, subscribes and announces the client type to each camera.
 * EventBus firmware events become update commands on a camera's command topic.
 */
package com.sybelio.monitor.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.ModifyClientBean;
import com.sybelio.monitor.database.entity.AlarmEntity;
import com.sybelio.monitor.eventbus.UpdateFirmwareEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetConstant;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.NetUtil;
import com.sybelio.monitor.utils.Notify;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MqttPushService extends Service implements IMqttActionListener {
    private static final String SERVICE_NAME = "org.eclipse.paho.android.service.MqttPushService";

    /**
     * This notification id is cancelled by cancelNotify when the service is destroyed.
     */
    public static final int NOTICE_ID = 99;
    /**
     * The client stays null until initMQTT finds a user entity. It is set back to null on destroy,
     * or when a reconnect reports a client id that differs from the current account.
     */
    MqttAndroidClient mqttAndroidClient;
    public MqttConnectOptions mqttConnectOptions;
    /**
     * These stay empty strings until initMQTT runs with a user, and messageArrived matches
     * incoming topics against them exactly.
     */
    private String userAccount = "";
    private String alarmTopic = "";
    private String shareTopic = "";
    private String bindDevTopic = "";

    private String advertisingTopic = ""; //推广topic
    private String modifyTopic = ""; //修改用户信息topic

    private EventBus eventBus;
    protected CompositeDisposable mDisposable;
    /**
     * The 10-second check is kept apart from mDisposable so that listenerNetWork can dispose the
     * earlier check before it starts another.
     */
    private Disposable statusDisposable;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        DebugUtils.debug("MqttPushService","onCreate");
        mDisposable = new CompositeDisposable();
        initMQTT();
        showForegroundNotification();
        this.eventBus = EventBus.getDefault();
        this.eventBus.register(this);
    }

    /**
     * 监听网络
     */
    private void listenerNetWork() {
        // Every successful connect calls this method again, so disposing first keeps at most one
        // check running.
        if (statusDisposable != null && !statusDisposable.isDisposed())
            statusDisposable.dispose();
        // Every 10 seconds, on the main thread, a client that exists but reports not connected
        // triggers reconnectClient. A null client is skipped.
        statusDisposable = Observable.interval(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    DebugUtils.debug("检测MQTT是否断开连接");
                     if(mqttAndroidClient != null && !mqttAndroidClient.isConnected()) {
                        //重连Mqtt
                         DebugUtils.debug("Mqtt断开连接");
                         reconnectClient();
                    }
                });
        // Adding the check to mDisposable lets onDestroy stop it.
        if (mDisposable != null)
            mDisposable.add(statusDisposable);
    }

   private void showForegroundNotification() {

       DebugUtils.debug("mqtt push service showForegroundNotification");

       // Notification channels need API 26 (O), so older versions skip this. The method only
       // creates the "mqtt" channel with the default sound.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           createNotificationChannel("mqtt", "mqtt",
                   NotificationManager.IMPORTANCE_HIGH);
       }

    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        DebugUtils.debug("mqtt onStartCommand"+startId);
        // A repeated start with an existing client publishes the client type to the cameras again.
        // Without a client, for example when there was no user at onCreate, initialization is
        // retried. START_STICKY asks the system to recreate the service after it is killed.
        if (mqttAndroidClient!=null) {
            notifyClientTypeChange();
        }else{
            initMQTT();
        }
        return START_STICKY;
    }




    /**
     * This counts connection-lost events that are handled by the login check instead of a
     * reconnect. It is reset to 0 on each successful connect and, being static, is shared by every
     * instance of the service.
     */
    public static int selAppVersion;

    /**
     * The broker: the setting NetConstant.mqttServerUri reads, read again at each connect so a
     * broker started later is found.
     */
    public static String brokerUri() {
        // The system property "monitor.mqttServerUri" wins when set; otherwise
        // NetConstant.mqttServerUri is used. initMQTT calls this once, when it builds the client.
        return System.getProperty("monitor.mqttServerUri", NetConstant.mqttServerUri);
    }
    private void initMQTT() {
        DebugUtils.debug("initMQTT:"+userAccount);
        // Without a user entity nothing is set up and the client stays null, which leaves
        // onStartCommand to retry later.
        if (UserManager.getInstance(App.context).getUserEntity() != null) {
            userAccount = UserManager.getInstance(App.context).getUserEntity().getUserAccount();
            // For account "u1" the topics are app/u1/alarm, app/u1/share and app/u1/deviceBind.
            // The advertising topic is the same for every account.
            alarmTopic = "app/" + userAccount + "/alarm";//告警推送通道
            shareTopic = "app/" + userAccount + "/share";//通知推送通道
            bindDevTopic = "app/"+ userAccount +"/deviceBind";//设备扫码配网绑定topic
            advertisingTopic = "app/adv"; //大众app广告推广通知
            // The account is the client id. With clean session off, MQTT keeps the session and its
            // subscriptions per client id across connections.
            mqttAndroidClient = new MqttAndroidClient(getApplicationContext(), brokerUri(), userAccount);
            DebugUtils.debug("初始化mqtt,clientID:"+userAccount);

            mqttAndroidClient.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    // On a reconnect, the client id is checked against the account now logged in.
                    // If they differ, this client is released and nulled, and the 10-second check
                    // then skips it.
                    if (reconnect) {
                        DebugUtils.debug("reconnect:" + mqttAndroidClient.getClientId());
                        if (!mqttAndroidClient.getClientId().equals(UserManager.getInstance(App.context).getUserEntity().getUserAccount())) {
                            mqttAndroidClient.unregisterResources();
                            try {
                                mqttAndroidClient.disconnect();
                            } catch (MqttException e) {
                                e.printStackTrace();
                            }
                            mqttAndroidClient = null;
                        }

                    } else {
                        DebugUtils.debug("connectComplete");
                    }
                }

                @Override
                public void connectionLost(Throwable cause) {
                    if (cause != null) {
                        DebugUtils.debug("mqtt connectionLost" + cause.getMessage());
                        DebugUtils.debug("cause" + cause.getClass());
                        if (cause instanceof MqttException) {
                            // Only REASON_CODE_CONNECTION_LOST counts toward the limit. While
                            // selAppVersion is 0 to 4, the counter goes up and, if an activity is
                            // showing and the network is up, checkUserLogin runs after 2 seconds;
                            // no reconnect is made here. From the sixth loss before a success, or
                            // for other reason codes, reconnectClient is called directly. A null
                            // cause or a non-MqttException cause does nothing.
                            if ((((MqttException) cause).getReasonCode() == MqttException.REASON_CODE_CONNECTION_LOST)&&selAppVersion<5) {
                                selAppVersion++;
                                //如果当前在activity就判断
                                if (App.getTopActivity()!=null){
                                    if (NetUtil.isNetworkAvailable(App.context)) {
                                        Observable.timer(2, TimeUnit.SECONDS)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(aLong -> {
                                                    //验证用户是否已登录过期
                                                    NetModel.getInstance().checkUserLogin(new BaseJsonCallBack<BaseBean<String>>(null) {

                                                        @Override
                                                        public void onSuccess(Response<BaseBean<String>> response) {

                                                        }
                                                    });

                                                });
                                    }
                                }
                            }else {
                                //MQTT已经不在连接
                                //重连Mqtt
                                reconnectClient();
                            }
                        }

                    }

                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    DebugUtils.error("mqtt收到消息", message.toString()+"**"+topic);
                    // The payload bytes are decoded with the platform default charset.
                    String msgContent = new String(message.getPayload());
                    if (alarmTopic.equals(topic)) {
                        notifyAlarm(msgContent);
                        // Below Android 10 (Q) the alarm always goes to MessageHandler.sendAlarm.
                        // From Q on it goes there only while App reports the app as not running in
                        // the background. The notification from notifyAlarm is posted in both
                        // cases.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            DebugUtils.debug("启动activity");
                            MessageHandler.sendAlarm(msgContent, MqttPushService.this);
                        } else {
                            if (!App.isIsRunInBackground()) {
                                DebugUtils.debug("启动activity");
                                MessageHandler.sendAlarm(msgContent, MqttPushService.this);
                            }
                        }
                        DebugUtils.debug("在后台运行 ： " + App.isIsRunInBackground());

                    } else if (shareTopic.equals(topic)) {
                        MessageHandler.sendMessage(msgContent);

                    } else if (advertisingTopic.equals(topic)){ //消息推广
                        DebugUtils.debug("收到广告消息"+msgContent);
                        MessageHandler.sendAdvertisingMsg(msgContent);

                    } else if (bindDevTopic.equals(topic)){ //扫码配网结果通知
                        DebugUtils.debug("收到设备绑定消息"+msgContent);
                        try {
                            // Only a non-empty deviceUid is stored. An empty payload does nothing,
                            // and malformed JSON is logged and ignored.
                            if (!TextUtils.isEmpty(msgContent)) {
                                JSONObject jObj = new JSONObject(msgContent);
                                if (!TextUtils.isEmpty(jObj.optString("deviceUid", ""))){
                                    App.deviceConfigSucUid = jObj.getString("deviceUid");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            // The first connect attempt is made right after the callback is set, and its outcome
            // arrives in onSuccess or onFailure below.
            reconnectClient();
        }


    }


    private void notifyAlarm(String msg) {
        // Any exception while parsing or building the text is caught and logged, and then no
        // notification is posted.
        try {
            Gson gson = new Gson();
            AlarmEntity alarmEntity = gson.fromJson(msg, AlarmEntity.class);
            String uid=alarmEntity.getDeviceUid();

            // When cameras are loaded, an alarm whose uid is not among them is dropped. With an
            // empty list the uid check is skipped.
            if ((!CameraManager.getInstance().getCameras().isEmpty())&&CameraManager.getInstance().getCameraWrapper(uid)==null){
                DebugUtils.error("不是当前账号下设备的报警消息");
                return;
            }

            // With no cameras loaded, the alarm is posted only while the "has_log_in" preference
            // is true.
            if ((CameraManager.getInstance().getCameras().isEmpty())&&(!SharedPreferencesUtil.getBoolean(App.context, "has_log_in", false))){
                DebugUtils.error("已退出登录，不要报警通知");
                return;
            }
            String alarmName="";
            // Types above 0xff (255) use the module name, or the generic IoT string when that is
            // empty; for example, type 256 with no module name gives iotDevice.
            if (alarmEntity.getType() > 0xff){
                if (CommonUtil.isNull(alarmEntity.getModuleName()))
                    alarmName = getString(R.string.iotDevice);
                else
                    alarmName = alarmEntity.getModuleName();
            }else{
                // Types 1, 2, 4, 5, 6 and 7 have their own labels. Any other type, such as 3,
                // takes the default motion-detection label. Every case breaks, so the position of
                // default does not change the result.
                switch (alarmEntity.getType()) {
                    case 1:
                        alarmName = getString(R.string.moveDetect);
                        break;
                    case 2:
                        alarmName = getString(R.string.voiceDetect);
                        break;
                    case 6:
                        alarmName = getString(R.string.faceDetect);
                        break;
                    case 5:
                        alarmName = getString(R.string.object);
                        break;
                    case 4:
                        alarmName = getString(R.string.cry);
                        break;
                    default:
                        alarmName = getString(R.string.moveDetect);
                        break;
                    case 7:
                        alarmName = getString(R.string.peopleDetect);
                        break;
                }
            }

            // The seconds timestamp is multiplied by 1000L, so the product is a long in
            // milliseconds. For example, 1,700,000,000 times 1000 would exceed the int range.
            Notify.notifyAlarm(MqttPushService.this, TimeUtil.getCurrDateTime(alarmEntity.getTimeStamp() * 1000L) + " " + alarmEntity.getDeviceName() + ":" + alarmName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyClientTypeChange(){
        // The message is JSON with clientType and userAccount, sent at QoS 1 and not retained. One
        // MqttMessage is reused for every camera.
        ModifyClientBean modifyClientBean = new ModifyClientBean();
        modifyClientBean.clientType = App.clientType;
        modifyClientBean.userAccount = userAccount;
        String json = new Gson().toJson(modifyClientBean);
        DebugUtils.debug("json:"+json);
        MqttMessage message = new MqttMessage();
        message.setPayload(json.getBytes());
        message.setQos(1);
        message.setRetained(false);

        List<CameraWrapper> cwList =  CameraManager.getInstance().getCameras();
        // A null camera list returns before publishing, and an empty list publishes nothing.
        if (cwList == null){
            DebugUtils.debug("mqtt通知设备的数量shi0");
            return;
        }else {
            DebugUtils.debug("mqtt通知设备的数量"+cwList.size());
        }

        for (CameraWrapper cw : cwList){
            String topic = "camera/" + cw.getUid() + "/updateClientType";
            DebugUtils.debug("mqtt发布消息主题"+ topic);
            DebugUtils.debug("mqtt发布消息"+message.toString());
            try {
                // Each camera gets its own camera/<uid>/updateClientType topic. A failed publish
                // is logged and the loop continues with the next camera.
                mqttAndroidClient.publish(topic,message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendUpdataFirmwareMessage(UpdateFirmwareEvent event) {
        // The command is sent only while the client is connected. Otherwise the event is dropped,
        // not queued.
        if (mqttAndroidClient != null && event != null && mqttAndroidClient.isConnected()) {
            DebugUtils.debug("jerry","mqtt连接成功，发送升级指令 deviceType = "+event.deviceType+" uid = "+event.deviceUid);
            // The event's deviceType is put into the firmware path in the JSON "data" field, and
            // the message goes at QoS 0 to that device's command topic.
            String json = String.format("{\"cmd\":\"update\",\"data\":\"http://firmware.vendor.example/firmware8Mflash/%s/gk7102x.img\"}",event.deviceType);
            MqttMessage message = new MqttMessage();
            message.setPayload(json.getBytes());
            message.setQos(0);
            message.setRetained(false);
            String topic = "camera/" + event.deviceUid + "/command";
            DebugUtils.debug("mqtt发布消息主题"+ topic);
            DebugUtils.debug("mqtt发布消息"+message.toString());
            try {
                mqttAndroidClient.publish(topic,message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void subscribeToTopic() {
        try {
            //订阅主题，参数：主题、服务质量
            DebugUtils.debug("订阅主题:" + alarmTopic);
            // The alarm topic is subscribed at QoS 0 and the other three at QoS 1. All four calls
            // share one try, so an exception stops the remaining subscriptions.
            mqttAndroidClient.subscribe(alarmTopic, 0, null);
            mqttAndroidClient.subscribe(shareTopic, 1, null);
            mqttAndroidClient.subscribe(advertisingTopic, 1, null);
            mqttAndroidClient.subscribe(bindDevTopic, 1, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createNotificationChannel(final String channel_id, final String channel_name, final int importance) {
        NotificationChannel channel = new
                NotificationChannel(channel_id, channel_name, importance);

        // The channel uses the default notification sound with null audio attributes.
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
        NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) manager.createNotificationChannel(channel);
    }

    private void cancelNotify() {
        Log.i("mqtt服务", "取消通知");
        NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) manager.cancel(NOTICE_ID);
    }


    private void reconnectClient() {
        try {
            //判断当前网络是否可用

            if (NetUtil.isNetworkAvailable(App.context)) {
                if (mqttConnectOptions == null) {
                    initMqttConnectOptions();
                }
                DebugUtils.debug("MQTT " + "reconnectClient");
                if (mqttAndroidClient != null) {
                    // The connect result comes back to this service's onSuccess or onFailure.
                    mqttAndroidClient.connect(mqttConnectOptions, null, this);
                }
            } else {
                DebugUtils.debug("MQTT " + "NetworkAvailable false noReconnect");
            }

        } catch (MqttException e) {
            e.printStackTrace();
        }

    }

    private void initMqttConnectOptions() {
        mqttConnectOptions = new MqttConnectOptions();
        // Automatic reconnect is off, so reconnection depends on connectionLost and the 10-second
        // check. The keep-alive is 180 seconds and the connection timeout is 30 seconds.
        mqttConnectOptions.setAutomaticReconnect(false);//自动重连
        mqttConnectOptions.setCleanSession(false);//持久化数据
        mqttConnectOptions.setPassword("MQTT_PASSWORD".toCharArray());//密码
        mqttConnectOptions.setUserName("android");//账号
        mqttConnectOptions.setKeepAliveInterval(180);
        mqttConnectOptions.setConnectionTimeout(30);
        DebugUtils.debug("mqtt："+mqttConnectOptions.getUserName()+"*"+mqttConnectOptions.getPassword());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugUtils.error("MqttPushService :停止服务onDestroy");
        if (mqttAndroidClient != null) {
            try {
                DebugUtils.error("mqtt:停止服务");
                // Resources are unregistered before disconnecting. cancelNotify sits in the same
                // try, so it is skipped if disconnect throws.
                mqttAndroidClient.unregisterResources();
                mqttAndroidClient.disconnect();
                mqttAndroidClient = null;
                cancelNotify();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mDisposable!=null){
            // Disposing stops the 10-second check along with any other subscription that was
            // added.
            mDisposable.dispose();
            mDisposable.clear();
        }

        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }


    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        DebugUtils.debug("mqtt 连接成功");
        listenerNetWork();//监听网络
        // Resetting the counter gives a later run of connection losses five more login checks.
        selAppVersion = 0;
        DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
        // While disconnected, up to 100 published messages are held in memory and not persisted.
        // When the buffer is full, the oldest messages are not dropped to make room.
        disconnectedBufferOptions.setBufferEnabled(true);
        disconnectedBufferOptions.setBufferSize(100);
        disconnectedBufferOptions.setPersistBuffer(false);
        disconnectedBufferOptions.setDeleteOldestMessages(false);
        if (mqttAndroidClient != null) {
            mqttAndroidClient.setBufferOpts(disconnectedBufferOptions);
        }
        // Subscribing and announcing the client type happen after every successful connect, not
        // only the first.
        subscribeToTopic();
        //通知mqtt的ClientType发生变化
        notifyClientTypeChange();
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        // A failed connect is only logged, and no retry is scheduled from here.
        exception.printStackTrace();
        DebugUtils.debug("mqtt 连接失败:" + exception.getMessage());
    }
}
