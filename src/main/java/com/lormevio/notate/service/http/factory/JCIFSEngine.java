/*
 * Produces the Base64 NTLM handshake tokens for the Apache client and leaves the message encoding
 * to JCIFS. The first call builds the opening message from fixed flags. After the server replies,
 * the second call decodes that challenge and builds the answer from the credentials. The class
 * keeps no state between the two calls.
 */
package com.lormevio.notate.service.http.factory;

import java.io.IOException;

import jcifs.ntlmssp.NtlmFlags;
import jcifs.ntlmssp.Type1Message;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;
import jcifs.util.Base64;

import org.apache.http.impl.auth.NTLMEngine;
import org.apache.http.impl.auth.NTLMEngineException;

/**
 * NTLM messages for HttpClient's NTLM scheme, built by JCIFS: the negotiate (type 1) message and,
 * from the server's challenge (type 2), the authenticate (type 3) message.
 */
public class JCIFSEngine implements NTLMEngine {
    /**
     * Offers 56- and 128-bit keys and NTLM2 session security, asks for signing, and asks the
     * server to name its target.
     */
    private static final int TYPE_1_FLAGS = NtlmFlags.NTLMSSP_NEGOTIATE_56
            | NtlmFlags.NTLMSSP_NEGOTIATE_128
            | NtlmFlags.NTLMSSP_NEGOTIATE_NTLM2
            | NtlmFlags.NTLMSSP_NEGOTIATE_ALWAYS_SIGN
            | NtlmFlags.NTLMSSP_REQUEST_TARGET;

    @Override
    public String generateType1Msg(String domain, String workstation) throws NTLMEngineException {
        Type1Message type1 = new Type1Message(TYPE_1_FLAGS, domain, workstation);
        return Base64.encode(type1.toByteArray());
    }

    @Override
    public String generateType3Msg(String username, String password, String domain, String workstation,
                                   String challenge) throws NTLMEngineException {
        Type2Message type2;
        try {
            // A challenge that cannot be decoded or parsed is rethrown as NTLMEngineException, the
            // only checked exception the NTLMEngine methods declare.
            type2 = new Type2Message(Base64.decode(challenge));
        } catch (IOException e) {
            throw new NTLMEngineException("Invalid NTLM challenge", e);
        }
        // The answer keeps the challenge's flags except the target type ones.
        int flags = type2.getFlags()
                & ~(NtlmFlags.NTLMSSP_TARGET_TYPE_DOMAIN | NtlmFlags.NTLMSSP_TARGET_TYPE_SERVER);
        Type3Message type3 = new Type3Message(type2, password, domain, username, workstation, flags);
        return Base64.encode(type3.toByteArray());
    }
}
