/*
 * Collects the menus of all registered ChatFunctionProvider implementations for one conversation
 * and shows them in a paging panel. getFunctionView splits the flat menu list into pages of
 * PAGE_SIZE and hands them to a ViewPager2. Its PageAdapter builds one grid RecyclerView per page,
 * and each grid's ItemAdapter binds the icon, label and click of its menus. An IndicatorAdapter
 * draws one line per page, and the pager's page callback tells it which line to highlight. Each
 * call inflates a new panel, and the singleton itself keeps no state.
 */
package com.chat.uikit.chat.manager

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chat.base.msg.IConversationContext
import com.chat.base.provider.ChatFunctionMenu
import com.chat.base.provider.ChatFunctionProvider
import com.chat.base.provider.ProviderRegistry
import com.chat.uikit.databinding.ItemChatFunctionDropBinding
import com.chat.uikit.databinding.ItemFunctionLayoutBinding
import com.chat.uikit.databinding.PanelFunctionLayoutBinding

/**
 * Builds the chat "+" panel: the function menus of every [ChatFunctionProvider], eight per page
 * in a four-column grid, with one indicator line per page.
 */
class FaceManger private constructor() {

    /**
     * Receives the menu whose cell was tapped; the panel performs no action itself.
     */
    fun interface IFunctionClick {
        fun onClick(menu: ChatFunctionMenu)
    }

    fun getFunctionView(context: IConversationContext, click: IFunctionClick): View {
        val activity = context.chatActivity
        val binding = PanelFunctionLayoutBinding.inflate(LayoutInflater.from(activity))
        // Menus keep provider order, then each provider's own order. For example, 11 menus chunk
        // into pages of 8 and 3.
        val menus = ProviderRegistry.getProviders(ChatFunctionProvider::class.java)
            .flatMap { it.provide(context) }
        val pages = menus.chunked(PAGE_SIZE)
        binding.viewPage.adapter = PageAdapter(pages, click)
        val indicator = IndicatorAdapter(pages.size)
        binding.dropRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        binding.dropRecyclerView.adapter = indicator
        // With one page or none the indicator is hidden. With no menus the pager has zero pages.
        binding.dropRecyclerView.visibility = if (pages.size > 1) View.VISIBLE else View.GONE
        binding.viewPage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator.select(position)
            }
        })
        return binding.root
    }

    private class PageAdapter(
        private val pages: List<List<ChatFunctionMenu>>,
        private val click: IFunctionClick,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Each page is a bare RecyclerView created in code, so the holder needs no layout, and
            // the bind step casts the holder's view back to RecyclerView.
            val grid = RecyclerView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutManager = GridLayoutManager(parent.context, COLUMNS)
            }
            return object : RecyclerView.ViewHolder(grid) {}
        }

        /**
         * A new ItemAdapter is set on every bind, so a recycled page grid shows the menus of its
         * new position.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as RecyclerView).adapter = ItemAdapter(pages[position], click)
        }

        override fun getItemCount(): Int = pages.size
    }

    private class ItemAdapter(
        private val menus: List<ChatFunctionMenu>,
        private val click: IFunctionClick,
    ) : RecyclerView.Adapter<ItemAdapter.Holder>() {
        class Holder(val binding: ItemFunctionLayoutBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(ItemFunctionLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val menu = menus[position]
            holder.binding.functionIv.setImageResource(menu.imgResourceID)
            holder.binding.functionNameTv.text = menu.text
            /**
             * The whole content cell is the click target, not only the icon.
             */
            holder.binding.contentLayout.setOnClickListener { click.onClick(menu) }
        }

        override fun getItemCount(): Int = menus.size
    }

    private class IndicatorAdapter(private val count: Int) : RecyclerView.Adapter<IndicatorAdapter.Holder>() {
        /**
         * Index of the highlighted line. It starts at 0, matching the pager's first page.
         */
        private var selected = 0

        class Holder(val binding: ItemChatFunctionDropBinding) : RecyclerView.ViewHolder(binding.root)

        @SuppressLint("NotifyDataSetChanged")
        fun select(position: Int) {
            selected = position
            /**
             * Rebinding every line is cheap here, since there is only one line per page.
             */
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(ItemChatFunctionDropBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The selected state and full alpha both mark the current page; the other lines draw
            // at 30% opacity.
            holder.binding.lineView.isSelected = position == selected
            holder.binding.lineView.alpha = if (position == selected) 1f else 0.3f
        }

        override fun getItemCount(): Int = count
    }

    companion object {
        private const val PAGE_SIZE = 8
        private const val COLUMNS = 4
        /**
         * Created lazily on the first getInstance and kept from then on.
         */
        private val sharedInstance by lazy { FaceManger() }

        @JvmStatic
        fun getInstance(): FaceManger = sharedInstance
    }
}
