/*
 * Shows an upgrade step with a Wi-Fi name and a connect button, in a centered window three
 * quarters of the screen wide that a touch outside cannot close. The connect button only calls the
 * listener and leaves the dialog open, so the caller must dismiss it. The views exist from
 * construction, so setWifiName and setListener work before or after show.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;

public class UpgradeStepDialog extends Dialog {

    private Context context = null;
    private ConnectListener listener;
    private TextView wifiNameText;
    private TextView connectButton;

    public UpgradeStepDialog(@NonNull Context context) {
        this(context, R.style.ConfirmDialogStyle);
    }

    public UpgradeStepDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        // initView runs after the context field is set because inflation reads that field;
        // swapping the two lines would inflate with a null context.
        initView();
    }

    private void initView(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_upgrade_step, null);
        wifiNameText = contentView.findViewById(R.id.tv_wifiname);
        connectButton = contentView.findViewById(R.id.btnConnect);
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onConnect();
                }
            }
        });

        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width= AndroidUtils.getScreenWidth(context) * 3/4;
        window.setAttributes(params);

    }

    public void setListener(ConnectListener listener){
        this.listener = listener;
    }

    public void setWifiName(String wifiName){
        // A null name is skipped, so the view keeps its previous text, or the layout's text if
        // none was ever set.
        if(wifiName != null){
            wifiNameText.setText(wifiName);
        }
    }

    public interface ConnectListener{
        void onConnect();
    }
}
