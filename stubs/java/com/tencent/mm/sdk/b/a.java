// Stand-in for the WeChat SDK's log class com.tencent.mm.sdk.b.a: the log level and the logger
// interface that LogAdapter implements.
package com.tencent.mm.sdk.b;

public class a {
	/** The logger interface. */
	public interface a_2 {
		int b();

		void d(String tag, String msg);

		void e(String tag, String msg);

		void f(String tag, String msg);
	}

	private static int level = 2;

	/** The log level: lower logs more. */
	public static int a() {
		return level;
	}
}
