/*
 * Combines a local file entry (name, path, size, Bitmap, type, upload percent) with a reply
 * holding a message, a flag for showing phone numbers, and a contact list.
 */
package com.velrerel.dronecontrolsys.bean;

import android.graphics.Bitmap;

import java.util.List;

public class MReportInfo {
    public String fileName;
    public String filePath;
    public long fileSize;
    public Bitmap bitmap;
    public int fileType;
    public int percent;

    public boolean IsShowTel;
    public String Msg;
    public List<TelListEntity> TelList;

    /**
     * One contact row: area, department and phone number.
     */
    public static class TelListEntity {
        public String Area;
        public String ReportDepartment;
        public String Tel;
    }
}
