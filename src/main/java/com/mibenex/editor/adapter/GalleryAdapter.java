/*
 * Shows one cell per photo folder of a SparseArray, read by index with valueAt, so cells follow
 * the array's ascending key order rather than the order folders were added. Each cell loads the
 * folder's first photo with Glide as its cover and shows the folder's name and photo count. Taps
 * go to the single GalleryFolderCallback a caller sets after construction; until one is set, taps
 * do nothing.
 */
package com.mibenex.editor.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mibenex.editor.R;
import com.mibenex.editor.callback.GalleryFolderCallback;
import com.mibenex.editor.model.PhotoFolderInfo;

/**
 * A cell per folder, in the SparseArray's index order: its first photo, its name and its count.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.FolderHolder> {
    private final SparseArray<PhotoFolderInfo> folderArray;
    private GalleryFolderCallback callback;

    /**
     * The array is kept by reference, so later changes to it show only after the adapter is
     * notified.
     */
    public GalleryAdapter(SparseArray<PhotoFolderInfo> folderArray) {
        this.folderArray = folderArray;
    }

    /**
     * Replaces any earlier callback; only one listener is kept.
     */
    public void addGalleryFolderCallback(GalleryFolderCallback callback) {
        this.callback = callback;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final FolderHolder holder = new FolderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false));
        // The listener is attached once per holder and reads the position at click time, so it
        // stays correct after the holder is rebound to another folder; getAdapterPosition gives
        // NO_POSITION (-1) while a cell is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onFolderClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        PhotoFolderInfo folder = folderArray.valueAt(position);
        // Precondition: the folder's photo list is not empty, or get(0) throws
        // IndexOutOfBoundsException.
        Glide.with(holder.itemView.getContext()).load(folder.getList().get(0).getPath()).into(holder.cover);
        holder.name.setText(folder.getName());
        // The count is the list size as text, so a folder of 2 photos shows "2".
        holder.count.setText(String.valueOf(folder.getList().size()));
    }

    @Override
    public int getItemCount() {
        return folderArray.size();
    }

    static class FolderHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;

        FolderHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            name = itemView.findViewById(R.id.name);
            count = itemView.findViewById(R.id.count);
        }
    }
}
