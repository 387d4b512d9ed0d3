/*
 * Holds one real-time weather reading as twelve items. Each item is a small record of Key, Value,
 * IconUrl and a Condition flag, inherited from BaseWeatherInfo, so every item is read the same
 * way. Temperature alone adds a minimum and a maximum. Each field's name is exactly its type's
 * name.
 */
package com.velrerel.dronecontrolsys.bean;

import java.io.Serializable;

/**
 * 天气类
 */
public class MAppRealWeatherInfo implements Serializable {

    /**
     * Fixed serial version id; Java serialization refuses a stream whose id differs, so changing
     * it stops older serialized forms from loading.
     */
    private static final long serialVersionUID = 4979060760162868664L;

    public HourRainfall HourRainfall;
    public Humidity Humidity;
    public Pressure Pressure;
    public Suit4FlyDesc Suit4FlyDesc;
    public SunRise SunRise;
    public SunSet SunSet;
    public Temperature Temperature;
    public Time Time;
    public Weather Weather;
    public WindDirection WindDirection;
    public WindGrade WindGrade;
    public WindSpeed WindSpeed;

    /**
     * Shared shape of every weather item: Key, Value and IconUrl as text plus a Condition flag.
     * All subclasses below add nothing except Temperature, so each field gets its own type with
     * identical contents.
     */
    public static class BaseWeatherInfo {
        public String Key, Value, IconUrl;
        public boolean Condition;
    }

    public static class HourRainfall extends BaseWeatherInfo {
    }

    public static class Humidity extends BaseWeatherInfo {
    }

    public static class Pressure extends BaseWeatherInfo {
    }

    public static class Suit4FlyDesc extends BaseWeatherInfo {
    }

    public static class SunRise extends BaseWeatherInfo {
    }

    public static class SunSet extends BaseWeatherInfo {
    }

    public static class Temperature extends BaseWeatherInfo {
        /**
         * Unlike MaxValue, this has no public access and no setter, so outside code can only read
         * it through getMinValue.
         */
        private String MinValue;
        public String MaxValue;

        public String getMinValue() {
            return MinValue;
        }
    }

    public static class Time extends BaseWeatherInfo {
    }

    public static class Weather extends BaseWeatherInfo {
    }

    public static class WindDirection extends BaseWeatherInfo {
    }

    public static class WindGrade extends BaseWeatherInfo {
    }

    public static class WindSpeed extends BaseWeatherInfo {
    }

    /**
     * Lists the twelve items in a different order from their declaration. The nested types do not
     * override toString, so each appears as Object's default class-name-and-hash text, or as null
     * when unset.
     */
    @Override
    public String toString() {
        return "MAppRealWeatherInfo{" +
                "Humidity=" + Humidity +
                ", HourRainfall=" + HourRainfall +
                ", Weather=" + Weather +
                ", Time=" + Time +
                ", WindSpeed=" + WindSpeed +
                ", WindDirection=" + WindDirection +
                ", SunRise=" + SunRise +
                ", SunSet=" + SunSet +
                ", Suit4FlyDesc=" + Suit4FlyDesc +
                ", Pressure=" + Pressure +
                ", Temperature=" + Temperature +
                ", WindGrade=" + WindGrade +
                '}';
    }
}
