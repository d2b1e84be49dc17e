/*
 * Tests ExchangeServer directly against an ExchangeStandIn server, with no UI or sync services
 * involved. start builds an EWS client whose HTTP clients come from ApacheHttpFactory using the
 * credential's user, password and domain, and wraps that client in an ExchangeServer. Each test
 * finds the root sticky-note folder with getRootFolder and pushes a note with pushNote. The first
 * test checks that the note is on the server and that it now has a server id. The second test
 * records a folder sync state, renames the item on the server, syncs again and applies the server
 * item to the local note. A new server is started before each test and stopped after it, so
 * mailboxes never carry over between tests.
 */
package com.lormevio.notate.service.ews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrobex.ews.EWS;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.lormevio.notate.data.storage.filesystem.AndroidFileSystemStorage;
import com.lormevio.notate.model.Credential;
import com.lormevio.notate.model.ExchangeCredential;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.model.inline.Authority;
import com.lormevio.notate.repository.http.IHttpRepository;
import com.lormevio.notate.service.http.factory.ApacheHttpFactory;
import com.lormevio.notate.service.sync.i.HierarchySyncStatus;
import com.lormevio.notate.service.sync.i.IServerFolder;

import java.net.URL;

import android.util.Pair;
import microsoft.exchange.webservices.data.enumeration.ExchangeServerVersion;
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
 * The sync's server side: a note made on the device reaches the stand-in Exchange server, and an
 * edit made there comes back into the note.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeServerTest {
    private static final String EMAIL = "alice@example.test";
    private ExchangeStandIn server;
    private ExchangeServer exchange;

    @Before
    public void start() throws Exception {
        server = new ExchangeStandIn("alice", "secret", EMAIL);
        server.start(0);
        // The lambda receives a credential and builds a fresh Apache client from its user name,
        // password and domain.
        IHttpRepository http = c -> new ApacheHttpFactory().createHttpClient(false, c.getUserName(), c.getPassword(), c.getDomainName());
        EWS ews = new EWS(http, new AndroidFileSystemStorage(RuntimeEnvironment.getApplication(), new Authority("test")),
                new ExchangeCredential(new URL(server.getUrl()), new Credential(EMAIL, "alice", "secret")), Dispatchers.getIO());
        // Notes need none of the repositories on these paths.
        exchange = new ExchangeServer(RuntimeEnvironment.getApplication(), null, null, null, null, ews);
    }

    @After
    public void stop() {
        server.stop();
    }

    private NBNote pushNote(IServerFolder notes, String name) throws Exception {
        NBNote note = NBNote.Builder.with().name(name).textBody("milk").build();
        // The test later asserts hasServerId on this same object, so creating the item is expected
        // to record its server id on the note.
        exchange.createItemOnServer(note, notes);
        return note;
    }

    @Test
    public void aNoteMadeOnTheDeviceReachesTheServer() throws Exception {
        // Returns the folder together with the server version it reported.
        Pair<IServerFolder, ExchangeServerVersion> root = exchange.getRootFolder(FolderClass.StickyNote);
        // The server says 15.1 (build 2507): Exchange 2016.
        assertEquals(ExchangeServerVersion.Exchange2016, root.second);
        IServerFolder notes = root.first;

        NBNote note = pushNote(notes, "Shopping");

        // The server's notes folder holds exactly this one subject, so the note was created once.
        assertEquals(Collections.singletonList("Shopping"), server.mailbox(EMAIL).subjects("notes"));
        assertTrue(exchange.hasServerId(note));
    }

    @Test
    public void anEditOnTheServerComesBackIntoTheNote() throws Exception {
        IServerFolder notes = exchange.getRootFolder(FolderClass.StickyNote).first;
        NBNote note = pushNote(notes, "Shopping");
        NBFolder folder = new NBFolder(FolderClass.StickyNote);
        // The folder id is cast to EWSId to reach its f1_id field, which the local folder stores
        // as its exchange id.
        EWSId folderId = (EWSId) notes.getId();
        folder.setExchangeId(folderId.f1_id);
        // This first sync only captures the folder's item sync state; storing it makes the next
        // sync report just the changes made after this point.
        folder.setExchangeItemsSyncStatus(exchange.syncItemHierarchy(folder).getItemsSyncStatus());

        server.mailbox(EMAIL).renameItem("Shopping", "Groceries");
        // Reports only what changed since the stored state, so the rename appears as the single
        // update.
        HierarchySyncStatus<?, ?> changes = exchange.syncItemHierarchy(folder);
        // Fetches the item as the server now holds it and writes its fields into the local note,
        // which is how the new name reaches the note.
        exchange.applyServerItemToLocal(note, exchange.getServerItem(note));

        assertEquals(1, changes.getUpdated().size());
        assertEquals("Groceries", note.getName());
    }
}
