/*
 * Shared keys and numbers for the recommendation screens. DormelioDeluxeDiggAPI implements this
 * interface so it can use names such as IS_AUTO_CLOSE_KEY without qualification. DIGG_PERIOD_TIME
 * is 4 × 60 × 60 × 1000 = 14,400,000 ms.
 */
package com.dormelio.deluxe;

/**
 * 界面参数定义接口
 */
public interface DormelioDeluxeDiggConstant {

    //点击推荐应用的URLkey
    public final static String DIGG_URL = "appdig_url";

    //推荐应用是否自动关闭的key
    public final static String IS_AUTO_CLOSE_KEY = "isAutoClose";

    //自动关闭的时间
    public final static int ATUO_CLOSE_TIME = 6000; // 6s

    //图像的存放名字
    public final static String DIGG_APP_BACKGROUND = "appdig_bg";

    public final static String DIGG_PIC_PATH = "/data/data/";

    public final static String JPG_EXT = ".jpg";

    public static final int AUTO_START_TYPE = 0x01;
    public static final int MAN_START_TYPE = 0x02;

    // 4小时
    public final static long DIGG_PERIOD_TIME = 4 * 60 * 60 * 1000;
}
