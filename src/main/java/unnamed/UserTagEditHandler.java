/*
 * Handles tag editing messages, with msg.obj holding a Label for messages 1 and 2. Message 2 adds
 * a label to the selected list and message 1 removes one, and both refresh the label pager once it
 * exists. Message 3 comes from UserTagEditLoader after the groups are read and builds the label
 * pager from them.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.UserTagEditActivity;
import com.gartenix.aafoundation.model.Label;

public class UserTagEditHandler extends Handler {
	final UserTagEditActivity activity;

	public UserTagEditHandler(UserTagEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		msg.getData();
		Label label = (Label) msg.obj;
		switch (msg.what) {
		case 2:
			// E.g. with 9 labels selected the toast shows and nothing is added; with 8 the label
			// is still added.
			if (UserTagEditActivity.getSelectedLabels(activity).size() > 8) {
				ToastUtil.show(activity.getApplicationContext(), R.string.label_close);
				return;
			}
			// Duplicates are found by id, so a second Label object with the same id is ignored.
			for (Label l : UserTagEditActivity.getSelectedLabels(activity)) {
				if (l.getId() == label.getId()) {
					return;
				}
			}
			UserTagEditActivity.getSelectedLabels(activity).add(label);
			UserTagEditActivity.getTagAdapter(activity).notifyDataSetChanged();
			if (UserTagEditActivity.getLabelHelper(activity) != null) {
				UserTagEditActivity.getLabelHelper(activity).updateLabels(UserTagEditActivity.getSelectedLabels(activity));
			}
			break;
		case 1:
			// Removal uses contains and remove, which match through Label's equals rather than the
			// id comparison used when adding.
			if (UserTagEditActivity.getSelectedLabels(activity).contains(label)) {
				UserTagEditActivity.getSelectedLabels(activity).remove(label);
				UserTagEditActivity.getTagAdapter(activity).notifyDataSetChanged();
			}
			// The pager is refreshed even when nothing was removed.
			if (UserTagEditActivity.getLabelHelper(activity) != null) {
				UserTagEditActivity.getLabelHelper(activity).updateLabels(UserTagEditActivity.getSelectedLabels(activity));
			}
			break;
		case 3:
			// The dot count equals the number of groups, e.g. three groups give three dots; get(0)
			// needs at least one loaded group name for the initial title.
			int dotCount = UserTagEditActivity.getLabelsByGroup(activity).keySet().size();
			UserTagEditActivity.setDotCount(activity, dotCount);
			UserTagEditActivity.getGroupNameView(activity).setText((CharSequence) UserTagEditActivity.getGroupNames(activity).get(0));
			// The new adapter is stored as the label helper before being set on the pager, so
			// messages 1 and 2 refresh it from then on and skip that step before message 3.
			UserTagEditActivity.setLabelHelper(activity, new LabelPagerAdapter(activity.getApplicationContext(), UserTagEditActivity.getLabelsByGroup(activity), UserTagEditActivity.getHandler(activity)));
			UserTagEditActivity.getViewPager(activity).setAdapter(UserTagEditActivity.getLabelHelper(activity));
			UserTagEditActivity.getViewPager(activity).setOnPageChangeListener(activity.new TagPageListener());
			break;
		default:
			break;
		}
	}
}
