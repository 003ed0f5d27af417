/*
 * Tells the list's diff which participant rows are the same item, matched by channelId, and
 * whether a matched row must be rebound, judged only by status and videoTrack.
 */
package com.lorvevan.rtc.multi.adapter

import androidx.recyclerview.widget.DiffUtil
import com.lorvevan.rtc.common.data.GroupCallParticipant

/**
 * 参与者列表差异回调
 * 用于 RecyclerView 高效更新参与者列表
 * 只在 channelId、状态或视频轨道变化时才更新
 */
class ParticipantDiffCallback : DiffUtil.ItemCallback<GroupCallParticipant>() {
    
    /**
     * 判断是否是同一个参与者
     */
    override fun areItemsTheSame(oldItem: GroupCallParticipant, newItem: GroupCallParticipant): Boolean {
        // 通过 channelId 判断
        return oldItem.channelId == newItem.channelId
    }
    
    /**
     * A change to any other field does not rebind the row, so its tile keeps showing the old
     * value.
     */
    override fun areContentsTheSame(oldItem: GroupCallParticipant, newItem: GroupCallParticipant): Boolean {
        // 状态变化或视频轨道变化时都需要更新
        return oldItem.status == newItem.status && 
               oldItem.videoTrack == newItem.videoTrack
    }
}
