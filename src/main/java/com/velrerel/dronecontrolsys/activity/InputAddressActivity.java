/*
 * Edits one account field chosen by the caller, with an option to copy in a suggested text. The
 * caller's extras give the field key, the result code, the title, the hint, the initial editor
 * text and a suggestion shown in tvLocation; tapping the suggestion copies it into the editor.
 * Finish submits the trimmed, non-empty input through AccountEditRequest. On success the activity
 * returns the text under "text" with the given result code; on error it only hides the dialog.
 * Both outcomes go through a 300 ms Handler post, which onDestroy cancels.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.http.AccountEditRequest;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class InputAddressActivity extends BaseActivity implements AccountEditRequest.AccountEditListener{
    @ViewInject(R.id.tvTitle) private TextView titleView;
    @ViewInject(R.id.editContent) private EditText contentEdit;
    @ViewInject(R.id.tvLocation) private TextView locationView;
    @ViewInject(R.id.tvFinish) private TextView finishView;

    /**
     * Account field name sent to editAccount; it stays null when the intent has no extras.
     */
    private String requestKey;
    /**
     * Result code handed back to the caller on success; it defaults to 0.
     */
    private int resultCode;
    /**
     * Suggestion from the "text" extra: shown on tvLocation and copied into the editor when
     * tapped.
     */
    private String defaultText;

    private SpotsDialog progressDialog;
    private AccountEditRequest presenter;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_address);
        x.view().inject(this);

        initData();
    }

    private void initData() {
        handler = new Handler();
        presenter = new AccountEditRequest();
        presenter.setListener(this);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            requestKey = bundle.getString("key");
            resultCode = bundle.getInt("result", 0);
            String title = bundle.getString("title");
            String hint = bundle.getString("hint");
            defaultText = bundle.getString("text");
            // uniqueInfo pre-fills the editor, while "text" fills only the suggestion line.
            String uniqueInfo = bundle.getString("uniqueInfo");

            if(!TextUtils.isEmpty(title)){
                titleView.setText(title);
            }

            if(!TextUtils.isEmpty(uniqueInfo)){
                contentEdit.setText(uniqueInfo);
            }

            if(!TextUtils.isEmpty(hint)){
                contentEdit.setHint(hint);
            }

            if(!TextUtils.isEmpty(defaultText)){
                locationView.setText(defaultText);
            }
        }
    }

    @Event({ R.id.iv_back, R.id.tvFinish, R.id.tvLocation})
    private void onViewClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tvFinish:
                // Blank or whitespace-only input is rejected with a toast, and nothing is sent.
                if(!TextUtils.isEmpty(contentEdit.getText().toString().trim())){
                    submitAddress(contentEdit.getText().toString().trim());
                }else {
                    AndroidUtils.showToast(this, getString(R.string.fill_in_the_correct_address));
                }

                break;
            case R.id.tvLocation:
                if(!TextUtils.isEmpty(defaultText)){
                    contentEdit.setText(defaultText);
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }

        if (handler != null) {
            // Drops a pending dismissAndFinish post so it cannot set a result or go back after
            // destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onSuccess(String msg) {
        dismissAndFinish(true);
    }

    /**
     * Runs after 300 ms, and only when a dialog exists; submitAddress creates one before any
     * request. With needFinished it returns the trimmed input and leaves; otherwise it only hides
     * the dialog.
     */
    private void dismissAndFinish(final boolean needFinished) {
        if (progressDialog != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (needFinished) {
                        // Reuses the starting intent, so the caller gets back its original extras
                        // plus the new "text" value.
                        Intent intent = getIntent();
                        intent.putExtra("text", contentEdit.getText().toString().trim());
                        InputAddressActivity.this.setResult(resultCode, intent);
                        InputAddressActivity.this.onBackPressed();
                    }
                    progressDialog.dismiss();
                }
            }, 300);
        }
    }

    public void submitAddress(String content){
        if (progressDialog == null){
            progressDialog = AndroidUtils.showSpotsDialog(this);
        }else {
            progressDialog.show();
        }

        // The key is whatever field the caller named; the result arrives in onSuccess or onError
        // through the listener set in initData.
        presenter.editAccount(requestKey, content);
    }

    /**
     * The error message is not shown; the dialog closes and the user stays on the screen with the
     * input intact.
     */
    @Override
    public void onError(String errMsg) {
        dismissAndFinish(false);
    }
}
