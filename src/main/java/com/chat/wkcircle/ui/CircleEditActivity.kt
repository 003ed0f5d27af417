/*
 * Edits an existing circle. The CircleManageItem passed in the launching Intent fills the name,
 * description, cover and type fields, and rows meant only for the owner are shown only when
 * circle_role equals the owner type. User edits go into EditViewModel's LiveData (circleType,
 * circleCoverLocal) and, through checkCommit, into canCommit, which the observers turn into the
 * commit button's enabled state and colors. Picking a cover chains an image chooser into a crop
 * screen, whose returned path becomes circleCoverLocal. The other rows open follow-up screens with
 * the same item, and named bus events either finish this screen or patch fields of the held item.
 */
package com.chat.wkcircle.ui

import android.widget.ImageView
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleMyCircleListModel.CircleManageItem
import com.chat.api.ext.toFullUrl
import com.chat.api.request.CircleSettingReq
import com.chat.base.act.WKCropImageActivity
import com.chat.base.dialog.CircleSelectTypeDialog
import com.chat.base.ext.click
import com.chat.base.glide.ChooseMimeType
import com.chat.base.glide.ChooseResult
import com.chat.base.glide.GlideLoader
import com.chat.base.glide.GlideUtils
import com.chat.base.kotlin.base.BaseActivity
import com.chat.circle.R
import com.chat.circle.databinding.ActivityCircleEditBinding
import com.chat.wkcircle.viewmodel.EditViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

class CircleEditActivity: BaseActivity<ActivityCircleEditBinding, EditViewModel>() {

    private fun buildCircleTypeDialog(): CircleSelectTypeDialog {
        // The type to mark as checked is the user's current choice first, then the loaded item's
        // private_type, and private when neither exists. For example, with circleType null and an
        // item whose private_type is the No type, the public entry is used.
        val checkedItem = when {
            viewModel.circleType.value != null -> {
                viewModel.circleType.value!!
            }
            viewModel.circleManageItem.value != null -> {
                CircleSelectTypeDialog.SelectTypeItem(
                    if (viewModel.circleManageItem.value!!.private_type == CircleConst.isPrivate.Yes.type)
                        getString(R.string.circle_private)
                    else
                        getString(R.string.circle_public),
                    viewModel.circleManageItem.value!!.private_type,
                    true
                )
            }
            else -> {
                CircleSelectTypeDialog.SelectTypeItem(getString(R.string.circle_private), CircleConst.isPrivate.Yes.type, true)
            }
        }
        // The dialog offers two entries, private then public, and flags as checked only the one
        // whose value equals checkedItem.value.
        val dialog = CircleSelectTypeDialog.newInstance(arrayListOf(
            CircleSelectTypeDialog.SelectTypeItem(getString(R.string.circle_private), CircleConst.isPrivate.Yes.type, checkedItem.value == CircleConst.isPrivate.Yes.type),
            CircleSelectTypeDialog.SelectTypeItem(getString(R.string.circle_public), CircleConst.isPrivate.No.type, checkedItem.value == CircleConst.isPrivate.No.type)))
        dialog
            .setOnSelectedListener(object : CircleSelectTypeDialog.OnSelectedListener {
                override fun invoke(item: CircleSelectTypeDialog.SelectTypeItem) {
                    // Storing the choice in circleType relabels the type row through its observer,
                    // and checkCommit compares it with the item's private_type.
                    viewModel.circleType.value = item
                    checkCommit()
                }
            })
        return dialog
    }

    // Commit is enabled once a field was filled in or the circle type was changed
    private fun checkCommit() {
        binding.apply {
            // Branches are tested top to bottom and the first match decides. A name of four or
            // more characters enables commit on its own. With the name "abc", an empty
            // description, no new cover and a type equal to the item's private_type, the result is
            // false. The type branch is true only when the chosen value differs from the item's.
            var canCommit = when {
                etCircleName.text.toString().length > 3 -> true
                etCircleDesc.findViewById<EditText>(R.id.edit_text)!!.text.toString().isNotEmpty() -> true
                viewModel.circleCoverLocal.value != null -> true
                viewModel.circleType.value != null -> viewModel.circleType.value?.value != viewModel.circleManageItem.value?.private_type
                else -> false
            }
            // canCommit drives the commit button's enabled flag and colors in initObserver.
            viewModel.canCommit.value = canCommit
        }
    }

    private fun go2CircleSetting() {
        // Like the other navigation helpers, this reads circleManageItem with !!, so it relies on
        // initView having found the item in the Intent.
        CircleSettingActivity.start(this, viewModel.circleManageItem.value!!)
    }

