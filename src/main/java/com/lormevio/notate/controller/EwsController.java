/*
 * Drives the Exchange (EWS) account setup form. It restores the server URL, user name, password
 * and email fields and fills blanks from policy defaults, then checks the credentials against the
 * server before saving them as an EWS notebook. The check walks a small state machine. Depending
 * on the stored authentication mode and whether a default Exchange URL policy is set, it starts
 * with autodiscovery or a direct test by email, then falls back to a user name, and finally to a
 * server URL typed by the user. Each Connect click validates the fields for the current state and
 * runs that state's test through launchInBackground. It then hands the same TestCredential to the
 * state's result handler, which either saves the credential and starts sync or reveals more fields
 * and moves to the next state. initEwsSettings must run first to bind the views, and checkKerberos
 * (through restoreFieldsVisibility) must set currentState before the first click.
 */
package com.lormevio.notate.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenrobex.ews.EWS;
import com.fenrobex.ews.EWSAuthFailure;
import com.fenrobex.ews.EWSEmailFailure;
import com.fenrobex.ews.requests.impl.GetFolderResponse;
import com.lormevio.notate.R;
import com.lormevio.notate.app.filemanager.FMController;
import com.lormevio.notate.fragment.callback.ICallBack;
import com.lormevio.notate.model.AuthenticationMode;
import com.lormevio.notate.model.Credential;
import com.lormevio.notate.model.ExchangeCredential;
import com.lormevio.notate.model.HttpCredentials;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.Policy;
import com.lormevio.notate.presentation.NotateApp;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.lormevio.notate.repository.http.IHttpRepository;
import com.lormevio.notate.repository.policy.IPolicyRepository;
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository;
import com.lormevio.notate.service.http.IHttpClient;
import com.lormevio.notate.sync.SyncManager;
import com.lormevio.notate.util.FileLogger;
import com.lormevio.notate.util.NotateDebug;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineDispatcher;

import microsoft.exchange.webservices.data.core.ExchangeService;
import microsoft.exchange.webservices.data.credential.WebCredentials;
import microsoft.exchange.webservices.data.enumeration.ExchangeVersion;

import timber.log.Timber;

import static android.text.TextUtils.isEmpty;
import static com.lormevio.notate.app.filemanager.FMControllerHelperKt.launchInBackground;
import static com.lormevio.notate.repository.policy.IPolicyRepositoryKt.supportGetPolicy;

/**
 * Implements Provider<IHttpClient> so it can be handed to ExchangeService during autodiscovery as
 * the source of HTTP clients.
 */
public class EwsController implements Provider<IHttpClient> {

    /**
     * Bundle keys shared by saveInstanceState and fillEWSField to carry the typed field values
     * across recreation; both methods must use the same keys.
     */
    private static final String BUNDLE_URL = "b_url";
    private static final String BUNDLE_PASSWORD = "b_pass";
    private static final String BUNDLE_NAME = "b_name";
    private static final String BUNDLE_EMAIL = "b_email";
    /**
     * Name passed to createEWS and editEWS for the notebook this setup produces.
     */
    private static final String SERVER_NAME = "server_name";
    private static final String TAG = EwsController.class.getSimpleName();

    private final Context context;
    private final FMController fmController;
    private final SyncManager syncManager;
    private final IPolicyRepository policyRepository;
    private final IUserPreferencesRepository userPreferencesRepository;
    private final IHttpRepository httpRepository;
    private final IFileSystemRepository fileSystemRepository;
    private final CoroutineDispatcher coroutineDispatcher;
    /**
     * Optional UI callback set by setCallBack; the private helpers below skip it when it is null.
     */
    private ICallBack mCallBack;
    /**
     * The EWS notebook being edited, or null when none exists; loaded at init and refreshed from
     * fmController after each save. Whether it is set decides between edit and create in
     * applyNewExchangeCredential.
     */
    private NBNotebook mNotebook;
    private EditText etServerUrl, etPassword, etUserEmail, etUserName;
    private ViewGroup layoutExchange, layoutUsername, layoutPassword;
    /**
     * Set once the email-only check in checkKerberos has been launched, so later calls go straight
     * to restoreFieldsVisibility.
     */
    private boolean mIsKerberosChecked;

