/*
 * Holds mutable static state shared across the app: an update record, a Vip object, and a
 * membership flag that starts as true.
 */
package com.lorlevan.laidianshandeng.bean;

import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;

public class ConstantsBean {
    public static UpdateBean mUpdateBean = null;
    public static Vip mVip = new Vip();

    //true为会员，false为非会员
    public static boolean vip = true;
}
