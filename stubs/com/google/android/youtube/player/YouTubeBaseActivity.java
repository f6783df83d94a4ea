// Stand-in for the YouTube player library's base activity, which no package registry serves.
// The app only extends it; no other YouTube class is used.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
