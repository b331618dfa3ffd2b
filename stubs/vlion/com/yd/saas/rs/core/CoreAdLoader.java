// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.core;

import com.yd.saas.rs.ad.adapter.VlionCustomAdapter;
import com.yd.saas.rs.base.javabean.VlionAdapterADConfig;
import com.yd.saas.rs.base.javabean.VlionServiceConfig.DataBean.AdBean.PlacementBean;
import com.yd.saas.rs.base.javabean.VlionServiceConfig.DataBean.AdBean.PlacementBean.FlowsBean.GroupsBean.SourcesListBean.SourcesBean;

/** Turns a resolved placement source into the config a network adapter loads with. */
public class CoreAdLoader {
    private final VlionCustomAdapter adapter;
    private final SourcesBean source;
    private final String token;

    public CoreAdLoader(VlionCustomAdapter adapter, PlacementBean placement, SourcesBean source, AdSlotInfo slotInfo,
                        String token, int cacheNum, String groupId, int groupTimeout) {
        this.adapter = adapter;
        this.source = source;
        this.token = token;
    }

    public VlionAdapterADConfig buildAdapterConfig() {
        String platform = source.platform != null ? source.platform : adapter.platform();
        return new VlionAdapterADConfig(source.appId, source.slotId, platform, token, source.clickType);
    }
}
