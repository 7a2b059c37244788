package com.ixnevex.newsmodule.model;

import java.util.ArrayList;

/**
 * One video handed to the player: its title, its vid and one line (address and quality) per
 * stream the article offers.
 */
public class VideoPlayObj {
    String title;
    String VID;
    ArrayList<VideoLineItem> mediaItem = new ArrayList<VideoLineItem>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVID(String VID) {
        this.VID = VID;
    }

    public ArrayList<VideoLineItem> getMediaItem() {
        return mediaItem;
    }

    public static class VideoLineItem {
        String address;
        String quality;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }
    }
}
