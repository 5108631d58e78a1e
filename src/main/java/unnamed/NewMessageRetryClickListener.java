/*
 * Click handler for the message screen whose only action is ending the list's refresh state; it
 * sends no request.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.NewMessageActivity;

public class NewMessageRetryClickListener implements View.OnClickListener {

final NewMessageActivity activity;
	
	public NewMessageRetryClickListener(NewMessageActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public void onClick(View v) {
		activity.listView.finishRefreshing();
	}

}
