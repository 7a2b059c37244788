/*
 * A comment bar that inflates its own layout, submits when the submit view is clicked, and is its
 * own callback for the reply. submit reads articleItem, isReply and the stored reply target, and
 * disables the button while the request is out. success and fault enable it again and tell
 * commentListener. show and hide only set the hint and toggle the soft keyboard.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

/**
 * Input box for a comment on articleItem, or, with isReply, a reply to the comment last given by
 * setReplyData/setReplyJsData. Empty text is refused; the result goes to commentListener.
 */
public class CommentInputView extends LinearLayout implements DataInvokeCallBack<BaseMessageReciver> {

    public interface SubmitCommentListener {
        void success();

        void failed();
    }

    /**
     * Read at each submit and each show, so set it before calling show.
     */
    public boolean isReply;
    /**
     * Must be set before the first submit; its id is sent with both comments and replies.
     */
    public ArticleItem articleItem;
    public SubmitCommentListener commentListener;
    public TextView cancelComment;
    EditText commentEdit;
    View submitComment;
    /**
     * These keep the values from the last setReply call and are not cleared after a reply is sent.
     */
    String replyId, replyName;
    /**
     * Routes network results back to success and fault until destory is called.
     */
    BaseDataReciverHandler<BaseMessageReciver> submitHandler = new BaseDataReciverHandler<BaseMessageReciver>(this);

    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.aappfactory_comment_inputview, this);
        commentEdit = findViewById(R.id.commentEdit);
        cancelComment = findViewById(R.id.cancelComment);
        submitComment = findViewById(R.id.submitComment);
        submitComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void setReplyData(NewsCommentItem item) {
        replyId = item.id;
        replyName = item.nickname;
    }

    public void setReplyJsData(JSONObject obj) {
        // Missing keys do not throw here, as they would with getString.
        replyId = obj.optString("id");
        replyName = obj.optString("nickname");
    }

    void submit() {
        // The text is trimmed, so text made only of whitespace counts as empty and is refused.
        String text = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(getContext(), R.string.comment_empty);
            return;
        }
        UserInfo user = UserInfo.getUserInfo(getContext());
        // The button stays disabled until success or fault, so a second tap cannot send the same
        // comment twice.
        submitComment.setEnabled(false);
        String articleId = String.valueOf(articleItem.getId());
        if (isReply)
            DataInvokeUtil.replyComment(articleId, replyId, text, user.getUserid(), user.getNickname(),
                    submitHandler, new BaseMessageReciver());
        else
            DataInvokeUtil.submitComment(articleId, text, user.getUserid(), user.getNickname(),
                    submitHandler, new BaseMessageReciver());
    }

    @Override
    public void success(BaseMessageReciver data) {
        // A reply with state false is handled like a network failure: the same toast, the button
        // enabled again, and failed() called.
        if (!data.state) {
            fault(data);
            return;
        }
        submitComment.setEnabled(true);
        // The text is cleared only on success, so a comment that failed stays in the box to be
        // sent again.
        commentEdit.setText("");
        ToastUtil.show(getContext(), R.string.comment_success);
        if (commentListener != null)
            commentListener.success();
    }

    @Override
    public void fault(Object data) {
        submitComment.setEnabled(true);
        ToastUtil.show(getContext(), R.string.comment_failed);
        if (commentListener != null)
            commentListener.failed();
    }

    public void show() {
        // A reply's hint names the person being answered, taken from replyName.
        if (isReply)
            commentEdit.setHint(getContext().getString(R.string.comment_reply_hint, replyName));
        else
            commentEdit.setHint(R.string.comment_hint);
        // The edit box takes focus first, because the soft keyboard is shown for the focused view.
        commentEdit.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(commentEdit, 0);
    }

    public void hide() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
    }

    /**
     * Stops the handler and drops the listener, so later results reach no listener.
     */
    public void destory() {
        submitHandler.destory();
        commentListener = null;
    }
}
