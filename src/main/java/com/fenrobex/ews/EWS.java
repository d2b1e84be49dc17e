/*
 * Wraps each Exchange Web Services call the app makes (folder lookup, creation, update,
 * permissions and sync; item searches; notes, tasks and flagged mail; attachments; email;
 * contacts) in one method. Each method builds a request object, logs it and passes it to a request
 * helper inherited from AbstractEWS, which returns a typed Volley Response. Most methods catch
 * VolleyError, log it with any reply body through logError and return null, so callers must
 * null-check the result. resolveNames rethrows NoConnectionError, and the two permission updates
 * let VolleyError escape. getAttachment instead streams the raw reply through a SAX parser and
 * reports a boolean, and no method keeps state beyond what the base class holds.
 */
package com.fenrobex.ews;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenrobex.ews.attachments.FileEwsAttachment;
import com.fenrobex.ews.networking.ISNetworkResponse;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.CreateAttachment;
import com.fenrobex.ews.requests.impl.CreateAttachmentResponse;
import com.fenrobex.ews.requests.impl.CreateFolder;
import com.fenrobex.ews.requests.impl.CreateFolderResponse;
import com.fenrobex.ews.requests.impl.CreateItemResponse;
import com.fenrobex.ews.requests.impl.CreateNote;
import com.fenrobex.ews.requests.impl.CreateTask;
import com.fenrobex.ews.requests.impl.DeleteAttachment;
import com.fenrobex.ews.requests.impl.DeleteAttachmentResponse;
import com.fenrobex.ews.requests.impl.DeleteFolder;
import com.fenrobex.ews.requests.impl.DeleteFolderResponse;
import com.fenrobex.ews.requests.impl.DeleteItemResponse;
import com.fenrobex.ews.requests.impl.DeleteTask;
import com.fenrobex.ews.requests.impl.FindFolder;
import com.fenrobex.ews.requests.impl.FindFolderResponse;
import com.fenrobex.ews.requests.impl.FindItem;
import com.fenrobex.ews.requests.impl.FindItemResponse;
import com.fenrobex.ews.requests.impl.GetAttachment;
import com.fenrobex.ews.requests.impl.GetFolder;
import com.fenrobex.ews.requests.impl.GetFolderResponse;
import com.fenrobex.ews.requests.impl.GetItem;
import com.fenrobex.ews.requests.impl.GetItemResponse;
import com.fenrobex.ews.requests.impl.Permission;
import com.fenrobex.ews.requests.impl.ResolveNames;
import com.fenrobex.ews.requests.impl.ResolveNamesResponse;
import com.fenrobex.ews.requests.impl.SendEmail;
import com.fenrobex.ews.requests.impl.SyncFolderHierarchy;
import com.fenrobex.ews.requests.impl.SyncFolderHierarchyResponse;
import com.fenrobex.ews.requests.impl.SyncFolderItems;
import com.fenrobex.ews.requests.impl.SyncFolderItemsResponse;
import com.fenrobex.ews.requests.impl.UpdateFlaggedEmail;
import com.fenrobex.ews.requests.impl.UpdateFolder;
import com.fenrobex.ews.requests.impl.UpdateFolderPermissions;
import com.fenrobex.ews.requests.impl.UpdateFolderResponse;
import com.fenrobex.ews.requests.impl.UpdateItemResponse;
import com.fenrobex.ews.requests.impl.UpdateNote;
import com.fenrobex.ews.requests.impl.UpdateTask;
import com.fenrobex.ews.requests.impl.support.AttachmentHandler;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.fenrobex.ews.requests.impl.support.PropertyId;
import com.fenrobex.ews.requests.impl.support.PropertyType;
import com.fenrobex.ews.requests.impl.types.ExtendedFieldURI;
import com.fenrobex.ews.requests.impl.types.FieldURI;
import com.fenrobex.ews.requests.impl.types.FieldURIOrConstant;
import com.fenrobex.ews.requests.impl.types.SearchExpression;
import com.fenrobex.ews.requests.impl.types.WellKnownFolderName;
import com.lormevio.notate.model.ExchangeCredential;
import com.lormevio.notate.model.FlaggedEmail;
import com.lormevio.notate.model.NBTask;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.lormevio.notate.repository.http.IHttpRepository;
import com.lormevio.notate.service.http.HttpStatus;
import com.lormevio.notate.service.sync.i.IRecipient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import kotlinx.coroutines.CoroutineDispatcher;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import timber.log.Timber;

