/*
 * Shows the camera's soothing-music list and lets the user preview a track or choose one as the
 * selected track. Every request goes out through cameraWrapper.sendCommonBuffer with command 100,
 * and every reply comes back through call, which branches on the parsed method and property.
 * Starting a preview takes two steps: a tap sends a stop request and records the track as pending,
 * and a stop reply with play 0 triggers the play request. Selection also waits for the camera: the
 * tapped position and name are remembered and applied only when the set reply arrives.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.miremex.uitoast.MainToastUtil;
import com.sybelio.monitor.R;
import com.sybelio.monitor.babyCamera.setting.SoothingMusicChangeCallback;
import com.sybelio.monitor.bean.BabySoothingMusicBean;
import com.sybelio.monitor.deviceSettings.BaseDeviceSetFragment;
import com.sybelio.monitor.deviceSettings.callbackInterface.CameraSendCommandBufferCall;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;
import com.sybelio.monitor.ui.adpter.SoothingMusicAdapter;
import com.sybelio.monitor.ui.views.MyLinearLayoutManager;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安抚音乐设置
 */

public class BabySoothingMusicFragment extends BaseDeviceSetFragment implements CameraSendCommandBufferCall {


    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.RecyclerMusic)
    RecyclerView recyclerMusic;

    private SoothingMusicAdapter soothingMusicAdapter;
    private JSONArray musicArray;
    /**
     * musicEnable and durationTime are read from the get reply and sent back unchanged in each
     * selection request; until a reply arrives they stay false and 1.
     */
    private boolean musicEnable;
    private int durationTime = 1;
    /**
     * The adapter is built on this same list, so appends from the get reply and flag changes on
     * its beans are what the rows display.
     */
    private LinkedList<BabySoothingMusicBean> babySoothingMusicBeanLinkedList;
    /**
     * Position and name of the track being selected; read when the set reply confirms the change.
     */
    private int settingMusicPosition;
    /**
     * Pending play request: set when a track is tapped to play, and cleared once the play command
     * has been sent after the stop reply.
     */
    private boolean musicPlay = false;
    private String musicPlayName = "";
    private String settingMusicName;

    private SoothingMusicChangeCallback soothingMusicChangeCallback;


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_baby_soothing_music;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.SoothingMusic));
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        babySoothingMusicBeanLinkedList = new LinkedList<>();
        showLoading();
        initRecyclerView();
        // The list starts empty, and loading stays shown until a reply is parsed in call.
        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().getSoothingMusic(), this);

    }

    private void initRecyclerView() {
        soothingMusicAdapter = new SoothingMusicAdapter(babySoothingMusicBeanLinkedList);
        recyclerMusic.setLayoutManager(new MyLinearLayoutManager(mActivity));
        recyclerMusic.setAdapter(soothingMusicAdapter);
        soothingMusicAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Taps past the end of the data are ignored, and taps while the camera status is not 0
            // only show the disconnected toast.
            if(position >= soothingMusicAdapter.getData().size()){
                return;
            }
            if (cameraWrapper.getStatus() != 0) {
                MainToastUtil.showTxtToast(mActivity, R.string.DeviceDisconnectPleaseWait, 0);
                return;
            }
            try {
                BabySoothingMusicBean bean = soothingMusicAdapter.getData().get(position);
                int viewId = view.getId();
                switch (viewId) {
                    case R.id.img_playStatus:
                        // Pausing clears only this row's flag and redraws only that row.
                        if (bean.playing) {//播放-->暂停
                            bean.playing = false;
                            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlaySoundMusic(GetBufferJsonUtil.PlaySoundMusic.CLOSE, bean.musicName), this);
                            soothingMusicAdapter.notifyItemChanged(position);
                        } else {//暂停-->播放
                            // Before playing, every row's playing flag is cleared, so at most one
                            // row shows as playing; the whole list is then redrawn. The request
                            // sent here is the stop command, and the play command follows in call
                            // when the camera answers with play 0.
                            changeOtherStatus();
                            bean.playing = true;
                            musicPlay = true;
                            musicPlayName = bean.musicName;
                            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlaySoundMusic(GetBufferJsonUtil.PlaySoundMusic.CLOSE, bean.musicName), this);

                            soothingMusicAdapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.rl_musicParent:
                        // The new selection is not shown until the camera confirms it; the
                        // position is kept for that reply.
                        settingMusicPosition = position;
                        setSoothingMusic(bean.musicName);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception thrown while handling the tap is printed and dropped, and the tap
                // has no further effect.
                e.printStackTrace();
            }
        });

    }

    /**
     * Clears the playing flag on every bean in the list; the caller refreshes the adapter.
     */
    private void changeOtherStatus() {
        Iterator iterator = babySoothingMusicBeanLinkedList.iterator();
        while (iterator.hasNext()) {
            BabySoothingMusicBean temp = (BabySoothingMusicBean) iterator.next();
            temp.playing = false;
        }
    }

    /**
     * Clears the selected flag on every bean; used before marking the newly confirmed track.
     */
    private void changeOtherStatusSelect() {
        Iterator iterator = babySoothingMusicBeanLinkedList.iterator();
        while (iterator.hasNext()) {
            BabySoothingMusicBean temp = (BabySoothingMusicBean) iterator.next();
            temp.selected = false;
        }
    }

    /**
     * 设置音乐
     */
    private void setSoothingMusic(String soundName) {
        // Sends the whole setting, the switch and duration as last read plus the new name, so
        // those two values stay as they were on the camera.
        showLoading(getString(R.string.SettingIng));
        settingMusicName = soundName;
        cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setSoothingMusic(musicEnable, durationTime, soundName), this);
    }

    @Override
    public void call(int sessionId, byte command, String data) {
        // Replies to other commands are ignored. observeOn hands each reply to the Android main
        // thread, where parsing and every view and adapter update run.
        if (command == 100) {
            Observable.create(emitter -> {
                emitter.onNext(data);
                emitter.onComplete();
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        GetBufferJsonUtil.getInstance().parseCommonBuffer2((String) o, (methord, property, code, dataObj) -> {
                            // Loading is dismissed for each parsed reply, before its method and
                            // property are checked.
                            dismissLoading();
                            try {
                                if (methord.equals("getProperty")) {//get
                                    if (property.equals("soothingMusic")) {
                                        if (dataObj == null) {
                                            return;
                                        }
                                        JSONObject obj = (JSONObject) dataObj;
                                        musicEnable = obj.optBoolean("switch", false);
                                        durationTime = obj.optInt("duration", 1);
                                        musicArray = obj.optJSONArray("list");
                                        // Each entry must have "name" and "selected"; a missing
                                        // key throws JSONException, which skips the remaining
                                        // entries and the adapter update. An empty or missing list
                                        // leaves the adapter as it was.
                                        if (musicArray != null && musicArray.length() > 0) {
                                            for (int i = 0; i < musicArray.length(); i++) {
                                                JSONObject temp = musicArray.getJSONObject(i);
                                                BabySoothingMusicBean bean = new BabySoothingMusicBean();
                                                bean.musicName = temp.getString("name");
                                                bean.selected = temp.getBoolean("selected");
                                                bean.playing = false;
                                                babySoothingMusicBeanLinkedList.add(bean);
                                            }
                                            soothingMusicAdapter.setNewData(babySoothingMusicBeanLinkedList);
                                            return;
                                        }
                                    }


                                } else if (methord.equals("setProperty")) {
                                    if (property.equals("soothingMusic")) {//音乐设置 切换

                                        // On confirmation all selections are cleared, the callback
                                        // gets the remembered name, and the remembered position is
                                        // marked if it is still inside the list, e.g. position 2
                                        // in a list of 3.
                                        changeOtherStatusSelect();
                                        if (soothingMusicChangeCallback != null && !TextUtils.isEmpty(settingMusicName)) {
                                            soothingMusicChangeCallback.changeSoothingMusic(settingMusicName);
                                        }
                                        if (settingMusicPosition < babySoothingMusicBeanLinkedList.size()) {
                                            babySoothingMusicBeanLinkedList.get(settingMusicPosition).selected = true;
                                            soothingMusicAdapter.notifyDataSetChanged();
                                        }
                                        ToastUtil.showToast(true);
                                    } else if (property.equals("playSoothingMusic")) {
                                        if (dataObj == null) {
                                            return;
                                        }
                                        JSONObject obj = (JSONObject) dataObj;
                                        int play = obj.getInt("play");

                                        // This is the second step of starting playback: only with
                                        // a play pending and a reported play of 0 is the play
                                        // command sent for the remembered name. The pending state
                                        // is then cleared, so later stop replies send nothing.
                                        if (musicPlay && play == 0) { //播放
                                            cameraWrapper.sendCommonBuffer(100, GetBufferJsonUtil.getInstance().setPlaySoundMusic(GetBufferJsonUtil.PlaySoundMusic.PLAY, musicPlayName), this);
                                            musicPlay = false;
                                            musicPlayName = "";
                                        }

                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed field in a reply is printed; whatever was applied
                                // before the failure stays applied.
                                e.printStackTrace();
                            }

                        });

                    }, throwable -> {
                        // Errors in the stream show a query-failure toast and dismiss loading.
                        MainToastUtil.showIconHToast(mActivity, getString(R.string.queryError), MainToastUtil.TOAST_TYPE.FAILURE);
                        dismissLoading();


                    });

        }

    }


    /**
     * Optional listener; when it is null, selections are not reported.
     */
    public void setSoothingMusicChangeCallback(SoothingMusicChangeCallback soothingMusicChangeCallback) {
        this.soothingMusicChangeCallback = soothingMusicChangeCallback;
    }
}
