/*
 * Any click on the attached view makes the message fragment request its badge numbers again.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.MessageFragment;

public class MessageFragmentClickListener implements View.OnClickListener {

	final MessageFragment fragment;

	public MessageFragmentClickListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.requestBadgeNumbers();
	}
}
