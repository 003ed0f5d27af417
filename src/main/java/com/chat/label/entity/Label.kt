package com.chat.label.entity

/** A contact label of the user, with the contacts it holds. */
class Label {
    var id: String? = null
    var name: String? = null
    var count: Int = 0
    var members: List<LabelMember>? = null
}

/** One contact of a label. */
class LabelMember {
    var uid: String? = null
    var name: String? = null
}
