/*
 * Compares version strings exactly; a null current version never matches.
 */
package app.common.util;

public class VersionUtil {

    public static boolean isSameVersion(String current, String latest) {
        return current != null && current.equals(latest);
    }
}
