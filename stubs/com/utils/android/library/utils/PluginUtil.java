package com.utils.android.library.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Replacement for the utility library's PluginUtil: opens QQ through the QQ app's own links.
 */
public class PluginUtil {

    /**
     * Opens a chat with that QQ number; true when an app took the link.
     */
    public static boolean launchQQAdvice(Context context, String qq, String chatType) {
        return launch(context, "mqqwpa://im/chat?chat_type=" + Uri.encode(chatType) + "&uin=" + Uri.encode(qq) + "&version=1");
    }

    /**
     * Opens the join page of that QQ group by its key; true when an app took the link.
     */
    public static boolean launchQQGroupAdvice(Context context, String qq, String key) {
        return launch(context, "mqqopensdkapi://bizAgent/qm/qr?url="
                + Uri.encode("http://qm.qq.com/cgi-bin/qm/qr?from=app&p=android&k=" + key));
    }

    private static boolean launch(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
