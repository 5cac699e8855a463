// Stand-in for the account web API with its OAuth sign-in (OAuthConstants.BASE_URL) and for the digitize (OCR) API (bravevel_api_base_url), written from the app's callers.
package org.bravevel.scanner.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * One local HTTPS server that stands in for the two servers the app talks to: the account web API
 * with its OAuth/OpenID sign-in (the app's {@code OAuthConstants.BASE_URL}) and the digitize (OCR)
 * API (the app's {@code bravevel_api_base_url} string). Both are served from the root of
 * {@link #baseUrl()}. It listens on 127.0.0.1 only, with a certificate made when it starts (for
 * "localhost" and "127.0.0.1"); clients trust it through {@link #clientCertificates()}.
 *
 * <p>Nothing is canned: users, codes, tokens and session URLs are issued when asked for, kept in
 * memory, and checked on every call; what the server did not issue (or has ended) is refused.
 *
 * <h2>Sign-in (what AppAuth 0.11.1 calls for ProfileServiceImpl)</h2>
 * <ul>
 * <li>{@code GET login} (authorization endpoint; POST with a form works too). Parameters as
 *     AppAuth sends them: {@code client_id}, {@code redirect_uri}, {@code response_type=code},
 *     {@code scope}, {@code state}, {@code nonce}, {@code code_challenge},
 *     {@code code_challenge_method} (S256 or plain). Any user may sign in: the user is named by
 *     {@code login_hint} (or {@code username}), "user" when none is given; a name seen for the
 *     first time gets a new account. Answers {@code 302} to {@code redirect_uri?code=<fresh
 *     code>&state=<state>} (code single-use, 10 minutes). A bad request with a usable redirect
 *     URI redirects with {@code error=...} and the state; without one it answers 400.</li>
 * <li>{@code POST auth/token} (token endpoint, form-encoded; client id in the form or HTTP Basic).
 *     {@code grant_type=authorization_code} with {@code code}, {@code redirect_uri},
 *     {@code code_verifier}, {@code client_id}: must match what the code was issued for.
 *     {@code grant_type=refresh_token} with {@code refresh_token}: a refresh token it issued and
 *     has not replaced or ended (refresh tokens rotate). Answers {@code 200}
 *     {@code {"access_token","token_type":"Bearer","expires_in":3600,"refresh_token","id_token",
 *     "scope"}}; errors are {@code 400/401 {"error":"invalid_grant"|"invalid_request"|
 *     "invalid_client"|"unsupported_grant_type","error_description"}}. The id token is an RS256
 *     JWT (key made at start, {@code GET .well-known/jwks.json}) with {@code iss} =
 *     {@link #issuer()}, {@code sub} = the user id, {@code aud} and {@code azp} = the client id,
 *     {@code iat}, {@code exp} (+1 h), {@code auth_time}, the request's {@code nonce},
 *     {@code email}, {@code name}, {@code sid}: what AppAuth's IdToken.validate accepts.</li>
 * <li>{@code GET logout} (end-session endpoint): {@code id_token_hint} (optional; must be an id
 *     token it issued), {@code post_logout_redirect_uri}, {@code state}. Ends that sign-in (its
 *     access and refresh tokens stop working) and answers {@code 302} to
 *     {@code post_logout_redirect_uri?state=<state>}, or a small HTML page without one.</li>
 * </ul>
 *
 * <h2>Account web API (WebsiteApiService); all but api/general/urls need
 * {@code Authorization: Bearer <access token>}, else {@code 401 {"error":"invalid_token"}}</h2>
 * <ul>
 * <li>{@code GET api/account/info} → {@code ProfileInfo} {@code {"id":int,"email","firstname",
 *     "middlename","lastname","store":{"url","lang"},"premium":null}}; names come from the
 *     user's sign-in name ("jane.q.doe" → Jane / Q / Doe).</li>
 * <li>{@code POST api/website/generate-session-url} {@code {"page":"account.orders","path":null}}
 *     → {@code AuthenticatedUrl} {@code {"url":"<base>account/orders?session=<token>",
 *     "valid_till":"2025-01-01T12:05:00Z"}} (5 minutes). Pages: home, account, account.orders,
 *     account.addresses, account.information, shop.root, checkout, checkout.car, custom (needs
 *     {@code path}); unknown page → 400. {@code GET} on that URL shows whose session it is.</li>
 * <li>{@code GET api/general/urls} (no token) → {@code BravevelUrls} {@code {"homeUrl",
 *     "createAccountUrl","passwordResetUrl"}}, pages of this server.</li>
 * <li>{@code POST api/account/premium/in-app-purchase} {@code {"purchaseId":"..."}} → it cannot
 *     verify a store purchase here, so it never grants premium: {@code 200} with the user's
 *     premium, which is always JSON {@code null}. No purchaseId → 400.</li>
 * <li>{@code POST api/logout} → ends the sign-in the token belongs to; {@code 200 {}} (not 204:
 *     Retrofit gives a null body for 204, which the app's RequestExecutor treats as an error).</li>
 * </ul>
 *
 * <h2>Digitize API (DocumentService)</h2>
 * <ul>
 * <li>{@code POST digitizeScans} {@code {"imageData":[{"index":0,"encodedImage":"<base64, line
 *     breaks allowed>"}]}} (no token) → one {@code DigitizedDocumentPageDTO} per image, same
 *     index: {@code [{"index":0,"content":"NO_AI","ocrResult":"<text>"}]}. The text is what
 *     Debian's {@code tesseract} (English) reads from the decoded image; there is no AI step, so
 *     {@code content} is the {@code NO_AI} sentinel and getDigitizedText() returns
 *     {@code ocrResult}. An image with no text gives {@code {"content":"NO_TEXT","ocrResult":null}}.
 *     An empty or unreadable image → 400; tesseract missing → 500.</li>
 * </ul>
 *
 * <p>Start: {@code java ... org.bravevel.scanner.stubserver.StubServer [--port N] [--cert FILE]}
 * prints the base URL (and writes the certificate a client must trust as PEM to FILE).
 */
public final class StubServer implements AutoCloseable {

    private static final long ACCESS_TOKEN_SECONDS = 3600;
    private static final long ID_TOKEN_SECONDS = 3600;
    private static final long CODE_SECONDS = 600;
    private static final long SESSION_URL_SECONDS = 300;
    private static final long TESSERACT_TIMEOUT_SECONDS = 120;
    private static final String DEFAULT_USER = "user";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpsServer server;
    private final ExecutorService executor;
    private final HeldCertificate certificate;
    private final HandshakeCertificates clientCertificates;
    private final KeyPair idTokenKeys;
    private final String idTokenKeyId = randomToken(8);
    private final String baseUrl;
    private volatile boolean verbose;

    private final AtomicInteger nextUserId = new AtomicInteger(1);
    private final Map<String, User> usersByName = new ConcurrentHashMap<>();
    private final Map<String, AuthCode> codes = new ConcurrentHashMap<>();
    private final Map<String, Grant> grantsByRefreshToken = new ConcurrentHashMap<>();
    private final Map<String, AccessToken> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Grant> grantsByIdToken = new ConcurrentHashMap<>();
    private final Map<String, SessionUrl> sessionUrls = new ConcurrentHashMap<>();

    private record User(int id, String name, String email, String firstname, String middlename, String lastname) {}

    private record AuthCode(String code, User user, String clientId, String redirectUri, String scope, String nonce,
                            String codeChallenge, String codeChallengeMethod, long expiresAt) {}

    /** One sign-in: from the code exchange until logout. */
    private static final class Grant {
        final String id = randomToken(12);
        final User user;
        final String clientId;
        final String scope;
        final String nonce;
        final long authTime;
        String refreshToken;
        boolean ended;

        Grant(User user, String clientId, String scope, String nonce, long authTime) {
            this.user = user;
            this.clientId = clientId;
            this.scope = scope;
            this.nonce = nonce;
            this.authTime = authTime;
        }
    }

    private record AccessToken(Grant grant, long expiresAt) {}

    private record SessionUrl(User user, String path, long expiresAt) {}

    private record Reply(int status, String contentType, byte[] body, Map<String, String> headers) {
        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8",
                GSON.toJson(body).getBytes(StandardCharsets.UTF_8), new LinkedHashMap<>());
        }

        static Reply html(int status, String title, String text) {
            String page = "<!doctype html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1><p>" + escape(text) + "</p></body></html>";
            return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8),
                new LinkedHashMap<>());
        }

        static Reply redirect(String location) {
            Reply r = new Reply(302, "text/plain; charset=utf-8", new byte[0], new LinkedHashMap<>());
            r.headers.put("Location", location);
            return r;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private StubServer(int port) throws IOException {
        try {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            certificate = new HeldCertificate.Builder()
                .commonName("localhost")
                .addSubjectAlternativeName("localhost")
                .addSubjectAlternativeName("127.0.0.1")
                .duration(2, TimeUnit.DAYS)
                .build();
            HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(certificate)
                .build();
            clientCertificates = new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate())
                .build();
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            idTokenKeys = generator.generateKeyPair();

            server = HttpsServer.create(new InetSocketAddress(loopback, port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(serverCertificates.sslContext()));
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.createContext("/", this::handle);
            server.start();
            baseUrl = "https://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    // ---------------------------------------------------------------- public API

    /** Starts a server on 127.0.0.1 on a free port. */
    public static StubServer start() throws IOException {
        return start(0);
    }

    /** Starts a server on 127.0.0.1 on the given port (0: a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** {@code https://127.0.0.1:<port>/}, with the trailing slash both base URLs need. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The {@code iss} of the id tokens: the base URL without its trailing slash. */
    public String issuer() {
        return baseUrl.substring(0, baseUrl.length() - 1);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Trusts this server's certificate (and nothing else). */
    public HandshakeCertificates clientCertificates() {
        return clientCertificates;
    }

    public SSLSocketFactory sslSocketFactory() {
        return clientCertificates.sslSocketFactory();
    }

    public X509TrustManager trustManager() {
        return clientCertificates.trustManager();
    }

    /** The server's certificate (self-signed, made at start) in PEM. */
    public String certificatePem() {
        return certificate.certificatePem();
    }

    /** The key that verifies the id tokens' RS256 signatures. */
    public RSAPublicKey idTokenPublicKey() {
        return (RSAPublicKey) idTokenKeys.getPublic();
    }

    /** Logs each request and its status to stderr. */
    public StubServer verbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    public void shutdown() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void close() {
        shutdown();
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        String certFile = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[++i]);
                case "--cert" -> certFile = args[++i];
                default -> {
                    System.err.println("usage: StubServer [--port N] [--cert FILE]");
                    System.exit(2);
                }
            }
        }
        StubServer stub = start(port).verbose(true);
        if (certFile != null) {
            Files.writeString(Path.of(certFile), stub.certificatePem());
        }
        Runtime.getRuntime().addShutdownHook(new Thread(stub::shutdown));
        System.out.println(stub.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange exchange) {
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = exchange.getRequestURI().getRawPath();
        while (path.startsWith("/")) path = path.substring(1);
        Reply reply;
        try {
            reply = route(method, path, exchange);
        } catch (BadRequest e) {
            reply = Reply.json(400, error("invalid_request", e.getMessage()));
        } catch (Exception e) {
            reply = Reply.json(500, error("server_error", String.valueOf(e)));
        }
        if (verbose) {
            System.err.println(method + " /" + path + " -> " + reply.status);
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.getResponseHeaders().set("Cache-Control", "no-store");
            reply.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
            boolean noBody = method.equals("HEAD") || reply.body.length == 0;
            exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
            if (!noBody) {
                exchange.getResponseBody().write(reply.body);
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            exchange.close();
        }
    }

    private Reply route(String method, String path, HttpExchange ex) throws IOException {
        switch (path) {
            case "login":
                if (!method.equals("GET") && !method.equals("POST")) return notAllowed("GET, POST");
                return authorize(params(ex));
            case "auth/token":
                if (!method.equals("POST")) return notAllowed("POST");
                return token(ex);
            case "logout":
                if (!method.equals("GET") && !method.equals("POST")) return notAllowed("GET, POST");
                return endSession(params(ex));
            case ".well-known/jwks.json":
                if (!method.equals("GET")) return notAllowed("GET");
                return jwks();
            case "api/account/info":
                if (!method.equals("GET")) return notAllowed("GET");
                return accountInfo(ex);
            case "api/website/generate-session-url":
                if (!method.equals("POST")) return notAllowed("POST");
                return generateSessionUrl(ex);
            case "api/general/urls":
                if (!method.equals("GET")) return notAllowed("GET");
                return generalUrls();
            case "api/account/premium/in-app-purchase":
                if (!method.equals("POST")) return notAllowed("POST");
                return inAppPurchase(ex);
            case "api/logout":
                if (!method.equals("POST")) return notAllowed("POST");
                return apiLogout(ex);
            default:
                break;
        }
        if (path.equals("digitizeScans") || path.endsWith("/digitizeScans")) {
            if (!method.equals("POST")) return notAllowed("POST");
            return digitize(ex);
        }
        if (path.startsWith("api/") || path.startsWith("auth/")) {
            return Reply.json(404, error("not_found", "no such endpoint: /" + path));
        }
        if (method.equals("GET") || method.equals("HEAD")) {
            return websitePage(path, query(ex));
        }
        return Reply.json(404, error("not_found", "no such endpoint: /" + path));
    }

    private static Reply notAllowed(String allowed) {
        return Reply.json(405, error("method_not_allowed", "allowed: " + allowed)).header("Allow", allowed);
    }

    // ---------------------------------------------------------------- sign-in

    private Reply authorize(Map<String, String> p) {
        String redirectUri = p.get("redirect_uri");
        String clientId = p.get("client_id");
        if (redirectUri == null || redirectUri.isEmpty()) {
            return Reply.html(400, "Sign-in failed", "redirect_uri is missing");
        }
        URI redirect;
        try {
            redirect = new URI(redirectUri);
        } catch (Exception e) {
            return Reply.html(400, "Sign-in failed", "redirect_uri is not a URI");
        }
        if (redirect.getScheme() == null || redirect.getRawFragment() != null) {
            return Reply.html(400, "Sign-in failed", "redirect_uri must be absolute and without a fragment");
        }
        if (clientId == null || clientId.isEmpty()) {
            return Reply.html(400, "Sign-in failed", "client_id is missing");
        }
        String state = p.get("state");
        if (!"code".equals(p.get("response_type"))) {
            return Reply.redirect(withParams(redirectUri, "error", "unsupported_response_type",
                "error_description", "only response_type=code is supported", "state", state));
        }
        String challenge = p.get("code_challenge");
        String challengeMethod = p.get("code_challenge_method");
        if (challenge != null) {
            if (challengeMethod == null) challengeMethod = "plain";
            if (!challengeMethod.equals("S256") && !challengeMethod.equals("plain")) {
                return Reply.redirect(withParams(redirectUri, "error", "invalid_request",
                    "error_description", "code_challenge_method must be S256 or plain", "state", state));
            }
        }
        String name = p.getOrDefault("login_hint", p.getOrDefault("username", DEFAULT_USER)).trim();
        if (name.isEmpty() || name.length() > 100 || name.chars().anyMatch(Character::isISOControl)) {
            return Reply.redirect(withParams(redirectUri, "error", "invalid_request",
                "error_description", "unusable user name", "state", state));
        }
        User user = userNamed(name);
        String code = randomToken(24);
        codes.put(code, new AuthCode(code, user, clientId, redirectUri, p.get("scope"), p.get("nonce"),
            challenge, challengeMethod, now() + CODE_SECONDS));
        return Reply.redirect(withParams(redirectUri, "code", code, "state", state));
    }

    private Reply token(HttpExchange ex) throws IOException {
        Map<String, String> p = parseForm(new String(readBody(ex), StandardCharsets.UTF_8));
        String clientId = p.get("client_id");
        String basic = ex.getRequestHeaders().getFirst("Authorization");
        if (basic != null && basic.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String decoded = new String(Base64.getDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8);
                int colon = decoded.indexOf(':');
                clientId = URLDecoder.decode(colon < 0 ? decoded : decoded.substring(0, colon), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return tokenError(401, "invalid_client", "unreadable Basic credentials");
            }
        }
        if (clientId == null || clientId.isEmpty()) {
            return tokenError(401, "invalid_client", "client_id is missing");
        }
        String grantType = p.get("grant_type");
        if ("authorization_code".equals(grantType)) {
            return exchangeCode(p, clientId);
        } else if ("refresh_token".equals(grantType)) {
            return refresh(p, clientId);
        } else if (grantType == null) {
            return tokenError(400, "invalid_request", "grant_type is missing");
        }
        return tokenError(400, "unsupported_grant_type", "grant_type " + grantType + " is not supported");
    }

    private Reply exchangeCode(Map<String, String> p, String clientId) {
        String codeValue = p.get("code");
        if (codeValue == null) return tokenError(400, "invalid_request", "code is missing");
        AuthCode code = codes.remove(codeValue); // single use
        if (code == null) return tokenError(400, "invalid_grant", "unknown or already used code");
        if (code.expiresAt < now()) return tokenError(400, "invalid_grant", "code expired");
        if (!code.clientId.equals(clientId)) return tokenError(400, "invalid_grant", "code was issued to another client");
        if (!code.redirectUri.equals(p.get("redirect_uri"))) {
            return tokenError(400, "invalid_grant", "redirect_uri differs from the authorization request");
        }
        if (code.codeChallenge != null) {
            String verifier = p.get("code_verifier");
            if (verifier == null) return tokenError(400, "invalid_request", "code_verifier is missing");
            String derived = code.codeChallengeMethod.equals("S256") ? s256(verifier) : verifier;
            if (!derived.equals(code.codeChallenge)) return tokenError(400, "invalid_grant", "code_verifier does not match");
        }
        Grant grant = new Grant(code.user, clientId, code.scope, code.nonce, now());
        synchronized (this) {
            return tokenReply(grant);
        }
    }

    private Reply refresh(Map<String, String> p, String clientId) {
        String refreshToken = p.get("refresh_token");
        if (refreshToken == null) return tokenError(400, "invalid_request", "refresh_token is missing");
        synchronized (this) {
            Grant grant = grantsByRefreshToken.get(refreshToken);
            if (grant == null || grant.ended) return tokenError(400, "invalid_grant", "unknown or ended refresh token");
            if (!grant.clientId.equals(clientId)) return tokenError(400, "invalid_grant", "refresh token was issued to another client");
            grantsByRefreshToken.remove(refreshToken); // rotates
            return tokenReply(grant);
        }
    }

    /** Issues a new access token, refresh token and id token for the grant. Call holding the lock. */
    private Reply tokenReply(Grant grant) {
        long now = now();
        accessTokens.values().removeIf(t -> t.expiresAt < now);
        String accessToken = randomToken(32);
        String refreshToken = randomToken(32);
        accessTokens.put(accessToken, new AccessToken(grant, now + ACCESS_TOKEN_SECONDS));
        grant.refreshToken = refreshToken;
        grantsByRefreshToken.put(refreshToken, grant);
        String idToken = idToken(grant, now);
        grantsByIdToken.put(idToken, grant);

        JsonObject body = new JsonObject();
        body.addProperty("access_token", accessToken);
        body.addProperty("token_type", "Bearer");
        body.addProperty("expires_in", ACCESS_TOKEN_SECONDS);
        body.addProperty("refresh_token", refreshToken);
        body.addProperty("id_token", idToken);
        if (grant.scope != null) body.addProperty("scope", grant.scope);
        return Reply.json(200, body).header("Pragma", "no-cache");
    }

    private String idToken(Grant grant, long now) {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "RS256");
        header.addProperty("typ", "JWT");
        header.addProperty("kid", idTokenKeyId);
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", issuer());
        claims.addProperty("sub", String.valueOf(grant.user.id));
        claims.addProperty("aud", grant.clientId);
        claims.addProperty("azp", grant.clientId);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + ID_TOKEN_SECONDS);
        claims.addProperty("auth_time", grant.authTime);
        if (grant.nonce != null) claims.addProperty("nonce", grant.nonce);
        claims.addProperty("sid", grant.id);
        claims.addProperty("email", grant.user.email);
        claims.addProperty("name", fullName(grant.user));
        String signingInput = b64url(GSON.toJson(header).getBytes(StandardCharsets.UTF_8)) + "."
            + b64url(GSON.toJson(claims).getBytes(StandardCharsets.UTF_8));
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(idTokenKeys.getPrivate());
            signature.update(signingInput.getBytes(StandardCharsets.US_ASCII));
            return signingInput + "." + b64url(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply jwks() {
        RSAPublicKey key = idTokenPublicKey();
        JsonObject jwk = new JsonObject();
        jwk.addProperty("kty", "RSA");
        jwk.addProperty("use", "sig");
        jwk.addProperty("alg", "RS256");
        jwk.addProperty("kid", idTokenKeyId);
        jwk.addProperty("n", b64url(unsigned(key.getModulus())));
        jwk.addProperty("e", b64url(unsigned(key.getPublicExponent())));
        JsonArray keys = new JsonArray();
        keys.add(jwk);
        JsonObject body = new JsonObject();
        body.add("keys", keys);
        return Reply.json(200, body);
    }

    private Reply endSession(Map<String, String> p) {
        String hint = p.get("id_token_hint");
        String postLogout = p.get("post_logout_redirect_uri");
        String state = p.get("state");
        synchronized (this) {
            if (hint != null) {
                Grant grant = grantsByIdToken.get(hint);
                if (grant == null) {
                    return Reply.html(400, "Sign-out failed", "id_token_hint is not an id token issued here");
                }
                endGrant(grant);
            }
        }
        if (postLogout == null || postLogout.isEmpty()) {
            return Reply.html(200, "Signed out", "You are signed out.");
        }
        try {
            URI uri = new URI(postLogout);
            if (uri.getScheme() == null || uri.getRawFragment() != null) throw new IllegalArgumentException();
        } catch (Exception e) {
            return Reply.html(400, "Sign-out failed", "post_logout_redirect_uri must be absolute and without a fragment");
        }
        return Reply.redirect(withParams(postLogout, "state", state));
    }

    /** Ends a sign-in: its access and refresh tokens stop working; its id tokens may still name it to end-session. Hold the lock. */
    private void endGrant(Grant grant) {
        grant.ended = true;
        if (grant.refreshToken != null) grantsByRefreshToken.remove(grant.refreshToken);
        accessTokens.values().removeIf(t -> t.grant == grant);
    }

    // ---------------------------------------------------------------- account web API

    /** The grant behind a valid {@code Authorization: Bearer} header, or null. */
    private Grant bearer(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        AccessToken token = accessTokens.get(header.substring(7).trim());
        if (token == null || token.expiresAt < now() || token.grant.ended) return null;
        return token.grant;
    }

    private static Reply unauthorized() {
        return Reply.json(401, error("invalid_token", "a valid Bearer access token is required"))
            .header("WWW-Authenticate", "Bearer error=\"invalid_token\"");
    }

    private Reply accountInfo(HttpExchange ex) {
        Grant grant = bearer(ex);
        if (grant == null) return unauthorized();
        return Reply.json(200, profile(grant.user));
    }

    private JsonObject profile(User user) {
        JsonObject store = new JsonObject();
        store.addProperty("url", baseUrl + "shop");
        store.addProperty("lang", "en");
        JsonObject body = new JsonObject();
        body.addProperty("id", user.id);
        body.addProperty("email", user.email);
        body.addProperty("firstname", user.firstname);
        body.addProperty("middlename", user.middlename);
        body.addProperty("lastname", user.lastname);
        body.add("store", store);
        body.add("premium", JsonNull.INSTANCE); // never granted here
        return body;
    }

    private Reply generateSessionUrl(HttpExchange ex) throws IOException {
        Grant grant = bearer(ex);
        if (grant == null) return unauthorized();
        JsonObject request = jsonObject(ex);
        String page = string(request, "page");
        String customPath = string(request, "path");
        if (page == null) throw new BadRequest("page is missing");
        String path = switch (page) {
            case "home" -> "";
            case "shop.root" -> "shop";
            case "account", "account.orders", "account.addresses", "account.information", "checkout", "checkout.car" ->
                page.replace('.', '/');
            case "custom" -> {
                if (customPath == null || customPath.isBlank()) throw new BadRequest("page custom needs a path");
                yield customPath.trim().replaceFirst("^/+", "");
            }
            default -> throw new BadRequest("unknown page: " + page);
        };
        if (path.contains("://") || path.chars().anyMatch(c -> c <= ' ')) throw new BadRequest("unusable path");
        long now = now();
        sessionUrls.values().removeIf(s -> s.expiresAt < now);
        String session = randomToken(24);
        long validTill = now + SESSION_URL_SECONDS;
        sessionUrls.put(session, new SessionUrl(grant.user, path, validTill));
        String url = baseUrl + path + (path.contains("?") ? "&" : "?") + "session=" + session;
        JsonObject body = new JsonObject();
        body.addProperty("url", url);
        body.addProperty("valid_till", Instant.ofEpochSecond(validTill).truncatedTo(ChronoUnit.SECONDS).toString());
        return Reply.json(200, body);
    }

    private Reply generalUrls() {
        JsonObject body = new JsonObject();
        body.addProperty("homeUrl", baseUrl);
        body.addProperty("createAccountUrl", baseUrl + "account/create");
        body.addProperty("passwordResetUrl", baseUrl + "account/password-reset");
        return Reply.json(200, body);
    }

    private Reply inAppPurchase(HttpExchange ex) throws IOException {
        Grant grant = bearer(ex);
        if (grant == null) return unauthorized();
        String purchaseId = string(jsonObject(ex), "purchaseId");
        if (purchaseId == null || purchaseId.isBlank()) throw new BadRequest("purchaseId is missing");
        // No store to verify the purchase against: premium is never granted, the user's premium stays null.
        return Reply.json(200, JsonNull.INSTANCE);
    }

    private Reply apiLogout(HttpExchange ex) {
        synchronized (this) {
            Grant grant = bearer(ex);
            if (grant == null) return unauthorized();
            endGrant(grant);
        }
        return Reply.json(200, new JsonObject());
    }

    /** The web pages the account API hands out (home, account pages, session URLs). */
    private Reply websitePage(String path, Map<String, String> query) {
        String session = query.get("session");
        String page = "/" + path;
        if (session != null) {
            SessionUrl s = sessionUrls.get(session);
            if (s == null || s.expiresAt < now() || !s.path.equals(path)) {
                return Reply.html(401, "Session expired", "This link is not (or no longer) valid for " + page + ".");
            }
            return Reply.html(200, "Bravevel " + page, "Signed in as " + fullName(s.user) + " <" + s.user.email + ">.");
        }
        return Reply.html(200, "Bravevel " + page, "Local stand-in page " + page + ". Not signed in.");
    }

    // ---------------------------------------------------------------- digitize API

    private Reply digitize(HttpExchange ex) throws IOException {
        JsonObject request = jsonObject(ex);
        JsonElement images = request.get("imageData");
        if (images == null || !images.isJsonArray()) throw new BadRequest("imageData must be a list");
        JsonArray result = new JsonArray();
        for (JsonElement element : images.getAsJsonArray()) {
            if (!element.isJsonObject()) throw new BadRequest("each imageData entry must be an object");
            JsonObject image = element.getAsJsonObject();
            JsonElement indexElement = image.get("index");
            int index;
            try {
                index = indexElement.getAsInt();
            } catch (RuntimeException e) {
                throw new BadRequest("index must be an integer");
            }
            String encoded = string(image, "encodedImage");
            if (encoded == null || encoded.isBlank()) throw new BadRequest("image " + index + " is empty");
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(encoded);
            } catch (IllegalArgumentException e) {
                throw new BadRequest("image " + index + " is not base64");
            }
            if (bytes.length == 0) throw new BadRequest("image " + index + " is empty");
            String text = ocr(bytes, index);
            JsonObject page = new JsonObject();
            page.addProperty("index", index);
            if (text.isEmpty()) {
                page.addProperty("content", "NO_TEXT");
                page.add("ocrResult", JsonNull.INSTANCE);
            } else {
                page.addProperty("content", "NO_AI"); // no AI step here: the app reads ocrResult
                page.addProperty("ocrResult", text);
            }
            result.add(page);
        }
        return Reply.json(200, result);
    }

    /** Runs {@code tesseract <image> stdout -l eng} and returns the trimmed text. */
    private static String ocr(byte[] image, int index) throws IOException {
        Path file = Files.createTempFile("stub-digitize-", ".img");
        try {
            Files.write(file, image);
            Process process;
            try {
                process = new ProcessBuilder("tesseract", file.toString(), "stdout", "-l", "eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            } catch (IOException e) {
                throw new IOException("tesseract could not be run (apt-get install tesseract-ocr): " + e.getMessage(), e);
            }
            byte[] out;
            try (InputStream in = process.getInputStream()) {
                out = in.readAllBytes();
            }
            try {
                if (!process.waitFor(TESSERACT_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                    process.destroyForcibly();
                    throw new IOException("tesseract timed out on image " + index);
                }
            } catch (InterruptedException e) {
                process.destroyForcibly();
                Thread.currentThread().interrupt();
                throw new IOException("interrupted", e);
            }
            if (process.exitValue() != 0) throw new BadRequest("image " + index + " could not be read as an image");
            return tidy(new String(out, StandardCharsets.UTF_8));
        } finally {
            Files.deleteIfExists(file);
        }
    }

    /** Drops the form feed tesseract ends a page with, trailing spaces, and blank lines at both ends. */
    private static String tidy(String text) {
        List<String> lines = new ArrayList<>();
        for (String line : text.replace("\f", "").split("\r?\n", -1)) {
            lines.add(line.stripTrailing());
        }
        return String.join("\n", lines).strip();
    }

    // ---------------------------------------------------------------- helpers

    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    private User userNamed(String name) {
        return usersByName.computeIfAbsent(name.toLowerCase(Locale.ROOT), key -> {
            String local = name.contains("@") ? name.substring(0, name.indexOf('@')) : name;
            String email = name.contains("@") ? name : name.replaceAll("\\s+", ".") + "@localhost";
            List<String> parts = new ArrayList<>();
            for (String part : local.split("[._\\-+\\s]+")) {
                if (!part.isEmpty()) parts.add(part.substring(0, 1).toUpperCase(Locale.ROOT) + part.substring(1));
            }
            if (parts.isEmpty()) parts.add(local);
            String first = parts.get(0);
            String last = parts.size() > 1 ? parts.get(parts.size() - 1) : null;
            String middle = parts.size() > 2 ? String.join(" ", parts.subList(1, parts.size() - 1)) : null;
            return new User(nextUserId.getAndIncrement(), name, email, first, middle, last);
        });
    }

    private static String fullName(User user) {
        StringBuilder sb = new StringBuilder(user.firstname);
        if (user.middlename != null) sb.append(' ').append(user.middlename);
        if (user.lastname != null) sb.append(' ').append(user.lastname);
        return sb.toString();
    }

    private static JsonObject error(String code, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", code);
        body.addProperty("error_description", description);
        return body;
    }

    private static Reply tokenError(int status, String code, String description) {
        Reply reply = Reply.json(status, error(code, description)).header("Pragma", "no-cache");
        if (status == 401) reply.header("WWW-Authenticate", "Basic realm=\"token\"");
        return reply;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return b64url(b);
    }

    private static String b64url(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes.length > 1 && bytes[0] == 0) {
            byte[] trimmed = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, trimmed, 0, trimmed.length);
            return trimmed;
        }
        return bytes;
    }

    private static String s256(String verifier) {
        try {
            return b64url(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Appends query parameters (null values are left out) to a URI that may already have a query. */
    private static String withParams(String uri, String... keyValues) {
        StringBuilder sb = new StringBuilder(uri);
        boolean hasQuery = uri.contains("?");
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] == null) continue;
            sb.append(hasQuery ? '&' : '?');
            hasQuery = true;
            sb.append(encode(keyValues[i])).append('=').append(encode(keyValues[i + 1]));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        return parseForm(ex.getRequestURI().getRawQuery());
    }

    /** Query parameters, plus the form body for POST. The first value of a name wins. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = query(ex);
        if (ex.getRequestMethod().equalsIgnoreCase("POST")) {
            parseForm(new String(readBody(ex), StandardCharsets.UTF_8)).forEach(p::putIfAbsent);
        }
        return p;
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> p = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return p;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                p.putIfAbsent(key, value);
            } catch (IllegalArgumentException e) {
                throw new BadRequest("malformed form encoding");
            }
        }
        return p;
    }

    private static JsonObject jsonObject(HttpExchange ex) throws IOException {
        String body = new String(readBody(ex), StandardCharsets.UTF_8);
        try {
            JsonElement element = JsonParser.parseString(body);
            if (!element.isJsonObject()) throw new BadRequest("the body must be a JSON object");
            return element.getAsJsonObject();
        } catch (RuntimeException e) {
            if (e instanceof BadRequest) throw e;
            throw new BadRequest("the body is not JSON");
        }
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        if (element == null || element.isJsonNull()) return null;
        if (!element.isJsonPrimitive()) throw new BadRequest(name + " must be a string");
        return element.getAsString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
