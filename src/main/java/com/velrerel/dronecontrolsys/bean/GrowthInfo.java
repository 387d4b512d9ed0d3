/*
 * Read-only holder of the account's level progress. It has no setters or constructor arguments, so
 * its private fields are filled only through reflection, such as a JSON library.
 */
package com.velrerel.dronecontrolsys.bean;

/**
 * Growth (member level) details of the current account, read from the data of the growth reply.
 */
public class GrowthInfo {
    private int exp;
    /**
     * expLowerLimit and expUpperLimit bound the current level; lackExp and percent arrive as
     * strings and are not computed from them here.
     */
    private int expLowerLimit;
    private int expUpperLimit;
    private int level;
    private String lackExp;
    private String percent;
    private String time;
    private String levelImageUrl;
    private String levelBigImageUrl;

    public int getExp() {
        return exp;
    }

    public int getExpLowerLimit() {
        return expLowerLimit;
    }

    public int getExpUpperLimit() {
        return expUpperLimit;
    }

    public int getLevel() {
        return level;
    }

    public String getLackExp() {
        return lackExp;
    }

    public String getPercent() {
        return percent;
    }

    public String getTime() {
        return time;
    }

    public String getLevelImageUrl() {
        return levelImageUrl;
    }

    public String getLevelBigImageUrl() {
        return levelBigImageUrl;
    }
}
