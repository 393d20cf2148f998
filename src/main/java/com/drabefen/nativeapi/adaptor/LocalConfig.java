package com.drabefen.nativeapi.adaptor;

import java.util.ArrayList;

/**
 * One feature of the config centre: its code and the candidate values, each with the device
 * conditions under which it applies. The first value whose conditions all match wins.
 */
public class LocalConfig {
    public String code;
    public ArrayList<Value> values = new ArrayList<>();

    public void setCode(String code) {
        this.code = code;
    }

    public void setValues(ArrayList<Value> values) {
        this.values = values;
    }

    public static class Value {
        public String value;
        public Condition[] conditions = new Condition[0];

        public void setValue(String value) {
            this.value = value;
        }

        public void setConditions(Condition[] conditions) {
            this.conditions = conditions;
        }
    }

    /** Holds when the device property has exactly this value. */
    public static class Condition {
        public String property;
        public String value;

        public void setProperty(String property) {
            this.property = property;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
