/*
 * Holds an integer key, a name, a count and a flag named IsShowNum, each with a plain getter and
 * setter.
 */
package com.velrerel.dronecontrolsys.bean;

public class CommentHeadBean {

    private int Key;
    private String Name;
    private int Num;
    private boolean IsShowNum;

    public int getKey() {
        return Key;
    }

    public void setKey(int Key) {
        this.Key = Key;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int Num) {
        this.Num = Num;
    }

    /**
     * The getter repeats Is because the property itself is named IsShowNum.
     */
    public boolean isIsShowNum() {
        return IsShowNum;
    }

    public void setIsShowNum(boolean IsShowNum) {
        this.IsShowNum = IsShowNum;
    }
}
