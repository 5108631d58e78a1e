/*
 * Public interface declaring two no-argument void callbacks, start and stop.
 */
package unnamed;

public interface TaskGuideStateListener {
    void start();

    void stop();
}
