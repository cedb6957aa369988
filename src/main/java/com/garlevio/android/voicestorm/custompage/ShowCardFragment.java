/*
 * Renders the adaptive card held by ContentCache into the card container, or shows the empty view
 * when the cache has none. The renderer is initialized with the context before each render. This
 * fragment passes itself as the RenderContext, and its action, click and change callbacks are
 * empty, so card actions, clicks and input changes have no effect here.
 */
package com.garlevio.android.voicestorm.custompage;

import app.icons.ActionContext;

import render.RenderContext;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import databinding.ShowCardBinding;

import com.garlevio.android.voicestorm.activity.HelperFragment;

import app.api.ContentCache;

import io.adaptivecards.objectmodel.AdaptiveCard;
import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.objectmodel.BaseCardElement;

import card.CardRenderer;

public class ShowCardFragment extends HelperFragment implements RenderContext {

    public static final String fragmentTag = ShowCardFragment.class.getName() + ".FRAGMENT_TAG";

    ShowCardBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = ShowCardBinding.inflate(inflater, container, false);

        CardRenderer.initialize(getContext());

        AdaptiveCard card = ContentCache.getAdaptiveCard();
        if (card != null) {
            View view = CardRenderer.render(getContext(), card, this);
            binding.cardContainer.addView(view);
            binding.cardContainer.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the empty view's space in the layout.
            binding.emptyView.setVisibility(View.INVISIBLE);
        } else {
            // With no card, the card container keeps whatever visibility the layout gives it.
            binding.emptyView.setVisibility(View.VISIBLE);
        }

        return binding.getRoot();
    }

    @Override
    public void onAction(BaseActionElement baseActionElement, ActionContext context) {

    }

    @Override
    public void onCardClicked(BaseCardElement baseCardElement, ActionContext context) {

    }

    @Override
    public void onElementChanged(BaseCardElement baseCardElement, ActionContext context) {

    }
}
