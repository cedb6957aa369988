/*
 * Provides a comment editor that combines a mention-aware edit field, a character counter, a
 * submit button and a mention suggestions list, all inflated from one layout in init. The view
 * registers itself with the edit field as its text watcher, query token receiver and suggestions
 * visibility manager. Typed tokens are passed to an outside receiver set with
 * setQueryTokenReceiver, and results reach the adapter through onQueryReceived or showSuggestions.
 * displaySuggestions switches between the full editor with its counter and a one-line field above
 * the list. It saves the field's bottom padding and layout params on show and restores them on
 * hide, so the two states are meant to alternate.
 */
package com.garlevio.android.voicestorm.discussions;

import app.locale.ViewUtils2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.databinding.MentionItemBinding;

import com.linkedin.android.spyglass.suggestions.impl.BasicSuggestionsListBuilder;

import com.garlevio.android.voicestorm.R;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import com.linkedin.android.spyglass.suggestions.interfaces.OnSuggestionsVisibilityChangeListener;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsListBuilder;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;

import java.util.List;
import java.util.Map;

import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.suggestions.SuggestionsAdapter;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig;

public class RichCommentEditorView extends RelativeLayout implements TextWatcher, QueryTokenReceiver,
        SuggestionsVisibilityManager {
  private MentionsEditText editText;
  private TextView counterView;
  private Button submitButton;
  private ListView suggestionsList;
  /**
   * Bottom padding of the edit field from before it was shrunk to one line;
   * displaySuggestions(false) puts it back.
   */
  private int originalPaddingBottom;
  private SuggestionsAdapter suggestionsAdapter;
  /**
   * Layout params that displaySuggestions(false) restores; init, each displaySuggestions(true) and
   * setEditTextShouldWrapContent overwrite them.
   */
  private RelativeLayout.LayoutParams originalLayoutParams;
  /**
   * Outside receiver that supplies suggestion data; while it is null, queries yield no
   * suggestions.
   */
  private QueryTokenReceiver queryTokenReceiver;
  private OnSuggestionsVisibilityChangeListener actionListener;
  /**
   * Input type to restore when raw input is turned off; setRawInputEnabled(true) overwrites it.
   */
  private int savedInputType = InputType.TYPE_CLASS_TEXT;
  private boolean wrapContent = false;
  /**
   * Cap used only by getEditorHeight on how many text lines count towards the height.
   */
  private int lineLimit = 1;
  /**
   * Counter colour limit; any value of zero or below, including this default of -1, means the
   * within-limit colour is always used.
   */
  private int countLimit = -1;
  private int withinLimitColor = Color.BLACK;
  private int beyondLimitColor = Color.RED;
  private boolean scrollToTopPending = false;

  /**
   * Each constructor calls init, so the child views and listeners exist as soon as construction
   * returns.
   */
  public RichCommentEditorView(@NonNull Context context) {
    super(context);
    init(context, null, 0);
  }

  public RichCommentEditorView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, 0);
  }

  public RichCommentEditorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr);
  }

  /**
   * While raw input is on, the input type is only the no-suggestions flag, which turns off
   * keyboard suggestions while the mention list is shown. With no selection (-1) nothing changes
   * at all. The selection is read first and set again afterwards so the caret stays where it was
   * across the input-type change.
   */
  private void setRawInputEnabled(boolean isRaw) {
    int start = editText.getSelectionStart();
    int end = editText.getSelectionEnd();
    if (start == -1 || end == -1) {
      return;
    }
    // Only the switch to raw saves the type. Two true calls in a row would therefore save the
    // no-suggestions type, and the later false would restore that.
    if (isRaw) {
      savedInputType = editText.getInputType();
    }
    editText.setRawInputType(isRaw ? InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS : savedInputType);
    editText.setSelection(start, end);
  }

  /**
   * Item click handler for the list: the clicked position indexes the adapter, the mention
   * replaces the current token in the field, and the adapter is emptied.
   */
  private void onSuggestionSelected(AdapterView<?> parent, View view, int position, long id) {
    Mentionable mentionable = (Mentionable) suggestionsAdapter.getItem(position);
    if (editText != null) {
      editText.insertMention(mentionable);
      suggestionsAdapter.clear();
    }
  }

  /**
   * Merges a result set for tokenString into the adapter; showSuggestions calls it through post so
   * it runs on the UI thread.
   */
  private void applySuggestions(SuggestionsResult suggestions, String tokenString) {
    if (suggestionsAdapter != null) {
      suggestionsAdapter.addSuggestions(suggestions, tokenString, editText);
    }
    if (scrollToTopPending && suggestionsList != null) {
      suggestionsList.setSelection(0);
      scrollToTopPending = false;
    }
  }

  /**
   * Counts characters of the mentions text. For example, with countLimit 500, a count of 501 shows
   * the beyond-limit colour and 500 shows the within-limit colour.
   */
  private void updateCharCount() {
    if (editText != null && counterView != null) {
      int charCount = editText.getMentionsText().length();
      counterView.setText(String.valueOf(charCount));
      if (countLimit > 0 && charCount > countLimit) {
        counterView.setTextColor(beyondLimitColor);
      }
      else {
        counterView.setTextColor(withinLimitColor);
      }
    }
  }

  @Override
  public boolean isDisplayingSuggestions() {
    return suggestionsList.getVisibility() == View.VISIBLE;
  }

  @Override
  public void afterTextChanged(Editable s) {
    updateCharCount();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  /**
   * Adds another watcher on each call rather than replacing an earlier one.
   */
  public void setMentionListener(MentionsEditText.MentionWatcher listener) {
    editText.addMentionWatcher(listener);
  }

  /**
   * Clears focus from the edit field only, without calling the superclass.
   */
  @Override
  public void clearFocus() {
    editText.clearFocus();
  }

  public void addTextWatcher(TextWatcher watcher) {
    if (editText != null) {
      editText.addTextChangedListener(watcher);
    }
  }

  /**
   * Always appends at the end of the text, whatever the cursor position. Example: with "Hi "
   * (length 3) and a display text of seven characters, the span covers 3 to 10, and the space
   * added afterwards lies outside it. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of
   * the span.
   */
  public void insertMention(Mentionable mentionable, MentionSpanConfig mentionSpanConfig) {
    MentionsEditable mentionsEditable = getText();
    int start = mentionsEditable.length();
    mentionsEditable.append(mentionable.getTextForDisplayMode(Mentionable.MentionDisplayMode.FULL));
    int end = mentionsEditable.length();
    mentionsEditable.setSpan(new MentionSpan(mentionable, mentionSpanConfig), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    mentionsEditable.append(" ");
  }

  /**
   * Puts the caret after the last character once focus is requested.
   */
  public void requestEditFocus() {
    editText.requestFocus();
    editText.setSelection(editText.length());
  }

  public void clearText() {
    if (editText != null) {
      editText.setText(null);
    }
  }

  /**
   * Returns the zero-based layout line of the selection start, or -1 when the field has no layout
   * yet or no selection.
   */
  public int getCurrentCursorLine() {
    int cursorOffset = editText.getSelectionStart();
    Layout layout = editText.getLayout();
    if (layout == null || cursorOffset == -1) {
      return -1;
    }
    return layout.getLineForOffset(cursorOffset);
  }

  @NonNull
  public String getCurrentKeywordsString() {
    if (editText == null) {
      return "";
    }
    return editText.getCurrentKeywordsString();
  }

  @NonNull
  public String getCurrentTokenString() {
    if (editText == null) {
      return "";
    }
    return editText.getCurrentTokenString();
  }

  /**
   * Collects every MentionSpan across the whole mentions text; an empty array when there is no
   * edit field.
   */
  @NonNull
  public MentionSpan[] getMentionSpans() {
    if (editText != null) {
      return (MentionSpan[]) ViewUtils2.getSpans(editText.getMentionsText(), 0, editText.getMentionsText().length(),
          MentionSpan.class);
    }
    return new MentionSpan[0];
  }

  /**
   * Without an edit field this returns a new empty editable that is not attached to any view.
   */
  @NonNull
  public MentionsEditable getText() {
    if (editText != null) {
      return (MentionsEditable) editText.getText();
    }
    return new MentionsEditable("");
  }

  /**
   * Comment Editor: Get the tokenizer currently in use
   *
   * @return the tokenizer
   */
  @Nullable
  public Tokenizer getTokenizer() {
    return editText != null ? editText.getTokenizer() : null;
  }

  /**
   * According to current setup, get the recommended height for this whole editor
   *
   * @return height in pixels
   */
  public int getEditorHeight() {
    if (isDisplayingSuggestions()) {
      return ViewGroup.LayoutParams.MATCH_PARENT;
    }
    // Height is one line more than the visible text lines, plus vertical padding. Example: line
    // height 40, padding 8 and 8, lineLimit 3 and two lines gives 40*3+16 = 136; five lines are
    // capped to 40*4+16 = 176. While suggestions show, the MATCH_PARENT constant is returned in
    // place of a pixel size.
    int lines = editText.getLineCount();
    if (lines < 1) {
      return getResources().getDimensionPixelSize(R.dimen.comment_editor_height_min);
    }
    else if (lines <= lineLimit) {
      return editText.getLineHeight() * (lines + 1) + editText.getPaddingBottom() + editText.getPaddingTop();
    }
    else {
      return editText.getLineHeight() * (lineLimit + 1) + editText.getPaddingBottom() + editText.getPaddingTop();
    }
  }

  /**
   * Shows or hides the suggestions list; while it is shown the EditText field shrinks to a single line.
   */
  @Override
  public void displaySuggestions(boolean visible) {
    // Returns early when the requested state already holds, so a repeated show cannot save the
    // shrunk padding and params over the saved originals.
    boolean stateChanged = visible != isDisplayingSuggestions() && editText != null;
    if (!stateChanged) {
      return;
    }
    if (visible) {
      setRawInputEnabled(true);
      counterView.setVisibility(GONE);
      suggestionsList.setVisibility(VISIBLE);

      // Saved here so the hide branch can undo exactly these changes.
      originalLayoutParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
      originalPaddingBottom = editText.getPaddingBottom();

      // Bottom padding is set equal to top padding so the single line sits evenly in the shrunk
      // field.
      editText.setPadding(editText.getPaddingLeft(),
          editText.getPaddingTop(),
          editText.getPaddingRight(),
          editText.getPaddingTop());
      // One-line height. For example, top padding 8, line height 40 and the new bottom of 8 give
      // 56 pixels.
      int editLineHeight = editText.getPaddingTop() + editText.getLineHeight() + editText.getPaddingBottom();
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(originalLayoutParams.width, editLineHeight);
      layoutParams.setMargins(originalLayoutParams.leftMargin, originalLayoutParams.topMargin,
          originalLayoutParams.rightMargin, originalLayoutParams.bottomMargin);
      ViewUtils2.copyLayoutParams(originalLayoutParams, layoutParams);
      editText.setLayoutParams(layoutParams);
      editText.setVerticalScrollBarEnabled(false);

      // Keep the content of the edit field roughly where it was before adjusting the layout
      int cursorLine = getCurrentCursorLine();
      // Scrolls so the caret's line is the one visible in the one-line field.
      Layout textLayout = editText.getLayout();
      if (textLayout != null) {
        int y = textLayout.getLineTop(cursorLine);
        editText.scrollTo(0, y);
      }
      if (actionListener != null) {
        actionListener.onSuggestionsDisplayed();
      }
    }
    else {
      // Hide reverses the show branch: it restores the saved input type, the counter, the bottom
      // padding, the saved layout params and the scroll bar.
      setRawInputEnabled(false);
      counterView.setVisibility(VISIBLE);
      suggestionsList.setVisibility(GONE);
      editText.setPadding(editText.getPaddingLeft(),
          editText.getPaddingTop(),
          editText.getPaddingRight(),
          originalPaddingBottom);
      editText.setLayoutParams(originalLayoutParams);
      editText.setVerticalScrollBarEnabled(true);
      if (actionListener != null) {
        actionListener.onSuggestionsHidden();
      }
    }
    // Both branches end here so the parent re-measures the new sizes and redraws.
    requestLayout();
    invalidate();
  }

  /**
   * displaySuggestions also toggles the counter, so a later show or hide of suggestions overrides
   * this setting.
   */
  public void setCounterVisible(boolean visible) {
    if (visible) {
      counterView.setVisibility(VISIBLE);
    }
    else {
      counterView.setVisibility(GONE);
    }
  }

  public void setSubmitEnabled(boolean enabled) {
    submitButton.setEnabled(enabled);
  }

  public void init(Context context, AttributeSet attrs, int defStyleAttr) {
    // Inflation must come first, because every findViewById below looks up children of the layout
    // attached here.
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_rich_comment_editor, this, true);
    editText = findViewById(R.id.vc_comment_edit_view);
    counterView = findViewById(R.id.vc_comment_edit_char_count);
    suggestionsList = findViewById(R.id.vc_comment_edit_suggestions);
    submitButton = findViewById(R.id.vc_comment_edit_button);
    ViewUtils2.configureEditText(editText);
    // A word tokenizer built from a default config; setTokenizer can replace it later.
    WordTokenizerConfig mentionsConfig = new WordTokenizerConfig.Builder().build();
    WordTokenizer mentionTokenizer = new WordTokenizer(mentionsConfig);
    editText.setTokenizer(mentionTokenizer);
    // This view receives the field's visibility, text and query callbacks, which is how
    // displaySuggestions, afterTextChanged and onQueryReceived get called.
    editText.setSuggestionsVisibilityManager(this);
    editText.addTextChangedListener(this);
    editText.setQueryTokenReceiver(this);
    editText.setAvoidPrefixOnTap(true);
    // The adapter gets this view as its visibility manager and uses the nested builder to render
    // rows.
    MentionSuggestionAdapter adapter = new MentionSuggestionAdapter();
    suggestionsAdapter = new SuggestionsAdapter(context, this, adapter);
    suggestionsList.setStackFromBottom(false);
    suggestionsList.setAdapter(suggestionsAdapter);
    suggestionsList.setOnItemClickListener(this::onSuggestionSelected);
    // Sets the counter's first value before any typing.
    updateCharCount();
    // Captured after configuration so the first hide restores the configured padding, params and
    // input type.
    originalPaddingBottom = editText.getPaddingBottom();
    originalLayoutParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
    savedInputType = editText.getInputType();
  }

  /**
   * Posts the update to the view's message queue, so the adapter changes on the UI thread after
   * the current pass.
   */
  public void showSuggestions(SuggestionsResult suggestions, String tokenString) {
    post(() -> {
      applySuggestions(suggestions, tokenString);
    });
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  /**
   * Changes the field's current params in place without requesting a layout, so the rule applies
   * at the next layout pass.
   */
  public void alignEditTextToBottom() {
    ((LayoutParams) editText.getLayoutParams()).addRule(ALIGN_PARENT_BOTTOM, 1);
  }

  /**
   * Control what color the character count becomes if its limit has been exceeded
   *
   * @param color text color
   */
  public void setBeyondCountLimitTextColor(int color) {
    beyondLimitColor = color;
  }

  /**
   * Control what color the character count becomes if it has not exceeded its limit
   *
   * @param color text color
   */
  public void setWithinCountLimitTextColor(int color) {
    withinLimitColor = color;
  }

  /**
   * In case the editor is suppose to be shrunk to the content text
   *
   * @param shouldWrapContent whether the edit field wraps its content
   */
  public void setEditTextShouldWrapContent(boolean shouldWrapContent) {
    wrapContent = shouldWrapContent;
    if (editText == null) {
      return;
    }
    // Rereads the current params, which also replaces the set that a later
    // displaySuggestions(false) restores.
    originalLayoutParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
    int editWrapContent = wrapContent ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
    // Prevent the layout params from being mucked around with if there isn't any actual state change
    if (originalLayoutParams != null && originalLayoutParams.height == editWrapContent) {
      return;
    }
    // Width is always MATCH_PARENT; only the height follows the flag.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        editWrapContent);
    ViewUtils2.copyLayoutParams(originalLayoutParams, layoutParams);
    editText.setLayoutParams(layoutParams);
    requestLayout();
    invalidate();
  }

  public void setHint(@NonNull CharSequence hint) {
    if (editText != null) {
      editText.setHint(hint);
    }
  }

  public void setHintTextColor(@ColorInt int hintColor) {
    editText.setHintTextColor(hintColor);
  }

  public void setInputFilters(InputFilter... filters) {
    editText.setFilters(filters);
  }

  public void setInputType(int inputType) {
    if (editText != null) {
      editText.setInputType(inputType);
    }
  }

  public void setMentionSpanConfig(MentionSpanConfig mentionSpanConfig) {
    editText.setMentionSpanConfig(mentionSpanConfig);
  }

  public void setMentionSpanFactory(@NonNull MentionsEditText.MentionSpanFactory mentionSpanFactory) {
    if (editText != null) {
      editText.setMentionSpanFactory(mentionSpanFactory);
    }
  }

  /**
   * Comment Editor: Set a given actionListener to the editor object internally
   *
   * @param actionListener the given actionListener
   */
  public void setOnRichEditorActionListener(@Nullable OnSuggestionsVisibilityChangeListener actionListener) {
    this.actionListener = actionListener;
  }

  /**
   * Comment Editor: Set a given queryTokenReceiver to the editor object
   *
   * @param receiver the given queryTokenReceiver
   */
  public void setQueryTokenReceiver(@Nullable QueryTokenReceiver receiver) {
    this.queryTokenReceiver = receiver;
  }

  public void setSelection(int position) {
    if (editText != null) {
      editText.setSelection(position);
    }
  }

  public void setSubmitButtonClickListener(View.OnClickListener listener) {
    submitButton.setOnClickListener(listener);
  }

  public void setSubmitButtonText(CharSequence text) {
    submitButton.setText(text);
  }

  public void setSubmitButtonTextColor(int color) {
    submitButton.setTextColor(color);
  }

  /**
   * Comment Editor: Set a given listBuilder to the editor object
   *
   * @param listBuilder the given listBuilder
   */
  public void setSuggestionsListBuilder(@NonNull SuggestionsListBuilder listBuilder) {
    if (suggestionsAdapter != null) {
      suggestionsAdapter.setSuggestionsListBuilder(listBuilder);
    }
  }

  /**
   * Set the current suggestions visibility manager instance
   *
   * @param visibilityManager the given visibility instance
   */
  public void setSuggestionsManager(@NonNull SuggestionsVisibilityManager visibilityManager) {
    // The edit field and adapter then report to the given manager in place of this view; nothing
    // happens if either is null.
    if (editText != null && suggestionsAdapter != null) {
      editText.setSuggestionsVisibilityManager(visibilityManager);
      suggestionsAdapter.setSuggestionsManager(visibilityManager);
    }
  }

  public void setText(@NonNull CharSequence string) {
    if (editText != null) {
      editText.setText(string);
    }
  }

  /**
   * Takes effect at the next text change, since the counter colour is not updated here; zero or
   * below turns the limit off.
   */
  public void setTextCountLimit(int limit) {
    countLimit = limit;
  }

  /**
   * Only getEditorHeight reads this value.
   */
  public void setTextLineLimit(int lines) {
    lineLimit = lines;
  }

  /**
   * Set the given string tokenizer to the editor
   *
   * @param tokenizer the token config
   */
  public void setTokenizer(@NonNull Tokenizer tokenizer) {
    if (editText != null) {
      editText.setTokenizer(tokenizer);
    }
  }

  /**
   * Forwards the token to the outside receiver and hands its result to the adapter with that
   * token. With no receiver it returns null and the adapter is not notified.
   */
  @Override
  public List onQueryReceived(QueryToken queryToken) {
    List result = null;
    if (queryTokenReceiver != null) {
      result = queryTokenReceiver.onQueryReceived(queryToken);
      suggestionsAdapter.notifyQueryTokenReceived(queryToken, result);
    }
    return result;
  }

  /**
   * Renders suggestion rows with data binding and reuses the binding attached to a recycled row.
   * Each suggestion must be a MyMention, or the cast fails. New rows are not focusable or
   * clickable, so taps reach the list's item click listener.
   */
  private static class MentionSuggestionAdapter extends BasicSuggestionsListBuilder {
    @Override
    public View getView(Suggestible suggestion, View convertView, ViewGroup parent, Context context,
        LayoutInflater inflater, Resources res) {
      MentionItemBinding binding;
      if (convertView != null) {
        binding = DataBindingUtil.findBinding(convertView);
      }
      else {
        binding = MentionItemBinding.inflate(LayoutInflater.from(context), parent, false);
        binding.getRoot().setBackgroundColor(Color.WHITE);
        binding.getRoot().setFocusable(false);
        binding.getRoot().setClickable(false);
      }
      MyMention mention = (MyMention) suggestion;
      binding.setUserId(mention.getUserId());
      binding.setName(mention.getDisplayName());
      binding.setExtras(mention.getExtras());

      return binding.getRoot();
    }

    /**
     * Adds nothing of its own and returns the base builder's result.
     */
    @Override
    public List buildSuggestions(Map hashMap, String s) {
      return super.buildSuggestions(hashMap, s);
    }
  }
}
