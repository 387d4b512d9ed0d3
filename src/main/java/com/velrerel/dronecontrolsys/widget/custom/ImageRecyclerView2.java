/*
 * A three-column image grid with the same parallel-list bookkeeping as ImageRecyclerView:
 * nameInfos is shown by the adapter, imageBeans holds the upload records at the same positions,
 * and removed images that are not new leave id stubs in deletedBeans. Its measured height grows to
 * fit every row instead of scrolling. Extra query methods read the lists for saving. Each one
 * walks its list from the start and stops at the first null entry, so anything after a null is
 * left out. getAllMList and getMList read nameInfos, getUploadList reads imageBeans, and
 * getUploadVideoList builds video and poster pairs from the nameInfos entries whose contentType
 * contains "video".
 */
package com.velrerel.dronecontrolsys.widget.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.velrerel.dronecontrolsys.adapter.AircraftImageAdapter;
import com.velrerel.dronecontrolsys.bean.AerialAddPointInfo;
import com.velrerel.dronecontrolsys.bean.AircraftImageBean;
import com.velrerel.dronecontrolsys.bean.MRealNameInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageRecyclerView2 extends RecyclerView {

    private ArrayList<AircraftImageBean> imageBeans;
    private ArrayList<AircraftImageBean> deletedBeans;
    private ArrayList<MRealNameInfo> nameInfos;
    private AircraftImageAdapter adapter;

    public ImageRecyclerView2(Context context) {
        this(context, null);
    }

    public ImageRecyclerView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageRecyclerView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void setupViews() {
        // 布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        setLayoutManager(layoutManager);

        // 适配器
        imageBeans = new ArrayList<>();
        deletedBeans = new ArrayList<>();
        nameInfos = new ArrayList<>();

        adapter = new AircraftImageAdapter(getContext());
        adapter.setImages(nameInfos);
        setAdapter(adapter);
    }

    /**
     * The height spec is replaced with AT_MOST and a very large size, so the grid measures and
     * takes the full height of all rows rather than scrolling inside its parent. Shifting
     * Integer.MAX_VALUE right by two keeps the size within the bits a MeasureSpec leaves for size,
     * because the top two bits hold the mode.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 高度不受限，展开显示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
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
        // Unlike ImageRecyclerView, a null record is tolerated: it is removed from both lists but
        // not recorded as deleted.
        AircraftImageBean imageBean = imageBeans.get(index);

        imageBeans.remove(index);

        if (imageBean != null && !imageBean.isNew()) {
            AircraftImageBean deletedBean = new AircraftImageBean();
            deletedBean.setImageId(imageBean.getImageId());
            deletedBeans.add(deletedBean);
        }

        nameInfos.remove(index);
        adapter.setImages(nameInfos);
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies nameInfos up to the first null entry; [a, b, null, c] yields [a, b].
     */
    public List<MRealNameInfo> getAllMList() {
        List<MRealNameInfo> allList = new ArrayList<>();
        for (int i = 0; i < nameInfos.size(); i++) {
            if (nameInfos.get(i) != null) {
                allList.add(nameInfos.get(i));
            } else {
                break;
            }
        }
        return allList;
    }

    /**
     * 获取需要删除的图片列表。
     */
    public List<AircraftImageBean> getDelList() {
        // Returns the live list, not a copy.
        return deletedBeans;
    }

    /**
     * 获取图片列表
     */
    public List<AircraftImageBean> getImageList() {
        if (imageBeans != null) {
            return imageBeans;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 获取新添加的信息列表
     */
    public List<MRealNameInfo> getMList() {
        // Uses the same stop-at-null walk, keeping only entries whose isNew field is true; [new a,
        // old b, null, new c] yields [a].
        List<MRealNameInfo> mList = new ArrayList<>();

        for (int i = 0; i < nameInfos.size(); i++) {
            if (nameInfos.get(i) != null) {
                if (nameInfos.get(i).isNew) {
                    mList.add(nameInfos.get(i));
                }
            } else {
                break;
            }
        }

        return mList;
    }

    /**
     * 获取需要上传的列表
     */
    public List<AircraftImageBean> getUploadList() {
        // Stops at the first null record like the other queries, so a new record placed after a
        // null one is never returned for upload.
        List<AircraftImageBean> uploadList = new ArrayList<>();
        for (int i = 0; i < imageBeans.size(); i++) {
            if (imageBeans.get(i) != null) {
                if (imageBeans.get(i).isNew()) {
                    uploadList.add(imageBeans.get(i));
                }
            } else {
                break;
            }
        }
        return uploadList;
    }

    /**
     * 获取需要上传的视频关联poster列表
     */
    public List<AerialAddPointInfo.UploadVideoPosterListBean> getUploadVideoList() {
        // Each matching entry gets a fresh poster bean filled with its VideoId and Poster. An
        // entry with a null contentType is only skipped, while a null entry ends the walk.
        List<AerialAddPointInfo.UploadVideoPosterListBean> uploadPosterList = new ArrayList<>();
        for (int i = 0; i < nameInfos.size(); i++) {
            if (nameInfos.get(i) != null) {
                if (nameInfos.get(i).contentType != null) {
                    if (nameInfos.get(i).contentType.contains("video")) {
                        AerialAddPointInfo.UploadVideoPosterListBean videoPosterListBean =
                                new AerialAddPointInfo.UploadVideoPosterListBean();
                        videoPosterListBean.setVideoId(nameInfos.get(i).VideoId);
                        videoPosterListBean.setPoster(nameInfos.get(i).Poster);
                        uploadPosterList.add(videoPosterListBean);
                    }
                }
            } else {
                break;
            }
        }
        return uploadPosterList;
    }

    /**
     * 设置是否可以编辑
     *
     * @param flag 是否可以添加图片
     */
    public void setAddPicEnabled(boolean flag) {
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
