package com.ixnevex.model.activity;

/**
 * The title bar screen for pages that show no news item (downloads, profile): the plain bar in
 * the app colour, never a detail bar style.
 */
public abstract class BaseBackActivity4NoDetail extends BaseBackActivity {
}