    public EwsController(Context context, FMController fmController, SyncManager syncManager,
                         IPolicyRepository policyRepository,
                         IUserPreferencesRepository userPreferencesRepository,
                         IHttpRepository httpRepository,
                         IFileSystemRepository fileSystemRepository,
                         CoroutineDispatcher coroutineDispatcher) {
        this.context = context;
        this.fmController = fmController;
        this.syncManager = syncManager;
        this.policyRepository = policyRepository;
        this.userPreferencesRepository = userPreferencesRepository;
        this.httpRepository = httpRepository;
        this.fileSystemRepository = fileSystemRepository;
        this.coroutineDispatcher = coroutineDispatcher;
    }

    /**
     * Binds the views and fills the fields in a fixed order: saved state or the stored notebook
     * first, then policy defaults only into fields still empty, so saved or stored values are
     * never overwritten. Must be called before any other method that touches the fields.
     */
    public void initEwsSettings(final View rootView, Bundle savedInstanceState) {
        etServerUrl = rootView.findViewById(R.id.ews_server_url);
        etUserName = rootView.findViewById(R.id.ews_user_name);
        etPassword = rootView.findViewById(R.id.ews_password);
        etUserEmail = rootView.findViewById(R.id.ews_user_email);
        layoutExchange = rootView.findViewById(R.id.layout_exchange);
        layoutUsername = rootView.findViewById(R.id.layout_username);
        layoutPassword = rootView.findViewById(R.id.layout_password);

        // Read before fillEWSField, which falls back to this notebook's stored values.
        mNotebook = fmController.getCurrentEWSNotebook();
        etServerUrl.setOnFocusChangeListener(new MyOnFocusChange(etServerUrl));
        etUserName.setOnFocusChangeListener(new MyOnFocusChange(etUserName));
        etPassword.setOnFocusChangeListener(new MyOnFocusChange(etPassword));
        etUserEmail.setOnFocusChangeListener(new MyOnFocusChange(etUserEmail));
        fillEWSField(savedInstanceState);

        // The stub credential panel is shown only in non-release builds.
        View stubs = rootView.findViewById(R.id.stubs);
        if (NotateApp.isRelease()) {
            stubs.setVisibility(View.GONE);
        } else {
            stubs.setVisibility(View.VISIBLE);
        }
        NotateDebug.fillStubEWSCredentials(rootView);

        extractDefaultUrl();
        extractDefaultEmail();

        View btnConnect = rootView.findViewById(R.id.btn_connect);
        btnConnect.setOnClickListener(new ConnectClickListener());
    }

    /**
     * Copies the four field texts into outState under the bundle keys; fillEWSField reads them
     * back when the view is recreated.
     */
    public void saveInstanceState(Bundle outState) {
        String tmpUrl = etServerUrl.getText().toString();
        String tmpPass = etPassword.getText().toString();
        String tmpName = etUserName.getText().toString();
        String tmpEmail = etUserEmail.getText().toString();
        outState.putString(BUNDLE_URL, tmpUrl);
        outState.putString(BUNDLE_PASSWORD, tmpPass);
        outState.putString(BUNDLE_NAME, tmpName);
        outState.putString(BUNDLE_EMAIL, tmpEmail);
    }


    /**
     * Priority is saved state, then the stored notebook, then blank fields with focus on the
     * server URL. A missing key in a non-null bundle yields an empty string rather than falling
     * through to the notebook.
     */
    private void fillEWSField(Bundle savInstanceS) {

        if (savInstanceS != null) {
            etServerUrl.setText(savInstanceS.getString(BUNDLE_URL, ""));
            etUserName.setText(savInstanceS.getString(BUNDLE_NAME, ""));
            etPassword.setText(savInstanceS.getString(BUNDLE_PASSWORD, ""));
            etUserEmail.setText(savInstanceS.getString(BUNDLE_EMAIL, ""));
        } else if (mNotebook != null) {
            etServerUrl.setText(mNotebook.getExternalUrl());
            etUserName.setText(mNotebook.getExternalUser());
            etPassword.setText(mNotebook.getExternalPassword());
            etUserEmail.setText(mNotebook.getExternalEmail());
        } else {
            etServerUrl.setText("");
            etUserName.setText("");
            etPassword.setText("");
            etUserEmail.setText("");
            etServerUrl.requestFocus();
        }
    }

