/*
 * Implements ViewFinder2 by handing findViewById to the wrapped FragmentActivity, so lookups
 * resolve against that activity's current view hierarchy.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

class ViewFinder implements ViewFinder2 {
	final FragmentActivity host;

	ViewFinder(FragmentActivity host) {
		this.host = host;
	}

	@Override
	public View findViewById(int id) {
		return this.host.findViewById(id);
	}
}
