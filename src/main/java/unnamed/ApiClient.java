/*
 * Sends a form-encoded POST request for a path and returns the parsed response text, falling back
 * across alternative endpoint bases when an attempt fails. requestString picks a starting index
 * from the static indexCache, executeWithRetry makes the call and recurses on failure, endpointUrl
 * turns an index into a concrete URL, and recordEndpoint stores the index that last succeeded for
 * the base URL. Index -1 means the path is requested as given, while indexes from 0 swap the
 * baseUrl prefix for an entry of endpoints. buildRequest turns the parameters into headers and a
 * body for the HTTP call.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.selridex.algerie.R;
import com.ravencorp.ravenesslibrary.divers.InvalidApiObjectResponse;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;
import okhttp3.OkHttpClient;
import kotlin.jvm.functions.Function1;

public final class ApiClient {

    /**
     * Shared by every ApiClient and keyed by baseUrl; it holds the endpoint index of the last
     * successful request so that later requestString calls start from it.
     */
    public static final ConcurrentHashMap<String, Integer> indexCache = new ConcurrentHashMap<String, Integer>();

    public final boolean sendLocale = true;
    public final boolean usePost = true;
    /**
     * Timeout for index -1 attempts; endpoint attempts use 60000 instead, and buildRequest
     * substitutes this value when flag 8 is set.
     */
    public int timeout = 30000;
    /**
     * The prefix a path must start with for endpoint substitution; while it is empty, endpointUrl
     * returns null for every index of 0 or more and no retry candidate is searched.
     */
    public String baseUrl = "";
    /**
     * Alternative bases indexed from 0, read as String; each one replaces the baseUrl prefix of a
     * matching path.
     */
    public List endpoints = EmptyCollections.LIST;
    public final String userAgent;
    public final ConnectivityManager connectivityManager;
    public final Context context;
    public final OkHttpClient httpClient = HttpCallHelper.client;
    /** Identifies the installation to the app's API, in the headers of buildHeaders. */
    public String identifiant = "";

    public ApiClient(Context context, String identifiant, String url) {
        this(context);
        this.identifiant = identifiant;
        this.baseUrl = url;
    }

    public ApiClient(Context context) {
        // Permits every operation under the calling thread's policy, so the blocking network calls
        // made on this thread are not flagged by StrictMode.
        StrictMode.setThreadPolicy(
                new StrictMode.ThreadPolicy.Builder().permitAll().build());
        this.userAgent = UserAgentUtils.format(System.getProperty("http.agent"), ";");
        // May be null; executeWithRetry treats a missing manager the same as having no connection.
        this.connectivityManager =
                (ConnectivityManager) context.getSystemService("connectivity");
        this.context = context;
    }

    /**
     * Makes one attempt at the given index and, on failure, recurses with the next untried index
     * until one succeeds or none remain. triedIndexes is mutated and shared through the recursion,
     * which is what ends it; parameters is passed on unchanged, so _locale is added again to a
     * fresh copy on each attempt.
     */
    public final Object executeWithRetry(String path, HashMap<String, String> parameters,
                                         HashMap<String, List<String>> files,
                                         int index,
                                         Integer maxTimeout,
                                         LinkedHashSet<Integer> triedIndexes,
                                         Function1<? super String, ?> parser) {
        final Context context = this.context;
        // Recorded before the attempt so the candidate search below never picks this index again.
        triedIndexes.add(index);
        Exception error;
        try {
            NetworkInfo networkInfo;
            // Having no connection fails with a localized IOException, which goes through the same
            // retry path as network errors.
            if (this.connectivityManager == null
                    || (networkInfo = this.connectivityManager.getActiveNetworkInfo()) == null
                    || !networkInfo.isConnectedOrConnecting()) {
                throw new IOException(context.getString(R.string.no_internet_connexion));
            }
            // A copy, so adding _locale leaves the caller's map untouched for the retries.
            HashMap<String, String> requestParams = new HashMap<String, String>(parameters);
            if (this.sendLocale) {
                // Only the first configured locale is used; a null locale or language sends an
                // empty _locale value.
                Locale locale = CompatUtils.localesOf(context.getResources().getConfiguration()).get(0);
                String language;
                if (locale == null || (language = locale.getLanguage()) == null) {
                    language = "";
                }
                requestParams.put("_locale", language);
            }
            String url = this.endpointUrl(index, path);
            // Only possible for index 0 or more, when the entry is missing or the path lacks the
            // baseUrl prefix; the IOException makes it join the retry path.
            if (url == null) {
                throw new IOException("No fallback url for index " + index + ": " + path);
            }
            String username = requestParams.get("username");
            if (username == null) {
                username = "";
            }
            // Logged without the query string and with the user name masked
            String loggedUrl = StringSplitUtils.substringBefore(url, '?');
            if (username.length() != 0) {
                loggedUrl = StringUtils.replace(loggedUrl, username, "***");
            }
            // Only parameter names are logged, never their values.
            Log.i("MY_DEBUG", loggedUrl + " params=" + CollectionUtils.joinToString(requestParams.keySet()));
            // Endpoint attempts get 60000 and the direct attempt gets timeout; maxTimeout caps a
            // positive value and replaces a non-positive one. Example: index 2 with maxTimeout
            // 15000 gives min(60000, 15000) = 15000; timeout 0 with maxTimeout 5000 gives 5000.
            int requestTimeout = index >= 0 ? 60000 : this.timeout;
            if (maxTimeout != null) {
                int limit = maxTimeout;
                requestTimeout = requestTimeout > 0 ? Math.min(requestTimeout, limit) : limit;
            }
            Log.i("MY_DEBUG", "isPost=" + this.usePost);
            // Flags 48 set bits 0x10 and 0x20, so buildRequest follows redirects and uses a call
            // timeout of 0, while bits 4 and 8 are clear, so the files map and the timeout
            // computed above are kept.
            HttpResponse response = FirebasePerfOkHttpClient.execute(
                    HttpCallHelper.newCall(ApiClient.buildRequest(this, url, requestParams, files, requestTimeout, 48), true));
            ResponseData data;
            try {
                data = HttpCallHelper.read(response);
            } catch (Throwable throwable) {
                CompatUtils.closeFinally(response, throwable);
                throw throwable;
            }
            response.close();
            // A status of 400 or above becomes a FileNotFoundException carrying the URL, which
            // counts as an ordinary failure and leads to a retry.
            if (data.statusCode >= 400) {
                throw new FileNotFoundException(url);
            }
            String body = StreamUtils.readText(new ByteArrayInputStream(data.body), data.charset());
            Object result = parser.invoke(body);
            // Recorded only after parsing succeeds, so a response that fails to parse leaves the
            // cache as it was.
            this.recordEndpoint(index, path);
            return result;
        } catch (CancellationException cancellation) {
            throw cancellation;
        } catch (Exception exception) {
            error = exception;
        }
        // A FatalApiException stops at once without retrying, unless it is an
        // InvalidApiObjectResponse, which is retried like any other error.
        if (error instanceof FatalApiException && !(error instanceof InvalidApiObjectResponse)) {
            throw sneakyThrow(error);
        }
        error.printStackTrace();
        // Next untried endpoint: first the ones after the current index, then the ones before it
        Integer nextIndex = null;
        // Example with three endpoints and a start at index 1: the attempts go 1, 2, -1, 0. Index
        // -1 is always eligible when untried, because endpointUrl returns the path itself for it;
        // starting from -1, the order is 0, 1, 2.
        if (this.baseUrl.length() != 0 && StringUtils.startsWith(path, this.baseUrl, false)) {
            int size = this.endpoints.size();
            for (int candidate = index + 1; candidate < size; candidate++) {
                if (!triedIndexes.contains(candidate) && this.endpointUrl(candidate, path) != null) {
                    nextIndex = candidate;
                    break;
                }
            }
            if (nextIndex == null) {
                for (int candidate = -1; candidate < index; candidate++) {
                    if (!triedIndexes.contains(candidate) && this.endpointUrl(candidate, path) != null) {
                        nextIndex = candidate;
                        break;
                    }
                }
            }
        }
        if (nextIndex != null) {
            Log.i("MY_DEBUG", "retry endpoint index=" + nextIndex);
            return this.executeWithRetry(path, parameters, files, nextIndex, maxTimeout, triedIndexes, parser);
        }
        // Once no index is left, an InvalidApiObjectResponse propagates unchanged, while any other
        // failure is wrapped in a generic localized Exception with the last error as its cause.
        if (error instanceof InvalidApiObjectResponse) {
            throw sneakyThrow(error);
        }
        throw sneakyThrow(new Exception(context.getString(R.string.une_erreur_est_survenue), error));
    }

    /** The headers buildRequest sends, without the form's Content-Type, and the identifiant. */
    public final Map<String, String> buildHeaders() {
        final HttpRequest request = buildRequest(this, baseUrl, new HashMap<String, String>(), new HashMap<String, List<String>>(), timeout, 4);
        final Map<String, String> headers = new LinkedHashMap<String, String>(request.headers);
        headers.remove("Content-Type");
        headers.put("identifiant", identifiant);
        return headers;
    }

    /** Closes the response; a status of 400 or above fails as in executeWithRetry. */
    public final void checkResponse(HttpResponse response) throws IOException {
        try {
            if (response.getStatusCode() >= 400) {
                throw new FileNotFoundException(response.response.request().url().toString());
            }
        } finally {
            response.close();
        }
    }

    /**
     * Any negative index returns the path untouched; otherwise the entry is joined with the path
     * minus its baseUrl prefix. Example: baseUrl "A/", entry "B/", path "A/list" gives "B/list"; a
     * null entry or a path outside baseUrl gives null.
     */
    public final String endpointUrl(int index, String path) {
        if (index < 0) {
            return path;
        }
        String endpoint = (String) CollectionUtils.getOrNull(index, this.endpoints);
        if (endpoint != null && this.baseUrl.length() != 0 && StringUtils.startsWith(path, this.baseUrl, false)) {
            return endpoint.concat(path.substring(this.baseUrl.length()));
        }
        return null;
    }

    /**
     * A negative index removes the cache entry so the next requestString starts with the direct
     * path; an index within endpoints is stored; paths outside baseUrl leave the cache alone.
     */
    public final void recordEndpoint(int index, String path) {
        if (this.baseUrl.length() != 0 && StringUtils.startsWith(path, this.baseUrl, false)) {
            if (index < 0) {
                indexCache.remove(this.baseUrl);
                return;
            }
            if (index >= 0 && index < this.endpoints.size()) {
                indexCache.put(this.baseUrl, index);
            }
        }
    }

    /**
     * Flag bits: 4 drops the files, 8 replaces timeout with apiClient.timeout, 0x10 follows
     * redirects, and 0x20 sets the call timeout to 0 instead of 30000.
     */
    public static HttpRequest buildRequest(ApiClient apiClient, String url, HashMap<String, String> parameters,
                                           HashMap<String, List<String>> files, int timeout, int flags) {
        try {
            HashMap<String, List<String>> fileParams = (flags & 4) != 0 ? new HashMap<String, List<String>>() : files;
            if ((flags & 8) != 0) {
                timeout = apiClient.timeout;
            }
            boolean first = true;
            boolean followRedirects = (flags & 0x10) != 0;
            int callTimeout = (flags & 0x20) != 0 ? 0 : 30000;
            Locale locale = CompatUtils.localesOf(apiClient.context.getResources().getConfiguration()).get(0);
            byte[] body = null;
            String language;
            if (locale != null) {
                language = locale.getLanguage();
            } else {
                language = null;
            }
            if (language == null) {
                language = "";
            }
            Pair[] pairs = new Pair[3];
            pairs[0] = new Pair<String, String>("Accept-Encoding", "gzip");
            pairs[1] = new Pair<String, String>("User-Agent", apiClient.userAgent);
            pairs[2] = new Pair<String, String>("Accept-Language", language);
            LinkedHashMap headers = new LinkedHashMap(MapCapacity.forSize(3));
            MapUtils.putAll(headers, pairs);
            headers.put("connexion", "keep-alive");
            if (apiClient.usePost) {
                headers.put("Content-Type", "application/x-www-form-urlencoded");
            }
            String method = apiClient.usePost ? "POST" : "GET";
            if (apiClient.usePost) {
                // Builds key=value pairs joined by "&", parameters first and then one pair per
                // string in each file list; values are URL-encoded as UTF-8 and keys are appended
                // as they are. Example: {a: "x y"} with files {f: ["1", "2"]} gives
                // "a=x+y&f=1&f=2", in map iteration order.
                StringBuilder builder = new StringBuilder();
                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (first) {
                        first = false;
                    } else {
                        builder.append("&");
                    }
                    builder.append(key);
                    builder.append("=");
                    builder.append(URLEncoder.encode(value, "UTF-8"));
                }
                for (Map.Entry<String, List<String>> entry : fileParams.entrySet()) {
                    String key = entry.getKey();
                    for (String value : entry.getValue()) {
                        if (first) {
                            first = false;
                        } else {
                            builder.append("&");
                        }
                        builder.append(key);
                        builder.append("=");
                        builder.append(URLEncoder.encode(value, "UTF-8"));
                    }
                }
                Charset charset = StandardCharsets.UTF_8;
                body = builder.toString().getBytes(charset);
            }
            // The same timeout fills two constructor arguments; for GET the body stays null.
            return new HttpRequest(url, method, timeout, timeout, headers, body, followRedirects, callTimeout);
        } catch (UnsupportedEncodingException exception) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * Flag 2 sends no parameters, and files is always empty. A cached index is used only while it
     * still maps to a URL for this path; otherwise the call starts at -1. The parsed result is
     * cast to String.
     */
    public static String requestString(ApiClient apiClient, String path, HashMap<String, String> parameters, int flags) {
        HashMap<String, String> params = (flags & 2) != 0 ? new HashMap<String, String>() : parameters;
        HashMap<String, List<String>> files = new HashMap<String, List<String>>();
        Integer cachedIndex = indexCache.get(apiClient.baseUrl);
        int index;
        if (cachedIndex != null) {
            index = cachedIndex;
            if (apiClient.endpointUrl(index, path) == null) {
                index = -1;
            }
        } else {
            index = -1;
        }
        TextResponseHandler handler = new TextResponseHandler((byte) 19);
        // A fresh tried set per call, so the attempts of earlier requests do not limit this one.
        return (String) apiClient.executeWithRetry(path, params, files, index, null, new LinkedHashSet<Integer>(), handler);
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at run time, so the original throwable propagates
        // unchanged; the method never returns, and callers write "throw sneakyThrow(...)" only so
        // that the compiler sees a throw.
        throw (T) thrown;
    }

}
