package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Paths picked so far in the album picker (at most 9), shared between its screens.
 */
public class SelectedImages {
	/**
	 * Static, so the picks outlive any one picker screen. The list itself puts no bound on its
	 * size.
	 */
	public static ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * The earlier picks the grid counts against the limit: the same list as selectedPaths.
	 */
	public static List<String> items = selectedPaths;
	public static boolean selectionChanged = false;
}
