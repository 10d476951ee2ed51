package com.application.zomato.bake.prototype.fragments;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the video player fragment (the player library is not served). Its only caller,
 * the event screen, has video playback switched off; this plain fragment shows nothing.
 */
public class YoutubeFragment extends Fragment {
}
