package com.garberia.util.config;

/**
 * 应用全局配置
 *
 */
public final class AppConfig {
    
    /**
     * Mutable static state shared by the whole process. It is not synchronized, and every field
     * returns to these defaults when the process restarts.
     */
    public static int currentTab = 0;
    public static int currentPage = 0;
    public static int currentMode = 0;
   
    public static String language = "chs";
    public static boolean firstLaunch = false;
    public static boolean loggedIn = false;
    public static boolean updating = false;   
    /** 1: a zero reading is passed on like any other weight; otherwise zero is ignored. */
    public static int zeroWeightMode = 0;
}
