package com.ixnevex.newsmodule.activity;

import com.ixnevex.newsmodule.service.AudioLivePlayService;

/**
 * Live audio: as the on-demand screen, through the live play service.
 */
public class AudioLiveDetailActivity extends AudioVodDetailActivity {
    @Override
    protected Class<?> getServiceClass() {
        return AudioLivePlayService.class;
    }
}
