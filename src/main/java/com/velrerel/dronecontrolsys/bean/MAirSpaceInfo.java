/*
 * Holds the summary of one airspace: id, name, description, state and type, province, city and
 * partition, creator and creation time, start and end times, height limits, a maximum aircraft
 * count, a graphic type, a remark, and the shape as text. All fields are public Strings, and each
 * has a getter and setter that return or store the value unchanged.
 */
package com.velrerel.dronecontrolsys.bean;

public class MAirSpaceInfo {

    public String AirSpaceDesc;
    /**
     * The shape is kept as text rather than as an MAirSpaceEntity; this class never parses it, so
     * callers that need the points must decode it themselves.
     */
    public String AirSpaceEntity;
    public String AirSpaceId;
    public String AirSpaceName;
    public String AirSpaceState;
    public String AirSpaceType;
    public String City;
    public String CreateAccount;
    public String CreateTime;
    /**
     * StartTime and EndTime are text, and nothing checks that the end follows the start or that
     * either value parses as a time.
     */
    public String EndTime;
    /**
     * GraphicType is a String here, whereas MAirSpaceEntity holds GraphicsType as an int, so
     * matching the two needs a parse.
     */
    public String GraphicType;
    /**
     * Heights and MaxUavCount are strings, so compare them numerically only after parsing, since
     * as text "900" is greater than "1000".
     */
    public String MaxHeight;
    public String MaxUavCount;
    public String MinHeigiht;
    public String Partition;
    public String Province;
    public String Remark;
    public String StartTime;

    public String getAirSpaceDesc() {
        return AirSpaceDesc;
    }

    public String getAirSpaceEntity() {
        return AirSpaceEntity;
    }

    public String getAirSpaceId() {
        return AirSpaceId;
    }

    public String getAirSpaceName() {
        return AirSpaceName;
    }

    public String getAirSpaceState() {
        return AirSpaceState;
    }

    public String getAirSpaceType() {
        return AirSpaceType;
    }

    public String getCity() {
        return City;
    }

    public String getCreateAccount() {
        return CreateAccount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getGraphicType() {
        return GraphicType;
    }

    public String getMaxHeight() {
        return MaxHeight;
    }

    public String getMaxUavCount() {
        return MaxUavCount;
    }

    public String getMinHeigiht() {
        return MinHeigiht;
    }

    public String getPartition() {
        return Partition;
    }

    public String getProvince() {
        return Province;
    }

    public String getRemark() {
        return Remark;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setAirSpaceDesc(String AirSpaceDesc) {
        this.AirSpaceDesc = AirSpaceDesc;
    }

    public void setAirSpaceEntity(String AirSpaceEntity) {
        this.AirSpaceEntity = AirSpaceEntity;
    }

    public void setAirSpaceId(String AirSpaceId) {
        this.AirSpaceId = AirSpaceId;
    }

    public void setAirSpaceName(String AirSpaceName) {
        this.AirSpaceName = AirSpaceName;
    }

    public void setAirSpaceState(String AirSpaceState) {
        this.AirSpaceState = AirSpaceState;
    }

    public void setAirSpaceType(String AirSpaceType) {
        this.AirSpaceType = AirSpaceType;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public void setCreateAccount(String CreateAccount) {
        this.CreateAccount = CreateAccount;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public void setGraphicType(String GraphicType) {
        this.GraphicType = GraphicType;
    }

    public void setMaxHeight(String MaxHeight) {
        this.MaxHeight = MaxHeight;
    }

    public void setMaxUavCount(String MaxUavCount) {
        this.MaxUavCount = MaxUavCount;
    }

    public void setMinHeigiht(String MinHeigiht) {
        this.MinHeigiht = MinHeigiht;
    }

    public void setPartition(String Partition) {
        this.Partition = Partition;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }
}
