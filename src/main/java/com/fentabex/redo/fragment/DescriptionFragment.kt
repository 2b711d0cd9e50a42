/*
 * Shows a title and a block of text in a full-size layout whose toolbar close icon sends the host
 * activity back. newInstance stores both strings in the fragment's arguments under the two
 * companion keys, and onCreateView reads them back from there when the view is built. Because the
 * values live in the arguments bundle, the fragment can be re-created by the framework without
 * losing them.
 */
package com.fentabex.redo.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fentabex.redo.R

class DescriptionFragment : Fragment() {

    companion object {
        const val HEADER_TITLE = "HEADER_TITLE"
        const val CONTENT_BODY = "CONTENT_BODY"

        /**
         * Build the fragment through this factory, since onCreateView only looks for the text
         * under HEADER_TITLE and CONTENT_BODY.
         */
        fun newInstance(restaurantName: String, description: String): DescriptionFragment {
            val fragment = DescriptionFragment()
            val bundle = Bundle()
            bundle.apply {
                putCharSequence(HEADER_TITLE, restaurantName)
                putCharSequence(CONTENT_BODY, description)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_full_size_content, container, false)
        view?.apply {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            val contentBodyTextView = findViewById<TextView>(R.id.content_text_view)
            // If the arguments or a key are missing, the text is set to null and the view shows
            // nothing.
            contentBodyTextView.text = arguments?.getCharSequence(CONTENT_BODY)
            toolbar.title = arguments?.getCharSequence(HEADER_TITLE)
            toolbar.setNavigationIcon(R.drawable.close_card)
            toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        }
        return view
    }
}
