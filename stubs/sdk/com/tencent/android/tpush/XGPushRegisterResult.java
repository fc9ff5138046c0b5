/*
 * Stand-in for the Tencent XG push SDK, old 3.x API (com.tencent.android.tpush.XGPushRegisterResult), which
 * is not served here.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
