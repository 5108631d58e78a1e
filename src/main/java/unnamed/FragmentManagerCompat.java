/*
 * Abstract contract for a fragment manager. Subclasses supply transactions, lookup by id or tag,
 * back-stack popping and listening, saving fragment state into bundles, and dumping. The only
 * concrete behavior is a static setter that writes a flag into ListLoader and a deprecated alias
 * that forwards to beginTransaction.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

public abstract class FragmentManagerCompat
{
    public static final int DEFAULT_TRANSIT = 1;

    /**
     * Writes straight to the static ListLoader.savedStateFlag, so the value is shared by every
     * caller in the process rather than held per instance.
     */
    public static void setSavedStateFlag(boolean f) {
        ListLoader.savedStateFlag = f;
    }

    public abstract Fragment.SavedState saveFragmentState(Fragment fragment);

    public abstract FragmentTxn beginTransaction();

    /**
     * Forwards to beginTransaction, so subclasses implement only that method and both calls return
     * the same kind of transaction.
     */
    @Deprecated
    public FragmentTxn beginTransactionCompat()
    {
        return beginTransaction();
    }

    public abstract boolean executePendingTransactions();

    public abstract List<Fragment> getFragments();

    public abstract boolean isStateSaved();

    public abstract Fragment findFragmentById(int id);

    public abstract Fragment findFragmentByTag(String key);

    public abstract void popBackStackById(int id, int flags);

    public abstract void popBackStackByName(String name, int flags);

    public abstract boolean popBackStackImmediateById(int id, int flags);

    public abstract boolean popBackStackImmediateByName(String name, int flags);

    public abstract int getBackStackEntryCount();

    public abstract BackStackEntry getBackStackEntry(int index);

    public abstract void addOnBackStackChangedListener(BackStackChangedListener listener);

    public abstract void removeOnBackStackChangedListener(BackStackChangedListener listener);

    public abstract void putFragment(Bundle bundle, String key, Fragment fragment);

    public abstract Fragment getFragment(Bundle bundle, String key);

    public abstract void popBackStackImmediate();

    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    /**
     * Read-only view of one back-stack record, as returned by getBackStackEntry.
     */
    public interface BackStackEntry
    {
        int getId();

        String getName();

        int getBreadCrumbTitleRes();

        int getBreadCrumbShortTitleRes();

        CharSequence getBreadCrumbTitle();

        CharSequence getBreadCrumbShortTitle();
    }

    /**
     * Registered with addOnBackStackChangedListener and removed with
     * removeOnBackStackChangedListener.
     */
    public interface BackStackChangedListener
    {
        public void onBackStackChanged();
    }
}
