// Stand-in for Umeng social SDK's SinaSsoHandler: Sina Weibo.
package unnamed;

public class SinaSsoHandler extends ActivityResultHandler {
}
