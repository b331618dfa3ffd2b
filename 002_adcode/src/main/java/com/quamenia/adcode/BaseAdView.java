package com.quamenia.adcode;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 模板广告视图：子类建视图、按宽度缩放，这里负责数据绑定、素材和关闭
 */
public abstract class BaseAdView extends FrameLayout {
    public final AdItem renderData;
    public final AdConfig config;
    /** 素材相对宽度的比例 */
    public float mediaScale;
    public float widthRatio = 1f;
    public float heightRatio = 1f;
    public FrameLayout mediaLayout;
    public FrameLayout closeLayout;
    public TextView actionView;
    public TextView overlayTitleView;
    public TextView overlayDescView;

    public BaseAdView(Context context, AdItem info, AdConfig cfg, float opp) {
        super(context);
        this.renderData = info;
        this.config = cfg == null ? new AdConfig() : cfg;
        this.mediaScale = opp;
    }

    public abstract void applyScale(int w);

    public abstract View createView(Context context);

    public abstract void updateVisibility();

    /** 按父容器宽度建视图、绑定数据并缩放 */
    public void render(int parentWidth) {
        removeAllViews();
        addView(createView(getContext()));
        updateVisibility();
        applyScale((int) (parentWidth * widthRatio));
    }

    public LinearLayout.LayoutParams createLinearParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public FrameLayout.LayoutParams createFrameParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** 素材图；withLabel 时角上标“广告” */
    public FrameLayout createMediaLayout(Context context, boolean withLabel) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (renderData != null && !TextUtils.isEmpty(renderData.imageUrl)) {
            Glide.with(context).load(renderData.imageUrl).into(image);
        }
        if (withLabel) {
            TextView label = new TextView(context);
            label.setText("广告");
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            layout.addView(label, params);
        }
        return layout;
    }

    /** 关闭区：点了就收起广告；配置不许关闭时不显示 */
    public FrameLayout createCloseLayout(Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.setVisibility(config.closable ? View.VISIBLE : View.GONE);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
            }
        });
        return layout;
    }

    public View createCloseIcon(int size) {
        TextView icon = new TextView(getContext());
        icon.setText("×");
        icon.setTextColor(Color.WHITE);
        icon.setGravity(Gravity.CENTER);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.8f);
        icon.setBackground(AdUtils2.createRoundBackground(size / 2, Color.parseColor("#88000000")));
        icon.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        return icon;
    }

    public void bindTexts(TextView overlayTitle, TextView overlayDesc, TextView title, TextView desc) {
        String name = renderData == null ? null : (TextUtils.isEmpty(renderData.appName) ? renderData.title : renderData.appName);
        setTextOrHide(overlayTitle, renderData == null ? null : renderData.title);
        setTextOrHide(overlayDesc, renderData == null ? null : renderData.description);
        setTextOrHide(title, name);
        setTextOrHide(desc, renderData == null ? null : renderData.description);
    }

    private static void setTextOrHide(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void bindIcon(ImageView icon) {
        if (icon == null) {
            return;
        }
        if (renderData == null || TextUtils.isEmpty(renderData.iconUrl)) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(renderData.iconUrl).into(icon);
        }
    }

    public boolean isInfoHidden() {
        return config.hideInfo;
    }

    public String getActionText() {
        return renderData == null ? null : renderData.buttonText;
    }

    public void bindActionText(TextView view) {
        if (view != null) {
            view.setText(getActionText());
        }
    }
}