    /**
     * Fills each empty field from its policy; a field that already has text, or a policy with an
     * empty value, is left unchanged.
     */
    private void extractDefaultUrl() {
        Policy.DefaultExchangeUrl urlPolicy = supportGetPolicy(policyRepository, Policy.DefaultExchangeUrl.class);
        Policy.DefaultExchangeEmail exchangeEmailPolicy = supportGetPolicy(policyRepository, Policy.DefaultExchangeEmail.class);
        Policy.DefaultUsername usernamePolicy = supportGetPolicy(policyRepository, Policy.DefaultUsername.class);
        Policy.DefaultPassword passwordPolicy = supportGetPolicy(policyRepository, Policy.DefaultPassword.class);

        applyDefaultValue(etServerUrl, urlPolicy.getValue());
        applyDefaultValue(etUserEmail, exchangeEmailPolicy.getValue());
        applyDefaultValue(etUserName, usernamePolicy.getValue());
        applyDefaultValue(etPassword, passwordPolicy.getValue());
    }

    /**
     * Example: with view text "" and value "a@b" the view becomes "a@b"; with view text "x" it
     * stays "x"; with an empty value nothing changes.
     */
    private void applyDefaultValue(TextView view, String value) {
        if (!isEmpty(value) && isEmpty(view.getText())) {
            view.setText(value);
        }
    }

    /**
     * Applies the same rule to the email field alone; once extractDefaultUrl has filled it, this
     * changes nothing.
     */
    private void extractDefaultEmail() {
        Policy.DefaultExchangeEmail exchangeEmailPolicy = supportGetPolicy(policyRepository, Policy.DefaultExchangeEmail.class);
        if (!isEmpty(exchangeEmailPolicy.getValue()) && isEmpty(etUserEmail.getText())) {
            etUserEmail.setText(exchangeEmailPolicy.getValue());
        }
    }

    /**
     * Builds an EWS client and asks for the "notes" folder. The credential counts as valid only if
     * a response came back, reported success, and has the response class "Success". Email and
     * authentication failures are logged and leave the response null, and any other exception is
     * logged by the outer catch, so these failure paths return false.
     */
    private Boolean testExchangeCredential(final String url, final String email, final String username,
                                           final String password) {

        boolean success = false;
        try {

            EWS ews = getEWS(url, username, password, email);

            Response folder = null;
            try {
                folder = ews.getFolders("notes");
            } catch (EWSEmailFailure e) {
                Timber.e(e, "Email failed");
            } catch (EWSAuthFailure e) {
                Timber.e(e, "Auth failed");
            }

            success = folder != null && folder.isSuccess() && "Success".equals(
                    ((GetFolderResponse) folder.result).getResponseClass());
        } catch (Exception e) {
            Timber.tag(TAG).e(e, "Couldn't testExchangeCredential(%s)", url);
        }

        return success;
    }

    /**
     * Converts the policy's string list into URIs for autodiscovery; one unparsable entry discards
     * the whole list and returns null instead of a partial list.
     */
    private List<URI> extractAutodiscoveryUrls() {
        Policy.AutodiscoveryUrls autodiscoveryUrlsPolicy = supportGetPolicy(policyRepository, Policy.AutodiscoveryUrls.class);

        List<URI> urlList;
        try {
            urlList = new ArrayList<>();
            for (String s : autodiscoveryUrlsPolicy.getValue()) {
                urlList.add(new URI(s));
            }
        } catch (Exception e) {
            Timber.e(e);
            urlList = null;
        }

        return urlList;
    }


