/*
 * A horizontal RecyclerView that shows MRealNameInfo items through an AircraftImageAdapter and
 * tracks the matching AircraftImageBean changes. addImage and removeImage keep realNameInfos and
 * addedImages in step by index, and removing an image that is not new records its id in
 * deletedImages. getUploadList returns the new images and getDelList returns the deletions, while
 * the remaining setters pass settings straight to the adapter.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.velrerel.dronecontrolsys.adapter.AircraftImageAdapter;
import com.velrerel.dronecontrolsys.bean.AircraftImageBean;
import com.velrerel.dronecontrolsys.bean.MRealNameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙
 */
public class ImageRecycle extends RecyclerView {
    private AircraftImageAdapter adapter;
    /**
     * realNameInfos and addedImages are parallel: entry i of one belongs with entry i of the
     * other, which removeImage relies on.
     */
    private ArrayList<MRealNameInfo> realNameInfos;
    private ArrayList<AircraftImageBean> addedImages;
    /**
     * Holds id-only beans for removed images that were not new.
     */
    private ArrayList<AircraftImageBean> deletedImages;

    public ImageRecycle(Context context) {
        this(context, null);
    }

    public ImageRecycle(Context context, @android.support.annotation.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageRecycle(Context context, @android.support.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout();
    }

    private void setupLayout() {
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layout);
        addedImages = new ArrayList<>();
        deletedImages = new ArrayList<>();
        realNameInfos = new ArrayList<>();
        adapter = new AircraftImageAdapter(getContext());
        // Each later change hands the list to the adapter again and calls notifyDataSetChanged.
        adapter.setImages(realNameInfos);
        setAdapter(adapter);

    }

    /**
     * 添加图片
     */
    public void addImage(MRealNameInfo mRealNameInfo, AircraftImageBean imageBean) {
        addedImages.add(imageBean);
        realNameInfos.add(mRealNameInfo);
        adapter.setImages(realNameInfos);
        adapter.notifyDataSetChanged();
    }

    /**
     * 清空图片
     */
    public void clearImages() {
        realNameInfos.clear();
        addedImages.clear();
        // Pending deletions are dropped too, so clearing forgets earlier removals.
        deletedImages.clear();
        adapter.setImages(realNameInfos);
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除其中一张图片
     *
     * @param imgPosition    在集合中的坐标
     */
    public void removeImage(int imgPosition) {
        // imgPosition must be valid in both lists. Images marked new are simply dropped; the
        // others are recorded as deletions carrying only their image id.
        AircraftImageBean currentImage = addedImages.get(imgPosition);
        addedImages.remove(imgPosition);
        if(!currentImage.isNew()){
            AircraftImageBean deleteImage = new AircraftImageBean();
            deleteImage.setImageId(currentImage.getImageId());
            deletedImages.add(deleteImage);
        }
        realNameInfos.remove(imgPosition);
        adapter.setImages(realNameInfos);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取已删除的数据
     */
    public List<AircraftImageBean> getDelList() {

        // Returns the internal list itself, so later removals and clearImages change what the
        // caller holds.
        return deletedImages;
    }

    /**
     * 获取要上传的数据
     */
    public List<AircraftImageBean> getUploadList() {
        // Builds a fresh list of the added images that are new, in insertion order.
        List<AircraftImageBean> uploadList = new ArrayList<>();
        for (int i = 0; i < addedImages.size(); i++) {
            if (addedImages.get(i).isNew())
                uploadList.add(addedImages.get(i));
        }
        return uploadList;
    }

    /**
     * 设置是否可以进行编辑
     */
    public void setAddPicEnabled(boolean isCanEdit) {
        adapter.setEditable(isCanEdit);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置回调
     */
    public void setCallBack(AircraftImageAdapter.ImageActionListener callBack) {
        adapter.setListener(callBack);
    }

    /**
     * @param max 达到上限之后无法添加图片
     */
    public void setMax(int max) {
        adapter.setMaxCount(max);
    }
}
