package api;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.ArrayList;
import java.util.List;

import api.requests.LoginRequests;
import api.requests.UserApi;
import network.ApiRequest;

/**
 * The synchronous API client: each method sends the matching request of api.requests on the
 * calling thread and returns its response. An include argument is a bit mask over
 * DsApiEnums.UserIncludesEnum (bit n for the constant of ordinal n).
 */
public final class CategoryApi {
    private CategoryApi() {
    }

    @SuppressWarnings("unchecked")
    private static <T> DsApiResponse<T> send(ApiRequest request) {
        return (DsApiResponse<T>) (DsApiResponse<?>) ApiRequestor.execute(request);
    }

    private static List<DsApiEnums.UserIncludesEnum> userIncludes(int include) {
        List<DsApiEnums.UserIncludesEnum> includes = new ArrayList<>();
        for (DsApiEnums.UserIncludesEnum value : DsApiEnums.UserIncludesEnum.values()) {
            if ((include & (1 << value.ordinal())) != 0) {
                includes.add(value);
            }
        }
        return includes;
    }

    /** Signs in with an email address, or with a handle when the name has no '@'. */
    public static DsApiResponse<DsApiLogin> login(String emailOrHandle, String password) {
        boolean email = emailOrHandle != null && emailOrHandle.contains("@");
        return send(LoginRequests.INSTANCE.login(email ? emailOrHandle : null, email ? null : emailOrHandle, password,
                DsApiEnums.UserActivitySourceEnum.Android, null));
    }

    public static DsApiResponse<DsApiSuccess> postLogout() {
        return send(LoginRequests.INSTANCE.logout());
    }

    public static DsApiResponse<DsApiUser> getCurrentUser(int include) {
        return send(UserApi.INSTANCE.fetchUsers(userIncludes(include)));
    }

    public static DsApiResponse<DsApiUser> getUser(long userId, int include) {
        return send(UserApi.INSTANCE.fetchUser(userId, userIncludes(include)));
    }
}
