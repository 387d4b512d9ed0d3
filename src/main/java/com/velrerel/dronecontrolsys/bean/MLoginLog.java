/*
 * Holds four int counters, each starting at 0 until assigned.
 */
package com.velrerel.dronecontrolsys.bean;

public class MLoginLog {
   public int Limit;
   public int Person;
   public int System;
   public int Total;
}
