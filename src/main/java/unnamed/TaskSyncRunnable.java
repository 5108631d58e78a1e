/*
 * Saves a batch of tasks into the fragment's local database, one record per task with the task
 * serialized to a dictionary string, and closes the database when the loop ends. The batch's
 * latest timestamp is then written to preferences, depending on how the saves went.
 */
package unnamed;

import com.gartenix.Quick.ui.TaskFragment;
import com.gartenix.aafoundation.model.Task;

import java.util.List;

public class TaskSyncRunnable implements Runnable {

    final TaskFragment fragment;
    private final List taskList;
    private final String sourceTag;
    private final String latestTimestamp;

    public TaskSyncRunnable(TaskFragment fragment, List taskList, String sourceTag, String latestTimestamp) {

        this.fragment = fragment;
        this.taskList = taskList;
        this.sourceTag = sourceTag;
        this.latestTimestamp = latestTimestamp;
    }

    @Override
    public void run() {

        // Set to false by the first failed save and not set back, so a single failure out of any
        // number of tasks blocks the timestamp update.
        boolean allSaved = true;
        for (int index = 0; index < taskList.size(); index++) {

            Task task = (Task) taskList.get(index);

            try {
                String taskString = task.valueToDictionary(task);

                // A failed save only clears allSaved; the loop goes on with the next task.
                TaskFragment.getDatabase(fragment).saveOrUpdatePacketTask((int) task.getId(), 1, task.getName(), sourceTag, 2, taskString, task.getTimestamp());

            } catch (Exception e) {
                allSaved = false;
                e.printStackTrace();
            }

            try {
                // Waits 10 ms after each record, so a batch of 100 tasks adds about one second.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        // Closed once, after the loop, whatever the results of the individual saves.
        TaskFragment.getDatabase(fragment).close();

        // The timestamp is saved only if every insert succeeded, so failed records are fetched
        // again by timestamp.
        if (allSaved) {
            AppUtils.putString(fragment.getActivity(), "taskListMainTimestamp", latestTimestamp);
        }
    }


}
