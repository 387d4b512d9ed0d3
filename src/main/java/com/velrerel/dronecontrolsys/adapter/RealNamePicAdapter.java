/*
 * Shows identity photos with upload progress and, while deletable is true, a trailing cell that
 * asks to add a photo. A position equal to the list size maps to the add cell; every other
 * position is a photo row with a delete button, a progress bar and a tap that opens PhotoActivity
 * on all photo URLs at the tapped index. When deletable is false, the add cell and delete buttons
 * are hidden and the last photo shows a placeholder view. Add and delete taps go to
 * OnRealNameListener. No method here notifies the RecyclerView, so callers refresh after each list
 * change.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.PhotoActivity;
import com.velrerel.dronecontrolsys.bean.MRealNameInfo;
import com.velrerel.dronecontrolsys.utils.ImageLoader;

import java.util.ArrayList;

public class RealNamePicAdapter extends RecyclerView.Adapter {
    private static final int TYPE_REPORT = 0;
    private static final int TYPE_ADD = 1;

    /**
     * Defaults to true, so the add cell and delete buttons show unless setDeletable(false) is
     * called.
     */
    private boolean deletable = true;
    /**
     * While true, progress bars are hidden on every photo row.
     */
    private boolean uploading;

    private ArrayList<MRealNameInfo> items;
    private ArrayList<String> extraUrls;
    private OnRealNameListener listener;
    private Activity activity;

    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    private View inflatedView = null;

    class ReportViewHolder extends  RecyclerView.ViewHolder{
        private ImageView imageView;
        private View placeholderView;
        private ProgressBar progressBar;
        private ImageView deleteView;

        public ReportViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            deleteView = itemView.findViewById(R.id.deleteFile);
            progressBar = itemView.findViewById(R.id.progressUpLoading);
            placeholderView = itemView.findViewById(R.id.placeHolder);
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder{
        private View itemView;

        public AddViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * A negative index appends. Any other index must lie between 0 and size or ArrayList throws,
     * and items must already be set.
     */
    public void addItem(MRealNameInfo item,int index){
        if(index<0){
            items.add(item);
        }else{
            items.add(index,item);
        }
    }

    /**
     * The first call adopts the given list itself; later calls copy its elements onto the end of
     * the current list.
     */
    public void addItems(ArrayList<MRealNameInfo> _items){
        if(items == null){
            items = _items;
        }else {
            items.addAll(_items);
        }
    }

    public RealNamePicAdapter(Activity activity){
        this.activity = activity;
    }

    public ArrayList<MRealNameInfo> getItems() {
        return items;
    }

    public boolean isUploading() {
        return uploading;
    }

    /**
     * An index at or past the end is ignored; a negative index passes the size check and makes
     * ArrayList throw.
     */
    public void removeItem(int i){
        if(items != null && items.size()>i){
            items.remove(i);
        }
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setExtraUrls(ArrayList<String> extraUrls){this.extraUrls = extraUrls;}

    public void setOnRealNameListener(OnRealNameListener listener){
        this.listener = listener;
    }


    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public void setItems(ArrayList<MRealNameInfo> items) {
        this.items = items;
    }

    /**
     * items must be set before the RecyclerView asks for a count. Example: 3 photos give 4 rows
     * when deletable, the last being the add cell, and 3 rows when not.
     */
    @Override
    public int getItemCount() {
        if(deletable){
            return this.items.size() + 1;
        }else {
            return this.items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(deletable){
            // The add cell is the position just past the last photo, so with a null or empty list
            // position 0 is the add cell.
            if(items == null || (items != null && items.size() == 0) || (items != null && items.size() == position)){
                return TYPE_ADD;
            }else{
                return TYPE_REPORT;
            }
        }
       return TYPE_REPORT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case TYPE_REPORT:
                // Inflated with a null parent, so layout_* attributes on the item layout's root
                // are not applied.
                inflatedView = LayoutInflater.from(activity).inflate(R.layout.item_report,null);
                holder = new ReportViewHolder(inflatedView);
                break;
            case TYPE_ADD:
                inflatedView = LayoutInflater.from(activity).inflate(R.layout.item_sign_plus,null);
                holder = new AddViewHolder(inflatedView);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is worked out again from the position using the same rule as getItemViewType,
        // which decides the holder cast below.
        int viewType = getItemViewType(position);
        switch (viewType){
            case TYPE_REPORT:
                final ReportViewHolder reportHolder = (ReportViewHolder)holder;
                // percent is used as the progress value; 100 counts as finished in the check
                // below.
                reportHolder.progressBar.setProgress(items.get(position).percent);
                if(deletable){
                    reportHolder.deleteView.setVisibility(View.VISIBLE);
                    // The bar shows only for an unfinished photo while no upload runs and
                    // imageType is not 1. For example, percent 40 with uploading false and
                    // imageType 0 shows it, and the same photo with uploading true hides it.
                    if(reportHolder.progressBar.getProgress() < 100 && !uploading && items.get(position).imageType != 1){
                        reportHolder.progressBar.setVisibility(View.VISIBLE);
                    }else{
                        reportHolder.progressBar.setVisibility(View.GONE);
                    }
                    reportHolder.placeholderView.setVisibility(View.GONE);
                }else{
                    // In read-only mode only the last photo shows the placeholder view.
                    if(position == items.size()-1){
                        reportHolder.placeholderView.setVisibility(View.VISIBLE);
                    }else{
                        reportHolder.placeholderView.setVisibility(View.GONE);
                    }
                    reportHolder.deleteView.setVisibility(View.GONE);
                }
                // Each photo is loaded at 240 by 240 pixels, with Glide caching the source data on
                // disk.
                ImageLoader.loadBitmapTransformed(activity,items.get(position).FileUrl,reportHolder.imageView,240,240, DiskCacheStrategy.SOURCE);
                // The viewer receives every photo's URL and the tapped position so it can open on
                // that photo and page through the rest.
                reportHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(activity == null){
                            return;
                        }
                        Intent intent = new Intent(activity,PhotoActivity.class);
                        ArrayList<String> urls;
                        urls = new ArrayList<>();
                        for(int j=0;j<items.size();j++){
                            urls.add(items.get(j).FileUrl);
                        }
                        intent.putStringArrayListExtra("urls",urls);
                        intent.putExtra("position",position);
                        activity.startActivity(intent);
                        if(activity instanceof Activity){
                            activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                        }
                    }
                });

                // Uses the item and position captured at bind time, which match the list only as
                // long as the rows have been rebound since the last insert or removal.
                reportHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onDeleteClick(items.get(position),position);
                        }
                    }
                });
                break;
            case TYPE_ADD:
                final AddViewHolder addHolder = (AddViewHolder)holder;
                // The add cell only reports the tap; adding the item is up to the listener.
                addHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onAddClick();
                        }
                    }
                });
                break;
            default:
                break;
        }

    }

    public interface OnRealNameListener{
        void onAddClick();

        void onDeleteClick(MRealNameInfo item,int position);
    }

}
