/*
 * Runs the form for creating a circle, which collects a name, a description, a cropped cover image
 * and a private or public type. Text edits, the crop result and the type dialog each call
 * checkCommit, which recomputes the view model's canCommit; the observer on canCommit then enables
 * and restyles the submit button. Submitting hands the two texts to the view model, and its status
 * drives onCreateStatus. If the screen is still alive when the status screen posts its confirm
 * event, it closes on that event.
 */
package com.chat.wkcircle.ui

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.chat.api.CircleConst
import com.chat.base.act.WKCropImageActivity
import com.chat.base.dialog.CircleSelectTypeDialog
import com.chat.base.ext.click
import com.chat.base.glide.ChooseMimeType
import com.chat.base.glide.ChooseResult
import com.chat.base.glide.GlideLoader
import com.chat.base.glide.GlideUtils
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.circle.R
import com.chat.circle.databinding.ActivityCircleCreateBinding
import com.chat.wkcircle.viewmodel.CreateViewModel

class CircleCreateActivity : BaseActivity<ActivityCircleCreateBinding, CreateViewModel>() {

    // 获取剪切后的数据
    private val resultLac = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        // A cancelled crop, or one with no data, leaves the current cover unchanged.
        if (it.resultCode == Activity.RESULT_OK && it.data != null){

            val path = it.data?.getStringExtra("path")
            viewModel.circleCover.value = path
            // A new cover does not fire the text watchers, so the submit check has to be rerun
            // here.
            checkCommit()
        }
    }

    /**
     * The dialog is rebuilt on each click so its checked flags follow the current type. With no
     * type chosen yet (null), null != No is true, so the private item shows checked and the public
     * one does not, but circleType stays null until the user picks.
     */
    private fun buildCircleTypeDialog():CircleSelectTypeDialog{

        return CircleSelectTypeDialog.newInstance(
            arrayListOf(
                CircleSelectTypeDialog.SelectTypeItem(getString(R.string.circle_private),
                    CircleConst.isPrivate.Yes.type,
                    viewModel.circleType.value?.value != CircleConst.isPrivate.No.type),
                CircleSelectTypeDialog.SelectTypeItem(getString(R.string.circle_public),
                    CircleConst.isPrivate.No.type,
                    viewModel.circleType.value?.value == CircleConst.isPrivate.No.type)
            )
        ).apply {
            setOnSelectedListener(object : CircleSelectTypeDialog.OnSelectedListener{
                override fun invoke(item: CircleSelectTypeDialog.SelectTypeItem) {
                    // The stored item is what showCircleType renders and what checkCommit requires
                    // to be non-null.
                    viewModel.circleType.value = item
                    checkCommit()
                }

            })
        }
    }

    override fun initObserver() {
        viewModel.canCommit.observe(this, this::updateCommitButton)
        viewModel.circleCover.observe(this, this::showCover)
        viewModel.circleType.observe(this,this::showCircleType)
        viewModel.status.observe(this, this::onCreateStatus)
        // getEvent can return null, and then this screen is not closed by the status screen's
        // confirm.
        getEvent("创建圈子成功点击确认")?.observe(this, this::closeOnConfirm)
    }

    private fun checkCommit(){
        binding.apply {
            // All four must hold: a name of at least four characters, a non-empty description
            // (spaces count), a cover path and a type. For example, "abc" gives false, while
            // "abcd" with the other three set gives true. The !! throws if the description view
            // has no edit_text child.
            viewModel.canCommit.value =  etCircleName.text.toString().length >= 4 && etCircleDesc.findViewById<EditText>(R.id.edit_text)!!.text.toString().isNotEmpty() && viewModel.circleCover.value != null && viewModel.circleType.value != null
        }
    }

    private fun go2CreateCircle(){
        // The texts are sent untrimmed, and this call does not recheck canCommit.
        viewModel.createCircle(this,binding.etCircleName.text.toString(),binding.etCircleDesc.findViewById<EditText>(R.id.edit_text)!!.text.toString())
    }

    /**
     * Sets the enabled flag together with the colours, so a disabled button also looks disabled.
     */
    private fun updateCommitButton(enable:Boolean){
        binding.tvCircleCreate.isEnabled = enable
        if (enable){
            binding.tvCircleCreate.setTextColor(resources.getColor(R.color.white_abs))
            binding.tvCircleCreate.setBackgroundResource(R.drawable.bg_blue_round_8)
        }else{
            binding.tvCircleCreate.setTextColor(resources.getColor(R.color.c787A7E))
            binding.tvCircleCreate.setBackgroundResource(R.drawable.bg_grey_round_8)
        }
    }

    /**
     * Success opens the status screen and closes this one. An error or failure shows its message. Any other
     * status, including null, changes nothing.
     */
    private fun onCreateStatus(status: StatusConst.Status?){
        when(status){
            StatusConst.Status.Success -> {
                CircleCreateStatusActivity.start(this)
                finish()
            }
            StatusConst.Status.Error, StatusConst.Status.Failed -> {
                toast(status.msg)
            }
            else -> {}
        }
    }

    private fun showCircleType(selectTypeItem: CircleSelectTypeDialog.SelectTypeItem?){
        selectTypeItem?.apply {
            // Any value other than the private type is shown with the public label.
            binding.tvCircleTypeContent.text = if (this.value == CircleConst.isPrivate.Yes.type){
                getString(R.string.circle_private)
            }else{
                getString(R.string.circle_public)
            }
        }
    }

    /**
     * A null path is ignored, so the image already shown stays.
     */
    private fun showCover(path:String?){
        if (path != null){
            GlideLoader.round(this,path,binding.ivCircleCover)
        }
    }

    private fun closeOnConfirm(confirm:Boolean){
        finish()
    }

    override fun initClick() {
        binding.apply {
            llCircleCover.click{
                GlideUtils.getInstance().chooseIMG(this@CircleCreateActivity,1,1,true,ChooseMimeType.img,false,false,object:GlideUtils.ISelectBackAdapter{
                    override fun onBack(list: List<ChooseResult>) {
                        // Only the first pick is used, and an empty list or an empty path does
                        // nothing.
                        if (list.isNotEmpty()){
                            val path = list.first().path
                            if (!path.isNullOrEmpty()){
                                val intent = Intent(this@CircleCreateActivity, WKCropImageActivity::class.java)
                                intent.putExtra("path",path)
                                // The picked path goes to the crop screen, and the cropped path
                                // comes back through resultLac.
                                resultLac.launch(intent)
                            }
                        }
                    }
                    override fun onCancel() {
                    }

                })
            }

            llCircleType.click {
                buildCircleTypeDialog().show(supportFragmentManager,CircleSelectTypeDialog::class.java.simpleName)
            }

            tvCircleCreate.click {
                go2CreateCircle()
            }
            etCircleName.addTextChangedListener(object :TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Each edit reruns the submit check, so the button follows the text as it is
                // typed.
                override fun afterTextChanged(s: Editable?) {
                    checkCommit()
                }

            })
            // The description is read from a child view with id edit_text, the same lookup used by
            // checkCommit and go2CreateCircle.
            etCircleDesc.findViewById<TextView>(R.id.edit_text)!!.addTextChangedListener(object :TextWatcher{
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

    override fun initView() {
        val titleBar = binding.titleBar

    }
}
