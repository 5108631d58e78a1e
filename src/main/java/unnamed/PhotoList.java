package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos the picker hands over in a bundle ("list" into the grid, "paths" back to the caller).
 */
public class PhotoList implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<PhotoItem> photos = new ArrayList<PhotoItem>();

	public List<PhotoItem> getPhotos() {
		return photos;
	}

	public void setPhotos(List<PhotoItem> photos) {
		this.photos = photos;
	}
}
