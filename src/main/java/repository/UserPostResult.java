/*
 * Keeps three DsApiResponse references from saving a profile in one mutable holder. Each reference
 * can be set through the full constructor or later through its own setter, and is read back
 * through its getter.
 */
package repository;

import com.garlevio.dsapi.v1.DsApiResponse;

/** What saving the member's profile gave: the save, the member read back and the providers. Each may be missing. */
public class UserPostResult {
    /**
     * The wildcard type means the response's result is of an unknown type, so a reader has to cast
     * it.
     */
    private DsApiResponse<?> postResponse;
    private DsApiResponse<?> userResponse;
    private DsApiResponse<?> providersResponse;

    /**
     * Leaves all three fields null until the setters fill them, in any order.
     */
    public UserPostResult() {
    }

    /**
     * Arguments are stored as given: null is accepted and nothing is checked or copied.
     */
    public UserPostResult(DsApiResponse<?> postResponse, DsApiResponse<?> userResponse, DsApiResponse<?> providersResponse) {
        this.postResponse = postResponse;
        this.userResponse = userResponse;
        this.providersResponse = providersResponse;
    }

    public DsApiResponse<?> getPostResponse() {
        return postResponse;
    }

    public void setPostResponse(DsApiResponse<?> postResponse) {
        this.postResponse = postResponse;
    }

    public DsApiResponse<?> getUserResponse() {
        return userResponse;
    }

    public void setUserResponse(DsApiResponse<?> userResponse) {
        this.userResponse = userResponse;
    }

    public DsApiResponse<?> getProvidersResponse() {
        return providersResponse;
    }

    public void setProvidersResponse(DsApiResponse<?> providersResponse) {
        this.providersResponse = providersResponse;
    }
}
