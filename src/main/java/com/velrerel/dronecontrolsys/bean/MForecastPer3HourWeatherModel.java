/*
 * Holds one three-hour forecast slot as seven items, each in its own nested class with Condition,
 * IconUrl, Key and Value. The classes repeat these fields instead of sharing a base class.
 * Temperature adds double MaxValue and MinValue, and Suit4FlyCond's Value is a boolean instead of
 * text.
 */
package com.velrerel.dronecontrolsys.bean;

import java.io.Serializable;

/**
 * 3小时天气预报 实体类
 */
public class MForecastPer3HourWeatherModel implements Serializable {

    /**
     * Fixed serial version id; reading a serialized form with another id fails.
     */
    private static final long serialVersionUID = 3212550899149588237L;
    public Time Time;
    public Suit4FlyDesc Suit4FlyDesc;
    public WindDirection WindDirection;
    public Temperature Temperature;
    public Weather Weather;
    public WindGrade WindGrade;
    public Suit4FlyCond Suit4FlyCond;


    public static class Time {

        public boolean Condition;
        public String IconUrl;
        public String Key;
        public String Value;

    }

    public static class Suit4FlyDesc {

        public boolean Condition;
        public String IconUrl;
        public String Key;
        public String Value;

    }

    public static class WindDirection {

        public boolean Condition;
        public String IconUrl;
        public String Key;
        public String Value;

    }

    /**
     * Minimum and maximum are doubles here, whereas the real-time Temperature keeps MaxValue and
     * MinValue as strings.
     */
    public static class Temperature {

        public boolean Condition;
        public String IconUrl;
        public String Key;
        public double MaxValue;
        public double MinValue;
        public String Value;

    }

    public static class Weather {

        public boolean Condition;
        public String IconUrl;
        public String Key;
        public String Value;

    }

    public static class WindGrade {

        public boolean Condition;
        public String IconUrl;
        public String Key;
        public String Value;

    }

    /**
     * Its Value holds only true or false, unlike every other item here, whose Value is text.
     */
    public static class Suit4FlyCond {

        public boolean Condition;
        public String IconUrl;
        public String Key;
        public boolean Value;

    }
}
