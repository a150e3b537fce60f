/*
 * Gives each screen one shared access point to the app's private preferences, its NavController
 * and a ViewModelProvider built from a given factory.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.melravo.livechat.App

/** The app's shared services: its preferences, navigation and view models. */
class AppServices private constructor() {

    companion object {
        val instance = AppServices()
    }

    /**
     * Reads App.context, so it can only be called after App.onCreate has set it; each call asks
     * for the same "livechat" file.
     */
    fun preferences(): SharedPreferences = App.context.getSharedPreferences("livechat", Context.MODE_PRIVATE)

    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    fun viewModelProvider(fragment: Fragment, factory: ViewModelProvider.Factory) = ViewModelProvider(fragment, factory)
}
