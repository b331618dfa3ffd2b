/*
 * Turns ad data into a VAST video ad and drives its playback. prepareAd takes the ad record from
 * the listener stored in the Bundle and either fills a Base64-stored VAST template through
 * buildVastXml, which swaps each placeholder token for XML made by formatTag and buildTrackingXml,
 * or falls back to the ad's CTA string as the body. startPlayer hands that body to a
 * VastVideoLoader and relays the loader's callbacks to the base class's notify methods; canAttach
 * then launches the video activity and getIntent reads its result intent. While playing,
 * onTimeTick and onProgress send GET requests with macro-filled URLs on a shared scheduler.
 */
package com.quadalio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.quadalio.utils.AdViewUtils;
import com.quadalio.utils.Assets;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Executors;

public class VastAdController extends BaseAdView2 {
    /**
     * Set only by attachContext; onTimeTick and onProgress fall back to AdViewUtils.getActivity()
     * while it is null.
     */
    public Context appContext;
    /**
     * Created by startPlayer; getIntent and onProgress use it directly, so they depend on
     * startPlayer having run, while canAttach checks it for null first.
     */
    public VastVideoLoader videoPlayer;
    /**
     * Filled in prepareAd from the listener and read by the tick and progress handlers to build
     * request URLs.
     */
    public AdData adsBean;
    /**
     * One-shot guard: the first finish or skip event clears it, so onRewarded or onSkipped is
     * reported at most once, since nothing shown sets it back to true; later finish or skip events
     * only call onVideoFinished.
     */
    public boolean rewardEnabled = true;

    // Tag types for formatTag
    public final int TYPE_START = 0x1;
    public final int TYPE_MIDPOINT = 0x2;
    public final int TYPE_COMPLETE = 0x3;
    /**
     * TYPE_DURATION, TYPE_MEDIA_FILE, TYPE_EXTENSION and TYPE_SKIP_OFFSET read fixed argument
     * positions in formatTag, while the other six take any number of URLs.
     */
    public final int TYPE_DURATION = 0x4;
    public final int TYPE_MEDIA_FILE = 0x5;
    public final int TYPE_IMPRESSION = 0x6;
    public final int TYPE_CLICK_THROUGH = 0x7;
    public final int TYPE_CLICK_TRACKING = 0x8;
    public final int TYPE_EXTENSION = 0x9;
    public final int TYPE_SKIP_OFFSET = 0xa;

    // Placeholders in the VAST template
    public String skipOffsetToken = "__SKIP_OFFSET__";
    public String startEventToken = "__START_EVENT__";
    public String middleEventToken = "__MIDDLE_EVENT__";
    public String endEventToken = "__END_EVENT__";
    public String durationToken = "__DURATION__";
    public String mediaFileToken = "__MEDIAFILE__";
    public String impressionToken = "__IMPRESSION__";
    public String clickThroughToken = "__CLICKTHROUGHT__";
    public String clickTrackingToken = "__CLICKTRACKING__";
    public String extensionToken = "__EXTENSION__";
    /**
     * Set from the ad's action text in prepareAd; the reward and skip calls shown pass an empty
     * string instead.
     */
    public String adKey = "";
    /**
     * Stays null until prepareAd builds it from the template or copies the CTA fallback;
     * startPlayer receives this string.
     */
    public String vastBody;


    /**
     * Keeps the application context rather than the given one, so the controller does not hold on
     * to an Activity beyond its life.
     */
    @Override
    public void attachContext(Context context) {
    //初始化context
        this.appContext = context.getApplicationContext();
    }


