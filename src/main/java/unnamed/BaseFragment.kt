package unnamed

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

    /** Does what the system Back key does: the previous screen, or the app closes. */
    fun goBack() {
        requireActivity().onBackPressed()
    }
}
