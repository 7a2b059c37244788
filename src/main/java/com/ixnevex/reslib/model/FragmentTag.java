package com.ixnevex.reslib.model;

import java.util.UUID;

/**
 * Names one fragment instance, so that a result sent back with its TagID (the "tag" extra) is
 * taken only by that fragment.
 */
public class FragmentTag {
    public final String TagID = UUID.randomUUID().toString();
}
