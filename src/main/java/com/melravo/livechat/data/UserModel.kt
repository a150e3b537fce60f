package com.melravo.livechat.data

import java.io.Serializable

/** A person of the feed; image is a drawable id. */
data class UserModel(val name: String, val image: Int) : Serializable

data class TextModel(val feedUsers: ArrayList<UserModel>)

/** One chat line: false for a sent message, true for a reply. */
data class ChatModel(val isReply: Boolean, val text: String)
