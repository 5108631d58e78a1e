package unnamed;

import java.io.Serializable;

/**
 * One photo of the device's media store as the picker shows it.
 */
public class PhotoItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String uri;
	private String path;
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
