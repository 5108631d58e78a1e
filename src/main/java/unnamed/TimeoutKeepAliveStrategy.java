/*
 * Decides how long an Apache HttpClient connection may be kept alive, based on the Keep-Alive
 * response header. It uses the first timeout parameter that parses as a long, converted from
 * seconds to milliseconds. If no such value is found, it falls back to 180000 ms, which is three
 * minutes.
 */
package unnamed;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.protocol.HttpContext;

public final class TimeoutKeepAliveStrategy implements ConnectionKeepAliveStrategy {
    public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
        if (response == null) {
            throw new IllegalArgumentException("HTTP response may not be null");
        }
        HeaderElementIterator headerElementIterator = new BasicHeaderElementIterator(response.headerIterator("Keep-Alive"));
        while (headerElementIterator.hasNext()) {
            HeaderElement nextElement = headerElementIterator.nextElement();
            String name = nextElement.getName();
            String value = nextElement.getValue();
            // Only a timeout element that has a value counts, and the name check ignores case, so
            // "Timeout=60" also matches.
            if (value != null && name.equalsIgnoreCase("timeout")) {
                try {
                    long j;
                    long parseLong = Long.parseLong(value);
                    // keep 10 seconds below the server timeout, at least 10 seconds
                    if (parseLong > 11) {
                        parseLong -= 10;
                    } else {
                        parseLong = 10;
                    }
                    // Worked values: timeout=30 gives 20 seconds and so 20000 ms, while timeout=5
                    // is raised to 10 seconds and gives 10000 ms.
                    j = parseLong * 1000;
                    return j;
                } catch (NumberFormatException e) {
                    // ignore a malformed timeout and try the next element
                }
            }
        }
        // Reached when the header is absent, has no timeout element, or holds only unparseable
        // values.
        return 180000;
    }
}
