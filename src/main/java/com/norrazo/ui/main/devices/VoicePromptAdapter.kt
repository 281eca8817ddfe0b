/*
 * Shows a list of voice prompts as tappable rows and highlights the chosen one. setList and
 * setSelected replace the data or the selected index and call notifyDataSetChanged, so every
 * visible row is rebound with its item and the current selection. A tap plays a short fade and
 * reports the item and its position to the listener. The adapter never changes the selection on a
 * tap; only setSelected does.
 */
package com.norrazo.ui.main.devices

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.models.tutk.VoicePrompt

class VoicePromptAdapter(val listener: RecyclerViewListener, val isSmallUI: Boolean) :
    RecyclerView.Adapter<VoicePromptAdapter.VoicePromptHolder>() {

    private var voicePromptList: List<VoicePrompt> = ArrayList()
    /**
     * -1 means nothing is selected, which draws every row fully opaque with a grey border rather
     * than dimming the unselected ones.
     */
    private var selectedItem: Int = -1

    fun setList(voicePrompts: List<VoicePrompt>?) {
        // A null list is stored as an empty one, so getItemCount returns 0.
        this@VoicePromptAdapter.voicePromptList = voicePrompts ?: ArrayList()
        notifyDataSetChanged()
    }

    fun setSelected(index: Int) {
        selectedItem = index
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoicePromptHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.view_holder_voice_prompts, parent, false)
        return VoicePromptHolder(view, listener, isSmallUI)
    }

    override fun getItemCount(): Int = voicePromptList.size

    override fun onBindViewHolder(holder: VoicePromptHolder, position: Int) {
        val item = voicePromptList[position]
        holder.onBind(item, selectedItem)
    }

    class VoicePromptHolder(
        val view: View,
        val listener: RecyclerViewListener,
        val isSmallUI: Boolean
    ) :
        RecyclerView.ViewHolder(view) {
        private val container: LinearLayout = view.findViewById(R.id.voice_prompt_item_container)
        private val name: TextView = view.findViewById(R.id.voice_prompt_item_name)

        fun onBind(voicePromptData: VoicePrompt, focusedItem: Int = -1) {
            // The click handler keeps this bind's item but reads layoutPosition at tap time; the
            // fade runs from 30% to full opacity over 150 ms.
            container.setOnClickListener {
                val fadeIn = AlphaAnimation(0.3f, 1.0f)
                fadeIn.duration = 150
                container.startAnimation(fadeIn)
                listener.onRecyclerViewItemClickListener(
                    voicePromptData,
                    layoutPosition
                )
            }

            name.text = voicePromptData.dialogue
            name.setTextColor(ContextCompat.getColorStateList(view.context, R.color.white))
            if (isSmallUI) {
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            } else {
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            }

            // There are three cases: this row is selected (opaque, light blue border), nothing is
            // selected (opaque, grey), or another row is selected (half transparent, grey). With
            // focusedItem 2, row 2 is highlighted and rows 0, 1 and 3 drop to alpha 0.5.
            if (focusedItem == layoutPosition) {
                container.alpha = 1f
                container.background = ContextCompat.getDrawable(view.context, R.drawable.rounded_light_blue_border_background)
            } else if (focusedItem == -1) {
                container.alpha = 1f
                container.background = ContextCompat.getDrawable(view.context, R.drawable.rounded_grey_border_background)
            } else {
                container.alpha = 0.5f
                container.background = ContextCompat.getDrawable(view.context, R.drawable.rounded_grey_border_background)
            }
        }
    }
}
