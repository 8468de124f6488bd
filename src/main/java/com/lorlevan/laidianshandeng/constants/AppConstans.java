/*
 * Gathers string constants, most of them short snake_case keys for flags and settings such as run
 * state, flash timing, feature switches and membership markers, plus a server base address. Nearly
 * all are final; URL_DOMAIN and first are plain static fields, so any code can reassign them while
 * the app runs, and every later reader then gets the new value.
 */
package com.lorlevan.laidianshandeng.constants;

public class AppConstans {

    /**
     * Keys match as exact strings, so the capital S in Screen_type counts; a lookup with
     * screen_type would find nothing.
     */
    public final static String SCREENtYAPE = "Screen_type";   //屏幕分辨率

    /**
     * The four APPRUNTIME keys differ only in suffix and are independent, so one being set says
     * nothing about the others.
     */
    public final static String APPRUNTIME_EH = "app_runtime_eh";  //加载EH数据
    public final static String APPRUNTIME_EM = "app_runtime_em";  //加载EM数据
    public final static String APPRUNTIME_SH = "app_runtime_sh";  //加载SH数据
    public final static String APPRUNTIME_SM = "app_runtime_sm";  //加载SM数据

    public final static String APPFIRSTRUNTIME = "app_first_runtime";  //第一次运行程序
    public final static String APPRUNTIME = "app_runtime";  //运行程序

    public final static String ISRUNTIMEAPP = "is_runtime_app";

    public final static String LOOPCOUNT = "loop_count";  //循环次数

    public final static String ISLOADAPPLIST = "isload_applist";  //是否加载应用列表推荐

    /**
     * The value has a double underscore, flash__time, and readers of this key must use it exactly
     * as written.
     */
    public final static String FLASHCLOSETIME = "flash__time";  //闪光闭制时间


    /**
     * Not final, so it can be replaced at runtime; the value ends with a slash, so paths added to
     * it should not start with one.
     */
    public static String URL_DOMAIN = "http://app-host.example/app/";   //域名

    public final static String POWERPERCENT = "Power_percent";   //电量百分比

    //是否是第一次启动app
    public static String first = "first";

    public final static String IsPay = "is_pay";

    public final static String BATTERYPROTECT = "battery_protect";  //电池保护

    //数据库非空判断
    public final static String DATAISEXISTDB = "data_is_exist_db";
    //数据库非空判断
    public final static String DATAISEXISTDBEDIT = "data_is_exist_db_edit";

    public final static String STARTFLASHTIME = "start_flash_time";  //闪光开始结束时间
    public final static String ENDFLASHTIME = "end_flash_time";

    public final static String NITICESWITCH = "notice_switch";  //通知开关

    public final static String LIGHTSCREENTRUNOFF = "light_screen_trun_off";  //亮屏开关
    public final static String CALLFLASHTRUNOROFF = "call_flash_trun_off";   //来去电上下切换

    /**
     * Kept apart from CALLFLASHTRUNOROFF so the animation state can differ from the switch itself.
     */
    public final static String CALLFLASHTRUNOROFF_GO = "call_flash_trun_off_go";   //来去电上下切换动画判断

    public final static String NOTIFIFATIONTRUNOROFF = "notification_trun_off";   //消息通知推送通知上下切换
    public final static String MESSAGETURNORPFF = "message_trun_off";   //短信消息通知上下切换
    public final static String NOLIGTHTURNOROFF = "nolight_trun_off";
    public final static String ROCKMOBILETRUNOFF = "rock_mobile_trun_off";  //摇手机开关

    public final static String NOTIFICATIONFLASHCOUNT = "notificantion_flashcount";   //通知闪烁次数

    //闪光总次数
    public final static String FLASHCOUNT="flash_count";

    //闪光开启时间
    public final static String FLASHOPENTIME="flash_open_time";

    public final static String ISFIRSTCALLFOROPPPR11 = "is_first_call_for_oppoR11";  //是否第一次来电

    public final static String WENCALLTRUNOFF = "wen_call_screen";
    //******通话闪光铃声****/
    public final static String CALLFLASHNEEDID = "call_flash_need_id";

    public final static String FLASHLIGHT = "flash_light";

    //通知选择框
    public final static String NOTIFICATIONOPENTIME = "nofificaion_opentime";
    public final static String NOTIFICATIONCLOSETIME = "nofificaion_closetime";

    //Message
    public final static String MESSAGEFLASHOPENTIME = "message_flash_opentime";
    /**
     * Message flash timing uses its own keys, separate from the notification ones, so the two can
     * hold different values.
     */
    public final static String MESSAGEFLASHCLOSETIME = "message_flash_closetime";
    public final static String MESSAGEFLASHCOUNT = "message_flash_count";

    //arr闪光定制动画ID
    public final static String SCINTILLATIONEFFECTPOSITION="scintillationEffectPosition";

    //闪光定制动画id
    public final static String ScintillationEffectBeanId = "scintillationEffectBeanId";

    //锁屏注册
    public final static String LOCK_IS_REG = "Lock_is_reg";

    public final static String LOCK_IS_INIT_DB = "lock_is_init_db";   //是否开过通知来电去电闪光功能，用来初始化数据库数据标记

    public final static String EFFCETNAME = "effectName";
    /**
     * Separate from CALLFLASHTRUNOROFF, so the custom-effect switch is stored under its own key.
     */
    public final static String EFFECTCALLFLASHTRUNOROFF = "effect_call_flash_trun_off";   //定制开关选线开关

    public final static String NOVIP_STILLTIP = "novip_stilltip";//是否已弹出过非会员弹框

    public final static String LOCALBGPHOTO = "localbgphoto";

    public final static String NEED_SET_BACKGROUND = "need_set_background"; //是否设置过换色数据

}
