/*
 * Supplies rows for a list of apps to open content in. Each row binds an app's title, channel name
 * and icon into an inflated item layout, and item ids are just positions.
 */
package com.lormevio.notate.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.lormevio.notate.R
import com.lormevio.notate.model.OpenInApp

/**
 * An adapter for populating the 'open in' app list
 */
class OpenInAdapter(private val apps: List<OpenInApp>) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val app = apps[position]

        // Reuses convertView when one is given. Otherwise it inflates without attaching, because
        // the list view attaches the row itself.
        return (convertView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.item_openin_app, parent, false))
                .apply {
                    this.findViewById<TextView>(R.id.titleTextView)!!.text = app.title
                    this.findViewById<TextView>(R.id.channelNameTextView)!!.text = app.channel.name
                    // A blank channel name such as "  " hides its text view, leaving only the
                    // title and icon.
                    this.findViewById<TextView>(R.id.channelNameTextView)!!.visibility = if (app.channel.name.isBlank()) View.GONE else View.VISIBLE
                    this.findViewById<ImageView>(R.id.iconImageView)!!.setImageDrawable(app.icon)
                }
    }

    override fun getItem(position: Int): Any {
        return apps[position]
    }

    /**
     * Positions double as ids, so an id stays tied to an app only while the list order is
     * unchanged.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return apps.size
    }
}
