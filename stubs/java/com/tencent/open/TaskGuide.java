// Stand-in for the Tencent Open SDK's com.tencent.open.TaskGuide (the task-reward guide bar), with
// the obfuscated inner types and static accessors that its helper runnables in package unnamed use.
package com.tencent.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class TaskGuide {
	/** The state of one of the two tasks. */
	public enum k {
		INIT, WAITTING_BACK_REWARD, NORAML
	}

	/** A task's button in the guide bar; it shows its task's state. */
	public static class i extends TextView {
		public i(Context context) {
			super(context);
		}

		public void a(k state) {
			setEnabled(state != k.WAITTING_BACK_REWARD);
		}
	}

	/** The reset listener. */
	public class j {
		public final TaskGuide this$0$ = TaskGuide.this;
	}

	/** The reward listener of task b. */
	public class d {
		public final TaskGuide this$0$ = TaskGuide.this;
		public int b;
	}

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ViewGroup container;
	private k first = k.INIT;
	private k second = k.INIT;

	public TaskGuide(Context context) {
		this.context = context;
	}

	/** Sets the state of task 0, task 1, or both (2). */
	public static void a(TaskGuide tg, int task, k state) {
		if (task != 1) {
			tg.first = state;
		}
		if (task != 0) {
			tg.second = state;
		}
	}

	public static void a(TaskGuide tg, final String text) {
		final Context context = tg.context;
		tg.handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	/** Whether the guide bar is shown. */
	public static boolean a(TaskGuide tg) {
		return tg.container != null;
	}

	public static ViewGroup b(TaskGuide tg) {
		return tg.container;
	}

	public static k c(TaskGuide tg) {
		return tg.first;
	}

	public static k d(TaskGuide tg) {
		return tg.second;
	}

	/** Shows the current states on the buttons of task 0, task 1, or both (2). */
	public static void c(TaskGuide tg, int task) {
		if (!a(tg)) {
			return;
		}
		View v1 = tg.container.findViewById(1);
		View v2 = tg.container.findViewById(2);
		if (task != 1 && v1 instanceof i) {
			((i) v1).a(tg.first);
		}
		if (task != 0 && v2 instanceof i) {
			((i) v2).a(tg.second);
		}
	}

	/** Hides the guide bar after the given delay. */
	public static void e(final TaskGuide tg, int delayMillis) {
		tg.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (tg.container != null) {
					tg.container.setVisibility(View.GONE);
					tg.container = null;
				}
			}
		}, delayMillis);
	}

	public static Context z(TaskGuide tg) {
		return tg.context;
	}
}
