package unnamed;

import java.io.ByteArrayInputStream;

import org.apache.http.entity.mime.content.InputStreamBody;

/**
 * A file part of a multipart form, taken from bytes in memory.
 */
public class ByteArrayFormBody extends InputStreamBody {

	public ByteArrayFormBody(byte[] data, String filename) {
		// The whole array stays in memory and is streamed as the part's content.
		super(new ByteArrayInputStream(data), filename);
	}
}
