/*
 * Shows resolution choices, each with a resolution and a size label, in a list with one selected
 * position and a set of disabled positions. A click selects its row and redraws every row. A
 * disabled row is dimmed and stops receiving clicks unless it is the selected one. Each row is
 * sized at creation to a third of the screen width, less fixed margins, and is three fifths as
 * tall as it is wide.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.video.model.ResolutionModel;

import app.camera.storage.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoShareListAdapter extends BaseQuickAdapter<ResolutionModel, VideoShareListAdapter.ResolutionViewHolder> {
    /**
     * An adapter position with no range check; matching a row is the only use.
     */
    private int selectedPosition;
    /**
     * Holds boxed Integer positions. Adding the same position twice keeps duplicates, which
     * contains() tolerates.
     */
    private List disabledPositions = new ArrayList();

    public VideoShareListAdapter(List<ResolutionModel> data, int selectedPosition) {
        super(data);
        this.selectedPosition = selectedPosition;
    }

    /**
     * Moves the selection in the same call, for example disabling 2 while selecting 1, so a single
     * redraw shows both changes.
     */
    public void disablePosition(int position, int newSelectedPosition) {
        selectedPosition = newSelectedPosition;
        disabledPositions.add(position);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ResolutionViewHolder holder, ResolutionModel model) {
        holder.contentText.setText(model.getResolution());
        holder.subContentText.setText(model.getSize());

        // The listener captures this position. Every selection change redraws all rows, so each
        // captured value is refreshed.
        final int position = holder.getAdapterPosition();
        holder.contentText.setSelected(position == selectedPosition);
        holder.selectIcon.setSelected(position == selectedPosition);
        holder.selectView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled rows are set not enabled below, and Android does not deliver clicks to
                // a disabled view, so no disabled check is needed here.
                setSelectedPosition(position);
            }
        });

        // Holders are recycled, so the enabled state and alpha are reset before a disabled row is
        // dimmed again.
        holder.itemView.setEnabled(true);
        holder.itemView.setAlpha(1.0f);
        // The selected row stays fully enabled even when its position is in the disabled list.
        if (disabledPositions.size() > 0 && disabledPositions.contains(position) && position != selectedPosition) {
            holder.itemView.setEnabled(false);
            holder.itemView.setAlpha(0.5f);
        }
    }

    @Override
    protected ResolutionViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new ResolutionViewHolder(viewType, getItemView(R.layout.share_resolustion_item, parent));
    }

    static class ResolutionViewHolder extends BaseViewHolder {
        public TextView contentText;
        public TextView subContentText;
        public ImageView selectIcon;
        public View selectView;

        public ResolutionViewHolder(int viewType, View view) {
            super(view);
            selectIcon = view.findViewById(R.id.img_select);
            contentText = view.findViewById(R.id.tv_content);
            subContentText = view.findViewById(R.id.tv_sub_content);
            selectView = view.findViewById(R.id.v_select);

            resizeItemView(view);
        }

        private void resizeItemView(View itemView) {
            Resources resources = itemView.getContext().getResources();
            // For example, with a 1080 px screen and margins of 48 px and 30 px, the space is 156
            // px. That gives a width of (1080 - 156) / 3 = 308 px and a height of 308 * 3 / 5 =
            // 184 px after truncation.
            int spaceWidth = resources.getDimensionPixelSize(R.dimen.common_margin_16) * 2 + resources.getDimensionPixelSize(R.dimen.common_margin_10) * 2;
            int itemWidth = (ScreenUtils.getScreenWidth(itemView.getContext()) - spaceWidth) / 3;
            ViewGroup.LayoutParams itemLayoutParams = itemView.getLayoutParams();
            itemLayoutParams.width = itemWidth;
            itemLayoutParams.height = (int) ((float) itemWidth * 3 / 5.0f);
            itemView.setLayoutParams(itemLayoutParams);
        }

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * No bounds check is made; every row is redrawn so the old selection clears.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
