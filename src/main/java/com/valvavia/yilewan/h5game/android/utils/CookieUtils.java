/*
 * Parses a Cookie-header-style string into a map from names to values.
 */
package com.valvavia.yilewan.h5game.android.utils;

import java.util.HashMap;

public class CookieUtils {

    /**
     * Null input gives null and empty input gives an empty map. Later duplicates overwrite earlier
     * ones; for example "a=1; b; c=x=y; a=2" gives {a=2}.
     */
    public static HashMap<String,String> paseCookieStringToMap(String cookie){

        HashMap<String, String> re = null;
        try {
            if (cookie == null)
                return null;

            String[] couples = cookie.split(";");
            if (couples == null)
                return null;

            re = new HashMap<String, String>();
            for (int i = 0; i < couples.length; i++) {
                String couple = couples[i];
                if (couple == null || couple.length() == 0)
                    continue;
                // Only the outer ends are trimmed, so spaces around "=" stay in the key or value,
                // and a piece such as "d=" or "c=x=y" is dropped.
                String[] kv = couple.trim().split("=");
                if (kv == null || kv.length != 2)
                    continue;
                re.put(kv[0], kv[1]);

            }
            return re;
        }catch(Exception e){
            return re;
        }
    }
}
