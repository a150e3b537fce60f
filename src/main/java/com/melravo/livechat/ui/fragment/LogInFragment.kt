/*
 * Provides the sign-in screen, which inflates and checks its layout, binds the views and attaches
 * ClickHandler instances to the back and sign-in buttons. When sign-in is tapped, the handler
 * checks that the email and password fields are non-empty. It then shows a spinner dialog that
 * cannot be cancelled and keeps it in loginProgress. Finally it posts SignInTask to the main
 * thread after a random delay of 1.5 to 3 seconds.
 */
package com.melravo.livechat.ui.fragment

import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.melravo.livechat.App
import com.melravo.livechat.R
import unnamed.BaseFragment
import unnamed.FragmentSignInBinding
import unnamed.SignInTask

class LogInFragment : BaseFragment() {

    lateinit var bindings : FragmentSignInBinding
    /**
     * Assigned only when a sign-in attempt passes validation, with a new dialog on each attempt,
     * so code that reads it must run after such an attempt.
     */
    lateinit var loginProgress : ProgressDialog

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_sign_in, container, false)
        // A missing id aborts inflation with its resource name, so layout changes that drop a view
        // fail immediately.
        val backButton = view.findViewById<FrameLayout>(R.id.back_button)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.back_button)}")
        val bottomContainer = view.findViewById<ConstraintLayout>(R.id.bottomContainer)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.bottomContainer)}")
        val emailEdit = view.findViewById<EditText>(R.id.email_edit)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.email_edit)}")
        val backIcon = view.findViewById<ImageView>(R.id.imageView)
               ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.imageView)}")
        val passEdit = view.findViewById<EditText>(R.id.pass_edit)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.pass_edit)}")
        val signInButton = view.findViewById<Button>(R.id.sign_in_btn)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.sign_in_btn)}")
        val topText = view.findViewById<TextView>(R.id.topText)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.topText)}")
        // The cast requires fragment_sign_in's root to be a ConstraintLayout, and the argument
        // order must match the binding constructor.
        bindings = FragmentSignInBinding(
                view as ConstraintLayout, backButton, bottomContainer, emailEdit, backIcon, passEdit,
                signInButton, topText
        )
        return bindings.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listeners are set after the binding exists, since ClickHandler reads the fields
        // through source.bindings when clicked.
        bindings.backButton.setOnClickListener(ClickHandler(0,this))
        bindings.signInBtn.setOnClickListener(ClickHandler(1,this))

    }

    /**
     * Action 0 goes back and 1 attempts sign-in. Any other value throws.
     */
    class ClickHandler(private val action: Int, private val source : LogInFragment) : View.OnClickListener{
        override fun onClick(view : View) {
            when(action){
                0 -> source.goBack()
                1 ->{
                    // Becomes 1 only when both fields are non-empty. Email is checked first, so if
                    // both fields are empty only the email toast appears.
                    var validInputs = 0

                    if (source.bindings.emailEdit.text.isEmpty()){
                        Toast.makeText(App.context,"Please enter your email",Toast.LENGTH_SHORT).show()
                    }else if (source.bindings.passEdit.text.isEmpty()){
                        Toast.makeText(App.context,"Please enter your password",Toast.LENGTH_SHORT).show()
                    }else validInputs++

                    if (validInputs > 0){
                        // The dialog is built from the hosting activity, not the application
                        // context, because a dialog needs a window to attach to.
                        source.loginProgress = ProgressDialog(source.activity)

                        source.loginProgress.setMessage("Signing in ...")
                        source.loginProgress.isIndeterminate = false
                        source.loginProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                        // With cancelable off, the back key and outside taps cannot dismiss the
                        // spinner during the wait.
                        source.loginProgress.setCancelable(false)
                        source.loginProgress.show()
                        // The bounds are milliseconds and inclusive; a draw of 2200, for example,
                        // runs SignInTask 2.2 seconds after the tap.
                        val timeInterval: Long = (1500L..3000L).random()
                        // Posting through a Handler on the main looper runs SignInTask on the UI
                        // thread after the delay.
                        Handler(Looper.getMainLooper()).postDelayed(SignInTask(source), timeInterval)

                    }
                }
                else -> throw NullPointerException()
            }
        }
    }
}
