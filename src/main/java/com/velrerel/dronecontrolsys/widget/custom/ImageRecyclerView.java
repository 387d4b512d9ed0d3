/*
 * A horizontally scrolling image strip that keeps two parallel lists: nameInfos, which is handed
 * to the adapter for display, and imageBeans, which holds the matching upload records at the same
 * positions. addImage, removeImage and clearAll change both lists together, then pass nameInfos to
 * the adapter again and refresh it, so index i means the same image in both. Removing an image
 * that is not new leaves a stub carrying its id in deletedBeans. A caller can then read
 * getUploadList for images to send and getDelList for ids to delete.
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.velrerel.dronecontrolsys.adapter.AircraftImageAdapter;
import com.velrerel.dronecontrolsys.bean.AircraftImageBean;
import com.velrerel.dronecontrolsys.bean.MRealNameInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageRecyclerView extends RecyclerView {

    /**
     * Upload records, index-aligned with nameInfos; each mutating method changes both lists at the
     * same position.
     */
    private ArrayList<AircraftImageBean> imageBeans;
    /**
     * Holds only id-carrying stubs for removed images that were not new; it is emptied only by
     * clearAll.
     */
    private ArrayList<AircraftImageBean> deletedBeans;
    private ArrayList<MRealNameInfo> nameInfos;
    private AircraftImageAdapter adapter;

    public ImageRecyclerView(Context context) {
        this(context, null);
    }

    public ImageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    /**
     * Runs from the three-argument constructor, which the other two chain to, so the lists and
     * adapter exist before any public method is called.
     */
    private void setupViews() {
        // 布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);

        // 适配器
        imageBeans = new ArrayList<>();
        deletedBeans = new ArrayList<>();
        nameInfos = new ArrayList<>();

        adapter = new AircraftImageAdapter(getContext());
        adapter.setImages(nameInfos);
        setAdapter(adapter);
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加一个图片
     */
    public void addImage(MRealNameInfo nameInfo, AircraftImageBean imageBean) {
        imageBeans.add(imageBean);
        nameInfos.add(nameInfo);
        // The same nameInfos list is passed again before notifyDataSetChanged, as in every method
        // that changes it.
        adapter.setImages(nameInfos);
        adapter.notifyDataSetChanged();
    }

    // 清除列表
    public void clearAll() {
        nameInfos.clear();
        imageBeans.clear();
        deletedBeans.clear();
        adapter.setImages(nameInfos);
        adapter.notifyDataSetChanged();
    }

    // 移除某个图片
    public void removeImage(int index) {
        // The index must be valid in both lists; an out-of-range index throws here before anything
        // changes. Example: with three images, removeImage(1) drops the second entry from both
        // lists, so positions 0 and 2 become 0 and 1.
        AircraftImageBean imageBean = imageBeans.get(index);
        imageBeans.remove(index);

        // A new image has no stored id to delete, so only an image that is not new gets a fresh
        // bean carrying just its id.
        if (!imageBean.isNew()) {
            AircraftImageBean deletedBean = new AircraftImageBean();
            deletedBean.setImageId(imageBean.getImageId());
            deletedBeans.add(deletedBean);
        }

        nameInfos.remove(index);
        adapter.setImages(nameInfos);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取需要删除的图片列表。
     */
    public List<AircraftImageBean> getDelList() {
        // Returns the live list rather than a copy, so changes made by the caller show up in later
        // reads.
        return deletedBeans;
    }

    /**
     * 获取图片列表
     */
    public List<AircraftImageBean> getImageList() {
        // imageBeans is assigned during construction, so in practice the live list is returned, as
        // with getDelList.
        if (imageBeans != null) {
            return imageBeans;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 获取需要上传的列表
     */
    public List<AircraftImageBean> getUploadList() {
        // Keeps order while filtering: records [old, new, new] yield the last two.
        List<AircraftImageBean> uploadList = new ArrayList<>();
        for (int i = 0; i < imageBeans.size(); i++) {
            if (imageBeans.get(i).isNew()) {
                uploadList.add(imageBeans.get(i));
            }
        }
        return uploadList;
    }

    /**
     * 设置是否可以编辑
     *
     * @param flag 是否可以添加图片
     */
    public void setAddPicEnabled(boolean flag) {
        // The refresh makes every cell redraw under the new flag.
        adapter.setEditable(flag);
        adapter.notifyDataSetChanged();
    }

    // 设置接口事件
    public void setCallBack(AircraftImageAdapter.ImageActionListener actionListener) {
        adapter.setListener(actionListener);
    }

    // 设置最大数量
    public void setMax(int max) {
        adapter.setMaxCount(max);
    }
}
