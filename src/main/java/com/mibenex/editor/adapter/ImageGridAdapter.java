/*
 * Base for photo grids: each cell is the inflated item_photo view, whose root must itself be the
 * ImageView that Glide loads into. Subclasses say only how an item maps to a picture path, through
 * source(). A tap reports the cell's current adapter position to the one PhotoCallback, if set,
 * and the receiver looks the item up by that position.
 */
package com.mibenex.editor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mibenex.editor.R;
import com.mibenex.editor.callback.PhotoCallback;

import java.util.List;

/**
 * A grid of pictures, one cell per item. A tap calls back with the cell's current position.
 */
public abstract class ImageGridAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<T> list;
    private PhotoCallback callback;

    /**
     * Package-private, so only subclasses in this package build grids; the list is kept by
     * reference, so whoever changes it must notify the adapter.
     */
    ImageGridAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The path of the item's picture.
     */
    protected abstract String source(T item);

    public void addPhotoCallback(PhotoCallback callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty anonymous subclass exists only because RecyclerView.ViewHolder is abstract; it
        // adds no fields, so the bound view is reached as itemView.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false)) {
        };
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPhotoClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast needs item_photo's root to be an ImageView, or binding throws
        // ClassCastException.
        Glide.with(context).load(source(list.get(position))).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
