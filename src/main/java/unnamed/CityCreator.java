/*
 * Parcelable creator that rebuilds a City from a parcel. Fields are read in a fixed order: the
 * region id, then the province, city and district names, then the province, city and district ids.
 * That order must match the one used when a City is written.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartenix.Quick.ui.City;

public class CityCreator implements Parcelable.Creator<City> {

    @Override
    public City createFromParcel(final Parcel source) {
        return createCity(source);
    }

    public City createCity(final Parcel source) {
        City city = new City();
        City.assignRegionId(city, source.readInt());
        City.assignProvinceName(city, source.readString());
        City.assignCityName(city, source.readString());
        City.assignDistrictName(city, source.readString());
        City.assignProvinceId(city, source.readInt());
        City.assignCityId(city, source.readInt());
        City.assignDistrictId(city, source.readInt());
        return city;
    }

    @Override
    public City[] newArray(final int size) {
        return newCityArray(size);
    }

    public City[] newCityArray(final int size) {
        return new City[size];
    }
}
