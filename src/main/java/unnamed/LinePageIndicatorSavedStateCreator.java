/*
 * Rebuilds LinePageIndicator.SavedState from a parcel and makes arrays of it; the untyped
 * createFromParcel and newArray only delegate to the typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartenix.viewpagerindicator.LinePageIndicator;

public  class LinePageIndicatorSavedStateCreator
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

  public LinePageIndicator.SavedState createSavedState(Parcel parcel)
  {
    return new LinePageIndicator.SavedState(parcel, null);
  }

  public LinePageIndicator.SavedState[] newSavedStateArray(int size)
  {
    return new LinePageIndicator.SavedState[size];
  }
}
