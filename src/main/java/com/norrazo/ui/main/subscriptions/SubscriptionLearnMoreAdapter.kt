/*
 * Shows a fixed list of SubscriptionFeature entries as RecyclerView rows. The adapter inflates one
 * row layout per holder and hands the feature at each position to the holder's onBind. onBind
 * fills the icon, title and description from resource ids, and shows a note only when the feature
 * has one.
 */
package com.norrazo.ui.main.subscriptions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.norrazo.R

/**
 * Both the item count and each bound position come from features, so the list must not change
 * unless the adapter is told.
 */
class SubscriptionLearnMoreAdapter(
    val features: List<SubscriptionFeature>
) : RecyclerView.Adapter<SubscriptionLearnMoreAdapter.SubscriptionLearnMoreViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionLearnMoreViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params resolve.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_subscription_learn_more, parent, false)
        return SubscriptionLearnMoreViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubscriptionLearnMoreViewHolder, position: Int) {
        holder.onBind(features[position])
    }

    override fun getItemCount(): Int = features.size

    class SubscriptionLearnMoreViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val icon: ImageView = view.findViewById(R.id.subscription_learn_more_feature_icon)
        private val title: TextView = view.findViewById(R.id.subscription_learn_more_feature_title)
        private val description: TextView = view.findViewById(R.id.subscription_learn_more_feature_description)
        private val note: TextView = view.findViewById(R.id.subscription_learn_more_feature_note)

        fun onBind(feature: SubscriptionFeature) {
            icon.setImageResource(feature.iconResource)
            title.setText(feature.titleResource)
            description.setText(feature.descriptionResource)
            description.setText(feature.descriptionResource)

            // Holders are recycled, so visibility is set on both branches; hiding the note only
            // when it is null would leave an earlier row's note showing.
            if (feature.noteResource == null) {
                note.isVisible = false
            } else {
                note.isVisible = true

                note.setText(feature.noteResource!!)
            }
        }
    }
}
