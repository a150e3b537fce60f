package unnamed

import com.melravo.livechat.R
import com.melravo.livechat.ui.fragment.LogInFragment

/** Ends a sign-in: the progress dialog goes and the Feed opens. */
class SignInTask(private val fragment: LogInFragment) : Runnable {
    override fun run() {
        fragment.loginProgress.dismiss()
        AppServices.instance.findNavController(fragment).navigate(R.id.FeedFragment)
    }
}
