/*
 * Holds one service-center record as twenty-five independent fields with getters and setters and
 * no logic between them. Ten fields are typed String and thirteen are typed Object, so those
 * thirteen accept any value and give no type guarantee when read back. The two remaining fields
 * are primitive boolean flags that default to false and use is-prefixed getters. Nothing ties one
 * field to another, so any subset can be filled and the rest stay null or false.
 */
package com.velrerel.dronecontrolsys.bean;

public class FlyServiceCenterBean {
    private String address;
    /**
     * Typed Object, so any value, including a map, list, number or null, can be stored; readers
     * must check the runtime type, for example with instanceof, before casting, or a
     * ClassCastException follows.
     */
    private Object airSpaceEntity;
    /**
     * Primitive boolean: an instance never set reads false, and there is no way to tell 'not set'
     * from 'false'.
     */
    private boolean approvalPowerFlag;
    private Object atmbOrgId;
    private Object atmbOrgName;
    private String contacts;
    private Object createBy;
    private String createTime;
    private String flyCenterCategory;
    private Object flyCenterCategoryName;
    private String flyCenterId;
    private String flyCenterName;
    /**
     * Distinct from flyCenterId: id is untyped while flyCenterId is a String, so comparing them
     * needs a conversion, e.g. String.valueOf(id).
     */
    private Object id;
    private boolean openFlag;
    private String orderBy;
    /**
     * Page number and size are Object, not int, so an unset value reads as null rather than 0, and
     * any arithmetic on them first needs a cast or parse.
     */
    private Object pageNum;
    private Object pageSize;
    private Object remarks;
    private Object serviceArea;
    private String tel;
    private Object updateBy;
    private String updateTime;
    /**
     * zoneId is a single String while zoneIds beside it is an Object, so the plural field can hold
     * whatever shape is assigned, such as a list.
     */
    private String zoneId;
    private Object zoneIds;
    private Object zoneName;

    public String getAddress() {
        return this.address;
    }

    public Object getAirSpaceEntity() {
        return this.airSpaceEntity;
    }

    public Object getAtmbOrgId() {
        return this.atmbOrgId;
    }

    public Object getAtmbOrgName() {
        return this.atmbOrgName;
    }

    public String getContacts() {
        return this.contacts;
    }

    public Object getCreateBy() {
        return this.createBy;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getFlyCenterCategory() {
        return this.flyCenterCategory;
    }

    public Object getFlyCenterCategoryName() {
        return this.flyCenterCategoryName;
    }

    public String getFlyCenterId() {
        return this.flyCenterId;
    }

    public String getFlyCenterName() {
        return this.flyCenterName;
    }

    public Object getId() {
        return this.id;
    }

    public String getOrderBy() {
        return this.orderBy;
    }

    public Object getPageNum() {
        return this.pageNum;
    }

    public Object getPageSize() {
        return this.pageSize;
    }

    public Object getRemarks() {
        return this.remarks;
    }

    public Object getServiceArea() {
        return this.serviceArea;
    }

    public String getTel() {
        return this.tel;
    }

    public Object getUpdateBy() {
        return this.updateBy;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getZoneId() {
        return this.zoneId;
    }

    public Object getZoneIds() {
        return this.zoneIds;
    }

    public Object getZoneName() {
        return this.zoneName;
    }

    /**
     * Boolean getters use the is prefix, the JavaBeans convention for primitive boolean
     * properties, rather than get.
     */
    public boolean isApprovalPowerFlag() {
        return this.approvalPowerFlag;
    }

    public boolean isOpenFlag() {
        return this.openFlag;
    }

    /**
     * Setters store the argument as given, with no null check or trimming, so passing null clears
     * the field.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAirSpaceEntity(Object airSpaceEntity) {
        this.airSpaceEntity = airSpaceEntity;
    }

    public void setApprovalPowerFlag(boolean approvalPowerFlag) {
        this.approvalPowerFlag = approvalPowerFlag;
    }

    public void setAtmbOrgId(Object atmbOrgId) {
        this.atmbOrgId = atmbOrgId;
    }

    public void setAtmbOrgName(Object atmbOrgName) {
        this.atmbOrgName = atmbOrgName;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setCreateBy(Object createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFlyCenterCategory(String flyCenterCategory) {
        this.flyCenterCategory = flyCenterCategory;
    }

    public void setFlyCenterCategoryName(Object flyCenterCategoryName) {
        this.flyCenterCategoryName = flyCenterCategoryName;
    }

    public void setFlyCenterId(String flyCenterId) {
        this.flyCenterId = flyCenterId;
    }

    public void setFlyCenterName(String flyCenterName) {
        this.flyCenterName = flyCenterName;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public void setOpenFlag(boolean openFlag) {
        this.openFlag = openFlag;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setPageNum(Object pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Object pageSize) {
        this.pageSize = pageSize;
    }

    public void setRemarks(Object remarks) {
        this.remarks = remarks;
    }

    public void setServiceArea(Object serviceArea) {
        this.serviceArea = serviceArea;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUpdateBy(Object updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneIds(Object zoneIds) {
        this.zoneIds = zoneIds;
    }

    public void setZoneName(Object zoneName) {
        this.zoneName = zoneName;
    }
}
