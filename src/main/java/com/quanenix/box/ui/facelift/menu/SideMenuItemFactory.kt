/*
 * Inflates the side menu's row views. A menu row gets a title, a text color, a top margin, and an
 * icon loaded from a URL with a bundled placeholder. A link row shows the name as HTML and, when
 * clicked, passes its action as a link to MainScreenNavigator.requestLink.
 */
package com.quanenix.box.ui.facelift.menu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quanenix.box.ViewIds
import com.quanenix.box.data.settings.BottomMenu
import com.quanenix.box.ui.facelift.main.util.MainScreenNavigator
import com.quanenix.box.ui.facelift.main.util.MenuIconResolver
import com.quanenix.box.util.setHtmlText
import com.quanenix.sfera.R

object SideMenuItemFactory {

    fun createMenuItemView(
        context: Context,
        item: BottomMenu,
        color: Int,
        listener: (String?) -> Unit
    ): View {
        // The row is inflated without a parent, so its layout params are built by hand below.
        val container = View.inflate(context, R.layout.side_menu_item, null)

        container.setOnClickListener {
            listener(item.action)
        }

        container.findViewById<TextView>(ViewIds.sideMenuTitle).text = item.name
        container.findViewById<TextView>(ViewIds.sideMenuTitle).setTextColor(color)

        // Only a positive resource id is turned into a drawable. The 0 returned for an unknown
        // action leaves the placeholder null.
        val defaultDrawable = MenuIconResolver.iconFor(item.action).takeIf {
            it > 0
        }?.let {
            ContextCompat.getDrawable(context, it)
        }

        // The placeholder shows while the URL loads and is replaced when the load succeeds.
        Glide.with(context)
            .load(item.iconUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(defaultDrawable)
            .into(container.findViewById<ImageView>(ViewIds.sideMenuIcon))


        // These are LinearLayout params because rows are added to a LinearLayout. The top margin
        // of default_margin spaces consecutive rows.
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        layoutParams.setMargins(
            0,
            context.resources.getDimension(R.dimen.default_margin).toInt(),
            0,
            0
        )

        container.layoutParams = layoutParams

        return container
    }

    fun createLinkItemView(
        context: Context,
        item: BottomMenu
    ): View {
        val container = View.inflate(context, R.layout.side_menu_link_item, null)
        container.findViewById<TextView>(ViewIds.linkItemText).setHtmlText("${item.name}")
        container.setOnClickListener {
            // A null action is passed on as "".
            MainScreenNavigator.requestLink(context, item.action ?: "")
        }
        return container
    }
}
