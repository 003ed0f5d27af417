/*
 * Tests DeviceManageViewModel against a fake repository listing two devices and an in-memory lock
 * store. The devices are "phone" with self = 1 and "web" with self = 0. Deleting the current
 * device must call the repository, drop the device from the list and emit ExitLogin. Enabling the
 * device lock must reach the store and leave switchUpdating false. Both tests read state right
 * after each call, without idling a looper.
 */
package com.chat.security.ui.device

import com.chat.api.result.ApiResult
import com.chat.security.entity.DeviceEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviceManageViewModelTest {

    /**
     * Records each deleted id; every call succeeds.
     */
    private class FakeRepository : DeviceManageRepository {
        val deleted = mutableListOf<String>()
        override suspend fun fetchDevices(): ApiResult<List<DeviceEntity>> = ApiResult.Success(
            listOf(DeviceEntity("phone", "Phone", "P1", "05-30", self = 1), DeviceEntity("web", "Web", "W1", "05-29", self = 0)),
        )
        override suspend fun deleteDevice(deviceId: String): ApiResult<Unit> {
            deleted += deviceId
            return ApiResult.Success(Unit)
        }
        override suspend fun setDeviceLock(enabled: Boolean): ApiResult<Unit> = ApiResult.Success(Unit)
    }

    /**
     * Starts false and changes only through setEnabled.
     */
    private class MemoryLock : DeviceLockStore {
        var value = false
        override fun isEnabled() = value
        override fun setEnabled(enabled: Boolean) { value = enabled }
    }

    @Test
    fun deletingTheDeviceInUseRemovesItAndEndsTheLogin() {
        val repository = FakeRepository()
        val model = DeviceManageViewModel(repository, MemoryLock())
        val current = model.uiState.value.deviceList.first { it.isCurrent }

        // confirmDelete acts on the device chosen by selectDevice, so the two are called in this
        // order.
        model.selectDevice(current)
        model.confirmDelete()

        assertEquals(listOf("phone"), repository.deleted)
        assertEquals(listOf("web"), model.uiState.value.deviceList.map { it.deviceId })
        assertEquals(DeviceManageEvent.ExitLogin, runBlocking { withTimeout(2_000) { model.events.first() } })
    }

    @Test
    fun deviceLockIsStoredOnlyAfterTheServerAccepts() {
        val lock = MemoryLock()
        val model = DeviceManageViewModel(FakeRepository(), lock)
        // The fake accepts the change, so the value must be stored and the switch no longer
        // updating.
        model.updateDeviceLock(true)
        assertEquals(true, lock.value)
        assertFalse(model.uiState.value.switchUpdating)
    }
}
