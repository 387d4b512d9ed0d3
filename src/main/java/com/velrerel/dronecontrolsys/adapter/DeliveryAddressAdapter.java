/*
 * Binds delivery addresses into list rows in one of two modes fixed at construction: a selection
 * mode that shows the full address and reports the tapped row, and mode 1, a management mode that
 * adds edit, delete and set-default controls. Clicks go to whichever listener the owner
 * registered, and nothing happens while that listener is null. setAddresses keeps the list it is
 * given, hands it to the base adapter and rebuilds a parallel list of ids in the same order. The
 * set-default callback receives that id list. The set-default handler writes the flags on that
 * same list object, so the caller sees the change.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.DeliveryAddressActivity;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseAdapter;
import com.velrerel.dronecontrolsys.base.BaseViewHolder;
import com.velrerel.dronecontrolsys.bean.MDeliveryAddress;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 我的收货地址列表适配器
 */
public class DeliveryAddressAdapter extends BaseAdapter<MDeliveryAddress> {

    /**
     * Both listeners are optional; every use checks for null first.
     */
    private OnAddressSelectedListener selectedListener;
    private OnAddressOperateListener operateListener;

    /**
     * Compared with DeliveryAddressActivity.MODE_SELECT and with 1; any other value skips both
     * mode branches and makes a row tap do nothing.
     */
    private int addressMode;
    private Context mContext;

    /**
     * The same list object passed to setAddresses; the set-default click writes its isDefault
     * flags directly.
     */
    private List<MDeliveryAddress> addresses;

    //地址id
    private List<String> addressIds = new ArrayList<>();

    public DeliveryAddressAdapter(Context context, int mode) {
        super(context);
        this.mContext = context;
        addressMode = mode;
    }

    @Override
    public void bindEmptyHolder(EmptyHolder holder) {
        holder.tipView.setText("您还没有常用地址");
    }

    @Override
    public int getViewType(MDeliveryAddress data, int position) {
        return R.layout.item_address_list;
    }

    @Override
    public void bindItemHolder(BaseViewHolder holder, final MDeliveryAddress address, int viewType, int position) {
        TextView tvRecipients = holder.findView(R.id.tv_recipients);
        tvRecipients.setText(address.getName());

        TextView tvPhoneNumber = holder.findView(R.id.tv_phone_number);
        tvPhoneNumber.setText(address.getPhone());

        TextView tvAddress = holder.findView(R.id.tv_address);
        // Province, city, county, street and detail are joined with no separator. This runs before
        // the mode switch, so a recycled row that showed the default-address span gets plain text
        // back.
        tvAddress.setText(String.format("%s%s%s%s%s", address.getProvince(), address.getCity(), address.getCounty(), address.getStreet(), address.getAddress()));

        View item = holder.getItemView();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) item.getLayoutParams();

        switch (addressMode) {
            case DeliveryAddressActivity.MODE_SELECT://选择收货地址
                holder.findView(R.id.ll_edit_layout).setVisibility(View.GONE);
                // position 0 carries the default-address prefix and hides the placeholder. Every row
                // sets the top margin explicitly (10dp or 0) because a recycled item keeps the
                // margin it had before.
                switch (position) {
                    case 0:
                        params.topMargin = AndroidUtils.dpToPx(mContext, 0);
                        item.setLayoutParams(params);
                        holder.findView(R.id.placeholder).setVisibility(View.GONE);
                        if (address.getIsDefault()) {
                            // The prefix "[默认地址]：" is seven characters; the span over 0 to 6
                            // colours the first six, the bracketed label, and leaves the
                            // full-width colon in the normal text colour.
                            Spannable span = new SpannableString("[默认地址]：" + address.getProvince() + address.getCity() + address.getCounty() + address.getStreet() + address.getAddress());
                            span.setSpan(new ForegroundColorSpan(Color.parseColor("#E83A17")), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvAddress.setText(span);
                        }
                        break;
                    case 1:
                        params.topMargin = AndroidUtils.dpToPx(mContext, 10);
                        item.setLayoutParams(params);
                        holder.findView(R.id.placeholder).setVisibility(View.VISIBLE);
                        break;
                    default:
                        params.topMargin = AndroidUtils.dpToPx(mContext, 0);
                        item.setLayoutParams(params);
                        holder.findView(R.id.placeholder).setVisibility(View.VISIBLE);
                        break;
                }

                break;
            // Management mode: the label text, colour and radio state are set in both branches, so
            // a recycled row never keeps another address's default state.
            case 1://管理收货地址
                holder.findView(R.id.ll_edit_layout).setVisibility(View.VISIBLE);
                TextView tvDefaultAddress = holder.findView(R.id.tv_default_address);
                final RadioButton rbSetDefaultAddress = holder.findView(R.id.rb_set_default_address);
                if(address.getIsDefault()) {
                    tvDefaultAddress.setText(R.string.default_address);
                    tvDefaultAddress.setTextColor(Color.parseColor("#E83A17"));
                    rbSetDefaultAddress.setChecked(true);
                } else {
                    tvDefaultAddress.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_1));
                    tvDefaultAddress.setText(R.string.set_default_address);
                    rbSetDefaultAddress.setChecked(false);
                }

                holder.findView(R.id.ll_edit_address).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(operateListener != null) {
                            operateListener.onEdit(address);
                        }
                    }
                });

                holder.findView(R.id.ll_delete_address).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(operateListener != null) {
                            operateListener.onDelete(address);
                        }
                    }
                });

                holder.findView(R.id.ll_set_address_default).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row that is already default does nothing, so the listener
                        // hears only about a real change.
                        if(rbSetDefaultAddress.isChecked()) return;
                        // Clearing every flag before setting this one leaves exactly this address
                        // marked default in the shared list. This handler makes no notify call, so
                        // other rows' radio buttons change only when the list is redrawn.
                        for (MDeliveryAddress item: addresses) {
                            item.setIsDefault(false);
                        }
                        address.setIsDefault(true);
                        if(operateListener != null) {
                            operateListener.onSetDefault(address, addressIds);
                        }
                    }
                });

                break;
        }

        // The row tap is attached in every mode; it reports a selection in MODE_SELECT and opens
        // editing in mode 1, like the edit button.
        holder.findView(R.id.ll_item_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (addressMode) {
                    case DeliveryAddressActivity.MODE_SELECT:
                        if (selectedListener != null) {
                            selectedListener.onAddressSelected(address);
                        }
                        break;
                    case 1:
                        if (operateListener != null) {
                            operateListener.onEdit(address);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Must run before any set-default click, since that handler loops over this list. The id list
     * is cleared first so repeated calls replace it rather than append; for three addresses it
     * holds exactly their three ids in list order.
     */
    public void setAddresses(List<MDeliveryAddress> addresses) {
        this.addresses = addresses;
        setData(addresses);

        addressIds.clear();
        for(int i = 0; i < addresses.size(); i++) {
            addressIds.add(addresses.get(i).getId());
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnAddressOperateListener(OnAddressOperateListener listener) {
        operateListener = listener;
    }

    /**
     * Edit and delete hand back the tapped address; set-default hands back the address just marked
     * default together with the ids of all addresses in list order.
     */
    public interface OnAddressOperateListener {
        void onEdit(MDeliveryAddress address);
        void onDelete(MDeliveryAddress address);
        void onSetDefault(MDeliveryAddress address, List<String> addressIds);
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(MDeliveryAddress address);
    }
}
