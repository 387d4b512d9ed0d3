package com.velrerel.dronecontrolsys.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson fills these fields by name, so the field names are the JSON keys; renaming one leaves it
 * null after parsing with no error.
 */
public class GeoJsonTestBean {

    private List<FeaturesFlyPlanPersonBean> features;
    private String type;

    /**
     * Gson returns null for a null or empty string. Malformed JSON throws JsonSyntaxException,
     * which is not caught here.
     */
    public static GeoJsonTestBean objectFromData(String str) {
        return new Gson().fromJson(str, GeoJsonTestBean.class);
    }

    public List<FeaturesFlyPlanPersonBean> getFeatures() {
        return this.features;
    }

    public String getType() {
        return this.type;
    }

    public void setFeatures(List<FeaturesFlyPlanPersonBean> list) {
        this.features = list;
    }

    public void setType(String str) {
        this.type = str;
    }

    /**
     * Reads the value under key str2 from the JSON object str as a string, then parses that string
     * with Gson.
     */
    public static GeoJsonTestBean objectFromData(String str, String str2) {
        try {
            return new Gson().fromJson(new JSONObject(str).getString(str2), GeoJsonTestBean.class);
        } catch (JSONException e) {
            // A malformed outer object or a missing key ends here, with a printed trace and a null
            // result.
            e.printStackTrace();
            return null;
        }
    }

    public static class FeaturesFlyPlanPersonBean {
        private GeometryFlyPlanPersonBean geometry;
        private PropertiesFlyPlanPersonBean properties;
        private String type;

        public static FeaturesFlyPlanPersonBean objectFromData(String str) {
            return new Gson().fromJson(str, FeaturesFlyPlanPersonBean.class);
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

        public void setType(String str) {
            this.type = str;
        }

        /**
         * Same lookup-then-parse as the outer two-argument objectFromData, and also returns null
         * on JSONException.
         */
        public static FeaturesFlyPlanPersonBean objectFromData(String str, String str2) {
            try {
                return new Gson().fromJson(new JSONObject(str).getString(str2), FeaturesFlyPlanPersonBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        public static class PropertiesFlyPlanPersonBean {
            private String prop0;

            public static PropertiesFlyPlanPersonBean objectFromData(String str) {
                return new Gson().fromJson(str, PropertiesFlyPlanPersonBean.class);
            }

            public String getProp0() {
                return this.prop0;
            }

            public void setProp0(String str) {
                this.prop0 = str;
            }

            public static PropertiesFlyPlanPersonBean objectFromData(String str, String str2) {
                try {
                    return new Gson().fromJson(new JSONObject(str).getString(str2), PropertiesFlyPlanPersonBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        public static class GeometryFlyPlanPersonBean {
            /**
             * Each element is one number, so only a single flat position deserializes; nested
             * coordinate arrays, as in lines or polygons, make Gson throw. GeoJSON puts longitude
             * before latitude.
             */
            private List<Double> coordinates;
            private String type;

            public static GeometryFlyPlanPersonBean objectFromData(String str) {
                return new Gson().fromJson(str, GeometryFlyPlanPersonBean.class);
            }

            public List<Double> getCoordinates() {
                return this.coordinates;
            }

            public String getType() {
                return this.type;
            }

            public void setCoordinates(List<Double> list) {
                this.coordinates = list;
            }

            public void setType(String str) {
                this.type = str;
            }

            public static GeometryFlyPlanPersonBean objectFromData(String str, String str2) {
                try {
                    return new Gson().fromJson(new JSONObject(str).getString(str2), GeometryFlyPlanPersonBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
    }
}
