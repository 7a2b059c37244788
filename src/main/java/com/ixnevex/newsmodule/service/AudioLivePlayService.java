package com.ixnevex.newsmodule.service;

/**
 * The live audio player: a separate service that takes the same actions and sends the same
 * broadcasts as the vod one, so a live stream and a clip can be stopped each on its own.
 */
public class AudioLivePlayService extends AudioVodPlayService {
}
