/*
 * Waits for the race result and uses the fallback pair when the race completed with null.
 */
package com.lorvevan.wukongim.kotlin.domain

import kotlinx.coroutines.CompletableDeferred

suspend fun awaitWinnerOrFallback(winnerDeferred:CompletableDeferred<Pair<String, Int>?>
, fallbackTcp:Pair<String, Int>
):Pair<String,Int>{
    return winnerDeferred.await() ?: fallbackTcp
}
