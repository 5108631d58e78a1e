package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message, built in code.
 */
public class LoadingDialog extends Dialog {

	private TextView messageText;

	public LoadingDialog(Context context, String message, int theme) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		messageText = new TextView(context);
		messageText.setGravity(Gravity.CENTER);
		messageText.setText(message);
		layout.addView(messageText);
		setContentView(layout);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	/** Shows the dialog with a new message. */
	public void show(String message) {
		setMessage(message);
		show();
	}
}
