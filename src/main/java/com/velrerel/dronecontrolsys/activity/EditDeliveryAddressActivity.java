/*
 * Shows the user's saved delivery addresses and lets them add, edit, delete or mark one as the
 * default. One GenericGetRequest serves both list loading and deletion. The isDeleting flag, set
 * before each call, tells onHttpGetSuccess which answer arrived: a delete answer triggers a fresh
 * list load, and a list answer replaces the adapter's data. Setting a default goes through a
 * separate DeliveryAddressDefaultRequest, whose onSuccess carries the new list. Add and edit open
 * AddDeliveryAddressActivity for a result, and the list reloads only when that screen returns
 * need_to_reload true.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.adapter.DeliveryAddressAdapter;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MDeliveryAddress;
import com.velrerel.dronecontrolsys.http.DeliveryAddressDefaultRequest;
import com.velrerel.dronecontrolsys.http.GenericGetRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 收货地址列表界面
 */

public class EditDeliveryAddressActivity extends BaseActivity implements GenericGetRequest.GenericGetListener, DeliveryAddressAdapter.OnAddressOperateListener, DeliveryAddressDefaultRequest.DeliveryAddressDefaultListener {
    public static final int RESULT_RELOAD = 1;
    /**
     * Bundle key under which onEdit passes the chosen address, serialised to JSON, to
     * AddDeliveryAddressActivity.
     */
    public static final String ENTITY_CONTENT_KEY = "ENTITY_CONTENT";

    /**
     * Request code for both add and edit; onActivityResult checks only the result code and the
     * need_to_reload extra, not this code.
     */
    private static final int REQUEST_CODE_ADD = 110;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.ivExtAction)
    private ImageView ivExtAction;
    
    @ViewInject(R.id.rv_edit_express_address)
    private RecyclerView rvAddressList;
    private DeliveryAddressAdapter adapter;
    private GenericGetRequest httpHelper;
    private SpotsDialog loadingDialog;
    /**
     * True while the last GET sent was a delete; deleteAddress sets it and loadAddressList clears
     * it, so onHttpGetSuccess reads each response against the call sent last.
     */
    private boolean isDeleting;
    private List<MDeliveryAddress> addressList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with need_to_reload true refreshes the list; any other return keeps the
        // data already shown.
        if (resultCode == RESULT_OK) {
            if (data.getBooleanExtra("need_to_reload", false)) {
                loadAddressList();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_express_address);
        x.view().inject(this);
        initView();
    }
    private void deleteAddress(String id) {
        isDeleting = true;
        // The id is appended as a raw query value; the answer arrives in onHttpGetSuccess, which
        // reloads the list instead of parsing the reply.
        httpHelper.executeGet("http://api.delivery.example/api/DeliveryAddress/DeleteDeliveryAddress?id=" + id);
    }

    private void dismissLoadingDelayed() {
        // Posts the dismissal 300 ms later, so even a very fast answer leaves the spinner visible
        // for a moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        }, 300);
    }

    private void loadAddressList() {
        isDeleting = false;
        httpHelper.executeGet("http://api.delivery.example/api/DeliveryAddress/GetDeliveryAddressList");
    }

    private void initView() {
        tvTitle.setText("常用地址");
        ivExtAction.setVisibility(View.VISIBLE);
        loadingDialog = new SpotsDialog(this);
        // Shown once here and closed by dismissLoadingDelayed when the first list request succeeds
        // or fails.
        loadingDialog.show();

        httpHelper = new GenericGetRequest();
        loadAddressList();
        httpHelper.setListener(this);

        adapter = new DeliveryAddressAdapter(this, 1);
        adapter.setOnAddressOperateListener(this);
        rvAddressList.setLayoutManager(new LinearLayoutManager(this));
        rvAddressList.setAdapter(adapter);
    }

    private void uploadAddress(MDeliveryAddress address, List<String> toDelete) {
        // Each call builds a new request object, and its result comes back through onSuccess or
        // onError of this activity.
        DeliveryAddressDefaultRequest request = new DeliveryAddressDefaultRequest();
        request.setDefault(address, toDelete);
        request.setListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消网络请求
        httpHelper.cancelRequest();
    }

    @Override
    public void onDelete(final MDeliveryAddress address) {
        ConfirmDialog dialog = new ConfirmDialog(EditDeliveryAddressActivity.this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteAddress(address.getId());
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setTitleText("删除地址");
        dialog.setContent("确认要删除该地址吗");
        dialog.show();
    }

    @Override
    public void onEdit(MDeliveryAddress address) {
        Bundle bundle = new Bundle();
        // In edit mode the address travels as JSON under ENTITY_CONTENT_KEY; in add mode (see
        // onClick) no bundle is passed at all.
        bundle.putString(ENTITY_CONTENT_KEY, AppUtils2.toJson(address));
        startActivityForResultWithAnim(this, AddDeliveryAddressActivity.class, REQUEST_CODE_ADD, bundle);
    }

    @Event({R.id.ivExtAction, R.id.iv_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ivExtAction:
                startActivityForResultWithAnim(this, AddDeliveryAddressActivity.class, REQUEST_CODE_ADD, null);
                break;
        }
    }

    @Override
    public void onError(String errorMsg) {
        dismissLoadingDelayed();
        AndroidUtils.showToast(this, errorMsg);
    }

    @Override
    public void onHttpGetFailure(String errorMsg) {
        dismissLoadingDelayed();
        AndroidUtils.showToast(this, errorMsg);
    }

    @Override
    public void onHttpGetSuccess(String json) {
        dismissLoadingDelayed();
        // A successful delete is not shown directly: the list is fetched again, which clears
        // isDeleting and brings a second success callback.
        if (isDeleting) {
            loadAddressList();
        } else {
            addressList.clear();
            addressList = AppUtils2.parseJsonList(MDeliveryAddress.class, json);
            // The cast requires parseJsonList to return an ArrayList; otherwise a
            // ClassCastException is thrown.
            adapter.setAddresses((ArrayList<MDeliveryAddress>) addressList);
        }
        // Set after every successful GET, deletes and plain loads alike, so the caller sees
        // RESULT_OK even when nothing was changed here.
        setResult(RESULT_OK);
    }

    @Override
    public void onSetDefault(MDeliveryAddress address, List<String> toDelete) {
        // The dialog shown here is closed by dismissLoadingDelayed in onSuccess or onError.
        loadingDialog.show();
        uploadAddress(address, toDelete);
    }

    @Override
    public void onSuccess(String json) {
        // The set-default response body is parsed as the full address list, which replaces what
        // the adapter shows.
        dismissLoadingDelayed();
        addressList.clear();
        addressList = AppUtils2.parseJsonList(MDeliveryAddress.class, json);
        adapter.setAddresses((ArrayList<MDeliveryAddress>) addressList);
    }
}
