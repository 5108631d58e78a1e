package unnamed;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter that represents each page as a {@link Fragment}, tagged with
 * the pager's view id and the item id. Fragments of destroyed pages are
 * removed from the fragment manager.
 *
 * <p/>
 * The host ViewPager must have a valid ID set.
 * </p>
 *
 * <p/>
 * Subclasses implement {@link #getItem(int)} and the page count.
 * </p>
 */
public abstract class SwitchableFragmentPagerAdapter extends PagerAdapter {
	/**
	 * Pages are fragments built by getItem, tagged by pager view id and item id, and removed when
	 * destroyed.
	 */
	private final FragmentManager fragmentManager;
	/**
	 * One transaction gathers every change of an update pass until finishUpdate commits it.
	 */
	private FragmentTransaction transaction = null;

	private Fragment currentPrimary = null;

	private static final String TAG = "FragmentPagerAdapter";
	private static final boolean debugEnabled = false;

	public SwitchableFragmentPagerAdapter(FragmentManager fm) {
		fragmentManager = fm;
	}

	/**
	 * Return the Fragment associated with a specified position.
	 */
	public abstract Fragment getItem(int position);

	@Override
	public void startUpdate(ViewGroup container) {
	}

	/**
	 * Reuses a fragment with the same tag if the manager has one, else adds the one from getItem.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}

		final long itemId = getItemId(position);

		// Do we already have this fragment?
		String name = makeFragmentName(container.getId(), itemId);
		Fragment fragment = fragmentManager.findFragmentByTag(name);
		if (fragment != null) {
			transaction.attach(fragment);
		} else {
			fragment = getItem(position);
			transaction.add(container.getId(), fragment,
					makeFragmentName(container.getId(), itemId));
		}
		// Only the primary page may show its menu and count as visible to the user.
		if (fragment != currentPrimary) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}

		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		// Destroyed pages are removed, so coming back to one builds a fresh fragment.
		transaction.remove((Fragment)object);
	}

	/**
	 * Moves menu visibility and the user-visible hint from the old primary page to the new one.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != currentPrimary) {
			if (currentPrimary != null) {
				currentPrimary.setMenuVisibility(false);
				currentPrimary.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentPrimary = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			// Committed allowing state loss, and run at once so the views exist before the pager
			// asks for them.
			transaction.commitAllowingStateLoss();
			transaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	/**
	 * No state is saved, so pages are rebuilt by position after a restore.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * Return a unique identifier for the item at the given position.
	 * <p/>
	 * <p>
	 * The default implementation returns the given position. Subclasses should
	 * override this method if the positions of items can change.
	 * </p>
	 *
	 * @param position Position within this adapter
	 * @return Unique identifier for the item at position
	 */
	public long getItemId(int position) {
		return position;
	}

	private static String makeFragmentName(int viewId, long id) {
		// Tag built from pager id and item id; it must stay identical between instantiateItem
		// calls to find the fragment.
		return "android:switcher:" + viewId + ":" + id;
	}
}
