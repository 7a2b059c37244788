package com.ixnevex.newsmodule.activity;

/**
 * Audio album: lists the album's items as the video album does.
 */
public class AlbumAudioActivity extends AlbumPlayActivity {
}
