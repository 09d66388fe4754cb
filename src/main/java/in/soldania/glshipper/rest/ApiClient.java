package in.soldania.glshipper.rest;

import android.content.Context;

import in.soldania.glshipper.config.ServerConfig;
import in.soldania.glshipper.datas.UserSession;
import in.soldania.glshipper.provider.UserSessionProvider;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client, built on first use with the base URL and the session key of that moment;
 * reset() drops it so the next call builds one with the current session.
 */
public class ApiClient {
    private static Retrofit retrofit = null;

    public static Retrofit getClient(Context context) {
        if (retrofit == null) {
            UserSession session = UserSessionProvider.getInstance(context).getSession();
            // The key is captured once. A later sign-in keeps using the old key until reset() is
            // called.
            final String sessionKey = session == null ? null : session.session_key;
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // With no session, requests go out with no Authorization header.
                        if (sessionKey != null)
                            request = request.newBuilder().header("Authorization", "Token " + sessionKey).build();
                        return chain.proceed(request);
                    })
                    .build();
            // Retrofit rejects a base URL whose path does not end in '/', so one is added when it
            // is missing.
            String baseUrl = ServerConfig.baseUrl.endsWith("/") ? ServerConfig.baseUrl : ServerConfig.baseUrl + "/";
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    // Plain Gson: several requests have no @Expose and would go out empty otherwise.
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static void reset() {
        // Call this after the session changes. Interfaces already created from the old client keep
        // the old key.
        retrofit = null;
    }
}
