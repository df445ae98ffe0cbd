/*
 * List helpers that treat null as empty: size gives 0 and every index is out of range, while
 * describe gives "null".
 */
package app.util;

import java.util.List;

public class ListUtil {

    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isOutOfRange(List<?> list, int index) {
        return index < 0 || index >= size(list);
    }

    public static String describe(List<?> list) {
        return String.valueOf(list);
    }
}
