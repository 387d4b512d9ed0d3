/*
 * Wraps a response made of a success flag, hint and interMsg texts, and a list of GrowthRulesInfo
 * records in data. The fields are public and are also reachable through getters and setters that
 * read and write them directly.
 */
package com.velrerel.dronecontrolsys.bean;

import java.util.ArrayList;

public class GrowthRulesModel {
  public boolean success;
  public String hint;
  public String interMsg;
  /**
   * This stays null until it is set or filled, so check it before iterating.
   */
  public ArrayList<GrowthRulesInfo> data;


    public ArrayList<GrowthRulesInfo> getData() {
        return data;
    }

    public String getHint() {
        return hint;
    }

    public String getInterMsg() {
        return interMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(ArrayList<GrowthRulesInfo> data) {
        this.data = data;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setInterMsg(String interMsg) {
        this.interMsg = interMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
