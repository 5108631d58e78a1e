package unnamed;

/**
 * 可刷新的
 */
public interface Refreshable {
    /**
     * 刷新
     */
	void refresh();
}
