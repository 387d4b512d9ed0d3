/*
 * A dialog that shows the recommend-identity layout, with three buttons bound through ButterKnife:
 * close and negative only dismiss it, while positive dismisses it and then starts
 * MeAuthenticationActivity.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.MeAuthenticationActivity;

public class RecommendIdentityDialog extends Dialog {

    public RecommendIdentityDialog(@NonNull Context context) {
        // Falls back to the ConfirmDialogStyle theme when the caller gives none.
        this(context, R.style.ConfirmDialogStyle);
    }

    public RecommendIdentityDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.layout_dialog_recom_identity);
        // The content view must be set before binding, because binding looks up the three button
        // ids in the dialog's window.
        ButterKnife.bind(this, this);
    }

    @OnClick(R.id.dialog_close_view)
    public void onCloseClicked() {
        dismiss();
    }

    @OnClick(R.id.dialog_negative_view)
    public void onNegativeClicked() {
        dismiss();
    }

    @OnClick(R.id.dialog_positive_view)
    public void onPositiveClicked() {
        dismiss();
        // The dialog's context stays usable after dismiss, so the activity can still be started
        // from it.
        getContext().startActivity(new Intent(getContext(), MeAuthenticationActivity.class));
    }
}
