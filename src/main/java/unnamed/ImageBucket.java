package unnamed;

import java.util.List;

/**
 * An album (media-store bucket) with its images.
 */
public class ImageBucket {
	/**
	 * The manager adds to imageList and count together, so count matches the list size.
	 */
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
