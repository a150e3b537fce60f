/*
 * Shows a match screen for the user passed in the fragment arguments and connects its buttons to
 * click listeners. onCreate builds a TextViewModel through AppServices from a
 * TextRepository-backed factory. onCreateView then checks each required child view by hand and
 * collects them into a FragmentMatchBinding. onViewCreated waits for the view model's text model
 * before it attaches listeners to those bound views. The callbacks must run in this order, because
 * onViewCreated reads both lateinit fields set earlier, and reading either before it is assigned
 * throws.
 */
package com.melravo.livechat.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melravo.livechat.R
import com.melravo.livechat.data.TextModel
import com.melravo.livechat.data.TextRepository
import com.melravo.livechat.data.TextSource
import com.melravo.livechat.data.UserModel
import com.makeramen.roundedimageview.RoundedImageView
import unnamed.AppServices
import unnamed.BaseFragment
import unnamed.FragmentMatchBinding
import unnamed.MatchClickListener
import unnamed.MatchNoOpListener
import unnamed.MatchUserListener
import unnamed.TextViewModel
import unnamed.TextViewModelFactory
import unnamed.ViewModelFactory

class MatchFragment : BaseFragment() {

    /**
     * Assigned only when onCreateView finds all eleven child views. Nothing here clears it, so
     * after onDestroyView it still refers to the old views until the next onCreateView replaces
     * it.
     */
    lateinit var bindings: FragmentMatchBinding
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var viewModel: TextViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before onViewCreated observes viewModel. The factory wraps the repository
        // that TextRepository.getInstance returns for a new TextSource.
        viewModelFactory = TextViewModelFactory(TextRepository.getInstance(TextSource()))
        viewModel = AppServices.instance.viewModelProvider(this, viewModelFactory)
            .get(TextViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the container only supplies layout parameters and the returned
        // view is added by the fragment machinery.
        val view = inflater.inflate(R.layout.fragment_match, container, false)
        // Every view is required; the id of the first missing one is reported
        var missingId = R.id.bottomContainer
        val bottomContainer = view.findViewById<LinearLayout>(R.id.bottomContainer)
        // missingId moves forward just before each lookup, so a null result falls through to the
        // throw carrying that view's id. For example, if only photo_user is absent, missingId is
        // R.id.photo_user when the nesting stops.
        if (bottomContainer != null) {
            missingId = R.id.feed_bottom_button
            val feedBottomButton = view.findViewById<ImageView>(R.id.feed_bottom_button)
            if (feedBottomButton != null) {
                missingId = R.id.imageView
                val imageView = view.findViewById<ImageView>(R.id.imageView)
                if (imageView != null) {
                    missingId = R.id.keep_looking_btn
                    val keepLookingBtn = view.findViewById<Button>(R.id.keep_looking_btn)
                    if (keepLookingBtn != null) {
                        missingId = R.id.likes_bottom_button
                        val likesBottomButton = view.findViewById<ImageView>(R.id.likes_bottom_button)
                        if (likesBottomButton != null) {
                            missingId = R.id.messages_bottom_button
                            val messagesBottomButton = view.findViewById<ImageView>(R.id.messages_bottom_button)
                            if (messagesBottomButton != null) {
                                missingId = R.id.myBottomBar
                                val myBottomBar = view.findViewById<LinearLayout>(R.id.myBottomBar)
                                if (myBottomBar != null) {
                                    missingId = R.id.photo_placeholder
                                    val photoPlaceholder = view.findViewById<RoundedImageView>(R.id.photo_placeholder)
                                    if (photoPlaceholder != null) {
                                        missingId = R.id.photo_user
                                        val photoUser = view.findViewById<RoundedImageView>(R.id.photo_user)
                                        if (photoUser != null) {
                                            missingId = R.id.send_message_btn
                                            val sendMessageBtn = view.findViewById<Button>(R.id.send_message_btn)
                                            if (sendMessageBtn != null) {
                                                missingId = R.id.topText
                                                val topText = view.findViewById<TextView>(R.id.topText)
                                                if (topText != null) {
                                                    // The cast requires the layout's root to be a
                                                    // ConstraintLayout. Any other root type throws
                                                    // ClassCastException here rather than the
                                                    // missing-view exception.
                                                    bindings = FragmentMatchBinding(view as ConstraintLayout, bottomContainer,
                                                        feedBottomButton, imageView, keepLookingBtn, likesBottomButton,
                                                        messagesBottomButton, myBottomBar, photoPlaceholder, photoUser,
                                                        sendMessageBtn, topText)
                                                    return bindings.root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry form, so the message names the exact
        // id that could not be found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Only delegates to BaseFragment; nothing made in onCreate is released here.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listeners are attached only after getTextModel emits, and they are attached again on
        // every emission. Because the observer is bound to viewLifecycleOwner, it stops when the
        // view is destroyed.
        viewModel.getTextModel().observe(viewLifecycleOwner, { text: TextModel ->
            val user = arguments?.getSerializable("user") as UserModel

            // The user is read inside the observer on each emission. If the arguments or the user
            // entry are absent, the cast to the non-null UserModel throws. user.image is used as a
            // drawable resource id.
            bindings.photoUser.setImageResource(user.image)
            // setOnClickListener replaces any earlier listener, so repeated emissions leave one
            // listener per view instead of stacking them.
            bindings.photoPlaceholder.setOnClickListener(MatchUserListener(this,user))
            // The integers 0, 1 and 2 are separate codes handed to MatchClickListener along with
            // this fragment; what each one triggers is decided inside that class.
            bindings.sendMessageBtn.setOnClickListener(MatchClickListener(0,this))
            bindings.keepLookingBtn.setOnClickListener(MatchClickListener(1,this))
            bindings.messagesBottomButton.setOnClickListener(MatchClickListener(2,this))
            // Receives one shared MatchNoOpListener value rather than an instance built on each
            // emission.
            bindings.likesBottomButton.setOnClickListener(MatchNoOpListener)


        })
    }

}
