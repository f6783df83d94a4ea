/*
 * Passes the online check through to CallPhpServer.isOnline.
 */
package com.renrenix.warhammer40000.util;

import android.content.Context;

public class PathsAndUtils {

    public static boolean isOnline(Context context) {
        return CallPhpServer.isOnline(context);
    }
}
