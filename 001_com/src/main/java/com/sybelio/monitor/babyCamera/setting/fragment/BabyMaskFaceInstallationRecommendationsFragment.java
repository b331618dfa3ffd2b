/*
 * Shows the installation recommendations screen: a title bar with a back button and descriptive
 * text built from string resources. Two of the five bound text views get multi-coloured text, set
 * as hints, so it shows only while those views hold no text of their own. tv_descriptor2 to
 * tv_descriptor4 are bound but not changed here.
 */
package com.sybelio.monitor.babyCamera.setting.fragment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.BaseFragment;
import com.sybelio.monitor.ui.views.MyTopBar;

/**
 * 安装推荐的摆放位置
 */
public class BabyMaskFaceInstallationRecommendationsFragment extends BaseFragment {

    @BindView(R.id.topbar)
    MyTopBar topbar;

    @BindView(R.id.tv_descriptor1)
    TextView tv_descriptor1;
    @BindView(R.id.tv_descriptor2)
    TextView tv_descriptor2;
    @BindView(R.id.tv_descriptor3)
    TextView tv_descriptor3;
    @BindView(R.id.tv_descriptor4)
    TextView tv_descriptor4;
    @BindView(R.id.tv_descriptor5)
    TextView tv_descriptor5;

    @Override
    protected int getContentLayout() {
        return R.layout.baby_maskface_installation_recommendations_fragment;
    }

    @Override
    protected void initTitle() {
        topbar.setTitle(getString(R.string.InstallationRecommendations));
        // Tapping the back arrow leaves this screen through back().
        topbar.addLeftBackImageButton().setOnClickListener(v -> back());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        String first = mActivity.getString(R.string.InstallationRecommendationsDes_1);
        String second = mActivity.getString(R.string.InstallationRecommendationsDes_1_2);
        String third = mActivity.getString(R.string.InstallationRecommendationsDes_1_3);

        // The three strings are joined without separators, so each span range below comes from
        // summed string lengths; for lengths 10, 4 and 6, the grey span covers 0 to 10, the
        // #F87144 span covers 10 to 14 and the tail span covers 14 to 20.
        SpannableStringBuilder builder = new SpannableStringBuilder(first+second+third);

        ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#F87144"));
        // A second grey span object is needed because setting the same span object again on a
        // Spannable moves it rather than adding a copy.
        ForegroundColorSpan greyTailSpan = new ForegroundColorSpan(Color.parseColor("#666666"));

        builder.setSpan(greySpan, 0, first.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        builder.setSpan(redSpan, first.length(), first.length() + second.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        builder.setSpan(greyTailSpan, first.length() + second.length(), first.length() + second.length() + third.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // As a hint, the styled text appears only while the TextView is empty.
        tv_descriptor1.setHint(builder);

        String five = mActivity.getString(R.string.InstallationRecommendationsDes_5);
        String six = mActivity.getString(R.string.InstallationRecommendationsDes_6);

        SpannableStringBuilder fiveAndSix_Builder = new SpannableStringBuilder(five+"\n"+six);

        ForegroundColorSpan greySpan1 = new ForegroundColorSpan(Color.parseColor("#666666"));
        ForegroundColorSpan redSpan1 = new ForegroundColorSpan(Color.parseColor("#F87144"));

        fiveAndSix_Builder.setSpan(redSpan1, 0, five.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The +1 covers the newline inserted between the strings; for lengths 8 and 12, the
        // #F87144 span covers 0 to 8 and the grey span covers 8 to 21, newline included.
        fiveAndSix_Builder.setSpan(greySpan1, five.length(), five.length() + six.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tv_descriptor5.setHint(fiveAndSix_Builder);

    }


}
