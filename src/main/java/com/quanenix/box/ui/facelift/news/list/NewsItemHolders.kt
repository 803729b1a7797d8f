/*
 * Binds one news entry into a list row: the date and title go straight into two text views, and
 * Glide loads the thumbnail with its left-side corners rounded. If the image fails to load, an
 * error drawable is shown instead.
 */
package com.quanenix.box.ui.facelift.news.list

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.News
import com.quanenix.sfera.R

class NewsItemHolders(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Read from resources on every access, so it follows the current configuration. It is passed
     * as the top-left and bottom-left radii, and the right corners stay square.
     */
    private val cornerRadius: Float
        get() = itemView.context.resources.getDimension(R.dimen.photo_corner_radius)

    fun bind(item: News) {
        with(itemView) {
            findViewById<AppCompatTextView>(ViewIds.newsDate).text = item.date
            findViewById<AppCompatTextView>(ViewIds.newsTitle).text = item.title
            Glide.with(context)
                .load(item.thumb)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(GranularRoundedCorners(cornerRadius, 0f, 0f, cornerRadius))
                .error(R.drawable.ic_news_error)
                .into(findViewById<ImageView>(ViewIds.newsThumb))
        }
    }
}
