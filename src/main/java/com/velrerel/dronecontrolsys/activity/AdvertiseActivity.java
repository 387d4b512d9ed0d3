/*
 * Splash screen that shows an advertisement image from intent extras and then moves on to
 * MainActivity. Glide loads the image and sets imageLoaded, which the 6-second countdown reads on
 * each 1-second tick. The countdown leaves early when the image is still missing after about one
 * second, and otherwise leaves when under two seconds remain. Tapping the timer skips the ad.
 * Tapping the image opens the detail URL in WebShowActivity instead, when one was given.
 */
package com.velrerel.dronecontrolsys.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velrerel.dronecontrolsys.MainActivity;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AdvertiseActivity extends BaseActivity {
  private static final int COUNTDOWN_MS = 6000;
  private static final int COUNTDOWN_INTERVAL_MS = 1000;

  @ViewInject(R.id.tvTimer)
  private TextView tvTimer;
  @ViewInject(R.id.ivAdvertise)
  private ImageView ivAdvertise;
  @ViewInject(R.id.cl_background)
  private ConstraintLayout clBackground;

  private CountDownTimer countDownTimer;

  private String imageUrl;
  private String detailUrl;
  /**
   * initAd overwrites this with the AdImgRemark extra, which is null when that extra is absent.
   */
  private String imageRemark = "保险";

  private boolean imageLoaded = false;

  private final Handler handler = new Handler();

  private void initAd() {
    imageUrl = getIntent().getStringExtra("AdImgUrl");
    detailUrl = getIntent().getStringExtra("AdDetailUrl");
    imageRemark = getIntent().getStringExtra("AdImgRemark");

    Glide.with(this)
        .load(imageUrl)
        .listener(new RequestListener<String, GlideDrawable>() {
          @Override
          public boolean onException(Exception e, String model, Target<GlideDrawable> target,
              boolean isFirstResource) {
            // Returning false lets Glide handle the failure as usual; imageLoaded stays false, so
            // the countdown leaves early.
            return false;
          }

          @Override
          public boolean onResourceReady(GlideDrawable resource, String model,
              Target<GlideDrawable> target, boolean isFromMemoryCache,
              boolean isFirstResource) {
            // Returning false below lets Glide still put the drawable into ivAdvertise. The
            // background turns white 500 ms after the image is ready.
            imageLoaded = true;
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                clBackground.setBackgroundResource(R.color.white);
              }
            }, 500);
            return false;
          }
        }).into(ivAdvertise);
    countDownTimer = new CountDownTimer(COUNTDOWN_MS, COUNTDOWN_INTERVAL_MS) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Integer division truncates the remaining time: 5999 ms shows 5s.
        tvTimer.setText(String.format("跳过\n%1$ds ", millisUntilFinished / 1000));
        // Ticks arrive at about 5999, 4998, 3997 ms left, so without a loaded image the third
        // tick, about two seconds in, goes to main.
        if (millisUntilFinished < 4900 && !imageLoaded) {
          goToMain();
        }
        if (imageLoaded) {
          // The skip button appears only once the image has loaded.
          tvTimer.setVisibility(View.VISIBLE);
        }
        if (millisUntilFinished < 2000) {
          goToMain();
        }
      }

      @Override
      public void onFinish() {
      }
    }.start();
  }

  private void goToMain() {
    navigateTo(this, MainActivity.class, null);
    // Cancelling stops later ticks, so goToMain does not start MainActivity a second time after
    // finish.
    countDownTimer.cancel();
    countDownTimer.onFinish();
    finish();
  }

  @Event({R.id.ivAdvertise, R.id.tvTimer})
  private void onViewClick(View view) {
    switch (view.getId()) {
      case R.id.tvTimer:
        goToMain();
        break;
      case R.id.ivAdvertise:
        // With no detail URL, tapping the image does nothing and the countdown keeps running.
        if (TextUtils.isEmpty(detailUrl)) {
          return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", detailUrl);
        bundle.putString("title", imageRemark);
        bundle.putString("adStr", "adStr");
        navigateTo(this, WebShowActivity.class, bundle);
        // The timer is cancelled so it cannot also open MainActivity after the web page has
        // opened.
        countDownTimer.cancel();
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // The timer is stopped on back as well, so it cannot open MainActivity after the splash has
    // closed.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer.onFinish();
    }
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_advertise);
    x.view().inject(this);
    initAd();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (countDownTimer != null) countDownTimer.cancel();
    EventBus.getDefault().unregister(this);
  }
}
