// Stand-in for ZBar's ImageScanner: hands the image's luminance to zxing to decode and reports what it finds
// with ZBar's symbol types.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
	private final MultiFormatReader reader = new MultiFormatReader();
	private List<Symbol> results = new ArrayList<Symbol>();

	public ImageScanner() {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
	}

	/** zxing decodes every symbology at full density, so the settings are accepted and change nothing. */
	public void setConfig(int symbology, int config, int value) {
	}

	/** Returns the number of codes found; the crop is clipped to the image, or the whole image is used. */
	public int scanImage(Image image) {
		// Reports at most one code per scan, where ZBar can report several symbols found in one
		// image.
		results = new ArrayList<Symbol>();
		if (image.data == null || image.data.length < image.width * image.height)
			return 0;
		int left = clamp(image.cropX, 0, image.width), top = clamp(image.cropY, 0, image.height);
		int w = clamp(image.cropWidth, 0, image.width - left), h = clamp(image.cropHeight, 0, image.height - top);
		if (w == 0 || h == 0) {
			left = top = 0;
			w = image.width;
			h = image.height;
		}
		try {
			Result r = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(image.data, image.width, image.height, left, top, w, h, false))));
			results.add(new Symbol(typeOf(r), r.getText()));
		} catch (ReaderException e) {
			// nothing readable in this frame
		} finally {
			reader.reset();
		}
		return results.size();
	}

	public SymbolSet getResults() {
		return new SymbolSet(Collections.unmodifiableList(results));
	}

	private static int clamp(int v, int min, int max) {
		return Math.max(min, Math.min(max, v));
	}

	/** ZBar's number for zxing's format; ZBar reads no other formats, so those are NONE. */
	private static int typeOf(Result r) {
		switch (r.getBarcodeFormat()) {
		case QR_CODE:
			return Symbol.QRCODE;
		case CODE_128:
			return Symbol.CODE128;
		case CODABAR:
			return Symbol.CODABAR;
		case EAN_8:
			return 8;
		case UPC_E:
			return 9;
		case UPC_A:
			return 12;
		case EAN_13:
			return 13;
		case ITF:
			return 25;
		case RSS_14:
			return 34;
		case RSS_EXPANDED:
			return 35;
		case CODE_39:
			return 39;
		case PDF_417:
			return 57;
		case CODE_93:
			return 93;
		default:
			return Symbol.NONE;
		}
	}
}
