package app.util;

import java.io.File;

public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls are equal; a null never equals a non-null.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean fileExists(String path) {
        return !isEmpty(path) && new File(path).exists();
    }

    /**
     * Deletes the file, or the folder with all it holds; with keepFolder a folder is emptied but
     * stays.
     */
    public static void delete(String path, boolean keepFolder) {
        if (isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // listFiles is null for a plain file or a missing path, so only folders recurse.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children always go, even with keepFolder, since a folder must be empty to be
                // deleted.
                delete(child.getAbsolutePath(), false);
            }
        }
        if (!keepFolder || !file.isDirectory()) {
            file.delete();
        }
    }
}
