package com.garlevio.android.voicestorm.category

import feed.category.CategoryListAdapter
import feed.category.CategorySubscribeListener
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import app.api.Result
import app.category.CategoryViewModel
import app.category.DsApiCategoryRepository
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.dscore.ui.components.snackbar
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.feed.ui.CategoryCardView
import com.garlevio.feed.ui.CategoryListView
import app.core.DsError
import model.CategoryItem
import app.locale.ViewUtils2

/**
 * Lists the subscribed and other categories, toggles subscriptions, opens the detail screen for a
 * row and redraws that row when the detail screen returns RESULT_OK.
 */
class CategoryExploreListFragment : ProgressFragment() {
    private lateinit var viewModel: CategoryViewModel
    private var categoryAdapter: CategoryListAdapter? = null
    private lateinit var categoryListView: CategoryListView
    /**
     * Null until a row is clicked, and a detail result that arrives while it is null redraws
     * nothing.
     */
    private var selectedPosition : Int? = null

    // Create a launcher for starting the activity for result.
    private lateinit var categoryDetailActivityLauncher: ActivityResultLauncher<Intent>


    // Detect when the category objects get changed
    private val categoriesObserver = Observer<DsApiCategory> { dsApiCategory ->
        onCategoryChanged(dsApiCategory)
    }


    private fun onCategoryDetailResult(result: ActivityResult) {

        // Any other result code leaves the list untouched.
        if (result.resultCode == Activity.RESULT_OK) {
            // Use the saved position to notify the adapter. This updates the view for the specific category item in the list.
            selectedPosition?.let { position ->
                categoryAdapter?.notifyItemChanged(position)
            }
        }
    }

    private fun observeLoadState() {
        viewModel.getLoadState().observe(viewLifecycleOwner) { result ->
            if (result is Result.Failure) {
                // Failures are expected to carry a DsError, and any other exception type fails
                // this cast.
                val apiResultFailure = (result.failure as DsError)
                handleApiErrors(true, null, null, apiResultFailure.dsApiResponse?.error)

            } else if (result is Result.Success) {
                // Change from IN-PROGRESS to SUCCESS state
                // At this point we should have data that we can show.
                setupCategoryList()
            }
        }
    }

    private fun setupCategoryList() {
        updateState(null, false)
        val categoryItems = viewModel.getCopyOfCategoryItems()
        val otherCategoryItems = viewModel.getCopyOfOtherCategoryItems()

        categoryAdapter = CategoryListAdapter(categoryItems, otherCategoryItems).apply {
            subscribeListener = object : CategorySubscribeListener {
                override fun onSubscribeClick(model: CategoryItem, position: Int, categoryCardView: CategoryCardView) {
                    categoryCardView.setIsLoading(true)
                    // Each click starts a new observation bound to the view lifecycle, so it stops
                    // once the view is destroyed.
                    viewModel.toggleSubscription(model).observe(viewLifecycleOwner) { result ->
                        if (result is Result.Failure) {
                            val apiResultFailure = (result.failure as DsError)
                            handleApiErrors(true, null, null, apiResultFailure.dsApiResponse?.error)
                        } else if (result is Result.Success) {
                            rootView?.let {
                                snackbar(it) {
                                    showSuccess { message = getString(R.string.category_detail_title, model.name) }
                                }
                            }
                        }
                    }
                }
            }
            clickListener = { model: CategoryItem, position: Int, _ ->
                context?.let {

                    // The category is marked viewed and the row redrawn before the detail screen
                    // opens.
                    viewModel.setLastViewedDate(model.id)
                    notifyItemChanged(position)

                    // Create an Intent to start the detail activity
                    val intent = Intent(context, CategoryDetailActivity::class.java).apply {
                        putExtra("com.garlevio.android.voicestorm.CategoryId", model.id)
                    }

                    // Start the second activity.
                    categoryDetailActivityLauncher.launch(intent)
                    // Apply a custom transition animation
                    activity?.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                    // Set the selected position so we can reload the list post receiving results from the detail category screen
                    selectedPosition = position
                }
            }
        }
        categoryListView.adapter = categoryAdapter

        viewModel.loadLatestPosts().observe(viewLifecycleOwner) { result ->
            if (result is Result.Success) {
                // Only positions 0 to categoryItems.size - 1 are notified, so 5 category items
                // redraw rows 0 to 4.
                categoryAdapter?.notifyItemRangeChanged(0, viewModel.getCategoryItems().size)
            } else if (result is Result.Failure) {
                Log.d(CategoryExploreListFragment::class.java.simpleName, "onDataLoaded: " + result.failure.toString() + " ")
            }
        }
    }


    /**
     * Before the adapter exists, only the view model is reloaded. setupCategoryList later builds
     * the adapter from the reloaded items.
     */
    private fun onCategoryChanged(dsApiCategory: DsApiCategory) {
        viewModel.reloadCategories()
        categoryAdapter?.let {
            it.updateCategories(viewModel.getCopyOfCategoryItems(), viewModel.getCopyOfOtherCategoryItems())
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = defaultViewModelProviderFactory.create(CategoryViewModel::class.java)
        // Register for the startActivityForResult contract
        categoryDetailActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onCategoryDetailResult(result)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        categoryListView = CategoryListView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            itemAnimator = ViewUtils2.getDefaultItemAnimator()
        }
        setContentView(categoryListView)
        // Observe category changes so the list is updated
        // when category objects are changed
        DsApiCategoryRepository.categoryLiveCategory.observeForever(categoriesObserver) // Register the observer
        return rootView
    }

    /**
     * observeForever has no lifecycle owner, so this removal is what stops updates. Without it the
     * repository keeps the observer and onCategoryChanged runs after the view is gone.
     */
    override fun onDestroyView() {
        // Clean up: remove the observer when the fragment view is destroyed
        DsApiCategoryRepository.categoryLiveCategory.removeObserver(categoriesObserver)
        super.onDestroyView()
    }

    /**
     * Override to perform fragment refresh-specific business logic of updating list contents with new data
     */
    override fun onRefresh() {
        super.onRefresh()
        // Update the local data with server data
        viewModel.refresh()
        // Capture the state of the refresh operation and display UI indicators
        observeLoadState()
    }


    /**
     * Called immediately after onCreateView has returned, but before any saved state has been restored in to the view.
     * At this point, the fragment's view hierarchy has been created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.drawer_featured_categories)
        // The first list is built only through this observer, when the load state reports Success.
        observeLoadState()
    }

}
