/*
 * Binds IotBean smart switches into cards with name, online label and an on/off checkbox. Flipping
 * the checkbox sends a switch command through NetModel. A long press opens a confirm dialog, and
 * confirming calls deleteIot. Only after that call succeeds is the item removed from the adapter's
 * list.
 */
package com.sybelio.monitor.ui.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.miremex.iosdialog.IOSAlertDialog;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.BaseBean;
import com.sybelio.monitor.bean.IotBean;
import com.sybelio.monitor.net.BaseJsonCallBack;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.utils.DebugUtils;

import me.drakeet.multitype.ItemViewBinder;

public class IotViewBinder extends ItemViewBinder<IotBean, IotViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_tem_iot, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final IotBean item) {
        // Captured at bind time; the delete dialog looks up the item's current position on removal.
        int position = getPosition(holder);

        // Every card from this binder is labelled as a switch with the same icon, whatever the
        // device.
        holder.tvType.setText(R.string.intelligentSwitch);
        holder.tvName.setText(item.getIotName());
        holder.imageView.setImageResource(R.drawable.home_qb_icon);
        // The listener is cleared first so that restoring the checked state on a recycled card
        // sends no switch command for this or the previous device.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Checked means not k_close: a device with k_close true shows unchecked.
        holder.checkBox.setChecked(!item.isK_close());
        // The close flag sent is the inverse of the new checked state: checking sends close=false
        // and unchecking sends close=true. The response is not read.
        holder.checkBox.setOnCheckedChangeListener((compoundButton, b) ->
                NetModel.getInstance().setSwith(item.getSn(), item.getPwd(), !b, new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                            }
                        }
                )
        );

        holder.cardView.setOnLongClickListener(view -> {
            showDeleteDialog(position, item);
            return true;
        });

        // A code of 0 counts as online. Any other code shows offline and hides the checkbox, so
        // the switch can't be toggled.
        if (item.getCode() == 0) {
            holder.tvOnline.setText(R.string.online);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.tvOnline.setText(R.string.offline);
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * The row is removed from the adapter list only after the server's delete call succeeds, and
     * the removal is notified at the item's current position in the list.
     */
    private void showDeleteDialog(int position, IotBean iotBean) {
        // The dialog is built on the current top activity. Blank-area taps are disabled, so only
        // the buttons close it, and the negative button adds no action of its own.
        new IOSAlertDialog(App.getTopActivity()).init()
                .setTitle(App.context.getString(R.string.tips))
                .setMsg(App.context.getString(R.string.ensureUnbind))
                .setPositiveButton(App.context.getString(R.string.commit), view -> {
                    NetModel.getInstance().deleteIot(iotBean.getSn(), new BaseJsonCallBack<BaseBean<String>>(App.getTopActivity()) {
                        @Override
                        public void onSuccess(Response<BaseBean<String>> response) {
                            // The index comes from indexOf at success time rather than from the
                            // bound position, because the list may have changed while the request
                            // ran. If the item is gone (-1), nothing is removed or notified.
                            int index = getAdapter().getItems().indexOf(iotBean);
                            if (index >= 0) {
                                getAdapter().getItems().remove(index);
                                getAdapter().notifyItemRemoved(index);
                            }
                            DebugUtils.error(response.body().toString());
                        }
                    });
                })
                .setNegativeButton(App.context.getString(R.string.cancel), view -> {

                }).setClickBlankCancellation(false).show();
    }

    /**
     * The same layout is shared with IpcViewBinder. This holder also keeps the card for the
     * long-press handler.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private CheckBox checkBox;
        private TextView tvName, tvType, tvOnline;
        private CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            checkBox = itemView.findViewById(R.id.cbx_turnOn);
            tvName = itemView.findViewById(R.id.tv_name);
            tvType = itemView.findViewById(R.id.tv_type);
            tvOnline = itemView.findViewById(R.id.tv_online);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }
}
