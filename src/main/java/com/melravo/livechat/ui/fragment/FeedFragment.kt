/*
 * Shows one randomly chosen feed user at a time by loading that user's image, and connects the
 * screen's buttons and slide-in menu to click handlers. onCreate builds the view model through a
 * factory over the repository instance. onCreateView inflates and checks the layout and wraps it
 * in a binding. onViewCreated then observes the model, and on each emitted TextModel it replaces
 * the user list, picks a new user and attaches the listeners again. The companion functions take
 * the fragment as an argument and read and write its index fields, binding and view cache, which
 * getCachedView fills on demand and onDestroyView empties.
 */
package com.melravo.livechat.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.melravo.livechat.App
import com.melravo.livechat.R
import com.melravo.livechat.data.TextModel
import com.melravo.livechat.data.TextRepository
import com.melravo.livechat.data.TextSource
import com.melravo.livechat.data.UserModel
import it.sephiroth.android.library.rangeseekbar.RangeSeekBar
import unnamed.BaseFragment
import unnamed.TextViewModel
import unnamed.FragmentFeedBinding
import unnamed.TextViewModelFactory
import unnamed.MenuClickHandlers
import unnamed.FeedClickHandler
import unnamed.FeedMenuClickHandler
import unnamed.SlideMenu

class FeedFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; showRandomUser and the listener wiring read it, so using it before
     * the view exists throws an uninitialized lateinit error.
     */
    lateinit var bindings : FragmentFeedBinding
    private lateinit var viewModelFactory : ViewModelProvider.Factory
    lateinit var viewModel: TextViewModel
    /**
     * Replaced whole on every model emission; showRandomUser indexes into it, so it must be
     * assigned before that call.
     */
    private lateinit var feedUsers : ArrayList<UserModel>
    /**
     * Set by showRandomUser to the user whose image is on screen; null until the first emission
     * has been handled.
     */
    var currentUser : UserModel? = null
    /**
     * Both indexes start at 0, so the pick loop in showRandomUser runs at least once on the first
     * call.
     */
    private var currentIndex : Int = 0
    /**
     * Holds the index shown last, so the next pick can be forced to differ from it.
     */
    private var previousIndex : Int = 0
    /**
     * Created on first use by getCachedView and maps view ids to found views; entries can be null.
     */
    private var viewCache: HashMap<Int, View?>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory wraps the repository returned by getInstance over a new TextSource, and
        // ViewModelProviders scopes the resulting model to this fragment.
        viewModelFactory = TextViewModelFactory(TextRepository.getInstance(TextSource()))
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(TextViewModel::class.java)
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Passing the container with attachToRoot false gives the root proper layout params, and
        // the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_feed, container, false)

        // Each required view is looked up, and a missing id aborts with its resource name, so a
        // layout edit that drops an id fails here and not later.
        val backButton = view.findViewById<FrameLayout>(R.id.back_button)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.back_button)}")
        val dislike = view.findViewById<ImageView>(R.id.dislike_btn)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.dislike_btn)}")
        val feedBottomButton = view.findViewById<ImageView>(R.id.feed_bottom_button)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.feed_bottom_button)}")
        val imageView3 = view.findViewById<ImageView>(R.id.imageView3)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.imageView3)}")
        val like = view.findViewById<ImageView>(R.id.like_btn)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.like_btn)}")
        val likesBottomButton = view.findViewById<ImageView>(R.id.likes_bottom_button)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.likes_bottom_button)}")
        val menuButton = view.findViewById<FrameLayout>(R.id.menu_button)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.menu_button)}")
        val messagesBottomButton = view.findViewById<ImageView>(R.id.messages_bottom_button)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.messages_bottom_button)}")
        val myBottomBar = view.findViewById<LinearLayout>(R.id.myBottomBar)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.myBottomBar)}")
        val userImage = view.findViewById<ImageView>(R.id.userImage)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.userImage)}")
        // The cast requires fragment_feed's root to be a ConstraintLayout, and the arguments must
        // follow the binding constructor's order.
        bindings = FragmentFeedBinding(
                view as ConstraintLayout, backButton, dislike, feedBottomButton, imageView3, like,
                likesBottomButton, menuButton, messagesBottomButton, myBottomBar, userImage
        )
        // Inflates the menu layout once to check that its required views are present
        val menuView = inflater.inflate(R.layout.menu_custom_layout, null, false)
        menuView.findViewById<RangeSeekBar>(R.id.age_range)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.age_range)}")
        menuView.findViewById<ImageView>(R.id.both_icon)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.both_icon)}")
        menuView.findViewById<Button>(R.id.button)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.button)}")
        menuView.findViewById<Button>(R.id.button2)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.button2)}")
        menuView.findViewById<Button>(R.id.button3)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.button3)}")
        menuView.findViewById<TextView>(R.id.clear_button)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.clear_button)}")
        menuView.findViewById<ImageView>(R.id.close_menu_btn)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.close_menu_btn)}")

        menuView.findViewById<LinearLayout>(R.id.close_menu_field)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.close_menu_field)}")

        menuView.findViewById<ImageView>(R.id.confirm_menu_btn)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.confirm_menu_btn)}")

        menuView.findViewById<RangeSeekBar>(R.id.distance_range)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.distance_range)}")
        menuView.findViewById<ImageView>(R.id.female_icon)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.female_icon)}")
        menuView.findViewById<LinearLayout>(R.id.linearLayout)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.linearLayout)}")
        menuView.findViewById<LinearLayout>(R.id.linearLayout2)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.linearLayout2)}")
        menuView.findViewById<LinearLayout>(R.id.linearLayout3)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.linearLayout3)}")
        menuView.findViewById<ImageView>(R.id.male_icon)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.male_icon)}")
        menuView.findViewById<TextView>(R.id.textView)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.textView)}")
        menuView.findViewById<TextView>(R.id.textView2)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.textView2)}")
        menuView.findViewById<TextView>(R.id.textView3)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.textView3)}")
        menuView.findViewById<TextView>(R.id.textView4)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.textView4)}")
        menuView.findViewById<TextView>(R.id.textView5)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.textView5)}")
        menuView.findViewById<TextView>(R.id.textView6)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.textView6)}")
        menuView.findViewById<TextView>(R.id.textView7)
                ?: throw NullPointerException("Missing required view with ID: ${menuView.resources.getResourceName(R.id.textView7)}")
        // The fragment's view becomes this root, so getCachedView searches only here; R.id.my_menu
        // therefore has to be part of fragment_feed, not of the menu layout inflated above.
        return bindings.rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer is tied to the view lifecycle owner, so it stops receiving updates once
        // this view is destroyed.
        viewModel.getTextModel().observe(viewLifecycleOwner, object : Observer<TextModel> {
            override fun onChanged(state: TextModel) {
                feedUsers = state.feedUsers

                // Runs after feedUsers is replaced, so the pick always uses the newest list.
                showRandomUser(this@FeedFragment)
                // setOnClickListener replaces any earlier listener, so each emission leaves
                // exactly one handler per view; the integer picks the action inside
                // FeedClickHandler, with 7 used for like and 0 for dislike.
                bindings.backButton.setOnClickListener(FeedClickHandler(1, this@FeedFragment))
                bindings.menuButton.setOnClickListener(FeedClickHandler(2, this@FeedFragment))
                (getCachedView(R.id.my_menu) as LinearLayout).findViewById<LinearLayout>(R.id.close_menu_field).setOnClickListener(FeedClickHandler(3, this@FeedFragment))
                (getCachedView(R.id.my_menu) as LinearLayout).findViewById<ImageView>(R.id.close_menu_btn).setOnClickListener(FeedClickHandler(4, this@FeedFragment))
                (getCachedView(R.id.my_menu) as LinearLayout).findViewById<ImageView>(R.id.confirm_menu_btn).setOnClickListener(FeedClickHandler(5, this@FeedFragment))
                // All bottom feed buttons share the single MenuClickHandlers instance instead of a
                // per-fragment handler.
                bindings.feedBottomButton.setOnClickListener(MenuClickHandlers.INSTANCE)
                bindings.messagesBottomButton.setOnClickListener(FeedClickHandler(6, this@FeedFragment))
                // This handler receives the emitted state, so it keeps that snapshot until the
                // next emission installs a new handler.
                bindings.likesBottomButton.setOnClickListener(FeedMenuClickHandler(this@FeedFragment, state))
                bindings.likeBtn.setOnClickListener(FeedClickHandler(7, this@FeedFragment))
                bindings.dislikeBtn.setOnClickListener(FeedClickHandler(0, this@FeedFragment))
            }
        })


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the view hierarchy just destroyed; emptying the map makes a
        // recreated view be searched again instead of returning stale views.
        viewCache?.clear()
    }


    companion object {
        @JvmStatic
        fun hideMenu(source : FeedFragment) {
            // A new SlideMenu wraps the menu on each call, with GONE as the target visibility.
            val myMenu = source.getCachedView(R.id.my_menu) as LinearLayout
            val menu = SlideMenu(myMenu)
            menu.setTargetVisibility(View.GONE).start()
        }
        @JvmStatic
        fun showRandomUser(source : FeedFragment){
            // Picks a random user other than the previously shown one
            while (source.currentIndex == source.previousIndex) {
                // The range 0..size-1 is inclusive. For example, with 5 users and previousIndex 2,
                // draws repeat until one of 0, 1, 3 or 4 comes up. On the first call both indexes
                // are 0, so index 0 is never shown first.
                source.currentIndex = (0..source.feedUsers.size-1).random()
            }
            source.previousIndex = source.currentIndex
            source.currentUser = source.feedUsers[source.currentIndex]
            // currentUser was assigned on the line above, so the non-null assertion cannot fail
            // here.
            val avatar = source.currentUser!!.image
            val imageView = source.bindings.userImage

            // Glide is given the application context, so the load is bound to the application's
            // lifetime rather than the fragment's; fitCenter scales the image to fit inside the
            // view while keeping its aspect ratio.
            Glide.with(App.context)
                    .load(avatar)
                    .fitCenter()
                    .into(imageView)

        }

        @JvmStatic
        fun showMenu(source : FeedFragment ) {
            val myMenu= source.getCachedView(R.id.my_menu) as LinearLayout
            val menu = SlideMenu(myMenu)
            // Mirrors hideMenu, but with VISIBLE as the target.
            menu.setTargetVisibility(View.VISIBLE).start()
        }
    }

    /**
     * Returns null without caching anything when the fragment has no view. An id that is not found
     * is stored as null, and because a null entry counts as missing, the next call searches the
     * view again.
     */
    private fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
