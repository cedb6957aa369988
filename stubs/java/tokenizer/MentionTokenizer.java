// Stand-in for the comment bar's mention tokenizer (obfuscated name, its real one unknown): a word tokenizer with the default mention settings.
package tokenizer;

import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig;

public class MentionTokenizer extends WordTokenizer {
    public MentionTokenizer() {
        super(new WordTokenizerConfig.Builder().build());
    }
}
