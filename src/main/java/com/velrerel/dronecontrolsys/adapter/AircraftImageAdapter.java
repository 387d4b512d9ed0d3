/*
 * Shows a grid of attached images and videos with upload progress. While editable and below
 * maxCount, a trailing add cell is shown. Tapping an item opens a video player or the photo
 * viewer, and taps on delete or add go to ImageActionListener. Methods that change the list do not
 * notify the RecyclerView, so callers must follow them with a notify call. imageList must be set
 * before the RecyclerView asks for the item count.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.ExoPlayerTwo;
import com.velrerel.dronecontrolsys.base.PhotoActivity;
import com.velrerel.dronecontrolsys.base.VideoActivity;
import com.velrerel.dronecontrolsys.bean.MRealNameInfo;
import com.velrerel.dronecontrolsys.utils.FileUtils;
import com.velrerel.dronecontrolsys.utils.ImageLoader;

import java.util.ArrayList;

public class AircraftImageAdapter extends RecyclerView.Adapter {
    private boolean editable = true;
    private Context context;
    private ArrayList<MRealNameInfo> imageList;
    private View inflatedView = null;
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;
    /**
     * Once the list reaches this count, getItemCount stops adding the trailing add cell.
     */
    private int maxCount = 1;
    private ImageActionListener listener;

    /**
     * When true, every image row hides its progress bar, whatever the item's percent.
     */
    private boolean finished;

    private ArrayList<String> fileUrls;

    /**
     * A negative position appends. Any other position inserts there and shifts later items. The
     * list must already exist.
     */
    public void addImage(MRealNameInfo fileInfo, int position) {
        if (position < 0) {
            imageList.add(fileInfo);
        } else {
            imageList.add(position, fileInfo);
        }
    }

    /**
     * The first call adopts the passed list itself. Later calls copy its elements onto the end of
     * the existing list.
     */
    public void appendImages(ArrayList<MRealNameInfo> imageList) {
        if (this.imageList == null) {
            this.imageList = imageList;
        } else {
            this.imageList.addAll(imageList);
        }
    }

    public ArrayList<MRealNameInfo> getImages() {
        return imageList;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Positions at or past the end are ignored.
     */
    public void removeImage(int position) {
        if (imageList != null && imageList.size() > position)
            imageList.remove(position);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setFileUrls(ArrayList<String> fileUrls) {
        this.fileUrls = fileUrls;
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setImages(ArrayList<MRealNameInfo> imageList) {
        this.imageList = imageList;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public AircraftImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Example: maxCount 3 with 2 images while editable gives 3 rows, 2 images plus the add
        // cell. With 3 images it also gives 3 rows and no add cell. While read-only the count
        // always equals the list size.
        if (imageList.size() >= maxCount) {
            return imageList.size();
        } else if (editable) {
            return imageList.size() + 1;
        } else
            return imageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only while editable, the row just past the last image, or the only row of an empty list,
        // is the add cell. When the list is full, getItemCount never reaches that position, so no
        // add cell appears.
        if (editable && (imageList == null || imageList.size() == 0 || imageList.size() == position))
            return TYPE_ADD;
        else
            return TYPE_IMAGE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_IMAGE:
                ImageViewHolder viewHolder = (ImageViewHolder) holder;
                // The bar shows the item's percent. The check below reads that value back to
                // decide whether the bar is visible.
                viewHolder.progressBar.setProgress(imageList.get(position).percent);
                if (editable) {
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                    // The bar is hidden once progress reaches 100, after setFinished(true), or for
                    // items with imageType 1.
                    if (viewHolder.progressBar.getProgress() >= 100 || finished || imageList.get(position).imageType == 1) {
                        viewHolder.progressBar.setVisibility(View.GONE);

                    } else {
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                    }
                  viewHolder.placeHolder.setVisibility(View.GONE);
                } else {
                 // In read-only mode only the last item sets the placeholder visible, and other
                 // rows hide it.
                 if(position == imageList.size() - 1){
                     viewHolder.placeHolder.setVisibility(View.VISIBLE);
                 } else {
                     viewHolder.placeHolder.setVisibility(View.GONE);
                 }
                    viewHolder.deleteButton.setVisibility(View.GONE);
                }
                // The thumbnail URL is used when present, otherwise the file URL. The image is
                // loaded transformed at 200 by 200 with the SOURCE disk-cache strategy.
                ImageLoader.loadImageTransformed(context, imageList.get(position).ThumbnailUrl ==null?imageList.get(position).FileUrl :
                        imageList.get(position).ThumbnailUrl, viewHolder.image,200, 200,
                        DiskCacheStrategy.SOURCE);
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is read when the image is clicked, using the position captured
                        // at bind time.
                        MRealNameInfo fileInfo = imageList.get(position);
                        // An item counts as video if VideoUrl is set or its contentType contains
                        // "video". A FileUrl that exists on disk opens VideoActivity, and any
                        // other opens ExoPlayerTwo. Both receive FileUrl under the key "url".
                        if ((fileInfo != null && fileInfo.VideoUrl != null) || (fileInfo != null && fileInfo.contentType != null && fileInfo.contentType.contains("video"))) {

                            if (FileUtils.isPathExist(fileInfo.FileUrl)) {
                                Intent intentVideo = new Intent(context, VideoActivity.class);
                                intentVideo.putExtra("url", fileInfo.FileUrl);
                                context.startActivity(intentVideo);
                            } else {
                                Intent intentNetVideo = new Intent(context, ExoPlayerTwo.class);
                                intentNetVideo.putExtra("url", fileInfo.FileUrl);
                                context.startActivity(intentNetVideo);
                            }

                        } else {
                            // The viewer receives every item's FileUrl in list order along with
                            // the tapped position, so the index it gets matches the grid's index.
                            Intent intentPhoto = new Intent(context, PhotoActivity.class);
                            ArrayList<String> fileUrls = new ArrayList<String>();
                            for (int i = 0; i < imageList.size(); i++) {
                                fileUrls.add(imageList.get(i).FileUrl);
                            }
                            intentPhoto.putStringArrayListExtra("urls", fileUrls);
                            intentPhoto.putExtra("position", position);
                            context.startActivity(intentPhoto);
                            // The fade transition can only be set through an Activity context.
                            if (context instanceof Activity) {
                                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }

                        }
                    }
                });
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete request sends the item and its position to the listener. This
                        // adapter does not remove anything itself.
                        if (listener != null)
                            listener.onDeleteClick(imageList.get(position), position);
                    }
                });
                break;
            case TYPE_ADD:
                AddViewHolder addViewHolder = (AddViewHolder) holder;
                addViewHolder.addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onAddClick();
                    }
                });
                break;
            default:
                break;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A view type other than the two constants leaves the holder null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_IMAGE:
                inflatedView = LayoutInflater.from(context).inflate(R.layout.item_report, null);
                viewHolder = new ImageViewHolder(inflatedView);
                break;
            case TYPE_ADD:
                //增加图片
                inflatedView = LayoutInflater.from(context).inflate(R.layout.item_sign_plus, null);
                viewHolder = new AddViewHolder(inflatedView);
                break;
        }
        return viewHolder;
    }


    /**
     * Holds the image, the delete button, the upload progress bar and the placeholder for one
     * image row.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView deleteButton;
        private ProgressBar progressBar;
        private View placeHolder;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            deleteButton = itemView.findViewById(R.id.deleteFile);
            progressBar = itemView.findViewById(R.id.progressUpLoading);
            placeHolder = itemView.findViewById(R.id.placeHolder);
        }
    }

    /**
     * The whole inflated item acts as the add button.
     */
    class AddViewHolder extends RecyclerView.ViewHolder {
        private View addView;

        public AddViewHolder(View itemView) {
            super(itemView);
            addView = itemView;
        }
    }

    /**
     * onAddClick fires from the add cell. onDeleteClick receives the item and its position and
     * fires only while editable, since the delete button is hidden otherwise.
     */
    public interface ImageActionListener {
        void onAddClick();

        void onDeleteClick(MRealNameInfo fileInfo, int position);
    }
}
