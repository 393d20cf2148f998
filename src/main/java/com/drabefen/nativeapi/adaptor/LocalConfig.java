package com.drabefen.nativeapi.adaptor;

import java.util.ArrayList;

/** Placeholder with only the members this branch calls; the core branch brings the full class. */
public class LocalConfig {
    public String code;
    public ArrayList<Value> values;

    public void setCode(String code) {
        this.code = code;
    }

    public void setValues(ArrayList<Value> values) {
        this.values = values;
    }

    public static class Value {
        public String value;
        public Condition[] conditions;

        public void setValue(String value) {
            this.value = value;
        }

        public void setConditions(Condition[] conditions) {
            this.conditions = conditions;
        }
    }

    public static class Condition {
        public String value;
        public String property;

        public void setValue(String value) {
            this.value = value;
        }

        public void setProperty(String property) {
            this.property = property;
        }
    }
}
