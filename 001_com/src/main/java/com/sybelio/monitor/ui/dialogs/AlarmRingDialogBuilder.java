package com.sybelio.monitor.ui.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;
import com.sybelio.monitor.R;

/**
 * Dialog of one alarm ring: its name as title and the choices of the given layout ("set as
 * alarm" tv_setAlarm, "delete" tv_delete), both reported to one click listener. The views exist
 * once create() has run.
 */
public class AlarmRingDialogBuilder extends QMUIDialogBuilder<AlarmRingDialogBuilder> {
    private int mLayoutId;
    private View mContent;
    private TextView mTitleView;

    public AlarmRingDialogBuilder(Context context) {
        super(context);
    }

    public AlarmRingDialogBuilder setLayout(int layoutResId) {
        mLayoutId = layoutResId;
        return this;
    }

    @Override
    protected View onCreateTitle(QMUIDialog dialog, QMUIDialogView parent, Context context) {
        View title = super.onCreateTitle(dialog, parent, context);
        if (title instanceof TextView) {
            mTitleView = (TextView) title;
        }
        return title;
    }

    @Override
    protected View onCreateContent(QMUIDialog dialog, QMUIDialogView parent, Context context) {
        mContent = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
        return mContent;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getTvDelete() {
        return mContent.findViewById(R.id.tv_delete);
    }

    public void setClickListener(View.OnClickListener listener) {
        mContent.findViewById(R.id.tv_setAlarm).setOnClickListener(listener);
        mContent.findViewById(R.id.tv_delete).setOnClickListener(listener);
    }
}
