/*
 * Resolves a resource id by type and name in this package; getIdentifier gives 0 when none
 * matches.
 */
package com.belsano.helper.utils;

import android.content.Context;

public class GetResourceIDUtils {

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
