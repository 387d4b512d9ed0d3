/*
 * Drives an expandable list of map-control groups, each an MMapContorl whose items become rows
 * with an icon, a name and a switch. Flipping a switch writes the new state into the item, stores
 * it through SpUtils under the item's controlKey, and posts an EventBus event for other parts of
 * the app to react to. The key "wake_lock_constant" is kept out of storage and toggles a screen
 * wake lock instead. The groups list must be set, by the Context constructor or by setGroups,
 * before the list asks for counts.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MMapContorl;
import com.velrerel.dronecontrolsys.bean.MMapContorlItem;
import com.velrerel.dronecontrolsys.event.MapControllCivilAviationEvent;
import com.velrerel.dronecontrolsys.event.MapControllDefEvent;
import com.velrerel.dronecontrolsys.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * MapControl列表适配
 *
 */
public class MapControlAdapter extends BaseExpandableListAdapter {
    /**
     * Each entry is one group header, and its items field holds the child rows. Positions from the
     * list widget index straight into it, so changes to it must be followed by a notify call on
     * the adapter.
     */
    public ArrayList<MMapContorl> groups;
    private Context context;
    View.OnClickListener  clickListener;
    // 事件附带参数，内容无用
    private String firstExtra = "useless", secondExtra = "useless";
    // 电源管理
    private PowerManager.WakeLock wakeLock;
    /**
     * 控制状态改变接口
     *
     */
    public interface OnControlStatusListener {
        void onControlChanged(String key);
    }

    // controlsele列表控制接口
    private OnControlStatusListener statusListener;

    public MapControlAdapter() {
    }

    public void setOnControlStatusListener(OnControlStatusListener listener) {
        statusListener = listener;
    }

    public void setGroups(ArrayList<MMapContorl> groups) {
        this.groups = groups;
    }

    /**
     * 保持屏幕开启或关闭
     *
     * @param isOn
     */
    public void setWakeLockEnabled(boolean isOn) {
        // 如果开启
        if (isOn) {
            // 电源管理
            if (null == wakeLock) {
                PowerManager powerManager = AndroidUtils.getPowerManager(context);
                // Created once and then reused; FULL_WAKE_LOCK keeps the screen on and bright
                // while held. It needs context, which only the constructors taking a Context set.
                wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "UCare Lock");
            }
            wakeLock.acquire();
        } else { // 如果不持有锁了，则不保持屏幕常亮了
            // Releasing a lock that is not held throws, so release runs only when a lock exists
            // and is held.
            if (null != wakeLock && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {//获取子列表对象
        return groups.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {//子列表ID
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup parent) {//获取子列表展示
        // Each call inflates a new row and ignores convertView, so the switch below never carries
        // a listener from an earlier binding.
        ChildViewHolder holder=new ChildViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.item_mapcontrol_child, null);

        holder.imageView =convertView.findViewById(R.id.iv_mapcontrol);
        holder.nameView =convertView.findViewById(R.id.tv_mapcontrol_name);
        holder.switchView=convertView.findViewById(R.id.switch_control);

        final MMapContorlItem item = groups.get(groupPosition).items.get(childPosition);
        if(item !=null){

            final String name=item.name;
            final String key=item.controlKey;
            int iconId = item.iconId;
            boolean isCheck = item.isCheck();
            // The state is set before the listener is attached; otherwise this first setChecked
            // would fire the handler and store or post a change the user never made.
            holder.switchView.setChecked(isCheck);

            holder.imageView.setImageResource(iconId);
            holder.nameView.setText(name);
            /*switch状态改变*/
            holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Updating the item keeps the model in step with the switch, because the next
                    // bind of this row reads isCheck() again.
                    item.setCheck(isChecked);
                    if(!key.equals("wake_lock_constant")){
                        SpUtils.putBoolean(context, key, isChecked);
                    }

                    // The key "key_civil_aviation" posts its new state in the event. Every other
                    // key apart from the wake lock one posts a MapControllDefEvent with fixed
                    // extras.
                    if (key.equals("wake_lock_constant")){
                        setWakeLockEnabled(isChecked);
                    }else if (key.equals("key_civil_aviation")){
                        EventBus.getDefault().post(new MapControllCivilAviationEvent(isChecked));
                    }else {
                        EventBus.getDefault().post(new MapControllDefEvent(firstExtra,secondExtra));
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {//获取子列表条目数量
        return groups.get(groupPosition).items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {//获取父列表条目
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {//获取父列表条目数量
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {//父列表ID
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {//获取父列表展示
        GroupViewHolder holder=new GroupViewHolder();


        // A recycled header brings its holder back from the tag, and that holder replaces the one
        // made above.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_mapcontorl_group, null);
            holder.titleView = convertView.findViewById(R.id.controlType);
            holder.arrowView = convertView.findViewById(R.id.icon_arrowhead);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        //获取数据
        holder.titleView.setText(groups.get(groupPosition).controlType);

        // The up arrow shows when the group is expanded and the down arrow when it is collapsed.
        if (isExpanded) {
            holder.arrowView.setImageResource(R.drawable.ic_up_arrow);
        } else {
            holder.arrowView.setImageResource(R.drawable.ic_down_arrow);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {//ID是否稳定
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {//子列表条目不可选中
        return false;
    }


    /**
     * 构造函数
     *
     * @param groups
     * @param children
     * @param context
     * @param listener
     */
    public MapControlAdapter(String groups[], String children[][], Context context, View.OnClickListener listener){
        // Keeps only the context and the click listener; groups stays null until setGroups is
        // called.
        this.context = context;
        this.clickListener = listener;
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public MapControlAdapter(Context context){
        // Starts with an empty group list, so the widget shows nothing until setGroups supplies
        // data.
        this.context = context;
        this.groups = new ArrayList<MMapContorl>();
    }
    class GroupViewHolder{
        TextView titleView;
        ImageView arrowView;
    }

    class ChildViewHolder{
        ImageView imageView;
        TextView nameView;
        Switch switchView;
    }
}
