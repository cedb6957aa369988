// Stand-in for the Datadog SDK's Credentials (obfuscated name).
package P;

public final class c {
    public final String clientToken;
    public final String envName;
    public final String variant;
    public final String rumApplicationId;

    public c(String clientToken, String envName, String variant, String rumApplicationId) {
        this.clientToken = clientToken;
        this.envName = envName;
        this.variant = variant;
        this.rumApplicationId = rumApplicationId;
    }
}