    //初始化数据和内容
    @Override
    public void prepareAd(Context pContext, Bundle data) {
        // The outer catch swallows every failure, including a missing or wrongly typed "interface"
        // entry, so a bad Bundle ends silently without notifyError.
        try {
            VideoAdListener2 listener = (VideoAdListener2) data.getSerializable("interface");
            adsBean =  listener.getAdsBean();
            adKey = adsBean.getActionText();


            try {
                // The template path runs only when the ad's width value is 2; any other value goes
                // straight to the CTA fallback below.
                if (adsBean.getWidth() == 2) {
                    // A missing bgColor key makes Bundle.getString return null and equals throw;
                    // the inner catch then skips the template, and the CTA fallback still applies.
                    if (data.getString("bgColor").equals("#undefine") &&
                            !TextUtils.isEmpty(adsBean.getAdImage())) {
                        String imgUrl = adsBean.getAdImage();
                        data.putString("bgColor", imgUrl);
                    }
                    AdConfig2 tracking = adsBean.getTrackingInfo();
                    // Without valid tracking info vastBody stays null, which also selects the
                    // fallback.
                    if (tracking.isValid()) {
                        vastBody = buildVastXml(adsBean);
                    }
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }

            // Example: width 3, or a template build that threw, leaves vastBody null, so the CTA
            // string becomes the body; if that is empty too, EMPTY BODY is reported.
            if (TextUtils.isEmpty(vastBody)) {
                vastBody = adsBean.getAdCta();
            }
            if (!TextUtils.isEmpty(vastBody)) {
                startPlayer(pContext, data, vastBody);
            } else {
                notifyError("EMPTY BODY");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public View createView() {
        //对于视频，不需要 view
        return null;
    }

    /**
     * 用广告数据替换 VAST 模板中的占位符，生成 vastXml
     */
    public final String buildVastXml(AdData ads) {
        AdConfig2 tracking = ads.getTrackingInfo();
        // Gets the built-in template through Assets.getJsFromBase64; each line below swaps one
        // placeholder for generated markup.
        String xmlBody = Assets.getJsFromBase64("PD94bWwgdmVyc2lvbj0iMS4wIiBlbmNvZGluZz0idXRmLTgiIHN0YW5kYWxvbmU9InllcyI/Pgo8VkFTVCB2ZXJzaW9uPSIzLjAiPgogICAgPEFkPgogICAgICAgIDxJbkxpbmU+CiAgICAgICAgICAgIDxBZFN5c3RlbS8+CiAgICAgICAgICAgIDxBZFRpdGxlPgogICAgICAgICAgICA8L0FkVGl0bGU+CiAgICAgICAgICAgICAgIF9fSU1QUkVTU0lPTl9fCiAgICAgICAgICAgIDxDcmVhdGl2ZXM+CiAgICAgICAgICAgICAgICA8Q3JlYXRpdmU+CiAgICAgICAgICAgICAgICAgICAgPExpbmVhciBfX1NLSVBfT0ZGU0VUX18+CiAgICAgICAgICAgICAgICAgICAgICAgIF9fRFVSQVRJT05fXwogICAgICAgICAgICAgICAgICAgICAgICA8VHJhY2tpbmdFdmVudHM+CiAgICAgICAgICAgICAgICAgICAgICAgICAgICBfX1NUQVJUX0VWRU5UX18KICAgICAgICAgICAgICAgICAgICAgICAgICAgIF9fTUlERExFX0VWRU5UX18KICAgICAgICAgICAgICAgICAgICAgICAgICAgIF9fRU5EX0VWRU5UX18KICAgICAgICAgICAgICAgICAgICAgICAgPC9UcmFja2luZ0V2ZW50cz4KICAgICAgICAgICAgICAgICAgICAgICAgPFZpZGVvQ2xpY2tzPgogICAgICAgICAgICAgICAgICAgICAgICAgICAgX19DTElDS1RIUk9VR0hUX18KICAgICAgICAgICAgICAgICAgICAgICAgICAgIF9fQ0xJQ0tUUkFDS0lOR19fCiAgICAgICAgICAgICAgICAgICAgICAgIDwvVmlkZW9DbGlja3M+CiAgICAgICAgICAgICAgICAgICAgICAgIDxNZWRpYUZpbGVzPgogICAgICAgICAgICAgICAgICAgICAgICAgICAgX19NRURJQUZJTEVfXwogICAgICAgICAgICAgICAgICAgICAgICA8L01lZGlhRmlsZXM+CiAgICAgICAgICAgICAgICAgICAgPC9MaW5lYXI+CiAgICAgICAgICAgICAgICA8L0NyZWF0aXZlPgogICAgICAgICAgICA8L0NyZWF0aXZlcz4KICAgICAgICAgICAgPEV4dGVuc2lvbnM+CiAgICAgICAgICAgICAgICA8RXh0ZW5zaW9uPgogICAgICAgICAgICAgICAgICAgIF9fRVhURU5TSU9OX18KICAgICAgICAgICAgICAgIDwvRXh0ZW5zaW9uPgogICAgICAgICAgICA8L0V4dGVuc2lvbnM+CiAgICAgICAgPC9JbkxpbmU+CiAgICA8L0FkPgo8L1ZBU1Q+Cg==");
        // String.replace swaps every occurrence and leaves a token absent from the template
        // untouched, so the order of these replacements only matters if generated text itself
        // contains another token.
        xmlBody = xmlBody.replace(skipOffsetToken, formatTag(TYPE_SKIP_OFFSET, tracking.getCloseTime() + ""));
        // The ad-type value is read as seconds by TYPE_DURATION, so 125 becomes 0:2:5.
        xmlBody = xmlBody.replace(durationToken, formatTag(TYPE_DURATION, tracking.getAdType() + ""));
        // One Impression tag per URL in every header array, in the HashMap's iteration order.
        xmlBody = xmlBody.replace(impressionToken, buildTrackingXml(TYPE_IMPRESSION, ads.getHeaders()));
        xmlBody = xmlBody.replace(startEventToken, formatTag(TYPE_START, ads.getClickTrackers()));
        xmlBody = xmlBody.replace(middleEventToken, formatTag(TYPE_MIDPOINT, ads.getImpressionTrackers()));
        xmlBody = xmlBody.replace(endEventToken, formatTag(TYPE_COMPLETE, ads.getCloseTrackers()));
        xmlBody = xmlBody.replace(clickThroughToken, formatTag(TYPE_CLICK_THROUGH, ads.getAdvertiserId()));
        xmlBody = xmlBody.replace(clickTrackingToken, formatTag(TYPE_CLICK_TRACKING, ads.getViewTrackers()));
        // Passed as URL, then duration, then height; formatTag writes the third argument as width
        // and the second as height.
        xmlBody = xmlBody.replace(mediaFileToken, formatTag(TYPE_MEDIA_FILE, tracking.getThumbnailUrl(), tracking.getDuration() + "", tracking.getHeight() + ""));
        // Exactly 31 strings in this order, because formatTag reads args[0] to args[30] by
        // position: adding, removing or reordering one shifts every later tag, and fewer than 31
        // throws ArrayIndexOutOfBoundsException. A null width becomes "0" so Ky_EndType is still
        // written. Arrays.toString yields "null" for a null array and "[a, b]" otherwise, and the
        // +"" joins yield "null" for null objects; none of these is empty, so their elements are
        // always written.
        xmlBody = xmlBody.replace(extensionToken, formatTag(TYPE_EXTENSION,
                tracking.getPackageName(),
                tracking.getAppName(),
                tracking.getVideoUrl(),
                tracking.getCoverUrl(),
                tracking.getLandingUrl(),
                tracking.getImpressionUrl(),
                tracking.getCloseUrl(),
                tracking.getWidth() == null ? "0" : (tracking.getWidth() + ""),
                tracking.getVastTag(),
                tracking.getVideoTitle(),
                tracking.getClickUrl(),
                tracking.getEndUrl(),
                tracking.getSkipDelay() + "",
                tracking.getRetryCount() + "",
                tracking.getAdTitle(),
                tracking.getShareUrl(),
                Arrays.toString(ads.getPlayTrackers()),
                Arrays.toString(ads.getSkipTrackers()),
                Arrays.toString(ads.getRewardTrackers()),
                ads.getTemplateId(),
                ads.getHtmlContent(),ads.getRetryCount()+"",
                ads.getLimit()+"",ads.getBannerUrl()+"",
                ads.getAdTitle()+"",
                Arrays.toString(ads.getImages()),
                Arrays.toString(ads.getVideos()),ads.getDuration()+"",ads.getTrackUrl(),
                ads.getAdFormat(),ads.getPlayMode()+""
                ));

        return xmlBody;
    }

    /**
     * Concatenates one formatTag result per map value, so every URL in every header array becomes
     * its own tag; an empty map gives an empty string, and a null map throws, which prepareAd
     * catches.
     */
    public final String buildTrackingXml(int type, HashMap<String, String[]> headers) {
        StringBuilder buffer = new StringBuilder();
        // HashMap iteration order is unspecified, so the emitted tags need not follow insertion
        // order.
        for (String key : headers.keySet()) {
            buffer.append(formatTag(type, headers.get(key)));
        }
        return buffer.toString();
    }

    /**
     * Two passes: the loop wraps each argument in a CDATA tag for the six list types, and the
     * switch after it builds one value from fixed positions for the other four types; an unknown
     * type returns an empty string.
     */
    public final String formatTag(int type, String... args) {
        StringBuilder buffer = new StringBuilder();
        // URL list types: one tag per argument
        for (String url : args) {
            switch (type) {
                case TYPE_START:
                    buffer.append("<Tracking event=\"start\">\n ");
                    buffer.append("<![CDATA[");
                    buffer.append(url);
                    buffer.append("]]>");
                    buffer.append(" </Tracking>");
                    break;
                case TYPE_MIDPOINT:
                    buffer.append("<Tracking event=\"midpoint\">\n ");
                    buffer.append("<![CDATA[");
                    buffer.append(url);
                    buffer.append("]]>");
                    buffer.append(" </Tracking>");
                    break;
                case TYPE_COMPLETE:
                    buffer.append("<Tracking event=\"complete\">\n ");
                    buffer.append("<![CDATA[");
                    buffer.append(url);
                    buffer.append("]]>");
                    buffer.append(" </Tracking>");
                    break;
                case TYPE_IMPRESSION:
                    buffer.append("<Impression>\n  ");
                    buffer.append("<![CDATA[");
                    buffer.append(url);
                    buffer.append("]]>");
                    buffer.append(" </Impression>");
                    break;
                case TYPE_CLICK_THROUGH:
                    buffer.append("<ClickThrough>\n  ");
                    buffer.append("<![CDATA[");
                    buffer.append(url);
                    buffer.append("]]>");
                    buffer.append(" </ClickThrough>");
                    break;
                case TYPE_CLICK_TRACKING:
                    buffer.append("<ClickTracking>\n  ");
                    buffer.append("<![CDATA[");
                    buffer.append(url);
                    buffer.append("]]>");
                    buffer.append(" </ClickTracking>");
                    break;
                default:
                    break;
            }
        }
        // Types built once from the positional arguments
        switch (type) {
            case TYPE_DURATION: {
                // Worked example: 3725 gives second 5, then 62 minutes, hour 1 and minute 2,
                // written 1:2:5; parts are not zero-padded.
                int duration = Integer.valueOf(args[0]);
                int second = duration % 60;
                duration /= 60;
                int hour = duration / 60;
                int minute = duration % 60;
                buffer.append("<Duration>");
                buffer.append(hour + ":" + minute + ":" + second);
                buffer.append("</Duration>");
            }
            break;
            // The type is fixed to video/mp4; the third argument fills width, the second fills
            // height and the first is the CDATA URL.
            case TYPE_MEDIA_FILE:
                buffer.append("<MediaFile type=\"video/mp4\" width=\"");
                buffer.append(args[2]);
                buffer.append("\" height=\"");
                buffer.append(args[1]);
                buffer.append("\">\n ");
                buffer.append("<![CDATA[");
                buffer.append(args[0]);
                buffer.append("]]>\n");
                buffer.append(" </MediaFile>");
                break;
            case TYPE_EXTENSION:

                // Each element is left out when its argument is null or empty, so only values
                // present produce tags, in argument order.
                buffer.append(TextUtils.isEmpty(args[0])?"":"<Ky_EndHtml><![CDATA["
                        + args[0] +"]]></Ky_EndHtml>\n");
                buffer.append(TextUtils.isEmpty(args[1])?"":"<Ky_EndImage><![CDATA["
                        + args[1] +"]]></Ky_EndImage>\n");
                buffer.append(TextUtils.isEmpty(args[2])?"":"<Ky_EndIconUrl><![CDATA["
                        + args[2] +"]]></Ky_EndIconUrl>\n");
                buffer.append(TextUtils.isEmpty(args[3])?"":"<Ky_EndDesc><![CDATA["
                        + args[3] +"]]></Ky_EndDesc>\n");
                buffer.append(TextUtils.isEmpty(args[4])?"":"<Ky_EndTitle><![CDATA["
                        + args[4] +"]]></Ky_EndTitle>\n");
                buffer.append(TextUtils.isEmpty(args[5])?"":"<Ky_EndText><![CDATA["
                        + args[5] +"]]></Ky_EndText>\n");

                buffer.append(TextUtils.isEmpty(args[6])?"":"<Ky_EndLink><![CDATA["
                        + args[6] +"]]></Ky_EndLink>");
                buffer.append(TextUtils.isEmpty(args[7])?"":"<Ky_EndType><![CDATA["
                        + args[7] +"]]></Ky_EndType>\n");
                buffer.append(TextUtils.isEmpty(args[8])?"":"<Ky_EndUrl><![CDATA["
                        + args[8] +"]]></Ky_EndUrl>");

                buffer.append(TextUtils.isEmpty(args[9])?"":"<Ky_IconUrl><![CDATA["
                        + args[9] +"]]></Ky_IconUrl>\n");
                buffer.append(TextUtils.isEmpty(args[10])?"":"<Ky_IconTitle><![CDATA["
                        + args[10] +"]]></Ky_IconTitle>\n");
                buffer.append(TextUtils.isEmpty(args[11])?"":"<Ky_IconDesc><![CDATA["
                        + args[11] +"]]></Ky_IconDesc>\n");
                buffer.append(TextUtils.isEmpty(args[12])?"":"<Ky_IconStartTime><![CDATA["
                        + args[12] +"]]></Ky_IconStartTime>\n");
                buffer.append(TextUtils.isEmpty(args[13])?"":"<Ky_IconEndTime><![CDATA["
                        + args[13] +"]]></Ky_IconEndTime>\n");
                buffer.append(TextUtils.isEmpty(args[14])?"":"<Ky_IconButtonText><![CDATA["
                        + args[14] +"]]></Ky_IconButtonText>\n");
                buffer.append(TextUtils.isEmpty(args[15])?"":"<Ky_HtmlHeader><![CDATA["
                        + args[15] +"]]></Ky_HtmlHeader>\n");
                buffer.append(TextUtils.isEmpty(args[16])?"":"<Ky_InstalledUrl><![CDATA["
                        + args[16] +"]]></Ky_InstalledUrl>\n");
                buffer.append(TextUtils.isEmpty(args[17])?"":"<Ky_DownloadStartUrl><![CDATA["
                        + args[17] +"]]></Ky_DownloadStartUrl>\n");
                buffer.append(TextUtils.isEmpty(args[18])?"":"<Ky_DownloadFinishedUrl><![CDATA["
                        + args[18] +"]]></Ky_DownloadFinishedUrl>\n");
                buffer.append(TextUtils.isEmpty(args[19])?"":"<Ky_AdIconUrl><![CDATA["
                        + args[19] +"]]></Ky_AdIconUrl>\n");
                buffer.append(TextUtils.isEmpty(args[20])?"":"<Ky_AdLogoUrl><![CDATA["
                        + args[20] +"]]></Ky_AdLogoUrl>\n");
                buffer.append(TextUtils.isEmpty(args[21])?"":"<Ky_AdAct><![CDATA["
                        + args[21] +"]]></Ky_AdAct>\n");
                buffer.append(TextUtils.isEmpty(args[22])?"":"<Ky_AlType><![CDATA["
                        + args[22] +"]]></Ky_AlType>\n");
                buffer.append(TextUtils.isEmpty(args[23])?"":"<Ky_DeepLink><![CDATA["
                        + args[23] +"]]></Ky_DeepLink>\n");
                buffer.append(TextUtils.isEmpty(args[24])?"":"<Ky_Gdt_conversion_link><![CDATA["
                        + args[24] +"]]></Ky_Gdt_conversion_link>\n");
                buffer.append(TextUtils.isEmpty(args[25])?"":"<Ky_DLSucUrl><![CDATA["
                        + args[25] +"]]></Ky_DLSucUrl>\n");
                buffer.append(TextUtils.isEmpty(args[26])?"":"<Ky_DLFailUrl><![CDATA["
                        + args[26] +"]]></Ky_DLFailUrl>\n");
                buffer.append(TextUtils.isEmpty(args[27])?"":"<Ky_CDT><![CDATA["
                        + args[27] +"]]></Ky_CDT>\n");
                buffer.append(TextUtils.isEmpty(args[28])?"":"<Ky_WURL><![CDATA["
                        + args[28] +"]]></Ky_WURL>\n");
                buffer.append(TextUtils.isEmpty(args[29])?"":"<Ky_DLC><![CDATA["
                        + args[29] +"]]></Ky_DLC>\n");
                buffer.append(TextUtils.isEmpty(args[30])?"":"<Ky_CNL><![CDATA["
                        + args[30] +"]]></Ky_CNL>\n");



                break;
            case TYPE_SKIP_OFFSET: {
                // An empty value or exactly "-1" leaves out the attribute, so the Linear element
                // gets no skip offset; any other value must parse as an integer or Integer.valueOf
                // throws.
                if (TextUtils.isEmpty(args[0]) || args[0].equals("-1")) {
                    buffer.append("");
                } else {
                    // Same hour:minute:second split as TYPE_DURATION: 5 gives skipoffset="0:0:5".
                    int duration = Integer.valueOf(args[0]);
                    int second = duration % 60;
                    duration /= 60;
                    int hour = duration / 60;
                    int minute = duration % 60;
                    buffer.append("skipoffset=\"");
                    buffer.append(hour + ":" + minute + ":" + second);
                    buffer.append("\"");
                }
            }
            break;
            default:
                break;
        }
        return buffer.toString();
    }

    /**
     * Creates the VAST player and passes it the VAST body
     */
    public final void startPlayer(Context context, Bundle data, String body) {
        // The player gets a fresh Bundle carrying only these five keys; cacheTime is fixed at 30.
        Bundle bundle = new Bundle();
        bundle.putInt("cacheTime", 30);
        bundle.putInt("vastOrientation", data.getInt("vastOrientation"));
        bundle.putString("bgColor", data.getString("bgColor"));
        bundle.putBoolean("closeable", data.getBoolean("closeable"));
        // needConfirm defaults to true when the caller's Bundle lacks it, while a missing
        // closeable or vastOrientation reads as false or 0.
        bundle.putBoolean("needConfirm", data.getBoolean("needConfirm", true));


        videoPlayer = new VastVideoLoader(context, bundle);
        // The listener is attached before parseVastUrl so that callbacks raised while parsing
        // reach it.
        videoPlayer.setListener(new VideoAdListener2() {

            @Override
            public void onAdFailed(AdInfo adInfo, String code, boolean shouldPersist) {

            }
            @Override
            public void onVideoClicked(AdInfo adInfo) {
                // Forwards the click with no view or event and -999 for both coordinates.
                handleClick(null, null, -999.0F, -999.0F);
            }

            @Override
            public void onError(String reason) {
                // The {play_error} reason is dropped here; every other reason goes to notifyError.
                if (reason.equals("{play_error}"))
                    return;
                notifyError(reason);
            }

            @Override
            public void onVideoPlayStarted(AdInfo adInfo) {
                notifyVideoPlayStarted();
            }

            @Override
            public void onVideoPlayFinished(AdInfo adInfo) {
                onVideoFinished();
                if (rewardEnabled) {
                    // Qualified with VastAdController.this because this anonymous listener
                    // declares its own empty onRewarded, which an unqualified call would reach.
                    VastAdController.this.onRewarded("");
                    rewardEnabled = false;
                }
            }

            @Override
            public void onVideoPlaySkipped(AdInfo adInfo) {
                onVideoFinished();
                if (rewardEnabled) {
                    // Same qualification, reaching the controller's onSkipped rather than the
                    // listener's empty one.
                    VastAdController.this.onSkipped("");
                    rewardEnabled = false;
                }
            }

            @Override
            public void onVastParseDone() {
                // The base class hears of the parse first, and videos download only after the VAST
                // body is parsed.
                notifyVastParseDone();
                videoPlayer.downloadVideos();
            }

            @Override
            public void rotatedAd(Message message) {

            }

            @Override
            public void onReceived(AdInfo adInfo, boolean b) {

            }

            @Override
            public void onReady(AdInfo adInfo, boolean b) {

            }

            @Override
            public void onCloseBtnClicked() {
                notifyCloseClicked();
            }

            @Override
            public AdData getAdsBean() {
                // Returns null: this listener only relays player events and supplies no ad data.
                return null;
            }

            @Override
            public void onDownloadExist() {
                notifyDownloadExist();
            }



            @Override
            public void onRewarded(String adKey) {

            }

            @Override
            public void onSkipped(String adKey) {

            }

            @Override
            public void onDownloadReady() {
                notifyDownloadReady();
            }

            @Override
            public void onDownloadStart() {
                notifyDownloadStart();
            }

            @Override
            public void onDownloadCancel() {
                notifyDownloadCancel();
            }

            @Override
            public void onVideoReceived(String path) {

            }

        });
        // Starts parsing the body; completion arrives through onVastParseDone above.
        videoPlayer.parseVastUrl(body);
    }

    @Override
    public Intent getIntent() {
        // Delegates to the loader built in startPlayer.
        return videoPlayer.buildResultIntent();
    }

    @Override
    public boolean canAttach(Context context) {
        // Returns true whether or not a player exists or the launch throws; the catch only prints
        // the failure.
        try {
            if (videoPlayer != null)
                videoPlayer.launchVideoActivity(context);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return true;
    }




    @Override
    public void releaseAd() {
        super.releaseAd();


    }

    @Override
    public void onTimeTick(Object o, long counter) {
        super.onTimeTick(o, counter);
        // Recreates the shared 4-thread scheduler when it is missing or terminated, so a shut-down
        // pool is replaced instead of rejecting the task.
        if (AdViewUtils.repScheduler == null || AdViewUtils.repScheduler.isTerminated()) {
            AdViewUtils.repScheduler = Executors.newScheduledThreadPool(4);
        }

        Context ctx = appContext == null ? AdViewUtils.getActivity() : appContext;
        // Fills the macros in the ad's extra text with -999 coordinates and sends the result as
        // one GET request per tick on that pool.
        AdViewUtils.repScheduler.execute(new AdRequestTask("", AdClickLauncher.replaceMacros(adsBean.getExtraText(),
                AdClickLauncher.buildMacros(ctx,
                        -999, -999, false,false, adsBean)), "GET"));
    }
    @Override
    public void onProgress(Object o, long progress) {
        // Each progress update stores the progress as the ad's close time, moves the player's play
        // index and sends one GET to the track URL.
        super.onProgress(o, progress);
        if (adsBean != null) {
            adsBean.setCloseTime(progress);
        }
        // The cast keeps only the low 32 bits of progress, so values beyond the int range wrap.
        videoPlayer.setPlayIndex((int)progress);
        if (AdViewUtils.repScheduler == null || AdViewUtils.repScheduler.isTerminated()) {
            AdViewUtils.repScheduler = Executors.newScheduledThreadPool(4);
        }

        // Same context fallback and macro filling as onTimeTick, but applied to the track URL.
        Context ctx = appContext == null ? AdViewUtils.getActivity() : appContext;
        AdViewUtils.repScheduler.execute(new AdRequestTask("", AdClickLauncher.replaceMacros(adsBean.getTrackUrl(),
                AdClickLauncher.buildMacros(ctx,
                        -999, -999, false,false, adsBean)), "GET"));

    }

}
