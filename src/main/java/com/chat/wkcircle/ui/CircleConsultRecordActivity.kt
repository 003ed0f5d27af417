/*
 * Shows the consult records of one circle moment, which arrives as a Parcelable intent extra, by
 * hosting a Compose route and giving it callbacks for closing, opening a user's details, showing
 * more actions and previewing images. The moment is read lazily, and the record view model's
 * factory is built from its moment_no, so nothing may touch either before onCreate has checked
 * that the extra exists. A second view model carries out deletion, and its observed status either
 * shows a toast or closes the screen. The more-actions sheet sends report to a web page and delete
 * through a confirmation dialog to that second view model.
 */
package com.chat.wkcircle.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModelProvider
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleMomentConsultPageModel
import com.chat.api.entity.circle.CircleMomentListModel
import com.chat.api.entity.media.MediaEntity
import com.chat.api.ext.toFullUrl
import com.chat.base.act.WKWebViewActivity
import com.chat.base.brand.BrandLinks
import com.chat.base.dialog.CircleReportDeleteDialog
import com.chat.base.entiry.MediaViewConfig
import com.chat.base.global.GlobalConfig
import com.chat.base.kotlin.StatusConst
import com.chat.base.router.RouterManager
import com.chat.base.router.UserDetailMenu
import com.chat.base.ui.Theme
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.WKDialogUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.base.views.dialog.CancelConfirmDialog
import com.chat.circle.R
import com.chat.wkcircle.viewmodel.CircleConsultRecordViewModel
import com.chat.wkcircle.viewmodel.SquareNewsViewModel
import com.lxj.xpopup.core.BasePopupView

class CircleConsultRecordActivity : AppCompatActivity() {

    /**
     * requireNotNull throws if the extra is absent or not of this type, so onCreate checks
     * hasExtra before the first access.
     */
    private val moment: CircleMomentListModel.CircleMomentItem by lazy { readMomentExtra() }
    /**
     * The factory reads moment, so the first access to viewModel also triggers the lazy intent
     * read.
     */
    private val viewModel: CircleConsultRecordViewModel by viewModels { momentViewModelFactory() }
    private val actionViewModel: SquareNewsViewModel by viewModels()

    private var popupView: BasePopupView? = null
    /**
     * Holds the most recently created sheet, so that a newer sheet and onDestroy can detach its
     * listener.
     */
    private var circleReportDeleteDialog: CircleReportDeleteDialog? = null

