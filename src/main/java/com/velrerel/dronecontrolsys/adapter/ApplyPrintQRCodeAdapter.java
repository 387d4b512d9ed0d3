/*
 * Shows an editable list of devices, each with its name, ID, an image loaded through Glide, a
 * delete button and a print-count field. Rows are bound from the list passed to the constructor.
 * The delete button removes entries from that same list, so the caller's list changes too, and
 * then redraws every row. Each edit in any row's count field sends the raw text to the single
 * PrintCountListener, with no row position. Row taps go to an optional ItemClickListener that is
 * set after construction, and the position comes from the view tag.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.bean.MMyDeviceInfo;

import java.util.List;

public class ApplyPrintQRCodeAdapter extends RecyclerView.Adapter<ApplyPrintQRCodeAdapter.ApplyPrintViewHolder> {

    private Context context;
    /**
     * Shared with the caller: deletions made through the row buttons remove elements from this
     * exact list.
     */
    private List<MMyDeviceInfo> devices;

    private ItemClickListener itemClickListener;

    /**
     * Must be non-null before any count field is edited, because the watcher calls it without a
     * check.
     */
    private PrintCountListener countListener;

    public interface ItemClickListener{
        void onItemClick(View view, int position);
    }

    public interface PrintCountListener{
        void onCountChanged(String value);
    }

    public ApplyPrintQRCodeAdapter(Context context, List<MMyDeviceInfo> devices, PrintCountListener countListener){
       this.context = context;
       this.devices = devices;
       this.countListener = countListener;
    }

    @Override
    public ApplyPrintViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_apply_print_qrcode, null);
        return new ApplyPrintViewHolder(view) ;
    }

    @Override
    public void onBindViewHolder(ApplyPrintViewHolder holder, final int position) {
        // A null list binds nothing; getItemCount also reports 0 in that case, so this is reached
        // only defensively.
        if(devices == null) return;
        final MMyDeviceInfo info = devices.get(position);
        // Stores the position on the row view so the row click handler can read it back from the
        // clicked view.
        holder.itemView.setTag(position);
        // Concatenating with "" turns each value into a String; a null field shows as the text
        // "null".
        holder.deviceName.setText(info.DeviceName + "");
        holder.deviceCode.setText(info.DeviceId + "");

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the element at the position captured when this row was bound; the full
                // refresh that follows rebinds all rows so their tags and captured positions match
                // the shortened list.
                devices.remove(position);
                notifyDataSetChanged();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(v, (Integer)v.getTag());
                }
                // Rebinds every row after the listener has run, whether or not a listener is set.
                notifyDataSetChanged();
            }
        });

        holder.printCountEdit.addTextChangedListener(new PrintCountWatcher());

        // Needs info.UavTypeInfo to be non-null; the placeholder shows while the image loads.
        Glide.with(context).load(info.UavTypeInfo.UavImageUrl).placeholder(R.mipmap.img_placeholder).into(holder.deviceImage);
    }

    public class PrintCountWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Sends the whole current text, not only the changed part; clearing the field sends
            // "".
            countListener.onCountChanged(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public int getItemCount() {
        if(devices != null){
            return devices.size();
        }
        return 0;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Caches the row's child views once, so binding does not search the layout again.
     */
    public class ApplyPrintViewHolder extends RecyclerView.ViewHolder{

        private TextView deviceName;
        private TextView deviceCode;
        private ImageView deviceImage;
        private ImageView deleteButton;

        private EditText printCountEdit;

        public ApplyPrintViewHolder(View itemView) {
            super(itemView);

            deviceImage = itemView.findViewById(R.id.image_device);

            deviceName = itemView.findViewById(R.id.tv_device_name);
            deviceCode = itemView.findViewById(R.id.tv_device_code);

            deleteButton = itemView.findViewById(R.id.iv_delete);

            printCountEdit = itemView.findViewById(R.id.edit_print_count);


        }
    }
}
