// Stand-in for the FrescoImageViewer library (com.stfalcon.frescoimageviewer), which the registry
// does not serve: a plain full-screen viewer, a Dialog holding a horizontal pager (RecyclerView
// with a PagerSnapHelper) of ImageViews that Glide loads from the given images' strings (URLs).
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the images full screen in a Dialog whose horizontal RecyclerView snaps one page at a time;
 * show() turns each image into its toString() string, and Glide loads that string into a plain
 * ImageView.
 */
public class ImageViewer {

    private final Dialog dialog;

    private ImageViewer(Context context, List<String> urls, int startPosition) {
        RecyclerView pager = new RecyclerView(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new PageAdapter(urls));
        pager.scrollToPosition(Math.max(0, Math.min(startPosition, urls.size() - 1)));
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(pager);
    }

    public static class Builder<T> {

        private final Context context;
        private final List<T> images;
        private int startPosition;

        public Builder(Context context, List<T> images) {
            this.context = context;
            this.images = images;
        }

        /** Index of the image shown first. */
        public Builder<T> setStartPosition(int startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        /** Opens the viewer; back closes it. */
        public ImageViewer show() {
            List<String> urls = new ArrayList<>();
            for (T image : images) {
                urls.add(image == null ? null : image.toString());
            }
            ImageViewer viewer = new ImageViewer(context, urls, startPosition);
            viewer.dialog.show();
            return viewer;
        }
    }

    private static final class PageAdapter extends RecyclerView.Adapter<PageAdapter.Page> {

        private final List<String> urls;

        PageAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public Page onCreateViewHolder(ViewGroup parent, int viewType) {
            // A plain ImageView, so pages in this stub cannot be pinch-zoomed, unlike the
            // library's Fresco-based zoomable pages.
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new Page(image);
        }

        @Override
        public void onBindViewHolder(Page holder, int position) {
            Glide.with(holder.image).load(urls.get(position)).into(holder.image);
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }

        static final class Page extends RecyclerView.ViewHolder {

            final ImageView image;

            Page(ImageView image) {
                super(image);
                this.image = image;
            }
        }
    }
}