public class EWS extends AbstractEWS {

    /**
     * Tag used by every log line in this class except the success line in getFolders(String),
     * which goes through untagged Timber.i.
     */
    private static final String TAG = "EWS";

    /**
     * EWS keeps no fields of its own; all four arguments go to AbstractEWS, and the credential
     * later supplies the mailbox address read by getFolders(String).
     */
    public EWS(IHttpRepository mHttpRepository, IFileSystemRepository mFileSystemRepository, ExchangeCredential exchangeCredential, CoroutineDispatcher networkDispatcher) {
        super(mHttpRepository, mFileSystemRepository, exchangeCredential ,networkDispatcher);
    }

    /**
     * Looks up a folder by key in the mailbox of the stored credential's user. Two specific server
     * error codes become EWSEmailFailure, so a caller can tell a bad or missing mailbox apart from
     * a transport failure, which yields null.
     */
    public Response<GetFolderResponse> getFolders(String key) throws EWSAuthFailure, EWSEmailFailure {
        try {
            // An empty address fails before any network call; a null address is not caught here,
            // because "".equals(null) is false, so null flows into GetFolder.
            if ("".equals(getExchangeCredential().getCredential().getUserEmail())){
                throw new EWSEmailFailure();
            }
            GetFolder content = new GetFolder(key, getExchangeCredential().getCredential().getUserEmail());
            Timber.tag(TAG).i("getFolders: %s", key);
            Response<GetFolderResponse> goodAnswer = makeRequest(content, GetFolderResponse.class);
            // Only the response class "Error" combined with ErrorFolderNotFound or
            // ErrorNonExistentMailbox raises; an "Error" with any other code is returned to the
            // caller exactly like a success, so callers still have to inspect the result.
            if ("Error".equals(goodAnswer.result.getResponseClass()) && "ErrorFolderNotFound".equals(goodAnswer.result.getResponseCode())){
                throw new EWSEmailFailure();
            }
            if ("Error".equals(goodAnswer.result.getResponseClass()) && "ErrorNonExistentMailbox".equals(goodAnswer.result.getResponseCode())){
                throw new EWSEmailFailure();
            }
            Timber.i(".. success -> %s", goodAnswer.result.getResponseCode());
            return goodAnswer;
        } catch (VolleyError error) {
            logError(error);
            return null;
        }

    }

    /**
     * Unlike the other wrappers, a lost connection is rethrown after logging so the caller can
     * react to being offline, while every other Volley failure still gives null.
     */
    public Response<ResolveNamesResponse> resolveNames(String searchString) throws EWSAuthFailure, NoConnectionError {
        try {

            ResolveNames content = new ResolveNames(searchString);
            Timber.tag(TAG).i("resolve names for search string: %s", searchString);
            return makeRequest(content, ResolveNamesResponse.class);
        } catch (NoConnectionError noConnectionError){
            logError(noConnectionError);
            throw noConnectionError;
        } catch (VolleyError error) {
            logError(error);
            return null;
        }

    }

    /**
     * Logs the exception, then, when the server sent a body, that body decoded with the platform
     * default charset, so the server's own error payload appears in the log next to the exception.
     */
    private void logError(VolleyError error) {
        Timber.tag(TAG).e(error);
        if (error != null && error.networkResponse != null && error.networkResponse.data != null)
            Timber.tag(TAG).e(new String(error.networkResponse.data));
    }

