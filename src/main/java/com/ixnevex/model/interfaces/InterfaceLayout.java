package com.ixnevex.model.interfaces;

/**
 * A view provider that names the layout it inflates.
 */
public interface InterfaceLayout {
    int getLayoutResID();
}