    /**
     * Runs Exchange autodiscovery for the email with the given credentials and returns the
     * discovered service URL as a string. It returns "" when discovery throws or yields no URL,
     * and callers treat "" as failure.
     */
    private String doAutodiscover(final String email, final String username, final String password) {
        // Passing this makes the service obtain its HTTP clients from get().
        ExchangeService exchangeService = new ExchangeService(ExchangeVersion.Exchange2007_SP1, this);

        URI url = null;
        try {

            WebCredentials exchangeCredentials = new WebCredentials(username, password);
            exchangeService.setCredentials(exchangeCredentials);


            exchangeService.autodiscoverUrl(email,
                    redirectionUrl -> redirectionUrl != null
                            && String.valueOf(redirectionUrl).regionMatches(true, 0, "https://", 0, 8),
                    extractAutodiscoveryUrls());

            url = exchangeService.getUrl();
        } catch (Exception e) {
            Timber.tag(TAG).e(e, "doAutodiscover");
        }

        return url == null ? "" : url.toString();

    }

    /**
     * Stops server sync and records the authentication mode before touching notebooks. If the
     * current notebook matches url, user and email (ignoring case), it is edited in place and
     * keeps its id; otherwise a new notebook is created.
     */
    private void applyNewExchangeCredential(
            String url, String email, String username, String password, AuthenticationMode authenticationMode) {
        syncManager.stopServerSync();
        userPreferencesRepository.setAuthenticationMode(authenticationMode);

        if (mNotebook != null && mNotebook.getExternalUrl().equalsIgnoreCase(url)
                && mNotebook.getExternalUser().equalsIgnoreCase(username)
                && mNotebook.getExternalEmail().equalsIgnoreCase(email)) {
            fmController.editEWS(context, mNotebook, SERVER_NAME, url, username, password, email);
            successfullyConnection();
        } else {
            fmController.createEWS(context, SERVER_NAME, url, username, password, email);
            // syncOk runs while mNotebook still holds the old notebook, so the old id is the one
            // removed; re-reading mNotebook afterwards picks up the new one.
            if (mNotebook != null) {
                syncOk();
            }
            mNotebook = fmController.getCurrentEWSNotebook();
            successfullyConnection();
        }
    }

    /**
     * Returns null, after logging, when url is not a valid URL, for example a bare
     * "mail.example.com" with no scheme.
     */
    private EWS getEWS(String url, String username, String password, String email) {
        EWS ews = null;
        try {
            ews = new EWS(
                    httpRepository,
                    fileSystemRepository,
                    new ExchangeCredential(
                            new URL(url),
                            new Credential(email, username, password)
                    ),
                    coroutineDispatcher
            );
        } catch (MalformedURLException e) {
            Timber.e(e, "EwsController");
        }
        return ews;
    }

    public NBNotebook getNotebook() {
        return mNotebook;
    }

    public void setNotebook(NBNotebook nb) {
        mNotebook = nb;
    }

    /**
     * True once a notebook exists, either loaded at init or saved by a successful setup.
     */
    public boolean isEwsReady() {
        return mNotebook != null;
    }

    /**
     * With a notebook present, removes that notebook by id; with none, finishes setup as a
     * successful connection.
     */
    public void syncOk() {
        if (mNotebook != null) {
            fmController.removeNotebook(mNotebook.getId());
        } else {
            successfullyConnection();
        }
    }

    /**
     * Called when the explicit-URL test fails: closes the dialog and reports the error through the
     * callback, which must be set by then.
     */
    public void syncError() {
        closeDialog();
        mCallBack.onError();
    }

