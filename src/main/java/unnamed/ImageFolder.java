/*
 * Plain holder for one folder of the photo picker, filled through its setters; FolderAdapter uses
 * the cover id as a ThumbnailCache key and falls back to the cover URI.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A media-store folder for the picker: its cover photo, name and photos.
 */
public class ImageFolder {
	private int coverId;
	private String coverUri;
	private String coverPath;
	private String name;
	/**
	 * Starts empty rather than null; getImages returns this list itself, not a copy.
	 */
	private List<PhotoItem> images = new ArrayList<PhotoItem>();

	public int getCoverId() {
		return coverId;
	}

	public void setCoverId(int coverId) {
		this.coverId = coverId;
	}

	public String getCoverUri() {
		return coverUri;
	}

	public void setCoverUri(String coverUri) {
		this.coverUri = coverUri;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<PhotoItem> getImages() {
		return images;
	}

	public void setImages(List<PhotoItem> images) {
		this.images = images;
	}
}
