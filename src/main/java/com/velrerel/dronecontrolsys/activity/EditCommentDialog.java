/*
 * Bottom dialog for typing and posting a reply. initView wires the post button, fills in any
 * initial text and hint, opens the keyboard once the field is laid out, and reports every text
 * change to CommentSubmitCallback together with targetId. Because the text and hint are applied in
 * initView, setInitialContent and setHint must be called before the view is built. Posting
 * requires non-empty text; it hides the keyboard, adds "ReplyContent" to params, calls
 * AerialApi.addReply and shows the loading dialog. On success it clears the draft through the
 * callback, notifies ReplySuccessListener, shows a toast, dismisses the dialog and posts an
 * AerialPointMsgEvent on EventBus. On error it shows a toast.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.AerialApi;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseBottomDialog;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.event.AerialPointMsgEvent;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class EditCommentDialog extends BaseBottomDialog{
    /**
     * Called with true only after the server reports a successful post.
     */
    public interface ReplySuccessListener{
        public void onReplyPosted(boolean replied);
    }

    /**
     * Receives the live draft text for targetId on each edit, and null once a post succeeds, so
     * the holder can drop its saved draft.
     */
    public interface CommentSubmitCallback {
        void onDraftChanged(String text, String targetId);
    }

    private TextView postButton;
    private EditText editText;
    private SpotsDialog loadingDialog;

    private String initialContent = null;
    private String hint;
    private String targetId;
    private CommentSubmitCallback callback;

    /**
     * Must be set through setParams before posting, and submitComment writes "ReplyContent" into
     * this same map object.
     */
    public HashMap<String,String> params;

    private ReplySuccessListener successListener;

    /**
     * Passes null through unchanged; any other text is converted to a String before it reaches the
     * callback.
     */
    private void notifyTextChanged(CharSequence s) {
        if (callback != null) {
            if (s == null) {
                callback.onDraftChanged(null, targetId);
            } else {
                callback.onDraftChanged(s.toString(), targetId);
            }
        }
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        String content = editText.getText().toString();

        params.put("ReplyContent",content);
        AerialApi.addReply(params)
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel model) {
                        dismissLoading();
                        // When the server answers but isSuccess is false, only the spinner is
                        // hidden, and the dialog stays open with the text still in it.
                        if (model.isSuccess()) {
                            notifyTextChanged(null);
                            if(successListener != null){
                                successListener.onReplyPosted(true);
                            }
                            if(getActivity() != null){
                                AndroidUtils.showToast(getActivity(),"评论提交成功");
                            }
                            dismiss();
                            // Posted after dismissal on the default EventBus, so any subscriber to
                            // AerialPointMsgEvent learns a reply was added.
                            EventBus.getDefault().post(new AerialPointMsgEvent());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        if(getActivity() != null){
                            AndroidUtils.showToast(getActivity(),"评论提交失败");
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit_text;
    }

    @Override
    public void initView(View inflate) {
        postButton = inflate.findViewById(R.id.tv_post);
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text does nothing, which matches the grey button state set in the text
                // watcher.
                if (!isContentValid()) return;
                // 隐藏输入法
                hideKeyboard();
                submitComment();
                // 显示加载对话框
                showLoading();
            }
        });
        editText = inflate.findViewById(R.id.edit_text);
        if (initialContent != null) {
            editText.setText(initialContent);
        }
        if (hint != null) {
            editText.setHint(hint);
        }

        // Deferred with post so the keyboard is requested after the field is attached and can take
        // focus.
        editText.post(new Runnable() {
            @Override
            public void run() {
                showKeyboard(editText);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                notifyTextChanged(s);

                // Non-empty text switches the button to the green style and empty text switches it
                // back to grey, so the button's look tracks isContentValid.
                if(s != null && s.length() > 0){
                    postButton.setBackgroundResource(R.drawable.text_button_green);
                    postButton.setTextColor(Color.parseColor("#0d9a35"));
                }else {
                    postButton.setBackgroundResource(R.drawable.text_button);
                    postButton.setTextColor(Color.parseColor("#939393"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 检查表单填写的内容是否有效
     */
    boolean isContentValid() {
        String content = editText.getText().toString();
        // Only emptiness is checked, so text made of spaces alone is still posted.
        if (content == null || content.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * 关闭加载对话框
     */
    public void dismissLoading() {
        // loadingDialog stays null until the first showLoading, which makes this call a no-op if
        // nothing was shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 隐藏输入法
     */
    void hideKeyboard() {
        // getActivity must be non-null here, and the keyboard is hidden using the activity
        // window's token.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    //设置默认输出文字
    public void setInitialContent(String initialContent){
        this.initialContent = initialContent;
    }

    //设置输入提示
    public void setHint(String hint) {
        this.hint = hint;
    }

    //设置目标id
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    //设置回调
    public void setCallback(CommentSubmitCallback callback) {
        this.callback = callback;
    }

    public void setSuccessListener(ReplySuccessListener successListener){
        this.successListener = successListener;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void showLoading(){
        if (loadingDialog == null) {
            // Created on first use and then reused for later posts from the same dialog.
            loadingDialog = new SpotsDialog(getContext());
        }
        // 显示加载对话框
        loadingDialog.show();
    }

    /**
     * 显示输入法
     */
    void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the keyboard for the given view with no flags.
        imm.showSoftInput(view, 0);
    }

    @Override
    public float getDimAmount() {
        // Returns 0.1, a light dim level for this dialog.
        return 0.1f;
    }
}
