// Stand-in for the payment SDKs (Alipay, WeChat Pay) and their billing service, which cannot be
// had: no payment is made and every answer is false, i.e. unpaid.
package com.standin.billing;

import android.content.Context;

public class Billing {

    /** Asks for a payment of plan gid over channel ("alipay" or "wechat"); always unpaid. */
    public static boolean pay(Context context, String channel, int gid) {
        return false;
    }
}
