package com.ixnevex.project.dongtai.model;

/**
 * One entry of a DongTai header grid, read from the grid's resource arrays.
 */
public class DongTaiGridItemData {
    public String title;
    public String url;
    /** Passed to the web page as its "tag". */
    public int needToken;
    public int icon;
}
