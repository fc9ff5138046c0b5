/*
 * Stand-in for the Tencent XG push SDK, old 3.x API (com.tencent.android.tpush.XGPushShowedResult), which
 * is not served here.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
