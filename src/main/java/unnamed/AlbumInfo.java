package unnamed;

/**
 * An album row: the folder path (or the "latest" entry's title), how many images it holds and the
 * path of the image shown as cover.
 */
public class AlbumInfo {
	private final String path;
	private final int count;
	private final String coverPath;

	public AlbumInfo(String path, int count, String coverPath) {
		this.path = path;
		this.count = count;
		this.coverPath = coverPath;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		// For a path with no slash lastIndexOf gives -1, so the whole path is the name; "a/b"
		// gives "b".
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public int getCount() {
		return count;
	}

	public String getCoverPath() {
		return coverPath;
	}
}
