// Stand-in for the Tencent MID SDK's internal class com.tencent.mid.a.h (the server-check callback
// owner), only as the type LoggingMidCallback holds.
package com.tencent.mid.a;

public class h {
}
