package de.renvivex.quizplattform.network;

import de.renvivex.quizplattform.models.ZipBundle;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.net.ProtocolException;

/**
 * {@link ShowClusterApi} implementation using okHttp.
 */
public class HttpShowClusterApi implements ShowClusterApi {

    private final OkHttpClient mOkHttpClient;

    public HttpShowClusterApi(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    private SingleSource fetchLiveStatus(String clusterUrl) throws IOException {
        Request.Builder requestBuilder = new Request.Builder();
        // The path is appended with no separator, so clusterUrl must end with "/".
        requestBuilder.url(clusterUrl + "api/info/live");
        Request request = requestBuilder.build();
        // execute() blocks the calling thread until the response arrives.
        Response response = mOkHttpClient
                .newCall(request)
                .execute();

        // 200 response and 'true' for body means game is currently live
        if (response.code() == 200 && response.body().string().equals("true")) {
            return Single.just(new ShowLiveStatus(true, true));
        }
        // string() closed the body of a 200; every other answer is closed here.
        response.close();

        // A 200 whose body is anything other than "true" skips both branches and ends as not live,
        // with polling continuing.
        if (response.code() == 404) {
            // 404 response means the endpoint was not found, so we have to stop polling
            return Single.just(new ShowLiveStatus(false, true));
        }

        // all other responses are not live, but polling continues
        return Single.just(new ShowLiveStatus(false, false));
    }

    @Override
    public ZipBundle getBundleZip(String url) throws IOException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        Response response = mOkHttpClient.newCall(requestBuilder.build()).execute();

        // isSuccessful accepts only 2xx codes. Anything else becomes a ProtocolException carrying
        // the URL and the code.
        if (!response.isSuccessful()) {
            response.close();
            throw new ProtocolException("Could not download bundle: " + url + ". Code " + response.code());
        }

        ResponseBody body = response.body();
        // OkHttp reports -1 when the length is unknown, and that value becomes the bundle's length
        // for progress. The body is not read here; it streams as the caller reads the bundle.
        return new ZipBundle(body.contentLength(), body.byteStream());
    }

    @Override
    public Single<ShowLiveStatus> isLive(String clusterUrl) {
        // Wrap the blocking API call into another call
        return Single.defer(() -> fetchLiveStatus(clusterUrl));
    }
}
