/*
 * Static holders shared across the app: a customer info bean and a screen-off flag.
 */
package com.rallevel.agencyplus.service.ws;

import com.rallevel.agencyplus.bean.WsCusInfoBean;

public class WsWholeInstance {

    public static WsCusInfoBean wsCusInfoBean;

    public static boolean screenOffHadForceTip;//进入app后熄屏，是否已经强开过了
}
