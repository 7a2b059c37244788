package com.ixnevex.model.component;

/**
 * Component widgets a list can show. Each widget has its own view type below ComponetLength.
 */
public class ComponentType {
    /** A titled list of articles. */
    public static final int ARTICLE_LIST = 0;
    public static final int ComponetLength = 1;
}
