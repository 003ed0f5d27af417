/*
 * Renders favorite entries in a RecyclerView as text, image, video, note article or location rows,
 * plus a type-0 placeholder, using the layout registered for each type in the init block. convert
 * routes text, image and video rows to bindContent, location rows to bindLocation and note rows to
 * bindNoteArticle, after binding the row's checkbox. isMultiSelect and canClick are read only
 * while a row is bound, so after changing them the caller must rebind rows for the change to show.
 * A long press opens a CustomPopupWindow whose share and item actions go to the two listener
 * fields, and whose delete action goes through FavoriteCoordinator and then removes the row.
 */
package com.chat.favorite.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.media.MediaEntity
import com.chat.api.entity.message.content.PhotoSize
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.api.ext.toFullUrl
import com.chat.api.help.MediaUrlHelp
import com.chat.base.entiry.MediaViewConfig
import com.chat.base.glide.GlideLoader
import com.chat.base.global.WKMsgContentType
import com.chat.base.task.AppTaskScope
import com.chat.base.ui.components.AvatarView
import com.chat.base.ui.components.CheckBox
import com.chat.base.util.WKGsonUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKTimeUtils
import com.chat.base.utils.ImageUtils
import com.chat.base.utils.StringUtils
import com.chat.base.utils.WKDialogUtils
import com.chat.favorite.FavoriteCoordinator
import com.chat.favorite.R
import com.chat.favorite.entity.FavoriteEntity
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.util.Date

/**
 * requestScope is the scope used for delete requests, and select receives the new checked state
 * each time a row's checkbox toggles.
 */
