/*
 * Serializable record of fourteen values with getters, setters and a toString that prints all of
 * them. The six int fields start at 0, aircraftId and the two plan identifiers start as null, and
 * the remaining five strings start empty. A fresh instance therefore returns "" rather than null
 * from those five until a setter stores null.
 */
package com.velrerel.dronecontrolsys.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java object serialization; every field is a
 * String or int, both serializable, so no field needs transient.
 */
public class PlanSortieInputBean implements Serializable {
    private String aircraftId;
    /**
     * Plain int with no unit or range enforced; the setter accepts negatives and any other int.
     */
    private int flyDuration;
    private String flyPlanId;
    private String flyPlanSortieId;
    private int morrowSortie;
    private int offsite;
    private int onsite;
    private int totalSortie;
    /**
     * unexecutedOne is an int, while the other unexecuted fields are Strings defaulting to empty,
     * so their unset values are 0 and "" respectively.
     */
    private int unexecutedOne;
    private String unexecutedTwo = "";
    private String unexecutedWeather = "";
    private String unexecutedOther = "";
    private String planCategory = "";
    private String taskType = "";

    public String getAircraftId() {
        return this.aircraftId;
    }

    public int getFlyDuration() {
        return this.flyDuration;
    }

    public String getFlyPlanId() {
        return this.flyPlanId;
    }

    public String getFlyPlanSortieId() {
        return this.flyPlanSortieId;
    }

    public int getMorrowSortie() {
        return this.morrowSortie;
    }

    public int getOffsite() {
        return this.offsite;
    }

    public int getOnsite() {
        return this.onsite;
    }

    public String getPlanCategory() {
        return this.planCategory;
    }

    public String getTaskType() {
        return this.taskType;
    }

    public int getTotalSortie() {
        return this.totalSortie;
    }

    public int getUnexecutedOne() {
        return this.unexecutedOne;
    }

    public String getUnexecutedOther() {
        return this.unexecutedOther;
    }

    public String getUnexecutedTwo() {
        return this.unexecutedTwo;
    }

    public String getUnexecutedWeather() {
        return this.unexecutedWeather;
    }

    /**
     * Setters assign directly, so the empty-string defaults hold only until a setter overwrites
     * them, possibly with null.
     */
    public void setAircraftId(String aircraftId) {
        this.aircraftId = aircraftId;
    }

    public void setFlyDuration(int flyDuration) {
        this.flyDuration = flyDuration;
    }

    public void setFlyPlanId(String flyPlanId) {
        this.flyPlanId = flyPlanId;
    }

    public void setFlyPlanSortieId(String flyPlanSortieId) {
        this.flyPlanSortieId = flyPlanSortieId;
    }

    public void setMorrowSortie(int morrowSortie) {
        this.morrowSortie = morrowSortie;
    }

    public void setOffsite(int offsite) {
        this.offsite = offsite;
    }

    public void setOnsite(int onsite) {
        this.onsite = onsite;
    }

    public void setPlanCategory(String planCategory) {
        this.planCategory = planCategory;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setTotalSortie(int totalSortie) {
        this.totalSortie = totalSortie;
    }

    public void setUnexecutedOne(int unexecutedOne) {
        this.unexecutedOne = unexecutedOne;
    }

    public void setUnexecutedOther(String unexecutedOther) {
        this.unexecutedOther = unexecutedOther;
    }

    public void setUnexecutedTwo(String unexecutedTwo) {
        this.unexecutedTwo = unexecutedTwo;
    }

    public void setUnexecutedWeather(String unexecutedWeather) {
        this.unexecutedWeather = unexecutedWeather;
    }

    /**
     * Strings are wrapped in single quotes and ints are not: onsite set to 2 and aircraftId left
     * null print as onsite=2 and aircraftId='null'; the field order differs from the declaration
     * order.
     */
    public String toString() {
        return "PlanSortieInputBean{flyPlanSortieId='" + this.flyPlanSortieId + "', flyPlanId='" + this.flyPlanId + "', aircraftId='" + this.aircraftId + "', onsite=" + this.onsite + ", offsite=" + this.offsite + ", totalSortie=" + this.totalSortie + ", flyDuration=" + this.flyDuration + ", unexecutedOne=" + this.unexecutedOne + ", unexecutedTwo='" + this.unexecutedTwo + "', unexecutedWeather='" + this.unexecutedWeather + "', unexecutedOther='" + this.unexecutedOther + "', planCategory='" + this.planCategory + "', morrowSortie=" + this.morrowSortie + ", taskType='" + this.taskType + "'}";
    }
}
