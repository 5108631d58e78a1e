/*
 * Pages fragments in and out of a PagerAdapter, keeping live fragments and the saved state of
 * removed ones in two lists indexed by page position. instantiateItem and destroyItem queue adds
 * and removes on one shared transaction that is opened on first need and committed in
 * finishUpdate, so each update cycle must end with finishUpdate for changes to apply. A removed
 * page's state is captured before removal and given to the new fragment from getItem when that
 * position returns. saveState and restoreState carry both lists across recreation in a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class FragmentStateAdapter extends PagerAdapter {
	private static final String TAG = "FragmentStatePagerAdapter";
	private static final boolean DEBUG = false;

	private final FragmentManager fragmentManager;
	/**
	 * Shared between instantiateItem and destroyItem; null means no batch is open, and
	 * finishUpdate commits it and resets it to null.
	 */
	private FragmentTransaction currentTransaction = null;

	/**
	 * Indexed by position; a null slot means no state was saved for that page. It grows with null
	 * padding and is only cleared in restoreState.
	 */
	private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
	/**
	 * Live fragment for each position, or null once destroyed or never created.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * The fragment whose menu and user-visible hint are currently turned on.
	 */
	private Fragment currentPrimaryItem = null;

	public FragmentStateAdapter(FragmentManager fragmentManager) {
		super();
		this.fragmentManager = fragmentManager;
	}

	/**
	 * Return the Fragment associated with a specified position.
	 */
	public abstract Fragment getItem(int position);

	@Override
	public void startUpdate(ViewGroup container) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Reuse the fragment if this position is already instantiated.
		if (fragments.size() > position) {
			Fragment f = fragments.get(position);
			if (f != null) {
				return f;
			}
		}

		if (currentTransaction == null) {
			currentTransaction = fragmentManager.beginTransaction();
		}

		// getItem runs only for a position with no live fragment; e.g. if position 3 was destroyed
		// earlier, savedStates[3] is applied so the new fragment resumes from that state.
		Fragment fragment = getItem(position);
		if (savedStates.size() > position) {
			Fragment.SavedState fss = savedStates.get(position);
			if (fss != null) {
				fragment.setInitialSavedState(fss);
			}
		}
		// Pads with nulls so set(position) is valid; an empty list and position 2 become [null,
		// null, null] before slot 2 is filled.
		while (fragments.size() <= position) {
			fragments.add(null);
		}
		// New pages start hidden; setPrimaryItem turns on the page the pager selects.
		fragment.setMenuVisibility(false);
		fragment.setUserVisibleHint(false);
		fragments.set(position, fragment);
		currentTransaction.add(container.getId(), fragment);

		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;

		if (currentTransaction == null) {
			currentTransaction = fragmentManager.beginTransaction();
		}

		while (savedStates.size() <= position) {
			savedStates.add(null);
		}
		// State is saved while the fragment is still attached, before its removal is queued.
		// fragments.set requires that this position was instantiated earlier, otherwise it throws
		// an index exception.
		savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));
		fragments.set(position, null);

		// The fragment is removed here; its state is kept in savedStates.
		currentTransaction.remove(fragment);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// Visibility flags are toggled only when the primary object actually changes.
		if (fragment != this.currentPrimaryItem) {
			if (this.currentPrimaryItem != null) {
				this.currentPrimaryItem.setMenuVisibility(false);
				this.currentPrimaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			this.currentPrimaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (currentTransaction != null) {
			// Committing with state loss allowed does not throw after the host saved its state;
			// executePendingTransactions then applies the queued adds and removes immediately.
			currentTransaction.commitAllowingStateLoss();
			currentTransaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public Parcelable saveState() {
		Bundle state = null;
		if (savedStates.size() > 0) {
			state = new Bundle();
			Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
			savedStates.toArray(fss);
			// The whole list, nulls included, is stored under "states" so positions keep their
			// indices.
			state.putParcelableArray("states", fss);
		}
		for (int i = 0; i < fragments.size(); i++) {
			Fragment f = fragments.get(i);
			if (f != null) {
				if (state == null) {
					state = new Bundle();
				}
				// Each live fragment is stored under "f" plus its position, e.g. "f2";
				// restoreState parses the digits back into the index.
				String key = "f" + i;
				fragmentManager.putFragment(state, key, f);
			}
		}
		// Null when both lists hold nothing to save.
		return state;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		if (state != null) {
			Bundle bundle = (Bundle) state;
			// The class loader is set before reading so the saved-state parcelables can be
			// unmarshalled.
			bundle.setClassLoader(loader);
			Parcelable[] fss = bundle.getParcelableArray("states");
			savedStates.clear();
			fragments.clear();
			if (fss != null) {
				for (int i = 0; i < fss.length; i++) {
					savedStates.add((Fragment.SavedState) fss[i]);
				}
			}
			Iterator<String> iterator = bundle.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// Every key starting with "f" is read as a fragment key; "states" does not match.
				if (key.startsWith("f")) {
					int index = Integer.parseInt(key.substring(1));
					Fragment f = fragmentManager.getFragment(bundle, key);
					if (f != null) {
						while (fragments.size() <= index) {
							fragments.add(null);
						}
						// Restored fragments start with menus hidden until the next setPrimaryItem
						// call.
						f.setMenuVisibility(false);
						fragments.set(index, f);
					} else {
						Log.w(TAG, "Bad fragment at key " + key);
					}
				}
			}
		}
	}
}
