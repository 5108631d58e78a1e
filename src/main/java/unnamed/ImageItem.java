package unnamed;

import java.io.Serializable;

/**
 * One image of an album bucket: its media-store id, thumbnail and source path, and whether it is
 * picked.
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The media-store id as text, which is the key into the thumbnail map.
	 */
	public String imageId;
	public String thumbnailPath;
	public String path;
	public boolean isSelected = false;
}
