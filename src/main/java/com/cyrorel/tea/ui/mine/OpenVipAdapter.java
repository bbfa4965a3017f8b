/*
 * Shows a RecyclerView list of VIP fee plans and lets the user pick one of them. Each VipFeeData
 * item carries its own select flag, and binding reads that flag to set the selected state of the
 * row views. mSelectedPos mirrors the index of the flagged item, so a click can clear the old
 * choice without scanning the whole list. Clicks update both the flags and the visible rows in
 * place. refreshData must be called after the list contents change so that mSelectedPos matches
 * the flags again.
 */
package com.cyrorel.tea.ui.mine;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrorel.tea.R;
import com.cyrorel.tea.mvp.VipFeeData;

import java.util.List;

public class OpenVipAdapter extends RecyclerView.Adapter<OpenVipAdapter.CouponVH> {

    private List<VipFeeData> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Index of the currently selected item, or -1 when none is selected; kept in step with the
     * select flags in mDatas.
     */
    private int mSelectedPos=-1;
    /**
     * The list this adapter is attached to, used to find the on-screen holder of the previously
     * selected row.
     */
    private RecyclerView mRv;

    public OpenVipAdapter(List<VipFeeData> datas, Context context, RecyclerView rv) {
        this.mDatas = datas;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mRv = rv;
    }

    @Override
    public CouponVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponVH(mInflater.inflate(R.layout.mine_activity_openvip_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final CouponVH holder, final int position) {

        // Type codes 1 to 4 each choose a fixed plan name and validity text; for any other type
        // this method sets neither text view.
        if ("1".equals(mDatas.get(position).getType())){
            holder.mNameTv.setText("月度会员");
            holder.mTimeTv.setText("自购买之日起1个月有效期");
        }else if ("2".equals(mDatas.get(position).getType())){
            holder.mNameTv.setText("季度会员");
            holder.mTimeTv.setText("自购买之日起3个月有效期");
        }else if ("3".equals(mDatas.get(position).getType())){
            holder.mNameTv.setText("年度会员");
            holder.mTimeTv.setText("自购买之日起一年有效期");
        }else if ("4".equals(mDatas.get(position).getType())){
            holder.mNameTv.setText("终身会员");
            holder.mTimeTv.setText("自购买之日起终身有效");
        }
        holder.mNameTv.setSelected(mDatas.get(position).isSelect());
        holder.mPriceTv.setText(mDatas.get(position).getPrice());
        holder.mPriceTv.setSelected(mDatas.get(position).isSelect());
        // Turns on strike-through painting so the original price is drawn crossed out next to the
        // current price.
        holder.mOrigPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mItemLayout.setSelected(mDatas.get(position).isSelect());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deselect the previous item only if one was selected
                if (mSelectedPos != -1) {
                    // The previously selected row may be scrolled off screen, in which case no
                    // holder exists for it.
                    CouponVH lastSelctedHold =
                            (CouponVH) mRv.findViewHolderForLayoutPosition(mSelectedPos);
                    if (lastSelctedHold != null) {
                        lastSelctedHold.mItemLayout.setSelected(false);
                    } else {
                        // With no holder, the row is rebound later from its data flag, which is
                        // cleared just below, so it comes back showing as unselected.
                        notifyItemChanged(mSelectedPos);
                    }
                    mDatas.get(mSelectedPos).setSelect(false);
                }
                // Uses the position captured when this row was bound; clicking the row that is
                // already selected clears and then sets the same flag, so it stays selected.
                mSelectedPos = position;
                mDatas.get(mSelectedPos).setSelect(true);
                holder.mItemLayout.setSelected(mDatas.get(position).isSelect());

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list.
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Restores mSelectedPos from the data flags after the list changes; when several are flagged
     * the last one wins, and when none is flagged none is selected.
     */
    public void refreshData(){
        mSelectedPos = -1;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isSelect()){
                mSelectedPos=i;
            }

        }


    }

    public static class CouponVH extends RecyclerView.ViewHolder {

        private LinearLayout mItemLayout;
        private TextView mNameTv;
        private TextView mTimeTv;
        private TextView mPriceTv;
        private TextView mOrigPriceTv;


        public CouponVH(View itemView) {
            super(itemView);
            mItemLayout = itemView.findViewById(R.id. layout_vipfee);
            mNameTv = itemView.findViewById(R.id.tv_vipName);
            mTimeTv = itemView.findViewById(R.id.tv_vip_time);
            mPriceTv = itemView.findViewById(R.id.tv_price);
            mOrigPriceTv = itemView.findViewById(R.id.tv_original_price);

        }

    }

}
