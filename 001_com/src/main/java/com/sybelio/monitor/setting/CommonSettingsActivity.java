/*
 * Shows a settings screen that loads each stored preference into its widget and writes a
 * preference back as soon as a checkbox changes or an item is picked. initView loads the three
 * string arrays first, because the stored indices for music, definition and alarm time are used
 * directly as positions into them. It then calls initCheckBox, which sets every checkbox before
 * attaching the listener. onViewClicked routes row taps to the pickers or to the firmware
 * download, which sends one request per stored device type and shares a countdown for hiding the
 * loading indicator. A preview MediaPlayer lives in a field across picks and is released in
 * onDestroy.
 */
package com.sybelio.monitor.setting;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.base.BaseActivity;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.CommonUtil;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.SharedPreferencesUtil;
import com.sybelio.monitor.utils.ToastUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import java.io.File;

/**
 * Serves as the checked-change listener for all seven checkboxes; onCheckedChanged shows the
 * preference key each one writes.
 */
public class CommonSettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.cbx_voice)
    CheckBox cbxVoice;
    @BindView(R.id.rl_voice)
    RelativeLayout rlVoice;
    @BindView(R.id.rl_playback_voice)
    RelativeLayout rlPlaybackVoice;
    @BindView(R.id.rl_definition)
    RelativeLayout rlDefinition;
    @BindView(R.id.cbx_payback_voice)
    CheckBox cbxPaybackVoice;
    @BindView(R.id.cbx_alarm_shake)
    CheckBox cbxAlarmShake;
    @BindView(R.id.rl_chooseMusic)
    RelativeLayout rlChooseMusic;
    @BindView(R.id.rl_alarm_shake)
    RelativeLayout rlAlarmShake;
    @BindView(R.id.ll_content)
    LinearLayout parent;
    @BindView(R.id.rl_musicTime)
    RelativeLayout rlMusicTime;
    @BindView(R.id.rl_alarm_music)
    RelativeLayout rlAlarmMusic;
    @BindView(R.id.cbx_alarm_music)
    CheckBox cbxAlarmMusic;
    @BindView(R.id.cbx_horizontal)
    CheckBox cbxHorizontal;
    @BindView(R.id.rl_horizontal_reverse)
    RelativeLayout rlHorizontalReverse;
    @BindView(R.id.rl_firmware)
    RelativeLayout rlFirmware;
    @BindView(R.id.cbx_vertical)
    CheckBox cbxVertical;
    @BindView(R.id.rl_vertical_reverse)
    RelativeLayout rlVerticalReverse;
    @BindView(R.id.tv_selectdefinition)
    TextView tv_selectdefinition;
    @BindView(R.id.tv_chooseMusic)
    TextView tvChooseMusic;
    @BindView(R.id.tv_musicTime)
    TextView tvMusicTime;
    @BindView(R.id.cbx_AdvertisingIndividualization)
    CheckBox cbx_AdvertisingIndividualization;

    /**
     * Player for the alarm music preview. It is replaced on each pick in the music dialog, with
     * the previous player released first. It stays null until the first pick, or when
     * MediaPlayer.create fails.
     */
    private MediaPlayer mp;
    private QMUIDialog.CheckableDialogBuilder checkableDialogBuilder;
    private QMUIDialog musicDialog;
    /**
     * Display labels loaded in initView. The stored definition, music and time indices are used as
     * positions in these arrays, so each stored value must stay below the length of its array.
     */
    private String[] array_definition;
    private String[] array_music;
    private String[] array_time;
    /**
     * Reread from preferences each time the music dialog opens, so the dialog's checked item
     * matches the last saved pick.
     */
    private int musicIndex;
    /**
     * Copy of the stored flag taken in initCheckBox; later toggles write the preference but do not
     * update this field.
     */
    private boolean AdvertisingIndividualization;

    @Override
    protected void initView(Bundle savedInstanceState) {
        array_definition = mContext.getResources().getStringArray(R.array.videoRecordQuality);
        array_music = mContext.getResources().getStringArray(R.array.music);
        array_time = mContext.getResources().getStringArray(R.array.time);

        // Each index defaults to 0, the first entry of its array, when nothing has been saved yet.
        musicIndex = SharedPreferencesUtil.getInt(mContext, "alarm_music_name", 0);
        tvChooseMusic.setText(array_music[musicIndex]);
        int def = SharedPreferencesUtil.getInt(mContext, "video_definition", 0);
        tv_selectdefinition.setText(array_definition[def]);

        int time = SharedPreferencesUtil.getInt(mContext, "alarm_music_time", 0);
        tvMusicTime.setText(array_time[time]);

        initCheckBox();
        topbar.setTitle(getString(R.string.commonSetting));
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    /**
     * Defaults differ by key: video voice and both flip options start off, while playback voice,
     * alarm shake, alarm music and the advertising flag start on.
     */
    private void initCheckBox() {
        boolean videoVoice = SharedPreferencesUtil.getBoolean(mContext, "video_voice", false);
        boolean paybackVoice = SharedPreferencesUtil.getBoolean(mContext, "playback_voice", true);
        boolean alarmShake = SharedPreferencesUtil.getBoolean(mContext, "alarm_shake", true);
        boolean alarmMusic = SharedPreferencesUtil.getBoolean(mContext, "alarm_music", true);
        AdvertisingIndividualization = SharedPreferencesUtil.getBoolean(mContext, "AdvertisingIndividualization", true);
        // The music choice and music time rows only apply while alarm music is on, so they are
        // shown or hidden to match the stored flag; onCheckedChanged repeats this when the box is
        // toggled.
        if (alarmMusic) {
            rlChooseMusic.setVisibility(View.VISIBLE);
            rlMusicTime.setVisibility(View.VISIBLE);
        } else {
            rlChooseMusic.setVisibility(View.GONE);
            rlMusicTime.setVisibility(View.GONE);
        }
        cbx_AdvertisingIndividualization.setChecked(AdvertisingIndividualization);
        cbxVoice.setChecked(videoVoice);
        cbxPaybackVoice.setChecked(paybackVoice);
        cbxAlarmMusic.setChecked(alarmMusic);
        cbxAlarmShake.setChecked(alarmShake);
        cbxHorizontal.setChecked(SharedPreferencesUtil.getBoolean(App.context, "horizontal_reverse", false));
        cbxVertical.setChecked(SharedPreferencesUtil.getBoolean(App.context, "vertical_reverse", false));

        // Listeners are attached only after every setChecked above, so restoring the saved values
        // does not fire onCheckedChanged and write them straight back.
        cbxVoice.setOnCheckedChangeListener(this);
        cbxPaybackVoice.setOnCheckedChangeListener(this);
        cbxAlarmShake.setOnCheckedChangeListener(this);
        cbxAlarmMusic.setOnCheckedChangeListener(this);
        cbxHorizontal.setOnCheckedChangeListener(this);
        cbxVertical.setOnCheckedChangeListener(this);
        cbx_AdvertisingIndividualization.setOnCheckedChangeListener(this);
    }

    /**
     * Handles the four clickable rows; each case opens one picker or starts the firmware download.
     * Any exception from downloadFirmwares is printed and not passed on.
     */
    @OnClick({R.id.rl_definition, R.id.rl_chooseMusic, R.id.rl_musicTime, R.id.rl_firmware})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_chooseMusic:   //选择音乐
                showMusicSelectDialog();

                break;

            case R.id.rl_definition:   //选择清晰度
                showDefinitionSelectDialog();
                break;

            case R.id.rl_musicTime:    //播放时间
                showMusicTimeDialog();
                break;

            case R.id.rl_firmware:   //下载固件
                try {
                    downloadFirmwares();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Reads a comma-separated list of device types and sends one download per type into its own
     * folder. For example, "A,B" yields two requests, saved under FirmwarePath + "A/" and
     * FirmwarePath + "B/". When CommonUtil.isNull flags the stored value, only a tip toast is
     * shown.
     */
    private void downloadFirmwares() throws Exception {
        String type = SharedPreferencesUtil.getString(App.context, "offline_type", "");
        DebugUtils.debug("存储的设备类型：" + type);
        if (CommonUtil.isNull(type)) {
            ToastUtil.showToast(R.string.firmwareTip);
        } else {
            String[] types = type.split(",");
            // The loading indicator is shown once and dismissed when the last request finishes.
            final int[] pending = {types.length};
            showLoading();
            for (String elt : types) {

                DebugUtils.debug("下载的设备类型：" + elt);

                String fileDir = MyConstans.FirmwarePath + elt + "/";
                // Each callback has its own target folder and shows its own toast, so several
                // types produce several success or error toasts.
                NetModel.getInstance().downloadFirmware(elt, "download", new FileCallback(fileDir, "") {
                    @Override
                    public void onSuccess(Response<File> response) {
                        ToastUtil.showToast(R.string.downloadSuccess);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        ToastUtil.showToast(R.string.errorOccured);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Counts down each time a request's onFinish runs. With two types, the
                        // first finish leaves 1 and the second reaches 0 and dismisses the loading
                        // indicator. A one-element array is used because the anonymous callback
                        // can only capture effectively final locals.
                        if (--pending[0] <= 0) {
                            dismissLoading();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a new popup each time the row is tapped, 250 by 200 dp, anchored to the music time
     * row inside parent. The tapped position is stored as alarm_music_time and its label is shown
     * from array_time, so the order of that array defines what each stored value means.
     */
    private void showMusicTimeDialog() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.item_simple, R.id.tv_name, array_time);
        timeListPopup = new QMUIListPopup(mContext, QMUIListPopup.DIRECTION_BOTTOM, adapter);
        timeListPopup.create(QMUIDisplayHelper.dp2px(mContext, 250), QMUIDisplayHelper.dp2px(mContext, 200), (adapterView, view, i, l) -> {
            SharedPreferencesUtil.setInt(mContext, "alarm_music_time", i);
            tvMusicTime.setText(array_time[i]);
            timeListPopup.dismiss();
        });
        timeListPopup.setAnimStyle(QMUIListPopup.ANIM_GROW_FROM_CENTER);
        timeListPopup.show(parent, rlMusicTime);
    }

    /**
     * The checked index comes from preferences rather than from the field, so it always reflects
     * the last saved pick.
     */
    private void showMusicSelectDialog() {
        musicIndex = SharedPreferencesUtil.getInt(mContext, "alarm_music_name", 0);
        checkableDialogBuilder = new QMUIDialog.CheckableDialogBuilder(mContext)
                .setTitle(R.string.selectAlarmMusic)
                .addItems(array_music, (dialog, which) -> {
                    // Releasing the previous preview first keeps only one player alive when the
                    // user picks again and again.
                    if (null != mp) {
                        mp.release();
                    }
                    // Positions 0 to 2 map to three raw sounds. Any other position plays the first
                    // sound but still stores that position.
                    int music = R.raw.classical;
                    switch (which) {
                        case 0:
                            music = R.raw.classical;
                            break;
                        case 1:
                            music = R.raw.alarmbell;
                            break;
                        case 2:
                            music = R.raw.moming;
                            break;
                    }
                    mp = MediaPlayer.create(mContext, music);
                    // MediaPlayer.create returns null when the resource cannot be prepared, so
                    // playback is guarded while the choice is still saved and shown.
                    if (null != mp) mp.start();
                    SharedPreferencesUtil.setInt(mContext, "alarm_music_name", which);
                    tvChooseMusic.setText(array_music[which]);
                    dialog.dismiss();

                }).setCheckedIndex(musicIndex);
        musicDialog = checkableDialogBuilder.create();
        musicDialog.setCanceledOnTouchOutside(true);
        musicDialog.show();
    }

    /**
     * Uses the same popup pattern as showMusicTimeDialog and stores the picked position as
     * video_definition. The popup is shown only while the activity is not finishing, so a tap that
     * arrives during teardown does not open it over a closing screen.
     */
    private void showDefinitionSelectDialog() {
        if (mContext != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.item_simple, R.id.tv_name, array_definition);
            listPopup = new QMUIListPopup(mContext, QMUIListPopup.DIRECTION_BOTTOM, adapter);
            listPopup.create(QMUIDisplayHelper.dp2px(mContext, 250), QMUIDisplayHelper.dp2px(mContext, 200), (adapterView, view, i, l) -> {
                SharedPreferencesUtil.setInt(mContext, "video_definition", i);
                tv_selectdefinition.setText(array_definition[i]);
                listPopup.dismiss();

            });
            listPopup.setAnimStyle(QMUIListPopup.ANIM_GROW_FROM_CENTER);
            if (!isFinishing()) {
                listPopup.show(parent, rlDefinition);
            }
        }
    }
    /**
     * Popups are kept in fields so their item-click lambdas can dismiss the instance they belong
     * to; each open replaces the previous one.
     */
    private QMUIListPopup listPopup;
    private QMUIListPopup timeListPopup;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.cbx_AdvertisingIndividualization:
                SharedPreferencesUtil.setBoolean(mContext, "AdvertisingIndividualization", isChecked);
                break;
            case R.id.cbx_voice:     //开启声音播放
                SharedPreferencesUtil.setBoolean(mContext, "video_voice", isChecked);
                break;

            case R.id.cbx_payback_voice:   //回放声音
                SharedPreferencesUtil.setBoolean(mContext, "playback_voice", isChecked);
                break;

            case R.id.cbx_alarm_shake:  //报警震动
                SharedPreferencesUtil.setBoolean(mContext, "alarm_shake", isChecked);
                break;

            case R.id.cbx_alarm_music:  //报警音乐
                SharedPreferencesUtil.setBoolean(mContext, "alarm_music", isChecked);
                if (isChecked) {
                    rlChooseMusic.setVisibility(View.VISIBLE);
                    rlMusicTime.setVisibility(View.VISIBLE);
                } else {
                    rlChooseMusic.setVisibility(View.GONE);
                    rlMusicTime.setVisibility(View.GONE);
                }
                break;

            case R.id.cbx_horizontal:  //水平翻转
                SharedPreferencesUtil.setBoolean(mContext, "horizontal_reverse", isChecked);
                break;

            case R.id.cbx_vertical:   //垂直翻转
                SharedPreferencesUtil.setBoolean(mContext, "vertical_reverse", isChecked);
                break;

        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_common_settings;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mp) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
        }
    }
}
