/*
 * Orders yyyy-MM-dd day keys newest first: it returns -1 when the first date is later and 1 when
 * it is earlier. Keys that fail to parse compare as equal, so they get no defined position.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

class DateDescendingComparator
		implements
		Comparator {

	final CircleFragment	fragment;

	DateDescendingComparator(CircleFragment fragment) {

		this.fragment = fragment;
	}

	public int compare(Object o1, Object o2) {

		return this.compareDates((String) o1, (String) o2);
	}

	public int compareDates(String d1, String d2) {

		int retVal = 0;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date t1 = sdf.parse(d1);
			Date t2 = sdf.parse(d2);
			if (t1.getTime() > t2.getTime())
			{
				retVal = -1;
			}
			else if (t1.getTime() < t2.getTime())
			{
				retVal = 1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return retVal;
	}
}
