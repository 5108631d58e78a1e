/*
 * Declares one no-argument callback, onRefresh, for code to implement.
 */
package unnamed;

public interface Refreshable2 {
	public void onRefresh();
}