    private fun go2CommitEdit() {
        // An empty name or description is sent to the view model as null, not as an empty string.
        viewModel.editCircle(this, binding.etCircleName.text.toString().ifEmpty { null },
            binding.etCircleDesc.findViewById<EditText>(R.id.edit_text)!!.text.toString().ifEmpty { null })
    }

    private fun go2Disband() {
        // disbandCircle is called only from the confirm dialog's callback.
        showCancelConfirmDialog(getString(R.string.circle_select_disband_title), getString(R.string.circle_select_disband_content), R.color.red) {
            viewModel.disbandCircle()
        }
    }

    private fun go2EditManager() {
        CircleEditManagerActivity.start(this, viewModel.circleManageItem.value!!)
    }

    private fun go2Permission() {
        CirclePermissionActivity.start(this, viewModel.circleManageItem.value!!)
    }

    /**
     * Handles the crop screen's result. A non-OK result or missing data leaves the current cover
     * unchanged. Otherwise the "path" extra becomes circleCoverLocal, which the cover observer
     * loads, and checkCommit then enables commit through its cover branch.
     */
    private val resultLac = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        if (it.resultCode != Activity.RESULT_OK)
            return@registerForActivityResult
        if (it.data == null)
            return@registerForActivityResult
        viewModel.circleCoverLocal.value = it.data?.getStringExtra("path")
        checkCommit()
    }

    private fun go2SelectImage() {
        GlideUtils.getInstance().chooseIMG(this,
            1,
            1,
            true,
            ChooseMimeType.img,
            false,
            false,
            object : GlideUtils.ISelectBackAdapter {
                override fun onBack(list: List<ChooseResult>) {
                    // Only the first chosen result is used. A non-empty path goes to
                    // WKCropImageActivity under the "path" key, and the cropped output comes back
                    // through resultLac.
                    if (list.isNotEmpty()) {
                        val path: String? = list[0].path
                        if (!TextUtils.isEmpty(path)) {
                            val intent = Intent(this@CircleEditActivity, WKCropImageActivity::class.java)
                            intent.putExtra("path", path)
                            resultLac.launch(intent)
                        }
                    }
                }

                // Cancelling the chooser leaves the cover and commit state untouched.
                override fun onCancel() {}
            })
    }

    private fun go2SelectPerson() {
        CircleMemberRemoveActivity.start(this, viewModel.circleManageItem.value!!)
    }

    private fun go2SelectType() {
        buildCircleTypeDialog().show(supportFragmentManager, CircleSelectTypeDialog::class.java.simpleName)
    }

    private fun go2Transfer() {
        CircleTransferActivity.start(this, viewModel.circleManageItem.value!!)
    }

    override fun initClick() {
        binding.apply {

            llCircleCover.click {
                go2SelectImage()
            }

            // Only the owner can open the type dialog; for other roles the tap does nothing,
            // matching the locked look that initView gives this row.
            llCircleType.click {
                if (viewModel.circleManageItem.value != null) {
                    if (viewModel.circleManageItem.value!!.circle_role == CircleConst.Role.OWNER.type)
                        go2SelectType()
                }
            }

            llCircleManage.click {
                go2SelectPerson()
            }

            llCirclePermission.click {
                go2Permission()
            }

            llCircleEditManage.click {
                go2EditManager()
            }

            tvCircleCommitEdit.click {
                go2CommitEdit()
            }

            llCircleTransfer.click {
                go2Transfer()
            }

            llCircleDisband.click {
                go2Disband()
            }

            llCircleSetting.click {
                go2CircleSetting()
            }

            // Both watchers rerun checkCommit after every text change, so the button state follows
            // typing.
            etCircleName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    checkCommit()
                }
            })
            etCircleDesc.findViewById<TextView>(R.id.edit_text)!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    checkCommit()
                }
            })
        }
    }

    @SuppressLint("StringFormatMatches")
    override fun initObserver() {
        // Enabled shows white text on the blue background; disabled shows grey text on the grey
        // background.
        viewModel.canCommit.observe(this) {
            binding.apply {
                tvCircleCommitEdit.isEnabled = it
                if (it) {
                    tvCircleCommitEdit.setTextColor(resources.getColor(R.color.white_abs))
                    tvCircleCommitEdit.setBackgroundResource(R.drawable.bg_blue_round_8)
                } else {
                    tvCircleCommitEdit.setTextColor(resources.getColor(R.color.c787A7E))
                    tvCircleCommitEdit.setBackgroundResource(R.drawable.bg_grey_round_8)
                }
            }
        }

        // With no locally picked cover, the remote circleCoverUrl, expanded by toFullUrl, is
        // loaded into the same icon instead.
        viewModel.circleCoverLocal.observe(this) { path ->
            if (path != null)
                GlideLoader.round(this, path, binding.llCircleCover.findViewById<ImageView>(R.id.ivRightIcon)!!)
            else
                GlideLoader.round(
                    this,
                    viewModel.circleCoverUrl!!.toFullUrl(),
                    binding.llCircleCover.findViewById<ImageView>(R.id.ivRightIcon)!!
                )
        }

        viewModel.circleType.observe(this) {
            // A null type leaves the row label unchanged.
            if (it != null) {
                binding.apply {
                    llCircleType.findViewById<TextView>(R.id.tvRightTitle)!!.text = if (it.value == CircleConst.isPrivate.Yes.type) getString(
                        R.string.circle_private
                    ) else getString(
                        R.string.circle_public
                    )
                }
            }
        }

        // getEvent can yield null, and then no observer is registered. Each of these three
        // completion events closes the screen.
        getEvent("转让圈子成功")?.observe(this) {
            finish()
        }

        getEvent("解散圈子成功")?.observe(this) {
            finish()
        }

        getEvent("更新圈子成功")?.observe(this) {
            finish()
        }

        // The settings result is cast to CircleSettingReq and copied into the held item field by
        // field, so screens opened later with this item receive the new values. Nothing on this
        // screen is redrawn.
        LiveEventBus.get<Any>("圈子设置成功").observe(this) {
            val item = it as CircleSettingReq
            viewModel.circleManageItem.value?.circle_no = item.circle_no
            viewModel.circleManageItem.value?.apply_review = item.apply_review
            viewModel.circleManageItem.value?.invite = item.invite
            viewModel.circleManageItem.value?.invite_count = item.invite_count
        }
    }

    companion object {
        private const val TAG = "CircleEditActivity"

        /**
         * The item travels under the TAG key, which initView reads back. FLAG_ACTIVITY_NEW_TASK
         * lets a non-activity context start the screen.
         */
        fun start(context: Context, item: CircleManageItem) {
            val intent = Intent(context, CircleEditActivity::class.java)
            intent.putExtra(TAG, item)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        addHideKeyboardViews(binding.root, binding.llCircleCover, binding.llCircleType, binding.tvCircleCommitEdit)
        // Without the extra, no field is filled and every row keeps its layout default.
        intent.getParcelableExtra<CircleManageItem>(TAG)?.let { item ->
            viewModel.circleManageItem.value = item
            // circleType is seeded with the current type, so checkCommit's type branch reports no
            // change until the user picks the other type.
            viewModel.circleType.value = CircleSelectTypeDialog.SelectTypeItem(
                if (item.private_type == CircleConst.isPrivate.Yes.type)
                    getString(R.string.circle_private)
                else
                    getString(R.string.circle_public),
                item.private_type, true)

            binding.apply {
                // The owner sees the management rows and their divider lines. Other roles have
                // them hidden, and the type row loses its arrow and shows a lock icon with grey
                // text.
                if (item.circle_role == CircleConst.Role.OWNER.type) {
                    llCircleEditManage.visibility = View.VISIBLE
                    llCirclePermission.visibility = View.VISIBLE
                    llCircleTransfer.visibility = View.VISIBLE
                    llCircleDisband.visibility = View.VISIBLE
                    linePermission.visibility = View.VISIBLE
                    line2.visibility = View.VISIBLE
                    line3.visibility = View.VISIBLE
                    line4.visibility = View.VISIBLE
                    llCircleSetting.visibility = View.VISIBLE
                    line5.visibility = View.VISIBLE
                }
                else {
                    llCircleEditManage.visibility = View.GONE
                    llCircleTransfer.visibility = View.GONE
                    llCircleDisband.visibility = View.GONE
                    llCircleSetting.visibility = View.GONE
                    line2.visibility = View.GONE
                    line3.visibility = View.GONE
                    line4.visibility = View.GONE
                    line5.visibility = View.GONE
                    llCircleType.setArrowIcon(0)
                    llCircleType.setRightTitleColor(getColor(R.color.c787A7E))
                    llCircleType.setRightTitleDrawableIcon(R.mipmap.ic_circle_lock)
                }

                // The remote cover URL is stored here for the cover observer to fall back on.
                viewModel.circleCoverUrl = item.cover_path
                etCircleName.setText(item.name)
                etCircleDesc.findViewById<EditText>(R.id.edit_text)!!.setText(item.synopsis)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Circle details are requested again on every resume, so values changed in sub-screens are
        // fetched again.
        viewModel.getCircleDetail()
        viewModel.memberCount.observe(this) {
            // A non-null member count is formatted with member_count_text and shown on the member
            // management row.
            if (it != null) {
                val text = getString(R.string.member_count_text, it.toString())
                binding.llCircleManage.findViewById<TextView>(R.id.tvRightTitle)!!.text = text
            }
        }
    }
}
