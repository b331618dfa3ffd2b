package com.sybelio.monitor.ui.dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.miremex.uitoast.MainToastUtil;
import com.pritarel.Camera;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.TimezoneBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Lists the time zones UTC-12 to UTC+14 by half hours, the camera's current one ("TIME_ZONE",
 * hours) marked. A tap sets the zone on the camera "UID"; on success the zone in minutes is
 * posted as an Integer on EventBus and the dialog closes.
 */
public class TimezoneDialog extends DialogFragment {
    RecyclerView recyclerViewTimezone;

    private Unbinder unbinder;
    private final List<TimezoneBean> zones = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_timezone, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle args = getArguments();
        String uid = args == null ? null : args.getString("UID");
        float current = args == null ? 0 : args.getFloat("TIME_ZONE");
        for (int half = -24; half <= 28; half++) {
            TimezoneBean bean = new TimezoneBean(format(half * 30));
            bean.setSelectedTime(Math.round(current * 2) == half);
            zones.add(bean);
        }
        recyclerViewTimezone.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewTimezone.setAdapter(new ZoneAdapter(position -> setZone(uid, (position - 24) * 30)));
        recyclerViewTimezone.scrollToPosition(Math.max(0, Math.round(current * 2) + 24 - 3));
        return view;
    }

    static String format(int minutes) {
        int abs = Math.abs(minutes);
        return String.format(Locale.US, "UTC%s%02d:%02d", minutes < 0 ? "-" : "+", abs / 60, abs % 60);
    }

    private void setZone(String uid, int minutes) {
        CameraWrapper wrapper = uid == null ? null : CameraManager.getInstance().getCameraWrapper(uid);
        if (wrapper == null || wrapper.getmCamera() == null) {
            dismissAllowingStateLoss();
            return;
        }
        Camera camera = wrapper.getmCamera();
        camera.setTimezone(minutes, success -> Observable.just(success)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> {
                    if (ok) {
                        EventBus.getDefault().post(Integer.valueOf(minutes));
                        MainToastUtil.showIconHToast(App.context, getString(R.string.SettingSuccess), MainToastUtil.TOAST_TYPE.SUCCESS);
                    } else {
                        MainToastUtil.showIconHToast(App.context, getString(R.string.SettingFailed), MainToastUtil.TOAST_TYPE.FAILURE);
                    }
                    dismissAllowingStateLoss();
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
    }

    private interface OnZoneClick {
        void onClick(int position);
    }

    private class ZoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final OnZoneClick click;

        ZoneAdapter(OnZoneClick click) {
            this.click = click;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TimezoneBean bean = zones.get(position);
            TextView tv = holder.itemView.findViewById(R.id.tv_title);
            tv.setText(bean.getTime());
            tv.setTextColor(bean.isSelectedTime() ? Color.parseColor("#29B06A") : Color.DKGRAY);
            holder.itemView.setOnClickListener(v -> click.onClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return zones.size();
        }
    }
}
