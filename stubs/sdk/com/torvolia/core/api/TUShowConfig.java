// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.core.api;

public class TUShowConfig {
    private final String scenarioId;

    private TUShowConfig(String scenarioId) {
        this.scenarioId = scenarioId;
    }


    public static class Builder {
        private String scenarioId;

        public Builder scenarioId(String scenarioId) {
            this.scenarioId = scenarioId;
            return this;
        }

        public TUShowConfig build() {
            return new TUShowConfig(scenarioId);
        }
    }
}
