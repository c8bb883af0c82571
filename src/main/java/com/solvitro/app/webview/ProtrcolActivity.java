package com.solvitro.app.webview;

/**
 * User agreement page, opened from the login screen with the "title" and "url" extras; it is an
 * H5 page.
 */
public class ProtrcolActivity extends H5Activity {
}
