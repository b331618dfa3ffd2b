/*
 * Binds CameraWrapper cameras into the same card layout the switch binder uses. It sets the type
 * label, the device name taken from the device entity, and the camera icon. The checkbox and
 * online views are looked up but are not set here.
 */
package com.sybelio.monitor.ui.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraWrapper;

import me.drakeet.multitype.ItemViewBinder;

public class IpcViewBinder extends ItemViewBinder<CameraWrapper, IpcViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_tem_iot, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The camera name comes from getDeviceEntity(), so each wrapper must carry a device entity
     * when bound.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CameraWrapper item) {
        holder.tvType.setText(R.string.intelligentCamera);
        holder.tvName.setText(item.getDeviceEntity().getDeviceName());
        holder.imageView.setImageResource(R.drawable.home_zy_icon);
    }

    /**
     * Mirrors the switch holder's view lookups against item_tem_iot, without the card view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private CheckBox checkBox;
        private TextView tvName, tvType, tvOnline;


        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            checkBox = itemView.findViewById(R.id.cbx_turnOn);
            tvName = itemView.findViewById(R.id.tv_name);
            tvType = itemView.findViewById(R.id.tv_type);
            tvOnline = itemView.findViewById(R.id.tv_online);
        }
    }
}
