// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.base.javabean;

import java.util.ArrayList;
import java.util.List;

/** The SDK's service config: placements, each with flows of groups of network sources. */
public class VlionServiceConfig {
    public final DataBean data = new DataBean();

    public static class DataBean {
        public final AdBean ad = new AdBean();

        public static class AdBean {
            public final List<PlacementBean> placements = new ArrayList<>();

            public static class PlacementBean {
                public String slotId;
                public int adType;
                public List<FlowsBean> flows;

                public List<FlowsBean> getFlows() {
                    return flows;
                }

                public static class FlowsBean {
                    private List<GroupsBean> groups;

                    public List<GroupsBean> getGroups() {
                        return groups;
                    }

                    public void setGroups(List<GroupsBean> groups) {
                        this.groups = groups;
                    }

                    public static class GroupsBean {
                        public String groupId;
                        public int cacheNum;
                        public int groupTimeout;
                        public List<SourcesListBean> sourcesList;

                        public List<SourcesListBean> getSourcesList() {
                            return sourcesList;
                        }

                        public int getCacheNum() {
                            return cacheNum;
                        }

                        public String getGroupId() {
                            return groupId;
                        }

                        public int getGroupTimeout() {
                            return groupTimeout;
                        }

                        public static class SourcesListBean {
                            public List<SourcesBean> sources;

                            public List<SourcesBean> getSources() {
                                return sources;
                            }

                            /** A network slot: the network's name, app id and slot id. */
                            public static class SourcesBean {
                                public String platform;
                                public String appId;
                                public String slotId;
                                public int clickType;
                            }
                        }
                    }
                }
            }
        }
    }
}
