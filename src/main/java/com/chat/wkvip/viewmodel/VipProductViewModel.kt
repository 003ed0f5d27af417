/*
 * Loads three kinds of VIP price list for a group and lets callers branch on the saved user's vip
 * value. Each load method runs its own use case in viewModelScope and publishes the list on its
 * own SharedFlow. It reports failures through setFailedState and toggles the single isLoading
 * flag. Because all three loads share that flag, the first load to finish sets it to false even if
 * another is still running.
 */
package com.chat.wkvip.viewmodel

import androidx.lifecycle.viewModelScope
import com.chat.api.model.VipProductBean
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.util.UserSpUtils
import com.chat.wkvip.domain.usecase.GetGroupMemberEnlargeListUseCase
import com.chat.wkvip.domain.usecase.GetGroupUpgradeListUseCase
import com.chat.wkvip.domain.usecase.GetProGroupTimeEnlargeListUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class VipProductViewModel @Inject constructor(
    private val getGroupMemberEnlargeListUseCase: GetGroupMemberEnlargeListUseCase,
    private val getGroupUpgradeListUseCase: GetGroupUpgradeListUseCase,
    private val getProGroupTimeEnlargeListUseCase: GetProGroupTimeEnlargeListUseCase
) : BaseViewModel() {

    /**
     * These flows keep no replay and no extra buffer. With no collector, emit returns at once and
     * the list is dropped, so the screen must collect before calling a load. With collectors, emit
     * suspends until each one has received the value.
     */
    private val _groupMemberEnlargeList = MutableSharedFlow<List<VipProductBean>>()
    val groupMemberEnlargeList: SharedFlow<List<VipProductBean>> = _groupMemberEnlargeList.asSharedFlow()

    private val _groupUpgradeList = MutableSharedFlow<List<VipProductBean>>()
    val groupUpgradeList: SharedFlow<List<VipProductBean>> = _groupUpgradeList.asSharedFlow()

    private val _proGroupTimeEnlargeList = MutableSharedFlow<List<VipProductBean>>()
    val proGroupTimeEnlargeList: SharedFlow<List<VipProductBean>> = _proGroupTimeEnlargeList.asSharedFlow()

    /**
     * Starts false. As a StateFlow, a collector that subscribes late still sees the current value.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * 加载VIP价格数据
     */
    fun loadGroupMemberEnlargeList(groupNo: String) {
        // The coroutine is cancelled when the ViewModel is cleared, and the finally block still
        // resets the loading flag.
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val result = getGroupMemberEnlargeListUseCase(groupNo)
                // A failed Result goes to onFailure rather than the catch block. Only exceptions
                // thrown outside the Result reach the catch.
                result.onSuccess { data ->
                    _groupMemberEnlargeList.emit(data)
                    Timber.d("VIP价格数据加载成功: ${data.size}条")
                }.onFailure { error ->
                    setFailedState(error.message ?: "加载价格数据失败")
                    Timber.d("VIP价格数据加载失败: ${error.message}")
                }
            } catch (e: Exception) {
                // This catches an exception thrown by the use case call or by emit. If the
                // exception has no message, the fallback text is passed on.
                setFailedState(e.message ?: "加载价格数据异常")
                Timber.e(e, "VIP价格数据加载异常")
            } finally {
                // This runs after success, failure, exception or cancellation, so the flag never
                // stays true for this load.
                _isLoading.value = false
            }
        }
    }

    /**
     * Follows the same steps as loadGroupMemberEnlargeList, using the upgrade use case and the
     * groupUpgradeList flow.
     */
    fun loadGroupUpgradeList(groupNo: String) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val result = getGroupUpgradeListUseCase(groupNo)
                result.onSuccess { data ->
                    _groupUpgradeList.emit(data)
                    Timber.d("VIP价格数据加载成功: ${data.size}条")
                }.onFailure { error ->
                    setFailedState(error.message ?: "加载价格数据失败")
                    Timber.d("VIP价格数据加载失败: ${error.message}")
                }
            } catch (e: Exception) {
                setFailedState(e.message ?: "加载价格数据异常")
                Timber.e(e, "VIP价格数据加载异常")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Follows the same steps as loadGroupMemberEnlargeList, using the pro-group time use case and
     * the proGroupTimeEnlargeList flow.
     */
    fun loadProGroupTimeEnlargeList(groupNo: String) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val result = getProGroupTimeEnlargeListUseCase(groupNo)
                result.onSuccess { data ->
                    _proGroupTimeEnlargeList.emit(data)
                    Timber.d("VIP价格数据加载成功: ${data.size}条")
                }.onFailure { error ->
                    setFailedState(error.message ?: "加载价格数据失败")
                    Timber.d("VIP价格数据加载失败: ${error.message}")
                }
            } catch (e: Exception) {
                setFailedState(e.message ?: "加载价格数据异常")
                Timber.e(e, "VIP价格数据加载异常")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * 根据VIP状态分发到不同的处理分支
     * @param freeReplacement vip <= 0 时的处理函数
     * @param normalVip vip > 0 时的处理函数
     */
    fun dispatchByVipStatus(
        freeReplacement: () -> Unit,
        normalVip: () -> Unit
    ) {
        // The user info is read fresh on each call, so a vip change saved earlier takes effect on
        // the next dispatch.
        val vipStatus = UserSpUtils.getUserInfo().vip
        // Exactly one callback runs, synchronously on the caller's thread. For example, vip 0 or
        // -1 runs freeReplacement, while vip 1 runs normalVip.
        if (vipStatus <= 0) {
            freeReplacement()
        } else {
            normalVip()
        }
    }


}
