/*
 * Builds a QQ OAuth2 implicit-grant authorization URL and pulls the access token out of the
 * redirect URL that the login page returns.
 */
package com.valvavia.yilewan.h5game.android.qqlogin;

import android.text.TextUtils;

public class QQLogin implements ThirdLoginInterface{
    private final String ACCESS_TOKEN = "access_token";
    private final String redirect_uri = "auth://www.qq.com";
    private final String authUrl = "https://openmobile.qq.com/oauth2.0/m_authorize?client_id=%s&response_type=token&redirect_uri=%s&scope=all";

    public String getAuthUrl() {
        return authUrl;
    }

    @Override
    public String getAuthUrl(String app_id) {
        // Fills client_id with app_id and redirect_uri with the redirect constant, without
        // encoding either.
        return String.format(getAuthUrl(),app_id,getRedirect_uri());
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getToken(String url) {
        // Strips the redirect URI plus "?#", splits the rest on "&" and takes the value after the
        // first "=" in the first pair that starts with access_token. For example, the suffix
        // access_token=ABC&expires_in=90 gives ABC. An empty URL, no such pair, or a pair with no
        // value gives null, and a value that contains "=" is cut off at it.
        String re = null;
        if(!TextUtils.isEmpty(url)){
            String suffix = url.replace(redirect_uri + "?#", "");
            String[] coupleArr = suffix.split("&");
            for(int i=0;i<coupleArr.length;i++){
                String item = coupleArr[i];
                if(item.startsWith(ACCESS_TOKEN)){
                    String[] arr = item.split("=");
                    if(arr.length>1)
                        re = arr[1];
                    break;
                }
            }
        }

        return re;
    }
}
