// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.core.api;

import java.util.ArrayList;
import java.util.List;

public class TUNetworkConfig {
    private final List<TUInitConfig> initConfigList;

    private TUNetworkConfig(List<TUInitConfig> initConfigList) {
        this.initConfigList = initConfigList;
    }


    public static class Builder {
        private List<TUInitConfig> initConfigList = new ArrayList<>();

        public Builder withInitConfigList(List<TUInitConfig> list) {
            this.initConfigList = list;
            return this;
        }

        public TUNetworkConfig build() {
            return new TUNetworkConfig(initConfigList);
        }
    }
}
