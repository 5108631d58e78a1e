/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters, or
 * null if MD5 is unavailable.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    public static final String md5(String string) throws UnsupportedEncodingException {
    	String md5String = null;
    	try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                // Masking turns the signed byte into 0–255, so -1 becomes 255 ("ff") instead of a
                // negative value.
                int c = hash[i] & 0xFF;
                // Pads single-digit values, so 10 gives "0a" and each byte keeps two characters.
                if (c < 16) hex.append("0");
                hex.append(Integer.toHexString(c));
            }
            md5String = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    	return md5String;
    }
}
