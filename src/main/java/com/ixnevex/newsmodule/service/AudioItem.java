package com.ixnevex.newsmodule.service;

/**
 * One audio stream: the url the play services open.
 */
public class AudioItem {
    public String url;

    public String getAddress() {
        return url;
    }
}
