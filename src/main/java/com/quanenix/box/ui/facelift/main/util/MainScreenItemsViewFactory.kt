package com.quanenix.box.ui.facelift.main.util

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import com.quanenix.box.ViewIds
import com.quanenix.box.messages.MessageRepository
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.facelift.extensions.buttonTextColor
import com.quanenix.box.pojo.MainScreenBigButton
import com.quanenix.box.pojo.MainScreenButtonGroup
import com.quanenix.box.pojo.MainScreenIncidents
import com.quanenix.box.pojo.MainScreenItem
import com.quanenix.box.pojo.MainScreenLogo
import com.quanenix.box.pojo.MainScreenNews
import com.quanenix.box.pojo.MainScreenPartners
import com.quanenix.box.ui.facelift.incidents.IncidentDetailFragment
import com.quanenix.box.ui.facelift.incidents.MainIncidentAdapter
import com.quanenix.box.ui.facelift.main.partner.PartnerAdapter
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailFragment
import com.quanenix.box.util.setHtmlText
import com.quanenix.sfera.R

class MainScreenItemsViewFactory(
    private val context: Context,
    private val navigator: MainScreenNavigator,
    private val messageManager: MessageRepository
) {

    /**
     * Every item type maps to a view; unknown types become a weighted spacer so the list never
     * gets a null child.
     */
    fun createView(item: MainScreenItem): View {
        return when (item) {
            is MainScreenLogo -> createLogoView(item)
            is MainScreenBigButton -> createBigButtonView(item)
            is MainScreenNews -> createNewsView(item)
            is MainScreenButtonGroup -> createButtonGroupView(item)
            is MainScreenPartners -> createPartners(item)
            is MainScreenIncidents -> createIncidents(item)
            else -> createSpacerView()
        }
    }

    private fun createItemLayoutParams() = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )

    private fun inflateLayout(layoutRes: Int): View = View.inflate(context, layoutRes, null)

    private fun createPartners(partners: MainScreenPartners): View {
        // Null or empty partner data yields a weighted spacer instead of an empty section, so the
        // screen gets no blank header.
        return if (partners.items.isNullOrEmpty()) {
            createSpacerView()
        } else {
            inflateLayout(R.layout.main_screen_partners).apply {
                findViewById<TextView>(ViewIds.mainScreenPartnersSeeAll).setTextColor(
                    StyleRepository.getInstance()?.getStyle()?.buttonTextColor() ?: 0
                )
                findViewById<TextView>(ViewIds.mainScreenPartnersSeeAll).setOnClickListener {
                    navigator.navigateToId(R.id.partnerListFragment)
                }
                ViewCompat.setBackgroundTintList(
                    findViewById<TextView>(ViewIds.mainScreenPartnersSeeAll),
                    ColorStateList.valueOf(
                        StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor() ?: 0
                    )
                )
                val recycler = findViewById<RecyclerView>(ViewIds.mainPartnerProductList)
                val adapter = PartnerAdapter {
                    navigator.navigateToIdWithArgs(
                        R.id.partnerDetailFragment,
                        PartnerDetailFragment.newArgs(
                            it.id,
                            it.name,
                            it.description,
                            it.imgUrl
                        )
                    )
                }
                adapter.submitList(partners.items)
                recycler.setAdapter(adapter)

                // The section has a fixed height from resources so the horizontal recycler has a
                // bounded size; default_margin is applied above and below.
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getDimenPixels(R.dimen.main_screen_partner_section_height)
                )
                val padding = getDimenPixels(R.dimen.default_margin)
                params.setMargins(0, padding, 0, padding)
                layoutParams = params
            }
        }
    }

    private fun createIncidents(incidents: MainScreenIncidents): View {
        return inflateLayout(R.layout.main_screen_accidents).apply {
            findViewById<TextView>(ViewIds.mainScreenIncidentsSeeAll).setTextColor(
                    StyleRepository.getInstance()?.getStyle()?.buttonTextColor() ?: 0)
            findViewById<TextView>(ViewIds.mainScreenIncidentsSeeAll).setOnClickListener {
                navigator.navigateToId(R.id.incidentListFragment)
            }
            // The empty placeholder shows only when there are no incidents; the list is still
            // attached, just with nothing in it.
            findViewById<LinearLayout>(ViewIds.incidentsEmptyView).visibility = if (incidents.data.isEmpty()) View.VISIBLE else View.GONE
            ViewCompat.setBackgroundTintList(
                findViewById<TextView>(ViewIds.mainScreenIncidentsSeeAll),
                ColorStateList.valueOf(StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor() ?: 0))


            val recycler = findViewById<RecyclerView>(ViewIds.mainIncidentsList)
            val adapter = MainIncidentAdapter {
                navigator.navigateToIdWithArgs(R.id.incidentDetailFragment, IncidentDetailFragment.createArguments(it))
            }
            // The main screen shows at most the first 10 incidents; the full list is behind "see
            // all".
            adapter.submitList(incidents.data.take(10))
            recycler.setAdapter(adapter)

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val margin = getDimenPixels(R.dimen.default_margin)
            params.setMargins(0, margin, 0, margin)
            layoutParams = params
        }
    }

    private fun createNewsView(news: MainScreenNews): View {
        return inflateLayout(R.layout.main_screen_news).apply {

            findViewById<TextView>(ViewIds.mainScreenNewsHeader).apply {
                text = news.title
                // A text colour that fails to parse leaves the layout's colour in place; the same
                // value is parsed separately for header, timestamp and title.
                ColorParser.parseColorOrNull(news.textColor)?.let {
                    setTextColor(it)
                }
            }
            findViewById<TextView>(ViewIds.mainScreenNewsTs).apply {
                text = news.ts
                ColorParser.parseColorOrNull(news.textColor)?.let {
                    setTextColor(it)
                }
            }
            ColorParser.parseColorOrNull(news.textColor)?.let {
                findViewById<TextView>(ViewIds.mainScreenNewsTitle).apply {
                    setTextColor(it)
                }
            }

            findViewById<TextView>(ViewIds.mainScreenNewsSeeAll).setOnClickListener {
                navigator.navigateToId(R.id.newsListFragment)
            }

            StyleRepository.getInstance()?.getStyle()?.buttonTextColor()?.let {
                findViewById<TextView>(ViewIds.mainScreenNewsSeeAll).setTextColor(it)
            }
            StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor()?.let {
                ViewCompat.setBackgroundTintList(findViewById<TextView>(ViewIds.mainScreenNewsSeeAll), ColorStateList.valueOf(it))
            }
            Glide.with(context).load(news.thumb)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(context.resources.getDimension(R.dimen.photo_corner_radius).toInt())))
                .into(findViewById<ImageView>(ViewIds.mainScreenNewsImg))
            // The toner overlay is tinted only when bgColor parses; otherwise it keeps its layout
            // background.
            ColorParser.parseColorOrNull(news.bgColor)?.let {
                findViewById<FrameLayout>(ViewIds.mainScreenNewsToner).setBackgroundColor(it)
            }

            findViewById<ConstraintLayout>(ViewIds.mainScreenNewsRoot).setOnClickListener {
                navigator.navigateToIdWithArgs(
                    R.id.newsDetailFragment,
                    bundleOf("body_key" to news.body)
                )
            }
        }
    }

    private fun createBigButtonView(button: MainScreenBigButton): View {
        return inflateLayout(R.layout.main_screen_big_button).apply {
            val item = button.button
            // Button tint and text colour are applied only when their strings parse; the title is
            // always set.
            ColorParser.parseColorOrNull(item.bgColor)?.let {
                findViewById<MaterialButton>(ViewIds.mainScreenBigButton).apply {
                    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(it))
                }
            }
            findViewById<MaterialButton>(ViewIds.mainScreenBigButton).apply {
                text = item.title
            }
            ColorParser.parseColorOrNull(item.textColor)?.let {
                findViewById<MaterialButton>(ViewIds.mainScreenBigButton).apply {
                    setTextColor(it)
                }
            }
            findViewById<MaterialButton>(ViewIds.mainScreenBigButton).setOnClickListener {
                // The action string goes through the navigator, which decides between payment
                // scan, deep link or external link.
                navigator.navigateToLink(item.action)
            }
        }
    }

    private fun createLogoView(logo: MainScreenLogo): View {
        return inflateLayout(R.layout.main_screen_logo).apply {
            Glide
                .with(context)
                .load(logo.iconUrl)
                .placeholder(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(findViewById<ImageView>(ViewIds.mainScreenLogoImg))
            val textView = findViewById<TextView>(ViewIds.mainScreenLogoText)
            textView.setHtmlText(logo.title)
            // Logo fills the width and wraps its height like other items; inflating with a null
            // parent leaves no layout params otherwise.
            layoutParams = createItemLayoutParams()
        }
    }

    private fun createButtonGroupView(group: MainScreenButtonGroup): View {
        return LinearLayout(context).apply {
            layoutParams =  createItemLayoutParams()
            // Always adds exactly three children, one per slot; missing buttons become weighted
            // spacers so the present buttons keep a third of the row each.
            for (i in 0..2) {
                val item = group.buttons.getOrNull(i)
                if (item == null) {
                    addView(createSpacerView()
                )
                } else {
                    val singleItemView = inflateLayout(R.layout.main_screen_button_groups).apply {
                        ColorParser.parseColorOrNull(item.bgColor)?.let {
                            findViewById<ConstraintLayout>(ViewIds.root)
                                .setBackgroundColor(it)
                        }
                        findViewById<TextView>(ViewIds.buttonGroupItemText).apply {
                            text = item.title
                        }
                        ColorParser.parseColorOrNull(item.textColor)?.let {
                            findViewById<TextView>(ViewIds.buttonGroupItemText).setTextColor(it)
                        }
                        Glide
                            .with(context)
                            .load(item.iconUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(findViewById<ImageView>(ViewIds.buttonGroupItemImg))
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            getDimenPixels(R.dimen.main_screen_button_group_height)
                        )
                        params.weight = 1f
                        // Outer edges get the full margin and inner gaps a quarter on each side,
                        // so adjacent buttons sit half a margin apart. The first slot gets
                        // default_margin on the left, the third gets it on the right.
                        val leftPadding = if (i > 0) getDimenPixels(R.dimen.default_margin_quarter) else getDimenPixels(R.dimen.default_margin)
                        val rightPadding = if (i == 2) getDimenPixels(R.dimen.default_margin) else getDimenPixels(R.dimen.default_margin_quarter)
                        params.setMargins(leftPadding, getDimenPixels(R.dimen.default_margin), rightPadding, 0)
                        layoutParams = params
                        // Only the "toNotifications" action shows the unread badge; its colour
                        // follows the button's text colour so it matches the label.
                        if (item.action == "toNotifications") {
                            ColorParser.parseColorOrNull(item.textColor)?.let {
                                findViewById<TextView>(ViewIds.unreadMessage).setTextColor(it)
                            }
                            // The count arrives asynchronously and writes into this inflated view;
                            // errors go to onError, which leaves the badge as the layout defines
                            // it.
                            messageManager
                                .getUnreadCount()
                                .subscribe(
                                    { updateUnreadCount(this, it!!) },
                                    this@MainScreenItemsViewFactory::onError
                                )
                        }
                        setOnClickListener {
                            navigator.navigateToLink(item.action)
                        }
                    }
                    addView(singleItemView)
                }
            }
        }
    }

    private fun updateUnreadCount(view: View, count: Int) {
        view.findViewById<TextView>(ViewIds.unreadMessage).apply {
            // A count of zero or below hides the badge rather than showing "0".
            visibility = if (count > 0) View.VISIBLE else View.GONE
            text = count.toString()
        }
    }

    private fun onError(e: Throwable) {
    }

    /**
     * Weight 1 lets the spacer stand in for a button slot in the horizontal group.
     */
    private fun createSpacerView(): View {
        return View(context).apply {
            layoutParams = createItemLayoutParams().apply {
                weight = 1f
            }
        }
    }

    /**
     * Dimension is truncated, not rounded, when converted to pixels.
     */
    private fun getDimenPixels(id: Int) = context.resources.getDimension(id).toInt()

}
