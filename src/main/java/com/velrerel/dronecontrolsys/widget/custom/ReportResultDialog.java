/*
 * Lists AsaApprovalDocBean entries in a RecyclerView and hands the one marked selected to a
 * ReportSelectListener. The constructor runs initViews (inflate the layout, wire the buttons),
 * setupList (adapter, content view, empty state), setupWindow (size) and bindHelper
 * (AppUrlRequest). When the list is null or empty, only the empty layout is shown. Tapping that
 * layout requests the "BOOT_PAGE" URL and closes the dialog. The reply comes back through
 * onAppUrl, which opens WebShowActivity.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.WebShowActivity;
import com.velrerel.dronecontrolsys.adapter.TelListAdapter;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.AsaApprovalDocBean;
import com.velrerel.dronecontrolsys.http.AppUrlRequest;

import java.util.ArrayList;

public class ReportResultDialog extends Dialog implements AppUrlRequest.AppUrlCallback {

    private View rootView;
    private RecyclerView recyclerView;
    private TelListAdapter adapter;
    private TextView cancelButton;
    private TextView confirmButton;
    private LinearLayout emptyLayout;
    private LinearLayout buttonLayout;
    /**
     * Kept to size the window and to start WebShowActivity from onAppUrl.
     */
    private Context context;

    /**
     * Created in bindHelper, after setupList has attached the empty-layout click, which is safe
     * because that click can only happen later.
     */
    private AppUrlRequest httpHelper;
    private ArrayList<AsaApprovalDocBean> reportList;

    private ReportSelectListener selectListener;

    public ReportResultDialog(Context context, ArrayList<AsaApprovalDocBean> reportList) {
        super(context, R.style.ConfirmDialogStyle);
        this.context = context;
        this.reportList = reportList;
        initViews();
        setupList();
        setupWindow();
        bindHelper();
    }

    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Width and height are each three quarters of the screen, so 1080x1920 gives 810x1440.
        // setAttributes then applies them.
        params.width = AndroidUtils.getScreenWidth(context) * 3 / 4;
        params.height = AndroidUtils.getScreenHeight(context) * 3 / 4;
        window.setAttributes(params);
    }

    /**
     * Returns the first entry whose isSelect is true, or null when none is. For example, flags
     * [false, true, true] return the entry at index 1.
     */
    private AsaApprovalDocBean findSelected(ArrayList<AsaApprovalDocBean> docs) {
        for (int i = 0; i < docs.size(); i++) {
            if (docs.get(i).isSelect()) {
                return docs.get(i);
            }
        }
        return null;
    }

    private void requestGuide(String code) {
        httpHelper.requestAppUrl(code);
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_report_result, null);
        recyclerView = rootView.findViewById(R.id.tel_list_recyclerView);
        confirmButton = rootView.findViewById(R.id.tvConfirm);
        cancelButton = rootView.findViewById(R.id.tvCancel);
        // Each guard below returns silently and leaves the dialog open. It dismisses only after
        // onSelected has been called.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectListener == null){
                    return ;
                }
                if(adapter == null){
                    return;
                }
                // Reads the list back from the adapter, so the selection flags are those the
                // adapter holds.
                ArrayList<AsaApprovalDocBean> docBeans = adapter.getDocs();
                if(docBeans == null){
                    return;
                }
                if(docBeans.size() == 0){
                    return;
                }
                AsaApprovalDocBean docBean = findSelected(docBeans);
                if(docBean == null){
                    return;
                }
                selectListener.onSelected(docBean);
                ReportResultDialog.this.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then calls onClose if a listener is set.
                ReportResultDialog.this.dismiss();
                if (selectListener != null) {
                    selectListener.onClose();
                }
            }
        });
    }

    private void bindHelper() {
        httpHelper = new AppUrlRequest();
        httpHelper.setListener(this);
    }

    /**
     * Runs after initViews, which must have inflated rootView and found recyclerView.
     */
    private void setupList() {
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        buttonLayout = rootView.findViewById(R.id.ll_button);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets reportList as passed, even when it is null; the visibility check below
        // hides the list in that case.
        adapter = new TelListAdapter(context, reportList);
        recyclerView.setAdapter(adapter);
        // The content view is set here, after the adapter is attached and before the window is
        // sized.
        setContentView(rootView);

        // A null list and an empty list are handled the same: only the empty layout is shown, and
        // the buttons are hidden.
        if(reportList == null || reportList.size() <= 0){
            emptyLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }else{
            emptyLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        emptyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The request is sent before dismiss. The result is delivered to onAppUrl, which
                // still uses the stored context.
                requestGuide("BOOT_PAGE");
                ReportResultDialog.this.dismiss();
            }
        });

    }

    @Override
    public void onAppUrl(String url) {
        // Passes the returned URL and a fixed title as extras; context.startActivity is called
        // from the dialog's stored context.
        Intent intent = new Intent(context, WebShowActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", "功能指引");
        context.startActivity(intent);
    }

    @Override
    public void onAppUrlError(String code) {

    }

    /**
     * May be set after construction, because both buttons check for null when clicked.
     */
    public void setSelectListener(ReportSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface ReportSelectListener{
        void onSelected(AsaApprovalDocBean docBean);
        void onClose();
    }

}
