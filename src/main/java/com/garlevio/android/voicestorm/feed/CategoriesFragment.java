/*
 * Lists the category names of a cached post and returns the chosen category's id to the calling
 * activity. The post is looked up in ContentCache by the id in the fragment arguments, and its
 * categories are mapped to names for the adapter. A tap on a row reads the id from post.categories
 * at the same position, sets it as an OK result and finishes the activity.
 */
package com.garlevio.android.voicestorm.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ContentCache;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.type.DsApiCategoryOverview;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends HelperFragment {

    public static final String FRAGMENT_TAG = CategoriesFragment.class.getName() + ".FRAGMENT_TAG";

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View layout = inflater.inflate(R.layout.fragment_categories, container, false);
        DsApiPost post = ContentCache.getPost(getArgs().getString("com.garlevio.android.voicestorm.PostId"));
        // If the post is not in the cache, the inflated layout is returned with an empty list that
        // has no adapter or click handling.
        if (post != null) {
            final List<String> names = new ArrayList<>();
            for (DsApiCategoryOverview category : post.categories) {
                names.add(category.name);
            }
            CategoryAdapter adapter = new CategoryAdapter(getContext(), names);
            ListView listView = layout.findViewById(R.id.category_listview);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView adapterView, View view, final int position, long id) {
                    Intent data = new Intent();
                    // The position indexes post.categories directly, which works because names was
                    // built in the same order, with one entry per category.
                    data.putExtra("BUNDLE_CATEGORY_ID", post.categories.get(position).id);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            });
        }
        return layout;
    }

    /**
     * Passes resource id 0 to the superclass and overrides getView, so each row is inflated from
     * category_layout, or reuses convertView when the list recycles a row, and shows the name at
     * that position.
     */
    class CategoryAdapter extends ArrayAdapter {

        public CategoryAdapter(Context context, List<String> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.category_layout, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.category_text)).setText((CharSequence) getItem(position));
            return convertView;
        }
    }
}
