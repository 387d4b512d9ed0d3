/*
 * Form for adding a delivery address or editing an existing one; edit mode is chosen when the
 * intent carries an address as JSON under "ENTITY_CONTENT". initView fills the fields and keeps a
 * snapshot of their original texts. hasUnsavedChanges compares against that snapshot so back
 * navigation can ask for confirmation. Region and street come from ChooseDeliveryRegionActivity,
 * whose result code says which one was picked, and the choice is written into the shared address
 * object. Saving validates the inputs, copies them into that object and posts it to the add or
 * modify endpoint; on success the caller gets RESULT_OK with "need_to_reload" set to true.
 */
package com.velrerel.dronecontrolsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.MDeliveryAddress;
import com.velrerel.dronecontrolsys.http.DeliveryAddressRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.widget.custom.ConfirmDialog;
import com.velrerel.dronecontrolsys.widget.spotsdialog.SpotsDialog;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddDeliveryAddressActivity extends BaseActivity implements
    DeliveryAddressRequest.DeliveryAddressCallback {

  /**
   * Request code used for both the region picker and the street picker; onActivityResult tells
   * them apart by result code.
   */
  public static final int REQUEST_REGION = 834;
  /**
   * Returned, with EXTRA_FINISH set to true, whenever the screen is left without saving.
   */
  public static final int RESULT_FINISH = 343;
  public static final String EXTRA_FINISH = "finish";

  @ViewInject(R.id.tvTitle)
  private TextView tvTitleView;
  @ViewInject(R.id.tvAction)
  private TextView tvActionView;
  @ViewInject(R.id.et_recipients)
  private EditText etRecipients;
  @ViewInject(R.id.et_phone_number)
  private EditText etPhoneNumber;
  @ViewInject(R.id.tv_address)
  private TextView tvAddress;
  @ViewInject(R.id.tv_street)
  private TextView tvStreet;
  @ViewInject(R.id.et_detailed_address)
  private EditText etDetailedAddress;
  @ViewInject(R.id.switch_set_address_default)
  private Switch switchSetDefault;
  @ViewInject(R.id.ll_set_address_default)
  private LinearLayout llSetDefault;

  private boolean setDefaultChecked;
  private DeliveryAddressRequest deliveryAddressPresenter;
  private SpotsDialog savingDialog;

  /**
   * Holds the address that is sent on save: a fresh object in add mode, or the parsed intent
   * entity in edit mode. Region and street fields change in it as soon as a picker returns.
   */
  private MDeliveryAddress address;

  private String province;
  private String provinceId;
  private String city;
  private String cityId;
  private String county;

  private boolean isNewAddress;

  /**
   * Stays null in add mode until a county is picked, and the street row refuses to open while it
   * is null. In edit mode it comes from the parsed entity.
   */
  private String countyId;

  /**
   * Baseline for hasUnsavedChanges. In add mode these defaults are the comparison, so an untouched
   * form counts as unchanged only while the region and street texts still read 请选择.
   */
  private String originalName = "";
  private String originalPhone = "";
  private String originalRegion = "请选择";
  private String originalStreet = "请选择";
  private String originalAddress = "";
  private boolean originalIsDefault;

  private void initView() {
    tvActionView.setVisibility(View.VISIBLE);
    savingDialog = new SpotsDialog(this, "正在保存");

    // Whether ENTITY_CONTENT is present selects the mode. Only add mode shows the set-as-default
    // row.
    if (getIntent().getStringExtra("ENTITY_CONTENT") == null) {
      isNewAddress = true;
      address = new MDeliveryAddress();
      tvTitleView.setText("添加新地址");
      llSetDefault.setVisibility(View.VISIBLE);
    } else {
      isNewAddress = false;
      tvTitleView.setText("修改地址");
      llSetDefault.setVisibility(View.GONE);
      address = AppUtils2
          .parseObject(MDeliveryAddress.class, getIntent().getStringExtra("ENTITY_CONTENT"));

      originalName = address.getName();
      etRecipients.setText(originalName);

      originalPhone = address.getPhone();
      etPhoneNumber.setText(originalPhone);

      province = address.getProvince();
      city = address.getCity();
      county = address.getCounty();

      // The region text joins province, city and county with single spaces, the same format
      // onActivityResult writes, so an unchanged region compares equal.
      originalRegion = province + " " + city + " " + county;
      tvAddress.setText(originalRegion);

      // An empty street is shown as 暂不选择, and that text also becomes the baseline, matching what
      // the pickers write for an empty street. countyId is set in both branches so the street
      // picker can open at once.
      if (address.getStreet().isEmpty()) {
        countyId = address.getCountyId();
        originalStreet = "暂不选择";
        tvStreet.setText(originalStreet);
      } else {
        countyId = address.getCountyId();
        originalStreet = address.getStreet();
        tvStreet.setText(originalStreet);
      }

      originalAddress = address.getAddress();
      etDetailedAddress.setText(originalAddress);

      originalIsDefault = address.getIsDefault();
      switchSetDefault.setChecked(originalIsDefault);
    }

    deliveryAddressPresenter = new DeliveryAddressRequest();
    deliveryAddressPresenter.setCallback(this);
  }

  private Intent createFinishIntent() {
    Intent intent = new Intent();
    intent.putExtra(EXTRA_FINISH, true);
    return intent;
  }

  private Intent createReloadIntent(boolean needToReload) {
    Intent intent = new Intent();
    intent.putExtra("need_to_reload", needToReload);
    return intent;
  }

  @Event({R.id.iv_back, R.id.tvAction, R.id.ll_address, R.id.ll_set_address_default, R.id.ll_street})
  private void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        onBackPressed();
        break;
      case R.id.ll_set_address_default:
        // The row sets its flag to the opposite of the switch and pushes it to the switch. Saving
        // reads the switch, not the flag.
        setDefaultChecked = !switchSetDefault.isChecked();
        switchSetDefault.setChecked(setDefaultChecked);
        break;
      case R.id.ll_address:
        startActivityForResultWithAnim(AddDeliveryAddressActivity.this,
            ChooseDeliveryRegionActivity.class, REQUEST_REGION, null);
        break;

      case R.id.ll_street:
        // With no county yet, the dialog shows only its message, with no title and no cancel
        // button.
        if (countyId == null) {
          ConfirmDialog confirmDialog = new ConfirmDialog(AddDeliveryAddressActivity.this, null);
          confirmDialog.setContent("请先选择所在地区");
          confirmDialog.setCancelVisibility(View.GONE);
          confirmDialog.setTitleVisibility(View.GONE);
          confirmDialog.show();
        } else {
          // The picker gets the current county id under "county". The region row at ll_address
          // starts the same activity with no bundle.
          Bundle bundle = new Bundle();
          bundle.putString("county", countyId);
          startActivityForResultWithAnim(AddDeliveryAddressActivity.this,
              ChooseDeliveryRegionActivity.class, REQUEST_REGION, bundle);
        }
        break;

      case R.id.tvAction:
        // Checks run in order; the first empty field gets a toast and stops the save. The region
        // check compares with the 请选择 placeholder because that text is never empty. Street is not
        // required.
        if (etRecipients.getText().toString().trim().isEmpty()) {
          AndroidUtils.showToast(this, "请填写收件人");
          return;
        } else if (etPhoneNumber.getText().toString().trim().isEmpty()) {
          AndroidUtils.showToast(this, "请填写联系电话");
          return;
        } else if (tvAddress.getText().toString().trim().equals("请选择")) {
          AndroidUtils.showToast(this, "请填写地区");
          return;
        } else if (etDetailedAddress.getText().toString().trim().isEmpty()) {
          AndroidUtils.showToast(this, "请填写详细地址");
          return;
        }

        // Only name, phone, detail and default flag are copied here. Region and street are already
        // in address, from the picker results or from the parsed entity.
        address.setName(etRecipients.getText().toString().trim());
        address.setPhone(etPhoneNumber.getText().toString().trim());
        address.setAddress(etDetailedAddress.getText().toString().trim());
        address.setIsDefault(switchSetDefault.isChecked());

        savingDialog.show();

        // The mode picks the endpoint: the Add URL for a new address and the Modify URL otherwise.
        if (isNewAddress) {
          deliveryAddressPresenter
              .saveAddress(address, "https://api.service.example/api/DeliveryAddress/AddDeliveryAddress");
        } else {
          deliveryAddressPresenter
              .saveAddress(address, "https://api.service.example/api/DeliveryAddress/ModifyDeliveryAddress");
        }

        break;
    }
  }

  @Override
  public void onSuccess(String str) {
    // super.onBackPressed skips this class's override, so the unsaved-changes prompt does not
    // appear even though the fields now differ from the snapshot.
    savingDialog.dismiss();
    setResult(RESULT_OK, createReloadIntent(true));
    AndroidUtils.showToast(this, "保存成功");
    super.onBackPressed();
  }

  @Override
  public void onError(String str) {
    // The form stays filled in, so the user can fix the problem and save again.
    savingDialog.dismiss();
    AndroidUtils.showToast(this, str);
  }

  public boolean hasUnsavedChanges() {
    // Each text is trimmed before it is compared, so added spaces alone do not count as a change.
    // Example: when editing an address with an empty street and picking a new county, the street
    // text is still 暂不选择 and equal, but the region text differs, so this returns true.
    return !etRecipients.getText().toString().trim().equals(originalName) ||
        !etPhoneNumber.getText().toString().trim().equals(originalPhone) ||
        !tvStreet.getText().toString().trim().equals(originalStreet) ||
        !tvAddress.getText().toString().trim().equals(originalRegion) ||
        !etDetailedAddress.getText().toString().trim().equals(originalAddress) ||
        switchSetDefault.isChecked() != originalIsDefault;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other result code, such as a cancelled picker, leaves the form unchanged. The local
    // address declared in each branch hides the field, so this.address is the form's object.
    if (requestCode == REQUEST_REGION) {

      // RESULT_STREET returns a street for the current county; RESULT_COUNTY returns a province,
      // city and county.
      if (resultCode == ChooseDeliveryRegionActivity.RESULT_STREET) {
        // a street was chosen
        MDeliveryAddress address = AppUtils2
            .parseObject(MDeliveryAddress.class,
                data.getExtras().getString("REGION_ENTITY"));
        // A street result replaces only the street name and id; the region stays as it was.
        this.address.setStreet(address.getStreet());
        this.address.setStreetId(address.getStreetId());
        if (address.getStreet().isEmpty()) {
          tvStreet.setText("暂不选择");
        } else {
          tvStreet.setText(address.getStreet());
        }
      } else if (resultCode == ChooseDeliveryRegionActivity.RESULT_COUNTY) {
        // a province / city / county was chosen
        MDeliveryAddress address = AppUtils2
            .parseObject(MDeliveryAddress.class,
                data.getExtras().getString("REGION_ENTITY"));

        // A county result replaces all three region levels and updates countyId, so the next
        // street pick lists streets for the new county.
        this.address.setProvince(address.getProvince());
        this.address.setProvinceId(address.getProvinceId());

        this.address.setCity(address.getCity());
        this.address.setCityId(address.getCityId());

        this.address.setCounty(address.getCounty());
        this.address.setCountyId(address.getCountyId());
        countyId = address.getCountyId();

        tvAddress.setText(address.getProvince() + " " + address.getCity() + " " + address.getCounty());

        // The old street belongs to the previous county, so it is cleared and shown as 暂不选择.
        this.address.setStreet("");
        this.address.setStreetId("");
        tvStreet.setText("暂不选择");
      }
    }
  }

  @Override
  public void onBackPressed() {
    // With changes, the screen closes only if the dialog is confirmed; cancelling keeps the user
    // on the form. Both exit paths return RESULT_FINISH with EXTRA_FINISH set to true.
    if (hasUnsavedChanges()) {
      ConfirmDialog confirmDialog = new ConfirmDialog(this,
          new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
              setResult(RESULT_FINISH, createFinishIntent());
              finish();
            }

            @Override
            public void onCancel() {

            }
          });
      confirmDialog.setTitle(R.string.sweet_hint);
      confirmDialog.setContent("信息还未保存，确认现在返回吗");
      confirmDialog.show();
    } else {
      setResult(RESULT_FINISH, createFinishIntent());
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views are injected before initView, which reads and fills them.
    setContentView(R.layout.activity_add_express_address);
    x.view().inject(this);
    initView();
  }
}
