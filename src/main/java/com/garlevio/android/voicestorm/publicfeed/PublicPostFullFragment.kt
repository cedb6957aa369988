/*
 * Shows a public post in the full post layout from ViewPostFullFragment, loading the post from
 * PublicFeedViewModel and hiding the discussion header, share points and documents. Document
 * clicks and media view events are accepted and ignored.
 */
package com.garlevio.android.voicestorm.publicfeed

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.customviews.DocumentsView
import com.garlevio.android.voicestorm.viewpost.ViewPostFullFragment
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import app.feed.PublicFeedRepository
import app.api.FullscreenChromeClient
import app.api.MediaViewTracker

class PublicPostFullFragment : ViewPostFullFragment(), DocumentsView.DocumentEventListener, FullscreenChromeClient.FullscreenListener, MediaViewTracker.MediaViewListener {
    private lateinit var publicFeedViewModel: PublicFeedViewModel

    override fun loadPost(postId: String): DsApiPost {
        // publicFeedViewModel is assigned in onCreate after super.onCreate, so this works only
        // once that assignment has run.
        return publicFeedViewModel.getPost(postId)
    }

    override fun bindDiscussionHeader() {
        discussionHeaderView.visibility = View.GONE
    }

    override fun bindSharePoints() {
        sharePointsView.visibility = View.GONE
    }

    override fun bindDocuments() {
        documentsView.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory lives in the companion object, so every instance overwrites the same shared
        // factory before building its own view model.
        sharedFactory = PublicFeedViewModel.PublicFeedViewModelFactory(VoiceStormApp.instance, publicFeedRepository = PublicFeedRepository.DEFAULT)
        publicFeedViewModel = sharedFactory.create(PublicFeedViewModel::class.java)
    }

    override fun onDocumentClick(documentsView: DocumentsView, documentInfo: DsApiDocumentInfo) {}

    override fun onMediaViewEvent(defaultVideoPlayerEventListener: MediaViewTracker, eventType: DsApiEnums.MediaViewEventTypeEnum) {}

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu tint is refreshed and the title cleared before the base class builds the menu.
        helperActivity.refreshMenuTint()
        helperActivity.setTitle(null)
        super.onCreateOptionsMenu(menu, inflater)
    }

    companion object {
        private lateinit var sharedFactory:PublicFeedViewModel.PublicFeedViewModelFactory
        fun newInstance(postId: String?): PublicPostFullFragment {
            val frag = PublicPostFullFragment()
            val bdl = Bundle()
            // Uses the same post id key that the activity reads from its extras.
            bdl.putString("com.garlevio.android.voicestorm.PostId", postId)
            frag.arguments = bdl
            return frag
        }

        /**
         * Reuses the base fragment's tag, so lookups by that tag also find this fragment.
         */
        val fragmentTag: String = ViewPostFullFragment.FRAGMENT_TAG
    }
}
