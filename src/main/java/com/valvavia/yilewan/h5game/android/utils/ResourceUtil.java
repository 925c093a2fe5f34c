/*
 * Looks up resource ids by name and type in the app's own package at run time, so resources can be
 * chosen from strings instead of R constants. Each method returns 0 when no resource of that name
 * and type exists. For example, getLayoutId(context, "main") returns the id of layout main, or 0.
 */
package com.valvavia.yilewan.h5game.android.utils;

import android.content.Context;

public class ResourceUtil {

    public static int getArrayId(Context context, String resName) {
        // getIdentifier searches by name on every call, which is slower than using an R constant
        // directly.
        return context.getResources().getIdentifier(resName, "array", context.getPackageName());
    }

    public static int getColorId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "color", context.getPackageName());
    }

    public static int getDimenId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "dimen", context.getPackageName());
    }

    public static int getDrawableId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    public static int getId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "string", context.getPackageName());
    }

    public static int getStyleId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "style", context.getPackageName());
    }

}
