package com.drabefen.fastmeetingcloud.model.configCenter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** Placeholder with only the members this branch calls; the core branch brings the full class. */
public class ConfigLocalDto implements Serializable {
    private boolean latest;
    private int featureVersion;
    private Map<String, List<ConditionAndValue>> features;

    public boolean isLatest() {
        return latest;
    }

    public int getFeatureVersion() {
        return featureVersion;
    }

    public Map<String, List<ConditionAndValue>> getFeatures() {
        return features;
    }

    public static class ConditionAndValue implements Serializable {
        private Object value;
        private Map<String, String> conditions;

        public Object getValue() {
            return value;
        }

        public Map<String, String> getConditions() {
            return conditions;
        }
    }
}
