// Stand-in for the comment bar's mention tokenizer (obfuscated name): a word tokenizer with the default mention settings.
package tokenizer;

import tokenizers.MentionTokenizer;
import tokenizers.MentionTokenizerConfig;

public class MediaInfo extends MentionTokenizer {
    public MediaInfo() {
        super(new MentionTokenizerConfig.MentionTokenizerConfigBuilder().build());
    }
}
