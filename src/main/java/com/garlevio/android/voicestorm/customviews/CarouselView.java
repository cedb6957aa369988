/*
 * Horizontal scrolling list of post cards. onFinishInflate creates the layout manager, the 8 dp
 * spacing with edge spacing and an adapter with stable ids. setPosts and setListener forward to
 * that adapter, so both need inflation to have finished. Each card shows reactions and a title, is
 * tagged with its post, and reports clicks to the CarouselItemListener. The static openPost opens
 * a post screen chosen by login state.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BundleBuilder;
import api.ItemSpacingDecoration;
import databinding.CarouselItemBinding;
import app.locale.ViewUtils;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.type.DsApiPost;

import config.SessionManager2;

import java.util.List;

public class CarouselView extends RecyclerView {

  private CarouselAdapter adapter;

  public CarouselView(Context context) {
    this(context, null);
  }

  public CarouselView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CarouselView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public static void openPost(Context context, String postId) {
    // Logged-in users get the full post screen; everyone else gets the public post screen.
    Bundle bundle = BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", postId).getBundle();
    ActivityNavigator.navigate(context, SessionManager2.getInstance().isLoggedIn() ?
        ActivityNavigator.Destination.ViewPostFull : ActivityNavigator.Destination.PublicPostFull, bundle);
  }

  public void setPosts(List posts, int reactionFlags) {
    // A null or empty list leaves the current items in place.
    if (posts != null && posts.size() > 0) {
      adapter.setPosts(posts);
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    setHasFixedSize(true);
    setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));

    addItemDecoration(new ItemSpacingDecoration(ViewUtils.dpToPx(getContext(), 8.0f)).setIncludeEdge(true));

    adapter = new CarouselAdapter();
    // Stable ids must be enabled before setAdapter registers observers, because RecyclerView
    // rejects the change after that.
    adapter.setHasStableIds(true);
    setAdapter(adapter);
  }

  public void setListener(CarouselItemListener listener) {
    adapter.setItemListener(listener);
  }

  public interface CarouselItemListener {
    void onItemClick(View view);
  }

  private static class CarouselAdapter extends RecyclerView.Adapter {
    CarouselItemListener itemListener;
    List posts;

    @Override
    public int getItemCount() {
      return posts != null ? posts.size() : 0;
    }

    @Override
    public long getItemId(int position) {
      // The id is the hash of postId, so two posts whose ids hash alike would share one item id.
      return getPost(position).postId.hashCode();
    }

    public DsApiPost getPost(int position) {
      // The raw list is cast element by element, so it must hold only DsApiPost objects.
      return posts != null ? (DsApiPost) posts.get(position) : null;
    }

    public void setItemListener(CarouselItemListener listener) {
      itemListener = listener;
    }

    public void setPosts(List posts) {
      this.posts = posts;
      // Rebinds every item, since no finer change is reported.
      notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      CarouselViewHolder.bind(((CarouselViewHolder) holder), getPost(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new CarouselViewHolder(CarouselItemBinding.inflate(LayoutInflater.from(parent
          .getContext()), parent, false));
    }

    class CarouselViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      CarouselItemBinding binding;

      private CarouselViewHolder(CarouselItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
      }

      static void bind(CarouselViewHolder viewHolder, DsApiPost post) {
        viewHolder.bindPost(post);
      }

      private void bindPost(DsApiPost post) {
        binding.reactionsView.setPost(post);
        binding.titleView.setText(titleFor(post));
        binding.getRoot().setTag(post);
        binding.getRoot().setOnClickListener(this);
      }

      /**
       * Social posts for which the provider check is false use the first link's title when links
       * exist. All other posts, and social posts without links, use the post's own title.
       */
      private String titleFor(DsApiPost post) {
        if (post.isSocialPost && !ChannelTypeHelper.isTwitter(post.provider)) {
          if (post.links != null && post.links.size() > 0) {
            return post.links.get(0).title;
          }
        } else {
          return post.title;
        }
        return post.title;
      }

      @Override
      public void onClick(View view) {
        // The clicked view is the card root, which is tagged with its post, so a listener can read
        // the post from it. Clicks are dropped when no listener is set.
        if (itemListener != null) {
          itemListener.onItemClick(view);
        }
      }
    }
  }
}
