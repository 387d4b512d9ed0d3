/*
 * Public-field record of one rule: its id, name, description, remark and value text.
 */
package com.velrerel.dronecontrolsys.bean;

public class GrowthRulesInfo {
  public String ruleDesc;
  public int ruleId;
  public String ruleName;
  public String ruleRemark;
  public String ruleValue;
}
