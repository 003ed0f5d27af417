package com.chat.base.msgitem

/** One emoji a message can be reacted with, as the reaction panel lists it. */
class ReactionSticker(val emoji: String)
