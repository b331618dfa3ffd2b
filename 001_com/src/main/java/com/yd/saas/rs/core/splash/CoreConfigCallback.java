/*
 * Turns a finished SDK initialization into a ready ad adapter config for one slot, or into a
 * config error. SplashAdLoader2 passes it to SdkInitializer.ensureInitialized. On success it looks
 * up the placement for the slot and takes the first flow, the first group and the first source of
 * that group's first sources list. It trims the flow down to that one group and hands the config
 * built by CoreAdLoader to the ConfigLoadCallback. Each missing level reports its own error code,
 * and any throwable is uploaded and reported as the general config error.
 */
package com.yd.saas.rs.core.splash;

import com.yd.saas.rs.ad.adapter.VlionCustomAdapter;
import com.yd.saas.rs.base.javabean.VlionServiceConfig;
import com.yd.saas.rs.base.util.config.VlionAdBaseError;
import com.yd.saas.rs.base.util.init.VlionSDkManager;
import com.yd.saas.rs.core.AdSlotInfo;
import com.yd.saas.rs.core.CoreAdLoader;
import com.yd.saas.rs.core.PlacementResolver;
import com.yd.saas.rs.core.config.VlionAdError;
import com.yd.saas.rs.core.init.SdkInitializer;

import java.util.ArrayList;
import java.util.List;

public final class CoreConfigCallback implements SdkInitializer.InitCallback {
    public final AdSlotInfo slotInfo;
    public final SplashAdLoader2.ConfigLoadCallback callback;
    /**
     * Passed straight on to CoreAdLoader; SplashAdLoader2 supplies the caller's token for splash
     * requests and the placement id for s2s requests.
     */
    public final String token;

    public CoreConfigCallback(AdSlotInfo slotInfo, SplashAdLoader2.ConfigLoadCallback callback, String token) {
        this.slotInfo = slotInfo;
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void onFail(VlionAdBaseError error) {
        // With a null error nothing is reported to the callback from this method.
        if (error != null) {
            callback.onConfigFailed(new VlionAdError(error.getErrorCode(), error.getErrorMessage()));
        }
    }

    @Override
    public void onSuccess() {
        try {
            VlionServiceConfig.DataBean.AdBean.PlacementBean placementBean =
                    PlacementResolver.findPlacement(slotInfo.getSlotId(), slotInfo.getAdType());
            if (placementBean == null) {
                callback.onConfigFailed(SplashAdLoader2.toAdError(VlionAdBaseError.AD_AD_CONFIG_ERROR));
                return;
            }
            List<VlionServiceConfig.DataBean.AdBean.PlacementBean.FlowsBean> flowsList = placementBean.getFlows();
            // Only the first flow is used; an empty list or a null first entry fails with the flow
            // error before get(0) is reached.
            if (flowsList == null || flowsList.isEmpty() || flowsList.get(0) == null) {
                callback.onConfigFailed(SplashAdLoader2.toAdError(VlionAdBaseError.AD_AD_CONFIG_FLOW_ERROR));
                return;
            }
            VlionServiceConfig.DataBean.AdBean.PlacementBean.FlowsBean flow = flowsList.get(0);
            List<VlionServiceConfig.DataBean.AdBean.PlacementBean.FlowsBean.GroupsBean> groups = flow.getGroups();
            if (groups == null || groups.isEmpty() || groups.get(0) == null) {
                callback.onConfigFailed(SplashAdLoader2.toAdError(VlionAdBaseError.AD_AD_CONFIG_GROUP_ERROR));
                return;
            }
            VlionServiceConfig.DataBean.AdBean.PlacementBean.FlowsBean.GroupsBean currentGroup = groups.get(0);
            // Checks every level down to the first sources list's sources, so the later get(0)
            // chain that picks sourcesBean cannot meet a null or empty list.
            if (currentGroup.getSourcesList() == null
                    || currentGroup.getSourcesList().isEmpty()
                    || currentGroup.getSourcesList().get(0) == null
                    || currentGroup.getSourcesList().get(0).getSources() == null
                    || currentGroup.getSourcesList().get(0).getSources().isEmpty()) {
                callback.onConfigFailed(SplashAdLoader2.toAdError(VlionAdBaseError.AD_AD_CONFIG_SOURCESLIST_ERROR));
                return;
            }
            // Replaces the flow's groups with a new list holding only the chosen group, so a flow
            // with groups [A, B] keeps only [A]; this changes the flow object reached through
            // placementBean, which is then passed to CoreAdLoader.
            List<VlionServiceConfig.DataBean.AdBean.PlacementBean.FlowsBean.GroupsBean> currentGroups = new ArrayList<>();
            currentGroups.add(currentGroup);
            flow.setGroups(currentGroups);
            VlionServiceConfig.DataBean.AdBean.PlacementBean.FlowsBean.GroupsBean.SourcesListBean.SourcesBean sourcesBean =
                    currentGroup.getSourcesList().get(0).getSources().get(0);

            // Cache count, group id and group timeout come from the chosen group, and each call
            // builds a fresh VlionCustomAdapter.
            CoreAdLoader loader = new CoreAdLoader(
                    new VlionCustomAdapter(),
                    placementBean,
                    sourcesBean,
                    slotInfo,
                    token,
                    currentGroup.getCacheNum(),
                    currentGroup.getGroupId(),
                    currentGroup.getGroupTimeout());
            callback.onConfigLoaded(loader.buildAdapterConfig());
        } catch (Throwable e) {
            VlionSDkManager.getInstance().upLoadCatchException(e);
            callback.onConfigFailed(SplashAdLoader2.toAdError(VlionAdBaseError.AD_AD_CONFIG_ERROR));
        }
    }
}
