package com.valvavia.yilewan.h5game.android;

/**
 * The web screen under the YFY channel's name.
 */
public class YFYH5WebActivity extends WebActivityV2 {
}
