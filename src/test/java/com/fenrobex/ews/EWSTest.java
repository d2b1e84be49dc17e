/*
 * Each test starts its own ExchangeStandIn on a free port and builds an EWS client aimed at that
 * server's URL through the app's Apache HTTP factory. Results are checked in two places: in the
 * parsed response objects and in the server's own mailbox state. ews(password) sets only the
 * password, so a value other than the one the server was started with exercises the authentication
 * path. notesFolder feeds createNote, whose returned item id and change key are what later
 * requests in a test build on.
 */
package com.fenrobex.ews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.android.volley.Response;
import com.fenrobex.ews.attachments.FileEwsAttachment;
import com.fenrobex.ews.requests.impl.CreateAttachmentResponse;
import com.fenrobex.ews.requests.impl.CreateItemResponse;
import com.fenrobex.ews.requests.impl.GetFolderResponse;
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
public class EWSTest {
    /**
     * One address serves three purposes: registering the account on the server, building the
     * client credential and looking up the mailbox afterwards.
     */
    private static final String EMAIL = "alice@example.test";
    private ExchangeStandIn server;

    @Before
    public void startServer() throws Exception {
        server = new ExchangeStandIn("alice", "secret", EMAIL);
        // Port 0 lets the system choose a free port; getUrl then reports the bound address, which
        // ews reads.
        server.start(0);
    }

    @After
    public void stopServer() {
        // Runs after every test, so each test works against its own server instance and port.
        server.stop();
    }

    /**
     * Each call builds a fresh client, and the factory lambda takes user name, password and domain
     * from the credential it is handed. The server only accepts the password given in startServer.
     */
    private EWS ews(String password) throws Exception {
        // What the app's EnterpriseHttpStorage builds, with peer verification on.
        IHttpRepository http = c -> new ApacheHttpFactory().createHttpClient(false, c.getUserName(), c.getPassword(), c.getDomainName());
        return new EWS(http, new AndroidFileSystemStorage(RuntimeEnvironment.getApplication(), new Authority("test")),
                new ExchangeCredential(new URL(server.getUrl()), new Credential(EMAIL, "corp\\alice", password)),
                Dispatchers.getIO());
    }

    /**
     * Takes the first folder of class StickyNote; an empty listing ends the test with
     * IndexOutOfBoundsException.
     */
    private EWSId notesFolder(EWS ews) throws Exception {
        return ews.getFolders("notes").result.getFolderList(FolderClass.StickyNote).get(0).getId();
    }

    /**
     * Fails the test at once unless creation succeeded, then returns the new item's id together
     * with its change key.
     */
    private EWSId createNote(EWS ews, String subject) throws Exception {
        // The values in the order ExchangeServer.createItemOnServer passes them.
        Response<CreateItemResponse> response = ews.createNote(notesFolder(ews), "HTML", "<p>milk</p>", "0.0", "0.0", null, false, subject);
        assertEquals("Success", response.result.getResponseClass());
        return response.result.getItemId();
    }

    @Test
    public void signInReadsTheNotesFolderOfTheMailbox() throws Exception {
        Response<GetFolderResponse> response = ews("secret").getFolders("notes");

        assertEquals("Success", response.result.getResponseClass());
        // The notes folder is picked by folder class, not by name, and must still be called Notes.
        assertEquals("Notes", response.result.getFolderList(FolderClass.StickyNote).get(0).getName());
    }

    @Test
    public void aWrongPasswordIsAnAuthFailure() throws Exception {
        EWS ews = ews("wrong");
        // A rejected password must surface as a thrown EWSAuthFailure, not as a response with an
        // error class.
        assertThrows(EWSAuthFailure.class, () -> ews.getFolders("notes"));
    }

    @Test
    public void aNoteAndItsAttachmentReachTheServerAndComeBack() throws Exception {
        EWS ews = ews("secret");
        EWSId note = createNote(ews, "Shopping");
        File file = File.createTempFile("list", ".txt");
        // Small, so the parser hands its Base64 text over from the middle of its buffer.
        byte[] content = "milk, bread, 7 eggs".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), content);

        // Attaches the file to the note as list.txt, with content id CID1 and type text/plain.
        Response<CreateAttachmentResponse> created = ews.createAttachment(note, file, "list.txt", "CID1", "text/plain");

        assertEquals("Success", created.result.getResponseClass());
        // Adding an attachment changes the parent item, so the returned change key must differ
        // from the one createNote gave.
        assertNotEquals(note.f2_changeKey, created.result.getItemChangeKey());
        // Server side, the notes folder must hold exactly this one subject and the note exactly
        // this one attachment.
        ExchangeStandIn.Mailbox mailbox = server.mailbox(EMAIL);
        assertEquals(Collections.singletonList("Shopping"), mailbox.subjects("notes"));
        assertEquals(Collections.singletonList("list.txt"), mailbox.attachmentNames("Shopping"));

        // Only the attachment id is set beforehand; getAttachment writes the bytes to copy and
        // fills in contentId.
        FileEwsAttachment download = new FileEwsAttachment();
        download.attachmentId = created.result.getAttachmentId();
        File copy = File.createTempFile("copy", ".txt");
        assertTrue(ews.getAttachment(download, copy));
        // The bytes must survive Base64 encoding on upload and decoding on download unchanged.
        assertArrayEquals(content, Files.readAllBytes(copy.toPath()));
        assertEquals("CID1", download.contentId);
    }
}
