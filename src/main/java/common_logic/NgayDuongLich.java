/*
 * Holds a date as day, month 1 to 12 and year, and converts it to and from Calendar and
 * "yyyy-MM-dd" codes. Shifts go through a cleared Calendar, so overflow rolls into the next month
 * or year. Comparison packs each date into one integer.
 */
package common_logic;

import java.util.Calendar;
import java.util.Locale;

/** A calendar day; its date code is "yyyy-MM-dd". */
public class NgayDuongLich {
	private int ngay, thang, nam;

	private NgayDuongLich(int ngay, int thang, int nam) {
		this.ngay = ngay;
		this.thang = thang;
		this.nam = nam;
	}

	private static NgayDuongLich fromCalendar(Calendar c) {
		// Calendar months run 0 to 11, hence +1 here and -1 when building a Calendar.
		return new NgayDuongLich(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
	}

	public static NgayDuongLich getHomnayInstance() {
		return fromCalendar(Calendar.getInstance());
	}

	/** The day moved by amount units of the Calendar field. */
	public static NgayDuongLich getModelTangGiamField(NgayDuongLich ngay, int field, int amount) {
		Calendar c = getCalendarFromNgayset(ngay);
		// Calendar carries overflow, so the last day of a month plus one day gives day 1 of the
		// next month.
		c.add(field, amount);
		return fromCalendar(c);
	}

	public static Calendar getCalendarFromNgayset(NgayDuongLich ngay) {
		Calendar c = Calendar.getInstance();
		// clear drops the current time of day, leaving midnight.
		c.clear();
		c.set(ngay.nam, ngay.thang - 1, ngay.ngay);
		return c;
	}

	public static String forApp_GetStringDateCodeFromCalendar(Calendar c) {
		return String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
	}

	public static NgayDuongLich forApp_GetNgayModelFromDateCode(String dateCode) {
		// Reads fixed character positions, so the code must be zero-padded "yyyy-MM-dd"; a shorter
		// form misreads or throws.
		return new NgayDuongLich(Integer.parseInt(dateCode.substring(8, 10)),
				Integer.parseInt(dateCode.substring(5, 7)), Integer.parseInt(dateCode.substring(0, 4)));
	}

	/** True when a is the same day as b or later. */
	public static boolean isNgayLonHonHoacBang(NgayDuongLich a, NgayDuongLich b) {
		// Month and day stay below 100, so year*10000+month*100+day orders dates; year 1, month 2,
		// day 3 gives 10203.
		return a.nam * 10000 + a.thang * 100 + a.ngay >= b.nam * 10000 + b.thang * 100 + b.ngay;
	}
}
