package com.melravo.livechat.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** One instance for the whole app; the first source given fills it. */
class TextRepository private constructor(source: TextSource) {

    val textModel: LiveData<TextModel> = MutableLiveData(TextModel(source.feedUsers))

    companion object {
        private var instance: TextRepository? = null

        @JvmStatic
        fun getInstance(source: TextSource): TextRepository =
            instance ?: TextRepository(source).also { instance = it }
    }
}
