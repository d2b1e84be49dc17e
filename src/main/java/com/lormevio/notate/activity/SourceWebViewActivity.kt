/*
 * Shows the bundled acknowledgements page from the app assets in a web view, after each registered
 * lifecycle listener has initialised the activity. Home or up in the menu simply closes the
 * screen.
 */
package com.lormevio.notate.activity

import android.app.ActionBar
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import com.lormevio.notate.R
import com.lormevio.notate.activity.template.BaseActivity

class SourceWebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_used_source)

        // Listeners run right after the layout is set and before the web view starts loading.
        for (listener in mdmLifecycleListeners) {
            listener.onInitActivity(this)
        }

        val webView: WebView = findViewById<WebView>(R.id.wv_source)!!
        webView.loadUrl("file:///android_asset/acknowledgements.html")

        // Uses the platform action bar. If it is null, the up button is simply not enabled.
        val actionBar: ActionBar? = getActionBar()
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home, R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
