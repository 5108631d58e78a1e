/*
 * Wraps ListLoader.runTask as a Runnable so it can be handed to a thread or executor.
 */
package unnamed;

class TaskRunnable implements Runnable {
	final ListLoader task;

	TaskRunnable(ListLoader listLoader) {
		this.task = listLoader;
	}

	public void run() {
		task.runTask();
	}
}