    /**
     * Fetches a folder by id and also asks for the extended String property named
     * folder:customOrder alongside the standard data; unlike the key overload it does no email
     * checks and cannot throw EWSEmailFailure.
     */
    public Response<GetFolderResponse> getFolders(EWSId id) throws EWSAuthFailure {
        try {
            GetFolder content = new GetFolder(id);
            content.addAskingExtProperty("folder:customOrder", "String");
            Timber.tag(TAG).i("getFolders EWSId: %s", id);
            return makeRequest(content, GetFolderResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }

    }

    /**
     * Searches under parentKey for folders whose folder:DisplayName is equal to the constant
     * folderName, using a single IsEqualTo restriction.
     */
    public Response<FindFolderResponse> findFolders(String parentKey, String folderName)
            throws EWSAuthFailure {
        try {
            FindFolder content = new FindFolder(parentKey);
            content.addRestriction(new SearchExpression.IsEqualTo.FieldUri(
                    new FieldURI("folder:DisplayName"),
                    new FieldURIOrConstant(folderName)
            ));
            Timber.tag(TAG).i("findFolders EWSId: %s", parentKey);
            return makeRequest(content, FindFolderResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }
    }

    /**
     * Same FindFolder request but with no restriction and Deep traversal, so the whole subtree
     * below parentKey is listed rather than only its direct children.
     */
    public Response<FindFolderResponse> findFoldersDeep(String parentKey) throws EWSAuthFailure {
        try {
            FindFolder content = new FindFolder(parentKey);
            content.setTraversal("Deep");
            Timber.tag(TAG).i("findFolders EWSId: %s", parentKey);
            return makeRequest(content, FindFolderResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }
    }

    /**
     * Overload whose parent is named by a distinguished folder name; the next overload takes a
     * concrete folder id plus change key instead.
     */
    public Response<CreateFolderResponse> createFolder(String folderName, String parentDistinguishedFolderName, String userEmail)
            throws EWSAuthFailure {
        try {
            CreateFolder content = new CreateFolder(parentDistinguishedFolderName, folderName, userEmail);
            Timber.tag(TAG).i("create Folder name: " + folderName + " , distinguishedParentFolderId: " + parentDistinguishedFolderName);
            return makeRequest(content, CreateFolderResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }
    }

    public Response<CreateFolderResponse> createFolder(String folderName, String parentFolderId, String changeKey, String userEmail)
            throws EWSAuthFailure {
        try {
            // Wraps the id and change key into an EWSId so the request targets that exact folder
            // instead of a distinguished one.
            EWSId parentEWSId = new EWSId(parentFolderId, changeKey);
            CreateFolder content = new CreateFolder(parentEWSId, folderName, userEmail);
            Timber.tag(TAG).i("create Folder name: " + folderName + " , parentFolderId: " + parentFolderId);
            return makeRequest(content, CreateFolderResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }
    }

    /**
     * Sends an UpdateFolder built from the new name, the folder id, its change key and the user
     * email; updateJson is only forwarded and is not read here.
     */
    public Response<UpdateFolderResponse> updateFolder(String folderName, String folderID, String changeKey, String userEmail, boolean updateJson)
            throws EWSAuthFailure {
        try {
            UpdateFolder content = new UpdateFolder(folderName, folderID, changeKey, userEmail, updateJson);
            Timber.tag(TAG).i("updateFolder name:" + folderName + ", EWSId: " + folderID);
            return makeRequest(content, UpdateFolderResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }
    }

    /**
     * Builds a permission set in UpdateFolderPermissions: prepareDistinguishedUsers runs first,
     * then one Permission per recipient email is added to getPermissions(), and the request is
     * sent. VolleyError is declared rather than caught, so a failure throws instead of returning
     * null.
     */
    public Response<UpdateFolderResponse> updateFolderPermissions(Collection<IRecipient> iRecipients, String folderId, String userEmail)
            throws EWSAuthFailure, VolleyError {
        Timber.tag(TAG).i("updateFolderPermissions(" + iRecipients.size() + "," + folderId + ", " + userEmail + ")");
        UpdateFolderPermissions updateFolderPermissions = new UpdateFolderPermissions(folderId, userEmail);
        updateFolderPermissions.prepareDistinguishedUsers();
        // Duplicate emails are not filtered, so each recipient adds its own Permission; an empty
        // collection still sends the request with whatever prepareDistinguishedUsers set up.
        for (IRecipient recipient : iRecipients)
            updateFolderPermissions.getPermissions().add(Permission.getForRecipient(recipient.getEmail()));
        return makeRequest(updateFolderPermissions, UpdateFolderResponse.class);
    }

    /**
     * Same request type as updateFolderPermissions but filled by prepareSharingPermissions with no
     * recipient list; failures likewise propagate as VolleyError.
     */
    public Response<UpdateFolderResponse> updateSharingRootFolderPermissions(String folderId, String userEmail)
            throws EWSAuthFailure, VolleyError {
        Timber.tag(TAG).i("updateFolderPermissions(" + folderId + ", " + userEmail + ")");
        UpdateFolderPermissions updateFolderPermissions = new UpdateFolderPermissions(folderId, userEmail);
        updateFolderPermissions.prepareSharingPermissions();
        return makeRequest(updateFolderPermissions, UpdateFolderResponse.class);
    }

    /**
     * Asks for changes in a folder since the sync state token pi_strSyncState, skipping the ids in
     * a_excludeIds and capping one batch at maxChanges; in EWS the reply carries a new sync state
     * for the next call.
     */
    public Response<SyncFolderItemsResponse> syncFolderItems(EWSId ewsParentFolderId, String pi_strSyncState,
                                                             List<EWSId> a_excludeIds, int maxChanges)
            throws EWSAuthFailure {
        try {
            SyncFolderItems content = new SyncFolderItems(ewsParentFolderId, pi_strSyncState, a_excludeIds, maxChanges);
            Timber.tag(TAG).i("sync Folder items EWSId: %s", ewsParentFolderId);
            return makeRequest(content, SyncFolderItemsResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }

    }

    /**
     * Hierarchy counterpart of syncFolderItems: the state token and userEmail are passed to
     * SyncFolderHierarchy, and the log line carries no folder id.
     */
    public Response<SyncFolderHierarchyResponse> syncFolderHierarchy(String state, String userEmail) throws EWSAuthFailure {
        try {
            SyncFolderHierarchy content = new SyncFolderHierarchy(state, userEmail);

            Timber.tag(TAG).i("SyncFolder Hierarhy");
            return makeRequest(content, SyncFolderHierarchyResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }
    }

    /**
     * Substring match on item:Subject through addContainRestriction, so any subject containing
     * emailSubject matches; findItemsByEqualSubject instead needs the whole subject to be equal.
     */
    public Response<FindItemResponse> findItemsByContainsSubject(String folderKey, String emailSubject) throws EWSAuthFailure {
        try {
            FindItem content = new FindItem(folderKey, 0);
            content.addContainRestriction("item:Subject", emailSubject);
            Timber.tag(TAG).i("findItemBySubject EWSId: %s", folderKey);
            Timber.tag(TAG).i("findItemBySubject itemSubject: %s", emailSubject);
            return makeRequest(content, FindItemResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }

    }

    /**
     * Exact match: an IsEqualTo restriction compares item:Subject with the constant emailSubject.
     */
    public Response<FindItemResponse> findItemsByEqualSubject(String folderKey, String emailSubject)
            throws EWSAuthFailure {
        try {
            FindItem content = new FindItem(folderKey, 0);
            content.addIsEqualToRestriction(new SearchExpression.IsEqualTo.FieldUri(
                            new FieldURI("item:Subject"),
                            new FieldURIOrConstant(emailSubject)
                    )
            );
            Timber.tag(TAG).i("findItemBySubject EWSId: %s", folderKey);
            Timber.tag(TAG).i("findItemBySubject itemSubject: %s", emailSubject);
            return makeRequest(content, FindItemResponse.class);

        } catch (VolleyError error) {
            logError(error);
            return null;
        }

    }

    /**
     * Matches items whose extended property with tag 0x1090, read as Integer, equals 1 or equals
     * 2. The two IsEqualTo tests are joined under one Or, and limit goes to FindItem, where the
     * subject searches pass 0.
     */
    public Response<FindItemResponse> findFlaggedEmails(String folderKey,int limit) throws EWSAuthFailure {
        try {
            // One ExtendedFieldURI instance is shared by both comparisons; only the constants "1"
            // and "2" differ.
            ExtendedFieldURI onTop = new ExtendedFieldURI("0x1090","Integer");
            SearchExpression.IsEqualTo.ExtendedFieldUri searchOne =  new SearchExpression.IsEqualTo.ExtendedFieldUri(onTop, new FieldURIOrConstant("1"));
            SearchExpression.IsEqualTo.ExtendedFieldUri searchTwo = new SearchExpression.IsEqualTo.ExtendedFieldUri(onTop, new FieldURIOrConstant("2"));
            SearchExpression.Or orSearch = new SearchExpression.Or(searchOne,searchTwo);
            FindItem content = new FindItem(folderKey, limit);
            content.addOrRestriction(orSearch);
            Timber.tag(TAG).i("findItemBySubject EWSId: %s", folderKey);
            return makeRequest(content, FindItemResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }
    }
    /**
     * Same query as the String overload, aimed at a well-known folder instead of a folder key; any
     * change to the restriction has to be made in both bodies.
     */
    public Response<FindItemResponse> findFlaggedEmails(WellKnownFolderName folderKey, int limit) throws EWSAuthFailure {
        try {
            ExtendedFieldURI onTop = new ExtendedFieldURI("0x1090","Integer");
            SearchExpression.IsEqualTo.ExtendedFieldUri searchOne =  new SearchExpression.IsEqualTo.ExtendedFieldUri(onTop, new FieldURIOrConstant("1"));
            SearchExpression.IsEqualTo.ExtendedFieldUri searchTwo = new SearchExpression.IsEqualTo.ExtendedFieldUri(onTop, new FieldURIOrConstant("2"));
            SearchExpression.Or orSearch = new SearchExpression.Or(searchOne,searchTwo);
            FindItem content = new FindItem(folderKey, limit);
            content.addOrRestriction(orSearch);
            Timber.tag(TAG).i("findItemBySubject EWSId: %s", folderKey);
            return makeRequest(content, FindItemResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }
    }

    /**
     * WellKnownFolderName overload of the exact-subject search, with the same IsEqualTo
     * restriction on item:Subject.
     */
    public Response<FindItemResponse> findItemsByEqualSubject(WellKnownFolderName folderKey, String emailSubject)
            throws EWSAuthFailure {
        try {
            FindItem content = new FindItem(folderKey, 0);
            content.addIsEqualToRestriction(new SearchExpression.IsEqualTo.FieldUri(
                            new FieldURI("item:Subject"),
                            new FieldURIOrConstant(emailSubject)
                    )
            );
            Timber.tag(TAG).i("findItemBySubject WellKnownFolderName: %s", folderKey);
            Timber.tag(TAG).i("findItemBySubject itemSubject: %s", emailSubject);
            return makeRequest(content, FindItemResponse.class);

        } catch (VolleyError error) {
            logError(error);
            return null;
        }

    }

    /**
     * Searches the Contacts well-known folder for contacts whose contacts:EmailAddress entry with
     * index EmailAddress1 contains emailSubstring; only that one address slot is searched.
     */
    public Response<FindItemResponse> searchContacts(String emailSubstring) throws EWSAuthFailure {
        try {
            FindItem content = new FindItem(WellKnownFolderName.Contacts, 0);
            content.addContainRestriction("contacts:EmailAddress", "EmailAddress1", emailSubstring);
            Timber.tag(TAG).i("findItemBySubject emailSubstring: " + emailSubstring);
            return makeRequest(content, FindItemResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }
    }

    /**
     * Fetches one item and requests extra extended properties: five by name, one by tag 0x1090,
     * and three task dates by id. EWS returns extended properties only when asked, so any new one
     * read from GetItemResponse needs a matching request here. Unlike the other wrappers, nothing
     * is logged before the call.
     */
    public Response<GetItemResponse> getItem(EWSId id) throws EWSAuthFailure {
        try {
            GetItem content = new GetItem(id);
            content.addAskingExtPropertyByName("item:locationLongitude", "Double");
            content.addAskingExtPropertyByName("item:locationLatitude", "Double");
            content.addAskingExtPropertyByName("item:locationName", "String");
            content.addAskingExtPropertyByName("item:favourites", "Boolean");
            content.addAskingExtPropertyByName("item:customJSON", "String");
            content.addAskingExtPropertyByTag("0x1090", "Integer");
            content.addAskingExtPropertyById(PropertyId.TaskStartDate, PropertyType.SystemTime);
            content.addAskingExtPropertyById(PropertyId.TaskDueDate, PropertyType.SystemTime);
            content.addAskingExtPropertyById(PropertyId.TaskCompleteDate, PropertyType.SystemTime);
            Response<GetItemResponse> goodAnswer = makeRequest(content, GetItemResponse.class);

            return goodAnswer;
        } catch (VolleyError error) {
            logError(error);
            return null;
        }
    }

    /**
     * Downloads an attachment: the raw reply stream from makeISRequest is fed to a SAX parser
     * whose events go to an AttachmentHandler built with the file system repository, the
     * attachment and a_file. Returns true only for HTTP 200 with parsing finished without a
     * configuration, SAX or IO error; a non-200 status or a VolleyError gives false.
     */
    public boolean getAttachment(FileEwsAttachment a_attachment, File a_file) throws EWSAuthFailure {
        boolean returnVal = false;
        try {
            GetAttachment content = new GetAttachment(a_attachment.attachmentId);
            Timber.tag(TAG).i("getAttachment Id: %s", a_attachment.attachmentId);
            NetworkResponse response = makeISRequest(content);

            boolean success = true;
            if (response.statusCode == HttpStatus.Companion.getSC_OK()) {
                // A 200 reply from makeISRequest is expected to be an ISNetworkResponse; any other
                // NetworkResponse type would raise an uncaught ClassCastException here.
                ISNetworkResponse input = (ISNetworkResponse) response;
                try {
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    // AttachmentHandler matches elements by local name, which only a
                    // namespace-aware parser reports.
                    factory.setNamespaceAware(true);
                    // External general and parameter entities are switched off, so the parser
                    // neither fetches nor expands entities declared outside the reply.
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    XMLReader reader = factory.newSAXParser().getXMLReader();
                    InputStream inputStream = null;
                    AttachmentHandler handler = new AttachmentHandler(getMFileSystemRepository(), a_attachment, a_file);
                    reader.setContentHandler(handler);
                    try {
                        inputStream = input.getData();
                        InputSource inputSource = new InputSource(inputStream);
                        reader.parse(inputSource);
                    } finally {
                        handler.close();
                        if (inputStream != null) inputStream.close();
                    }
                } catch (ParserConfigurationException pce_e) {
                    Timber.tag(TAG).e(pce_e);
                    success = false;
                } catch (SAXException se_e) {
                    Timber.tag(TAG).e(se_e);
                    success = false;
                } catch (IOException ie_e) {
                    Timber.tag(TAG).e(ie_e);
                    success = false;
                }
                Timber.tag(TAG).i(String.valueOf(input.statusCode));
            } else {
                success = false;
            }
            // make sure the response stream is released in every case
            if (response instanceof ISNetworkResponse) {
                // A failing close is only logged and does not change the returned value.
                try {
                    ((ISNetworkResponse) response).getData().close();
                } catch (IOException e) {
                    Timber.tag(TAG).e(e, "getAttachment.close()");
                }
            }
            returnVal = success;
        } catch (VolleyError vError) {
            logError(vError);
        }
        return returnVal;
    }

    /**
     * Uploads a_file as an attachment of parentKey. makeFilePushRequest gets the file plus a regex
     * whose match is a single % right after "Content>" and right before "</", i.e. a placeholder
     * inside a Content element of the request body. FileNotFoundException is not caught, so it
     * reaches the caller.
     */
    public Response<CreateAttachmentResponse> createAttachment(EWSId parentKey, File iStream, String attachmentName,
                                                               String contentType, String contentId) throws FileNotFoundException, EWSAuthFailure {
        try {
            CreateAttachment content = new CreateAttachment(parentKey, attachmentName, contentType, contentId);
            Timber.tag(TAG).i("create Attachment EWSId: %s", parentKey);
            Response<CreateAttachmentResponse> response = makeFilePushRequest(content, CreateAttachmentResponse.class, iStream, "(?<=Content>)(%)(?=<\\/)");
            Timber.tag(TAG).i("Attachment has created EWSId: %s", parentKey);
            return response;
        } catch (VolleyError error) {
            logError(error);
            return null;
        }

    }

    /**
     * Deletes an attachment given only its key string; the reply is parsed as
     * DeleteAttachmentResponse.
     */
    public Response<DeleteAttachmentResponse> deleteAttachment(String attachmentkey) throws EWSAuthFailure {
        try {
            DeleteAttachment content = new DeleteAttachment(attachmentkey);
            Timber.tag(TAG).i("deleteAttachment EWSId: %s", attachmentkey);
            return makeRequest(content, DeleteAttachmentResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }
    }

    /**
     * Builds SendEmail with the literal "sentitems" first, then folderKey, subject, body and the
     * address; the reply is parsed as a CreateItemResponse.
     */
    public Response<CreateItemResponse> sendEmail(String folderKey, String subject, String body, String userEmailAddress) throws EWSAuthFailure {
        try {
            SendEmail content = new SendEmail("sentitems", folderKey, subject, body, userEmailAddress);
            Timber.tag(TAG).i("SendEmail name " + body + " to: " + userEmailAddress);
            return makeRequest(content, CreateItemResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }

    }

    /**
     * Creates a note in folder id from the sender address and name, color, location, body,
     * importance flag and subject, forwarded to CreateNote in that order, the same order
     * updateNote uses.
     */
    public Response<CreateItemResponse> createNote(EWSId id, String emailAddress, String emailAddressName,
                                                   String color, String location, String body, boolean isImportant, String subject) throws EWSAuthFailure {
        try {
            CreateNote content = new CreateNote(id, emailAddress, emailAddressName, color,
                    location, body, isImportant, subject);

            Timber.tag(TAG).i("createNote name " + subject + "parent Folder EWSId: " + id);
            return makeRequest(content, CreateItemResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }
    }

    /**
     * remDate is forwarded as an unparsed string, so its format is whatever CreateTask expects.
     */
    public Response<CreateItemResponse> createTask(EWSId id, String subject, String remDate, String body) throws EWSAuthFailure {
        try {
            CreateTask content = new CreateTask(id, subject, remDate, body);

            Timber.tag(TAG).i("createTask name " + body + "parent Folder EWSId: " + id);
            return makeRequest(content, CreateItemResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }
    }

    /**
     * Same argument order as createNote, but it targets an existing item id and parses an
     * UpdateItemResponse.
     */
    public Response<UpdateItemResponse> updateNote(EWSId id, String emailAdress,
                                                   String emailAdressName, String color, String location, String body, boolean isImportant, String subject) throws EWSAuthFailure {
        try {
            UpdateNote content = new UpdateNote(id, emailAdress, emailAdressName, color,
                    location, body, isImportant, subject);
            Timber.tag(TAG).i("updateNote name " + subject + ", EWSId: " + id);
            return makeRequest(content, UpdateItemResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }
    }

    /**
     * Everything sent comes from the NBTask model through UpdateTask, with emailAddress as the
     * only extra input; the log shows the task's external id.
     */
    public Response<UpdateItemResponse> updateTask(NBTask task, String emailAddress) throws EWSAuthFailure {
        try {
            UpdateTask content = new UpdateTask(task, emailAddress);
            Timber.tag(TAG).i("updateTask name " + task.getName() + ", EWSId: " + task.getExternalId());
            return makeRequest(content, UpdateItemResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }
    }

    /**
     * As in updateTask, the request is built entirely from the model object, and the log uses its
     * EWS-specific id.
     */
    public Response<UpdateItemResponse> updateFlaggedEmail(FlaggedEmail flaggedEmail) throws EWSAuthFailure {
        try {
            UpdateFlaggedEmail content = new UpdateFlaggedEmail(flaggedEmail);
            Timber.tag(TAG).i("updateFlaggedEmail { name " + flaggedEmail.getName() + ", ewsId: " + flaggedEmail.getEwsSpecificId());
            return makeRequest(content, UpdateItemResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }

    }

    /**
     * Deletes the item with this EWSId through DeleteTask, and the reply is parsed as a
     * DeleteItemResponse.
     */
    public Response<DeleteItemResponse> deleteTask(EWSId id) throws EWSAuthFailure {
        try {
            DeleteTask content = new DeleteTask(id);
            Timber.tag(TAG).i("deleteItem EWSId: %s", id);
            return makeRequest(content, DeleteItemResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }
    }

    /**
     * Takes key and change key separately and wraps them into an EWSId, as the id overload of
     * createFolder does.
     */
    public Response<DeleteFolderResponse> deleteFolder(String key, String changeKey) throws EWSAuthFailure {
        try {
            EWSId id = new EWSId(key, changeKey);
            DeleteFolder content = new DeleteFolder(id);
            Timber.tag(TAG).i("deleteFodler EWSId: %s", key);
            return makeRequest(content, DeleteFolderResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }
    }

    /**
     * Sends whatever prebuilt EWSRequest the caller supplies and parses the reply as
     * CreateItemResponse, without logging the request.
     */
    public Response<CreateItemResponse> createContact(EWSRequest content) throws EWSAuthFailure {
        try {
            return makeRequest(content, CreateItemResponse.class);
        } catch (VolleyError error) {
            logError(error);
            return null;
        }
    }

}
