// Stand-in for the Umeng share SDK: work-queue switch (this stand-in runs everything inline). Written from the app's calls.
package com.umeng.socialize.common;

public class QueuedWork {
    public static boolean isUseThreadPool = true;
}
