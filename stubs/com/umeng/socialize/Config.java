// Stand-in for the Umeng share SDK: global switches. Written from the app's calls.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
