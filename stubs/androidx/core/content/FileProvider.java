// Plain stand-in for androidx core's FileProvider (androidx is not on Maven Central).
// getUriForFile gives content://<authority>/<root name>/<relative path> for a file under a root
// that the provider's android.support.FILE_PROVIDER_PATHS meta-data resource declares
// (files-path, cache-path, external-files-path, external-cache-path); any other file is
// refused with IllegalArgumentException. The provider serves those files read-only: query
// (display name, size), getType, openFile("r").
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * No attachInfo override here, so none of AndroidX's checks run: AndroidX throws SecurityException
 * when the provider is exported or does not grant URI permissions.
 */
public class FileProvider extends ContentProvider {
    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";
    private static final String[] DEFAULT_COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    /** One declared root: its name in URIs and its canonical folder. */
    private static final class Root {
        final String name;
        final File dir;

        Root(String name, File dir) {
            this.name = name;
            this.dir = dir;
        }
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = canonical(file).getPath();
        Root best = null;
        String bestRelative = null;
        // The meta-data XML is parsed afresh on each call, where AndroidX caches the parsed roots
        // per authority.
        for (Root root : loadRoots(context, authority)) {
            String relative = relativePath(root.dir, path);
            if (relative != null && (best == null || root.dir.getPath().length() > best.dir.getPath().length())) {
                best = root;
                bestRelative = relative;
            }
        }
        if (best == null) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        return Uri.parse("content://" + authority + "/" + Uri.encode(best.name) + "/"
                + Uri.encode(bestRelative, "/"));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        File file = fileForUri(uri);
        if (projection == null) projection = DEFAULT_COLUMNS;
        List<String> columns = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (String column : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(column)) {
                columns.add(column);
                values.add(file.getName());
            } else if (OpenableColumns.SIZE.equals(column)) {
                columns.add(column);
                values.add(file.length());
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]), 1);
        cursor.addRow(values.toArray());
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = fileForUri(uri).getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // The URLConnection fallback is extra: AndroidX answers with MimeTypeMap alone and
            // otherwise gives application/octet-stream.
            if (type == null) type = URLConnection.guessContentTypeFromName(name);
            if (type != null) return type;
        }
        return "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // AndroidX also opens files for writing ("w", "wt", "wa", "rw", "rwt"), whereas here any
        // mode but "r" fails.
        if (!"r".equals(mode)) {
            throw new FileNotFoundException("Read-only provider: mode " + mode + " refused for " + uri);
        }
        return ParcelFileDescriptor.open(fileForUri(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read-only provider: no insert");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only provider: no update");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // AndroidX deletes the file here and returns 1 or 0.
        throw new UnsupportedOperationException("Read-only provider: no delete");
    }

    /** The file a URI of this provider names; it must stay inside its root. */
    private File fileForUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) throw new IllegalArgumentException("No root named in " + uri);
        Root root = null;
        for (Root candidate : loadRoots(getContext(), uri.getAuthority())) {
            if (candidate.name.equals(segments.get(0))) root = candidate;
        }
        if (root == null) throw new IllegalArgumentException("Unable to find configured root for " + uri);
        File file = canonical(new File(root.dir, String.join("/", segments.subList(1, segments.size()))));
        if (relativePath(root.dir, file.getPath()) == null) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return file;
    }

    /** The roots declared in the meta-data resource of the provider with this authority. */
    private static List<Root> loadRoots(Context context, String authority) {
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        XmlResourceParser in = info.loadXmlMetaData(pm, META_DATA_FILE_PROVIDER_PATHS);
        if (in == null) {
            throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data");
        }
        List<Root> roots = new ArrayList<>();
        try {
            int type;
            while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) continue;
                String name = in.getAttributeValue(null, "name");
                String path = in.getAttributeValue(null, "path");
                File base = baseDir(context, in.getName());
                // Elements with an empty or missing name are skipped silently, where AndroidX
                // throws IllegalArgumentException; root-path, external-path and
                // external-media-path, which AndroidX maps to folders, give no base here and are
                // ignored.
                if (base != null && name != null && !name.isEmpty()) {
                    roots.add(new Root(name, canonical(new File(base, path == null ? "" : path))));
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS + " meta-data", e);
        } finally {
            in.close();
        }
        return roots;
    }

    /** The context folder an element kind stands for, or null (unknown kind, or no such folder). */
    private static File baseDir(Context context, String tag) {
        switch (tag) {
            case "files-path":
                return context.getFilesDir();
            case "cache-path":
                return context.getCacheDir();
            case "external-files-path":
                return context.getExternalFilesDir(null);
            case "external-cache-path":
                return context.getExternalCacheDir();
            default:
                return null;
        }
    }

    /** path relative to dir ("" for dir itself), or null when path is not inside dir. */
    private static String relativePath(File dir, String path) {
        String rootPath = dir.getPath();
        if (path.equals(rootPath)) return "";
        String prefix = rootPath.endsWith("/") ? rootPath : rootPath + "/";
        return path.startsWith(prefix) ? path.substring(prefix.length()) : null;
    }

    private static File canonical(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file, e);
        }
    }
}
