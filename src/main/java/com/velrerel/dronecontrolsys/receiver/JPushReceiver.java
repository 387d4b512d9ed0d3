/*
 * Receives push-service broadcasts and dispatches on the intent action. Custom messages are parsed
 * into MMessage and shown as floating overlay windows. Received notifications have their extra
 * JSON cached and announced on the event bus. Opened notifications send the user to a comment
 * detail, a link or a message detail screen. The opened path depends on the received path: when a
 * tap's extra has no detailInfo, it falls back to the JSON that handleExtraData last saved under
 * msg_cache_detail_info.
 */
package com.velrerel.dronecontrolsys.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.activity.CommentDetailActivity;
import com.velrerel.dronecontrolsys.activity.MsgDetailActivity;
import com.velrerel.dronecontrolsys.activity.MyGrowthActivity;
import com.velrerel.dronecontrolsys.activity.WebShowActivity;
import com.velrerel.dronecontrolsys.application.UCareApplication;
import com.velrerel.dronecontrolsys.bean.MAccMessage;
import com.velrerel.dronecontrolsys.bean.MMessage;
import com.velrerel.dronecontrolsys.event.NewMsgNumEvent;
import com.velrerel.dronecontrolsys.http.AppUrlRequest;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.Logger;
import com.velrerel.dronecontrolsys.utils.SpUtils;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each broadcast is handled synchronously in onReceive, but the overlays, click listeners and
 * timer thread it starts keep running after the call returns.
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras are read once and shared by every branch; bundleToString walks all their keys
        // for the log line before any action is checked.
        Bundle bundle = intent.getExtras();
        Logger.debug(TAG, " onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        // Each action is compared with the constant on the left, so a null action matches no
        // branch and reaches the unhandled-intent log instead of throwing.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Logger.debug(TAG, " 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Logger.debug(TAG, " 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            MMessage message = AppUtils2.parseObject(MMessage.class, bundle.getString("cn.jpush.android.MESSAGE"));
            // A null parse result stops here, so a custom message that cannot be read shows
            // nothing.
            if (message == null) {
                return;
            }
            // Only sub-types 12 and 11 produce an overlay; any other sub-type of a custom message
            // is logged above and then dropped.
            if (message.getMessage_sub_type() == 12) {
                showMessageWindow(context, message);
            } else if (message.getMessage_sub_type() == 11) {
                showUpgradeWindow(context, message);
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Logger.debug(TAG, " 接收到推送下来的通知");
            //接收到推送下来的通知的ID
            Logger.debug(TAG, " 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
            // Caches the notification's detailInfo so that a later tap on it can still be resolved
            // from stored JSON.
            handleExtraData(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            //通知被点击
            String detailInfo = extraDetailInfo(bundle);
            // Prefers detailInfo from this tap's own extra; otherwise it parses the most recent
            // value handleExtraData cached, with null as the default when nothing has been cached.
            MMessage message = detailInfo != null ? AppUtils2.parseObject(MMessage.class, detailInfo) : AppUtils2.parseObject(MMessage.class, SpUtils.get(context, "msg_cache_detail_info", null));
            Logger.debug(TAG, " 用户点击打开了通知:" + (message != null ? message.getMessage_title() : "对象为空"));
            if (message != null) {
                // Any non-zero sub-type opens the comment detail with the message's rel_id passed
                // as HCID; only sub-type 0 goes on to the link or message-detail choice.
                if (message.getMessage_sub_type() != 0) {
                    String hcid = message.getRel_id();
                    Intent intent2 = new Intent(context, CommentDetailActivity.class);
                    intent2.putExtra("HCID", hcid);
                    intent2.putExtra("STYLE", 1);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//广播为了添加的标志  FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent2);
                } else {
                    // A non-empty link takes priority over building a message-detail screen.
                    if (!TextUtils.isEmpty(message.getMessage_link_url())) {
                        AppUtils2.routeUrl(message.getMessage_link_url(), false, "", context);
                    } else {
                        // Copies the push fields into the MAccMessage shape that MsgDetailActivity
                        // receives as JSON under the key entity; the numeric message type becomes
                        // a string by concatenating it with an empty string.
                        MAccMessage accMessage = new MAccMessage();
                        accMessage.setMsgAccountId(message.getMessage_id());
                        accMessage.setMsgContent(message.getMessage_content());
                        accMessage.setMsgPushTime(message.getMessage_send_time());
                        accMessage.setMsgType(message.getMessage_type() + "");
                        accMessage.setMsgTitle(message.getMessage_title());
                        accMessage.setPushDept(message.getMessage_send_department());
                        accMessage.setAccountName(message.getMessage_receiver());
                        Intent intent1 = new Intent(context, MsgDetailActivity.class);
                        // CLEAR_TOP clears any activities above an existing MsgDetailActivity in
                        // that task instead of stacking a new copy on top of them.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("entity", AppUtils2.toJson(accMessage));
                        intent1.putExtras(bundle1);
                        context.startActivity(intent1);
                    }
                }
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Logger.debug(TAG, " 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is absent, so a missing flag is logged as
            // disconnected.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Logger.warning(TAG, intent.getAction() + " connected state change to " + connected);
        } else {
            Logger.debug(TAG, " Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Asks AppUrlRequest for the URL stored under INTEGRAL_MALL_URL and opens it in
     * WebShowActivity only when the callback delivers it. onAppUrlError does nothing, so a failed
     * lookup opens no screen.
     */
    private void openIntegralMall(Context context) {
        AppUrlRequest urlRequest = new AppUrlRequest();
        urlRequest.setListener(new AppUrlRequest.AppUrlCallback() {
            @Override
            public void onAppUrlError(String msg) {

            }

            @Override
            public void onAppUrl(String url) {
                Bundle bundle = new Bundle();
                // Appends the current token as the query string; for example, a returned url of
                // /mall becomes /mall?token= followed by the token.
                bundle.putString("webUrl", url + "?token=" + UCareApplication.getInstance().getToken());
                bundle.putString("title", "");
                bundle.putString("usetitle", "usetitle");
                Intent intent = new Intent(context, WebShowActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//广播为了添加的标志  FLAG_ACTIVITY_NEW_TASK
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        urlRequest.requestAppUrl("INTEGRAL_MALL_URL");
    }

    /**
     * Builds a readable dump with one line per key. Each value is read with the getter that
     * matches its stored type: int for the notification id, boolean for the connection flag and
     * string for everything else.
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra string adds no line to the dump; only an info log records it.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Logger.info(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // The extra is expanded into one line per JSON field, each still labelled with
                    // the outer key; for example, {"a":1} gives key:cn.jpush.android.EXTRA, value:
                    // [a - 1].
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    @SuppressWarnings("unchecked")
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:").append(key).append(", value: [").append(myKey).append(" - ").append(json.optString(myKey)).append("]");
                    }
                } catch (JSONException e) {
                    // Malformed extra JSON only logs an error; lines already appended for other
                    // keys stay in the dump.
                    Logger.error("JPushReceiver", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Jpush消息展示
     */
    private void showMessageWindow(final Context context, MMessage message) {
        View pushMsgView = View.inflate(context, R.layout.activity_push_message, null);
        LinearLayout clickView = pushMsgView.findViewById(R.id.id_view_click);
        TextView tv_title = pushMsgView.findViewById(R.id.tv_title);
        // The fixed title and content texts are used only when the push leaves those fields empty.
        tv_title.setText(TextUtils.isEmpty(message.getMessage_title()) ? "消息提示" : message.getMessage_title());
        TextView tv_content = pushMsgView.findViewById(R.id.tv_content);
        tv_content.setText(TextUtils.isEmpty(message.getMessage_content()) ? "您的操作成功了哦" : message.getMessage_content());
        ImageView iv_icon = pushMsgView.findViewById(R.id.icon_view);
        Glide.with(context).load(message.getMessage_img_url()).fitCenter().into(iv_icon);
        final WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Describes a full-width strip that is as tall as its content, with no window flags set,
        // and gravity pins it to the top of the screen.
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, PixelFormat.TRANSPARENT);
        wmParams.gravity = Gravity.TOP;
        // API 26 and later require TYPE_APPLICATION_OVERLAY for windows drawn over other apps;
        // older releases use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Returning before the listener and timer are set up means neither of them ever acts on a
        // view that was never attached.
        try {
            wm.addView(pushMsgView, wmParams);
        } catch (WindowManager.BadTokenException | SecurityException e) {
            // Without the draw-over-other-apps permission the overlay is skipped.
            return;
        }

        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils2.openUrl(message.getMessage_link_url(), context);
                // The attached check covers the case where the timer has already removed the view,
                // because removing a view that is no longer attached throws.
                if (pushMsgView.isAttachedToWindow()) {
                    wm.removeView(pushMsgView);
                }
            }
        });
        //启动线程5秒后让悬浮飘窗消失掉
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    // The removal is posted to the view's UI thread because window changes must
                    // happen on the thread that added the view, not on this sleeping worker.
                    pushMsgView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pushMsgView.isAttachedToWindow()) {
                                wm.removeView(pushMsgView);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Jpush升级提示
     */
    private void showUpgradeWindow(final Context context, MMessage message) {
        // Unlike the message window, this overlay fills the whole screen and has no timer; it
        // stays until the close icon or one of the two action texts is tapped.
        View pushMsgView = View.inflate(context, R.layout.upgrade_hints, null);
        ImageView ic_close = pushMsgView.findViewById(R.id.ic_close);
        ImageView iv_level = pushMsgView.findViewById(R.id.ivlevel);
        TextView tv_title = pushMsgView.findViewById(R.id.tvTitle);
        TextView tv_content = pushMsgView.findViewById(R.id.tvContent);
        TextView tv_lookIntegral = pushMsgView.findViewById(R.id.tv_grade);
        TextView tv_startUse = pushMsgView.findViewById(R.id.tv_integral);

        tv_title.setText(TextUtils.isEmpty(message.getMessage_title()) ? "升级成功" : message.getMessage_title());
        tv_content.setText(TextUtils.isEmpty(message.getMessage_content()) ? "恭喜你升级了哦" : message.getMessage_content());
        // The image loads only when a URL is present; otherwise the layout's own image stays in
        // place.
        if (message.getMessage_img_url() != null) {
            Glide.with(context).load(message.getMessage_img_url()).fitCenter().into(iv_level);
        }
        final WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, 0, PixelFormat.TRANSPARENT);
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        try {
            wm.addView(pushMsgView, wmParams);
        } catch (WindowManager.BadTokenException | SecurityException e) {
            // Without the draw-over-other-apps permission the overlay is skipped.
            return;
        }

        // Each action handler starts its target screen first and then removes the overlay.
        tv_lookIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(context, MyGrowthActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//广播为了添加的标志  FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent2);
                wm.removeView(pushMsgView);
            }
        });

        tv_startUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mall opens later, from the URL callback, while the overlay is removed
                // straight away.
                openIntegralMall(context);
                wm.removeView(pushMsgView);
            }
        });
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wm.removeView(pushMsgView);
            }
        });
    }

    /**
     * Returns the detailInfo string from the extra JSON. It returns null when the bundle, the
     * extra or that field is missing or empty, or when the extra is not valid JSON, and onReceive
     * treats null as a cue to use the cached copy.
     */
    private static String extraDetailInfo(Bundle bundle) {
        if (bundle == null || TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
            return null;
        }
        try {
            String detail = new JSONObject(bundle.getString("cn.jpush.android.EXTRA")).optString("detailInfo");
            return TextUtils.isEmpty(detail) ? null : detail;
        } catch (JSONException e) {
            return null;
        }
    }

    private void showNoticeWindow(Context context, MMessage message) {

    }

    /**
     * Scans the extra's keys for detailInfo, caches its raw string for the opened-notification
     * path, and posts NewMsgNumEvent when that string parses as an MMessage.
     */
    private void handleExtraData(Context context, Bundle bundle) {
        if (bundle == null || TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA")))
            return;
        try {
            JSONObject obj = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));

            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                if (TextUtils.equals(key, "detailInfo")) {
                    // The cache is written before parsing, so even a value that fails to parse
                    // replaces the previous cached detail.
                    SpUtils.put(context, "msg_cache_detail_info", obj.optString(key));
                    MMessage message = AppUtils2.parseObject(MMessage.class, obj.optString(key));
                    if (message != null) {
                        EventBus.getDefault().post(new NewMsgNumEvent());
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
