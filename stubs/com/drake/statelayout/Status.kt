// Stand-in for drake's StateLayout (com.github.liangjingkanji:StateLayout), which no registry
// serves: the states a StateLayout shows.
package com.drake.statelayout

enum class Status {
    LOADING, EMPTY, ERROR, CONTENT
}
