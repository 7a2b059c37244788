package com.ixnevex.model.news;

import java.util.ArrayList;

/**
 * A list row style the CMS sets on one article (its AppCustomParams "customStyle"): the style type
 * and the pictures it shows.
 */
public class CMSFieldStyle {
    public int type;
    public ArrayList<String> imgPath = new ArrayList<String>();
}
