/*
 * Runs the same child-region query with the city id as parent, reporting with code 3.
 */
package unnamed;

import com.gartenix.Quick.ui.CitySelect1Activity;

/**
 * 在工作线程读取区县列表（parent_id = cityId），以消息3交给handler。
 */
public class CityLoadDistrictsRunnable extends CityLoadCitiesRunnable {

	public CityLoadDistrictsRunnable(CitySelect1Activity activity, int cityId) {
		super(activity, cityId, 3);
	}
}
