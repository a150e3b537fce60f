/*
 * Hosts the app's screens in a NavHostFragment and gives it a navigation graph built at launch.
 * Each of the six fragment classes becomes one FragmentNavigator destination under its resource
 * id, and the graph is set on the controller, which then shows the start destination.
 */
package com.melravo.livechat.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.melravo.livechat.R
import com.melravo.livechat.ui.fragment.ChatFragment
import com.melravo.livechat.ui.fragment.FeedFragment
import com.melravo.livechat.ui.fragment.LogInFragment
import com.melravo.livechat.ui.fragment.MatchFragment
import com.melravo.livechat.ui.fragment.MessagesFragment
import com.melravo.livechat.ui.fragment.PrivacyFragment

class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, since the NavHostFragment is found by id only after this
        // inflates it.
        setContentView(R.layout.activity_main)
        // The graph is built in code (ids in res/values/ids.xml): aapt v1 has no "navigation" resource type.
        val nav = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // One FragmentNavigator serves every destination; createDestination runs once per pair, so
        // each destination gets its own id and class name.
        val fragments = nav.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        // The graph comes from the provider's NavGraphNavigator, so the controller can navigate
        // within it.
        nav.graph = NavGraph(nav.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            for ((id, cls) in listOf(R.id.PrivacyFragment to PrivacyFragment::class, R.id.startFragment to LogInFragment::class,
                    R.id.FeedFragment to FeedFragment::class, R.id.MatchFragment to MatchFragment::class,
                    R.id.MessagesFragment to MessagesFragment::class, R.id.ChatFragment to ChatFragment::class)) {
                addDestination(fragments.createDestination().also { it.id = id; it.className = cls.java.name })
            }
            // Every launch enters here; acceptedPolicySkipsTheGate shows the Log-in screen ending
            // up on screen when the policy was accepted before.
            startDestination = R.id.PrivacyFragment
        }
    }
}
