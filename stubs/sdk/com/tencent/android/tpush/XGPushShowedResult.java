/*
 * Stand-in for the Tencent XG push SDK (not the real one): a notification the SDK showed; used as
 * a parameter type only.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
