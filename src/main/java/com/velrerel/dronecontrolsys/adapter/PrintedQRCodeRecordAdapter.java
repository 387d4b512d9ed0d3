/*
 * Lists QR code print requests, each with the device name, id, image, a status line and an
 * optional block showing express details or a refusal reason. The bind step maps qrStatus 0, 1 and
 * 2 to the applying, posted and refused states. The holder saves the row's original text colors
 * and top margin, so a recycled view can undo state colors and the extra spacing given to the
 * first row. Taps pass the row view and its position to the listener from setOnItemClickListener.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.QrCodePrintHistoryEntity;
import com.velrerel.dronecontrolsys.widget.custom.ShapeImageView;

import java.util.List;

public class PrintedQRCodeRecordAdapter extends RecyclerView.Adapter<PrintedQRCodeRecordAdapter.PrintQRCodeViewHolder> {
    private static final String TAG = PrintedQRCodeRecordAdapter.class.getSimpleName();

    private Context context;
    private List<QrCodePrintHistoryEntity> records;
    private OnItemClickListener listener;

    public class PrintQRCodeViewHolder extends RecyclerView.ViewHolder {

        private ShapeImageView imageView;
        private TextView nameView;
        private TextView codeView;
        //快递信息
        private TextView messageView;
        //快递公司名称
        private TextView expressNameView;
        //快递信息部分内容
        private RelativeLayout expressLayout;
        private TextView resultView;
        /**
         * Saved when the holder is created so that statuses 0 and 2 can restore the layout's own
         * colors after status 1 set gray on a recycled view.
         */
        private ColorStateList defaultResultColors;
        /**
         * Read from the item view's layout params at creation; 0 when those params are absent or
         * carry no margins.
         */
        private int defaultTopMargin;

        public PrintQRCodeViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_device);
            nameView = itemView.findViewById(R.id.tv_device_name);
            codeView = itemView.findViewById(R.id.tv_device_code);
            messageView = itemView.findViewById(R.id.tv_express_message);
            expressNameView = itemView.findViewById(R.id.tv_express_name);
            expressLayout = itemView.findViewById(R.id.rl_express_content);
            resultView = itemView.findViewById(R.id.tv_print_result);
            defaultResultColors = resultView.getTextColors();
            ViewGroup.LayoutParams p = itemView.getLayoutParams();
            defaultTopMargin = p instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) p).topMargin : 0;
        }
    }

    public PrintedQRCodeRecordAdapter(Context context, List<QrCodePrintHistoryEntity> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public void onBindViewHolder(PrintQRCodeViewHolder holder, final int position) {
        // With no records nothing is bound; getItemCount returns 0 in the same cases, so this only
        // guards against a list cleared between count and bind.
        if(records == null || records.size() == 0){
            return;
        }
        QrCodePrintHistoryEntity record = records.get(position);
        holder.itemView.setTag(position);
        holder.nameView.setText(record.getDeviceName());
        holder.codeView.setText(record.getDeviceId());
        // A status outside 0 to 2 matches no case, so the status text, color and express block
        // keep whatever the recycled view last showed.
        switch (record.getQrStatus()){
            case 0://打印申请中
                holder.resultView.setText(R.string.print_qrcode_result_applying);
                holder.resultView.setTextColor(holder.defaultResultColors);
                // The express block appears only when both company and number are present, e.g.
                // company "X" and number "123" show "X：" and "123".
                if(!TextUtils.isEmpty(record.getExpressCompany()) && !TextUtils.isEmpty(record.getExpressNumber())){
                    holder.expressLayout.setVisibility(View.VISIBLE);
                    holder.expressNameView.setText(record.getExpressCompany()+"：");
                    holder.messageView.setText(record.getExpressNumber());
                }else{
                    holder.expressLayout.setVisibility(View.GONE);
                }
                break;
            case 1://已邮寄
                holder.resultView.setText(R.string.print_qrcode_result_posted);
                holder.resultView.setTextColor(context.getResources().getColor(R.color.gray_24_tran80));
                // Posted records hide the block even if they carry express details.
                holder.expressLayout.setVisibility(View.GONE);
                break;
            case 2://被拒绝
                holder.resultView.setText(R.string.print_qrcode_result_refuse);
                holder.resultView.setTextColor(holder.defaultResultColors);
                // Refused records reuse the express block to show the remarks under the label
                // "Reason:".
                holder.expressLayout.setVisibility(View.VISIBLE);
                holder.expressNameView.setText("原因：");
                holder.messageView.setText(record.getRemarks());
                break;
        }

        // The fallback drawable is also loaded through Glide, so any earlier request into this
        // recycled image view is replaced rather than landing later over the fallback.
        if(TextUtils.isEmpty(record.getDeviceImageUrl())){
            Glide.with(context).load(R.drawable.avatar_bitmap).into(holder.imageView);
        }else {
            Glide.with(context)
                    .load(record.getDeviceImageUrl())
                    .fitCenter()
                    .placeholder(R.mipmap.img_placeholder)
                    .into(holder.imageView);
        }
        // Row 0 gets a 12 dp top margin. Other rows get the saved default back only when the
        // margin differs, which avoids a needless setLayoutParams. For example, a view bound at
        // position 0 and later recycled to position 5 regains its default margin.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if(position == 0 && lp != null){
            lp.topMargin = AndroidUtils.dpToPx(context,12.0F);
            holder.itemView.setLayoutParams(lp);
        }else if(lp != null && lp.topMargin != holder.defaultTopMargin){
            lp.topMargin = holder.defaultTopMargin;
            holder.itemView.setLayoutParams(lp);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check: setOnItemClickListener must be called before any row is tapped.
                listener.onItemClick(v,position);
            }
        });

    }

    @Override
    public PrintQRCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_print_qrcode_record, parent,false);
        return  new PrintQRCodeViewHolder(view);
    }

    /**
     * Replaces the list by reference without notifying; the caller refreshes the adapter.
     */
    public void setRecords(List<QrCodePrintHistoryEntity> records){
        this.records = records;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size():0;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
