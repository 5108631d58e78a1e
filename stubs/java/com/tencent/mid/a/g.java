// Stand-in for the Tencent MID SDK's internal class com.tencent.mid.a.g (a device-id entry),
// only as the type MidServerCheckRunnable holds.
package com.tencent.mid.a;

public class g {
}
