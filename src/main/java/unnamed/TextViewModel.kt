/*
 * Hands screens the repository's shared TextModel LiveData. The factory ignores the requested
 * class and always builds a TextViewModel from the repository it holds.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melravo.livechat.data.TextModel
import com.melravo.livechat.data.TextRepository

class TextViewModel(private val repository: TextRepository) : ViewModel() {

    fun getTextModel(): LiveData<TextModel> = repository.textModel
}

interface ViewModelFactory : ViewModelProvider.Factory

class TextViewModelFactory(private val repository: TextRepository) : ViewModelFactory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TextViewModel(repository) as T
}
