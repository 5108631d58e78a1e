/*
 * Escapes a character sequence for HTML by delegating to Android's Html.escapeHtml.
 */
package unnamed;

import android.text.Html;

class HtmlUtil {
    public static String escape(CharSequence source) {
        return Html.escapeHtml(source);
    }
}
