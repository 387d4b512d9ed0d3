/*
 * Lists the user's licences as cards, or one "no licence" row when the list is empty.
 * ApprovalStatus decides which of the use and delete buttons appears, the status image, and
 * whether the opinion button is shown. The use button switches its own label between two states
 * and reports the new state through OnPaperActionListener.onUseChanged. Other taps report the
 * licence itself, or its approval opinion and account name.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.bean.MLicenseList;
import com.velrerel.dronecontrolsys.utils.DateUtils;
import com.velrerel.dronecontrolsys.widget.custom.EmptyHolder;

import java.text.ParseException;
import java.util.ArrayList;

public class MePaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private OnPaperActionListener listener;
    /**
     * Null gives no rows, and an empty list gives the single placeholder row.
     */
    private ArrayList<MLicenseList> papers;

    public MePaperListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnPaperActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the RecyclerView; the caller must refresh the adapter after calling this.
     */
    public void setPapers(ArrayList<MLicenseList> papers) {
        this.papers = papers;
    }

    @Override
    public int getItemCount() {
        if (papers == null) {
            return 0;
        }
        // For example, 4 licences give 4 rows, while 0 licences give 1 placeholder row.
        return papers.size() > 0 ? papers.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (papers == null) {
            return super.getItemViewType(position);
        }

        // -1 marks the empty placeholder row
        if (papers.size() <= 0) {
            return -1;
        }


        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            emptyHolder.messageText.setText("你还没有执照哦");
        } else {
            PaperViewHolder papersHolder = (PaperViewHolder) holder;

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) papersHolder.itemView.getLayoutParams();
            // Only the last card gets a 15 dp bottom margin. Other cards get back the margin their
            // layout was inflated with, so a recycled last card loses the extra space.
            if (papers.size() > 0 && position == papers.size() - 1) {
                params.bottomMargin = AndroidUtils.dpToPx(activity, 15.0F);
            } else {
                params.bottomMargin = papersHolder.defaultBottomMargin;
            }
            final MLicenseList license = papers.get(position);
            if (license != null) {
                // An approved licence (status 1) offers the use button; every other status offers
                // delete instead.
                if (license.ApprovalStatus == 1) {
                    papersHolder.useButton.setVisibility(View.VISIBLE);
                    papersHolder.deleteButton.setVisibility(View.GONE);
                } else {
                    papersHolder.useButton.setVisibility(View.GONE);
                    papersHolder.deleteButton.setVisibility(View.VISIBLE);
                }
                papersHolder.paperName.setText(license.LicenseName);
                papersHolder.licenseNoText.setText("执照编号：" + license.LicenseNo);
                // Appends a fixed unit suffix to the sortie count.
                papersHolder.flyNumText.setText(license.SortieCount + "次");

                // FlyTime is a number of seconds, which DateUtils formats as hours and minutes.
                papersHolder.flyTimeText.setText(DateUtils.formatSecondsToHourMin(license.FlyTime));

                // Sets the label from IsRecTime. The use button's click handler later reads this
                // label to work out the current state.
                if (license.IsRecTime) {
                    papersHolder.useButton.setText("已使用");
                } else {
                    papersHolder.useButton.setText("使用");

                }
                // If the date cannot be parsed, the error is printed and the validity text shows
                // no date.
                try {
                    // NewValidityTime is reformatted to the yyyy-MM-dd pattern before being shown
                    // after the fixed prefix.
                    papersHolder.validTimeText.setText("有效期至：" + DateUtils.normalizeIsoDate(license.NewValidityTime, "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    papersHolder.validTimeText.setText("有效期至：");
                }
                // Status 0 shows the pending image, 1 loads the licence type's icon from its URL,
                // and 2 shows the rejected image.
                if (license.ApprovalStatus == 0) {
                    papersHolder.stateImage.setImageResource(R.drawable.svg_paper_review);//审批中

                    papersHolder.questionButton.setVisibility(View.GONE);
                } else if (license.ApprovalStatus == 1) {//1通过

                    Glide.with(activity).load(license.LicenseTypeIconUrl).into(papersHolder.stateImage);
                    papersHolder.questionButton.setVisibility(View.GONE);
                } else if (license.ApprovalStatus == 2) {//2拒绝
                    papersHolder.stateImage.setImageResource(R.drawable.svg_paper_failed);//驳回

                    // The opinion button appears only for a rejected licence that has a non-empty
                    // ApprovalOpinion.
                    if (!TextUtils.isEmpty(license.ApprovalOpinion)) {
                        papersHolder.questionButton.setVisibility(View.VISIBLE);
                    } else {
                        papersHolder.questionButton.setVisibility(View.GONE);
                    }
                }

                papersHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onPaperClick(license);
                        }
                    }
                });

                papersHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks the status again at tap time, so an approved licence never sends
                        // a delete request.
                        if (listener != null && license.ApprovalStatus != 1) {
                            listener.onDeleteClick(license);
                        }
                    }
                });


                papersHolder.useButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView v = (TextView) view;
                        // The state is taken from the button's current label. For example, a label
                        // of "使用" gives isEnable false, so the label changes to "已使用" and
                        // onUseChanged receives true; tapping again reverses both.
                        boolean isEnable = !"使用".equals(v.getText());

                        if (isEnable) {
                            // Only the label changes here; license.IsRecTime is not updated, so
                            // the next bind sets the label again from the model.
                            v.setText("使用");

                        } else {
                            v.setText("已使用");
                        }
                        if (listener != null)
                            listener.onUseChanged(license.LicenseId, !isEnable);
                    }
                });
                papersHolder.questionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the opinion and the account name only when an opinion exists.
                        if (listener != null && !TextUtils.isEmpty(license.ApprovalOpinion)) {
                            listener.onOpinionClick(license.ApprovalOpinion, license.AccountName);

                        }
                    }
                });
            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 selects the shared empty layout; all other types build a licence card.
        if (viewType == -1) {
            return new EmptyHolder(LayoutInflater.from(activity).inflate(R.layout.item_no_msg, parent, false));
        } else {
            return new PaperViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_me_paper_list, parent, false));

        }
    }

    /**
     * Callbacks for licence taps, all made from click handlers on the UI thread.
     */
    public interface OnPaperActionListener {
        void onUseChanged(String licenseId, boolean isEnabled);

        void onPaperClick(MLicenseList license);

        void onDeleteClick(MLicenseList license);

        void onOpinionClick(String approvalOpinion, String accountName);
    }

    class PaperViewHolder extends RecyclerView.ViewHolder {

        private TextView paperName;
        private TextView validTimeText;
        private TextView useButton;
        private TextView flyNumText;
        private TextView flyTimeText;
        private TextView licenseNoText;
        private TextView questionButton;
        private TextView deleteButton;

        private ImageView stateImage;

        private View itemView;

        /**
         * Saved once from the inflated layout so onBindViewHolder can restore it after giving the
         * last card extra bottom space.
         */
        private int defaultBottomMargin;

        public PaperViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            // inflate with a parent (but not attached) gives the view layout params, which makes
            // this cast and margin read possible.
            defaultBottomMargin = ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).bottomMargin;
            paperName = itemView.findViewById(R.id.tv_paper_name);
            validTimeText = itemView.findViewById(R.id.tv_paper_time);
            flyNumText = itemView.findViewById(R.id.tv_paper_fly_num);
            flyTimeText = itemView.findViewById(R.id.tv_paper_fly_time);
            licenseNoText = itemView.findViewById(R.id.tv_paper_id);
            stateImage = itemView.findViewById(R.id.iv_paper_state);
            deleteButton = itemView.findViewById(R.id.paper_del_button);
            questionButton = itemView.findViewById(R.id.paper_question_button);
            useButton = itemView.findViewById(R.id.paper_use_button);
        }
    }
}
