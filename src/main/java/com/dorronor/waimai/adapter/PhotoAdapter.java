/*
 * Shows the chosen photo paths as item_photo cells followed by one add cell, with at most MAX
 * cells in all. Clicks reach one listener as a ReportServiceActivity type string plus a position:
 * PREVIEW for a photo, NODATA for the add cell, DELETE for a photo's delete control.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ReportServiceActivity;
import com.dorronor.waimai.utils.GlideEngine;

import java.util.ArrayList;

/**
 * The chosen photos, then an add cell while fewer than five are chosen.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    private static final int MAX = 5;

    public interface OnItemClickListener {
        void onItemClick(String type, int position);
    }

    private final Context context;
    private ArrayList<String> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // For example, 3 photos give 4 cells, and 4 photos give 5 with the add cell last. 5 photos
        // give 5 cells, all photos, and no add cell; a sixth photo would not be shown.
        return Math.min(data.size() + 1, MAX);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any position at or past data.size() is the add cell, which shows the add view and hides
        // delete.
        boolean isPhoto = position < data.size();
        holder.add.setVisibility(isPhoto ? View.GONE : View.VISIBLE);
        holder.delete.setVisibility(isPhoto ? View.VISIBLE : View.GONE);
        if (isPhoto) {
            GlideEngine.createGlideEngine().loadGridImage(context, data.get(position), holder.photo);
        } else {
            // Clearing Glide on a reused holder stops an earlier photo load from landing in the
            // add cell.
            Glide.with(context).clear(holder.photo);
        }
        // isPhoto is fixed at bind time, while the position is read at click time.
        holder.itemView.setOnClickListener(v -> click(isPhoto ? ReportServiceActivity.PREVIEW : ReportServiceActivity.NODATA,
                holder.getAdapterPosition()));
        // Delete is hidden on the add cell, so in practice only photo cells send DELETE.
        holder.delete.setOnClickListener(v -> click(ReportServiceActivity.DELETE, holder.getAdapterPosition()));
    }

    private void click(String type, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(type, position);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final View add;
        final View delete;

        ViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
            add = itemView.findViewById(R.id.tv_add);
            delete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
