/*
 * Shows the account's total flight time and sortie count, and opens the track list when either
 * figure is tapped. onCreate binds the views with ButterKnife, sets the title and calls
 * loadStatistics. Its subscription fills the two text views or shows the error message, and
 * onDestroy unsubscribes it if it is still active.
 */
package com.velrerel.dronecontrolsys.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.api.AuthApi;
import com.velrerel.dronecontrolsys.base.BaseActivity;
import com.velrerel.dronecontrolsys.bean.BaseModel;
import com.velrerel.dronecontrolsys.bean.MAccountExtInfo;
import com.velrerel.dronecontrolsys.utils.AppUtils2;
import com.velrerel.dronecontrolsys.utils.DateUtils;

import rx.Subscription;
import rx.functions.Action1;

/**
 *       飞行统计
 */
public class FlyStatisticsActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.id_flytime)
    TextView idFlytime;
    @BindView(R.id.tvSorties)
    TextView tvSorties;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Held so onDestroy can stop the account request if it has not finished.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flystatistics);
        ButterKnife.bind(this);

        tvTitle.setText("飞行统计");
        loadStatistics();

    }

    /**
     * Both rows open the same TrackListActivity with no extras.
     */
    @OnClick({R.id.llTime, R.id.llSorties})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llTime:
                startActivityWithAnim(this, TrackListActivity.class, null);
                break;
            case R.id.llSorties:
                startActivityWithAnim(this, TrackListActivity.class, null);
                break;
        }
    }

    private void loadStatistics() {
        showLoading();
        // Both the result path and the error path dismiss the loading indicator shown just before
        // the call.
        mSubscription = AuthApi.getAccountInfo().subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                dismissLoading();
                // The extended account data is parsed from ResultExt; FlyTime is formatted by
                // DateUtils and SortieCount is shown as-is.
                MAccountExtInfo accountExtInfo = AppUtils2.parseObject(MAccountExtInfo.class, baseModel.ResultExt);
                idFlytime.setText(DateUtils.formatSecondsToHourMinSec(accountExtInfo.FlyTime));
                // Appending "" turns the count into a String, so setText shows it as text.
                tvSorties.setText(accountExtInfo.SortieCount + "");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
                dismissLoading();
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy keeps the callbacks from touching views of a
        // destroyed activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
