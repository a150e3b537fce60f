package unnamed

import android.os.Bundle
import android.view.View
import com.melravo.livechat.R
import com.melravo.livechat.data.UserModel
import com.melravo.livechat.ui.fragment.MatchFragment

/** Opens the Chat with the given user. */
class MatchUserListener(private val fragment: MatchFragment, private val user: UserModel) : View.OnClickListener {
    override fun onClick(view: View) {
        AppServices.instance.findNavController(fragment)
            .navigate(R.id.ChatFragment, Bundle().apply { putSerializable("user", user) })
    }
}

/**
 * Codes: 0 opens the Chat with the matched user, 1 returns to the Feed, 2 opens Messages. Any
 * other code throws.
 */
class MatchClickListener(private val action: Int, private val fragment: MatchFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> MatchUserListener(fragment, fragment.requireArguments().getSerializable("user") as UserModel).onClick(view)
            1 -> AppServices.instance.findNavController(fragment).popBackStack(R.id.FeedFragment, false)
            2 -> AppServices.instance.findNavController(fragment).navigate(R.id.MessagesFragment)
            else -> throw NullPointerException()
        }
    }
}

/** The likes tab, on the Match screen itself: does nothing. */
object MatchNoOpListener : View.OnClickListener {
    override fun onClick(view: View) {}
}
