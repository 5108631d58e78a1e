package unnamed;

import android.view.View;

/**
 * Looks views up through the host fragment.
 */
class ViewFinder implements ViewFinder2 {
	final PagedFragment host;

	ViewFinder(PagedFragment host) {
		this.host = host;
	}

	@Override
	public View findViewById(int id) {
		return this.host.findViewById(id);
	}
}
