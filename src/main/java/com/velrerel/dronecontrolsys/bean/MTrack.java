/*
 * Flight track record used for display and for storage through the xUtils database annotations. It
 * holds device and flight ids, times, height and speed figures as strings, int flight and device
 * status codes, and a list of SubSection entries.
 */
package com.velrerel.dronecontrolsys.bean;

import com.velrerel.dronecontrolsys.bean.timeaxis.SubSection;

import java.util.ArrayList;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 飞行的异常时间轴对象，为了展示以及数据库保存
 */

@Table(name = "track.db")
public class MTrack {
    @Column(name = "id")
    public String Id;
    public String DeviceId;
    public String DeviceName;
    public String StartTime;
    public String EndTime;
    public String FlyId;
    public String MaxHeight;
    public String MaxSpeed;
    public String MinHeight;
    public String MinSpeed;
    public String AvgSpeed;
    public String AvgHeight;
    public String AccountName;
    public String UavTypeName;
    public int FlyStatus;
    public ArrayList<SubSection> SortieList;//  轨迹异常时间轴 列表（SortieList）
    public int DeviceStatus;
    
    /**
     * Private flag with its own accessors. It starts at 0 and is changed only through setState.
     */
    private int state = 0;//自定义标识
    
    public int getState() {
        return state;
    }
    
    public void setState(int state) {
        this.state = state;
    }
    
}
