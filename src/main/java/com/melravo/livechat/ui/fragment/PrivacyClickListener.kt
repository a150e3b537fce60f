/*
 * Handles the three privacy-screen buttons, where action picks the behavior. Codes 0 and 1 open a
 * policy page through PrivacyFragment.openWebPage, and code 2 leaves for the start screen only
 * once the stored privacy flag is true.
 */
package com.melravo.livechat.ui.fragment

import android.view.View
import android.widget.Toast
import com.melravo.livechat.R
import unnamed.AppServices

/**
 * Any action other than 0 to 2 throws when clicked.
 */
class PrivacyClickListener(@JvmField val action: Int, @JvmField val target: PrivacyFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                PrivacyFragment.openWebPage(target,"https://policy.example/term-of-use")
            }
            1 -> {
                PrivacyFragment.openWebPage(target, "https://policy.example/privacy")
            }
            2 -> {
                // The flag reads false until PrivacyFragment's radio button stores true, so
                // tapping proceed without checking it shows only the toast.
                if (AppServices.instance.preferences().getBoolean("privacy",false)) {
                    // The inclusive pop before navigate removes the consent screen, so back from
                    // the start screen does not land on it.
                    AppServices.instance.findNavController(target).popBackStack(R.id.PrivacyFragment,true)
                    AppServices.instance.findNavController(target).navigate(R.id.startFragment, null)
                }
                else {
                    Toast.makeText(target.context, "You must Accept the Privacy Policy", Toast.LENGTH_SHORT).show()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
