/*
 * Launches two independent collectors in the caller's scope, one refreshing badges from the sign
 * cache and one applying the user's own channel updates.
 */
package com.chat.uikit.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ObserveProfileDataTask(private val fragment: ProfileFragment) {
    
    /**
     * Returns right after launching; both jobs are children of the scope, so cancelling it stops
     * them.
     */
    suspend operator fun invoke(scope: CoroutineScope)  {
        scope.launch { SignCacheObserverTask(fragment).invoke() }
        
        scope.launch { ChannelRefreshObserverTask(fragment).invoke() }
    }
}
