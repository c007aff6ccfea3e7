// Stand-in for Matisse (zhihu, not served by any registry): picks media through the system picker
// and turns the picked Uri into a file path.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Matisse {

    // Resolves content Uris in obtainPathResult, which gets no Context of its own.
    private static Context appContext;
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        appContext = activity.getApplicationContext();
        return new Matisse(activity);
    }

    public SelectionCreator choose(java.util.Set<MimeType> types) {
        return new SelectionCreator(activity, types);
    }

    /**
     * A file Uri gives its path. A content Uri gives its MediaStore DATA path, or else a copy of its
     * stream in the cache dir. Empty when the result carries no Uri.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return paths;
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) || appContext == null) {
            paths.add(uri.getPath());
            return paths;
        }
        ContentResolver resolver = appContext.getContentResolver();
        String path = null;
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) {
                path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception ignored) {
            // The provider has no DATA column; fall back to copying.
        }
        if (path == null) {
            File file = new File(appContext.getCacheDir(), "pick_" + System.currentTimeMillis());
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                path = file.getPath();
            } catch (Exception e) {
                return paths;
            }
        }
        paths.add(path);
        return paths;
    }
}
