/*
 * Declares a single lookup of a View by its integer resource id.
 */
package unnamed;

import android.view.View;

public interface ViewFinder2 {
	View findViewById(int id);
}
