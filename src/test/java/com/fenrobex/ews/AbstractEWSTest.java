package com.fenrobex.ews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.android.volley.Response;
import com.fenrobex.ews.requests.impl.CreateAttachment;
import com.fenrobex.ews.requests.impl.CreateAttachmentResponse;
import com.fenrobex.ews.requests.impl.CreateItemResponse;
import com.fenrobex.ews.requests.impl.CreateNote;
import com.fenrobex.ews.requests.impl.GetFolder;
import com.fenrobex.ews.requests.impl.GetFolderResponse;
import com.fenrobex.ews.requests.impl.SyncFolderItems;
import com.fenrobex.ews.requests.impl.SyncFolderItemsResponse;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.lormevio.notate.data.storage.filesystem.AndroidFileSystemStorage;
import com.lormevio.notate.model.Credential;
import com.lormevio.notate.model.ExchangeCredential;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.inline.Authority;
import com.lormevio.notate.repository.http.IHttpRepository;
import com.lormevio.notate.service.http.factory.ApacheHttpFactory;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.exchange.ExchangeStandIn;

/**
 * The EWS client's requests go through the XML binding, the NTLM stack and HTTP to the stand-in
 * Exchange server on loopback, and its answers come back parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractEWSTest {
    private static final String EMAIL = "alice@example.test";
    private ExchangeStandIn server;

    /** AbstractEWS with the upload entry point open to the test. */
    private static class Client extends AbstractEWS {
        Client(IHttpRepository http, ExchangeCredential credential) {
            super(http, new AndroidFileSystemStorage(RuntimeEnvironment.getApplication(), new Authority("test")),
                    credential, Dispatchers.getIO());
        }

        Response<CreateAttachmentResponse> push(CreateAttachment request, File file) throws Exception {
            return makeFilePushRequest(request, CreateAttachmentResponse.class, file, "(?<=Content>)(%)(?=<\\/)");
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new ExchangeStandIn("alice", "secret", EMAIL);
        server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Client client(String password) throws Exception {
        IHttpRepository http = c -> new ApacheHttpFactory().createHttpClient(false, c.getUserName(), c.getPassword(), c.getDomainName());
        return new Client(http, new ExchangeCredential(new URL(server.getUrl()), new Credential(EMAIL, "corp\\alice", password)));
    }

    private EWSId notesFolder(Client client) throws Exception {
        Response<GetFolderResponse> response = client.makeRequest(new GetFolder("notes", EMAIL), GetFolderResponse.class);
        return response.result.getFolderList(FolderClass.StickyNote).get(0).getId();
    }

    private EWSId createNote(Client client, String subject) throws Exception {
        Response<CreateItemResponse> response = client.makeRequest(
                new CreateNote(notesFolder(client), "HTML", "<p>milk</p>", "0.0", "0.0", null, false, subject),
                CreateItemResponse.class);
        assertEquals("Success", response.result.getResponseClass());
        return response.result.getItemId();
    }

    @Test
    public void signInReadsTheNotesFolderOfTheMailbox() throws Exception {
        Response<GetFolderResponse> response = client("secret").makeRequest(new GetFolder("notes", EMAIL), GetFolderResponse.class);

        assertEquals("Success", response.result.getResponseClass());
        assertEquals("Notes", response.result.getFolderList(FolderClass.StickyNote).get(0).getName());
        assertEquals(15, response.result.getServerVersionInfo().getMajorVersion());
    }

    @Test
    public void aWrongPasswordIsAnAuthFailure() throws Exception {
        Client client = client("wrong");
        assertThrows(EWSAuthFailure.class, () -> client.makeRequest(new GetFolder("notes", EMAIL), GetFolderResponse.class));
    }

    @Test
    public void aNoteAndItsAttachmentReachTheServer() throws Exception {
        Client client = client("secret");
        EWSId note = createNote(client, "Shopping");
        File file = File.createTempFile("list", ".txt");
        Files.write(file.toPath(), "milk, bread".getBytes(StandardCharsets.UTF_8));

        Response<CreateAttachmentResponse> response = client.push(new CreateAttachment(note, "list.txt", "CID1", "text/plain"), file);

        assertEquals("Success", response.result.getResponseClass());
        assertNotEquals(note.f2_changeKey, response.result.getItemChangeKey());
        ExchangeStandIn.Mailbox mailbox = server.mailbox(EMAIL);
        assertEquals(Collections.singletonList("Shopping"), mailbox.subjects("notes"));
        assertEquals(Collections.singletonList("list.txt"), mailbox.attachmentNames("Shopping"));
    }

    @Test
    public void aChangeOnTheServerComesBackInTheNextSync() throws Exception {
        Client client = client("secret");
        EWSId note = createNote(client, "Shopping");
        EWSId folder = notesFolder(client);
        SyncFolderItemsResponse first = client.makeRequest(new SyncFolderItems(folder, null, null, 100), SyncFolderItemsResponse.class).result;
        assertEquals(1, first.getCreateList().size());

        server.mailbox(EMAIL).renameItem("Shopping", "Groceries");
        SyncFolderItemsResponse next = client.makeRequest(
                new SyncFolderItems(folder, first.getSyncState(), null, 100), SyncFolderItemsResponse.class).result;

        assertEquals(0, next.getCreateList().size());
        assertEquals(note, next.getUpdateList().get(0).getId());
        assertNotEquals(note.f2_changeKey, next.getUpdateList().get(0).getChangeKey());
    }
}
