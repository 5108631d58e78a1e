/*
 * Orders Wi-Fi scan results by the absolute value of their signal level, smallest first. For
 * example, a -40 dBm result sorts before a -70 dBm one. compare casts both arguments to
 * ScanResult, so any other type throws ClassCastException.
 */
package unnamed;

import android.net.wifi.ScanResult;

import java.util.Comparator;

public final class WifiLevelComparator implements Comparator {
    public int compareLevel(ScanResult scanResult, ScanResult anotherScanResult) {
        int abs = Math.abs(scanResult.level);
        int abs2 = Math.abs(anotherScanResult.level);
        return abs > abs2 ? 1 : abs == abs2 ? 0 : -1;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareLevel((ScanResult) obj, (ScanResult) obj2);
    }
}
