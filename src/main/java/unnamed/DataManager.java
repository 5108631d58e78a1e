/*
 * Lazily created singleton giving the one-letter sort key of a name for the contact list.
 */
package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 联系人排序用的汉字转拼音：取名字第一个字的拼音首字母。
 */
public class DataManager {
	private static DataManager instance;

	public static synchronized DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}

	/** 名字的排序字母（大写A-Z），不是字母或汉字时为"#" */
	public String getSortLetter(String name) {
		if (name == null || name.trim().length() == 0) {
			return "#";
		}
		char c = name.trim().charAt(0);
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
		// pinyin4j returns a Chinese character's readings, such as "zhang1" for 张, and the first
		// reading's initial is used; other characters get null and are kept as they are.
		if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
			c = pinyin[0].charAt(0);
		}
		c = Character.toUpperCase(c);
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}
}
