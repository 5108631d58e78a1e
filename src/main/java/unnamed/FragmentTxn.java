/*
 * Abstract fragment transaction API. Operations such as add, replace, show and hide, plus the
 * animation and breadcrumb setters, return FragmentTxn so calls can be chained before commit or
 * commitAllowingStateLoss, which return an int. isAddToBackStackAllowed and disallowAddToBackStack
 * form a query-and-switch pair around addToBackStack.
 */
package unnamed;

import android.support.v4.app.Fragment;

public abstract class FragmentTxn {
	public abstract FragmentTxn setTransition(int transit);

	public abstract FragmentTxn setCustomAnimations(int enter, int exit);

	public abstract FragmentTxn setCustomAnimations(int enter, int exit, int popEnter, int popExit);

	public abstract FragmentTxn add(int containerViewId, Fragment fragment);

	public abstract FragmentTxn add(int containerViewId, Fragment fragment, String tag);

	public abstract FragmentTxn add(Fragment fragment, String tag);

	public abstract FragmentTxn attach(Fragment fragment);

	public abstract FragmentTxn setBreadCrumbTitle(CharSequence title);

	public abstract FragmentTxn addToBackStack(String name);

	public abstract FragmentTxn setTransitionStyle(int styleRes);

	public abstract FragmentTxn replace(int containerViewId, Fragment fragment);

	public abstract FragmentTxn replace(int containerViewId, Fragment fragment, String tag);

	public abstract FragmentTxn hide(Fragment fragment);

	public abstract FragmentTxn setBreadCrumbShortTitle(CharSequence title);

	public abstract FragmentTxn setBreadCrumbTitle(int resId);

	public abstract FragmentTxn show(Fragment fragment);

	public abstract FragmentTxn setBreadCrumbShortTitle(int resId);

	public abstract FragmentTxn remove(Fragment fragment);

	public abstract FragmentTxn detach(Fragment fragment);

	public abstract boolean isAddToBackStackAllowed();

	public abstract FragmentTxn disallowAddToBackStack();

	public abstract int commit();

	public abstract boolean isEmpty();

	public abstract int commitAllowingStateLoss();

	public static final int TRANSIT_NONE = 0;
	/**
	 * Transit codes combine a mask with a small index: OPEN is 4096 | 1 = 4097, FADE is 4096 | 3 =
	 * 4099 and CLOSE is 8192 | 2 = 8194. The enter and exit masks therefore tell which direction a
	 * code belongs to.
	 */
	public static final int TRANSIT_FRAGMENT_OPEN = 4097;
	public static final int TRANSIT_FRAGMENT_CLOSE = 8194;
	public static final int TRANSIT_FRAGMENT_FADE = 4099;
	public static final int TRANSIT_ENTER_MASK = 4096;
	public static final int TRANSIT_EXIT_MASK = 8192;
	public static final int TRANSIT_UNSET = -1;
}
