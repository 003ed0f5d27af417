/*
 * Builds a circle post from typed text, a grid of local pictures ending in an Add tile, a chosen
 * circle, a chosen city and a consult toggle. The circle and city come back from picker screens as
 * LiveEventBus events, and the city can also arrive as an intent extra, either at launch or
 * through onNewIntent. Each change calls checkCommit, which writes canPublish in the view model;
 * its observer then enables and restyles the publish button. Publishing passes the picture entries
 * to PublishViewModel.publishCircle. The success event closes the screen, and an upload-failure
 * event hides the loading state and shows the message.
 */
package com.chat.wkcircle.ui

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.view.WindowCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleCityModel
import com.chat.api.entity.circle.CircleImgEntity
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.entity.media.MediaEntity
import com.chat.base.entiry.MediaViewConfig
import com.chat.base.ext.click
import com.chat.base.glide.ChooseMimeType
import com.chat.base.glide.ChooseResult
import com.chat.base.glide.GlideUtils
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.ui.components.SwitchView
import com.chat.base.utils.WKDialogUtils
import com.chat.base.views.IMediaPopupMenu
import com.chat.circle.R
import com.chat.circle.databinding.ActivityCirclePublishBinding
import com.chat.wkcircle.adapter.CircleGridImgAdapter
import com.chat.wkcircle.viewmodel.PublishViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

class CirclePublishActivity : BaseActivity<ActivityCirclePublishBinding, PublishViewModel>() {
    /**
     * Its data list holds the picture entries and, while there is room, one trailing Add-tile
     * entry; the add, delete and checkCommit logic all count on that layout.
     */
    private val circleGridImgAdapter: CircleGridImgAdapter by lazy { CircleGridImgAdapter() }

    /**
     * Holds the city from the latest intent; checkCity updates only viewModel.cityItem, not this
     * field.
     */
    var city: CircleCityModel.ProvinceModel.CityModel? = null

    override fun initView() {
        // Adjust-resize with decor fitting system windows makes the layout shrink when the
        // keyboard opens, so the input and button stay in view.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        WindowCompat.setDecorFitsSystemWindows(window, true)
        city = intent.getParcelableExtra(TAG_city)
        viewModel.cityItem = city
        binding.recyclerView.adapter = circleGridImgAdapter
        // The grid starts from the view model's image list, so whatever that list holds (including
        // any Add tile) is what the size checks below see.
        circleGridImgAdapter.setList(viewModel.imageList.value)
        binding.consultSwitch.setChecked(viewModel.consultEnabled)
        // A city passed at launch is shown and counted toward canPublish right away.
        city?.let { checkCity(it) }
    }

    override fun initClick() {
        circleGridImgAdapter.setOnItemClickListener(::onImageItemClick)
        // The child-click listener only fires for ids registered here, so the delete icon must be
        // added before the listener can act.
        circleGridImgAdapter.addChildClickViewIds(R.id.ivDelete)
        circleGridImgAdapter.setOnItemChildClickListener(::onImageChildClick)

        binding.llSelectCircle.click { onSelectCircleClick(it) }
        binding.llSelectCity.click { onSelectCityClick(it) }
        binding.tvCircleCreate.click { onPublishClick(it) }
        // The toggle only stores its state; it does not affect canPublish.
        binding.consultSwitch.setOnCheckedChangeListener(::onConsultSwitchChecked)
    }

