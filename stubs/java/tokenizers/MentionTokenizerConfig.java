// Stand-in for Spyglass's WordTokenizerConfig (the mentions library is not served): which characters start a mention and how many words a query spans.
package tokenizers;

public class MentionTokenizerConfig {
    public final String explicitChars;
    public final int maxNumKeywords;

    private MentionTokenizerConfig(String explicitChars, int maxNumKeywords) {
        this.explicitChars = explicitChars;
        this.maxNumKeywords = maxNumKeywords;
    }

    public static class MentionTokenizerConfigBuilder {
        public MentionTokenizerConfig build() {
            return new MentionTokenizerConfig("@", 2);
        }
    }
}
