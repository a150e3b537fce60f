/*
 * Keeps a chat's lines in a list that only grows and shows each with one of two layouts: view type
 * 0 inflates item_sent and type 1 inflates item_reply, chosen from the message's isReply flag.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melravo.livechat.R
import com.melravo.livechat.data.ChatModel

/** The lines of a chat: sent ones on the right, replies beside the other user's photo. */
class ChatAdapter(private val image: Int) : RecyclerView.Adapter<ChatAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private val messages = ArrayList<ChatModel>()

    fun addMessage(message: ChatModel) {
        messages.add(message)
        /**
         * The new line sits at size minus 1, e.g. the third message at 2, so only that row is
         * inserted and rows already shown are not rebound.
         */
        notifyItemInserted(messages.size - 1)
    }

    override fun getItemCount() = messages.size

    override fun getItemViewType(position: Int) = if (messages[position].isReply) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(LayoutInflater.from(parent.context)
        .inflate(if (viewType == 1) R.layout.item_reply else R.layout.item_sent, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.message).text = messages[position].text
        // Layouts with no R.id.avatar view are skipped by ?., and every row that has one shows the
        // same image given to the adapter.
        holder.itemView.findViewById<ImageView>(R.id.avatar)?.setImageResource(image)
    }
}
