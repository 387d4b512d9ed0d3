package com.velrerel.dronecontrolsys.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    private List<T> data;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public BaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置数据
     *
     * @param data 数据集合
     */
    protected void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * 绑定条目试图
     *
     * @param viewHolder 试图组
     * @param t          条目数据
     * @param viewType   条目类型
     * @param position   位置
     */
    public abstract void bindItemHolder(BaseViewHolder viewHolder, T t, int viewType, int position);

    /**
     * 绑定空试图
     *
     * @param viewHolder 空试图组
     */
    public abstract void bindEmptyHolder(EmptyHolder viewHolder);

    /**
     * 获取条目总数
     *
     * @return 条目总数
     */
    @Override
    public int getItemCount() {
        if (data == null) return 0;
        return data.size() == 0 ? 1 : data.size();
    }

    /**
     * 获取条目类型
     *
     * @param position 位置
     * @return 类型
     */
    @Override
    public int getItemViewType(int position) {
        if (data == null) {
            return super.getItemViewType(position);
        }
        if (data.size() == 0) {
            return -1;
        }
        return getViewType(data.get(position), position);
    }

    /**
     * 根据位置获取类型
     *
     * @param t        条目数据
     * @param position 位置
     * @return 类型
     */
    public abstract int getViewType(T t, int position);

    /**
     * 绑定Holder
     *
     * @param viewHolder 试图组
     * @param position   位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof EmptyHolder) {
            bindEmptyHolder((EmptyHolder) viewHolder);
        } else {
            bindItemHolder((BaseViewHolder) viewHolder, data.get(position), getViewType(data.get(position), position), position);
        }
    }

    /**
     * 创建试图组
     *
     * @param viewGroup 视图
     * @param viewType  类型
     * @return 试图组
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == -1) {
            return new EmptyHolder(LayoutInflater.from(context).inflate(R.layout.item_no_msg, viewGroup, false));
        } else {
            return BaseViewHolder.create(context, viewGroup, viewType);
        }
    }
}
