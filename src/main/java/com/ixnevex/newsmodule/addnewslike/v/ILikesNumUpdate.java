/*
 * Callbacks a screen implements to receive an article's new like count and the success or failure
 * of a like request.
 */
package com.ixnevex.newsmodule.addnewslike.v;

import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;

/** A screen showing an article's likes. */
public interface ILikesNumUpdate {
    void updateLikesNum(int size);

    void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data);

    void updateLikesFault(Object data);
}
