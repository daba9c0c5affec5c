// Stand-in for androidx.core (FileProvider) written for this project.
// Serves only the manifest's <external-path name="external" path="."/> root.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {
    private static final String ROOT_NAME = "external";

    @Override
    public boolean onCreate() {
        return true;
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        if (context.getPackageManager().resolveContentProvider(authority, 0) == null) {
            throw new IllegalArgumentException("No provider declared for authority " + authority);
        }
        String root = canonical(Environment.getExternalStorageDirectory());
        String path = canonical(file);
        String relative;
        if (path.equals(root)) {
            relative = "";
        } else if (path.startsWith(root.endsWith("/") ? root : root + "/")) {
            relative = path.substring(root.endsWith("/") ? root.length() : root.length() + 1);
        } else {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        Uri.Builder builder = new Uri.Builder().scheme("content").authority(authority).appendPath(ROOT_NAME);
        for (String segment : relative.split("/")) {
            if (!segment.isEmpty()) builder.appendPath(segment);
        }
        return builder.build();
    }

    private static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file, e);
        }
    }

    /** Maps content://authority/external/a/b back to a file under external storage, or null. */
    private static File fileFor(Uri uri) {
        java.util.List<String> segments = uri.getPathSegments();
        if (segments.isEmpty() || !ROOT_NAME.equals(segments.get(0))) return null;
        File root = Environment.getExternalStorageDirectory();
        File file = root;
        for (String segment : segments.subList(1, segments.size())) file = new File(file, segment);
        String rootPath = canonical(root);
        String path = canonical(file);
        return path.equals(rootPath) || path.startsWith(rootPath + "/") ? new File(path) : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileFor(uri);
        if (file == null) throw new FileNotFoundException("No file for " + uri);
        // The mode is ignored and files always open read-only; the library opens them in the
        // requested mode.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The library answers with a cursor of display name and size; this stub returns null.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT));
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The library throws UnsupportedOperationException here.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The library throws UnsupportedOperationException here.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The library deletes the file and returns 1 on success; here nothing is deleted.
        return 0;
    }
}
