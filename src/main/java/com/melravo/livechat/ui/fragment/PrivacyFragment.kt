/*
 * Shows the privacy consent screen and moves on to the start screen once consent is stored.
 * Consent is a boolean preference under privacy. onViewCreated skips the screen at once when it is
 * already true, the radio button writes it, and PrivacyClickListener reads it again when proceed
 * is tapped. The two document buttons and proceed pass their work to PrivacyClickListener with
 * codes 0, 1 and 2, which calls back into openWebPage here.
 */
package com.melravo.livechat.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.melravo.livechat.R
import com.melravo.livechat.remote.MyCustomView
import unnamed.AppServices
import unnamed.BaseFragment
import unnamed.FragmentPrivacyBinding

class PrivacyFragment : BaseFragment() {

    /**
     * Assigned in onCreateView once all six child views are found; onViewCreated reads it.
     */
    lateinit var bindings: FragmentPrivacyBinding

    companion object{
        @JvmStatic
        fun openWebPage(privacyFragment: PrivacyFragment, url: String) {
            // The URL goes into the extra named data, and the hosting activity serves as the
            // Intent's context.
            privacyFragment.startActivity(Intent(privacyFragment.activity, MyCustomView::class.java).putExtra("data", url))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_privacy, null, false)
        // Every view is required; the id of the first missing one is reported
        var missingId = R.id.bottomContainer
        val bottomContainer = view.findViewById<LinearLayout>(R.id.bottomContainer)
        // If proceed_btn is absent, missingId holds R.id.proceed_btn when the chain stops, and the
        // exception below names it.
        if (bottomContainer != null) {
            missingId = R.id.imageView
            val imageView = view.findViewById<ImageView>(R.id.imageView)
            if (imageView != null) {
                missingId = R.id.privacy_btn
                val privacyBtn = view.findViewById<TextView>(R.id.privacy_btn)
                if (privacyBtn != null) {
                    missingId = R.id.privacy_check_radio
                    val privacyCheckRadio = view.findViewById<RadioButton>(R.id.privacy_check_radio)
                    if (privacyCheckRadio != null) {
                        missingId = R.id.proceed_btn
                        val proceedBtn = view.findViewById<Button>(R.id.proceed_btn)
                        if (proceedBtn != null) {
                            missingId = R.id.user_agreement_btn
                            val userAgreementBtn = view.findViewById<TextView>(R.id.user_agreement_btn)
                            if (userAgreementBtn != null) {
                                // Requires a ConstraintLayout root, or the cast throws
                                // ClassCastException.
                                bindings = FragmentPrivacyBinding(view as ConstraintLayout, bottomContainer, imageView,
                                    privacyBtn, privacyCheckRadio, proceedBtn, userAgreementBtn)
                                return bindings.root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //privacy accepted or not?
        val privacyAccepted = AppServices.instance.preferences().getBoolean("privacy",false)
        // Users who already accepted skip this screen: popping PrivacyFragment inclusively before
        // navigating keeps back from the start screen from returning here.
        if (privacyAccepted) {
            findNavController().popBackStack(R.id.PrivacyFragment, true)
            findNavController().navigate(R.id.startFragment, null)
        }

        // Only a checked state writes the flag, and this code never writes false, so once consent
        // is stored it stays true on later launches.
        bindings.privacyCheckRadio.setOnCheckedChangeListener { _, _ ->
            if (bindings.privacyCheckRadio.isChecked) {
                AppServices.instance
                    .preferences()
                    .edit().run {
                        putBoolean("privacy", true)
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so a proceed tap right after checking already reads
                        // true.
                        apply()
                    }

                Toast.makeText(context, "You successfully Accept the Privacy Policy", Toast.LENGTH_SHORT).show()
            }
        }

        // Code 0 opens the user agreement page, code 1 opens the privacy page, and code 2 proceeds
        // only if the flag is set.
        bindings.userAgreementBtn.setOnClickListener(PrivacyClickListener(0,this))
        bindings.privacyBtn.setOnClickListener(PrivacyClickListener(1,this))
        bindings.proceedBtn.setOnClickListener(PrivacyClickListener(2,this))
    }
    /**
     * Only delegates to BaseFragment; bindings still refers to the old views afterwards.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
