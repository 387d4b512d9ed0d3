/*
 * Weather snapshot made of ten parts: temperature, humidity, weather, time, wind direction and
 * grade, sunrise, sunset, and two fit-to-fly entries. Each part is its own inner class carrying a
 * Key, a Value, an IconUrl and a Condition flag, and they differ only in the type of Value.
 */
package com.velrerel.dronecontrolsys.bean;

public class MWeatherModel {

    /**
     * Each field shares its name with its type, so inside this class Temperature can mean either
     * the field or the nested class, depending on context.
     */
    public Temperature Temperature;
    public Humidity Humidity;
    public Weather Weather;
    public Time Time;
    public WindDirection WindDirection;
    public WindGrade WindGrade;
    public SunRise SunRise;
    public SunSet SunSet;
    public Suit4FlyDesc Suit4FlyDesc;
    public Suit4FlyCond Suit4FlyCond;

    /**
     * The only part with numeric readings. Value, MinValue and MaxValue are doubles that read 0.0
     * when unset.
     */
    public class Temperature {
        public String Key;
        public double Value;
        public double MinValue;
        public double MaxValue;
        public String IconUrl;
        public boolean Condition;
    }
    public class Humidity {
        public String Key;
        public String Value;
        public String IconUrl;
        public boolean Condition;
    }

    public class Weather {
        public String Key;
        public String Value;
        public String IconUrl;
        public boolean Condition;
    }

    public class Time {
        public String Key;
        public String Value;
        public String IconUrl;
        public boolean Condition;
    }

    public class WindDirection {
        public String Key;
        public String Value;
        public String IconUrl;
        public boolean Condition;
    }

    public class WindGrade {
        public String Key;
        public String Value;
        public String IconUrl;
        public boolean Condition;
    }

    public class SunRise {
        public String Key;
        public String Value;
        public String IconUrl;
        public boolean Condition;
    }

    public class SunSet {
        public String Key;
        public String Value;
        public String IconUrl;
        public boolean Condition;
    }

    public class Suit4FlyDesc {
        public String Key;
        public String Value;
        public String IconUrl;
        public boolean Condition;
    }

    /**
     * Unlike the other parts, Value here is a boolean rather than text, and it reads false when
     * unset.
     */
    public class Suit4FlyCond {
        public String Key;
        public boolean Value;
        public String IconUrl;
        public boolean Condition;
    }
}
