/*
 * Public-field record of a policy entry, with every value a String: names, codes, limits, places
 * and dates.
 */
package com.velrerel.dronecontrolsys.bean;

public class MAirPolicyEntity {

    public String Unit;
    public String Publish;
    public String Remark;
    public String Name;
    public String Start;
    public String Province;
    public String Level;
    public String File_Name;
    public String Limit_Code;
    public String Limit_List;
    public String Name_Code;
}
