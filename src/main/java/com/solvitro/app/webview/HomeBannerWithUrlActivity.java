package com.solvitro.app.webview;

/**
 * Page behind a message link, opened from the message list with the "url" extra (the token is
 * already appended when the message asks for it) and the "title" extra; it is an H5 page.
 */
public class HomeBannerWithUrlActivity extends H5Activity {
}