class FavoriteAdapter(list: MutableList<FavoriteEntity>, private val requestScope: CoroutineScope? = null
    ,val select:(Boolean) -> Unit)
    : BaseMultiItemQuickAdapter<FavoriteEntity, BaseViewHolder>() {

    /**
     * Multi-select mode shows the checkboxes and turns off the long-press menu and video preview,
     * but only for rows bound after the change.
     */
    var isMultiSelect=false
    init {
        // Type 0 uses the placeholder layout, and bindCheckBox returns early for it, so this
        // layout needs no checkBox view.
        addItemType(0,
            R.layout.item_no_data_layout
        )
        addItemType(WKMsgContentType.WK_TEXT,
            R.layout.item_text_layout
        )
        addItemType(WKMsgContentType.WK_IMAGE,
            R.layout.item_img_layout
        )
        addItemType(WKMsgContentType.WK_VIDEO,
            R.layout.item_video_layout
        )

        addItemType(WKMsgContentType.WK_NOTE,
            R.layout.item_note_article_layout
        )

        addItemType(WKMsgContentType.WK_LOCATION,
            R.layout.favorite_item_location_layout
        )
        // The item types are registered before setList, so every initial item already has a layout
        // for its type.
        setList(list) // 设置初始数据列表
    }

    /**
     * Loads the video cover with 8 as the corner radius. Outside multi-select, tapping the cover
     * opens a media popup with this single video at position 0, with save and delete hidden.
     */
    fun bindVideo(content: WKVideoContent, imageView: ImageView){
        val videoURL = MediaUrlHelp.getVideoPath(content)
        //  封面
        GlideLoader.round(
            this.context,
            videoURL,
            imageView,
            8
        )
        // setOnClickListener makes the view clickable again, so a recycled cover becomes tappable
        // once multi-select is off and the row is rebound.
        if (isMultiSelect){
            imageView.isClickable=false
        }else{
            imageView.setOnClickListener {

                val mediaEntity = MediaEntity(content, false)
                val mediaEntityList = listOf(mediaEntity)
                val mediaViewConfig=
                    MediaViewConfig(
                        showSave = false,
                        showDelete = false)

                //进入媒体框
                val dialog = WKDialogUtils.getInstance().showMediaPopup(
                    this.context,
                    mediaEntityList,
                    imageView,
                    sourceImageViews = listOf(imageView),
                    position = 0, config = mediaViewConfig,
                    moreEvent = null,null,
                )
                dialog.show()
            }
        }




    }

    override fun convert(holder: BaseViewHolder, item: FavoriteEntity) {
        // Any exception while binding, such as a failed payload cast, is logged here instead of
        // crashing the list, and the row keeps whatever was bound before the failure.
        try {
            bindCheckBox(holder, item)
            // bindContent checks the type again to choose text, image or video rendering. Types
            // without a branch get only the checkbox binding.
            when (item.type) {
                WKMsgContentType.WK_TEXT -> {
                    bindContent(holder, item)
                }
                WKMsgContentType.WK_VIDEO -> {
                    bindContent(holder, item)
                }
                WKMsgContentType.WK_IMAGE -> {
                    bindContent(holder, item)
                }

                WKMsgContentType.WK_LOCATION -> {
                    bindLocation(item, holder)
                }
                WKMsgContentType.WK_NOTE -> {
                    bindNoteArticle(holder, item)
                }

                else -> {

                }
            }

        } catch (e: Exception) {
            WKLoggerUtils.getInstance().tag("收藏列表报错").e(e.message.toString())
            e.printStackTrace()
        }
    }

    /**
     * This is the partial-update path: for payload notifications it refreshes only the checkbox,
     * so selection changes do not reload images or text.
     */
    override fun convert(holder: BaseViewHolder, item: FavoriteEntity, payloads: List<Any>) {
        super.convert(holder, item, payloads);
        bindCheckBox(holder = holder,item)
    }

    private fun bindCheckBox(holder: BaseViewHolder,item: FavoriteEntity){
       if (item.type==0){
           return
       }
        val  checkBox=  holder.getView<CheckBox>(R.id.checkBox)
        // The old listener is removed before isChecked is set. Otherwise, on a recycled view,
        // setting the state in code would run the previous item's listener and call select with no
        // user action.
        checkBox.setOnCheckedChangeListener(null)
       checkBox.isChecked=item.isChecked
        checkBox.setOnCheckedChangeListener { checkView, isChecked ->
            onCheckChanged(item,this,checkView,isChecked)
        }
        // The checkbox is hidden whenever the adapter is not in multi-select mode.
        holder.setGone(R.id.checkBox,!isMultiSelect)
    }


    private fun bindLocation(item: FavoriteEntity, holder: BaseViewHolder){
        var avatarView = holder.getView<AvatarView>(R.id.avatarView);
        avatarView.setSize(26F);
        avatarView.renderAvatar(
            item.author_uid,
            1,
            item.author_avatar
        );
        holder.setText(R.id.authTv,  item.author_name)
        holder.setText(R.id.timeTv,
            WKTimeUtils.getInstance().getTimeFormatText(
                Date(
                    WKTimeUtils.getInstance().stringToTimestamp(
                       item.created_at
                    )
                )
            )
        );

        // Both title and address must be strings here. Otherwise the cast throws and convert's
        // catch logs the error.
        item.payload?.let {
            holder.setText(R.id.titleTv,it["title"] as String)
            holder.setText(R.id.addressTv,it["address"] as String)
        }

        // The menu uses the adapter position captured at bind time, and it uses the unique key for
        // deletion.
        if(canClick &&  !isMultiSelect){
            val uniqueKey = item.unique_key
            val position = holder.bindingAdapterPosition
            (holder.getView(R.id.contentLayout) as View ) . setOnLongClickListener{
                showItemMenu(position,uniqueKey, it)
            }
        }else{
            // setOnLongClickListener turns long-click back on, so a row disabled here is
            // re-enabled when it is rebound with canClick set and multi-select off.
            holder.getView<LinearLayout>(R.id.contentLayout).isLongClickable=false
        }
    }

    private fun bindContent(holder: BaseViewHolder,item: FavoriteEntity){
        holder.setText(R.id.authTv,  item.author_name)
        holder.setText(R.id.timeTv,
            WKTimeUtils.getInstance().getTimeFormatText(
                Date(
                    WKTimeUtils.getInstance().stringToTimestamp(
                        item.created_at
                    )
                )
            )
        );
        var avatarView = holder.getView<AvatarView>(R.id.avatarView);
        avatarView.setSize(26F);
        avatarView.renderAvatar(
            item.author_uid,
            1,
            item.author_avatar
        );
        var content=""
        // A payload with no content key leaves content empty, and the text branch then shows an
        // empty title with no summary.
        if(item.payload!=null&& item.payload!!.containsKey("content")){
            content= item.payload!!["content"] as String
        }
        when (item.type) {
            WKMsgContentType.WK_TEXT -> {
               // The first line becomes the title and the second becomes the summary. For content
               // "a\nb\nc" the row shows "a" and "b", and "c" is not shown.
               val lines= StringUtils.getLines(content)
                if(lines.isNotEmpty()){
                    holder.setVisible(R.id.titleTv,true)
                    holder.setText(R.id.titleTv,lines[0])
                    if(lines.size>=2){
                        holder.setGone(R.id.summaryTv,false)
                       holder.setText(R.id.summaryTv,lines[1])
                    }else{
                        holder.setGone(R.id.summaryTv,true)
                    }
                }else{
                    holder.setText(R.id.titleTv,"")
                    holder.setGone(R.id.summaryTv,true)
                }
            }
            WKMsgContentType.WK_IMAGE -> {
             // The payload map is turned into JSON and decoded as an image message, so the same
             // parsing used for messages fills the url, size and encryption fields.
             val contentStr= WKGsonUtils.getInstance().toJson(item.payload)
             val contentJson= JSONObject(contentStr)
             val imgContent= WKImageContent().decodeMsg(contentJson) as WKImageContent
             // For an unencrypted image with no url, the url is taken from the payload's content
             // field.
             if(!imgContent.hasEncryptResource()&& imgContent.url.isNullOrEmpty()){
                 imgContent.url=   contentJson.optString("content")
             }
                // The returned array holds width at index 0 and height at index 1. These are
                // applied to the layout params before the load, so the cell takes its size from
                // the image's stated dimensions.
                val imgWH= ImageUtils.getImageWidthAndHeightToTalk(imgContent.width,imgContent.height)
                // Encrypted images load at the small photo size. Plain images pass their url and
                // 200 to buildMediaUrl.
                val url = if(imgContent.hasEncryptResource())MediaUrlHelp.getMediaUrl(imgContent,
                    PhotoSize.Size.Small)else MediaUrlHelp.buildMediaUrl(imgContent.url,200)
                val imageView = holder.getView<ImageView>(R.id.imageView)
                val layoutParams = imageView.layoutParams
                layoutParams.height = imgWH[1]
                layoutParams.width = imgWH[0]
                imageView.layoutParams = layoutParams
                GlideLoader.round(
                    this.context,
                    url,
                    imageView,
                    8
                )
            }
            WKMsgContentType.WK_VIDEO -> {
                // Video payloads go through the same map-to-JSON decoding as images before the
                // cover is bound.
                val contentStr= WKGsonUtils.getInstance().toJson(item.payload)
                val contentJson= JSONObject(contentStr)
                val videoContent= WKVideoContent().decodeMsg(contentJson) as WKVideoContent
                bindVideo(videoContent, holder.getView<ImageView>(R.id.imageView))
            }
            else -> {

            }
        }
        if(canClick &&  !isMultiSelect){
            val uniqueKey = item.unique_key
            val position = holder.bindingAdapterPosition
            (holder.getView(R.id.contentLayout) as View ) . setOnLongClickListener{
                showItemMenu(position,uniqueKey, it)
            }
        }else{
            holder.getView<LinearLayout>(R.id.contentLayout).isLongClickable=false
        }
    }

    private fun bindNoteArticle(holder: BaseViewHolder, item: FavoriteEntity){
        holder.setText(R.id.authTv,  item.author_name)
        val payload = item.payload
        // Safe casts turn a missing or non-string field into an empty string, so a note never
        // throws on its payload.
        val title = payload?.get("title") as? String ?: ""
        val summary = payload?.get("summary") as? String ?: ""
        val resource = payload?.get("resource") as? String ?: ""
        holder.setText(R.id.txt_note_title, title)
        holder.setText(R.id.tv_content, summary)
        holder.getView<View>(R.id.image1)
        holder.setText(
            R.id.timeTv,
            WKTimeUtils.getInstance().getTimeFormatText(
                Date(
                    WKTimeUtils.getInstance().stringToTimestamp(
                        item.created_at
                    )
                )
            )
        )
        if (resource.isNotEmpty()) {
            // A resource starting with file/preview/ is turned into a full URL, and any other
            // value is loaded as given.
            val url = if (resource.startsWith("file/preview/")) {
                resource.toFullUrl()
            } else {
                resource
            }
            GlideLoader.round(
                this.context,
                url,
                holder.getView(R.id.image1),
                7
            )
        }
        // Visibility is set on every bind, so a recycled row that had an image hides it when the
        // new note has no resource.
        holder.getView<View>(R.id.image1).visibility = if (resource.isEmpty()) View.GONE else View.VISIBLE
        // 长按菜单
        if (canClick && !isMultiSelect) {
            val uniqueKey = item.unique_key
            val position = holder.bindingAdapterPosition
            holder.getView<View>(R.id.contentLayout).setOnLongClickListener { v ->
                showItemMenu(
                    position, uniqueKey, v
                )
            }
        } else {
            holder.getView<LinearLayout>(R.id.contentLayout).isLongClickable = false
        }
    }


    private fun onCheckChanged(entity: FavoriteEntity, adapter: FavoriteAdapter,
                               checkBox: CheckBox, isChecked: Boolean){
        // The checked state is kept on the entity so rebinding restores it. select then reports
        // the change to the owner.
        entity.isChecked=isChecked
        select(isChecked)
    }


    /**
     * When false, rows bound afterwards get no long-press menu. It does not affect the video
     * preview tap, which depends only on isMultiSelect.
     */
    var canClick=true

    /**
     * The popup is placed half the anchor's width and height from its corner. Returning true
     * consumes the long click.
     */
    private fun showItemMenu(position: Int, uniqueKey:String, view: View):Boolean{
        // 计算popupView偏移量
        val xOff=  view.width/2
        val yOff= view.height/2
        val channel=FavoriteCoordinator.getCurrentChatChannel()
        val  conversationList=ArrayList<WKChannel>()
        if(channel !=null) {
           conversationList.add(channel)
        }

        // The three callbacks handle share, delete and item click, in that order, and each
        // receives a view from the popup.
        CustomPopupWindow(
         this.context,
         {
            this.callShareClick(position,it)
         },{
             this.deleteFavorite(uniqueKey, position,it)
         },{
             this.callItemClick(position,it)
         }).showAtAnchor(view, xOff, yOff)

        return true;
    }

    private fun callShareClick(position: Int, view: View){
        // If no share listener is set, the safe call makes the action do nothing.
        this.onitemshareClickClick?.onItemShareClick(position)
    }


    private fun deleteFavorite(uniqueKey: String, position: Int, view: View){
     val coordinator = FavoriteCoordinator
     // When the adapter was built without a scope, the delete request runs on AppTaskScope.scope.
     val requestScope = requestScope ?: AppTaskScope.scope
     coordinator.launchDeleteFavorite(
            key = uniqueKey,
            scope = requestScope
        ) {
            // The row is removed at the position captured when its menu was bound.
            removeAt(
                position = position
            )
        }
    }



    private fun callItemClick(position: Int, view: View){
        // If no item listener is set, the action is ignored.
        this.onitemClickClick?.onItemClick(position)
    }


    /**
     * Callers assign these listeners to handle menu actions. The setters only store the value.
     */
    var onitemClickClick: OnitemClickClick? = null
        set(value) {
            field = value
        }

    var onitemshareClickClick: OnitemshareClickClick? = null
        set(value) {
            field = value
        }

    interface OnitemClickClick {
        fun onItemClick(position: Int)
    }

    interface OnitemshareClickClick {
        fun onItemShareClick(position: Int)
    }

}
