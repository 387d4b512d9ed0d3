/*
 * Maps GeoJSON-like text onto nested beans with Gson. The top level holds a type string and a list
 * of features, and each feature holds a geometry (a type plus a flat coordinate list) and
 * properties (one prop0 value). Each level has two static factories: one parses the whole text as
 * that level, and the other first reads the string under a key with org.json and then parses that
 * string. Every factory call makes a fresh Gson, and the beans share no state.
 */
package com.velrerel.dronecontrolsys.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoJsonTestBean {

    /**
     * Gson fills this from the JSON key features, matching the field name exactly, and leaves it
     * null if the key is absent.
     */
    private List<FeaturesFlyPlanPersonBean> features;
    /**
     * The type string sits beside the features list and is not checked against any expected value.
     */
    private String type;

    /**
     * Gson parse errors are not caught here, so malformed text throws an unchecked exception to
     * the caller.
     */
    public static GeoJsonTestBean objectFromData(String json) {
        return new Gson().fromJson(json, GeoJsonTestBean.class);
    }

    public List<FeaturesFlyPlanPersonBean> getFeatures() {
        return this.features;
    }

    public String getType() {
        return this.type;
    }

    public void setFeatures(List<FeaturesFlyPlanPersonBean> features) {
        this.features = features;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads the value under `key` from the JSON object `json` as a string, then parses that string
     * with Gson.
     */
    public static GeoJsonTestBean objectFromData(String json, String key) {
        try {
            return new Gson().fromJson(new JSONObject(json).getString(key), GeoJsonTestBean.class);
        } catch (JSONException e) {
            // A JSONException comes from malformed outer text or a missing key; it is printed and
            // null is returned, so callers must check for null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * One GeoJSON feature, holding its geometry, its properties and the feature's own type string.
     */
    public static class FeaturesFlyPlanPersonBean {
        private GeometryFlyPlanPersonBean geometry;
        private PropertiesFlyPlanPersonBean properties;
        private String type;

        public static FeaturesFlyPlanPersonBean objectFromData(String json) {
            return new Gson().fromJson(json, FeaturesFlyPlanPersonBean.class);
        }

        public GeometryFlyPlanPersonBean getGeometry() {
            return this.geometry;
        }

        public PropertiesFlyPlanPersonBean getProperties() {
            return this.properties;
        }

        public String getType() {
            return this.type;
        }

        public void setGeometry(GeometryFlyPlanPersonBean geometryFlyPlanPersonBean) {
            this.geometry = geometryFlyPlanPersonBean;
        }

        public void setProperties(PropertiesFlyPlanPersonBean propertiesFlyPlanPersonBean) {
            this.properties = propertiesFlyPlanPersonBean;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Only JSONException is caught; if the extracted string is not valid JSON for this bean,
         * Gson's unchecked exception still reaches the caller.
         */
        public static FeaturesFlyPlanPersonBean objectFromData(String json, String key) {
            try {
                return new Gson().fromJson(new JSONObject(json).getString(key), FeaturesFlyPlanPersonBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        public static class PropertiesFlyPlanPersonBean {
            /**
             * This is the only property that is mapped; Gson ignores any other keys under
             * properties.
             */
            private String prop0;

            public static PropertiesFlyPlanPersonBean objectFromData(String json) {
                return new Gson().fromJson(json, PropertiesFlyPlanPersonBean.class);
            }

            public String getProp0() {
                return this.prop0;
            }

            public void setProp0(String prop0) {
                this.prop0 = prop0;
            }

            public static PropertiesFlyPlanPersonBean objectFromData(String json, String key) {
                try {
                    return new Gson().fromJson(new JSONObject(json).getString(key), PropertiesFlyPlanPersonBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        public static class GeometryFlyPlanPersonBean {
            /**
             * A flat list suits a single position such as [116.4, 39.9]; nested arrays such as
             * [[1, 2], [3, 4]] do not fit List<Double> and make Gson fail.
             */
            private List<Double> coordinates;
            private String type;

            public static GeometryFlyPlanPersonBean objectFromData(String json) {
                return new Gson().fromJson(json, GeometryFlyPlanPersonBean.class);
            }

            public List<Double> getCoordinates() {
                return this.coordinates;
            }

            public String getType() {
                return this.type;
            }

            public void setCoordinates(List<Double> coordinates) {
                this.coordinates = coordinates;
            }

            public void setType(String type) {
                this.type = type;
            }

            public static GeometryFlyPlanPersonBean objectFromData(String json, String key) {
                try {
                    return new Gson().fromJson(new JSONObject(json).getString(key), GeometryFlyPlanPersonBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
    }
}
