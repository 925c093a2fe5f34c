/*
 * Contract for a third-party login: build the authorization URL and read a token.
 */
package com.valvavia.yilewan.h5game.android.qqlogin;

public interface ThirdLoginInterface {

    String getAuthUrl(String app_id);

    String getToken();

    String getToken(String tokenUrl);

}
