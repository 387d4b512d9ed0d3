/*
 * Shows an app upgrade prompt with a version title, release text, and upgrade or ignore buttons,
 * and reports the choice to an UpgradeListener. Each button calls its callback first and then
 * dismisses the dialog. Outside touches don't close it.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;

import java.util.List;

public class UpgradeDialog extends Dialog implements View.OnClickListener {
    private TextView titleView, contentView, upgradeButton, ignoreButton;
    private UpgradeListener listener;
    /**
     * Kept for initViews, which needs it for the screen width, so it is assigned before initViews
     * is called.
     */
    private Context context;
    public UpgradeDialog(Context context) {
        this(context, R.style.AlarmReportDialogTheme);
    }

    public UpgradeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    /**
     * Delegates to the default theme, and neither cancelable nor cancelListener is passed on.
     */
    protected UpgradeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        this(context, R.style.AlarmReportDialogTheme);
    }

    private void initViews() {
        setContentView(R.layout.layout_dialog_app_upgrade);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // E.g. 864 px on a 1080 px wide screen.
        params.width = AndroidUtils.getScreenWidth(context) * 4 / 5;
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        ignoreButton = findViewById(R.id.tv_ignore);
        upgradeButton = findViewById(R.id.tv_upgrade);
        ignoreButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);
    }

    public void setUpgradeText(String string) {
        upgradeButton.setText(string);
    }

    public void setUpgradeListener(UpgradeListener listener) {
        this.listener = listener;
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    public void setVersionTitle(String version) {
        // Appends a fixed suffix, so callers pass only the version string.
        titleView.setText(version + "版本发布啦");
    }

    /**
     * The empty body adds no shortcut groups for this dialog.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ignore) {
            if (listener != null) {
                listener.onIgnore();
            }
            // The callback runs before dismiss, while the dialog is still showing.
            dismiss();
        } else if (id == R.id.tv_upgrade) {
            if (listener != null) {
                listener.onUpgrade();
            }
            dismiss();
        }
    }

    public interface UpgradeListener {
        void onUpgrade();
        void onIgnore();
    }
}
