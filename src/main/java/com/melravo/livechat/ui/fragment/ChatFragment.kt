package com.melravo.livechat.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melravo.livechat.R
import com.melravo.livechat.data.ChatModel
import com.melravo.livechat.data.UserModel
import unnamed.BaseFragment
import unnamed.ChatAdapter
import unnamed.FragmentChatBinding

class ChatFragment : BaseFragment() {

    lateinit var bindings: FragmentChatBinding
    private lateinit var adapter: ChatAdapter
    private var handler : Handler? = null

    @SuppressLint("NotifyDataSetChanged", "ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        bindings.backButton.setOnClickListener(ButtonClickListener(this, ButtonClickListener.BACK))
        // The cast throws if the "user" argument is absent.
        val user = arguments?.getSerializable("user") as UserModel

        bindings.chatUsername.text = user.name
        bindings.photo.setImageResource(user.image)
        handler = Handler()

        adapter = ChatAdapter(user.image)

        bindings.rvMessages.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        bindings.rvMessages.adapter = adapter
        bindings.messageText.setOnClickListener {
            // The 200 ms delay lets the keyboard open and the list resize before scrolling to the
            // last item.
            Handler().postDelayed({
               bindings.rvMessages.scrollToPosition(adapter.itemCount - 1)
            }, 200)
        }
        bindings.sendButton.setOnClickListener {
            if(bindings.messageText.text.isNotBlank()){
                val msg = bindings.messageText.text.toString().trim()
                // Sent messages use false and replies use true.
                adapter.addMessage(ChatModel(false, msg))
                bindings.messageText.setText("")
                bindings.rvMessages.scrollToPosition(adapter.itemCount - 1)
                // Reply delay in milliseconds, 7000 to 15000 inclusive, so 7 to 15 seconds.
                val replyDelay = (7000..15000).random()
                // Posted on the fragment's handler so that removeCallbacksAndMessages(null) in
                // ButtonClickListener and onDestroyView cancels every reply still pending. Each send
                // queues one reply.
                handler?.postDelayed({
                    val messages = listOf("How are you?", "Tell me about yourself)", "Your are so funny)",
                    "Hi)\nLet's call each other))))", "What do you mean?", "I like you :-*", "Could we have seen each other before?)",
                    "Your are handsome ^^", "Can you give me your contacts?)", "If you pay me, i'll do anything)", "Hi, is everything still up today?",
                    "Of course! I can't wait to meet you", "Can we meet tomorrow?", "Hi) Come on)", "Seems that chat a bit buggy", "Where do you live?")
                    // The range 0..15 matches the 16 entries above and must change if the list
                    // does.
                    val reply = messages[(0..15).random()]
                    adapter.addMessage(ChatModel(true, reply))
                    bindings.rvMessages.scrollToPosition(adapter.itemCount - 1)
                }, replyDelay.toLong())
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindings = FragmentChatBinding.bind(inflater.inflate(R.layout.fragment_chat, container, false))
        return bindings.root
    }

    override fun onDestroyView() {
        handler?.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * The flag picks the action. Any value other than BACK or CLOSE throws.
     */
    class ButtonClickListener(private val fragment: ChatFragment, private val flag : Int) : View.OnClickListener {
        companion object {
            const val BACK = 0
            const val CLOSE = 1
        }
        override fun onClick(view: View?) {
            when (flag) {
                BACK -> {
                    fragment.activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    fragment.goBack()
                    fragment.handler?.removeCallbacksAndMessages(null)
                }
                CLOSE -> {
                    fragment.handler?.removeCallbacksAndMessages(null)
                    fragment.goBack()
                }
                else -> throw NullPointerException()
            }
        }
    }
}
