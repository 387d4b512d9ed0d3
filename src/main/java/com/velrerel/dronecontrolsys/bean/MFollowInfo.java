/*
 * A followed-device entry: ids, owner and follower names, remark, auth and read flags, a QR code
 * URL, time, and the full device details.
 */
package com.velrerel.dronecontrolsys.bean;

import java.io.Serializable;

public class MFollowInfo implements Serializable {
    private static final long serialVersionUID = 3096177969887064334L;

    public String FollowDeviceId;
    public String DeviceId;
    public String OwnerName;
    public String FollowName;
    public String DeviceName;
    public String DeviceRemark;
    public boolean HaveAuth;
    public boolean IsRead;
    public boolean isChecked;//数据实体没定义的数据
    public String CaacQrCodeUrl;
    public String CreateTime;
    public MDeviceInfo DeviceInfo;
}
