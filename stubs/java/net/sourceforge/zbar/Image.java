// Stand-in for ZBar's Image: a greyscale ("Y800", or the Y plane of a camera frame) picture and the part to scan.
package net.sourceforge.zbar;

public class Image {
	final int width;
	final int height;
	final String format;
	int cropX, cropY, cropWidth, cropHeight;
	byte[] data;

	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
		this.format = format;
		this.cropWidth = width;
		this.cropHeight = height;
	}

	public void setCrop(int x, int y, int width, int height) {
		cropX = x;
		cropY = y;
		cropWidth = width;
		cropHeight = height;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
