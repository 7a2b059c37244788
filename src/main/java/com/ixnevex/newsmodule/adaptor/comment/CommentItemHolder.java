/*
 * Binds one comment row to a NewsCommentItem and wires its reply and share buttons to callbacks
 * held by the owning NewsCommentItemAdaptor. The click listeners are created once per view and
 * read the holder's item field at tap time. After setData rebinds a recycled row, a tap therefore
 * acts on the new comment.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.NewsCommentItem;

import org.json.JSONObject;

/**
 * One comment row: author, time, text, the comment it answers, and reply / share actions.
 */
public class CommentItemHolder {

    /**
     * Implemented by the screen. The row itself calls only onReplys.
     */
    public interface OnReplyListener {
        void onReplys(NewsCommentItem commentItem);

        void onComment(JSONObject obj);
    }

    TextView name, time, content, reply;
    View replyBtn, shareBtn;
    NewsCommentItem item;

    public CommentItemHolder(View view, final NewsCommentItemAdaptor adaptor) {
        name = view.findViewById(R.id.comment_name);
        time = view.findViewById(R.id.comment_time);
        content = view.findViewById(R.id.comment_content);
        reply = view.findViewById(R.id.comment_reply);
        replyBtn = view.findViewById(R.id.comment_replybtn);
        shareBtn = view.findViewById(R.id.comment_sharebtn);
        replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners are read from the adaptor at tap time, so setting them after rows
                // exist still takes effect.
                if (adaptor.onReplyListener != null)
                    adaptor.onReplyListener.onReplys(item);
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adaptor.shareViewHolder != null)
                    adaptor.shareViewHolder.share(adaptor.newsTitle, adaptor.mShareUrl, item.content);
            }
        });
    }

    public void setData(NewsCommentItem value) {
        item = value;
        name.setText(value.nickname);
        time.setText(value.addtime);
        content.setText(value.content);
        // A reply line appears only when the answered comment has a nickname, and it reads as
        // "@nick: text".
        boolean isReply = !TextUtils.isEmpty(value.replyNickname);
        reply.setVisibility(isReply ? View.VISIBLE : View.GONE);
        if (isReply)
            reply.setText("@" + value.replyNickname + ": " + value.replyContent);
    }
}
