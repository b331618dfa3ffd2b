/*
 * Records, names, uploads, plays, selects and deletes the alarm ringtones stored on the camera.
 * Pressing and holding the circular view starts a 10-second progress animation. Its start begins
 * AMR recording and its end stops it. A recording kept after a drag that stayed inside the view
 * and lasting at least three seconds opens a naming dialog. That dialog moves the temp file into
 * the ring directory and sends it to the camera. queryData fills the list from the camera and runs
 * again after each successful upload, selection or deletion. Camera callbacks post numeric codes
 * to WeakHandler, which shows the matching toast on the host activity.
 */
package com.sybelio.monitor.deviceSettings;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.ui.adpter.AlarmRingListAdapter;
import com.sybelio.monitor.ui.dialogs.AlarmRingDialogBuilder;
import com.sybelio.monitor.ui.views.CircleProgressBar;
import com.sybelio.monitor.ui.views.MyTopBar;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.FileUtil;
import com.sybelio.monitor.utils.MediaRecordFunc;
import com.sybelio.monitor.utils.ToastUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设备报警铃声页
 */
public class AlarmRingFragment extends BaseDeviceSetFragment {

    @BindView(R.id.circleView)
    CircleProgressBar circleView;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    /**
     * Plays local copies of rings. It is created in initView, reset after completion or a failed
     * start, and released in onDestroyView.
     */
    private MediaPlayer mediaPlayer;
    @BindView(R.id.topbar)
    MyTopBar topbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private AlarmRingListAdapter alarmRingListAdapter;
    /**
     * Time of the last accepted recording start; prepareAnimator ignores presses within two
     * seconds of it.
     */
    private long lastRecordTime;
    /**
     * The current recording animation; finger-up cancels it, which also runs onAnimationEnd and so
     * stops and judges the recording.
     */
    private ObjectAnimator progressAnimator;
    /**
     * Ring files reported by the camera; queryData replaces the whole list, and its indexes match
     * the adapter's rows.
     */
    private List<Camera.audioFileInfo> audioFileInfoList = new ArrayList<>();
    /**
     * True from a successful local start until completion; while true, a play tap skips local
     * playback but still asks the camera to play.
     */
    private boolean playing;
    /**
     * False from animation start to animation end; only while false does dragging outside the view
     * switch on the error state.
     */
    private boolean animatorEnd = false;
    /**
     * Lets only the first progress report of an upload be acted on; showNameDialog clears it
     * before each new dialog.
     */
    private boolean isRet = false;
    private WeakHandler mWeakHandler;
    /**
     * Path returned by stopRecord; the file is deleted when discarded or renamed into the ring
     * directory on commit.
     */
    private String tempFilePath;
    /**
     * Recording start time, compared in onAnimationEnd against the 3000 ms minimum.
     */
    private long startRecordTime = 0;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_alarm_ring;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(R.string.alarmRing);
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initRecyclerview();
        // The ring directory must exist before local playback looks up files in it and before a
        // commit renames a file into it.
        File file = new File(MyConstans.alarmRingPath);
        if (!file.exists()){
            file.mkdirs();
        }
        mediaPlayer = new MediaPlayer();
        // The cast requires the host activity to be a DeviceSettingActivity.
        mWeakHandler = new WeakHandler((DeviceSettingActivity) mActivity);
        // After completion the player is reset to idle, because setDataSource is only accepted in
        // that state and the next play tap calls it again.
        mediaPlayer.setOnCompletionListener(player->{
            playing = false;
            player.reset();
        });
        queryData();
        // The touch listener drives the whole recording gesture. Returning true claims it, so
        // MOVE, UP and CANCEL keep arriving here.
        circleView.setOnTouchListener((view1, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // When the list holds more than three entries, every phase of the gesture is
                    // swallowed and no recording starts.
                    if (audioFileInfoList.size() > 3) {
                        ToastUtil.showToast("只能上传3个语音文件！");
                        return true;
                    }
                    prepareAnimator(circleView);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (audioFileInfoList.size() > 3) {
                        return true;
                    }
                    // Coordinates are relative to the view. For example, x of -5 or x greater than
                    // the width counts as outside, and the view then shows its error state, which
                    // makes onAnimationEnd delete the file.
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    float circleViewWidth = circleView.getWidth();
                    float circleViewHeight = circleView.getHeight();
                    if (x < 0 || y < 0 || x > circleViewWidth || y > circleViewHeight) {
                        if (!animatorEnd) {
                            circleView.setShowError(true);
                            ivRecord.setVisibility(View.GONE);
                        }
                        return true;
                    }else {
                        circleView.setShowError(false);
                        ivRecord.setVisibility(View.VISIBLE);
                    }
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    if (audioFileInfoList.size() > 3) {
                        return true;
                    }
                    DebugUtils.error("滑动出view");
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (audioFileInfoList.size() > 3) {
                        return true;
                    }
                    // Cancelling ends the animation early, and onAnimationEnd stops the recorder
                    // and decides whether to keep the file.
                    if (progressAnimator != null) {
                        progressAnimator.cancel();
                    }
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    private void queryData() {
        // Wraps the callback query in an Observable. An array is emitted only when it is
        // non-empty, so an empty or null result leaves the previous list on screen.
        Observable.create(emitter -> {
            camera.getAudioFileInfo(audioFileInfos -> {
                if (audioFileInfos != null && audioFileInfos.length > 0) {
                    emitter.onNext(audioFileInfos);
                }
                emitter.onComplete();
            });
        })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    DebugUtils.error(Thread.currentThread().getName() + "doOnSubscribe");
                    // The loading indicator shows on subscribe and is dismissed in doFinally,
                    // after either completion or an error.
                    showLoading(disposable);
                })
                .doFinally(() -> {
                    DebugUtils.error(Thread.currentThread().getName() + "doFinally");
                    dismissLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(audioFileInfos -> {
                    DebugUtils.error(Thread.currentThread().getName() + "subscribe");
                    if (audioFileInfos != null) {
                        // The array is copied into a new ArrayList, and the adapter receives that
                        // same list object.
                        audioFileInfoList = new ArrayList<>(Arrays.asList((Camera.audioFileInfo[]) audioFileInfos));
                        alarmRingListAdapter.setNewData(audioFileInfoList);
                    }
                });
    }

    private void initRecyclerview() {
        alarmRingListAdapter = new AlarmRingListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(alarmRingListAdapter);
        alarmRingListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.iv_play:
                    // The tapped row's entry is looked up by adapter position in the current list.
                    Camera.audioFileInfo bean = audioFileInfoList.get(position);
                    // Local copies are named alias plus ".amr", the same name a commit in
                    // showNameDialog gives a saved recording.
                    String fileName = bean.sound_alias + ".amr";
                    //是否正在播放
                    if (!playing){
                        // Plays only when a local copy exists. If setDataSource, prepare or start
                        // throws, the player is reset so a later tap can try again.
                        if (FileUtil.isExist(MyConstans.alarmRingPath, fileName)) {
                            try {
                                mediaPlayer.setDataSource(MyConstans.alarmRingPath + fileName);
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                                playing = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                mediaPlayer.reset();
                            }
                        }
                    }
                    // The camera is asked to play the ring every time, whether or not local
                    // playback ran.
                    camera.playAudioFile(bean.sound_name, bean.sound_alias, success -> DebugUtils.error("播放：" + success));
                    break;
                case R.id.rl_parent:
                    // Tapping the row opens the set-or-delete dialog for that alias.
                    showSlectDialog(audioFileInfoList.get(position).sound_alias);
                    break;
            }
        });
    }

    private Animator prepareAnimator(CircleProgressBar view) {
        //防止重复点 限制时间
        long mCurrentTime = System.currentTimeMillis();
        // A press arriving, for example, 1500 ms after the last accepted one returns null and
        // creates no new animator.
        if ((mCurrentTime - lastRecordTime) < 2 * 1000) {
            return null;
        }
        lastRecordTime = mCurrentTime;
        // Animates the view's "progress" property from 0 to 1 over 10 s at a linear rate, so
        // recording stops on its own after ten seconds.
        progressAnimator = ObjectAnimator.ofFloat(view, "progress", 0.0f, 1.0f);
        progressAnimator.setDuration(10000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                DebugUtils.error("onAnimationStart");
                animatorEnd = false;
                ivRecord.setImageResource(R.drawable.ic_record);
                // Recording begins when the animation starts, and startRecordTime is taken right
                // after.
                recordAmr();
                startRecordTime = System.currentTimeMillis();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DebugUtils.error("onAnimationEnd");
                stopRecord();
                // The error state means the finger was released outside the view, so the recording
                // is deleted instead of saved.
                if (circleView.isShowError()){
                    File file = new File(tempFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }else{
                    // A release after 2500 ms, for example, gets the too-short toast; 3000 ms or
                    // more opens the naming dialog.
                    if (System.currentTimeMillis() - startRecordTime >= 3000) {
                        showNameDialog();
                    }else {
                        MainToastUtil.showIconHToast(mActivity , getString(R.string.RecordingDurationNeedThreeSeconds), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                }
                animatorEnd = true;
                ivRecord.setImageResource(R.drawable.ic_record);
                ivRecord.setVisibility(View.VISIBLE);
                // Clears the progress so the next press starts from zero.
                circleView.reset();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                DebugUtils.error("onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        progressAnimator.start();
        return progressAnimator;
    }

    private void recordAmr() {
        MediaRecordFunc.getInstance().startRecordAndFile();
    }

    private void stopRecord() {
        // Keeps the recorder's returned path for the delete or rename steps that follow.
        tempFilePath = MediaRecordFunc.getInstance().stopRecordAndFile();
        DebugUtils.error("语音文件path：" + tempFilePath);

    }

    private void showNameDialog() {
        // Cleared so the upload callback of this dialog's commit is handled.
        isRet = false;
        try {
            QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(mActivity);
            QMUIDialog dialog = builder.setTitle(R.string.inputFileName)
                    .setPlaceholder(getString(R.string.inputFileName))
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .addAction(0, getString(R.string.cancel), QMUIDialogAction.ACTION_PROP_NEGATIVE,
                            (cancelDialog, index) -> {
                                cancelDialog.dismiss();
                                File file = new File(tempFilePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                            })
                    .addAction(0, getString(R.string.commit), QMUIDialogAction.ACTION_PROP_POSITIVE, (commitDialog, index) -> {
                        // The trimmed text must be non-empty and shorter than 10 characters.
                        // Spaces are then removed, and "." or "/" is rejected, as is a name equal
                        // to an existing alias. For example, " my ring " trims to "my ring" (7
                        // characters) and becomes "myring".
                        String text = builder.getEditText().getText().toString().trim();
                        //输入不为空
                        if (!text.equals("") && text.length() > 0 && !TextUtils.isEmpty(text)) {
                            if (text.length() >= 10) {
                                ToastUtil.showToast(R.string.errorLengthBeyond);
                                return;
                            }
                            String filename = text.replace(" ", "");
                            //不能包含英文符号  ./
                            if (filename.contains(".") || filename.contains("/")) {
                                ToastUtil.showToast(R.string.illegalCharacter);
                                return;
                            }
                            //重名判断
                            for (Camera.audioFileInfo info : audioFileInfoList) {
                                if (filename.equals(info.sound_alias)) {
                                    ToastUtil.showToast(R.string.duplicateName);
                                    return;
                                }
                            }
                                //重命名
                                File file = new File(tempFilePath);
                                // Moves the temp recording to ringPath/name.amr, the name the play
                                // action looks for.
                                if (file.exists()) {
                                    String newFilePath = MyConstans.alarmRingPath + filename + ".amr";
                                    FileUtil.renameFile(tempFilePath, newFilePath);
                                    file.delete();
                                }
                                // Uploads the file under the chosen name. Only the first progress
                                // callback counts: taskPer 0 reloads the list, and any other value
                                // posts code 3, the upload-failed toast.
                                camera.sendAudioFile(MyConstans.alarmRingPath + filename + ".amr", "", filename,
                                        (taskPer, available, total) -> {
                                    if (!isRet){
                                        if (taskPer == 0){
                                            queryData();
                                        } else {
                                            mWeakHandler.sendEmptyMessage(3);
                                        }
                                    }
                                    isRet = true;
                                });

                            // The dialog closes as soon as the upload is requested, without
                            // waiting for its result.
                            commitDialog.dismiss();
                        } else {
                            ToastUtil.showToast(R.string.inputFileName);
                        }
                    })
                    .create();
            ((android.widget.TextView) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_title_id)).setTextSize(20.0f);
            ((android.widget.TextView) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_title_id)).setGravity(Gravity.CENTER);
            // Input is capped at 10 characters, so a full-length entry still fails the
            // shorter-than-10 check above.
            builder.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            dialog.show();
            // Not cancelable by back or an outside touch, so only the two actions close it; cancel
            // deletes the temp recording.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a dialog titled with the ring alias that offers to make it the alarm or to delete it.
     */
    private void showSlectDialog(String soundAlias) {
        try {
            AlarmRingDialogBuilder builder = new AlarmRingDialogBuilder(mActivity);
            builder.setLayout(R.layout.dialog_alarm_ring)
                    .setTitle(soundAlias);
            QMUIDialog dialog = builder.create();
            builder.getTitleView().setTextSize(20.0f);
            builder.getTitleView().setGravity(Gravity.CENTER);
            // The "alarmbell" ring hides the delete option; the click handler refuses its deletion
            // as well.
            if (soundAlias.equals("alarmbell")) {
                builder.getTvDelete().setVisibility(View.GONE);
            }
            builder.setClickListener(v -> {
                DebugUtils.error("点击事件");
                switch (v.getId()) {
                    case R.id.tv_setAlarm:
                        // A successful set reloads the list; a failure posts code 1.
                        camera.setAudioFile("",soundAlias , success -> {
                            DebugUtils.debug("设置报警成功" + success);
                            if (success) {
                                queryData();
                            }else {
                                mWeakHandler.sendEmptyMessage(1);
                            }
                        });
                        break;
                    case R.id.tv_delete:
                        if (soundAlias.equals("alarmbell")) {
                            ToastUtil.showToast(getString(R.string.DefaultAlarmRingtoneCannotBeDeleted));
                        } else {
                            // A successful delete reloads the list and removes the local copy.
                            // Code 4 (success) or 2 (failure) is then posted if the handler
                            // exists.
                            camera.delAudioFile("", soundAlias, success -> {
                                if (success) {
                                    queryData();
                                    File file = new File(MyConstans.alarmRingPath,soundAlias+ ".amr");
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                                if (mWeakHandler != null) {
                                    mWeakHandler.sendEmptyMessage(success ? 4 : 2);
                                }
                            });
                        }
                        break;
                }
                // The dialog closes after any click the listener receives, including ids it does
                // not handle.
                dialog.dismiss();
            });
            dialog.show();
        } catch (Exception e) {
            DebugUtils.debug("AlarmRing showSlectDialog Exception = " + e);
        }
    }

    /**
     * Static and holding the activity only weakly, so queued toasts do not keep it alive. Codes
     * map 1 to set failed, 2 to delete failed, 3 to upload failed and 4 to delete succeeded. Other
     * codes are ignored, and nothing is shown once the activity is collected.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<Activity> mWeakReference;

        public WeakHandler(DeviceSettingActivity body) {
            mWeakReference = new WeakReference<Activity>(body);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceSettingActivity activity = (DeviceSettingActivity) mWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        MainToastUtil.showIconHToast(activity , activity.getString(R.string.SettingFailed), MainToastUtil.TOAST_TYPE.FAILURE);
                        break;
                    case 2:
                        MainToastUtil.showIconHToast(activity , activity.getString(R.string.DeleteFailed), MainToastUtil.TOAST_TYPE.FAILURE);
                        break;
                    case 3:
                        MainToastUtil.showIconHToast(activity , activity.getString(R.string.RingtoneFailed), MainToastUtil.TOAST_TYPE.FAILURE);
                        break;
                    case 4:
                        MainToastUtil.showIconHToast(activity , activity.getString(R.string.delSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the player's native resources when the view goes away.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
