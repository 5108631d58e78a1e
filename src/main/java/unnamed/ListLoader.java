package unnamed;

import android.os.Handler;

/**
 * A list loader whose steps the runnables LoadDataRunnable, OwnerRunnable, QueryRunnable and
 * TaskRunnable post to a thread or to the host's handler. Nothing in the app builds one: the
 * loading itself is left to a subclass.
 */
abstract class ListLoader {
	static boolean savedStateFlag;
	final State state = new State();
	final Items list = new Items();
	final Host host = new Host();

	static class State {
		Object data;
	}

	static class Items {
		Object items;
	}

	static class Host {
		Handler handler;
	}

	/** Shows data; position and value say which row changed (-1 for all). */
	abstract void load(Object data, Object extra, int position, int value);

	/** Fetches one page for the query and reports on the handler. */
	abstract void runQuery(Handler handler, String query, int position, int page);

	abstract void runTask();
}
