package unnamed;

import java.util.Comparator;

/**
 * 按索引字符串排序，"#"排在最后
 */
public class IndexComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        ShareInfo item1 = (ShareInfo) obj1;
        ShareInfo item2 = (ShareInfo) obj2;
        return compareItems(item1, item2);
    }

    /**
     * Any item with URL "#" sorts last; when both are "#" it returns 0, so such pairs
     * compare as equal.
     */
    public int compareItems(ShareInfo obj1, ShareInfo obj2) {
        if (obj2.getUrl().equals("#"))
            return obj1.getUrl().equals("#") ? 0 : -1;
        else if (obj1.getUrl().equals("#"))
            return 1;
        else
            return obj1.getUrl().compareTo(obj2.getUrl());
    }
}
