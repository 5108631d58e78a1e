/*
 * Frame loop: draws one radar frame, then reposts itself after 1000 / frameRate ms, which is 5 ms
 * at 200.
 */
package unnamed;

class RadarFrameRunnable implements Runnable {
    final RadarView owner;

    RadarFrameRunnable(RadarView radarView) {
        owner = radarView;
    }

    @Override
    public void run() {
        owner.drawFrame();
        owner.handler.postDelayed(this, 1000 / owner.frameRate);
    }
}
