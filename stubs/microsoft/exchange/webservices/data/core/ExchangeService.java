// Stand-in for the forked EWS Java API that EwsController calls (not the published library, whose
// ExchangeService lacks the app's HTTP client provider): plain-XML autodiscovery by e-mail address
// through the app's own IHttpClient, following redirections the caller's validator accepts.
package microsoft.exchange.webservices.data.core;

import com.lormevio.notate.service.http.IHeader;
import com.lormevio.notate.service.http.IHttpClient;
import com.lormevio.notate.service.http.IHttpPost;
import com.lormevio.notate.service.http.IHttpResponse;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Provider;

import microsoft.exchange.webservices.data.credential.WebCredentials;
import microsoft.exchange.webservices.data.enumeration.ExchangeVersion;

public class ExchangeService {
    private static final int MAX_HOPS = 10;

    /** Says whether autodiscovery may follow a redirection to this URL. */
    public interface RedirectionUrlValidator {
        boolean validate(String redirectionUrl);
    }

    private final Provider<IHttpClient> mClientProvider;
    private WebCredentials mCredentials = new WebCredentials("", "");
    private URI mUrl;

    public ExchangeService(ExchangeVersion version, Provider<IHttpClient> clientProvider) {
        mClientProvider = clientProvider;
    }

    public void setCredentials(WebCredentials credentials) {
        mCredentials = credentials;
    }

    public URI getUrl() {
        return mUrl;
    }

    /**
     * Asks each autodiscovery endpoint in turn (the given ones, or the two well-known ones of the
     * address's domain) for the mailbox's EWS URL and keeps the first one found.
     */
    public void autodiscoverUrl(String email, RedirectionUrlValidator validator, List<URI> endpoints)
            throws Exception {
        List<String> candidates = new ArrayList<>();
        if (endpoints != null) {
            for (URI endpoint : endpoints) {
                candidates.add(endpoint.toString());
            }
        }
        if (candidates.isEmpty()) {
            String domain = email.substring(email.indexOf('@') + 1);
            candidates.add("https://" + domain + "/autodiscover/autodiscover.xml");
            candidates.add("https://autodiscover." + domain + "/autodiscover/autodiscover.xml");
        }
        IOException failure = null;
        for (String candidate : candidates) {
            try {
                String ewsUrl = discover(candidate, email, validator, 0);
                if (ewsUrl != null) {
                    mUrl = new URI(ewsUrl);
                    return;
                }
            } catch (IOException e) {
                failure = e;
            }
        }
        throw new Exception("Autodiscovery found no EWS URL for " + email, failure);
    }

    private String discover(String endpoint, String email, RedirectionUrlValidator validator, int hops)
            throws IOException {
        if (hops > MAX_HOPS) {
            return null;
        }
        IHttpClient client = mClientProvider.get();
        client.registerNtlmAuthScheme();
        client.registerBasicAuthScheme();
        client.setCredentials(mCredentials.getUser(), mCredentials.getPassword(), mCredentials.getDomain());
        IHttpPost post = client.createPostRequest(endpoint);
        post.setHandleRedirects(false);
        post.addHeader("Content-Type", "text/xml; charset=utf-8");
        post.setEntity(client.createEntity(request(email).getBytes(StandardCharsets.UTF_8)));
        IHttpResponse response = client.execute(post);
        int status = response.getStatusLine().getStatusCode();
        if (status == 301 || status == 302 || status == 307) {
            IHeader location = response.getFirstHeader("Location");
            return location != null && validator.validate(location.getValue())
                    ? discover(location.getValue(), email, validator, hops + 1) : null;
        }
        if (status != 200) {
            return null;
        }
        String body = new String(client.toByteArray(response.getEntity()), StandardCharsets.UTF_8);
        String ewsUrl = element(body, "EwsUrl");
        if (ewsUrl != null) {
            return ewsUrl;
        }
        String action = element(body, "Action");
        if ("redirectAddr".equals(action)) {
            String address = element(body, "RedirectAddr");
            return address == null ? null : discover(endpoint, address, validator, hops + 1);
        }
        if ("redirectUrl".equals(action)) {
            String url = element(body, "RedirectUrl");
            return url != null && validator.validate(url) ? discover(url, email, validator, hops + 1) : null;
        }
        return null;
    }

    private static String request(String email) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<Autodiscover xmlns=\"http://schemas.microsoft.com/exchange/autodiscover/outlook/requestschema/2006\">"
                + "<Request><EMailAddress>" + email.replace("&", "&amp;").replace("<", "&lt;") + "</EMailAddress>"
                + "<AcceptableResponseSchema>http://schemas.microsoft.com/exchange/autodiscover/outlook/responseschema/2006a</AcceptableResponseSchema>"
                + "</Request></Autodiscover>";
    }

    private static String element(String xml, String name) {
        Matcher matcher = Pattern.compile("<(?:\\w+:)?" + name + ">\\s*([^<]*?)\\s*</(?:\\w+:)?" + name + ">").matcher(xml);
        return matcher.find() ? matcher.group(1).replace("&amp;", "&") : null;
    }
}
