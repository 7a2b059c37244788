package com.ixnevex.newsmodule.addnewslike.p;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;

/**
 * Passes like replies to the screen and keeps whether the user likes the article: 0 not yet (a
 * tap adds), 1 liked (a tap cancels).
 */
public class NewsLikePresenter implements DataInvokeCallBack<AddLikeDataInvoke.AddLikeDataReciver> {
    public AddLikeDataInvoke addLikeDataInvoke;
    private final ILikesNumUpdate view;
    private int isSupport;

    public NewsLikePresenter(ILikesNumUpdate view) {
        this.view = view;
        addLikeDataInvoke = new AddLikeDataInvoke(this);
    }

    public int getIsSupport() {
        return isSupport;
    }

    @Override
    public void success(AddLikeDataInvoke.AddLikeDataReciver data) {
        if (!data.state) {
            view.updateLikesFault(data);
            return;
        }
        isSupport = data.isSupport;
        view.updateLikesNum(data.count);
        view.updateLikesSuccess(data);
    }

    @Override
    public void fault(Object data) {
        view.updateLikesFault(data);
    }
}
