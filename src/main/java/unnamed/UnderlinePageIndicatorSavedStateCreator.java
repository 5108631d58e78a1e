/*
 * Rebuilds UnderlinePageIndicator.SavedState from a parcel and makes arrays of it; the untyped
 * createFromParcel and newArray only delegate to the typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartenix.viewpagerindicator.UnderlinePageIndicator;

public class UnderlinePageIndicatorSavedStateCreator
    implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return createSavedState(parcel);
  }

  @Override
  public Object[] newArray(int size)
  {
    return newSavedStateArray(size);
  }

  public UnderlinePageIndicator.SavedState createSavedState(Parcel parcel)
  {
    return new UnderlinePageIndicator.SavedState(parcel, null);
  }

  public UnderlinePageIndicator.SavedState[] newSavedStateArray(int size)
  {
    return new UnderlinePageIndicator.SavedState[size];
  }
}
