/*
 * Reads the EventFragment's current page of cached tasks from the local store and parses each
 * row's JSON into a Task. The resulting list goes to the fragment's load handler as message what
 * 1; an empty cursor instead sends message 3 to the task handler.
 */
package unnamed;

import android.database.Cursor;
import android.os.Message;

import com.gartenix.Quick.ui.EventFragment;
import com.gartenix.aafoundation.model.Task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LocalTaskLoader2 implements Runnable {
    final EventFragment fragment;

    public LocalTaskLoader2(EventFragment taskFragment) {
        fragment = taskFragment;
    }

    @Override
    public void run() {

        Cursor cursor = EventFragment.getLocationManager(fragment).queryTasksPage(2, 2, "TaskList", EventFragment.getPage(fragment));
        // Rows are walked from last to first, so the list holds them in reverse cursor order; on
        // an empty cursor, isBeforeFirst is already true and the loop is skipped.
        cursor.moveToLast();
        List<Task> localTasks = new ArrayList<Task>();
        if (cursor.isBeforeFirst()) {
            EventFragment.getTaskHandler(fragment).sendEmptyMessage(3);
        }
        while (!cursor.isBeforeFirst()) {
            try {
                Task task = new Task();
                String jsonString = cursor.getString(cursor.getColumnIndexOrThrow("json_string"));
                task = (Task) task.valueFromDictionary(new JSONObject(jsonString), task);
                if (task != null) {
                    localTasks.add(task);
                }
            } catch (Exception e) {
                // A row that fails to parse is logged and skipped; if every row fails, neither
                // message is sent.
                e.printStackTrace();
            }
            cursor.moveToPrevious();
        }
        if (localTasks.size() > 0) {
            Message msg = new Message();
            msg.obj = localTasks;
            msg.what = 1;
            EventFragment.getLoadHandler(fragment).sendMessage(msg);
        }
        cursor.close();
    }
}
