package unnamed

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.melravo.livechat.R
import com.melravo.livechat.data.TextModel
import com.melravo.livechat.data.UserModel
import com.melravo.livechat.ui.fragment.FeedFragment

private fun openMatch(fragment: FeedFragment, user: UserModel) {
    AppServices.instance.findNavController(fragment)
        .navigate(R.id.MatchFragment, Bundle().apply { putSerializable("user", user) })
}

/**
 * Codes: 0 shows the next user, 1 goes back, 2 opens the filter menu, 3 to 5 close it, 6 opens
 * Messages and 7 matches the user on screen. Any other code throws.
 */
class FeedClickHandler(private val action: Int, private val target: FeedFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> FeedFragment.showRandomUser(target)
            1 -> target.goBack()
            2 -> FeedFragment.showMenu(target)
            3, 4, 5 -> FeedFragment.hideMenu(target)
            6 -> AppServices.instance.findNavController(target).navigate(R.id.MessagesFragment)
            7 -> openMatch(target, target.currentUser!!)
            else -> throw NullPointerException()
        }
    }
}

/** The likes tab: a match with one of the people of the given TextModel. */
class FeedMenuClickHandler(private val target: FeedFragment, private val state: TextModel) : View.OnClickListener {
    override fun onClick(view: View) = openMatch(target, state.feedUsers.random())
}

/** The Feed tab, on the Feed itself: does nothing. */
enum class MenuClickHandlers : View.OnClickListener {
    INSTANCE;

    override fun onClick(view: View) {}
}

/** Slides a menu in from the left when it is to show, and out again when it is to hide. */
class SlideMenu(private val menu: View) {
    private var targetVisibility = View.VISIBLE

    fun setTargetVisibility(visibility: Int) = apply { targetVisibility = visibility }

    fun start() {
        val shown = if (targetVisibility == View.VISIBLE) 1f else 0f
        val slide = TranslateAnimation(Animation.RELATIVE_TO_SELF, -shown, Animation.RELATIVE_TO_SELF, shown - 1f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
        slide.duration = 300
        menu.startAnimation(slide)
        // A parent still draws a hidden child while its animation runs, so the menu slides out.
        menu.visibility = targetVisibility
    }
}