    companion object {
        private const val EXTRA_MOMENT = "circle_moment"

        fun start(context: Context, moment: CircleMomentListModel.CircleMomentItem) {
            context.startActivity(Intent(context, CircleConsultRecordActivity::class.java).putExtra(EXTRA_MOMENT, moment))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val darkMode = Theme.getDarkModeStatus(this)
        // This runs before super.onCreate. In light mode the navigation bar is white, and the 50%
        // dark grey is the darkScrim that SystemBarStyle.light uses where the system cannot draw
        // dark icons.
        enableEdgeToEdge(
            statusBarStyle = if (darkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            },
            navigationBarStyle = if (darkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1b, 0x1b, 0x1b))
            },
        )
        super.onCreate(savedInstanceState)
        // Returning here skips setContent, so moment and viewModel are never read without the
        // extra.
        if (!intent.hasExtra(EXTRA_MOMENT)) {
            finish()
            return
        }
        WKMultiLanguageUtil.getInstance().setConfiguration()
        // This is paired with removeActivity in onDestroy.
        ActManagerUtils.getInstance().addActivity(this)
        setContent {
            CircleComposeTheme {
                CircleConsultRecordRoute(
                    moment,
                    viewModel,
                    ::finish,
                    ::openUserDetail,
                    ::showMoreActions,
                    ::showPreview,
                )
            }
        }
        // This is registered after setContent. Delete outcomes come only through this LiveData.
        actionViewModel.status.observe(this) { status -> onActionStatus(status) }
    }

    override fun onDestroy() {
        // The listener is cleared first, so a selection that arrives during teardown cannot reach
        // reportMoment or confirmDeleteMoment.
        circleReportDeleteDialog?.onSelectListener = null
        if (circleReportDeleteDialog?.isAdded == true) {
            // The state-loss variant is used because the activity's state may already be saved by
            // the time it is destroyed.
            circleReportDeleteDialog?.dismissAllowingStateLoss()
        }
        circleReportDeleteDialog = null
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

    private fun momentViewModelFactory(): ViewModelProvider.Factory {
        val momentId = moment.moment_no
        return CircleConsultRecordViewModel.factory(momentId)
    }

    private fun readMomentExtra(): CircleMomentListModel.CircleMomentItem =
        requireNotNull(
            IntentCompat.getParcelableExtra(
                intent,
                EXTRA_MOMENT,
                CircleMomentListModel.CircleMomentItem::class.java,
            )
        )

    /**
     * Sets the global circle-scan flag before routing. It passes the moment number and turns off
     * consult reporting for this visit.
     */
    private fun openUserDetail(user: CircleMomentConsultPageModel.ConsultUser) {
        GlobalConfig.INSTANCE.setIsCircleScan(true)
        val userMenu = UserDetailMenu(this, user.uid)
        userMenu.signlist = user.signList
        userMenu.source = "circle_moment"
        userMenu.momentNo = moment.moment_no
        userMenu.shouldReportConsult = false
        RouterManager.openUserDetail(userMenu)
    }

    private fun showMoreActions(moment: CircleMomentListModel.CircleMomentItem) {
        val dialog = getCircleReportDeleteDialog()
        // Delete is offered only when delete_permission equals the Yes type. Report is offered
        // only when the moment's author is not the current user.
        val deleteable = moment.delete_permission == CircleConst.DeleteMoments.Yes.type
        val reportable = moment.uid != UserSpUtils.getUid()
        dialog.showBottomSheet(
            showDelete = deleteable,
            showReport = reportable,
            position = 0,
            manager = supportFragmentManager,
            tag = "CircleReportDeleteDialog",
        )
    }

    private fun showPreview(index: Int, previewUrls: List<String>, view: ImageView, views: List<ImageView>) {
        val mediaEntities = previewUrls.map { urlStr ->
            MediaEntity().apply {
                id = urlStr
                middleUri = urlStr.toFullUrl()
                // Size is encoded at the end of the url as "@<width>x<height>"
                val matchResult = Regex("@(\\d+)x(\\d+)$").find(middleUri)
                width = matchResult?.groupValues?.getOrNull(1)?.toIntOrNull() ?: 800
                height = matchResult?.groupValues?.getOrNull(2)?.toIntOrNull() ?: 1200
                type = 2
                isExpired = false
                isOriginalImage = false
            }
        }
        // The popup opens at index among views, animating from view. Both listener callbacks do
        // nothing.
        popupView = WKDialogUtils.getInstance().showMediaPopup(
            this,
            mediaEntities,
            view,
            views,
            index,
            MediaViewConfig(showShowInChat = false, source = "circle"),
            null,
            object : WKDialogUtils.IImagePopupListener {
                override fun onShow() = Unit
                override fun onDismiss() = Unit
            },
        )
    }

    /**
     * A null status returns early, Failed shows its message, a successful delete closes the
     * screen, and every other status is ignored.
     */
    private fun onActionStatus(status: StatusConst.Status?) {
        when (status) {
            null -> return
            StatusConst.Status.Failed -> WKToastUtils.getInstance().showToastNormal(status.msg)
            StatusConst.Status.DeleteMomentsSuccess -> finish()
            else -> Unit
        }
    }

    /**
     * A new dialog is created on each call, and the previous one's listener is cleared, so only
     * the newest sheet can act.
     */
    private fun getCircleReportDeleteDialog(): CircleReportDeleteDialog {
        circleReportDeleteDialog?.onSelectListener = null
        return CircleReportDeleteDialog().also { dialog ->
            dialog.onSelectListener = (object : CircleReportDeleteDialog.OnSelectListener {
                // A true select means report and false means delete. The integer is not used.
                override fun onClick(select: Boolean, integer: Int) {
                    if (select) {
                        reportMoment()
                    } else {
                        confirmDeleteMoment()
                    }
                }
            })
            circleReportDeleteDialog = dialog
        }
    }

    /**
     * Deletion is reached only through this confirmation. The confirm callback starts
     * deleteCurrentMoment, and the result comes back through onActionStatus.
     */
    private fun confirmDeleteMoment() {
        CancelConfirmDialog(
            getString(R.string.circle_select_delete_moments),
        ) { deleteCurrentMoment() }.show(supportFragmentManager, "CancelConfirmDialog")
    }

    private fun deleteCurrentMoment() {
        actionViewModel.delete(moment.moment_no)
    }

    /**
     * Opens the web view at the brand report URL with extras naming the moment's author as the
     * channel and the moment number. channelType is sent as a Byte, and source is sent as the
     * string "1".
     */
    private fun reportMoment() {
        val reportIntent = Intent(this, WKWebViewActivity::class.java).apply {
            putExtra("channelType", 1.toByte())
            putExtra("channelID", moment.uid)
            putExtra("momentNo", moment.moment_no)
            putExtra("source", "1")
            val baseUrl = BrandLinks.reportUrl()
            putExtra("url", baseUrl)
        }
        startActivity(reportIntent)
    }
}
