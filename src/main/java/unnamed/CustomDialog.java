/*
 * A Dialog that keeps the Context it was built with and exposes two public Button fields for other
 * code to fill and use.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

public class CustomDialog extends Dialog {
	public Button confirmButton;
	public Button cancelButton;

	Context context;

	public CustomDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
