/*
 * Displays a user overview and a date through an inflated CreatorBinding. The constructors inflate
 * that binding into this layout. In the layout editor they add a placeholder label with an icon
 * instead. setDate and setUserOverview pass their values straight to the binding.
 */
package com.garlevio.android.voicestorm.customviews;

import com.garlevio.android.voicestorm.R;
import app.locale.DateFormatter;
import databinding.CreatorBinding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import java.util.Date;

import preview.PreviewTextFactory;

public class CreatorView extends LinearLayout {
  private CreatorBinding binding;

  public CreatorView(Context context) {
    this(context, null, 0);
  }

  public CreatorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CreatorView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  public static CharSequence formatDate(Date date) {
    // A null date gives an empty string; formatting uses the application context, not a view
    // context.
    return date != null ? DateFormatter.formatTime(VoiceStormApp.instance, date.getTime()) : "";
  }

  private void initView() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    if (!isInEditMode()) {
      // In edit mode the binding stays null, so setDate and setUserOverview work only at runtime.
      binding = CreatorBinding.inflate(inflater, this, true);
    } else {
      // layout editor preview placeholder
      TextView textView = new PreviewTextFactory(getContext()).create();
      textView.setText(CreatorView.class.getSimpleName());
      textView.setGravity(Gravity.CENTER_VERTICAL);
      textView.setCompoundDrawablePadding(15);
      textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.creator_view_preview_icon), null, null, null);
      addView(textView);
    }
  }

  public void setDate(Date date) {
    binding.bindDate(date);
  }

  public void setUserOverview(DsApiUserOverview userOverview) {
    binding.bindUserOverview(userOverview);
  }
}
