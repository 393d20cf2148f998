package com.drabefen.fastmeetingcloud.model.configCenter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The config centre's local configuration: its feature version and, per feature code, the
 * candidate values with their device conditions. Kept on disk by Java serialization.
 */
public class ConfigLocalDto implements Serializable {
    private static final long serialVersionUID = 1L;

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

    /** One candidate value of a feature and the device properties it needs. */
    public static class ConditionAndValue implements Serializable {
        private static final long serialVersionUID = 1L;

        private Map<String, String> conditions;
        private Object value;

        public Map<String, String> getConditions() {
            return conditions;
        }

        public Object getValue() {
            return value;
        }
    }
}
