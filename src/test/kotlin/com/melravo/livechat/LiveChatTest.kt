/*
 * Drives the app under Robolectric from the privacy gate through sign-in, Feed, Match, Messages
 * and Chat. Each test first runs start, which stores the privacy choice in the shared preferences
 * and then builds MainActivity. Clicks and navigation are followed by idle, so posted work and
 * fragment transactions finish before anything is asserted. screen reads the current destination
 * as the host's primary navigation fragment. Timed behaviour is checked by moving the paused main
 * looper's clock.
 */
package com.melravo.livechat

import android.app.ProgressDialog
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
import android.view.WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.melravo.livechat.data.TextSource
import com.melravo.livechat.data.UserModel
import com.melravo.livechat.remote.MyCustomView
import com.melravo.livechat.ui.MainActivity
import com.melravo.livechat.ui.fragment.ChatFragment
import com.melravo.livechat.ui.fragment.FeedFragment
import com.melravo.livechat.ui.fragment.LogInFragment
import com.melravo.livechat.ui.fragment.MatchFragment
import com.melravo.livechat.ui.fragment.MessagesFragment
import com.melravo.livechat.ui.fragment.PrivacyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AppServices
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LiveChatTest {
    private lateinit var activity: MainActivity
    /**
     * A fresh TextSource gives the list that feed users and match arguments are checked against.
     */
    private val users = TextSource().feedUsers

    private fun start(accepted: Boolean = true) {
        // commit writes synchronously, so the choice is stored before the activity is built.
        AppServices.instance.preferences().edit().putBoolean("privacy", accepted).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // setup brings the activity to resumed; idle then lets the host's pending fragment work
        // finish, so screen has a fragment to read.
        idle()
    }

    private fun idle() = shadowOf(getMainLooper()).idle()

    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    /**
     * The !! fails the test at once if the host has no primary navigation fragment.
     */
    private val screen: Fragment get() = host.childFragmentManager.primaryNavigationFragment!!

    private fun open(destination: Int, user: UserModel? = null) {
        // The bundle always carries a "user" key, holding null when no user is passed.
        host.navController.navigate(destination, Bundle().apply { putSerializable("user", user) })
        idle()
    }

    private fun click(id: Int) {
        // performClick returns true only if a click listener ran, so a view with no listener fails
        // the test here.
        assertTrue(activity.findViewById<View>(id).performClick())
        idle()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Unlike click, this does not idle the looper; the next click does.
     */
    private fun type(id: Int, value: String) = activity.findViewById<EditText>(id).setText(value)

    @Test
    fun startOpensThePrivacyGate() {
        start(accepted = false)
        assertTrue(screen is PrivacyFragment)
    }

    @Test
    fun privacyGateMustBeAcceptedBeforeSignIn() {
        start(accepted = false)
        click(R.id.proceed_btn)
        assertEquals("You must Accept the Privacy Policy", ShadowToast.getTextOfLatestToast())
        assertTrue(screen is PrivacyFragment)

        activity.findViewById<View>(R.id.privacy_check_radio).performClick()
        assertEquals("You successfully Accept the Privacy Policy", ShadowToast.getTextOfLatestToast())
        assertTrue(AppServices.instance.preferences().getBoolean("privacy", false))
        click(R.id.proceed_btn)
        assertTrue(screen is LogInFragment)
        // the gate is off the back stack: back leaves the app
        click(R.id.back_button)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun acceptedPolicySkipsTheGate() {
        start()
        assertTrue(screen is LogInFragment)
    }

    @Test
    fun policyPagesOpenInTheWebView() {
        start(accepted = false)
        click(R.id.privacy_btn)
        val intent = shadowOf(activity).nextStartedActivity
        // The privacy link must start MyCustomView; that page is then built from the same intent
        // to check what its WebView loaded.
        assertEquals(MyCustomView::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(MyCustomView::class.java, intent).setup().get()
        // The WebView that MyCustomView creates is its only content view, so it is child 0 of the
        // content frame.
        val web = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(intent.getStringExtra("data"), shadowOf(web).lastLoadedUrl)

        click(R.id.user_agreement_btn)
        // The agreement link starts a page whose URL differs from the privacy one.
        assertNotEquals(intent.getStringExtra("data"), shadowOf(activity).nextStartedActivity.getStringExtra("data"))
    }

    @Test
    fun signInChecksBothFieldsThenOpensTheFeed() {
        start()
        click(R.id.sign_in_btn)
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast())
        type(R.id.email_edit, "me@example.com")
        click(R.id.sign_in_btn)
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast())
        // No dialog has appeared while either field was empty.
        assertTrue(ShadowDialog.getLatestDialog() == null)

        type(R.id.pass_edit, "secret")
        click(R.id.sign_in_btn)
        // The cast fails the test if the latest dialog is not a ProgressDialog.
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)
        assertTrue(screen is LogInFragment)
        // Moving the clock 3001 ms runs the delayed end of sign-in, after which the dialog is gone
        // and the Feed is on screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3001))
        assertFalse(dialog.isShowing)
        assertTrue(screen is FeedFragment)
    }

    private fun feed(): FeedFragment {
        start()
        open(R.id.FeedFragment)
        return screen as FeedFragment
    }

    private fun awaitPhoto(id: Int) {
        val photo = activity.findViewById<ImageView>(id)
        // Polls up to 200 times with 10 ms of real sleep between idles, about two seconds in all;
        // the assert after the loop fails the test if no drawable appeared.
        for (i in 1..200) {
            if (photo.drawable != null) return
            Thread.sleep(10)
            idle()
        }
        assertNotNull(photo.drawable)
    }

    @Test
    fun feedShowsAnotherUserOnDislike() {
        val feed = feed()
        awaitPhoto(R.id.userImage)
        val first = feed.currentUser!!
        click(R.id.dislike_btn)
        // Dislike must pick a different user, which the seven users of the source make possible.
        assertNotEquals(first, feed.currentUser)
        assertTrue(feed.currentUser in users)
    }

    @Test
    fun feedMenuSlidesInAndOut() {
        feed()
        val menu = activity.findViewById<View>(R.id.my_menu)
        assertEquals(View.GONE, menu.visibility)
        // Each of the three closing views gets its own open-and-close round, starting from the
        // hidden menu.
        for (close in listOf(R.id.close_menu_field, R.id.close_menu_btn, R.id.confirm_menu_btn)) {
            click(R.id.menu_button)
            assertEquals(View.VISIBLE, menu.visibility)
            click(close)
            assertEquals(View.GONE, menu.visibility)
        }
    }

    @Test
    fun feedButtonsOpenMatchAndMessages() {
        val feed = feed()
        // The Feed tab does nothing on the Feed, so the screen stays.
        click(R.id.feed_bottom_button)
        assertTrue(screen is FeedFragment)
        click(R.id.like_btn)
        // Like opens Match with the user shown on the Feed as its argument.
        assertEquals(feed.currentUser, screen.requireArguments().getSerializable("user"))
        click(R.id.keep_looking_btn)
        assertTrue(screen is FeedFragment)

        click(R.id.likes_bottom_button)
        // The likes tab picks a random feed user, so only membership can be checked.
        assertTrue(screen.requireArguments().getSerializable("user") in users)
        click(R.id.messages_bottom_button)
        assertTrue(screen is MessagesFragment)
        click(R.id.search_btn)
        // Search pops back to the Feed entry already on the stack.
        assertTrue(screen is FeedFragment)
        click(R.id.messages_bottom_button)
        click(R.id.back_button)
        assertTrue(screen is FeedFragment)
        // Back from the Feed reaches the Log-in screen, which the Feed was opened over.
        click(R.id.back_button)
        assertTrue(screen is LogInFragment)
    }

    @Test
    fun matchOpensTheChatWithThatUser() {
        feed()
        // users[3] goes in as the argument, as a like would pass it.
        open(R.id.MatchFragment, users[3])
        assertNotNull(activity.findViewById<ImageView>(R.id.photo_user).drawable)
        click(R.id.likes_bottom_button)
        // The likes tab does nothing on Match itself.
        assertTrue(screen is MatchFragment)
        click(R.id.send_message_btn)
        assertTrue(screen is ChatFragment)
        assertEquals(users[3].name, text(R.id.chat_username))
        click(R.id.back_button)
        // The placeholder photo opens the same user's chat as the send button does.
        click(R.id.photo_placeholder)
        assertEquals(users[3].name, text(R.id.chat_username))
        click(R.id.back_button)
        click(R.id.messages_bottom_button)
        assertTrue(screen is MessagesFragment)
    }

    @Test
    fun messageSlotsOpenTheirOwnUsersChat() {
        feed()
        // The first and last slots bound the range of users, 0 to 6.
        for ((slot, index) in listOf(R.id.dialog_1 to 0, R.id.dialog_7 to 6)) {
            open(R.id.MessagesFragment)
            click(slot)
            assertEquals(users[index].name, text(R.id.chat_username))
            click(R.id.back_button)
            // Messages left the back stack when the chat opened
            assertTrue(screen is FeedFragment)
        }
    }

    @Test
    fun chatRepliesToEachMessageUnlessClosed() {
        feed()
        open(R.id.ChatFragment, users[1])
        val list = activity.findViewById<RecyclerView>(R.id.rv_messages)
        val chat = list.adapter!!
        click(R.id.send_button)
        type(R.id.message_text, "   ")
        click(R.id.send_button)
        // Neither an empty nor a blank message is added.
        assertEquals(0, chat.itemCount)
        // the clock moves on with each frame, so the replies are timed from the first send
        val firstSent = SystemClock.uptimeMillis()
        for (message in listOf("Hello", "Hi again")) {
            type(R.id.message_text, message)
            click(R.id.send_button)
            assertEquals("", text(R.id.message_text))
        }
        // Runs until 6999 ms after the first send: only the two sent lines, type 0, are in the
        // list yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(firstSent + 6999 - SystemClock.uptimeMillis()))
        assertEquals(listOf(0, 0), (0 until chat.itemCount).map(chat::getItemViewType))
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(16))
        // Sixteen seconds later both replies, type 1, follow the sent lines in order.
        assertEquals(listOf(0, 0, 1, 1), (0 until chat.itemCount).map(chat::getItemViewType))

        type(R.id.message_text, "Bye")
        click(R.id.send_button)
        click(R.id.back_button)
        assertTrue(screen is FeedFragment)
        // Leaving the chat leaves the window's adjust mode at ADJUST_PAN, read by masking out the
        // other softInputMode bits.
        assertEquals(SOFT_INPUT_ADJUST_PAN, activity.window.attributes.softInputMode and SOFT_INPUT_MASK_ADJUST)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15))
        // Two sent lines, two replies and "Bye" make 5: leaving by the back button cancelled the
        // reply to "Bye".
        assertEquals(5, chat.itemCount)

        // leaving by the system back cancels the pending reply too
        open(R.id.ChatFragment, users[1])
        val again = activity.findViewById<RecyclerView>(R.id.rv_messages).adapter!!
        type(R.id.message_text, "Hello")
        click(R.id.send_button)
        // Goes through the activity's dispatcher rather than the chat's own back button.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15))
        // Only the sent "Hello" remains, with no reply after it.
        assertEquals(1, again.itemCount)
    }
}
