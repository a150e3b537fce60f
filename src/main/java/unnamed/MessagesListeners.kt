package unnamed

import android.view.View
import com.melravo.livechat.R
import com.melravo.livechat.data.TextModel
import com.melravo.livechat.ui.fragment.MessagesFragment

/** Opens the Chat with the feed user at the slot's index. */
class MessageItemClickListener(private val index: Int, private val fragment: MessagesFragment, private val text: TextModel) :
    View.OnClickListener {
    override fun onClick(view: View) = MessagesFragment.navigateToChat(fragment, text.feedUsers[index])
}

/** Codes: 0 goes back, 1 returns to the Feed. Any other code throws. */
class MessagesClickListener(private val action: Int, private val fragment: MessagesFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> fragment.goBack()
            1 -> AppServices.instance.findNavController(fragment).popBackStack(R.id.FeedFragment, false)
            else -> throw NullPointerException()
        }
    }
}
