/*
 * Shows seven dialog slots plus back and search buttons, and offers a static helper that replaces
 * this screen with the chat screen for a given user. onCreate builds the TextViewModel, and
 * onCreateView verifies and binds all twelve child views. onViewCreated attaches listeners only
 * after the view model's text model emits. Each slot listener is built with the TextModel from the
 * latest emission, so the listeners change whenever the text model does. navigateToChat calls
 * findNavController, which throws if the fragment is not hosted by a navigation host.
 */
package com.melravo.livechat.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.melravo.livechat.R
import com.melravo.livechat.data.TextModel
import com.melravo.livechat.data.TextRepository
import com.melravo.livechat.data.TextSource
import com.melravo.livechat.data.UserModel
import unnamed.AppServices
import unnamed.BaseFragment
import unnamed.FragmentMessagesBinding
import unnamed.MessageItemClickListener
import unnamed.MessagesClickListener
import unnamed.TextViewModel
import unnamed.TextViewModelFactory
import unnamed.ViewModelFactory

class MessagesFragment : BaseFragment() {

    /**
     * Assigned only after all twelve child views are found. If onCreateView throws, it stays
     * uninitialized, and onViewCreated's reads of it would fail.
     */
    lateinit var bindings: FragmentMessagesBinding
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var viewModel: TextViewModel

    companion object{
        @JvmStatic
        fun navigateToChat(messagesFragment: MessagesFragment, user: UserModel) {
            val bundle = Bundle().apply{
                putSerializable("user",user)
            }
            // The inclusive pop happens before navigate, so ChatFragment takes this screen's place
            // and back from the chat does not return to this list. If MessagesFragment is not on
            // the back stack, popBackStack just returns false and navigate still runs.
            messagesFragment.findNavController().popBackStack(R.id.MessagesFragment,true)
            messagesFragment.findNavController().navigate(R.id.ChatFragment, bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before onViewCreated observes viewModel.
        viewModelFactory = TextViewModelFactory(TextRepository.getInstance(TextSource()))
        viewModel = AppServices.instance.viewModelProvider(this, viewModelFactory)
            .get(TextViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false; the container only supplies layout parameters for the inflated
        // root.
        val view = inflater.inflate(R.layout.fragment_messages, container, false)
        // Every view is required; the id of the first missing one is reported
        var missingId = R.id.back_button
        val backButton = view.findViewById<FrameLayout>(R.id.back_button)
        // If dialog_4 is absent, missingId was set to R.id.dialog_4 just before its lookup, so the
        // nesting stops there and the exception below names dialog_4.
        if (backButton != null) {
            missingId = R.id.bottomContainer
            val bottomContainer = view.findViewById<ConstraintLayout>(R.id.bottomContainer)
            if (bottomContainer != null) {
                missingId = R.id.dialog_1
                val dialog1 = view.findViewById<ImageView>(R.id.dialog_1)
                if (dialog1 != null) {
                    missingId = R.id.dialog_2
                    val dialog2 = view.findViewById<ImageView>(R.id.dialog_2)
                    if (dialog2 != null) {
                        missingId = R.id.dialog_3
                        val dialog3 = view.findViewById<ImageView>(R.id.dialog_3)
                        if (dialog3 != null) {
                            missingId = R.id.dialog_4
                            val dialog4 = view.findViewById<ImageView>(R.id.dialog_4)
                            if (dialog4 != null) {
                                missingId = R.id.dialog_5
                                val dialog5 = view.findViewById<ImageView>(R.id.dialog_5)
                                if (dialog5 != null) {
                                    missingId = R.id.dialog_6
                                    val dialog6 = view.findViewById<ImageView>(R.id.dialog_6)
                                    if (dialog6 != null) {
                                        missingId = R.id.dialog_7
                                        val dialog7 = view.findViewById<ImageView>(R.id.dialog_7)
                                        if (dialog7 != null) {
                                            missingId = R.id.imageView
                                            val imageView = view.findViewById<ImageView>(R.id.imageView)
                                            if (imageView != null) {
                                                missingId = R.id.search_btn
                                                val searchBtn = view.findViewById<Button>(R.id.search_btn)
                                                if (searchBtn != null) {
                                                    missingId = R.id.topText
                                                    val topText = view.findViewById<TextView>(R.id.topText)
                                                    if (topText != null) {
                                                        // Requires a ConstraintLayout root; any other root
                                                        // type throws ClassCastException here instead of the
                                                        // missing-view exception.
                                                        bindings = FragmentMessagesBinding(view as ConstraintLayout,
                                                            backButton, bottomContainer, dialog1, dialog2, dialog3,
                                                            dialog4, dialog5, dialog6, dialog7, imageView, searchBtn,
                                                            topText)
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
        }
        // getResourceName gives the full package:type/entry name of the first absent view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Only delegates to BaseFragment.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Does not reset bindings, which keeps referring to the destroyed views until onCreateView
     * assigns new ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Until the first text model arrives, none of these views has a listener from this code.
        // Each later emission rebuilds every listener so that it carries the new TextModel, and
        // the observation ends with viewLifecycleOwner.
        viewModel.getTextModel().observe(viewLifecycleOwner, { text: TextModel ->
            bindings.backButton.setOnClickListener(MessagesClickListener(0,this))
            bindings.searchBtn.setOnClickListener(MessagesClickListener(1,this))

            // Builds a listener for a zero-based slot index tied to the current text. The index is
            // one less than the view's number, so dialog5 gets slotListener(4).
            val slotListener = {index: Int -> MessageItemClickListener(index, this, text)}

            bindings.dialog1.setOnClickListener(slotListener(0))
            bindings.dialog2.setOnClickListener(slotListener(1))
            bindings.dialog3.setOnClickListener(slotListener(2))
            bindings.dialog4.setOnClickListener(slotListener(3))
            bindings.dialog5.setOnClickListener(slotListener(4))
            bindings.dialog6.setOnClickListener(slotListener(5))
            // The seven slots use indexes 0 through 6; this code passes MessageItemClickListener
            // no other values.
            bindings.dialog7.setOnClickListener(slotListener(6))



        })
    }

}
