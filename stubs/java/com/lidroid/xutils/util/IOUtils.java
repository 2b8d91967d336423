// Replacement of xUtils 2 IOUtils: closes a stream and ignores errors.
package com.lidroid.xutils.util;

import java.io.Closeable;

public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }
}
