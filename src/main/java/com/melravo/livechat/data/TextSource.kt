package com.melravo.livechat.data

import com.melravo.livechat.R

/** The people of the feed, each with a placeholder photo of its own colour. */
class TextSource {
    val feedUsers = arrayListOf(
        UserModel("Alice", R.drawable.user_1), UserModel("Beth", R.drawable.user_2),
        UserModel("Clara", R.drawable.user_3), UserModel("Diana", R.drawable.user_4),
        UserModel("Emma", R.drawable.user_5), UserModel("Fiona", R.drawable.user_6),
        UserModel("Grace", R.drawable.user_7)
    )
}
