/*
 * Describes one searchable area: its code, id, name and description, province, city and area text,
 * creator and creation time, state and type, manager fields, current and total counts, height
 * limits, an operator flag, and its outline as a list of MAirSearchGeoEntity points. Every field
 * is private and reachable only through a getter and setter pair that stores or returns the value
 * unchanged, with no checks or conversions in this class. Unset fields stay null.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

public class MAirSearch {

    private String ASArea;
    private String ASCity;
    private String ASCode;
    /**
     * The creation time is opaque text; no parsing or time-zone handling happens here.
     */
    private String ASCreateTime;
    private String ASCreator;
    /**
     * The counts are strings, so comparing current with total means parsing both first, because as
     * text "9" sorts after "10".
     */
    private String ASCurrentCount;
    private String ASDesc;
    /**
     * This is the outline's point list; getASGeoEntity hands back this same list object, so
     * changes made through it alter this bean.
     */
    private ArrayList<MAirSearchGeoEntity> ASGeoEntity;
    private String ASID;
    private String ASMGR;
    private String ASMGR_MGR;
    private String ASName;
    private String ASProvince;
    private String ASState;
    private String ASTotalCount;
    private String ASType;
    /**
     * The height limits are strings too, and nothing checks that MINHeight is below MAXHeight or
     * that either value parses as a number.
     */
    private String MAXHeight;
    private String MINHeight;
    private String OperatorFlag;

    public String getASArea() {
        return ASArea;
    }

    public String getASCity() {
        return ASCity;
    }

    public String getASCode() {
        return ASCode;
    }

    public String getASCreateTime() {
        return ASCreateTime;
    }

    public String getASCreator() {
        return ASCreator;
    }

    public String getASCurrentCount() {
        return ASCurrentCount;
    }

    public String getASDesc() {
        return ASDesc;
    }

    /**
     * Each point's getX and getY convert its stored WGS-84 values to GCJ-02 on read, while its
     * setters take raw values.
     */
    public ArrayList<MAirSearchGeoEntity> getASGeoEntity() {
        return ASGeoEntity;
    }

    public String getASID() {
        return ASID;
    }

    public String getASMGR() {
        return ASMGR;
    }

    public String getASMGR_MGR() {
        return ASMGR_MGR;
    }

    public String getASName() {
        return ASName;
    }

    public String getASProvince() {
        return ASProvince;
    }

    public String getASState() {
        return ASState;
    }

    public String getASTotalCount() {
        return ASTotalCount;
    }

    public String getASType() {
        return ASType;
    }

    public String getMAXHeight() {
        return MAXHeight;
    }

    public String getMINHeight() {
        return MINHeight;
    }

    public String getOperatorFlag() {
        return OperatorFlag;
    }

    public void setASArea(String ASArea) {
        this.ASArea = ASArea;
    }

    public void setASCity(String ASCity) {
        this.ASCity = ASCity;
    }

    public void setASCode(String ASCode) {
        this.ASCode = ASCode;
    }

    public void setASCreateTime(String ASCreateTime) {
        this.ASCreateTime = ASCreateTime;
    }

    public void setASCreator(String ASCreator) {
        this.ASCreator = ASCreator;
    }

    public void setASCurrentCount(String ASCurrentCount) {
        this.ASCurrentCount = ASCurrentCount;
    }

    public void setASDesc(String ASDesc) {
        this.ASDesc = ASDesc;
    }

    public void setASGeoEntity(ArrayList<MAirSearchGeoEntity> ASGeoEntity) {
        this.ASGeoEntity = ASGeoEntity;
    }

    public void setASID(String ASID) {
        this.ASID = ASID;
    }

    public void setASMGR(String ASMGR) {
        this.ASMGR = ASMGR;
    }

    public void setASMGR_MGR(String ASMGR_MGR) {
        this.ASMGR_MGR = ASMGR_MGR;
    }

    public void setASName(String ASName) {
        this.ASName = ASName;
    }

    public void setASProvince(String ASProvince) {
        this.ASProvince = ASProvince;
    }

    public void setASState(String ASState) {
        this.ASState = ASState;
    }

    public void setASTotalCount(String ASTotalCount) {
        this.ASTotalCount = ASTotalCount;
    }

    public void setASType(String ASType) {
        this.ASType = ASType;
    }

    public void setMAXHeight(String MAXHeight) {
        this.MAXHeight = MAXHeight;
    }

    public void setMINHeight(String MINHeight) {
        this.MINHeight = MINHeight;
    }

    public void setOperatorFlag(String OperatorFlag) {
        this.OperatorFlag = OperatorFlag;
    }
}
