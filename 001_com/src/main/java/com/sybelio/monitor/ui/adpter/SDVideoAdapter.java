/*
 * Lists SD-card video files by name, with an icon showing whether each has been downloaded yet.
 */
package com.sybelio.monitor.ui.adpter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sybelio.monitor.R;
import com.sybelio.monitor.bean.FileInfoWrapper;

public class SDVideoAdapter extends BaseQuickAdapter<FileInfoWrapper, BaseViewHolder> {
    public SDVideoAdapter() {
        super(R.layout.item_sdcard_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileInfoWrapper item) {
        TextView tvFileName = helper.getView(R.id.tv_fileName);
        tvFileName.setText(item.filename);
        ImageView ivDownload = helper.getView(R.id.iv_download);
        // Downloaded files show a static icon and register no click. Otherwise the download button
        // is shown and registered as a child click target for the host.
        if (item.hasDownload) {
            ivDownload.setImageResource(R.drawable.file_downloaded_icon);
        } else {
            ivDownload.setImageResource(R.drawable.selector_btn_download);
            helper.addOnClickListener(R.id.iv_download);
        }

    }
}