    /**
     * Re-reads the current notebook so the delayed sync uses the one just saved. The Runnable
     * reads mNotebook when it runs, 2000 ms later on the main thread, not when it is posted. The
     * dialog is closed and completion reported at once, before sync starts.
     */
    private void successfullyConnection() {
        Toast.makeText(context, R.string.successfully_connected, Toast.LENGTH_LONG).show();
        mNotebook = fmController.getCurrentEWSNotebook();
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncManager.startServerSync(mNotebook.getId());
                    }
                }, 2000);

        closeDialog();
        setupCompleted();
    }

    public void editUrl() {
        etServerUrl.requestFocus();
    }

    /**
     * Passing null skips any saved bundle, so the fields reload from the stored notebook or are
     * cleared.
     */
    public void restoreSettings() {
        fillEWSField(null);
    }

    /**
     * Tries one connection with the policy URL and email and an empty user name and password. This
     * runs only when no notebook holds a password and both policies are set. On success the
     * credential is saved in email mode; on failure, or when the check is skipped,
     * restoreFieldsVisibility sets up the form and currentState.
     */
    public void checkKerberos() {
        final Policy.DefaultExchangeUrl urlPolicy = supportGetPolicy(policyRepository, Policy.DefaultExchangeUrl.class);
        final Policy.DefaultExchangeEmail exchangeEmailPolicy = supportGetPolicy(policyRepository, Policy.DefaultExchangeEmail.class);
        final String mExchange = urlPolicy.getValue();
        final String mEmail = exchangeEmailPolicy.getValue();

        NBNotebook existingEWSNB = fmController.getCurrentEWSNotebook();
        // if there is existing notebook with stored exchange credential, Check and Stop Kerberos check
        // If kerberos check has already done, Stop and don't run again
        if (!mIsKerberosChecked && (existingEWSNB == null || isEmpty(existingEWSNB.getExternalPassword())) &&
                !isEmpty(mEmail) &&
                !isEmpty(mExchange)
                ) {
            mIsKerberosChecked = true;
            String username = "";
            String password = "";
            // The first lambda runs the test, and its Boolean is passed to the second lambda as
            // success.
            launchInBackground(() -> {
                        startSync();
                        return testExchangeCredential(mExchange, mEmail, username, password);
                    },
                    success -> {
                        if (success) {
                            applyNewExchangeCredential(mExchange, mEmail, username, password, AuthenticationMode.ByEmail);
                        } else {
                            closeDialog();
                            restoreFieldsVisibility();
                        }
                        return Unit.INSTANCE;
                    });

        } else {
            restoreFieldsVisibility();
        }

        // Runs at once, without waiting for the background check: focus goes to the email field if
        // it is empty, otherwise to the password.
        if (isEmpty(etUserEmail.getText().toString())) {
            etUserEmail.requestFocus();
        } else {
            etPassword.requestFocus();
        }
    }

    /**
     * Shows the password field and picks the starting state from the stored authentication mode.
     * Email and user-name modes autodiscover when no default Exchange URL policy is set and test
     * that URL directly otherwise; URL mode shows all fields and uses STANDARD. For any other
     * mode, currentState keeps its value.
     */
    private void restoreFieldsVisibility() {
        String exchange = supportGetPolicy(policyRepository, Policy.DefaultExchangeUrl.class).getValue();
        layoutPassword.setVisibility(View.VISIBLE);
        AuthenticationMode authenticationMode = userPreferencesRepository.getAuthenticationMode();

        if (authenticationMode == AuthenticationMode.ByEmail) {
            currentState = isEmpty(exchange) ? State.AUTODISCOVER_BY_EMAIL : State.DIRECT_BY_EMAIL;
        }

        if (authenticationMode == AuthenticationMode.ByUsername) {
            layoutUsername.setVisibility(View.VISIBLE);
            currentState = isEmpty(exchange) ? State.AUTODISCOVER_BY_USERNAME : State.DIRECT_BY_USERNAME;
        }

        if (authenticationMode == AuthenticationMode.ByExchangeUrl) {
            layoutUsername.setVisibility(View.VISIBLE);
            layoutExchange.setVisibility(View.VISIBLE);
            currentState = State.STANDARD;
        }
    }

    /**
     * Each call builds a new client with empty HttpCredentials; ExchangeService uses these during
     * autodiscovery.
     */
    @Override
    public IHttpClient get() {
        HttpCredentials httpCredentials = new HttpCredentials("", "", "");
        return httpRepository.createHttpClient(httpCredentials);
    }

    /**
     * Background step for AUTODISCOVER_BY_EMAIL, where the email also serves as the user name.
     * Writes the discovered URL and the test result into e for the result handler; an empty
     * discovery result skips the test and fails.
     */
    public Boolean autodiscoverByEmail(TestCredential e) {
        e.exchange = doAutodiscover(e.email, e.email, e.password);
        if (TextUtils.isEmpty(e.exchange)) {
            e.isConfirmed = false;
        } else {
            e.isConfirmed = testExchangeCredential(e.exchange, e.email, e.email, e.password);
        }
        return e.isConfirmed;
    }

    /**
     * On failure, reveals the user-name field prefilled from the user name policy and moves to
     * AUTODISCOVER_BY_USERNAME, so the next click retries discovery with a separate user name.
     */
    public Void autodiscoverByEmailResult(TestCredential e) {
        if (e.isConfirmed) {
            applyNewExchangeCredential(e.exchange, e.email, e.email, e.password, AuthenticationMode.ByEmail);
        } else {
            closeDialog();
            layoutUsername.setVisibility(View.VISIBLE);
            Policy.DefaultUsername usernamePolicy = supportGetPolicy(policyRepository, Policy.DefaultUsername.class);
            etUserName.setText(usernamePolicy.getValue());

            currentState = State.AUTODISCOVER_BY_USERNAME;
        }
        return null;
    }

    /**
     * Same as autodiscoverByEmail, but with the user name from the form.
     */
    public Boolean autodiscoverByUsername(TestCredential e) {

        e.exchange = doAutodiscover(e.email, e.username, e.password);
        if (TextUtils.isEmpty(e.exchange)) {
            e.isConfirmed = false;
        } else {
            e.isConfirmed = testExchangeCredential(e.exchange, e.email, e.username, e.password);
        }
        return e.isConfirmed;
    }

    /**
     * On failure, reveals an empty server URL field and moves to STANDARD, where the user must
     * enter the server.
     */
    public Void autodiscoverByUsernameResult(TestCredential e) {
        if (e.isConfirmed) {
            applyNewExchangeCredential(e.exchange, e.email, e.username, e.password, AuthenticationMode.ByUsername);
        } else {
            closeDialog();
            layoutExchange.setVisibility(View.VISIBLE);
            etServerUrl.setText("");
            currentState = State.STANDARD;
        }
        return null;
    }

    /**
     * Tests the policy URL already in e.exchange, with the email as user name, without discovery.
     */
    public Boolean directByEmail(TestCredential e) {
        e.isConfirmed = testExchangeCredential(e.exchange, e.email, e.email, e.password);
        return e.isConfirmed;
    }

    /**
     * On failure, reveals the user-name field with its policy default and moves to
     * DIRECT_BY_USERNAME.
     */
    public Void directByEmailResult(TestCredential e) {
        if (e.isConfirmed) {
            applyNewExchangeCredential(e.exchange, e.email, e.email, e.password, AuthenticationMode.ByEmail);
        } else {
            closeDialog();
            layoutUsername.setVisibility(View.VISIBLE);
            Policy.DefaultUsername usernamePolicy = supportGetPolicy(policyRepository, Policy.DefaultUsername.class);
            etUserName.setText(usernamePolicy.getValue());
            currentState = State.DIRECT_BY_USERNAME;
        }
        return null;
    }

    /**
     * Tests the policy URL with the user name typed in the form.
     */
    public Boolean directByUsername(TestCredential e) {
        e.isConfirmed = testExchangeCredential(e.exchange, e.email, e.username, e.password);
        return e.isConfirmed;
    }

    /**
     * On failure, reveals the URL field prefilled with the policy URL and moves to STANDARD.
     */
    public Void directByUsernameResult(TestCredential e) {
        if (e.isConfirmed) {
            applyNewExchangeCredential(e.exchange, e.email, e.username, e.password, AuthenticationMode.ByUsername);
        } else {
            closeDialog();
            layoutExchange.setVisibility(View.VISIBLE);
            Policy.DefaultExchangeUrl url = supportGetPolicy(policyRepository, Policy.DefaultExchangeUrl.class);
            etServerUrl.setText(url.getValue());
            currentState = State.STANDARD;
        }
        return null;
    }

    /**
     * Tests the normalized URL typed by the user; this is the last state, with no further
     * fallback.
     */
    public Boolean standard(TestCredential e) {
        e.isConfirmed = testExchangeCredential(e.exchange, e.email, e.username, e.password);
        return e.isConfirmed;
    }

    /**
     * Saves with ByExchangeUrl on success; on failure reports an error without changing the state,
     * so the next click repeats the same test.
     */
    public Void standardResult(TestCredential e) {
        if (e.isConfirmed) {
            applyNewExchangeCredential(e.exchange, e.email, e.username, e.password, AuthenticationMode.ByExchangeUrl);
        } else {
            syncError();
        }
        return null;
    }

    /**
     * Builds the table that pairs each state with its background test and its result handler;
     * ConnectClickListener builds it on the first click.
     */
    private void initActions() {
        actionList = new ArrayList<>();
        actionList.add(new StateAction(State.AUTODISCOVER_BY_EMAIL, this::autodiscoverByEmail, this::autodiscoverByEmailResult));
        actionList.add(new StateAction(State.AUTODISCOVER_BY_USERNAME, this::autodiscoverByUsername, this::autodiscoverByUsernameResult));
        actionList.add(new StateAction(State.DIRECT_BY_EMAIL, this::directByEmail, this::directByEmailResult));
        actionList.add(new StateAction(State.DIRECT_BY_USERNAME, this::directByUsername, this::directByUsernameResult));
        actionList.add(new StateAction(State.STANDARD, this::standard, this::standardResult));
    }

    private int step = 1;
    /**
     * Null until restoreFieldsVisibility or a result handler assigns it; getCredential switches on
     * it, so it must be set before the first Connect click.
     */
    State currentState = null;
    List<StateAction> actionList;

    /**
     * Reads the fields and validates them for currentState, returning null when any required field
     * is empty; each empty field gets an error. The cases fall through: STANDARD checks the URL,
     * then come the user-name checks, then the email and password checks shared by all states.
     * exchange defaults to the policy URL, and only STANDARD replaces it.
     */
    public TestCredential getCredential() {

        String serverUrl = etServerUrl.getText().toString();
        String user = etUserName.getText().toString();
        String password = etPassword.getText().toString();
        // Lowercased here so the same email is used for the tests, the notebook comparison and
        // saving.
        String email = etUserEmail.getText().toString().toLowerCase();
        boolean isFailed = false;

        // a doubled "@" in the email switches file logging on
        if (email.contains("@@")) {
            email = email.replace("@@", "@");
            FileLogger.setEnabled(context, true);
        } else {
            FileLogger.setEnabled(context, false);
        }

        TestCredential t = new TestCredential();
        Policy.DefaultExchangeUrl exchangeUrlPolicy = supportGetPolicy(policyRepository, Policy.DefaultExchangeUrl.class);

        t.exchange = exchangeUrlPolicy.getValue();
        t.email = email;
        t.password = password;
        t.username = user;

        switch (currentState) {
            case STANDARD:
                if (isEmpty(serverUrl)) {
                    invalid(etServerUrl);
                    isFailed = true;
                }
                try {
                    if (!TextUtils.isEmpty(serverUrl)) {
                        URI uri = null;
                        if (serverUrl.contains("/")) {
                            uri = new URI(serverUrl);
                        } else {
                            uri = new URI(null, serverUrl, null, null);
                        }
                        uri = new URI("https", uri.getUserInfo(), uri.getHost(), uri.getPort(), "/EWS/Exchange.asmx",
                                null, null);
                        serverUrl = uri.toString();
                        etServerUrl.setText(serverUrl);
                    }
                } catch (URISyntaxException exception) {
                    Timber.e(exception);
                }
                // No break here, so STANDARD goes on into the user name, email and password
                // checks.
                t.exchange = serverUrl;
            case AUTODISCOVER_BY_USERNAME:
            case DIRECT_BY_USERNAME:
                if (isEmpty(user)) {
                    invalid(etUserName);
                    isFailed = true;
                }
            case DIRECT_BY_EMAIL:
            case AUTODISCOVER_BY_EMAIL:
                if (isEmpty(email)) {
                    invalid(etUserEmail);
                    isFailed = true;
                }
                if (isEmpty(password)) {
                    invalid(etPassword);
                    isFailed = true;
                }
                break;
        }
        return isFailed ? null : t;
    }

    /**
     * Carries data between a state's background test and its result handler: the test writes
     * exchange and isConfirmed, and the handler reads them.
     */
    class TestCredential {
        public String email;
        public String password;
        public String exchange;
        public String username;
        public boolean isConfirmed;
    }

    /**
     * Puts the wrong-format error on the field; getCredential calls this for each empty required
     * field.
     */
    private void invalid(EditText editText) {
        editText.setError(context.getResources().getString(R.string.error_wrong_format));
    }

    private void closeDialog() {
        if (mCallBack != null) {
            mCallBack.closeDialog();
        }
    }

    private void startSync() {
        if (mCallBack != null) {
            mCallBack.startSync();
        }
    }

    private void hideKeyboard() {
        if (mCallBack != null) {
            mCallBack.hideKeyboard();
        }
    }

    private void setupCompleted() {
        if (mCallBack != null) {
            mCallBack.EwsSetupCompleted();
        }
    }

    public void setCallBack(ICallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Fallback order: AUTODISCOVER_BY_EMAIL leads to AUTODISCOVER_BY_USERNAME, DIRECT_BY_EMAIL
     * leads to DIRECT_BY_USERNAME, and both user-name states lead to STANDARD.
     */
    private enum State {
        AUTODISCOVER_BY_EMAIL,
        AUTODISCOVER_BY_USERNAME,
        DIRECT_BY_EMAIL,
        DIRECT_BY_USERNAME,
        STANDARD
    }

    /**
     * On gaining focus, puts the cursor at the trimmed text length when that is more than one
     * character; on losing focus, lowercases the email field.
     */
    private class MyOnFocusChange implements View.OnFocusChangeListener {

        private EditText mEditText;

        public MyOnFocusChange(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.hasFocus()) {
                int length = mEditText.getEditableText().toString().trim().length();
                if (length > 1)
                    mEditText.setSelection(length);
            } else {
                if (v == etUserEmail)
                    etUserEmail.setText(etUserEmail.getText().toString().toLowerCase());
            }
        }
    }

    /**
     * Validates the form and picks the StateAction for currentState. It then runs that action's
     * test in the background and its result handler with the same TestCredential. Nothing runs
     * when validation returns null.
     */
    private class ConnectClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (actionList == null)
                initActions();

            TestCredential testCredential = getCredential();
            if (testCredential != null) {
                StateAction action = null;
                for (StateAction a : actionList) {
                    if (a.getState() == currentState) {
                        action = a;
                        break;
                    }
                }
                hideKeyboard();
                startSync();

                // Copied into an effectively final local so the lambdas can capture it.
                StateAction finalAction = action;
                launchInBackground(
                        () -> {
                            finalAction.getAction().invoke(testCredential);
                            return Unit.INSTANCE;
                        },
                        a -> {
                            finalAction.getOnResult().invoke(testCredential);
                            return Unit.INSTANCE;
                        }
                );
            }
        }
    }

    /**
     * Binds one State to its test, which returns whether the credential was confirmed, and to its
     * result handler, which returns Void.
     */
    private class StateAction {
        private Function1<TestCredential, Boolean> action;
        private Function1<TestCredential, Void> onResult;
        private State fromState;

        public StateAction(
                State fromState,
                Function1<TestCredential, Boolean> action,
                Function1<TestCredential, Void> onResult) {
            this.fromState = fromState;
            this.action = action;
            this.onResult = onResult;
        }

        public State getState() {
            return fromState;
        }

        public Function1<TestCredential, Boolean> getAction() {
            return action;
        }

        public Function1<TestCredential, Void> getOnResult() {
            return onResult;
        }
    }
}
