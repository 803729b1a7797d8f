/*
 * Builds the items of a BottomNavigationView from configured BottomMenu entries and always appends
 * one fixed entry for the "toMenu" action. populate adds the items in list order, sends each click
 * to the caller's listener with that entry's action, and starts a Glide bitmap load per item. Each
 * load reports back through a MenuIconTarget bound to one MenuItem. When a URL fails to load, that
 * target falls back to the bundled drawable that MenuIconResolver picks from the action.
 */
package com.quanenix.box.ui.facelift.main.util

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanenix.box.data.settings.BottomMenu
import com.quanenix.sfera.R

class BottomMenuBuilder {

    companion object {

        /**
         * Items are added to whatever the menu already holds, and nothing is removed first.
         */
        fun populate(
            listener: (String?) -> Boolean,
            bottomMenu: BottomNavigationView,
            items: List<BottomMenu>
        ) {
            // At most four configured entries other than the side menu's own, followed by the entry
            // that opens the side menu.
            val menuItems = items.filter { it.action != "toMenu" }.take(4).toMutableList()
            // The icon URL of the configured "toMenu" entry, or "" if there is none, becomes the
            // last argument of the appended entry, which stands for that entry.
            val menuIconUrl = findMenuIconUrl(items)
            menuItems.add(
                BottomMenu(
                    99,
                    bottomMenu.context.getString(R.string.menu),
                    "toMenu",
                    menuIconUrl
                )
            )
            // The list index is both the item id and its order, so ids run from 0 to at most 4.
            // For example, two configured entries give ids 0 and 1, and the appended "toMenu"
            // entry gets 2. The title keeps only the first word, so "Pay bills" shows "Pay", and a
            // null name shows "".
            menuItems.forEachIndexed { index, bottomItem ->
                val item = bottomMenu.menu.add(0, index, index, bottomItem.name.firstWord())
                // The listener's Boolean is returned as the click result, which tells the menu
                // whether the click was consumed.
                item.setOnMenuItemClickListener {
                    listener(bottomItem.action)
                }
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                // The item starts without an icon. The bitmap arrives later through
                // MenuIconTarget, which sets it on this item only.
                Glide.with(bottomMenu.context)
                    .asBitmap()
                    .load(bottomItem.iconUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(MenuIconTarget(item, bottomMenu, bottomItem))
            }
        }

        /**
         * If several entries use "toMenu", the first one's icon URL wins.
         */
        private fun findMenuIconUrl(bottomMenu: List<BottomMenu>): String {
            return bottomMenu.firstOrNull {
                it.action == "toMenu"
            }?.iconUrl ?: ""
        }

        class MenuIconTarget(
            private val item: MenuItem,
            private val bottomNavigationView: BottomNavigationView,
            private val bottomItem: BottomMenu
        ) : CustomTarget<Bitmap>() {

            /**
             * Nothing is released, so the icon already set on the item stays.
             */
            override fun onLoadCleared(placeholder: Drawable?) {

            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                item.icon =
                    BitmapDrawable(bottomNavigationView.context.resources, resource)
            }

            /**
             * The fallback icon is chosen from this entry's action, so each item falls back to its
             * own bundled drawable.
             */
            override fun onLoadFailed(drawable: Drawable?) {
                item.icon =
                    ContextCompat.getDrawable(bottomNavigationView.context, MenuIconResolver.iconFor(bottomItem.action))

                super.onLoadFailed(drawable)
            }
        }

        private fun String?.firstWord() = this?.substringBefore(' ') ?: ""

    }

}
