/*
 * Holds typed references to each screen's views, so the code using them reaches views by property
 * rather than by id. Most bindings here are plain constructors fed with views found elsewhere.
 * Only the Chat binding builds itself, through bind, which casts the given root and looks each
 * child up by resource id.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.melravo.livechat.R

// The views of each fragment's layout, named after their ids.

class FragmentPrivacyBinding(val root: ConstraintLayout, val bottomContainer: LinearLayout, val imageView: ImageView,
    val privacyBtn: TextView, val privacyCheckRadio: RadioButton, val proceedBtn: Button, val userAgreementBtn: TextView)

/**
 * Both the root and bottomContainer are ConstraintLayouts here; this binding and the Feed binding
 * call the root rootView, the others call it root.
 */
class FragmentSignInBinding(val rootView: ConstraintLayout, val backButton: FrameLayout, val bottomContainer: ConstraintLayout,
    val emailEdit: EditText, val imageView: ImageView, val passEdit: EditText, val signInBtn: Button, val topText: TextView)

class FragmentFeedBinding(val rootView: ConstraintLayout, val backButton: FrameLayout, val dislikeBtn: ImageView,
    val feedBottomButton: ImageView, val imageView3: ImageView, val likeBtn: ImageView, val likesBottomButton: ImageView,
    val menuButton: FrameLayout, val messagesBottomButton: ImageView, val myBottomBar: LinearLayout, val userImage: ImageView)

class FragmentMatchBinding(val root: ConstraintLayout, val bottomContainer: LinearLayout, val feedBottomButton: ImageView,
    val imageView: ImageView, val keepLookingBtn: Button, val likesBottomButton: ImageView, val messagesBottomButton: ImageView,
    val myBottomBar: LinearLayout, val photoPlaceholder: RoundedImageView, val photoUser: RoundedImageView,
    val sendMessageBtn: Button, val topText: TextView)

/**
 * dialog1 to dialog7 are the seven message slots; messageSlotsOpenTheirOwnUsersChat expects
 * dialog_1 to open feed user 0 and dialog_7 user 6, so slot n stands for user n minus 1.
 */
class FragmentMessagesBinding(val root: ConstraintLayout, val backButton: FrameLayout, val bottomContainer: ConstraintLayout,
    val dialog1: ImageView, val dialog2: ImageView, val dialog3: ImageView, val dialog4: ImageView, val dialog5: ImageView,
    val dialog6: ImageView, val dialog7: ImageView, val imageView: ImageView, val searchBtn: Button, val topText: TextView)

/**
 * backButton is a Button on this screen, while the other screens use a FrameLayout for it.
 */
class FragmentChatBinding(val root: LinearLayout, val backButton: Button, val chatUsername: TextView, val photo: ImageView,
    val rvMessages: RecyclerView, val messageText: EditText, val sendButton: Button) {

    companion object {
        /**
         * Throws ClassCastException if the view is not a LinearLayout; an id with no matching view
         * makes findViewById return null, and passing that to a non-null parameter throws at once.
         */
        @JvmStatic
        fun bind(view: View) = FragmentChatBinding(view as LinearLayout, view.findViewById(R.id.back_button),
            view.findViewById(R.id.chat_username), view.findViewById(R.id.photo), view.findViewById(R.id.rv_messages),
            view.findViewById(R.id.message_text), view.findViewById(R.id.send_button))
    }
}
