/*
 * Plain mutable record for a share item. Title, content and url start null, while timestamp, type,
 * position and status start at -1 until their setters run. No checks are made, so any value,
 * negative ones included, is stored as given.
 */
package unnamed;

public class ShareInfo {
	private long timestamp = -1L;
	
	private int type = -1;

	private String title;

	private String content;

	private String url;

	private int position = -1;
	
	private int status = -1;

	public long getTimestamp() {
		return this.timestamp;
	}
	
	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPosition() {
		return this.position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