    override fun initObserver() {
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                checkCommit()
            }
        })
        // canPublish is the single source for the button state; checkCommit writes it and this
        // observer renders it.
        viewModel.canPublish.observe(this, ::onCanPublishChanged)
        viewModel.imageUploadFailed.observe(this, ::onImageUploadFailed)
        LiveEventBus.get("单选圈子返回", CircleMyCircleListModel.CircleManageItem::class.java)
            .observe(this, ::onCircleSelected)
        LiveEventBus.get("单选城市返回", CircleCityModel.ProvinceModel.CityModel::class.java)
            .observe(this, ::onCitySelected)
        LiveEventBus.get("发布圈子动态成功", Boolean::class.javaObjectType)
            .observe(this, ::onPublishSuccess)
    }

    private fun onCircleSelected(item: CircleMyCircleListModel.CircleManageItem) {
        viewModel.circleItem = item
        binding.llSelectCircle.setRightTitle(item.name)
        binding.llSelectCircle.setRightTitleBg(R.drawable.bg_grey_round_34)
        binding.llSelectCircle.setRightTitleDrawableIcon(R.mipmap.ic_item_select_circle)
        checkCommit()
    }

    private fun onCitySelected(city: CircleCityModel.ProvinceModel.CityModel) {
        checkCity(city)
    }

    /**
     * Disabling the button also keeps publishCircle, and its non-null assertions, from running
     * before a circle and a city are chosen.
     */
    private fun onCanPublishChanged(canPublish: Boolean) {
        binding.tvCircleCreate.isEnabled = canPublish
        if (canPublish) {
            binding.tvCircleCreate.setTextColor(resources.getColor(R.color.white_abs))
            binding.tvCircleCreate.setBackgroundResource(R.drawable.bg_blue_round_8)
        } else {
            binding.tvCircleCreate.setTextColor(resources.getColor(R.color.c787A7E))
            binding.tvCircleCreate.setBackgroundResource(R.drawable.bg_grey_round_8)
        }
    }

    /**
     * Undoes the showLoading from publishCircle so the user can retry.
     */
    private fun onImageUploadFailed(message: String?) {
        hideLoading()
        toast(message)
    }

    private fun onPublishSuccess(status: Boolean) {
        finish()
    }

    private fun onConsultSwitchChecked(view: SwitchView, isChecked: Boolean) {
        viewModel.consultEnabled = isChecked
    }

    private fun checkCity(city: CircleCityModel.ProvinceModel.CityModel) {
        viewModel.cityItem = city
        binding.llSelectCity.setRightTitle(city.name)
        binding.llSelectCity.setRightTitleDrawableIcon(R.mipmap.ic_item_select_city)
        binding.llSelectCity.setRightTitleBg(R.drawable.bg_grey_round_34)
        checkCommit()
    }

    private fun onImageItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        // A tap on the Add tile opens the picker; a tap on any other entry opens the full-screen
        // preview.
        if (circleGridImgAdapter.getItem(position).fileType == CircleConst.MomentFileType.Add.ordinal) {
            addImage(circleGridImgAdapter.getItem(position))
        } else { // 点击图片放大
            val imageView = view.findViewById<ImageView>(R.id.ivPhoto)
            previewImage(position, imageView)
        }
    }

    private fun onImageChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        if (view.id == R.id.ivDelete) deleteImage(circleGridImgAdapter.getItem(position))
    }

    private fun onSelectCircleClick(view: View) {
        go2SelectCircle()
    }

    private fun onSelectCityClick(view: View) {
        go2SelectCity()
    }

    private fun onPublishClick(view: View) {
        publishCircle()
    }

    /**
     * Needs a circle, a city, and either non-empty text or more than one grid entry. With the Add
     * tile taking one slot, a size of 2 means one picture. Example: circle and city set, empty
     * text, grid [Add] gives false; grid [pic, Add] gives true.
     */
    private fun checkCommit() {
        viewModel.canPublish.value =
            (viewModel.circleItem != null && viewModel.cityItem !=
                    null && (binding.etContent.text.toString().isNotEmpty() || circleGridImgAdapter.data.size > 1))
    }

    private fun addImage(circleImg: CircleImgEntity) {
        // The picker limit is 10 minus the current entry count. Example: three pictures plus the
        // Add tile is 4 entries, so up to 6 more can be picked.
        GlideUtils.getInstance().chooseIMG(
            this,
            10 - circleGridImgAdapter.data.size,
            1,
            true,
            ChooseMimeType.img,
            false,
            false,
            object : GlideUtils.ISelectBackAdapter {
                override fun onBack(images: List<ChooseResult>) {
                    // Picked images are inserted before the last entry, the Add tile, so the tile
                    // stays at the end.
                    val index: Int = circleGridImgAdapter.data.size - 1
                    val list = images.map { CircleImgEntity(it.path, CircleConst.MomentFileType.Image.ordinal) }
                    circleGridImgAdapter.addData(index, list)
                    // Once the list reaches ten entries (nine pictures plus the Add tile), the
                    // trailing entry (the Add tile) is dropped.
                    if (circleGridImgAdapter.data.size >= 10) {
                        circleGridImgAdapter.removeAt(circleGridImgAdapter.data.size - 1)
                    }
                    checkCommit()
                }

                override fun onCancel() {}
            })
    }

    /**
     * Removing from a full grid with no Add tile (nine pictures) leaves 8 entries. Because no Add
     * tile is present, one is appended at index 8, so more pictures can be picked.
     */
    private fun deleteImage(bean: CircleImgEntity) {
        circleGridImgAdapter.remove(bean)
        val lastIndex: Int = circleGridImgAdapter.data.size
        if (lastIndex < 9) {
            val isEmpty = circleGridImgAdapter.data
                .any { it.fileType == CircleConst.MomentFileType.Add.ordinal }
            // Put the "add" item back if it is missing
            if (!isEmpty) {
                circleGridImgAdapter.addData(
                    lastIndex,
                    CircleImgEntity("", CircleConst.MomentFileType.Add.ordinal)
                )
            }
        }
        // Rechecks because removing the last picture can make the post empty again.
        checkCommit()
    }

    private fun go2SelectCircle() {
        CircleSelectionActivity.start(this, true, "select")
    }

    private fun go2SelectCity() {
        CircleSelectCitySingleActivity.start(this)
    }

    private fun previewImage(clickPosition: Int, clickedImageView: ImageView) {
        // Only Image entries go into the preview, so the tapped adapter position has to be mapped
        // to its index among pictures.
        val allMedia = ArrayList<MediaEntity>()
        val originalViews = ArrayList<ImageView>()
        var initialIndex = 0
        var mediaIndex = 0

        circleGridImgAdapter.data.forEachIndexed { position, item ->
            if (item.fileType == CircleConst.MomentFileType.Image.ordinal) {
                // Example: grid [pic, pic, Add] tapped at position 1 gives initialIndex 1; the Add
                // tile never advances mediaIndex.
                if (position == clickPosition) {
                    initialIndex = mediaIndex
                }
                allMedia.add(
                    MediaEntity().apply {
                        id = item.key
                        type = 2
                        localPath = item.path
                        middleUri = item.path
                        originalUri = item.path
                    }
                )
                // When no view is found for an item (for example when it is scrolled out of view),
                // the tapped view is used as the transition source, so originalViews stays the
                // same length as allMedia.
                val imageView = circleGridImgAdapter.getViewByPosition(position, R.id.ivPhoto) as? ImageView
                originalViews.add(imageView ?: clickedImageView)
                mediaIndex++
            }
        }

        if (allMedia.isEmpty()) {
            return
        }

        WKDialogUtils.getInstance().showMediaPopup(
            this,
            allMedia,
            clickedImageView,
            originalViews,
            initialIndex,
            MediaViewConfig.deleteOnly(),
            object : IMediaPopupMenu {
                override fun onFavorite(index: Int) = Unit

                override fun onForward(index: Int, isCombine: Boolean, selectIds: String) = Unit

                // The grid entry is found by key when the media id is non-empty, otherwise by
                // local path. It is then removed through deleteImage, so the Add tile and
                // canPublish are kept up to date.
                override fun onDelete(index: Int) {
                    val media = allMedia.getOrNull(index) ?: return
                    val targetIndex = circleGridImgAdapter.data.firstOrNull { item ->
                        val mediaId = media.id
                        (mediaId?.isNotEmpty() == true && item.key == mediaId) || item.path == media.localPath
                    } ?: return
                    deleteImage(targetIndex)
                }

                override fun onShowInChat(index: Int) = Unit
            },
            null,
        )
    }

    private fun publishCircle() {
        // The loading state is cleared by onImageUploadFailed, or the screen closes on the success
        // event.
        showLoading()
        val content = binding.etContent.text.toString()
        // The non-null assertions rely on the button being enabled only after checkCommit has seen
        // both a circle and a city.
        val circleItems = viewModel.circleItem!!
        val cityItem = viewModel.cityItem!!
        // The Add tile is filtered out, so only real pictures are uploaded.
        val imageData = circleGridImgAdapter.data.filter {
            it.fileType == CircleConst.MomentFileType.Image.ordinal
        }
        viewModel.publishCircle(
            this,
            text = content,
            selectedCircleItem = circleItems,
            selectedCityItem = cityItem,
            images = ArrayList(imageData),
            isConsultEnabled = viewModel.consultEnabled,
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP from startClearTop, an existing instance gets the new city
     * here instead of a new screen being created, and text and pictures already entered are kept.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        city = intent.getParcelableExtra(TAG_city) as CircleCityModel.ProvinceModel.CityModel?
        viewModel.cityItem = city
        // If the new intent has no city, the label and canPublish are left as they were.
        city?.let { checkCity(it) }
    }

    companion object {
        const val TAG = "CirclePublishActivity"
        const val TAG_city = "TAG_city"

        fun start(context: Context) {
            val intent = Intent(context, CirclePublishActivity::class.java)
            // NEW_TASK lets callers start this screen from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun startClearTop(context: Context, city: CircleCityModel.ProvinceModel.CityModel) {
            val intent = Intent(context, CirclePublishActivity::class.java)
            // Reuses an existing instance in the task and closes any screens above it, so a city
            // picked elsewhere lands on the draft already in progress.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra(TAG_city, city)
            context.startActivity(intent)
        }
    }
}
